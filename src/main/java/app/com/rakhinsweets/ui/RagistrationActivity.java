/*
 * Builds a customer sign-up screen. It sizes each view as a fraction of the screen size held in
 * Const, fills three linked country, state and city spinners from Citybll, and on the submit
 * button validates the form and starts GetUserRagistrationProcess. The spinner listeners keep the
 * Select_*ID fields current, and those IDs are what the request carries. The process answers
 * through the handler field: arg1 of 1 shows a confirmation dialog that marks the user logged in
 * and leaves the screen, and any other value shows its text in a plain alert. The back key opens
 * Main_screenActivity instead of taking the default back step.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.bll.Citybll;
import app.com.rakhinsweets.process.GetUserRagistrationProcess;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

import java.util.ArrayList;

/**
 * Silences the lint warning about the anonymous Handler subclass below, which keeps an implicit
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class RagistrationActivity extends FragmentActivity {

	public LinearLayout ll_reg_header = null;
	public Button btn_reg_signIn = null;
	/**
	 * SubmitRagistration reads these as trimmed text, except the first password emptiness check,
	 * which tests the raw text.
	 */
	public EditText edit_reg_userName = null, edit_reg_email = null,
			edit_reg_password = null, edit_reg_re_password = null,
			edit_reg_phoneno = null;

	public ImageView  img_reg_userName = null,
			img_reg_phoneno = null, img_reg_email = null,
			img_reg_password = null, img_reg_re_password = null,img_city = null,
			img_country = null,img_state = null,img_state_arrow = null
			,img_city_arrow = null,img_country_arrow = null;

	public Spinner sp_setting_country,sp_setting_state,sp_setting_City;

	public FrameLayout fl_city,fl_country,fl_state;

	/**
	 * android_id is read from Settings.Secure in onCreate and sent with the registration. UserType
	 * is read again from Pref when the result arrives.
	 */
	public String android_id = null, UserType;
	static public InputMethodManager objInputMethodManager;
	ActionBar actionBar;
	/**
	 * Replaced by a fresh Citybll query each time the matching spinner is rebuilt.
	 */
	ArrayList<UserBean> countryList,stateList,CityList;
	Citybll citybll;
	/**
	 * The IDs start at "1". The first state and city loads use these defaults, and they are also
	 * what gets sent if no selection event replaces them. The names are set only by the listeners
	 * and stay null until then.
	 */
	String Select_CountryID = "1",Select_StateID = "1",Select_CityID = "1",Select_City,Select_Country,Select_State;
	/**
	 * Parallel lists: index i of an ID list, index i of its name list and spinner position i all
	 * refer to the same row, and the listeners depend on that.
	 */
	ArrayList<String> CountryID,CountryName,StateID,StateName,CityID,CityName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		actionBar = getActionBar();
		actionBar.hide();
		objInputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Keeps the keyboard closed when the screen opens, so the form is visible first.
		getWindow().setSoftInputMode(
	            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Calls this class's no-argument method, not the platform lookup. It binds the views,
		// resizes them and loads all three spinners, so it must run after setContentView.
		findViewById();
		android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		UserType = Pref.getValue(RagistrationActivity.this, Const.UserType,
				"");
		// Animates the pressed button, then runs validation, which sends the request only when
		// every check passes.
		btn_reg_signIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				WebInterface.animationButton(view);
				SubmitRagistration();
			}
		});
	}

	/**
	 * Binds every view, then overwrites its layout size. Text fields, the button and the frame
	 * layouts are 60% of Const.width wide and 6% of Const.height tall. Icons are square at 6% of
	 * Const.height on both sides. Spinners are 63% wide and 8% tall. For example, with
	 * Const.height at 1000 an icon is 60 by 60, because the multiply comes before the integer
	 * divide.
	 */
	public void findViewById() {

		ll_reg_header = (LinearLayout) findViewById(R.id.ll_reg_header);
		btn_reg_signIn = (Button) findViewById(R.id.btn_reg_signIn);
		edit_reg_userName = (EditText) findViewById(R.id.edit_reg_userName);
		edit_reg_phoneno = (EditText) findViewById(R.id.edit_reg_phoneno);
		edit_reg_email = (EditText) findViewById(R.id.edit_reg_email);
		edit_reg_password = (EditText) findViewById(R.id.edit_reg_password);
		edit_reg_re_password = (EditText) findViewById(R.id.edit_reg_re_password);
		
		sp_setting_country = (Spinner) findViewById(R.id.sp_country);
		sp_setting_state = (Spinner) findViewById(R.id.sp_state);
		sp_setting_City = (Spinner) findViewById(R.id.sp_City);
		
		img_city = (ImageView) findViewById(R.id.img_city);
		img_country = (ImageView) findViewById(R.id.img_country);
		img_state = (ImageView) findViewById(R.id.img_state);
		img_city = (ImageView) findViewById(R.id.img_city);
		img_country = (ImageView) findViewById(R.id.img_country);
		img_state = (ImageView) findViewById(R.id.img_state);
		
		fl_city = (FrameLayout) findViewById(R.id.fl_city);
		fl_state = (FrameLayout) findViewById(R.id.fl_state);
		fl_country = (FrameLayout) findViewById(R.id.fl_country);
		
		img_state_arrow = (ImageView) findViewById(R.id.img_state_arrow);
		img_city_arrow = (ImageView) findViewById(R.id.img_City_arrow);
		img_country_arrow = (ImageView) findViewById(R.id.img_country_arrow);
		
		img_reg_userName = (ImageView) findViewById(R.id.img_reg_userName);
		img_reg_phoneno = (ImageView) findViewById(R.id.img_reg_phoneno);
		img_reg_email = (ImageView) findViewById(R.id.img_reg_email);
		img_reg_password = (ImageView) findViewById(R.id.img_reg_password);
		img_reg_re_password = (ImageView) findViewById(R.id.img_reg_re_password);


		// Editing the params in place takes effect without requestLayout because this runs inside
		// onCreate, before the first layout pass.
		ll_reg_header.getLayoutParams().height = Const.height * 8 / 100;
		edit_reg_userName.getLayoutParams().width = Const.width * 60 / 100;
		edit_reg_userName.getLayoutParams().height = Const.height * 6 / 100;

		edit_reg_phoneno.getLayoutParams().width = Const.width * 60 / 100;
		edit_reg_phoneno.getLayoutParams().height = Const.height * 6 / 100;

		edit_reg_re_password.getLayoutParams().width = Const.width * 60 / 100;
		edit_reg_re_password.getLayoutParams().height = Const.height * 6 / 100;

		edit_reg_email.getLayoutParams().width = Const.width * 60 / 100;
		edit_reg_email.getLayoutParams().height = Const.height * 6 / 100;

		edit_reg_password.getLayoutParams().width = Const.width * 60 / 100;
		edit_reg_password.getLayoutParams().height = Const.height * 6 / 100;
		
		img_city.getLayoutParams().height = Const.height * 6 / 100;
		img_city.getLayoutParams().width = Const.height * 6 / 100;
		
		img_country.getLayoutParams().height = Const.height * 6 / 100;
		img_country.getLayoutParams().width = Const.height * 6 / 100;
		
		img_state.getLayoutParams().height = Const.height * 6 / 100;
		img_state.getLayoutParams().width = Const.height * 6 / 100;
		
		img_city_arrow.getLayoutParams().height = Const.height * 6 / 100;
		img_city_arrow.getLayoutParams().width = Const.height * 6 / 100;
		
		img_country_arrow.getLayoutParams().height = Const.height * 6 / 100;
		img_country_arrow.getLayoutParams().width = Const.height * 6 / 100;
		
		img_state_arrow.getLayoutParams().height = Const.height * 6 / 100;
		img_state_arrow.getLayoutParams().width = Const.height * 6 / 100;
		
		
		btn_reg_signIn.getLayoutParams().width = Const.width * 60 / 100;
		btn_reg_signIn.getLayoutParams().height = Const.height * 6 / 100;
		
		img_reg_userName.getLayoutParams().height = Const.height * 6 / 100;
		img_reg_userName.getLayoutParams().width = Const.height * 6 / 100;
		
		img_reg_email.getLayoutParams().height = Const.height * 6 / 100;
		img_reg_email.getLayoutParams().width = Const.height * 6 / 100;
		
		img_reg_phoneno.getLayoutParams().height = Const.height * 6 / 100;
		img_reg_phoneno.getLayoutParams().width = Const.height * 6 / 100;
		
		img_reg_password.getLayoutParams().height = Const.height * 6 / 100;
		img_reg_password.getLayoutParams().width = Const.height * 6 / 100;
		
		img_reg_re_password.getLayoutParams().height = Const.height * 6 / 100;
		img_reg_re_password.getLayoutParams().width = Const.height * 6 / 100;
		
		sp_setting_country.getLayoutParams().width = Const.width * 63 / 100;
		sp_setting_country.getLayoutParams().height = Const.height * 8 / 100;
		
		sp_setting_state.getLayoutParams().width = Const.width * 63 / 100;
		sp_setting_state.getLayoutParams().height = Const.height * 8 / 100;
		
		sp_setting_City.getLayoutParams().width = Const.width * 63 / 100;
		sp_setting_City.getLayoutParams().height = Const.height * 8 / 100;
		
		fl_city.getLayoutParams().width = Const.width * 60 / 100;
		fl_city.getLayoutParams().height = Const.height * 6 / 100;
		
		fl_state.getLayoutParams().width = Const.width * 60 / 100;
		fl_state.getLayoutParams().height = Const.height * 6 / 100;
		
		fl_country.getLayoutParams().width = Const.width * 60 / 100;
		fl_country.getLayoutParams().height = Const.height * 6 / 100;
		
		// The first loads use the default IDs "1". After that, the spinner listeners rebuild the
		// lower spinners whenever a selection is reported.
		spinnerCountry();
		spinnerState(Select_CountryID);
		spinnerCity(Select_StateID);

	}

	/**
	 * Built in a field initialiser on the main thread, so handleMessage runs on the UI thread and
	 * can show dialogs. arg1 of 1 is the success path. Both branches turn msg.obj into the message
	 * text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.arg1 == 1) {
				// Read again here rather than reusing the onCreate value, so a UserType stored
				// after the screen opened is the one used for routing.
				UserType = Pref.getValue(RagistrationActivity.this, Const.UserType,
						"");

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						RagistrationActivity.this);
				// set title
				alertDialogBuilder.setTitle("Registration");
				// set dialog message
				alertDialogBuilder
						.setMessage(msg.obj.toString())
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Stores the logged-in flag before routing, so the next
										// screen already sees it.
										Pref.setValue(
												RagistrationActivity.this,
												Const.IS_LOGIN, "1");
										dialog.cancel();

										Pref.getValue(
												RagistrationActivity.this,
												Const.IS_LOGIN, "0");
										// Only "C" opens HomeActivity. "A", "SA" and any other
										// value just close this screen.
										if (UserType.equals("A")) {
											// no screen is opened for this user type
										} else if (UserType.equals("SA")) {
											// no screen is opened for this user type
										} else if (UserType.equals("C")) {
											startActivity(new Intent(
													RagistrationActivity.this,
													HomeActivity.class));
										}
										
										// Sets the slide for this exit and for the HomeActivity
										// start in the "C" case.
										overridePendingTransition(
												R.anim.right_in,
												R.anim.left_out);
										finish();

									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show it
				alertDialog.show();
			} else {

				// Any arg1 other than 1 shows the text in an alert and leaves the form open so the
				// user can correct it.
				Utils.showAlert(RagistrationActivity.this, "Registration",
						msg.obj.toString());
			}
		}
	};

	/**
	 * Checks the fields in a fixed order and stops at the first problem, marking that field with
	 * setError. The request is sent only when err stays empty. For example, a filled name with a
	 * blank phone sets "Please enter mobile number." on the phone field and sends nothing. The
	 * request carries the trimmed text, android_id, the currently selected city, state and country
	 * IDs, the handler for the reply, and the fixed user type "C".
	 */
	public void SubmitRagistration() {
		String err = "";
		if (edit_reg_userName.getText().toString().trim().equals("")) {
			err = "Please enter Name.";
			edit_reg_userName.setError(err);
		} else if (edit_reg_phoneno.getText().toString().trim().equals("")) {
			err = "Please enter mobile number.";
			edit_reg_phoneno.setError(err);
		} else if (edit_reg_email.getText().toString().trim().equals("")) {
			err = "Please enter e-mail.";
			edit_reg_email.setError(err);
		} else if (!Utils.isEmailValid(edit_reg_email.getText().toString().trim())) {
			err = "Please enter e-mail.";
			edit_reg_email.setError(err);
		} else if (edit_reg_password.getText().toString().equals("")) {
			err = "Please enter password.";
			edit_reg_password.setError(err);
		} else if (edit_reg_re_password.getText().toString().trim().equals("")) {
			err = "Please enter retype password.";
			edit_reg_re_password.setError(err);
		} else if (!edit_reg_password.getText().toString().trim()
				.equals(edit_reg_re_password.getText().toString().trim())) {
			err = "password not match.";
			edit_reg_re_password.setError(err);
		}

		if (err.toString().equals("")) {
			// When offline, only a toast is shown and the form keeps its contents.
			if (WebInterface.isOnline(getApplicationContext())) {
				new GetUserRagistrationProcess(RagistrationActivity.this,
						edit_reg_userName.getText().toString().trim(),
						edit_reg_phoneno.getText().toString().trim(),
						edit_reg_email.getText().toString().trim(),
						edit_reg_password.getText().toString().trim(),
						android_id, Select_CityID,Select_StateID,Select_CountryID,
						handler, "C").execute();
			} else {
				Toast.makeText(getApplicationContext(),
						"Internet Connetion not availabel ", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	/**
	 * Reloads country names and IDs from Citybll into two fresh parallel lists and binds them to
	 * the country spinner. An empty result leaves the spinner empty, so no selection is reported
	 * and Select_CountryID keeps its last value.
	 */
	public void spinnerCountry() {
		
		CountryID = new ArrayList<String>();
		CountryName = new ArrayList<String>();

		citybll = new Citybll(RagistrationActivity.this);
		countryList = citybll.SelectAllCountry();
		Log.e("countryList", "" + countryList.size());
		if (countryList != null && countryList.size() > 0) {
	      	
	        	 for (int i = 0; i < countryList.size(); i++) {
						UserBean CountryBean = countryList.get(i);
						
						CountryName.add(CountryBean.CountryName);
						CountryID.add(CountryBean.Country_Id);
	        	 }
						
	        	 }
		
		ArrayAdapter<String> adapter_Country = new ArrayAdapter<String>(
				RagistrationActivity.this, R.layout.sp_citylayout, CountryName);
		sp_setting_country.setAdapter(adapter_Country);
		sp_setting_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view,
							int position, long id) {
						// The position indexes the lists built above. Picking a country rebuilds
						// the state spinner for that ID. When the state spinner then reports a
						// selection, its own listener rebuilds the city spinner, so the three
						// spinners stay in step.
						Select_CountryID = CountryID.get(position);
						spinnerState(Select_CountryID);
						Select_Country = CountryName.get(position);

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});
	}
	/**
	 * The parameter hides the field of the same name, so states are filtered by whatever ID is
	 * passed in. Each call replaces StateID, StateName and the adapter, so positions always index
	 * the newest lists.
	 */
	public void spinnerState(String Select_CountryID) {
	StateID = new ArrayList<String>();
	StateName = new ArrayList<String>();

	citybll = new Citybll(RagistrationActivity.this);
	stateList = citybll.SelectAllState(Select_CountryID);
	Log.e("stateList", "" + countryList.size());
	if (stateList != null && stateList.size() > 0) {
      	
        	 for (int i = 0; i < stateList.size(); i++) {
				UserBean stateBean = stateList.get(i);
				
				StateName.add(stateBean.StateName);
				StateID.add(stateBean.State_Id);
        	 }
				
        	 }
		
		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(
				RagistrationActivity.this, R.layout.sp_citylayout, StateName);
		sp_setting_state.setAdapter(adapter_state);
		sp_setting_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view,
							int position, long id) {
						// This assigns the field Select_StateID, which SubmitRagistration sends.
						// It is not a local variable.
						Select_StateID = StateID.get(position);
						spinnerCity(Select_StateID);
						Select_State = StateName.get(position);

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});
	}
	
	/**
	 * Last level of the chain. The parameter hides the field Select_StateID, and the listener only
	 * records the chosen city without rebuilding anything.
	 */
	public void spinnerCity(String Select_StateID) {
	CityID = new ArrayList<String>();
	CityName = new ArrayList<String>();

	citybll = new Citybll(RagistrationActivity.this);
	CityList = citybll.SelectAllCity(Select_StateID);
	Log.e("CityList", "" + CityList.size());
	if (CityList != null && CityList.size() > 0) {
      	
        	 for (int i = 0; i < CityList.size(); i++) {
				UserBean CityBean = CityList.get(i);
				
				CityName.add(CityBean.CityName);
				CityID.add(CityBean.City_Id);
        	 }
				
        	 }
		
		ArrayAdapter<String> adapter_City = new ArrayAdapter<String>(
				RagistrationActivity.this, R.layout.sp_citylayout, CityName);
		sp_setting_City.setAdapter(adapter_City);
		sp_setting_City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view,
							int position, long id) {
						// This is the city ID sent on submit, paired with its display name.
						Select_CityID = CityID.get(position);
						Select_City = CityName.get(position);

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The back key opens Main_screenActivity with the reverse slide and consumes the event, so the
	 * default back step does not run. This activity is not finished and stays below the new
	 * screen. All other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			Intent mainIntent = new Intent(RagistrationActivity.this,
					Main_screenActivity.class);
			startActivity(mainIntent);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}

		return super.onKeyDown(keycode, e);
	}

}
