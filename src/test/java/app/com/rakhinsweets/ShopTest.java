package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.com.rakhinsweets.process.AssignOrdertoSubAdminProcess;
import app.com.rakhinsweets.ui.LoginActivity;
import app.com.rakhinsweets.ui.RagistrationActivity;
import app.com.rakhinsweets.ui.SplashActivity;
import app.com.rakhinsweets.utils.DBHelper;
import app.com.rakhinsweets.utils.Pref;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** Runs each test against a fresh stand-in of the shop's web services, and drives the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

	/** What the app's processes tell their screen when the service fails or its reply makes no sense. */
	protected static final String FAILED = "Something went wrong. Please try again.";

	protected ShopServer shop;

	@Before
	public void startShop() throws Exception {
		shop = ShopServer.start();
	}

	@After
	public void stopShop() {
		shop.stop();
	}

	/** Runs the main looper, with time for the background work, until the condition holds (20 s at most). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			tick();
			Thread.sleep(50);
		}
	}

	/** Runs what the main looper has due now. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for a tenth of a second: posted work, fragment changes, layout. */
	protected static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The next screen the app started, waiting for it. */
	protected static Intent nextScreen(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull("no screen opened", next[0]);
		return next[0];
	}

	protected static void assertScreen(Class<? extends Activity> screen, Intent next) {
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The screen shown in the content frame of the home screen. */
	protected static Fragment content(Activity home) {
		return home.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Runs the splash's sync of the catalogue; returns the screen it opens next. */
	protected static Intent syncCatalogue() throws Exception {
		return nextScreen(open(SplashActivity.class));
	}

	/** Signs in on LoginActivity; returns the screen it opens. */
	protected static Intent logIn(String login, String password) throws Exception {
		LoginActivity screen = open(LoginActivity.class);
		type(screen.findViewById(R.id.edit_Login_userName), login);
		type(screen.findViewById(R.id.edit_Login_password), password);
		screen.findViewById(R.id.btn_Login_signIn).performClick();
		return nextScreen(screen);
	}

	/** Fills the sign-up screen, the password twice, and taps its button. */
	protected static void fillSignUp(RagistrationActivity screen, String name, String phone, String email,
			String password) {
		type(screen.findViewById(R.id.edit_reg_userName), name);
		type(screen.findViewById(R.id.edit_reg_phoneno), phone);
		type(screen.findViewById(R.id.edit_reg_email), email);
		type(screen.findViewById(R.id.edit_reg_password), password);
		type(screen.findViewById(R.id.edit_reg_re_password), password);
		screen.findViewById(R.id.btn_reg_signIn).performClick();
	}

	protected static void type(View field, String text) {
		((EditText) field).setText(text);
	}

	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	protected static CharSequence error(View field) {
		return ((EditText) field).getError();
	}

	/** The latest alert once it is up, past any progress dialog. */
	protected static AlertDialog alert() throws Exception {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The alert of that title, once the app shows it (null when it never does). */
	protected static AlertDialog alert(String title) throws Exception {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && title.equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert != null && title.equals(String.valueOf(shadowOf(alert).getTitle())) ? alert : null;
	}

	protected static String message(AlertDialog alert) {
		return String.valueOf(shadowOf(alert).getMessage());
	}

	protected static void ok(AlertDialog alert) {
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The latest toast's text, once there is one. */
	protected static String toast() throws Exception {
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String pref(String key) {
		return Pref.getValue(RuntimeEnvironment.getApplication(), key, "");
	}

	protected static int count(String table) {
		Cursor cursor = new DBHelper(RuntimeEnvironment.getApplication()).query("SELECT COUNT(*) FROM " + table);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}

	/** The server's account of that e-mail address, if any. */
	protected JSONObject account(String email) throws Exception {
		JSONArray users = shop.data().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("email").equals(email)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** The server's orders. */
	protected JSONArray orders() throws Exception {
		return shop.data().getJSONArray("orders");
	}

	/** The order placed last. */
	protected JSONObject lastOrder() throws Exception {
		return orders().getJSONObject(orders().length() - 1);
	}

	/** A step on the order through AssignOrdertoSubAdminProcess: "3" accepts, "0" assigns, "1" dispatches, "2" cancels. */
	protected static void step(JSONObject order, String isFlag, String subAdminId) throws Exception {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(order.getInt("MyorderDetlId"));
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		run(handler -> new AssignOrdertoSubAdminProcess(screen, ids, subAdminId, isFlag, "", "", handler));
	}

	/** Runs one of the app's processes, made with the handler given, until it answers; checks it answered 1. */
	protected static void run(Function<Handler, AsyncTask<Void, ?, ?>> process) throws Exception {
		assertEquals(1, answer(process).arg1);
	}

	/** Runs one of the app's processes, made with the handler given; what it answers (null when it never does). */
	protected static Message answer(Function<Handler, AsyncTask<Void, ?, ?>> process) throws Exception {
		final Message[] answer = new Message[1];
		process.apply(new Handler() {
			public void handleMessage(Message msg) {
				answer[0] = Message.obtain(msg);
			}
		}).execute();
		waitUntil(() -> answer[0] != null);
		return answer[0];
	}

	/** Runs the process, made with the handler given, and checks that it answers a failure (0); its answer. */
	protected static Message failure(Function<Handler, AsyncTask<Void, ?, ?>> process) throws Exception {
		Message answer = answer(process);
		assertNotNull("no answer", answer);
		assertEquals(0, answer.arg1);
		return answer;
	}
}
