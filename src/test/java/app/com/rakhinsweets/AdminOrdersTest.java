/*
 * Robolectric tests of the admin's order list in the home screen: its tabs, accepting, assigning
 * to a sub-admin, cancelling with a note, the note screen across recreation, and the staff
 * processes on a failed reply. Orders are made with placeOrder and moved on with step before the
 * admin signs in, and the tests read those same order objects afterwards to see the fields the
 * app's requests changed, such as IsAccept, SubAdminId, IsCancel and Note. Work started by a tap
 * completes later, so results are awaited with waitUntil before they are checked.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.com.rakhinsweets.bean.CategoryBean;
import app.com.rakhinsweets.bean.StoreBean;
import app.com.rakhinsweets.bean.StoreTimeBean;
import app.com.rakhinsweets.bean.SubCategoryBean;
import app.com.rakhinsweets.process.Admin_add_Category_Process;
import app.com.rakhinsweets.process.Admin_add_Sub_Category_Process;
import app.com.rakhinsweets.process.Admin_update_store_Process;
import app.com.rakhinsweets.process.CancleOrderByAdminProcess;
import app.com.rakhinsweets.process.GetStoreDetailsProcess;
import app.com.rakhinsweets.process.GetSubAdminProcess;
import app.com.rakhinsweets.ui.AllOrderHistoryFragment;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.Notes_Activity;
import app.com.rakhinsweets.ui.Notes_Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AdminOrdersTest extends StaffTest {

	@Test
	public void theListOpensOnCurrentOrdersItsTabsFilterThemAndARowOpensItsDetail() throws Exception {
		// Five orders, one per tab: kiran stays pending, and the steps put mohan in Accepted, sita
		// in Assigned, gita in Completed and hari in Cancelled, as the tab checks below confirm.
		JSONObject pending = placeOrder("kiran");
		step(placeOrder("mohan"), "3", "");
		JSONObject assigned = placeOrder("sita");
		step(assigned, "3", "");
		step(assigned, "0", "2");
		JSONObject dispatched = placeOrder("gita");
		step(dispatched, "3", "");
		step(dispatched, "1", "1");
		step(placeOrder("hari"), "2", "1");

		AllOrderHistoryFragment list = signIn(ADMIN, "admin@123");
		View screen = list.getView();
		assertEquals("Current List", text(screen.findViewById(R.id.tv_HeaderName)));
		assertEquals(Arrays.asList("kiran"), shown(list));
		// The first row's date field shows the current year.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)),
				text(rows(list).getChildAt(0).findViewById(R.id.order_date1)));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// After sign-in the first notification counts the orders waiting to be accepted, here only
		// kiran's.
		Notification pendingOrders = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("1 order(s) waiting to be accepted",
				pendingOrders.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		String[][] tabs = { { "Accepted", "mohan" }, { "Assigned", "sita" }, { "Completed", "gita" },
				{ "Cancelled", "hari" } };
		int[] ids = { R.id.tv_Accept_Order, R.id.tv_Assign_Order, R.id.tv_Completed_Order, R.id.tv_Cancel_Order };
		// Each tab renames the header to the tab's name plus " List" and leaves exactly its one
		// order in the list.
		for (int i = 0; i < tabs.length; i++) {
			screen.findViewById(ids[i]).performClick();
			assertEquals(tabs[i][0] + " List", text(screen.findViewById(R.id.tv_HeaderName)));
			assertEquals(Arrays.asList(tabs[i][1]), shown(list));
		}

		HomeActivity home = (HomeActivity) list.getActivity();
		// The last tab clicked was Cancelled, so the current tab is restored before kiran's row is
		// looked up.
		screen.findViewById(R.id.tv_currnt_Order).performClick();
		row(list, "kiran").performClick();
		// The detail screen fills in after its request, so the test waits for a non-empty order
		// id.
		waitUntil(() -> home.findViewById(R.id.txt_OrderID) != null
				&& ((TextView) home.findViewById(R.id.txt_OrderID)).getText().length() > 0);
		assertEquals(pending.getString("OrderId"), text(home.findViewById(R.id.txt_OrderID)));
	}

	@Test
	public void acceptingTheCheckedOrdersReloadsTheList() throws Exception {
		JSONObject kiran = placeOrder("kiran");
		JSONObject mohan = placeOrder("mohan");
		AllOrderHistoryFragment list = signIn(ADMIN, "admin@123");
		Button accept = (Button) list.getView().findViewById(R.id.btn_Assign_order);
		assertEquals("Accept Order", text(accept));
		// With nothing checked, Accept only shows this alert.
		assertEquals("Please select at least One Order.", message(alertAfter(accept)));

		((CheckBox) row(list, "kiran").findViewById(R.id.cb_assign_Order_tosubadmin)).setChecked(true);
		accept.performClick();
		// The list reloads after the request; once it has, mohan is left alone in the current tab.
		waitUntil(() -> shown(list).equals(Arrays.asList("mohan")));

		assertEquals(Arrays.asList("mohan"), shown(list));
		assertEquals("The order has been accepted.", ShadowToast.getTextOfLatestToast());
		// Only the checked order is accepted.
		assertEquals("1", kiran.getString("IsAccept"));
		assertEquals("0", mohan.getString("IsAccept"));
	}

	@Test
	public void theChosenSubAdminGetsTheCheckedAcceptedOrders() throws Exception {
		JSONObject kiran = placeOrder("kiran");
		// Stepped like mohan in the first test, so kiran appears under Accepted.
		step(kiran, "3", "");
		AllOrderHistoryFragment list = signIn(ADMIN, "admin@123");
		View screen = list.getView();
		// On the Accepted tab the same button reads Assign Order and the sub-admin spinner is
		// shown.
		screen.findViewById(R.id.tv_Accept_Order).performClick();
		Button assign = (Button) screen.findViewById(R.id.btn_Assign_order);
		assertEquals("Assign Order", text(assign));
		((CheckBox) row(list, "kiran").findViewById(R.id.cb_assign_Order_tosubadmin)).setChecked(true);
		// A checked order is not enough: a sub-admin must be chosen too.
		assertEquals("Please select sub Admin for assign the order.", message(alertAfter(assign)));

		Spinner staff = (Spinner) screen.findViewById(R.id.sp_Sub_Admin);
		assertEquals(View.VISIBLE, staff.getVisibility());
		// Position 2 holds Meena Shah, whose id 3 the order receives below.
		staff.setSelection(2);
		assertEquals("Meena Shah", staff.getSelectedItem());
		// Assigning reloads the list and replaces the spinner's adapter, so a new adapter marks
		// the reply's arrival.
		SpinnerAdapter before = staff.getAdapter();
		assign.performClick();
		waitUntil(() -> staff.getAdapter() != before);

		assertEquals("1", kiran.getString("IsAssigned"));
		assertEquals("3", kiran.getString("SubAdminId"));
		// The order leaves the Accepted tab and is found under Assigned.
		assertEquals(Collections.emptyList(), shown(list));
		screen.findViewById(R.id.tv_Assign_Order).performClick();
		assertEquals(Arrays.asList("kiran"), shown(list));
		// the reloaded list names each sub-admin once
		assertEquals(3, staff.getCount());
	}

	@Test
	public void cancellingWithANoteShowsTheOrderCancelledWithItsNoteToAdminAndCustomer() throws Exception {
		JSONObject kiran = placeOrder("kiran");
		placeOrder("mohan");
		AllOrderHistoryFragment list = signIn(ADMIN, "admin@123");
		View cancel = list.getView().findViewById(R.id.btn_Cancel_order);
		// alertAfter clears earlier dialogs first, so the alert returned is the one this tap
		// showed.
		AlertDialog none = alertAfter(cancel);
		assertEquals("Please select at least One Order.", message(none));
		// shown in the screen's window: a device refuses a dialog without its token
		assertNotNull(none.getWindow().getAttributes().token);

		((CheckBox) row(list, "kiran").findViewById(R.id.cb_assign_Order_tosubadmin)).setChecked(true);
		cancel.performClick();
		// With an order checked, Cancel opens the note screen instead; its OK then starts the home
		// screen again, which nextScreen hands to open.
		Notes_Activity notes = open(Notes_Activity.class, nextScreen(list.getActivity()));
		assertEquals("Order Cancellation Note", text(notes.findViewById(R.id.tv_header_note)));
		type(notes.findViewById(R.id.edit_Note), "Out of stock");
		notes.findViewById(R.id.btn_note_Ok).performClick();
		HomeActivity home = open(HomeActivity.class, nextScreen(notes));

		assertEquals("The order has been cancelled.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", kiran.getString("IsCancel"));
		assertEquals("Out of stock", kiran.getString("Note"));
		// In the new home's list only mohan is left in the current tab.
		list = orderList(home);
		assertEquals(Arrays.asList("mohan"), shown(list));
		list.getView().findViewById(R.id.tv_Cancel_Order).performClick();
		assertEquals(Arrays.asList("kiran"), shown(list));
		// Opening the cancelled order shows its note on the detail screen once that has loaded.
		row(list, "kiran").performClick();
		waitUntil(() -> home.findViewById(R.id.txt_CancelNote) != null
				&& ((TextView) home.findViewById(R.id.txt_CancelNote)).getText().length() > 0);
		assertEquals("Out of stock", text(home.findViewById(R.id.txt_CancelNote)));

		// The customer who placed kiran's order signs in and opens order history.
		HomeActivity customer = open(HomeActivity.class, logIn("kiran@mail.example", "pass"));
		shadowOf(customer).clickMenuItem(R.id.action_orderhistory);
		final ViewGroup[] orders = new ViewGroup[1];
		// The order rows arrive after a request; the test waits for more than one child and reads
		// the status of child 1.
		waitUntil(() -> (orders[0] = (ViewGroup) customer.findViewById(R.id.ll_orderHistoryList)) != null
				&& orders[0].getChildCount() > 1);
		TextView status = (TextView) orders[0].getChildAt(1).findViewById(R.id.tv_Order_Submit);
		assertEquals("Canceled", text(status));
		// Tapping the Canceled status shows the admin's note as an alert.
		assertEquals("Out of stock", message(alertAfter(status)));
	}

	@Test
	public void theNoteFragmentKeepsItsModeWhenRecreatedAndCancelsAfterItsHostHasGone() throws Exception {
		JSONObject kiran = placeOrder("kiran");
		// Built through a controller so the host can be recreated and destroyed at chosen points.
		ActivityController<HomeActivity> host = Robolectric.buildActivity(HomeActivity.class, logIn(ADMIN, "admin@123"))
				.setup();
		AllOrderHistoryFragment list = orderList(host.get());
		((CheckBox) row(list, "kiran").findViewById(R.id.cb_assign_Order_tosubadmin)).setChecked(true);
		list.getView().findViewById(R.id.btn_Cancel_order).performClick();
		nextScreen(host.get()); // the checked order is kept for the note
		// The note fragment is put in the home screen's content frame; recreating the host must
		// bring it back with its cancellation header.
		host.get().getFragmentManager().beginTransaction().replace(R.id.content_frame, new Notes_Fragment("1")).commit();
		host.recreate();
		idle();
		View note = content(host.get()).getView();
		assertEquals("Order Cancellation Note", text(note.findViewById(R.id.tv_header_note)));

		type(note.findViewById(R.id.edit_Note), "Out of stock");
		note.findViewById(R.id.btn_note_Ok).performClick();
		host.pause().stop().destroy(); // OK finishes the host before the reply

		// The reply is still handled after the host is destroyed: the toast shows and the order
		// takes the cancel flag and the note.
		assertEquals("The order has been cancelled.", toast());
		assertEquals("1", kiran.getString("IsCancel"));
		assertEquals("Out of stock", kiran.getString("Note"));
	}

	@Test
	public void theStaffsProcessesAnswerAFailedReplyWithAFailure() throws Exception {
		// Each service the staff processes call gets an empty reply, and the processes run on a
		// bare Activity rather than the app's screens.
		for (String method : new String[] { "CategoryInsert", "SubCateGoryInsert", "StoreUpdate", "StoreData",
				"GetSubAdmin", "AssignOrder" }) {
			shop.setReply(method, "");
		}
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		CategoryBean category = new CategoryBean();
		category.CategoryName = "Sweets";
		SubCategoryBean subCategory = new SubCategoryBean();
		subCategory.SubCategoryName = "Barfi";
		StoreBean store = new StoreBean();
		store.StoreName = "Rakhi N Sweets";
		store.arraystorebean = new ArrayList<StoreTimeBean>();
		ArrayList<Integer> orders = new ArrayList<Integer>(Arrays.asList(1));

		// failure hands each process a handler and returns the message it posts; every obj
		// compared here is the FAILED text.
		assertEquals(FAILED, failure(handler -> new Admin_add_Category_Process(screen, category, handler)).obj);
		assertEquals(FAILED, failure(handler -> new Admin_add_Sub_Category_Process(screen, subCategory, handler)).obj);
		assertEquals(FAILED, failure(handler -> new Admin_update_store_Process(screen, store, handler)).obj);
		assertEquals(FAILED, failure(handler -> new GetStoreDetailsProcess(screen, handler)).obj);
		failure(handler -> new GetSubAdminProcess(screen, handler));
		assertEquals(FAILED, failure(handler -> new CancleOrderByAdminProcess(screen, orders, "1", "Out of stock",
				handler)).obj);
	}

	/** Clicks, and returns the alert the click shows. */
	private static AlertDialog alertAfter(View button) throws Exception {
		// Reset first so alert() cannot return a dialog left from an earlier tap.
		ShadowAlertDialog.reset();
		button.performClick();
		return alert();
	}
}
