package app.com.rakhinsweets;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.com.rakhinsweets.ui.SplashActivity;
import app.com.rakhinsweets.utils.DBHelper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopstub.ShopServer;

/** Runs each test against a fresh stand-in of the shop's web services, and drives the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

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
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** The next screen the app started, waiting for it. */
	protected static Intent nextScreen(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull("no screen opened", next[0]);
		return next[0];
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Runs the splash's sync of the catalogue; returns the screen it opens next. */
	protected static Intent syncCatalogue() throws Exception {
		return nextScreen(open(SplashActivity.class));
	}

	protected static int count(String table) {
		Cursor cursor = new DBHelper(RuntimeEnvironment.getApplication()).query("SELECT COUNT(*) FROM " + table);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}
}
