/*
 * Walks the payment screen's two ways to pay. Cash on delivery places the order and empties the
 * cart once its dialog is confirmed. CC Avenue stores the order first, then opens a WebView that
 * posts an encrypted amount to the gateway and hears back through a JavaScript interface.
 * PostingWebView records that post, javascript waits for the interface, and processHTML feeds it
 * the test server's response page as the page's own script would. Further cases cover a refused
 * coupon, an unreachable key page and empty replies.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.com.rakhinsweets.ui.CcavenueWebViewActivity;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.StatusActivity;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Cash on delivery and CC Avenue, from the payment screen. */
@Config(shadows = PaymentTest.PostingWebView.class)
public class PaymentTest extends CheckoutSteps {

	/** Keeps what a page posts, which Robolectric's WebView drops. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static so that a test can clear it before opening the gateway and read it afterwards. It
		 * keeps only the last post.
		 */
		static String posted;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			// Joins the url and the body with ?, so the checks below can match the prefix and cut
			// out enc_val as if from a query string.
			posted = url + "?" + new String(postData, StandardCharsets.UTF_8);
		}
	}

	@Test
	public void cashOnDeliveryPlacesTheOrderAndEmptiesTheCart() throws Exception {
		// Returns the signed-in customer's id, which the stored order must carry.
		String userId = checkoutToPayment("Ring twice");
		check(R.id.rad_CashOnDelivery);
		click(R.id.btn_placeOrder);

		AlertDialog placed = alert();
		assertEquals("Order Message", shadowOf(placed).getTitle());
		assertEquals("Your order has been placed. Your order ID is 100001.", shadowOf(placed).getMessage());
		JSONObject order = orders().getJSONObject(0);
		assertEquals(userId, order.getString("userId"));
		assertEquals("1", order.getString("PaymentType"));
		// The grand total of the cart that checkoutToPayment builds.
		assertEquals("1371.0", order.getString("GrandTotal"));
		assertEquals("Ring twice", order.getString("userNote"));
		assertEquals(2, order.getJSONArray("lines").length());
		// The second line's chosen options are stored as one comma-joined text.
		assertEquals("Kaju Katri - 250 gm( Rs.175 ),Kaju Katri Mithai - 250 gm( Rs.150 )",
				order.getJSONArray("lines").getJSONObject(1).getString("AdditionalProduct"));
		// The cart is emptied only after the dialog is confirmed, not when the order is stored.
		assertEquals(2, count("CartItems"));

		ok(placed);
		Intent next = nextScreen(home);
		assertScreen(HomeActivity.class, next);
		assertEquals(0, count("CartItems"));
		home = open(HomeActivity.class, next);
		shadowOf(home).clickMenuItem(R.id.action_orderhistory);
		// Two rows: the year row and the new order.
		waitUntil(() -> ((LinearLayout) view(R.id.ll_orderHistoryList)).getChildCount() == 2);
		assertEquals("100001", text(((LinearLayout) view(R.id.ll_orderHistoryList)).getChildAt(1)
				.findViewById(R.id.tv_OrderId)));
	}

	@Test
	public void aRefusedOrderIsReportedAndTheCartKept() throws Exception {
		toBilling();
		type(R.id.edt_vc_coupanCode, "BOGUS"); // typed, never applied: the order still sends it
		openBilling();
		fillBilling();
		click(R.id.btn_vc_continue);
		click(R.id.btn_pd_ProceedToPay);
		check(R.id.rad_CashOnDelivery);
		click(R.id.btn_placeOrder);

		AlertDialog refused = alert();
		assertEquals("Order Message", shadowOf(refused).getTitle());
		// The shop refuses the order over the coupon, and the dialog shows the shop's message.
		assertEquals("Coupon code BOGUS is not valid.", shadowOf(refused).getMessage());
		ok(refused);
		assertScreen(HomeActivity.class, nextScreen(home));
		// Nothing is stored, and the cart keeps both lines.
		assertEquals(0, orders().length());
		assertEquals(2, count("CartItems"));
	}

	@Test
	public void ccAvenueEncryptsTheAmountForTheGatewayAndShowsItsDecline() throws Exception {
		Intent pay = toGateway();
		assertScreen(CcavenueWebViewActivity.class, pay);
		assertEquals("100001", pay.getStringExtra("order_id"));
		// MyorderId 1 and order_id 100001 are the two ids of the same stored order.
		assertEquals("1", pay.getStringExtra("MyorderId"));
		assertEquals("1371.0", pay.getStringExtra("amount"));
		// The order is stored before paying, with PaymentType 2 for the gateway.
		assertEquals("2", orders().getJSONObject(0).getString("PaymentType"));

		CcavenueWebViewActivity gateway = open(CcavenueWebViewActivity.class, pay);
		Object page = javascript(gateway);
		// The gateway post starts with the access code, the merchant id and the order id. The
		// assertion message shows the whole post when the check fails.
		assertTrue(PostingWebView.posted, PostingWebView.posted.startsWith(
				"https://secure.ccavenue.com/transaction/initTrans?access_code=YOUR_ACCESS_CODE&merchant_id=YOUR_MERCHANT_ID&order_id=100001&"));
		// The greedy pattern drops everything up to the last enc_val=, which leaves the
		// URL-encoded Base64 value.
		String encrypted = URLDecoder.decode(PostingWebView.posted.replaceAll(".*enc_val=", ""), "UTF-8");
		assertEquals(256, Base64.getDecoder().decode(encrypted).length); // one block of the gateway's 2048-bit key

		// Without setPaymentResult, the response page reports a decline.
		processHTML(page);
		Intent status = nextScreen(gateway);
		assertScreen(StatusActivity.class, status);
		assertEquals("Transaction Declined!", status.getStringExtra("transStatus"));
		// A declined payment leaves IsPaymentMade at 0.
		assertEquals("0", orders().getJSONObject(0).getString("IsPaymentMade"));

		StatusActivity declined = open(StatusActivity.class, status);
		assertEquals("Transaction Declined!", text(declined.findViewById(R.id.txt_Status)));
		// Both the OK button and the back key lead home.
		declined.findViewById(R.id.btn_Ok_Order).performClick();
		assertScreen(HomeActivity.class, nextScreen(declined));
		declined.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertScreen(HomeActivity.class, nextScreen(declined));
	}

	@Test
	public void aSuccessfulCcAvenuePaymentMarksTheOrderPaid() throws Exception {
		CcavenueWebViewActivity gateway = open(CcavenueWebViewActivity.class, toGateway());
		Object page = javascript(gateway);

		shop.setPaymentResult("Success");
		processHTML(page);
		// A success first starts the status screen with the gateway's text, then marks the order
		// paid and shows a dialog. Confirming the dialog starts the status screen again with the
		// order message and empties the cart.
		assertEquals("Transaction Successful!", nextScreen(gateway).getStringExtra("transStatus"));
		AlertDialog paid = alert();
		assertEquals("Payment received. Your order 100001 is placed.", shadowOf(paid).getMessage());
		assertEquals("1", orders().getJSONObject(0).getString("IsPaymentMade"));

		ok(paid);
		Intent status = nextScreen(gateway);
		assertEquals("Payment received. Your order 100001 is placed.", status.getStringExtra("transStatus"));
		assertEquals(0, count("CartItems"));
	}

	@Test
	public void aGatewayKeyThatCannotBeFetchedIsReportedAndNothingPosted() throws Exception {
		Intent pay = toGateway();
		shop.stop(); // the key page cannot be reached
		// Cleared so that a post from an earlier test cannot spoil the null check.
		PostingWebView.posted = null;
		open(CcavenueWebViewActivity.class, pay);

		// The failure is reported as a toast, and the page never posts.
		assertEquals("Toast: Exception occured while opening webview.", toast());
		assertNull(PostingWebView.posted);
	}

	@Test
	public void aFailedReplyWhilePayingOrPlacingTheOrderIsReported() throws Exception {
		CcavenueWebViewActivity gateway = open(CcavenueWebViewActivity.class, toGateway());
		Object page = javascript(gateway);
		shop.setPaymentResult("Success");
		// An empty reply to the payment flag leaves the payment unconfirmed, and the app reports
		// it as FAILED.
		shop.setReply("PaymentFlagInsert", "");
		// Reset so that alert() reads this dialog rather than an earlier one.
		ShadowAlertDialog.reset();
		processHTML(page);
		AlertDialog unconfirmed = alert();
		assertEquals("Order Message", shadowOf(unconfirmed).getTitle());
		assertEquals(FAILED, shadowOf(unconfirmed).getMessage());

		ShadowAlertDialog.reset();
		// Placing the order by cash on delivery then meets an empty MyorderList reply.
		shop.setReply("MyorderList", "");
		check(R.id.rad_CashOnDelivery);
		click(R.id.btn_placeOrder);
		AlertDialog unplaced = alert();
		assertEquals("Order Message", shadowOf(unplaced).getTitle());
		assertEquals(FAILED, shadowOf(unplaced).getMessage());
		// Only the order stored before the gateway remains, and the cart is untouched.
		assertEquals(1, orders().length());
		assertEquals(2, count("CartItems"));
	}

	/** From the cart to the payment screen, then CC Avenue: the gateway's screen that opens. */
	private Intent toGateway() throws Exception {
		checkoutToPayment("Ring twice");
		check(R.id.rad_CCAvanue);
		click(R.id.btn_placeOrder);
		// The gateway screen's intent, started from home.
		return nextScreen(home);
	}

	/** The JavaScript interface the gateway's page reports to, once the activity has set it up. */
	private static Object javascript(CcavenueWebViewActivity gateway) throws Exception {
		WebView webview = (WebView) gateway.findViewById(R.id.webview);
		// The activity registers HTMLOUT itself, so polling waits for it before the interface is
		// used.
		waitUntil(() -> shadowOf(webview).getJavascriptInterface("HTMLOUT") != null);
		return shadowOf(webview).getJavascriptInterface("HTMLOUT");
	}

	/** Hands the gateway's response page to the page's processHTML, as its JavaScript does. */
	private static void processHTML(Object page) throws Exception {
		// Fetches the response page from the test server, as the gateway would return it.
		HttpURLConnection response = (HttpURLConnection) new URL(
				"http://payments.example:90/shop/ccavResponseHandler.aspx").openConnection();
		String html = new String(response.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// getMethod finds the public processHTML. setAccessible lets invoke work even when the
		// interface's own class is not public.
		Method processHTML = page.getClass().getMethod("processHTML", String.class);
		processHTML.setAccessible(true);
		// Wrapped in head tags, the form in which the page's script hands over its markup.
		processHTML.invoke(page, "<head>" + html + "</head>");
	}
}
