package app.com.rakhinsweets;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import app.com.rakhinsweets.ui.RagistrationActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/** The steps the accounts and settings tests share: the sign-up screen and its place spinners. */
public abstract class AccountSteps extends ShopTest {

	private static final String REAL_SPINNERS = "robolectric.useRealSpinnerSelection";

	/** Spinners tell of a choice as a device's do: on layout, and only when it changed. */
	@Before
	public void spinnersAsOnADevice() {
		System.setProperty(REAL_SPINNERS, "true");
	}

	@After
	public void spinnersAsBefore() {
		System.clearProperty(REAL_SPINNERS);
	}

	/**
	 * Signs a customer up on the sign-up screen, at the country, state and city named, and OKs the
	 * alert; the screen it then opens, if any.
	 */
	static Intent signUp(String name, String phone, String email, String password, String... place)
			throws Exception {
		RagistrationActivity screen = open(RagistrationActivity.class);
		idle();
		int[] spinners = { R.id.sp_country, R.id.sp_state, R.id.sp_City };
		for (int i = 0; i < place.length; i++) {
			choose((Spinner) screen.findViewById(spinners[i]), place[i]);
		}
		fillSignUp(screen, name, phone, email, password);
		ok(alert("Registration"));
		return shadowOf(screen).getNextStartedActivity();
	}

	static List<String> items(Spinner spinner) {
		String[] items = new String[spinner.getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(spinner.getItemAtPosition(i));
		}
		return Arrays.asList(items);
	}

	static void choose(Spinner spinner, String item) throws Exception {
		spinner.setSelection(items(spinner).indexOf(item));
		idle();
	}
}
