/*
 * Drives the customer's order history, order detail and order tracking screens in HomeActivity
 * against orders the test posts straight to the shop's MyorderList method, skipping the checkout
 * screens. placeOrder builds a fixed order of two rakhis with a coupon taken either as a
 * percentage or as an amount, and it asserts that the shop accepted the order. The step helper or
 * an AssignOrder call then changes an order's state before the screens are opened. In the history
 * list the first row carries the year and each following row one order, newest first, and the rows
 * and row helpers index them that way. Dates are compared through shown, which rewrites the
 * server's date text in the screens' layout.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.OrderDetailFragment;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A customer's orders (menu "Order history") with their detail, and order tracking. */
public class MyOrdersTest extends CheckoutSteps {

	/**
	 * Status text colours, compared exactly with getCurrentTextColor: green for Completed, gold
	 * for Pending and red for Canceled.
	 */
	private static final int GREEN = Color.rgb(102, 204, 0), GOLD = Color.rgb(255, 215, 0), RED = Color.rgb(255, 0, 0);

	@Test
	public void orderHistoryListsTheCustomersOrdersAndOpensTheirDetail() throws Exception {
		syncCatalogue();
		// Order 100001 belongs to another customer, so the signed-in customer's history must leave
		// it out. The next two orders become 100002 and 100003.
		placeOrder(register("Ravi Shah", "ravi@example.com"), "");
		String userId = signInCustomer("asha@example.com");
		placeOrder(userId, "Ring twice");
		// These two steps move 100002 on until the list calls it Completed and it carries a
		// dispatchDate. 100003 stays Pending.
		step(lastOrder(), "3", "2");
		step(lastOrder(), "1", "2");
		placeOrder(userId, "");
		home = open(HomeActivity.class);
		shadowOf(home).clickMenuItem(R.id.action_orderhistory);
		waitUntil(() -> rows().getChildCount() > 0);

		// Three rows: the year row and the signed-in customer's two orders.
		assertEquals(3, rows().getChildCount());
		// Index 1 of orders() is the second order stored, 100002, which is the one stepped to
		// Completed.
		JSONObject dispatched = orders().getJSONObject(1);
		// Characters 6 to 9 of a dd/MM/yyyy date are the four-digit year, which is what the first
		// row shows.
		String year = dispatched.getString("Date").substring(6, 10);
		assertEquals(year, text(row(0, R.id.order_date)));
		// Orders are numbered from 1 below the year row, newest first, so 100003 comes before
		// 100002.
		assertEquals("1.", text(row(1, R.id.order_num)));
		assertEquals("100003", text(row(1, R.id.tv_OrderId)));
		assertEquals("Pending", text(row(1, R.id.tv_Order_Submit)));
		assertEquals(GOLD, row(1, R.id.tv_Order_Submit).getCurrentTextColor());
		assertEquals("2.", text(row(2, R.id.order_num)));
		assertEquals("100002", text(row(2, R.id.tv_OrderId)));
		assertEquals(shown(dispatched.getString("Date")), text(row(2, R.id.order_date)));
		// 358.0 is the 398.0 subtotal less SWEET10's ten percent.
		assertEquals("358.0", text(row(2, R.id.order_GrandTotal)));
		assertEquals("Completed", text(row(2, R.id.tv_Order_Submit)));
		// Leaving for tracking and coming back must rebuild the list with the year row still on
		// top.
		shadowOf(home).clickMenuItem(R.id.action_Ordertracking);
		home.onBackPressed();
		waitUntil(() -> rows().getChildCount() > 0);
		assertEquals(year, text(row(0, R.id.order_date)));

		// The click goes to the row's ll_orderhistory_row layout and opens the detail of 100002.
		rows().getChildAt(2).findViewById(R.id.ll_orderhistory_row).performClick();
		assertTrue(screen() instanceof OrderDetailFragment);
		// The detail fills its product rows only once its reply is in, so waiting for them keeps
		// the reads below from racing the reply.
		waitUntil(() -> ((LinearLayout) view(R.id.ll_productdetail)).getChildCount() > 0);
		assertEquals("100002", text(R.id.txt_OrderID));
		assertEquals("Asha Patel", text(R.id.txt_pd_bill_name));
		// The city, state and country ids sent with the order come back as names, one address part
		// per line.
		assertEquals("4 Shanti Flats\nCG Road\nGujarat, Ahmedabad-380009\nIndia", text(R.id.txt_pd_bill_city));
		assertEquals("7 Sea View\nMarine Drive\nMaharashtra, Mumbai-400002\nIndia", text(R.id.txt_pd_ship_address));
		assertEquals("Ring twice", text(R.id.txt_orderNotes));
		assertEquals("398.0", text(R.id.txt_productcharge));
		// ₹40 equals the 398.0 charge less the 358.0 total, with the coupon's 10% beside it.
		assertEquals("₹40 (10%)", text(R.id.txt_descount));
		assertEquals("358.0", text(R.id.txt_totalPrice));
		assertEquals(shown(orders().getJSONObject(1).getString("dispatchDate")), text(R.id.txt_DispatchDate));
		assertEquals("Completed", text(R.id.txt_OrderStatus));
		assertEquals(GREEN, ((TextView) view(R.id.txt_OrderStatus)).getCurrentTextColor());
		// A completed order keeps the cancel note hidden.
		assertEquals(View.GONE, view(R.id.txt_CancelNote).getVisibility());
		LinearLayout items = (LinearLayout) view(R.id.ll_productdetail);
		// One product line for the one line ordered, with its quantity of 2.
		assertEquals(1, items.getChildCount());
		assertEquals("Peacock Designer Rakhi", text(items.getChildAt(0).findViewById(R.id.txt_row_productTitle)));
		assertEquals("Qty : 2", text(items.getChildAt(0).findViewById(R.id.txt_row_quantity)));
	}

	@Test
	public void aCancelledOrderShowsItsNoteInTheListTheDetailAndTracking() throws Exception {
		syncCatalogue();
		placeOrder(signInCustomer("asha@example.com"), "");
		// As the assertions below show, this AssignOrder call leaves order 100001 Canceled with
		// the note Out of stock.
		call("AssignOrder", new JSONObject().put("myorderDetlId", "[1]").put("isFlag", "2").put("subAdminId", "1")
				.put("Note", "Out of stock"));
		home = open(HomeActivity.class);
		shadowOf(home).clickMenuItem(R.id.action_orderhistory);
		waitUntil(() -> rows().getChildCount() > 0);

		// Row 1 is the only order, below the year row.
		assertEquals("Canceled", text(row(1, R.id.tv_Order_Submit)));
		assertEquals(RED, row(1, R.id.tv_Order_Submit).getCurrentTextColor());
		// Tapping a cancelled order's status opens a dialog holding the note.
		row(1, R.id.tv_Order_Submit).performClick();
		AlertDialog note = alert();
		assertEquals("Cancelled Order", shadowOf(note).getTitle());
		assertEquals("Out of stock", shadowOf(note).getMessage());

		rows().getChildAt(1).findViewById(R.id.ll_orderhistory_row).performClick();
		// The detail shows the cancel note once its reply arrives, so the wait is on that view's
		// visibility.
		waitUntil(() -> view(R.id.txt_CancelNote).getVisibility() == View.VISIBLE);
		assertEquals("Out of stock", text(R.id.txt_CancelNote));
		assertEquals("Canceled", text(R.id.txt_OrderStatus));
		assertEquals(RED, ((TextView) view(R.id.txt_OrderStatus)).getCurrentTextColor());

		// Tracking a cancelled order shows a message and the note in place of the progress, and it
		// hides the supplier block.
		track("100001");
		waitUntil(() -> view(R.id.tv_Message).getVisibility() == View.VISIBLE);
		assertEquals("Your order has been canceled.", text(R.id.tv_Message));
		assertEquals("Out of stock", text(R.id.txt_Note));
		assertEquals(View.GONE, view(R.id.ll_SuplierDetails).getVisibility());
	}

	@Test
	public void anAmountCouponsOrderShowsTheAmountOffAlsoWhenTheDetailIsRecreated() throws Exception {
		syncCatalogue();
		// RAKHI50 takes 50.0 off the 398.0 subtotal, which leaves 348.0.
		placeOrder(signInCustomer("asha@example.com"), "", "RAKHI50", "50.0", "348.0");
		openHome();
		shadowOf(home).clickMenuItem(R.id.action_orderhistory);
		waitUntil(() -> rows().getChildCount() > 0);
		rows().getChildAt(1).findViewById(R.id.ll_orderhistory_row).performClick();
		waitUntil(() -> ((LinearLayout) view(R.id.ll_productdetail)).getChildCount() > 0);
		// recreate rebuilds the activity, so the detail must come back and fetch its rows again,
		// which the second wait covers.
		recreate();
		waitUntil(() -> ((LinearLayout) view(R.id.ll_productdetail)).getChildCount() > 0);

		assertTrue(screen() instanceof OrderDetailFragment);
		assertEquals("100001", text(R.id.txt_OrderID));
		// An amount coupon is shown as ₹50, with no percentage.
		assertEquals("₹50", text(R.id.txt_descount));
		assertEquals("348.0", text(R.id.txt_totalPrice));
	}

	@Test
	public void aDetailRefusedAfterTheCustomerLeftIsStillToldInAToast() throws Exception {
		syncCatalogue();
		placeOrder(signInCustomer("asha@example.com"), "");
		// MyBillDetail answers with status 0 and a message: a refusal rather than a broken reply.
		shop.setReply("MyBillDetail", "{\"status\":\"0\",\"message\":\"Order details are not available.\"}");
		openHome();
		shadowOf(home).clickMenuItem(R.id.action_orderhistory);
		waitUntil(() -> rows().getChildCount() > 0);
		rows().getChildAt(1).findViewById(R.id.ll_orderhistory_row).performClick();
		homeScreen.pause().stop().destroy(); // the customer leaves before the detail's reply

		// The refusal must still be toasted even though the screen that asked for the detail has
		// been destroyed.
		assertNotNull("the failure's toast", toast());
	}

	@Test
	public void trackingShowsTheStepsReachedAndWhoDelivers() throws Exception {
		syncCatalogue();
		placeOrder(signInCustomer("asha@example.com"), "");
		// Together with the next step, this leaves the order assigned to a delivery person but not
		// dispatched, as the tracking colours below show.
		step(lastOrder(), "3", "2");
		step(lastOrder(), "0", "3");
		home = open(HomeActivity.class);

		track("100001");
		// The wait is on the supplier name block, which becomes visible once the tracking reply
		// has arrived.
		waitUntil(() -> view(R.id.ll_SuplierName).getVisibility() == View.VISIBLE);
		assertEquals("Meena Shah", text(R.id.tv_Name));
		assertEquals("meena@rakhinsweets.example", text(R.id.tv_Email));
		assertEquals("9825000003", text(R.id.tv_Phone));
		// Steps reached use edit_image_box and steps not yet reached use counter_text_color. Both
		// colours are read from the resources, so the test follows the theme.
		int lit = home.getResources().getColor(R.color.edit_image_box), grey = home.getResources().getColor(R.color.counter_text_color);
		assertEquals(lit, ((ColorDrawable) view(R.id.view_Accepted).getBackground()).getColor());
		assertEquals(lit, ((ColorDrawable) view(R.id.view_Assign).getBackground()).getColor());
		assertEquals(grey, ((ColorDrawable) view(R.id.view_Dispatch).getBackground()).getColor());
		// The label of the reached assign step turns black, while dispatching stays grey.
		assertEquals(Color.BLACK, ((TextView) view(R.id.txt_Assigning)).getCurrentTextColor());
		assertEquals(grey, ((TextView) view(R.id.txt_Dispatching)).getCurrentTextColor());
		// No message is shown for an order that is still under way.
		assertEquals(View.GONE, view(R.id.tv_Message).getVisibility());
	}

	@Test
	public void trackingAnUnknownIdShowsTheServersMessage() throws Exception {
		syncCatalogue();
		signInCustomer("asha@example.com");
		home = open(HomeActivity.class);

		// No order has been placed, so 123456 is unknown to the shop.
		track("123456");
		// The toast carries the server's own message text.
		assertEquals("No order with ID 123456.", toast());
		assertEquals(View.GONE, view(R.id.ll_SuplierDetails).getVisibility());
	}

	@Test
	public void aFailedReplyIsToastedOnTheOrderDetailAndOnTracking() throws Exception {
		syncCatalogue();
		placeOrder(signInCustomer("asha@example.com"), "");
		home = open(HomeActivity.class);
		shadowOf(home).clickMenuItem(R.id.action_orderhistory);
		waitUntil(() -> rows().getChildCount() > 0);
		// The replies are emptied only after the list has loaded, so the history itself still
		// fills.
		shop.setReply("MyBillDetail", "");
		shop.setReply("GetAdminDetail", "");

		// Resetting the toasts makes toast() read the one this click raises rather than an earlier
		// one.
		ShadowToast.reset();
		rows().getChildAt(1).findViewById(R.id.ll_orderhistory_row).performClick();
		// An empty reply is reported as FAILED.
		assertEquals(FAILED, toast());
		ShadowToast.reset();
		track("100001");
		assertEquals(FAILED, toast());
	}

	/**
	 * An order as the payment screen sends it: 2 x Peacock rakhi (199), SWEET10 taken off 398,
	 * cash on delivery, billed in Ahmedabad and sent to Mumbai.
	 */
	private static void placeOrder(String userId, String note) throws Exception {
		// The discount goes as the text 10%, and 358.0 goes as the grand total.
		placeOrder(userId, note, "SWEET10", "10%", "358.0");
	}

	/** The same order with that coupon, its discount as the cart sends it, and the total. */
	private static void placeOrder(String userId, String note, String coupon, String discount, String total)
			throws Exception {
		// Product 101 with quantity 2 at a unit price of 199, so the order's subtotal is 2 × 199 =
		// 398.0. It has a blank weight and no extra products.
		JSONObject line = new JSONObject().put("Productid", "101").put("Quantity", "2").put("TotalPrice", "199")
				.put("Weight", " ").put("AdditionalProduct", "");
		// Billing and shipping places go as city, state and country ids, which the detail screen
		// shows back as names. ShippingCharge 0 keeps the total at the subtotal less the discount.
		JSONObject order = new JSONObject().put("StoreId", "2").put("userid", userId).put("GrandTotal", total)
				.put("ShippingCharge", "0").put("userNote", note).put("PaymentType", "1").put("subTotal", "398.0")
				.put("discount", discount).put("couponcode", coupon).put("OrderList", new JSONArray().put(line))
				.put("SenderName", "Asha Patel").put("SenderAddress", "4 Shanti Flats\nCG Road").put("SenderCityId", "1")
				.put("SenderStateId", "1").put("SenderCountryId", "1").put("SenderPincode", "380009")
				.put("SenderEmail", "asha@example.com").put("SenderPhone", "9876543210").put("RecipientName", "Ravi Shah")
				.put("RecipientAddress", "7 Sea View\nMarine Drive").put("RecipientCityId", "3")
				.put("RecipientStateId", "2").put("RecipientCountryId", "1").put("RecipientPincode", "400002")
				.put("RecipientEmail", "ravi@example.com").put("RecipientPhone", "9123456780");
		// The method takes a list of orders. Any status other than 1 fails the test at once, so
		// the later assertions always see a stored order.
		assertEquals("1", call("MyorderList", new JSONObject().put("MyOrderlist", new JSONArray().put(order)))
				.getString("status"));
	}

	/** Opens order tracking from the menu and tracks the order id. */
	private void track(String orderId) {
		// Each call opens tracking from the menu, types the id and presses the button.
		shadowOf(home).clickMenuItem(R.id.action_Ordertracking);
		type(R.id.edit_OrderID, orderId);
		click(R.id.btn_Tracking);
	}

	private LinearLayout rows() {
		// The history list's container. Child 0 is the year row.
		return (LinearLayout) view(R.id.ll_orderHistoryList);
	}

	private TextView row(int index, int id) {
		// Finds one view inside one child of the list. Index 0 is the year row, and index 1
		// onwards are the orders.
		return (TextView) rows().getChildAt(index).findViewById(id);
	}

	/** A server date as the order screens show it. */
	private static String shown(String date) throws Exception {
		// Parses the server's dd/MM/yyyy HH:mm text and rewrites it as day, short month name and
		// time, dropping the year. Both formats use the default locale and time zone, so only the
		// layout changes.
		return new SimpleDateFormat("dd MMM, HH:mm").format(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(date));
	}
}
