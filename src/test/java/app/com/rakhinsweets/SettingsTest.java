/*
 * Tests the customer's settings screen, opened from the home screen's menu. Each test first calls
 * settings(), which syncs the catalogue, signs up one customer and opens the settings fragment. It
 * then taps panel handles and buttons through tap(), reads spinners through chosen(), and checks
 * both the views and what the shop server stored. PANELS pairs each panel's handle with the
 * content it shows, and two tests walk it in its fixed order.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Spinner;

import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.SettingFragment;
import app.com.rakhinsweets.utils.Const;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 7: the settings screen of a customer (menu, Settings). */
public class SettingsTest extends AccountSteps {

	/**
	 * Each row is {handle id, content id}, in this order: update profile, change password, contact
	 * us, about us. The shown array in the log-out test is indexed by this order, so reordering
	 * rows means reordering that array too.
	 */
	private static final int[][] PANELS = { { R.id.ex_updateprofile_handle, R.id.ex_updateprofile_content },
			{ R.id.ex_changePassword_handle, R.id.ex_changePassword_content },
			{ R.id.ex_ContactUs_handle, R.id.ex_ContactUs_content }, { R.id.ex_AboutUs_handle, R.id.ex_AboutUs_content } };

	/** A customer signed up in Pune (Maharashtra, India), with the settings open from the menu. */
	private HomeActivity settings() throws Exception {
		// The splash sync runs before sign-up and before HomeActivity opens, so both see the
		// synced catalogue.
		syncCatalogue();
		signUp("Asha Mehta", "9876500001", "asha@example.com", "asha@1", "India", "Maharashtra", "Pune");
		HomeActivity home = open(HomeActivity.class);
		// Fragment transactions from the menu are committed on the main looper, so idle() must run
		// before the content frame is checked.
		shadowOf(home).clickMenuItem(R.id.action_settings);
		idle();
		assertTrue(content(home) instanceof SettingFragment);
		return home;
	}

	/**
	 * performClick runs the listener at once, and idle() then runs whatever it posted, such as a
	 * panel toggle or a dialog.
	 */
	private static void tap(HomeActivity home, int view) {
		home.findViewById(view).performClick();
		idle();
	}

	/**
	 * String.valueOf turns an empty selection into "null" instead of throwing, so the assertion
	 * fails with a readable value.
	 */
	private static String chosen(HomeActivity home, int spinner) {
		return String.valueOf(((Spinner) home.findViewById(spinner)).getSelectedItem());
	}

	@Test
	public void thePanelsOpenAndClose() throws Exception {
		HomeActivity home = settings();
		for (int[] panel : PANELS) {
			// The row holding the handle (its parent) is what log-out hides. The content starts
			// GONE, and two taps on the handle open it and close it again.
			assertEquals(View.VISIBLE, ((View) home.findViewById(panel[0]).getParent()).getVisibility());
			assertEquals(View.GONE, home.findViewById(panel[1]).getVisibility());
			tap(home, panel[0]);
			assertEquals(View.VISIBLE, home.findViewById(panel[1]).getVisibility());
			tap(home, panel[0]);
			assertEquals(View.GONE, home.findViewById(panel[1]).getVisibility());
		}
	}

	@Test
	public void afterLogOutOnlyContactUsAndAboutUsShow() throws Exception {
		HomeActivity home = settings();
		// After log-out, reopening settings rebuilds the fragment for a guest.
		shadowOf(home).clickMenuItem(R.id.action_logout);
		shadowOf(home).clickMenuItem(R.id.action_settings);
		idle();

		// Aligned with PANELS: the profile and password rows are hidden, while contact us and
		// about us stay.
		int[] shown = { View.GONE, View.GONE, View.VISIBLE, View.VISIBLE };
		for (int i = 0; i < PANELS.length; i++) {
			assertEquals(shown[i], ((View) home.findViewById(PANELS[i][0]).getParent()).getVisibility());
		}
	}

	@Test
	public void updateProfileShowsTheStoredProfileAndStoresTheChanges() throws Exception {
		HomeActivity home = settings();
		tap(home, R.id.ex_updateprofile_handle);
		// The profile fields come prefilled with the values given at sign-up.
		assertEquals("Asha Mehta", text(home.findViewById(R.id.edit_setting_userName)));
		assertEquals("asha@example.com", text(home.findViewById(R.id.edit_setting_email)));
		assertEquals("9876500001", text(home.findViewById(R.id.edit_setting_phoneno)));
		assertEquals("India/Maharashtra/Pune", chosen(home, R.id.sp_setting_country) + "/"
				+ chosen(home, R.id.sp_setting_state) + "/" + chosen(home, R.id.sp_setting_City));

		type(home.findViewById(R.id.edit_setting_Address1), "4 Lake View");
		type(home.findViewById(R.id.edit_setting_area), "Andheri");
		type(home.findViewById(R.id.edit_setting_pincode), "400053");
		// Only the city changes, so the country and state keep their sign-up choices.
		choose((Spinner) home.findViewById(R.id.sp_setting_City), "Mumbai");
		tap(home, R.id.btn_setting_Update);

		assertEquals("Your Profile is Updated", toast());
		// The toast shows as soon as the reply arrives; idle() then lets the fragment finish what
		// the reply posted before the server data and the form are read.
		idle();
		JSONObject stored = account("asha@example.com");
		assertEquals("4 Lake View", stored.getString("address1"));
		assertEquals("Andheri", stored.getString("area"));
		assertEquals("400053", stored.getString("pincode"));
		// For the chosen country, state and city, the server stores the ids 1, 2 and 3, and the
		// city id 3 is also written to the CityId preference.
		assertEquals("1/2/3", stored.getString("countryId") + "/" + stored.getString("stateId") + "/"
				+ stored.getString("cityId"));
		assertEquals("3", pref(Const.CityId));
		// The form keeps the new values after the update rather than reverting to the old profile.
		assertEquals("Mumbai", chosen(home, R.id.sp_setting_City));
		assertEquals("400053", text(home.findViewById(R.id.edit_setting_pincode)));
	}

	@Test
	public void updateProfileMarksAMissingAddressAndSendsNothing() throws Exception {
		HomeActivity home = settings();
		tap(home, R.id.ex_updateprofile_handle);
		// Update is tapped with the address still empty. The field gets an error, and the server's
		// address1 stays empty, which shows no request went out.
		tap(home, R.id.btn_setting_Update);

		assertEquals("Please enter Address.",
				String.valueOf(error(home.findViewById(R.id.edit_setting_Address1))));
		assertEquals("", account("asha@example.com").getString("address1"));
	}

	@Test
	public void changePasswordChangesItOnlyWithTheRightOldOne() throws Exception {
		HomeActivity home = settings();
		tap(home, R.id.ex_changePassword_handle);
		type(home.findViewById(R.id.edit_setting_oldpw), "wrong");
		type(home.findViewById(R.id.edit_setting_newpw), "asha@2");
		tap(home, R.id.btn_setting_submit);
		// A wrong old password is refused in an alert titled "Setting", and the stored password
		// stays the sign-up one.
		AlertDialog refusal = alert("Setting");
		assertEquals("Your old password is incorrect.", message(refusal));
		// The alert's context must wrap the activity itself, since a dialog built on the
		// application context has no window to attach to.
		assertSame("a dialog needs its screen's window", home, ((ContextWrapper) refusal.getContext()).getBaseContext());
		assertEquals("asha@1", account("asha@example.com").getString("password"));

		// Only the old password is retyped; the new password typed earlier is still in its field.
		type(home.findViewById(R.id.edit_setting_oldpw), "asha@1");
		tap(home, R.id.btn_setting_submit);
		assertEquals("Your Password is Changed", toast());
		assertEquals("asha@2", account("asha@example.com").getString("password"));
		assertEquals("", text(home.findViewById(R.id.edit_setting_newpw)));
	}

	@Test
	public void aFailedReplyIsShownAsASettingAlert() throws Exception {
		HomeActivity home = settings();
		// Empty replies from both services make each process fail, and the screen shows the shared
		// FAILED text under the "Setting" title.
		shop.setReply("Changepassword", "");
		shop.setReply("ContactUs", "");
		tap(home, R.id.ex_changePassword_handle);
		type(home.findViewById(R.id.edit_setting_oldpw), "asha@1");
		type(home.findViewById(R.id.edit_setting_newpw), "asha@2");
		tap(home, R.id.btn_setting_submit);
		assertEquals(FAILED, message(alert("Setting")));

		// Clearing the recorded dialogs makes alert("Setting") wait for the contact-us alert
		// instead of returning the password alert again.
		ShadowAlertDialog.reset();
		tap(home, R.id.ex_ContactUs_handle);
		type(home.findViewById(R.id.edit_setting_name), "Asha");
		type(home.findViewById(R.id.edit_setting_Con_email), "asha@example.com");
		type(home.findViewById(R.id.edit_setting_message), "Do you deliver to Pune?");
		tap(home, R.id.btn_setting_Send);
		assertEquals(FAILED, message(alert("Setting")));
	}

	@Test
	public void contactUsSendsTheMessage() throws Exception {
		HomeActivity home = settings();
		tap(home, R.id.ex_ContactUs_handle);
		type(home.findViewById(R.id.edit_setting_name), "Asha");
		type(home.findViewById(R.id.edit_setting_Con_email), "asha@example.com");
		type(home.findViewById(R.id.edit_setting_message), "Do you deliver to Pune?");
		tap(home, R.id.btn_setting_Send);

		assertEquals("Your Message is Sent", toast());
		JSONArray messages = shop.data().getJSONArray("contactMessages");
		// Exactly one message is stored, which shows the send happened once. The message field is
		// cleared afterwards, while the name and e-mail fields are not checked.
		assertEquals(1, messages.length());
		assertEquals("Do you deliver to Pune?", messages.getJSONObject(0).getString("message"));
		assertEquals("asha@example.com", messages.getJSONObject(0).getString("email"));
		assertEquals("", text(home.findViewById(R.id.edit_setting_message)));
	}
}
