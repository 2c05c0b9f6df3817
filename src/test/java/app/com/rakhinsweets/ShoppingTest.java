package app.com.rakhinsweets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.Main_screenActivity;
import app.com.rakhinsweets.ui.RagistrationActivity;

import java.time.Duration;

/** The shopping screens' tests: a customer or guest on HomeActivity, after the splash's sync. */
public abstract class ShoppingTest extends ShopTest {

	/** Syncs the catalogue and enters the shop as a guest from the main screen. */
	protected static HomeActivity openAsGuest() throws Exception {
		Main_screenActivity main = open(Main_screenActivity.class, syncCatalogue());
		main.findViewById(R.id.btn_guestuser).performClick();
		return open(HomeActivity.class, nextScreen(main));
	}

	/** Syncs the catalogue and signs up a customer, which signs them in and opens the shop. */
	protected static HomeActivity signUp() throws Exception {
		syncCatalogue();
		RagistrationActivity registration = open(RagistrationActivity.class);
		fillSignUp(registration, "Asha Patel", "9876543210", "asha@example.com", "asha@123");
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return open(HomeActivity.class, nextScreen(registration));
	}

	/** The screen shown in the content frame. */
	protected static Fragment screen(HomeActivity home) {
		tick();
		return content(home);
	}

	/** A view of the action bar: the drawer toggle, the logo, the cart. */
	protected static View bar(HomeActivity home, int id) {
		return home.getActionBar().getCustomView().findViewById(id);
	}

	/** Runs the drawer's slide to its end, as the device's frames do. */
	protected static void settle(DrawerLayout drawer) throws Exception {
		for (int i = 0; i < 30; i++) {
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
