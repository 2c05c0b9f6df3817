/*
 * Robolectric tests that drive the account screens end to end: the main screen's three buttons,
 * sign-up with its country, state and city spinners and its field checks, sign-in by e-mail or
 * phone, forgot password, log out and the home menu for each user type. Each test acts through
 * clicks and typing, then checks the screen started next, the account and mail records in
 * shop.data() and the values saved through Pref. Sign-up tests call syncCatalogue before opening
 * the sign-up screen, and shop.setReply swaps a service's reply to produce the failed case.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;

import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.process.GetUserLogOutProcess;
import app.com.rakhinsweets.process.NotificationReceiver;
import app.com.rakhinsweets.ui.ForgotPassword;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.LoginActivity;
import app.com.rakhinsweets.ui.Main_screenActivity;
import app.com.rakhinsweets.ui.RagistrationActivity;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1-4 and 8 of the accounts: the main screen, sign up, sign in, forgot password, log out. */
public class AccountsTest extends AccountSteps {

	@Test
	public void mainScreenOpensGuestSignInAndSignUp() throws Exception {
		Main_screenActivity main = open(Main_screenActivity.class);

		// The guest button both opens home and saves user type "G"; the sign-in and sign-up
		// buttons are only checked for the screen they open.
		main.findViewById(R.id.btn_guestuser).performClick();
		assertScreen(HomeActivity.class, nextScreen(main));
		assertEquals("G", pref(Const.UserType));
		main.findViewById(R.id.btn_signin).performClick();
		assertScreen(LoginActivity.class, nextScreen(main));
		main.findViewById(R.id.btn_signup).performClick();
		assertScreen(RagistrationActivity.class, nextScreen(main));
	}

	@Test
	public void signUpWithTheChosenPlaceOpensHomeForTheNewCustomer() throws Exception {
		syncCatalogue();
		RagistrationActivity screen = open(RagistrationActivity.class);
		idle();
		Spinner country = (Spinner) screen.findViewById(R.id.sp_country);
		Spinner state = (Spinner) screen.findViewById(R.id.sp_state);
		Spinner city = (Spinner) screen.findViewById(R.id.sp_City);
		// Before any choice the first country is selected, so the state list is India's and the
		// city list follows its first state.
		assertEquals(Arrays.asList("India", "USA"), items(country));
		assertEquals(Arrays.asList("Gujarat", "Maharashtra"), items(state));
		assertEquals(Arrays.asList("Ahmedabad", "Surat"), items(city));

		// Choosing a country reloads both lists below it: the states become USA's and the cities
		// those of its first state, California.
		choose(country, "USA");
		assertEquals(Arrays.asList("California", "New Jersey"), items(state));
		assertEquals(Arrays.asList("San Jose", "Los Angeles"), items(city));
		choose(state, "New Jersey");
		assertEquals(Arrays.asList("Edison", "Jersey City"), items(city));
		choose(city, "Jersey City");
		fillSignUp(screen, "Asha Mehta", "9876500001", "asha@example.com", "asha@1");
		AlertDialog alert = alert("Registration");
		assertEquals("Registration successful.", message(alert));
		ok(alert);

		assertScreen(HomeActivity.class, nextScreen(screen));
		JSONObject stored = account("asha@example.com");
		assertEquals("C", stored.getString("userType"));
		assertEquals("asha@1", stored.getString("password"));
		// The account keeps the chosen place as ids, here 2, 4 and 8 for USA, New Jersey and
		// Jersey City.
		assertEquals("2/4/8", stored.getString("countryId") + "/" + stored.getString("stateId") + "/"
				+ stored.getString("cityId"));
		assertEquals(stored.getString("userId"), pref(Const.UserID));
		assertEquals("C", pref(Const.UserType));
		assertEquals("1", pref(Const.IS_LOGIN));
		// The password reaches the server's account record but is not kept in the preferences.
		assertEquals("", pref(Const.Password));
	}

	@Test
	public void signUpChecksEachFieldInTurnAndMarksTheFailingOne() throws Exception {
		syncCatalogue();
		RagistrationActivity screen = open(RagistrationActivity.class);
		// Counted first so the end can show that no rejected attempt added an account.
		int accounts = shop.data().getJSONArray("users").length();
		// Each pass types the previous field's value, taps sign-up and expects fields[i] to carry
		// errors[i]; values is one shorter because the last value is typed on the last pass.
		// Traced: pass 3 types "asha@" into e-mail and still gets the e-mail error, pass 4 fixes
		// it and moves on to the password, and pass 6 types "asha@2" so the retype no longer
		// matches "asha@1".
		int[] fields = { R.id.edit_reg_userName, R.id.edit_reg_phoneno, R.id.edit_reg_email, R.id.edit_reg_email,
				R.id.edit_reg_password, R.id.edit_reg_re_password, R.id.edit_reg_re_password };
		String[] values = { "Asha", "9876500001", "asha@", "asha@example.com", "asha@1", "asha@2" };
		String[] errors = { "Please enter Name.", "Please enter mobile number.", "Please enter e-mail.",
				"Please enter e-mail.", "Please enter password.", "Please enter retype password.",
				"password not match." };
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				type(screen.findViewById(fields[i - 1]), values[i - 1]);
			}
			screen.findViewById(R.id.btn_reg_signIn).performClick();
			idle();
			// Clearing the error afterwards stops a later pass on the same field, e-mail or
			// retype, from reading the old message.
			assertEquals(errors[i], String.valueOf(error(screen.findViewById(fields[i]))));
			((EditText) screen.findViewById(fields[i])).setError(null);
		}
		// None of the rejected taps created an account or showed an alert.
		assertEquals(accounts, shop.data().getJSONArray("users").length());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void signUpWithAKnownEmailShowsTheServersRefusal() throws Exception {
		syncCatalogue();
		// ravi's address already belongs to an account of type SA, which the refusal must leave
		// unchanged.
		Intent next = signUp("Someone", "9876500002", "ravi@rakhinsweets.example", "x1");

		assertEquals("This e-mail address is already registered. Please log in.",
				message(ShadowAlertDialog.getLatestAlertDialog()));
		// signUp returns null because no screen follows the refusal, and no user id is saved.
		assertNull(next);
		assertEquals("SA", account("ravi@rakhinsweets.example").getString("userType"));
		assertEquals("", pref(Const.UserID));
	}

	@Test
	public void signInWithEmailOrPhoneStoresTheProfileAndOpensHome() throws Exception {
		syncCatalogue();
		signUp("Asha Mehta", "9876500001", "asha@example.com", "asha@1");
		String userId = pref(Const.UserID);

		// The same account signs in once by e-mail and once by phone; clearing the preferences
		// first means every value checked was written by that sign-in.
		for (String login : new String[] { "asha@example.com", "9876500001" }) {
			Pref.setClear(RuntimeEnvironment.getApplication());
			assertScreen(HomeActivity.class, logIn(login, "asha@1"));
			assertEquals(userId, pref(Const.UserID));
			assertEquals("Asha Mehta", pref(Const.UserName));
			assertEquals("C", pref(Const.UserType));
			assertEquals("asha@example.com", pref(Const.Email));
			assertEquals("9876500001", pref(Const.PhoneNo));
			// signUp chose no place, and the profile comes back with country id 1.
			assertEquals("1", pref(Const.CountryId));
			assertEquals("1", pref(Const.IS_LOGIN));
			assertEquals("", pref(Const.Password));
		}
	}

	@Test
	public void signInMarksEmptyFieldsRefusesAWrongPasswordAndLinksToForgotPassword() throws Exception {
		LoginActivity screen = open(LoginActivity.class);
		// Empty fields are reported in order: the login name first, then, once it is typed, the
		// password.
		screen.findViewById(R.id.btn_Login_signIn).performClick();
		assertEquals("Please enter e-mail or mobile number.",
				String.valueOf(error(screen.findViewById(R.id.edit_Login_userName))));
		type(screen.findViewById(R.id.edit_Login_userName), "admin@rakhinsweets.example");
		screen.findViewById(R.id.btn_Login_signIn).performClick();
		assertEquals("Please enter password.", String.valueOf(error(screen.findViewById(R.id.edit_Login_password))));

		type(screen.findViewById(R.id.edit_Login_password), "wrong");
		screen.findViewById(R.id.btn_Login_signIn).performClick();
		// A wrong password shows the server's refusal, starts no screen and leaves the login flag
		// empty.
		assertEquals("Invalid e-mail/phone number or password.", message(alert("Log In")));
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("", pref(Const.IS_LOGIN));

		screen.findViewById(R.id.btn_Login_forgotPassword).performClick();
		assertScreen(ForgotPassword.class, nextScreen(screen));
	}

	@Test
	public void forgotPasswordMailsAKnownAddressAndClosesButStaysForAnUnknownOne() throws Exception {
		ForgotPassword screen = open(ForgotPassword.class);
		type(screen.findViewById(R.id.edit_email), "nobody@example.com");
		screen.findViewById(R.id.btn_Ok).performClick();
		assertEquals("This e-mail address is not registered.", message(alert("ForgotPassword")));
		assertFalse(screen.isFinishing());

		type(screen.findViewById(R.id.edit_email), "meena@rakhinsweets.example");
		screen.findViewById(R.id.btn_Ok).performClick();
		// Closing waits for the service's reply, so the test polls until the screen is finishing.
		waitUntil(() -> screen.isFinishing());
		assertTrue(screen.isFinishing());
		assertEquals("Your password has been sent to meena@rakhinsweets.example.",
				message(ShadowAlertDialog.getLatestAlertDialog()));
		// The shop records the mail it sent: exactly one, to the known address, with that
		// account's password meena@123 in its body.
		JSONArray mails = shop.data().getJSONArray("mails");
		assertEquals(1, mails.length());
		assertEquals("meena@rakhinsweets.example", mails.getJSONObject(0).getString("to"));
		assertTrue(mails.getJSONObject(0).getString("body").contains("meena@123"));
	}

	@Test
	public void aFailedReplyIsShownOnSignUpSignInAndForgotPassword() throws Exception {
		// An empty reply from each of these four services is the failed case; every screen must
		// then show the FAILED text.
		for (String method : new String[] { "Registration", "Login", "ForgotPassword", "Logout" }) {
			shop.setReply(method, "");
		}
		fillSignUp(open(RagistrationActivity.class), "Asha Mehta", "9876500001", "asha@example.com", "asha@1");
		assertEquals(FAILED, message(alert("Registration")));

		LoginActivity login = open(LoginActivity.class);
		type(login.findViewById(R.id.edit_Login_userName), "asha@example.com");
		type(login.findViewById(R.id.edit_Login_password), "asha@1");
		login.findViewById(R.id.btn_Login_signIn).performClick();
		assertEquals(FAILED, message(alert("Log In")));

		ForgotPassword forgot = open(ForgotPassword.class);
		type(forgot.findViewById(R.id.edit_email), "asha@example.com");
		forgot.findViewById(R.id.btn_Ok).performClick();
		assertEquals(FAILED, message(alert("ForgotPassword")));
		// After a failed reply forgot password stays open, unlike after the success above.
		assertFalse(forgot.isFinishing());

		// Log out is run through its process directly: failure hands it a handler and returns the
		// message it posts, whose obj holds the failure text, and the login flag stays empty.
		assertEquals(FAILED, failure(handler -> new GetUserLogOutProcess(forgot, "1", handler)).obj);
		assertEquals("", pref(Const.IS_LOGIN));
	}

	@Test
	public void logOutOpensTheMainScreenEmptiesTheCartAndClearsThePreferences() throws Exception {
		syncCatalogue();
		signUp("Asha Mehta", "9876500001", "asha@example.com", "asha@1");
		// A cart line for product 101 is added straight to the cart table, so log out has
		// something to empty.
		new CartItemsBll(RuntimeEnvironment.getApplication()).sync("101", "1", "20/08/2024", "0", "0", "", "");
		HomeActivity home = open(HomeActivity.class);
		assertEquals(1, count("CartItems"));

		shadowOf(home).clickMenuItem(R.id.action_logout);

		assertScreen(Main_screenActivity.class, nextScreen(home));
		assertEquals(0, count("CartItems"));
		assertEquals("", pref(Const.UserID));
		assertEquals("", pref(Const.UserType));
		assertEquals("", pref(Const.IS_LOGIN));
		// Log out also stops NotificationReceiver, the service the assertion's message names as
		// the order list's refresh.
		assertEquals("the order list's refresh stops", NotificationReceiver.class.getName(),
				shadowOf(home).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void theMenuShowsWhatEachUserTypeMayDo() throws Exception {
		// Each row gives the expected visibility of the six items, in this order, as 1 or 0:
		// customers see all but log in, admins and sub-admins only log out, and guests or an unset
		// type see log in and order tracking.
		int[] items = { R.id.action_login, R.id.action_logout, R.id.action_couponcode, R.id.action_orderhistory,
				R.id.action_settings, R.id.action_Ordertracking };
		String[][] seen = { { "C", "011111" }, { "A", "010000" }, { "SA", "010000" }, { "G", "100001" },
				{ "", "100001" } };
		// Each type gets a fresh menu from a newly opened home screen, so items shown for one type
		// cannot carry over to the next.
		for (String[] user : seen) {
			Pref.setValue(RuntimeEnvironment.getApplication(), Const.UserType, user[0]);
			Menu menu = new RoboMenu(RuntimeEnvironment.getApplication());
			open(HomeActivity.class).onCreateOptionsMenu(menu);
			StringBuilder visible = new StringBuilder();
			for (int item : items) {
				visible.append(menu.findItem(item).isVisible() ? '1' : '0');
			}
			assertEquals("user type \"" + user[0] + "\"", user[1], visible.toString());
		}
	}
}
