/*
 * Runs the settings screen, with three forms (profile update, password change and contact message)
 * held in expandable panels, plus an About Us panel. Each form's button validates its fields,
 * checks that the device is online, then starts a background process that reports back through the
 * shared handler. The handler shows a toast on success or an alert with the server's text
 * otherwise. Country, state and city spinners come from Citybll and are chained: choosing a
 * country rebuilds the state list, and choosing a state rebuilds the city list. The Select_*ID
 * fields keep the ids that the profile update sends.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.bll.Citybll;
import app.com.rakhinsweets.process.GetUserChangePasswordProcess;
import app.com.rakhinsweets.process.GetUserContactUsProcess;
import app.com.rakhinsweets.process.GetUserRagistrationProcess;
import app.com.rakhinsweets.uc.ExpandablePanel;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

import java.util.ArrayList;

/**
 * Handles clicks for the three submit buttons itself, so onClick routes them by view id.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

	/**
	 * Holds the application context, set in onCreateView. Pref, Citybll and toasts need it, so
	 * none of the helpers work before the view is created.
	 */
	Context mContext = null;

	/**
	 * Rows read from Citybll. Each is replaced on every rebuild of its spinner, and only the
	 * UserBean fields for that level are read.
	 */
	ArrayList<UserBean> CityList, countryList, stateList;
	Citybll citybll;
	/**
	 * Parallel lists filled in the same loop, so index i in a name list and index i in its id list
	 * describe the same row. The spinner position is used as that index.
	 */
	ArrayList<String> CountryID, CountryName, StateID, StateName, CityID,
			CityName;

	// initialize ui for update profile

	public Button btn_setting_Update = null;
	public EditText edit_setting_userName = null, edit_setting_phoneno = null,
			edit_setting_state = null, edit_setting_Address1 = null,
			edit_setting_area = null, edit_setting_city = null,
			edit_setting_country = null, edit_setting_email = null,
			edit_setting_pincode = null;
	public Spinner sp_setting_country = null, sp_setting_state = null,
			sp_setting_City = null;

	public ImageView img_setting_Address1 = null, img_setting_Address2 = null,
			img_setting_area = null, img_setting_city = null,
			img_setting_country = null, img_setting_email = null,
			img_setting_phoneno = null, img_setting_state = null,
			img_setting_userName = null, img_setting_pincode = null;
	// initialize Ui for Change password

	public EditText edit_setting_oldpw = null, edit_setting_newpw = null;
	public ImageView img_setting_oldpw = null, img_setting_newpw = null;
	public Button btn_setting_submit = null;
	// initialize ui for contact us

	public EditText edit_setting_name = null, edit_setting_Con_email = null,
			edit_setting_message = null;
	public ImageView img_setting_name = null, img_setting_Con_email = null,
			img_setting_message = null;
	public Button btn_setting_send = null;

	// arrow icons of the expandable panel headers
	ImageView img_setting_updateprofile, img_setting_changePassword,
			img_setting_ContactUs, img_setting_AboutUs;
	/**
	 * Ids sent with a profile update. They start at "1" and are overwritten only when a spinner
	 * reports a selection, so an empty state or city list leaves the previous value in place.
	 */
	String Select_CountryID = "1", Select_StateID = "1", Select_CityID = "1";

	// handles of the expandable panels

	LinearLayout update_view, change_paswrd_view, contact_us_view, about_us_view,Share_view;
	/**
	 * Sent as the last text argument of GetUserRagistrationProcess. Nothing in this class changes
	 * it from "0".
	 */
	String flag = "0";

	/**
	 * All three processes share this handler. arg1 of 1 selects the success branch, and what (1, 2
	 * or 3) says which form finished. Any other arg1 shows msg.obj as an alert.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String message = null;
			// On success only the finished form is cleared or refilled. The other panels keep what
			// the user typed.
			if (msg.arg1 == 1) {
				if (msg.what == 1) {
					message = "Your Profile is Updated";
					// Refills the profile fields from Pref, so the screen shows whatever the
					// stored profile now holds.
					initialization();
				} else if (msg.what == 2) {
					message = "Your Password is Changed";
					edit_setting_newpw.setText("");
					edit_setting_oldpw.setText("");
				} else if (msg.what == 3) {
					message = "Your Message is Sent";
					edit_setting_name.setText("");
					edit_setting_Con_email.setText("");
					edit_setting_message.setText("");

				}
				// If what is not 1, 2 or 3, message is still null when the toast is built.
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			} else {
				// This branch calls msg.obj.toString(), so a failure message must carry an object.
				Utils.showAlert(getActivity(), "Setting", msg.obj.toString());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater
				.inflate(R.layout.fragment_setting, container, false);
		// The application context serves toasts, preferences and Citybll. The spinner adapters and
		// the server's refusal alert use getActivity() instead.
		mContext = getActivity().getApplicationContext();
		// Must run before the listeners and spinners below, since they all use the views it looks
		// up.
		this.findViewById(view);

		btn_setting_send.setOnClickListener(this);
		btn_setting_submit.setOnClickListener(this);
		btn_setting_Update.setOnClickListener(this);
		// Order matters. spinnerCountry fills countryList, and spinnerState logs its size.
		// spinnerState then fills StateName, which the city step's stored-profile lookup sits
		// beside. The first build uses the default ids "1", before any spinner has reported a
		// selection.
		spinnerCountry();
		spinnerState(Select_CountryID);
		spinnerCity(Select_StateID);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Plays the button animation before the action runs, whether or not validation later
		// passes.
		WebInterface.animationButton(v);
		// Ids not listed here fall through and do nothing.
		switch (v.getId()) {
		case R.id.btn_setting_Update:
			SubmitRagistration();
			break;
		case R.id.btn_setting_submit:
			ChangePassword();
			break;
		case R.id.btn_setting_Send:
			SendMessage();
			break;
		}
	}

	// =============================================================================
	// Update Profile
	// =============================================================================

	public void SubmitRagistration() {

		// Stays empty unless a check fails. Each check is an else-if, so only the first failing
		// field gets an error mark. For example, a name of "Ann" with a blank e-mail sets "Please
		// enter e-mail." on the e-mail box and sends nothing.
		String error = "";

		// The name is trimmed before the check, so a name of only spaces counts as empty.
		if (edit_setting_userName.getText().toString().trim().equals("")) {
			error = "Please enter first name.";
			edit_setting_userName.setError(error);
		} else if (edit_setting_email.getText().toString().trim().equals("")) {
			error = "Please enter e-mail.";
			edit_setting_email.setError(error);
		} else if (!Utils.isEmailValid(edit_setting_email.getText().toString()
				.trim())) {
			error = "Please enter e-mail.";
			edit_setting_email.setError(error);
		} else if (edit_setting_phoneno.getText().toString().equals("")) {
			error = "Please enter phone.";
			edit_setting_phoneno.setError(error);

		} else if (edit_setting_Address1.getText().toString().equals("")) {
			error = "Please enter Address.";
			edit_setting_Address1.setError(error);

		} else if (edit_setting_area.getText().toString().equals("")) {
			error = "Please enter area.";
			edit_setting_area.setError(error);

		} else if (edit_setting_pincode.getText().toString().equals("")) {
			error = "Please enter pincode .";
			edit_setting_pincode.setError(error);

		}

		// The request goes out only when every check passed and the device is online. Otherwise
		// the user sees a short toast.
		if (error.toString().equals("")) {
			if (WebInterface.isOnline(mContext)) {

				// Sends the stored user id with the trimmed field values and the spinner-selected
				// city, state and country ids, in the order the process constructor expects. The
				// handler receives the result as what 1.
				new GetUserRagistrationProcess(getActivity(), Pref.getValue(
						mContext, Const.UserID, ""), edit_setting_userName
						.getText().toString().trim(), edit_setting_email
						.getText().toString().trim(), edit_setting_phoneno
						.getText().toString().trim(),
						edit_setting_Address1.getText().toString()
								.trim(),
						edit_setting_area.getText().toString().trim(),
						Select_CityID, Select_StateID, Select_CountryID,
						edit_setting_pincode.getText().toString().trim(), flag,
						handler).execute();
			} else {
				Toast.makeText(mContext, "Internet Connetion not availabel ",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	// =============================================================================
	// Change Password
	// =============================================================================

	private void ChangePassword() {
		// Only the first empty password field gets an error mark. Neither field is trimmed for
		// this check.
		String error = "";
		if (edit_setting_oldpw.getText().toString().equals("")) {
			error = "Please enter Old Password.";
			edit_setting_oldpw.setError(error);

		} else if (edit_setting_newpw.getText().toString().equals("")) {
			error = "Please enter New Password.";
			edit_setting_newpw.setError(error);
		}

		if (error.toString().equals("")) {
			if (WebInterface.isOnline(mContext)) {

				// The constructor takes the handler second, and the new password before the old
				// one. Both are trimmed before sending.
				new GetUserChangePasswordProcess(getActivity(), handler,
						Pref.getValue(mContext, Const.UserID, ""),
						edit_setting_newpw.getText().toString().trim(),
						edit_setting_oldpw.getText().toString().trim())
						.execute();
			} else {
				Toast.makeText(mContext, "Internet Connetion not availabel ",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// =============================================================================
	// Send Message
	// =============================================================================

	private void SendMessage() {
		// The same first-failure pattern as the other forms. A blank contact e-mail sets the error
		// text without marking the field.
		String error = "";
		if (edit_setting_name.getText().toString().equals("")) {
			error = "Please enter Name.";
			edit_setting_name.setError(error);

		} else if (edit_setting_Con_email.getText().toString().trim()
				.equals("")) {
			error = "e-mail are not blank.";

		} else if (!Utils.isEmailValid(edit_setting_Con_email.getText()
				.toString().trim())) {
			error = "Please enter e-mail.";
			edit_setting_Con_email.setError(error);
		} else if (edit_setting_message.getText().toString().equals("")) {
			error = "Please enter Message.";
			edit_setting_message.setError(error);

		}
		if (error.toString().equals("")) {
			if (WebInterface.isOnline(mContext)) {

				// A contact message carries no user id, so this form works without a login. Its
				// result comes back as what 3.
				new GetUserContactUsProcess(getActivity(),
						edit_setting_name.getText().toString().trim(),
						edit_setting_Con_email.getText().toString().trim(),
						edit_setting_message.getText().toString().trim(),
						handler).execute();
			} else {
				Toast.makeText(mContext, "Internet Connetion not availabel ",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// =============================================================================
	// Initialization
	// =============================================================================

	public void initialization() {
		// Pref keeps the literal text "null" for missing profile values, so those are skipped and
		// the field keeps its current text.
		if (!Pref.getValue(mContext, Const.UserName, "").equals("null")) {

			edit_setting_userName.setText(Pref
					.getValue(mContext, Const.UserName, ""));
		}
		if (!Pref.getValue(mContext, Const.Email, "").equals("null")) {
			edit_setting_email.setText(Pref.getValue(mContext, Const.Email, ""));
		}
		if (!Pref.getValue(mContext, Const.PhoneNo, "").equals("null")) {
			edit_setting_phoneno.setText(Pref.getValue(mContext,
					Const.PhoneNo, ""));

		}
		if (!Pref.getValue(mContext, Const.Adress1, "").equals("null")) {

			edit_setting_Address1.setText(Pref.getValue(mContext,
					Const.Adress1, ""));

		}

		if (!Pref.getValue(mContext, Const.Area, "").equals("null")) {
			edit_setting_area.setText(Pref.getValue(mContext, Const.Area, ""));

		}
		// A diagnostic only. Country() runs a Citybll lookup just to build the log text.
		Log.e("Country", ""
				+ Country(Pref.getValue(mContext, Const.CountryId, "")));
		// A stored country id is turned into its name, then Utils.getIndex finds that name's
		// position in CountryName for the spinner.
		if (!Pref.getValue(mContext, Const.CountryId, "").equals("")) {
			sp_setting_country
					.setSelection(Utils.getIndex(sp_setting_country,
							CountryName, Country(Pref.getValue(mContext,
									Const.CountryId, ""))));
			Log.e("State", ""
					+ State(Pref.getValue(mContext, Const.StateId, "")));
		} else {
			// With no stored country, the current Select_CountryID value is looked up in the same
			// name list instead.
			sp_setting_country.setSelection(Utils.getIndex(sp_setting_country,
					CountryName, Select_CountryID));
		}
		// The state spinner follows the same pattern as the country spinner, using StateName as it
		// was last built by spinnerState.
		if (!Pref.getValue(mContext, Const.StateId, "").equals("")) {
			sp_setting_state.setSelection(Utils.getIndex(sp_setting_state,
					StateName, State(Pref.getValue(mContext, Const.StateId, ""))));
			Log.e("City",
					""
							+ City(Pref
									.getValue(mContext, Const.CityId, "")));
		} else {
			sp_setting_state.setSelection(Utils.getIndex(sp_setting_state,
					StateName, Select_StateID));
		}
		// The pincode is filled only when a city id is stored. Otherwise the pincode box keeps its
		// text.
		if (!Pref.getValue(mContext, Const.CityId, "").equals("")) {
			sp_setting_City.setSelection(Utils.getIndex(sp_setting_City,
					CityName, City(Pref.getValue(mContext, Const.CityId, ""))));
			edit_setting_pincode.setText(Pref
					.getValue(mContext, Const.Pincode, ""));
		} else {
			sp_setting_City.setSelection(Utils.getIndex(sp_setting_City,
					CityName, Select_CityID));
		}

	}

	/**
	 * Each of these three helpers builds a new Citybll on the application context, replaces the
	 * citybll field, and returns the name Citybll gives for the id.
	 */
	public String Country(String CountryID) {
		citybll = new Citybll(mContext);
		String countryText = citybll.SelectCountryByID(CountryID);
		return countryText;
	}

	public String State(String StateID) {
		// Returns the state name for the id. initialization and spinnerState pass the result to
		// Utils.getIndex.
		citybll = new Citybll(mContext);
		return citybll.SelectStateByID(StateID);
	}

	/**
	 * Returns the city name for the id. spinnerCity uses it to preselect the stored city.
	 */
	public String City(String CityID) {
		citybll = new Citybll(mContext);
		return citybll.SelectCityByID(CityID);
	}

	private void findViewById(View view) {
		// initialize ui for update profile

		img_setting_updateprofile = (ImageView) view
				.findViewById(R.id.img_setting_updateprofile);
		img_setting_changePassword = (ImageView) view
				.findViewById(R.id.img_setting_changePassword);
		img_setting_ContactUs = (ImageView) view
				.findViewById(R.id.img_setting_ContactUs);
		img_setting_AboutUs = (ImageView) view
				.findViewById(R.id.img_setting_AboutUs);

		// Tints the four header arrows white. The arrow images themselves are set further down.
		img_setting_updateprofile.setColorFilter(getResources().getColor(
				R.color.white));
		img_setting_changePassword.setColorFilter(getResources().getColor(
				R.color.white));
		img_setting_ContactUs.setColorFilter(getResources().getColor(
				R.color.white));
		img_setting_AboutUs.setColorFilter(getResources().getColor(
				R.color.white));

		btn_setting_Update = (Button) view.findViewById(R.id.btn_setting_Update);
		edit_setting_userName = (EditText) view
				.findViewById(R.id.edit_setting_userName);
		edit_setting_phoneno = (EditText) view
				.findViewById(R.id.edit_setting_phoneno);
		edit_setting_state = (EditText) view
				.findViewById(R.id.edit_setting_state);
		edit_setting_Address1 = (EditText) view
				.findViewById(R.id.edit_setting_Address1);
		edit_setting_area = (EditText) view
				.findViewById(R.id.edit_setting_area);
		edit_setting_city = (EditText) view
				.findViewById(R.id.edit_setting_city);
		edit_setting_country = (EditText) view
				.findViewById(R.id.edit_setting_country);
		edit_setting_email = (EditText) view
				.findViewById(R.id.edit_setting_email);
		edit_setting_pincode = (EditText) view
				.findViewById(R.id.edit_setting_pincode);
		sp_setting_country = (Spinner) view
				.findViewById(R.id.sp_setting_country);
		sp_setting_state = (Spinner) view.findViewById(R.id.sp_setting_state);
		sp_setting_City = (Spinner) view.findViewById(R.id.sp_setting_City);
		img_setting_Address1 = (ImageView) view
				.findViewById(R.id.img_setting_Address1);
		img_setting_Address2 = (ImageView) view
				.findViewById(R.id.img_setting_Address2);
		img_setting_area = (ImageView) view
				.findViewById(R.id.img_setting_area);
		img_setting_city = (ImageView) view
				.findViewById(R.id.img_setting_city);
		img_setting_country = (ImageView) view
				.findViewById(R.id.img_setting_country);
		img_setting_email = (ImageView) view
				.findViewById(R.id.img_setting_email);
		img_setting_phoneno = (ImageView) view
				.findViewById(R.id.img_setting_phoneno);
		img_setting_state = (ImageView) view
				.findViewById(R.id.img_setting_state);
		img_setting_userName = (ImageView) view
				.findViewById(R.id.img_setting_userName);
		img_setting_pincode = (ImageView) view
				.findViewById(R.id.img_setting_pincode);

		//
		// Initialization for change password
		//
		btn_setting_submit = (Button) view
				.findViewById(R.id.btn_setting_submit);
		edit_setting_oldpw = (EditText) view
				.findViewById(R.id.edit_setting_oldpw);
		edit_setting_newpw = (EditText) view
				.findViewById(R.id.edit_setting_newpw);
		// Both password icons are looked up by the same id as the user-name icon.
		img_setting_oldpw = (ImageView) view
				.findViewById(R.id.img_setting_userName);
		img_setting_newpw = (ImageView) view
				.findViewById(R.id.img_setting_userName);

		// initialization for contact us

		btn_setting_send = (Button) view.findViewById(R.id.btn_setting_Send);
		edit_setting_name = (EditText) view
				.findViewById(R.id.edit_setting_name);
		edit_setting_Con_email = (EditText) view
				.findViewById(R.id.edit_setting_Con_email);
		edit_setting_message = (EditText) view
				.findViewById(R.id.edit_setting_message);
		img_setting_name = (ImageView) view.findViewById(R.id.img_setting_name);
		img_setting_Con_email = (ImageView) view
				.findViewById(R.id.img_setting_Con_email);
		img_setting_message = (ImageView) view
				.findViewById(R.id.img_setting_message);
		//
		// Height And Width for Update Profile
		//
		btn_setting_Update.getLayoutParams().width = Const.width * 60 / 100;
		// Fields and buttons are sized from the screen: width is 60% of Const.width and height is
		// 6% of Const.height. Multiplying before dividing keeps the integer math close. For
		// example, 1080 by 1920 gives 1080*60/100 = 648 wide and 1920*6/100 = 115 tall.
		btn_setting_Update.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_userName.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_userName.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_phoneno.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_phoneno.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_state.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_state.getLayoutParams().height = Const.height * 6 / 100;
		// Address1 gets only a width here, so its height comes from the layout file. The message
		// box further down is handled the same way.
		edit_setting_Address1.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_area.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_area.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_city.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_city.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_country.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_country.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_pincode.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_pincode.getLayoutParams().height = Const.height * 6 / 100;
		sp_setting_country.getLayoutParams().width = Const.width * 60 / 100;
		sp_setting_country.getLayoutParams().height = Const.height * 6 / 100;
		sp_setting_state.getLayoutParams().width = Const.width * 60 / 100;
		sp_setting_state.getLayoutParams().height = Const.height * 6 / 100;

		sp_setting_City.getLayoutParams().width = Const.width * 60 / 100;
		sp_setting_City.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_email.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_email.getLayoutParams().height = Const.height * 6 / 100;
		// Icons are square, with both sides taken from 6% of the screen height, so they match the
		// field height above.
		img_setting_Address1.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_Address1.getLayoutParams().width = Const.height * 6 / 100;
		img_setting_area.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_area.getLayoutParams().width = Const.height * 6 / 100;
		img_setting_city.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_city.getLayoutParams().width = Const.height * 6 / 100;
		img_setting_country.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_country.getLayoutParams().width = Const.height * 6 / 100;
		img_setting_email.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_email.getLayoutParams().width = Const.height * 6 / 100;
		img_setting_phoneno.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_phoneno.getLayoutParams().width = Const.height * 6 / 100;
		img_setting_userName.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_userName.getLayoutParams().width = Const.height * 6 / 100;
		img_setting_state.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_state.getLayoutParams().width = Const.height * 6 / 100;
		img_setting_pincode.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_pincode.getLayoutParams().width = Const.height * 6 / 100;
		//
		// HEIGHT AND WIDTH FOR CHANGE PASSWORD
		//
		btn_setting_submit.getLayoutParams().width = Const.width * 60 / 100;
		// The change-password controls use the same 60% width and 6% height rule as the profile
		// form.
		btn_setting_submit.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_oldpw.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_oldpw.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_newpw.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_newpw.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_oldpw.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_oldpw.getLayoutParams().width = Const.height * 6 / 100;
		img_setting_newpw.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_newpw.getLayoutParams().width = Const.height * 6 / 100;

		btn_setting_send.getLayoutParams().width = Const.width * 60 / 100;
		btn_setting_send.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_name.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_name.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_Con_email.getLayoutParams().width = Const.width * 60 / 100;
		edit_setting_Con_email.getLayoutParams().height = Const.height * 6 / 100;
		edit_setting_message.getLayoutParams().width = Const.width * 60 / 100;
		img_setting_name.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_name.getLayoutParams().width = Const.height * 6 / 100;
		img_setting_Con_email.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_Con_email.getLayoutParams().width = Const.height * 6 / 100;

		img_setting_message.getLayoutParams().height = Const.height * 6 / 100;
		img_setting_message.getLayoutParams().width = Const.height * 6 / 100;

		// Every panel starts with a down arrow. The expand listeners below switch it to up and
		// back.
		img_setting_updateprofile.setImageResource(R.drawable.arrow_down);
		img_setting_changePassword.setImageResource(R.drawable.arrow_down);
		img_setting_ContactUs.setImageResource(R.drawable.arrow_down);
		img_setting_AboutUs.setImageResource(R.drawable.arrow_down);

		ExpandablePanel ex_updateprofile = (ExpandablePanel) view
				.findViewById(R.id.ex_updateprofile);
		ExpandablePanel ex_changePassword = (ExpandablePanel) view
				.findViewById(R.id.ex_changePassword);
		ExpandablePanel ex_ContactUs = (ExpandablePanel) view
				.findViewById(R.id.ex_ContactUs);
		ExpandablePanel ex_AboutUs = (ExpandablePanel) view
				.findViewById(R.id.ex_AboutUs);
		// The profile and password panels are shown only when IS_LOGIN is "1". Contact Us and
		// About Us stay visible for everyone.
		if (!Pref.getValue(mContext, Const.IS_LOGIN, "").equals("1")) {
			ex_updateprofile.setVisibility(View.GONE);
			ex_changePassword.setVisibility(View.GONE);
		} else {
			ex_updateprofile.setVisibility(View.VISIBLE);
			ex_changePassword.setVisibility(View.VISIBLE);
		}
		// Each panel listener records the header view and swaps its arrow icon.
		ex_updateprofile.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
			@Override
			public void onCollapse(View handle, View content) {
				LinearLayout ll = (LinearLayout) handle;
				update_view = ll;
				img_setting_updateprofile
						.setImageResource(R.drawable.arrow_down);
				// The profile panel refills its fields from Pref on both collapse and expand, so
				// unsaved edits are replaced by the stored profile.
				initialization();

			}

			@Override
			public void onExpand(View handle, View content) {
				LinearLayout ll = (LinearLayout) handle;
				update_view = ll;
				img_setting_updateprofile.setImageResource(R.drawable.arrow_up);
				initialization();
			}

		});
		// The password panel only swaps its arrow. Its fields are cleared by the handler after a
		// successful change.
		ex_changePassword.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
			@Override
			public void onCollapse(View handle, View content) {
				LinearLayout ll = (LinearLayout) handle;
				change_paswrd_view = ll;
				img_setting_changePassword
						.setImageResource(R.drawable.arrow_down);
			}

			@Override
			public void onExpand(View handle, View content) {
				LinearLayout ll = (LinearLayout) handle;
				change_paswrd_view = ll;
				img_setting_changePassword.setImageResource(R.drawable.arrow_up);
			}

		});
		// The Contact Us panel only swaps its arrow and records its header view.
		ex_ContactUs.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
			@Override
			public void onCollapse(View handle, View content) {
				LinearLayout ll = (LinearLayout) handle;
				contact_us_view = ll;
				img_setting_ContactUs.setImageResource(R.drawable.arrow_down);
			}

			@Override
			public void onExpand(View handle, View content) {
				LinearLayout ll = (LinearLayout) handle;
				contact_us_view = ll;
				img_setting_ContactUs.setImageResource(R.drawable.arrow_up);

			}

		});
		// The About Us panel has no form. Its listener just swaps the arrow and records the header
		// view.
		ex_AboutUs.setOnExpandListener(new ExpandablePanel.OnExpandListener() {

			@Override
			public void onCollapse(View handle, View content) {
				LinearLayout ll = (LinearLayout) handle;
				about_us_view = ll;
				img_setting_AboutUs.setImageResource(R.drawable.arrow_down);
			}

			@Override
			public void onExpand(View handle, View content) {
				LinearLayout ll = (LinearLayout) handle;
				about_us_view = ll;
				img_setting_AboutUs.setImageResource(R.drawable.arrow_up);

			}

		});
	}

	// =============================================================================
	// Spinner for Country
	// =============================================================================

	public void spinnerCountry() {
		// Fresh lists on every call, so the adapter and listener never see rows left over from an
		// earlier build.
		CountryID = new ArrayList<String>();
		CountryName = new ArrayList<String>();
		citybll = new Citybll(mContext);
		countryList = citybll.SelectAllCountry();
		Log.e("countryList", "" + countryList.size());
		// An empty result leaves both lists empty and gives the spinner nothing to select.
		if (countryList != null && countryList.size() > 0) {
			for (int i = 0; i < countryList.size(); i++) {
				UserBean userBean = countryList.get(i);
				CountryName.add(userBean.CountryName);
				CountryID.add(userBean.Country_Id);
			}
		}
		// The adapter uses the activity context because it inflates the row layout with the
		// activity's theme.
		ArrayAdapter<String> adapter_Country = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, CountryName);
		sp_setting_country.setAdapter(adapter_Country);
		// The listener reads the CountryID field when it fires, so it always indexes the list
		// built by the latest call.
		sp_setting_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the spinner position to its id through the parallel list, then rebuilds
				// states for that country. That rebuild in turn rebuilds the cities.
				Select_CountryID = CountryID.get(position);
				spinnerState(Select_CountryID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	// =============================================================================
	// Spinner for State
	// =============================================================================

	public void spinnerState(String Select_CountryID) {
		// Here the parameter Select_CountryID hides the field of the same name. The query uses the
		// parameter, and the field is left unchanged.
		StateID = new ArrayList<String>();
		StateName = new ArrayList<String>();
		citybll = new Citybll(mContext);
		// Loads only the states of the given country. Their order sets the spinner positions used
		// by StateID.
		stateList = citybll.SelectAllState(Select_CountryID);
		Log.e("stateList", "" + countryList.size());
		// With no states, the spinner is empty and Select_StateID keeps whatever value it had
		// before.
		if (stateList != null && stateList.size() > 0) {
			for (int i = 0; i < stateList.size(); i++) {
				UserBean userBean = stateList.get(i);
				StateName.add(userBean.StateName);
				StateID.add(userBean.State_Id);
			}
		}
		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, StateName);
		// Setting a new adapter replaces the previous state list, so a stale state from the old
		// country is no longer offered.
		sp_setting_state.setAdapter(adapter_state);
		// A new list starts at the stored profile's state when it holds it.
		sp_setting_state.setSelection(Utils.getIndex(sp_setting_state, StateName,
				State(Pref.getValue(mContext, Const.StateId, ""))));
		// Selecting a state writes the Select_StateID field and rebuilds the city list for that
		// state.
		sp_setting_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is valid for StateID because both lists were filled together from
				// stateList.
				Select_StateID = StateID.get(position);
				spinnerCity(Select_StateID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	// =============================================================================
	// Spinner for City
	// =============================================================================

	public void spinnerCity(String Select_StateID) {
		// Here the parameter Select_StateID hides the field. The query uses the parameter, and the
		// field is written only by the state listener.
		CityID = new ArrayList<String>();
		CityName = new ArrayList<String>();
		citybll = new Citybll(mContext);
		// Loads the cities of the given state. The Log line below calls size() on the result.
		CityList = citybll.SelectAllCity(Select_StateID);
		Log.e("CityList", "" + CityList.size());
		if (CityList != null && CityList.size() > 0) {
			for (int i = 0; i < CityList.size(); i++) {
				UserBean userBean = CityList.get(i);
				CityName.add(userBean.CityName);
				CityID.add(userBean.City_Id);
			}
		}
		ArrayAdapter<String> adapter_City = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, CityName);
		sp_setting_City.setAdapter(adapter_City);
		// Preselects the stored profile's city by name when it appears in the new list.
		sp_setting_City.setSelection(Utils.getIndex(sp_setting_City, CityName,
				City(Pref.getValue(mContext, Const.CityId, ""))));
		// The city listener only records the id. No further level depends on it.
		sp_setting_City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The city id that SubmitRagistration sends is whatever this listener last set, or
				// "1" if it never fired.
				Select_CityID = CityID.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// UserType decides which menu items show. "C", "A" and "SA" count as logged in, and any
		// other value, including empty, as logged out.
		String UserType = Pref.getValue(getActivity().getApplicationContext(),
				Const.UserType, "");
		MenuItem action_login = menu.findItem(R.id.action_login);
		MenuItem action_loginOut = menu.findItem(R.id.action_logout);
		MenuItem action_couponCode = menu.findItem(R.id.action_couponcode);
		MenuItem action_OrderHistory = menu.findItem(R.id.action_orderhistory);
		MenuItem action_settings = menu.findItem(R.id.action_settings);
		MenuItem action_OrderTracking = menu.findItem(R.id.action_Ordertracking);

		// Logged-in users get logout instead of login. Only "C" also gets coupons, order history,
		// settings and order tracking.
		if (UserType.equals("C") || UserType.equals("A")
				|| UserType.equals("SA")) {
			action_login.setVisible(false);
			action_loginOut.setVisible(true);
			// "A" and "SA" take the else branch, which hides all four of these items.
			if (UserType.equals("C")) {
				action_couponCode.setVisible(true);
				action_OrderHistory.setVisible(true);
				action_settings.setVisible(true);
				action_OrderTracking.setVisible(true);
			} else {
				action_settings.setVisible(false);
				action_couponCode.setVisible(false);
				action_OrderHistory.setVisible(false);
				action_OrderTracking.setVisible(false);
			}
		} else {
			// The logged-out branch hides coupons, history and settings, and leaves order tracking
			// as the menu already had it.
			action_login.setVisible(true);
			action_loginOut.setVisible(false);
			action_couponCode.setVisible(false);
			action_OrderHistory.setVisible(false);
			action_settings.setVisible(false);
		}

	}
}
