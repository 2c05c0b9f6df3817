/*
 * Drives the sign-in screen, where a radio group switches between three forms (existing account,
 * new account and guest) and a Continue button validates the visible form before starting a
 * background login or registration task. The Facebook and Google buttons start sign-in through
 * those services. The Facebook path copies the profile into a map and posts message 2 to the
 * shared handler, which then calls the static CallLogin. Every background task is given the same
 * handler, and each reply is routed by whichever radio button is checked when it arrives, ending
 * in an alert or a switch to the cart screen. The registration form's country, state and city
 * spinners are chained: each selection reloads the next list from the local store and updates the
 * IDs sent with the request.
 */
package app.com.rakhinsweets.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.bll.Citybll;
import app.com.rakhinsweets.googleApi.AbstractGetNameTask;
import app.com.rakhinsweets.googleApi.GetNameInForeground;
import app.com.rakhinsweets.process.GetUserLoginProcess;
import app.com.rakhinsweets.process.GetUserRagistrationProcess;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LogInFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	/**
	 * Static so code outside this fragment can post to a live handler; it is reassigned on every
	 * onCreateView, so it points at the handler of the most recently created view.
	 */
	public static Handler mainhandler;
	public static final String USER_MAP = "userHashmap";
	/**
	 * OAuth2 scope string handed to the Google name task, asking for the basic user profile.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
	/**
	 * Device ANDROID_ID, filled in onCreateView; it is static because the static CallLogin also
	 * sends it, so CallLogin sends null if no view of this fragment has been created yet.
	 */
	public static String android_id=null;
	Button btn_facebook,btn_google,btn_continue;
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "name";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String BIRTHDAY = "birthday";
	public static final String GENDER = "gender";
	public static final String EMAIL_ID = "emailId";
	public static final String IMAGE_URL = "imageUrl";
	public static final String FRIEND_LIST = "friendList";
	AccountManager mAccountManager;
	private ProgressDialog pd;
	/**
	 * Facebook profile keyed by the USER_ID through EMAIL_ID constants; getUserInfoFromFacebook
	 * rebuilds it and the handler reads it on message 2.
	 */
	private HashMap<String, String> userHashmap;
	RadioButton rad_AlredyAccount,rad_NewUser,rad_GuestUser;
	RadioGroup rad_group_usertype;
	LinearLayout ll_login,ll_register,ll_guest;
	EditText edt_LoginEmail,edt_LoginPassword,edt_GuestName,edt_GuestEmail,edt_GuestPhone,edt_RegName,edt_RegEmail,edt_RegPhone,edt_RegPassword,edt_RegRePassword;
	Spinner spin_country,spin_state,spin_city;
	String Select_Country, Select_State,Select_City; 
	/**
	 * IDs sent with a full registration. They stay "1" until the matching spinner reports a
	 * selection, so an empty country, state or city list leaves "1" in place.
	 */
	String Select_CountryID="1", Select_StateID="1", Select_CityID="1";
	ArrayList<String> CityID;
	ArrayList<UserBean> CityList;
	ArrayList<String> CityName;
	Citybll citybll;
	ArrayList<UserBean> countryList;
	ArrayList<String> CountryID;
	ArrayList<String> CountryName;
	ArrayList<String> StateID;
	ArrayList<UserBean> stateList;
	ArrayList<String> StateName;
	/**
	 * Stored user type, read from preferences when a registration or guest reply has arg1 of 1;
	 * the registration dialog's Ok button branches on it.
	 */
	public String UserType;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_log_in, container, false);
		android_id = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID); 
		btn_facebook =(Button) view.findViewById(R.id.btn_facebooklogin);
		btn_google =(Button)view.findViewById(R.id.btn_googlelogin);
		btn_continue =(Button) view.findViewById(R.id.btn_login_continue);
		// Publishes this instance's handler before any button can start a task, so replies posted
		// through mainhandler reach this view.
		mainhandler=handler;
		setHasOptionsMenu(true);
		rad_group_usertype=(RadioGroup)view.findViewById(R.id.rad_group_usertype);
		rad_AlredyAccount=(RadioButton)view.findViewById(R.id.rad_alreadyAccount);
		rad_NewUser=(RadioButton)view.findViewById(R.id.rad_newUser);
		rad_GuestUser=(RadioButton)view.findViewById(R.id.rad_guestUser);
		// The existing-account form is the default, and the visibility lines below match it by
		// hand, because setChecked runs before the change listener is attached and so does not
		// call onCheckedChanged.
		rad_AlredyAccount.setChecked(true);
		ll_login=(LinearLayout)view.findViewById(R.id.ll_login);
		ll_register=(LinearLayout)view.findViewById(R.id.ll_register);
		ll_guest=(LinearLayout)view.findViewById(R.id.ll_guest);
		ll_login.setVisibility(View.VISIBLE);
		ll_register.setVisibility(View.GONE);
		ll_guest.setVisibility(View.GONE);
		//Login
		edt_LoginEmail=(EditText)view.findViewById(R.id.edt_login_email);
		edt_LoginPassword=(EditText)view.findViewById(R.id.edt_login_password);
		//Guest
		edt_GuestName=(EditText)view.findViewById(R.id.edt_guest_name);
		edt_GuestEmail=(EditText)view.findViewById(R.id.edt_guest_email);
		edt_GuestPhone=(EditText)view.findViewById(R.id.edt_guest_phone);
		//Register
		edt_RegName=(EditText)view.findViewById(R.id.edt_reg_name);
		edt_RegEmail=(EditText)view.findViewById(R.id.edt_reg_email);
		edt_RegPhone=(EditText)view.findViewById(R.id.edt_reg_phone);
		edt_RegPassword=(EditText)view.findViewById(R.id.edt_reg_password);
		edt_RegRePassword=(EditText)view.findViewById(R.id.edt_reg_retypePassword);
		spin_country=(Spinner)view.findViewById(R.id.spin_reg_country);
		spin_state=(Spinner)view.findViewById(R.id.spin_reg_state);
		spin_city=(Spinner)view.findViewById(R.id.spin_reg_city);
		// Fills the country spinner now; selecting a country then fills the state spinner, and
		// selecting a state fills the city spinner.
		spinnerCountry();
		btn_facebook.setOnClickListener(this);
		btn_google.setOnClickListener(this);
		btn_continue.setOnClickListener(this);
		// Attached last, after every panel and field has been looked up, so onCheckedChanged never
		// meets an unset view.
		rad_group_usertype.setOnCheckedChangeListener(this);
		return view;
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) 
		{
		case R.id.btn_facebooklogin:
			// Logs the hash of the app's signing key before the Facebook session is opened.
			getKeyHash();
			getFacebookUserInfo();
			WebInterface.animationButton(view);
			break;

		case R.id.btn_googlelogin:
			WebInterface.animationButton(view);
			syncGoogleAccount();
			break;
		case R.id.btn_login_continue:
			// Continue acts on whichever form the checked radio button shows.
			callwebservice();
			break;
		default:
			break;
		}
	}

	/**
	 * The if-chain stops at the first checked button, and onCheckedChanged keeps the visible panel
	 * in step with it, so the validated form is the one on screen.
	 */
	private void callwebservice() {
		if(rad_AlredyAccount.isChecked())
		{
			loginprocess();
		}
		else if(rad_NewUser.isChecked())
		{
			registrationprocess();
		}
		else if(rad_GuestUser.isChecked())
		{
			GuestRegistrationProcess();
		}


	}



	/**
	 * Checks run top to bottom and stop at the first failure, which gets focus and an inline
	 * error. For example, an empty email shows "Enter Email" and the password is never checked.
	 * The login task starts only when every check passes and the device is online.
	 */
	private void loginprocess() {
		if(edt_LoginEmail.getText().toString().equals(""))
		{
			edt_LoginEmail.requestFocus();
			edt_LoginEmail.setError("Enter Email");
		}
		else if(!Utils.isEmailValid(edt_LoginEmail.getText().toString()))
		{
			edt_LoginEmail.requestFocus();
			edt_LoginEmail.setError("Enter Valid Email");
		}
		else if(edt_LoginPassword.getText().toString().equals(""))
		{
			edt_LoginPassword.requestFocus();
			edt_LoginPassword.setError("Enter Password");
		}
		else
		{
			if (WebInterface.isOnline(getActivity().getApplicationContext())) {
				// Sends the trimmed email and password, the device ID and this handler. The name
				// and key slots are empty and the next two are "0" and "", where CallLogin passes
				// the Facebook name, its id, "1" and "C".
				new GetUserLoginProcess(getActivity().getApplicationContext(), getActivity(),edt_LoginEmail.getText().toString().trim(),edt_LoginPassword.getText().toString().trim(),android_id,"","","0","",handler,"2").execute();
			} else {
				Toast.makeText(getActivity(), "Internet Connetion not available ",Toast.LENGTH_SHORT).show();

			}
		}

	}


	/**
	 * Same first-failure rule as loginprocess. Here the phone must be exactly 10 characters, so
	 * "98765" (5) and "98765432100" (11) are both rejected.
	 */
	private void GuestRegistrationProcess() {
		if(edt_GuestName.getText().toString().equals(""))
		{
			edt_GuestName.requestFocus();
			edt_GuestName.setError("Enter Name");
		}
		else if(edt_GuestEmail.getText().toString().equals(""))
		{
			edt_GuestEmail.requestFocus();
			edt_GuestEmail.setError("Enter Email");
		}
		else if(!Utils.isEmailValid(edt_GuestEmail.getText().toString()))
		{
			edt_GuestEmail.requestFocus();
			edt_GuestEmail.setError("Enter Valid Email");
		}
		else if(edt_GuestPhone.getText().toString().equals(""))
		{
			edt_GuestPhone.requestFocus();
			edt_GuestPhone.setError("Enter Phone No");
		} 
		else if(edt_GuestPhone.getText().toString().length()!=10)
		{
			edt_GuestPhone.requestFocus();
			edt_GuestPhone.setError("Enter Valid Phone No");
		}
		else
		{
			if (WebInterface.isOnline(getActivity().getApplicationContext())) {
				// No password, and "0" for the city, state and country IDs. The last argument is
				// "G" here and "C" in registrationprocess.
				new GetUserRagistrationProcess(getActivity(), edt_GuestName.getText().toString().trim(),edt_GuestPhone.getText().toString().trim(),edt_GuestEmail.getText().toString().trim(),"",android_id,"0","0","0",handler,"G").execute();
			} else {
				Toast.makeText(getActivity(), "Internet Connetion not available ",Toast.LENGTH_SHORT).show();

			}

		}

	}

	/**
	 * Checks name, phone, email, password, retyped password and then the match, stopping at the
	 * first failure. The phone only needs at least 10 characters, so "98765432100" (11) passes
	 * here although the guest form rejects it.
	 */
	private void registrationprocess() {
		if(edt_RegName.getText().toString().equals(""))
		{
			edt_RegName.requestFocus();
			edt_RegName.setError("Enter Name");
		}
		else if(edt_RegPhone.getText().toString().equals(""))
		{
			edt_RegPhone.requestFocus();
			edt_RegPhone.setError("Enter PhoneNumber");
		}
		else if(edt_RegPhone.getText().toString().length()<10)
		{
			edt_RegPhone.requestFocus();
			edt_RegPhone.setError("Enter Valid PhoneNumber");
		}
		else if(edt_RegEmail.getText().toString().equals(""))
		{
			edt_RegEmail.requestFocus();
			edt_RegEmail.setError("Enter Email");
		}
		else if(!Utils.isEmailValid(edt_RegEmail.getText().toString()))
		{
			edt_RegEmail.requestFocus();
			edt_RegEmail.setError("Enter Valid Email");
		}
		else if(edt_RegPassword.getText().toString().equals(""))
		{
			edt_RegPassword.requestFocus();
			edt_RegPassword.setError("Enter Password");
		}
		else if(edt_RegRePassword.getText().toString().equals(""))
		{
			edt_RegRePassword.requestFocus();
			edt_RegRePassword.setError("Re-Enter Password");
		}
		else if(!edt_RegRePassword.getText().toString().equals(edt_RegPassword.getText().toString()))
		{
			edt_RegRePassword.requestFocus();
			edt_RegRePassword.setError("Password Not Match");
		}
		else
		{
			if (WebInterface.isOnline(getActivity().getApplicationContext())) {
				// Sends whatever city, state and country IDs the spinners last reported, or "1"
				// for any that never reported.
				new GetUserRagistrationProcess(getActivity(), edt_RegName.getText().toString().trim(),edt_RegPhone.getText().toString().trim(),edt_RegEmail.getText().toString().trim(),edt_RegPassword.getText().toString().trim(),android_id,Select_CityID,Select_StateID,Select_CountryID,handler,"C").execute();
			} else {
				Toast.makeText(getActivity(), "Internet Connetion not available ",Toast.LENGTH_SHORT).show();

			}
		}

	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId) {
		case R.id.rad_alreadyAccount:
			ll_login.setVisibility(View.VISIBLE);
			ll_register.setVisibility(View.GONE);
			ll_guest.setVisibility(View.GONE);

			break;
		case R.id.rad_newUser:
			ll_login.setVisibility(View.GONE);
			ll_register.setVisibility(View.VISIBLE);
			ll_guest.setVisibility(View.GONE);

			break;
		case R.id.rad_guestUser:
			ll_login.setVisibility(View.GONE);
			ll_register.setVisibility(View.GONE);
			ll_guest.setVisibility(View.VISIBLE);
			break;	
		}

	}
	/**
	 * Builds parallel name and ID lists from the local store, so one index picks both values. With
	 * no countries the adapter is empty, no selection is reported, and the default IDs stay.
	 */
	public void spinnerCountry() {
		CountryID = new ArrayList<String>();
		CountryName = new ArrayList<String>();
		citybll = new Citybll(getActivity());
		countryList = citybll.SelectAllCountry();
		Log.e("countryList", "" + countryList.size());
		if (countryList != null) {
			if (countryList.size() > 0) {
				for (int i = 0; i < countryList.size(); i++) {

					UserBean userBean = countryList.get(i);
					CountryName.add(userBean.CountryName);
					CountryID.add(userBean.Country_Id);
				}

			}
		}

		ArrayAdapter<String> adapter_Country = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, CountryName);
		spin_country.setAdapter(adapter_Country);
		spin_country
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes both lists, because they were filled in the same loop. Loading
				// the states here means the state and city IDs always follow the chosen country.
				Select_CountryID = CountryID.get(position);
				spinnerState(Select_CountryID);
				Select_Country = CountryName.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * The parameter shadows the field of the same name; the field is set by the listener below,
	 * not by this call.
	 */
	public void spinnerState(String Select_CountryID) {
		StateID = new ArrayList<String>();
		StateName = new ArrayList<String>();

		citybll = new Citybll(getActivity());
		// New lists and a new adapter on every call, so states from a previously chosen country
		// never linger.
		stateList = citybll.SelectAllState(Select_CountryID);
		Log.e("stateList", "" + countryList.size());
		if (stateList != null) {
			if (stateList.size() > 0) {
				for (int i = 0; i < stateList.size(); i++) {

					UserBean userBean = stateList.get(i);
					StateName.add(userBean.StateName);
					StateID.add(userBean.State_Id);
				}
			}
		}
		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, StateName);
		spin_state.setAdapter(adapter_state);
		spin_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Select_StateID = StateID.get(position);
				// Each state selection reloads the city list, so the city ID follows the state.
				spinnerCity(Select_StateID);
				Select_State = StateName.get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Last link in the chain; its listener updates only the city fields.
	 */
	public void spinnerCity(String Select_StateID) {
		CityID = new ArrayList<String>();
		CityName = new ArrayList<String>();

		citybll = new Citybll(getActivity());
		CityList = citybll.SelectAllCity(Select_StateID);
		Log.e("CityList", "" + CityList.size());
		if (CityList != null) {
			if (CityList.size() > 0) {
				for (int i = 0; i < CityList.size(); i++) {

					UserBean userBean = CityList.get(i);
					CityName.add(userBean.CityName);
					CityID.add(userBean.City_Id);
				}
			}
		}
		ArrayAdapter<String> adapter_City = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, CityName);
		spin_city.setAdapter(adapter_City);
		spin_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same parallel-list indexing as the country and state spinners.
				Select_CityID = CityID.get(position);
				Select_City=CityName.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}
	/**
	 * Single receiver for the Facebook path's message 2 and for every reply from the login and
	 * registration tasks. It first dismisses the Facebook progress dialog, then handles what == 2,
	 * then acts on arg1 according to the radio button checked at arrival time.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// A reply that comes after the fragment has left its activity has no screen to go on.
			if (getActivity() == null) {
				return;
			}
			// what == 2: Facebook user info is ready, log in with it
			if (msg.what == 2) {
				Log.e("Username","UserName"+userHashmap.size()+userHashmap.toString());
				// Passes this same handler, so the login task's reply comes back through here.
				CallLogin(getActivity(),getActivity().getApplicationContext(),userHashmap.get(EMAIL_ID).toString().trim(),userHashmap.get(USER_NAME).toString().trim(),userHashmap.get(USER_ID).toString().trim(),handler);
				
			}
			
			// The branch depends on the button checked now, not when the request was sent, so
			// switching forms while a request is running changes how its reply is handled.
			if(rad_NewUser.isChecked())
			{
				// An arg1 of 1 takes the path that marks the user as logged in; in both outcomes
				// the text of obj becomes the alert message.
				if (msg.arg1 == 1) {
					UserType=Pref.getValue(getActivity(), Const.UserType, "");
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
					alertDialogBuilder.setTitle("Registration");
					// Not cancelable, so Ok is the only way out, and IS_LOGIN is set to "1" before
					// any screen change.
					alertDialogBuilder.setMessage(msg.obj.toString()).setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Pref.setValue(getActivity(), Const.IS_LOGIN, "1");
							dialog.cancel();
							Pref.getValue(getActivity(), Const.IS_LOGIN, "0");
							// Types "C" and "G" move on to the cart; "A" and "SA" only close the
							// dialog and stay on this screen.
							if(UserType.equals("A")|| UserType.equals("SA"))
							{

							}
							else if(UserType.equals("C")) {

								LoadNextFragment();
							}
							else if(UserType.equals("G")) {

								LoadNextFragment();
							}

						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} 
				else {
					// Any other arg1 shows the text of obj in a plain alert and changes no stored
					// state.
					Utils.showAlert(getActivity(), "Registration",msg.obj.toString());	
				}
			}
			else if(rad_AlredyAccount.isChecked())
			{
				if (msg.arg1 == 1) {

				}
				
			}
			else if(rad_GuestUser.isChecked())
			{
				// A guest reply with arg1 of 1 skips the dialog and goes straight to the cart;
				// other guest replies show nothing.
				if (msg.arg1 == 1) {
					
					UserType=Pref.getValue(getActivity(), Const.UserType, "");
					LoadNextFragment();


				}
			}
			
			


		}
		
	};
	
	/**
	 * Reads the saved cart items from the local store and opens the cart screen in content_frame.
	 * addToBackStack lets Back return to this login screen.
	 */
	private void LoadNextFragment() {

		ArrayList<ProductListModel> listData = new ArrayList<ProductListModel>();
		CartItemsBll cartitemsbll = new CartItemsBll(getActivity());
		listData = cartitemsbll.SelectCartItemProducts();

		Fragment fragment = new ViewCartFragment(listData);
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
		.replace(R.id.content_frame, fragment).addToBackStack("tag")
		.commit();


	}
	/**
	 * Static, so it can start a login without an instance of this fragment, using only the passed
	 * activity, context and handler. The password is empty, and the user name and key fill the
	 * slots that loginprocess leaves blank.
	 */
	public static void CallLogin(Activity activity,Context mContext,String Email,String UserName,String UserKey,Handler handler)
	{
		if (WebInterface.isOnline(mContext)) {
			new GetUserLoginProcess(mContext, activity ,Email.toString().trim(),"",android_id,UserName,UserKey,"1","C",handler,"2").execute();
		} else {
			Toast.makeText(mContext, "Internet Connetion not available ",Toast.LENGTH_SHORT).show();
		}


	}
	/**
	 * Returns the names of all "com.google" accounts on the device, in the order AccountManager
	 * gives; the array is empty if there are none.
	 */
	private String[] getAccountNames() {
		mAccountManager = AccountManager.get(getActivity());
		Account[] accounts = mAccountManager
				.getAccountsByType("com.google");
		String[] names = new String[accounts.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = accounts[i].name;
		}
		return names;
	}

	/**
	 * Builds the foreground task that fetches the profile for one account with the given scope;
	 * "2" is passed through unchanged.
	 */
	private AbstractGetNameTask getTask(Activity activity, String email,
			String scope, Context context) {

		return new GetNameInForeground(activity, email, scope,
				"2", context);

	}

	/**
	 * Checks the network first and then the accounts, showing a toast for each failure; when
	 * several Google accounts exist, only the first is used.
	 */
	public void syncGoogleAccount() {
		if (Utils.isNetworkAvailable(getActivity().getApplicationContext())) {
			String[] accountarrs = getAccountNames();
			if (accountarrs.length > 0) {
				getTask(getActivity(), accountarrs[0], SCOPE,
						getActivity().getApplicationContext()).execute();
			} else {
				Toast.makeText(getActivity(), "No Google Account Sync!",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getActivity(), "No Network Service!",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Copies the Graph user's fields into a fresh map and posts what 2. The login itself starts in
	 * the handler, which also dismisses the progress dialog shown before the request.
	 */
	private void getUserInfoFromFacebook(GraphUser user) {
		userHashmap = new HashMap<String, String>();
		userHashmap.put(USER_ID, user.getId());
		userHashmap.put(USER_NAME, user.getName());
		userHashmap.put(FIRST_NAME, user.getFirstName());
		userHashmap.put(LAST_NAME, user.getLastName());
		userHashmap.put(BIRTHDAY, user.getBirthday());
		userHashmap.put(GENDER, (String) user.getProperty("gender"));
		userHashmap.put(EMAIL_ID, user.asMap().get("email").toString());
		Log.e("Username","UserName"+userHashmap.get(USER_NAME));
		handler.sendEmptyMessage(2);
	}

	/**
	 * Asks the active session for public_profile and email read access; this is called when the
	 * permission scan found no email grant.
	 */
	private void getPermissionUserInfo() {

		List<String> permissionNeeds = Arrays.asList("public_profile", "email");
		Session session = Session.getActiveSession();
		session.requestNewReadPermissions(new Session.NewPermissionsRequest(
				getActivity(), permissionNeeds));

	}

	/**
	 * Forwards activity results to the active Facebook session so a login or permission screen it
	 * opened can finish.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(getActivity(), requestCode,
				resultCode, data);
	}

	/**
	 * Opens the active session and allows a login screen. Once the session is open, it scans the
	 * granted permissions for any name containing "email" and fires one me-request per match, each
	 * showing a progress dialog. With no match it requests the permissions instead.
	 */
	private void getFacebookUserInfo() {
		Session.openActiveSession(getActivity(), true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {
					boolean isPermissionAvailable = false;
					for (int i = 0; i < session.getPermissions().size(); i++) {
						if (session.getPermissions().get(i).contains("email")) {
							pd = ProgressDialog.show(getActivity(), "", "");
							isPermissionAvailable = true;
							Request.newMeRequest(session,
									new Request.GraphUserCallback() {

								// callback after Graph API response with user object
								@Override
								public void onCompleted(GraphUser user,
										Response response) {
									// Only a non-null user is copied and posted to the handler.
									if (user != null) {
										getUserInfoFromFacebook(user);
									}

								}
							}).executeAsync();
						}
					}
					if (!isPermissionAvailable) {
						getPermissionUserInfo();
					}
				}
			}
		});
	}

	/**
	 * Digests each signing certificate with SHA and logs it Base64-encoded under "Keyhash:". A
	 * missing package or algorithm is ignored, so the Facebook sign-in still goes ahead.
	 */
	private void getKeyHash() {
		// getKeyHash
		try {
			PackageInfo info = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(),
							PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("Keyhash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The local variable shadows the field; the menu reads the stored type fresh each time it
		// is built.
		String UserType=Pref.getValue(getActivity().getApplicationContext(),Const.UserType, "");
		MenuItem action_login = menu.findItem(R.id.action_login);
		MenuItem action_loginOut = menu.findItem(R.id.action_logout);
		MenuItem action_couponCode = menu.findItem(R.id.action_couponcode);
		MenuItem action_OrderHistory = menu.findItem(R.id.action_orderhistory);
		MenuItem action_settings = menu.findItem(R.id.action_settings);
		MenuItem action_OrderTracking = menu.findItem(R.id.action_Ordertracking);
		// For example, "C" shows logout, coupon code, order history, settings and tracking. "A" or
		// "SA" show logout and hide the other four. Any other value, including the empty default,
		// shows login and leaves order tracking as the menu already had it.
		if(UserType.equals("C") || UserType.equals("A") || UserType.equals("SA"))
		{
			action_login.setVisible(false);
			action_loginOut.setVisible(true);
			if(UserType.equals("C")) {
				action_couponCode.setVisible(true);
				action_OrderHistory.setVisible(true);
				action_settings.setVisible(true);
				action_OrderTracking.setVisible(true);
			}
			else
			{
				action_settings.setVisible(false);
				action_couponCode.setVisible(false);
				action_OrderHistory.setVisible(false);
				action_OrderTracking.setVisible(false);
			}
		}
		else
		{
			action_login.setVisible(true);
			action_loginOut.setVisible(false);
			action_couponCode.setVisible(false);
			action_OrderHistory.setVisible(false);
			action_settings.setVisible(false);	
		}
	}

}
