/*
 * Tests Facebook and Google sign-in, started from the main screen and from the sign-in fragment
 * that checkout opens. Before each test, the package gets a signature so the screens can compute
 * their key hash. After each test, the Facebook session is cleared so no user carries over.
 * facebookUser and googleAccount set up who is signed in on the device. Each test then checks the
 * screen that opens, the account the shop server stored, and the preferences written.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.Signature;

import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.LogInFragment;
import app.com.rakhinsweets.ui.Main_screenActivity;
import app.com.rakhinsweets.ui.ViewCartFragment;
import app.com.rakhinsweets.utils.Const;

import com.facebook.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: Facebook and Google sign-in, from the main screen and from the checkout's sign-in. */
public class SocialSignInTest extends ShopTest {

	/**
	 * Google tokens are stored under this auth-token type. The tests expect the stored userKey to
	 * equal the token, so the app's token request must use the same string.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

	/** An installed app is signed on a device; the screens log the signing key's hash. */
	@Before
	public void signTheApp() {
		Application app = RuntimeEnvironment.getApplication();
		// The signature's bytes are never checked; the screens only need some signature to hash.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 0x30, 0x01, 0x02 }) };
	}

	@After
	public void signOutOfFacebook() {
		// Leaves no Facebook user, which the nobody-signed-in test relies on.
		Session.signIn(null);
	}

	private static void facebookUser(String id, String name, String email) {
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("id", id);
		user.put("name", name);
		// The name must have at least two space-separated words, or index 1 throws. For example,
		// "Kiran Das" gives first "Kiran" and last "Das".
		user.put("first_name", name.split(" ")[0]);
		user.put("last_name", name.split(" ")[1]);
		user.put("email", email);
		Session.signIn(user);
	}

	private static void googleAccount(String email, String token) {
		Account account = new Account(email, "com.google");
		AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
		shadowOf(manager).addAccount(account);
		// A null token adds the account without a token for SCOPE; the no-account test adds no
		// account at all.
		if (token != null) {
			manager.setAuthToken(account, SCOPE, token);
		}
	}

	/** The checkout's sign-in: HomeActivity with a line in the cart, its cart, then Proceed. */
	private static HomeActivity checkoutSignIn() throws Exception {
		syncCatalogue();
		// Puts a line for product 101 into the local cart, so the cart has something to check out.
		new CartItemsBll(RuntimeEnvironment.getApplication()).sync("101", "1", "20/08/2024", "0", "0", "", "");
		HomeActivity home = open(HomeActivity.class);
		home.getActionBar().getCustomView().findViewById(R.id.fl_viewCart).performClick();
		idle();
		// Proceed with nobody signed in replaces the cart with LogInFragment, which the assertion
		// confirms.
		home.findViewById(R.id.btn_proceedToCheckout).performClick();
		idle();
		assertTrue(content(home) instanceof LogInFragment);
		return home;
	}

	@Test
	public void facebookWithNobodySignedInDoesNothing() throws Exception {
		Main_screenActivity main = open(Main_screenActivity.class);
		// The user count taken before the tap shows afterwards that no account was created.
		int accounts = shop.data().getJSONArray("users").length();

		main.findViewById(R.id.btn_facebook).performClick();
		idle();

		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(accounts, shop.data().getJSONArray("users").length());
		assertEquals("", pref(Const.IS_LOGIN));
	}

	@Test
	public void facebookSignsInFromTheMainScreen() throws Exception {
		facebookUser("fb-1001", "Nisha Rao", "nisha@example.com");
		Main_screenActivity main = open(Main_screenActivity.class);

		// No idle() is needed here, because nextScreen keeps running the looper until a screen
		// starts.
		main.findViewById(R.id.btn_facebook).performClick();

		assertScreen(HomeActivity.class, nextScreen(main));
		JSONObject stored = account("nisha@example.com");
		assertEquals("C", stored.getString("userType"));
		assertEquals("Nisha Rao", stored.getString("name"));
		assertEquals("fb-1001", stored.getString("userKey"));
		// The server assigns userId, and the app copies it into the UserID preference, so the two
		// must match.
		assertEquals(stored.getString("userId"), pref(Const.UserID));
		assertEquals("C", pref(Const.UserType));
	}

	@Test
	public void facebookSignsInFromCheckoutAndGoesOnToTheCart() throws Exception {
		HomeActivity home = checkoutSignIn();
		facebookUser("fb-1002", "Kiran Das", "kiran@example.com");

		home.findViewById(R.id.btn_facebooklogin).performClick();
		// Sign-in calls the server in the background, so the test polls until checkout returns to
		// the cart.
		waitUntil(() -> content(home) instanceof ViewCartFragment);

		assertTrue(content(home) instanceof ViewCartFragment);
		assertEquals("fb-1002", account("kiran@example.com").getString("userKey"));
		assertEquals("1", pref(Const.IS_LOGIN));
	}

	@Test
	public void googleWithNoAccountSaysSo() throws Exception {
		Main_screenActivity main = open(Main_screenActivity.class);
		main.findViewById(R.id.btn_google).performClick();
		// The toast is read straight after the click without waiting, so it must be shown
		// synchronously. ShadowToast.reset() before the second click keeps the first toast from
		// satisfying the second check.
		assertEquals("No Google Account Sync!", ShadowToast.getTextOfLatestToast());

		HomeActivity home = checkoutSignIn();
		ShadowToast.reset();
		home.findViewById(R.id.btn_googlelogin).performClick();
		assertEquals("No Google Account Sync!", ShadowToast.getTextOfLatestToast());
		assertEquals("", pref(Const.IS_LOGIN));
	}

	@Test
	public void googleSignsInFromTheMainScreen() throws Exception {
		googleAccount("vijay@gmail.example", "g-token-1");
		Main_screenActivity main = open(Main_screenActivity.class);

		main.findViewById(R.id.btn_google).performClick();

		assertScreen(HomeActivity.class, nextScreen(main));
		JSONObject stored = account("vijay@gmail.example");
		assertEquals("g-token-1", stored.getString("userKey"));
		assertEquals("vijay", stored.getString("name"));
		assertEquals(stored.getString("userId"), pref(Const.UserID));
	}

	@Test
	public void googleSignsInFromCheckoutAndGoesOnToTheCart() throws Exception {
		HomeActivity home = checkoutSignIn();
		googleAccount("vijay@gmail.example", "g-token-2");

		home.findViewById(R.id.btn_googlelogin).performClick();
		waitUntil(() -> content(home) instanceof ViewCartFragment);

		assertTrue(content(home) instanceof ViewCartFragment);
		assertEquals("g-token-2", account("vijay@gmail.example").getString("userKey"));
	}
}
