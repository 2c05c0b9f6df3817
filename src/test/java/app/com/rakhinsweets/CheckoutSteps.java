package app.com.rakhinsweets;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.ViewCartFragment;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The steps the checkout and order tests share: the cart, a customer, the checkout screens. */
public abstract class CheckoutSteps extends ShopTest {

	protected static final String NONE = "Select an option..";
	/** The cart's total as ViewCartFragment.CalculateAmount computes it (see fillCart). */
	protected static final String TOTAL = "₹1371.0";

	protected HomeActivity home;
	protected ActivityController<HomeActivity> homeScreen;

	/**
	 * The synced catalogue and two cart lines: 2 x Peacock rakhi (199) without options, and 2 x
	 * Kundan rakhi (249) with kaju katri (175, counted once) and its mithai (150, counted a piece):
	 * 398 + 498 + 175 + 300 = 1371.
	 */
	protected static void fillCart() throws Exception {
		syncCatalogue();
		CartItemsBll cart = new CartItemsBll(RuntimeEnvironment.getApplication());
		cart.sync("101", "2", "15/08/2025", "0", "0", NONE, NONE);
		cart.sync("102", "2", "15/08/2025", "175", "150", "Kaju Katri - 250 gm( Rs.175 )",
				"Kaju Katri Mithai - 250 gm( Rs.150 )");
	}

	/** A SOAP call to the shop's services, as the app's process classes make it. */
	protected static JSONObject call(String method, JSONObject json) throws Exception {
		return new JSONObject(WebServicesCall.do_SOAP_WS(json.toString(), "http://orderservice.example/", method,
				"http://orderservice.example/", "http://www.sweetsorders.example:90/OrderServices/OrderService.asmx?/"
						+ method));
	}

	/** A customer's account made on the server (password asha@123): its user id. */
	protected static String register(String name, String email) throws Exception {
		return call("Registration", new JSONObject().put("userName", name).put("email", email)
				.put("phoneNo", "9876543210").put("password", "asha@123").put("userType", "C")).getString("userId");
	}

	/** A customer's account, signed in on the device as the app's sign-in leaves it. */
	protected static String signInCustomer(String email) throws Exception {
		String userId = register("Asha Patel", email);
		Context app = RuntimeEnvironment.getApplication();
		Pref.setValue(app, Const.UserID, userId);
		Pref.setValue(app, Const.UserType, "C");
		Pref.setValue(app, Const.IS_LOGIN, "1");
		return userId;
	}

	/** Opens the home screen, kept for recreate(). */
	protected HomeActivity openHome() {
		homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
		return home = homeScreen.get();
	}

	/** Recreates the home screen as the system does, e.g. on a rotation. */
	protected void recreate() {
		home = homeScreen.recreate().get();
	}

	/** Opens the home screen, then the cart, and taps "Proceed to checkout". */
	protected void checkout() throws Exception {
		openHome();
		home.findViewById(R.id.fl_viewCart).performClick();
		click(R.id.btn_proceedToCheckout);
	}

	/** A signed-in customer's way from a filled cart to the billing screen. */
	protected String toBilling() throws Exception {
		fillCart();
		String userId = signInCustomer("asha@example.com");
		checkout();
		return userId;
	}

	/** Applies the coupon code, once it has been accepted. */
	protected void applyCoupon(String code) throws Exception {
		type(R.id.edt_vc_coupanCode, code);
		click(R.id.btn_vc_applyCoupan);
		waitUntil(() -> view(R.id.ll_vc_coupanCode).getVisibility() == View.GONE);
	}

	/** The screen shown in the home screen's content frame. */
	protected Fragment screen() {
		idle();
		return content(home);
	}

	protected View view(int id) {
		return screen().getView().findViewById(id);
	}

	protected void click(int id) {
		view(id).performClick();
	}

	protected String text(int id) {
		return text(view(id));
	}

	protected void type(int id, String text) {
		type(view(id), text);
	}

	protected void check(int id) {
		((RadioButton) view(id)).setChecked(true);
	}

	protected CharSequence error(int id) {
		return error(view(id));
	}

	/** Opens the billing panel and waits for its place spinners to be filled. */
	protected void openBilling() throws Exception {
		click(R.id.ex_vc_billing_expand_handle);
		waitUntil(() -> ((Spinner) view(R.id.spin_vc_bill_city)).getSelectedItem() != null);
	}

	protected void fillBilling() {
		type(R.id.edt_vc_bill_firstName, "Asha");
		type(R.id.edt_vc_bill_lastName, "Patel");
		type(R.id.edt_vc_bill_apartment, "4 Shanti Flats");
		type(R.id.edt_vc_bill_street, "CG Road");
		type(R.id.edt_vc_bill_zip, "380009");
		type(R.id.edt_vc_bill_email, "asha@example.com");
		type(R.id.edt_vc_bill_phone, "9876543210");
		type(R.id.edt_vc_ship_orderNotes, "Ring twice");
	}

	/** From a signed-in customer's cart to the payment screen, billing to the same address. */
	protected String checkoutToPayment(String notes) throws Exception {
		String userId = toBilling();
		assertTrue(screen() instanceof ViewCartFragment);
		openBilling();
		fillBilling();
		type(R.id.edt_vc_ship_orderNotes, notes);
		click(R.id.btn_vc_continue);
		click(R.id.btn_pd_ProceedToPay);
		return userId;
	}
}
