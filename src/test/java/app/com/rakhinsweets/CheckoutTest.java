/*
 * Drives checkout in Robolectric with steps inherited from CheckoutSteps. A filled cart goes to a
 * sign-in screen with existing-user, new-user and guest choices, then to billing, then to the
 * review, then to payment. Each test types into fields and taps views by id, then reads back field
 * errors, toasts, alert dialogs, saved Pref values and the records in the fake shop held in shop.
 * Some tests replace one server reply with setReply before the screens load, to force a refusal, a
 * failure or extra data. Others recreate the activity partway through to check that screens and
 * late replies survive it.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.com.rakhinsweets.process.CountryWiseStoreChargeProcess;
import app.com.rakhinsweets.process.GetUserAddressProcess;
import app.com.rakhinsweets.ui.LogInFragment;
import app.com.rakhinsweets.ui.LoginActivity;
import app.com.rakhinsweets.ui.PaymentFragment;
import app.com.rakhinsweets.ui.ViewCartDetailslFragment;
import app.com.rakhinsweets.ui.ViewCartFragment;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Checkout sign-in, billing with its coupon and shipping panel, and the review. */
public class CheckoutTest extends CheckoutSteps {

	/**
	 * Application context used to read and set Pref values directly, outside any screen.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The account is registered through the helper before checkout, so the sign-in uses known
	 * credentials. The wait is needed because the sign-in reply arrives later than the tap. "4" is
	 * the user id the fake shop gives that account, saved as the UserID pref.
	 */
	@Test
	public void aCustomerSignsInAtCheckoutAndReachesBilling() throws Exception {
		fillCart();
		register("Asha Patel", "asha@example.com");
		checkout();
		assertTrue(screen() instanceof LogInFragment);

		type(R.id.edt_login_email, "asha@example.com");
		type(R.id.edt_login_password, "asha@123");
		click(R.id.btn_login_continue);
		waitUntil(() -> screen() instanceof ViewCartFragment);

		assertTrue(screen() instanceof ViewCartFragment);
		assertEquals(TOTAL, text(R.id.txt_totalPrice));
		assertEquals("4", pref(Const.UserID));
	}

	/**
	 * Each tap on Continue stops at the first bad field, so the error moves as fields are fixed:
	 * empty email, then "asha@" with no domain, then empty password. Only the wrong password
	 * reaches the server, whose refusal comes back as a "Log In" alert while the screen stays on
	 * sign-in.
	 */
	@Test
	public void signInChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
		fillCart();
		checkout();

		click(R.id.btn_login_continue);
		assertEquals("Enter Email", error(R.id.edt_login_email));
		type(R.id.edt_login_email, "asha@");
		click(R.id.btn_login_continue);
		assertEquals("Enter Valid Email", error(R.id.edt_login_email));
		type(R.id.edt_login_email, "asha@example.com");
		click(R.id.btn_login_continue);
		assertEquals("Enter Password", error(R.id.edt_login_password));
		type(R.id.edt_login_password, "wrong");
		click(R.id.btn_login_continue);

		AlertDialog refusal = alert();
		assertEquals("Log In", shadowOf(refusal).getTitle());
		assertEquals("Invalid e-mail/phone number or password.", shadowOf(refusal).getMessage());
		assertTrue(screen() instanceof LogInFragment);
	}

	/**
	 * The new-user radio shows the registration block. The success alert has to be confirmed with
	 * ok before billing appears. The new account is the fourth entry (index 3) in the shop's
	 * users, with userType "C", and its userId becomes the UserID pref.
	 */
	@Test
	public void aNewUserRegistersAndAfterTheAlertReachesBilling() throws Exception {
		fillCart();
		checkout();
		check(R.id.rad_newUser);
		assertEquals(View.VISIBLE, view(R.id.ll_register).getVisibility());
		registerAsha();

		AlertDialog registered = alert();
		assertEquals("Registration", shadowOf(registered).getTitle());
		assertEquals("Registration successful.", shadowOf(registered).getMessage());
		ok(registered);

		assertTrue(screen() instanceof ViewCartFragment);
		JSONObject user = shop.data().getJSONArray("users").getJSONObject(3);
		assertEquals("asha@example.com", user.getString("email"));
		assertEquals("C", user.getString("userType"));
		assertEquals(user.getString("userId"), pref(Const.UserID));
	}

	/**
	 * Five phone digits are refused and ten pass, and a retyped password that differs is refused.
	 * The email belongs to an existing account in the shop data, so the server refuses the
	 * registration and the screen stays on sign-in.
	 */
	@Test
	public void registrationChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
		fillCart();
		checkout();
		check(R.id.rad_newUser);
		type(R.id.edt_reg_name, "Ravi");
		type(R.id.edt_reg_phone, "98765");
		click(R.id.btn_login_continue);
		assertEquals("Enter Valid PhoneNumber", error(R.id.edt_reg_phone));
		type(R.id.edt_reg_phone, "9876543210");
		type(R.id.edt_reg_email, "ravi@rakhinsweets.example");
		type(R.id.edt_reg_password, "ravi@1");
		type(R.id.edt_reg_retypePassword, "ravi@2");
		click(R.id.btn_login_continue);
		assertEquals("Password Not Match", error(R.id.edt_reg_retypePassword));
		type(R.id.edt_reg_retypePassword, "ravi@1");
		click(R.id.btn_login_continue);

		AlertDialog refusal = alert();
		assertEquals("Registration", shadowOf(refusal).getTitle());
		assertEquals("This e-mail address is already registered. Please log in.", shadowOf(refusal).getMessage());
		assertTrue(screen() instanceof LogInFragment);
	}

	@Test
	public void aRegistrationAnsweredAfterTheScreenIsRecreatedKeepsTheAccount() throws Exception {
		fillCart();
		checkout();
		check(R.id.rad_newUser);
		registerAsha();
		// The progress dialog is kept from before recreation so the test can wait for that same
		// dialog to close.
		Dialog progress = ShadowDialog.getLatestDialog();

		// The screen turns while the reply is on its way: the old screen's fragment gets it.
		for (int i = 0; i < 100 && account("asha@example.com") == null; i++) {
			// Polls at most 100 times at 50 ms, about 5 s, until the shop has stored the account,
			// which shows the request has reached the server.
			Thread.sleep(50);
		}
		Thread.sleep(500);
		recreate();
		waitUntil(() -> !progress.isShowing());

		// The recreated screen stays on sign-in and does not move on, but the account's id is
		// still saved as UserID.
		assertTrue(screen() instanceof LogInFragment);
		assertEquals(account("asha@example.com").getString("userId"), pref(Const.UserID));
	}

	/** Fills the new user's form at checkout with Asha's details and taps Continue. */
	private void registerAsha() {
		type(R.id.edt_reg_name, "Asha Patel");
		type(R.id.edt_reg_phone, "9876543210");
		type(R.id.edt_reg_email, "asha@example.com");
		type(R.id.edt_reg_password, "asha@123");
		type(R.id.edt_reg_retypePassword, "asha@123");
		click(R.id.btn_login_continue);
	}

	/**
	 * The guest form refuses five phone digits with its own message wording. The guest is still
	 * stored as the fourth user, with userType "G", and the UserType pref becomes "G".
	 */
	@Test
	public void aGuestGoesOnToBilling() throws Exception {
		fillCart();
		checkout();
		check(R.id.rad_guestUser);
		type(R.id.edt_guest_name, "Meera");
		type(R.id.edt_guest_email, "meera@example.com");
		type(R.id.edt_guest_phone, "98765");
		click(R.id.btn_login_continue);
		assertEquals("Enter Valid Phone No", error(R.id.edt_guest_phone));
		type(R.id.edt_guest_phone, "9876543210");
		click(R.id.btn_login_continue);
		waitUntil(() -> screen() instanceof ViewCartFragment);

		assertTrue(screen() instanceof ViewCartFragment);
		JSONObject guest = shop.data().getJSONArray("users").getJSONObject(3);
		assertEquals("meera@example.com", guest.getString("email"));
		assertEquals("G", guest.getString("userType"));
		assertEquals("G", pref(Const.UserType));
	}

	/**
	 * Continue with the billing panel closed gives a toast, not a field error. Once the panel is
	 * open, each tap reports only the first failing field, in this order: first name, street,
	 * email, phone.
	 */
	@Test
	public void billingRefusesAClosedPanelThenChecksTheFieldsInOrder() throws Exception {
		toBilling();
		assertEquals(TOTAL, text(R.id.txt_totalPrice));
		assertEquals(TOTAL, text(R.id.txt_productcharge));

		click(R.id.btn_vc_continue);
		assertEquals("Enter Billing Detail", ShadowToast.getTextOfLatestToast());
		openBilling();
		click(R.id.btn_vc_continue);
		assertEquals("Enter FirstName", error(R.id.edt_vc_bill_firstName));
		fillBilling();
		// Clears only the street after a full fill, so the street is the one field that fails.
		type(R.id.edt_vc_bill_street, "");
		click(R.id.btn_vc_continue);
		assertEquals("Enter SteetName", error(R.id.edt_vc_bill_street));
		type(R.id.edt_vc_bill_street, "CG Road");
		type(R.id.edt_vc_bill_email, "asha.example.com");
		click(R.id.btn_vc_continue);
		assertEquals("Enter Valid Email", error(R.id.edt_vc_bill_email));
		type(R.id.edt_vc_bill_email, "asha@example.com");
		// Nine digits are refused.
		type(R.id.edt_vc_bill_phone, "987654321");
		click(R.id.btn_vc_continue);
		assertEquals("Enter Valid PhoneNumber", error(R.id.edt_vc_bill_phone));
		assertTrue(screen() instanceof ViewCartFragment);

		// Ten digits pass, and going back from the review restores billing with the total
		// unchanged.
		type(R.id.edt_vc_bill_phone, "9876543210");
		click(R.id.btn_vc_continue);
		assertTrue(screen() instanceof ViewCartDetailslFragment);
		home.onBackPressed();
		assertTrue(screen() instanceof ViewCartFragment);
		assertEquals(TOTAL, text(R.id.txt_totalPrice));
	}

	@Test
	public void aStateWithoutCitiesIsRefusedAtContinue() throws Exception {
		// Takes the shop's own GetCities reply, adds a state with no cities, and installs it
		// before the screens load it.
		JSONObject places = call("GetCities", new JSONObject().put("updateDate", "").put("storeId", "2"));
		places.getJSONArray("StateList").put(new JSONObject().put("StateId", "9").put("CountryId", "1")
				.put("StateName", "Goa").put("updatedDate", "2024-07-01 10:00:00"));
		shop.setReply("GetCities", places.toString());
		toBilling();
		openBilling();
		fillBilling();
		Spinner state = (Spinner) view(R.id.spin_vc_bill_state);
		// Selects the added state by name, since its position depends on the spinner's ordering.
		for (int i = 0; i < state.getCount(); i++) {
			if ("Goa".equals(state.getItemAtPosition(i))) {
				state.setSelection(i);
			}
		}
		// Cities load after the state changes, so the test waits for the city spinner to empty
		// before tapping Continue.
		waitUntil(() -> ((Spinner) view(R.id.spin_vc_bill_city)).getCount() == 0);
		click(R.id.btn_vc_continue);

		assertEquals("Select City", ShadowToast.getTextOfLatestToast());
		assertTrue(screen() instanceof ViewCartFragment);
	}

	/**
	 * Recreates once on billing and once on the review. The review must keep the billing name, the
	 * total, two product rows, and its link to payment.
	 */
	@Test
	public void theBillingAndReviewScreensShowTheSameAfterTheyAreRecreated() throws Exception {
		toBilling();
		recreate();
		assertTrue(screen() instanceof ViewCartFragment);
		assertEquals(TOTAL, text(R.id.txt_totalPrice));
		openBilling();
		fillBilling();
		click(R.id.btn_vc_continue);
		recreate();

		assertTrue(screen() instanceof ViewCartDetailslFragment);
		assertEquals("Asha Patel", text(R.id.txt_pd_bill_name));
		assertEquals(TOTAL, text(R.id.txt_totalPrice));
		assertEquals(2, ((LinearLayout) view(R.id.ll_productdetail)).getChildCount());
		click(R.id.btn_pd_ProceedToPay);
		assertTrue(screen() instanceof PaymentFragment);
	}

	/**
	 * An unknown code is refused and the total stays the same.
	 */
	@Test
	public void aPercentCouponIsTakenOffAndAnUnknownOneRefused() throws Exception {
		toBilling();
		type(R.id.edt_vc_coupanCode, "NOPE");
		click(R.id.btn_vc_applyCoupan);
		assertEquals("Coupan is InValid", toast());
		assertEquals(TOTAL, text(R.id.txt_totalPrice));

		applyCoupon("SWEET10");

		assertEquals("Coupan is Valid", ShadowToast.getTextOfLatestToast());
		assertEquals("₹1234.0", text(R.id.txt_totalPrice)); // 1371 less 137.1 rounded
		// The discount shows whole rupees with the percent, while the product charge stays at the
		// undiscounted total, because only the total takes the discount off.
		assertEquals("₹137 (10%)", text(R.id.txt_descount));
		assertEquals(TOTAL, text(R.id.txt_productcharge));
	}

	@Test
	public void aFailedReplyRefusesTheCouponAndFailsTheChargeAndAddress() throws Exception {
		// An empty reply makes each of these three server calls fail.
		String userId = toBilling();
		for (String method : new String[] { "CheckCouponValidity", "CountryWiseStoreCharge", "GetAddress" }) {
			shop.setReply(method, "");
		}
		// Clears earlier toasts so the check reads only the coupon's answer.
		ShadowToast.reset();
		type(R.id.edt_vc_coupanCode, "SWEET10");
		click(R.id.btn_vc_applyCoupan);
		assertEquals("Coupan is InValid", toast());
		assertEquals(TOTAL, text(R.id.txt_totalPrice));

		// Each process is built with a handler. The message it sends back carries FAILED as obj
		// when its reply is empty.
		assertEquals(FAILED, failure(handler -> new CountryWiseStoreChargeProcess(home, "1", handler)).obj);
		assertEquals(FAILED, failure(handler -> new GetUserAddressProcess(home, userId, handler)).obj);
	}

	@Test
	public void anAmountCouponIsTakenOff() throws Exception {
		toBilling();
		applyCoupon("RAKHI50");

		// 1371 less a flat 50 gives 1321.0, and an amount discount shows as "₹50.0" with no
		// percent.
		assertEquals("₹1321.0", text(R.id.txt_totalPrice));
		assertEquals("₹50.0", text(R.id.txt_descount));
	}

	@Test
	public void theShippingPanelChecksItsFieldsAndTheReviewShowsTheOrder() throws Exception {
		toBilling();
		applyCoupon("SWEET10");
		openBilling();
		fillBilling();
		((CheckBox) view(R.id.chk_vc_ship_selection)).setChecked(true);
		// Ticking the checkbox shows the shipping panel, and the handle opens it. The wait lets
		// its city spinner load before Continue.
		assertEquals(View.VISIBLE, view(R.id.ex_vc_shiping_expand).getVisibility());
		click(R.id.ex_vc_shiping_expand_handle);
		waitUntil(() -> ((Spinner) view(R.id.spin_vc_ship_city)).getSelectedItem() != null);
		click(R.id.btn_vc_continue);
		assertEquals("Enter FirstName", error(R.id.edt_vc_ship_firstName));

		type(R.id.edt_vc_ship_firstName, "Ravi");
		type(R.id.edt_vc_ship_lastName, "Shah");
		type(R.id.edt_vc_ship_apartment, "7 Sea View");
		type(R.id.edt_vc_ship_street, "Marine Drive");
		type(R.id.edt_vc_ship_zip, "400002");
		type(R.id.edt_vc_ship_email, "ravi@example.com");
		type(R.id.edt_vc_ship_phone, "9123456780");
		type(R.id.edt_vc_ship_orderNotes, "Deliver before noon");
		((Spinner) view(R.id.spin_vc_ship_state)).setSelection(1);
		waitUntil(() -> "Mumbai".equals(((Spinner) view(R.id.spin_vc_ship_city)).getSelectedItem()));
		click(R.id.btn_vc_continue);

		assertTrue(screen() instanceof ViewCartDetailslFragment);
		assertEquals("Asha Patel", text(R.id.txt_pd_bill_name));
		assertEquals("Ahmedabad", text(R.id.txt_pd_bill_city));
		assertEquals("Deliver before noon", text(R.id.txt_orderNotes));
		assertEquals("Ravi Shah", text(R.id.txt_pd_ship_Name));
		// Apartment, street, "city-zip", state and country each take a line of the shipping
		// address.
		assertEquals("7 Sea View\nMarine Drive\nMumbai-400002\nMaharashtra\nIndia", text(R.id.txt_pd_ship_address));
		assertEquals("₹1234.0", text(R.id.txt_totalPrice));
		assertEquals(TOTAL, text(R.id.txt_productcharge));
		assertEquals("₹137 (10%)", text(R.id.txt_descount));
		assertEquals(2, ((LinearLayout) view(R.id.ll_productdetail)).getChildCount());

		click(R.id.btn_pd_ProceedToPay);
		assertTrue(screen() instanceof PaymentFragment);
	}

	/**
	 * Shipping and billing have separate place spinners. Moving the shipping country to San Jose's
	 * country must not change the billing side, whose state change still loads Mumbai for billing.
	 */
	@Test
	public void shippingElsewhereLeavesTheBillingPlacesAlone() throws Exception {
		toBilling();
		openBilling();
		((CheckBox) view(R.id.chk_vc_ship_selection)).setChecked(true);
		click(R.id.ex_vc_shiping_expand_handle);
		waitUntil(() -> ((Spinner) view(R.id.spin_vc_ship_city)).getSelectedItem() != null);
		((Spinner) view(R.id.spin_vc_ship_country)).setSelection(1);
		waitUntil(() -> "San Jose".equals(((Spinner) view(R.id.spin_vc_ship_city)).getSelectedItem()));

		((Spinner) view(R.id.spin_vc_bill_state)).setSelection(1);
		waitUntil(() -> !"Ahmedabad".equals(((Spinner) view(R.id.spin_vc_bill_city)).getSelectedItem()));
		assertEquals("Mumbai", ((Spinner) view(R.id.spin_vc_bill_city)).getSelectedItem());
	}

	/**
	 * IS_LOGIN is set but no UserID is stored. Proceed to Pay then starts LoginActivity, leaves
	 * the review as the current fragment, and still stores no UserID.
	 */
	@Test
	public void theReviewSendsAVisitorWithoutAUserIdToLogIn() throws Exception {
		fillCart();
		Pref.setValue(app, Const.IS_LOGIN, "1");
		checkout();
		openBilling();
		fillBilling();
		click(R.id.btn_vc_continue);
		click(R.id.btn_pd_ProceedToPay);

		assertScreen(LoginActivity.class, nextScreen(home));
		assertTrue(screen() instanceof ViewCartDetailslFragment);
		assertNull(Pref.getValue(app, Const.UserID, null));
	}
}
