/*
 * Opening screen with five routes in: Facebook, Google, sign-in, sign-up and guest. onClick sends
 * sign-in and sign-up to their activities, opens HomeActivity for guests and saves user type "G",
 * starts GetNameInForeground on the first Google account, and for Facebook opens a session, asks
 * for the email permission when it is missing and requests the user's profile. The profile is
 * copied into userHashmap and reported as message 2 to handler, whose callback dismisses the
 * progress dialog and calls CallLogin, which starts GetUserLoginProcess. onActivityResult must
 * forward results to the Facebook session for that flow to complete.
 */
package app.com.rakhinsweets.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.googleApi.AbstractGetNameTask;
import app.com.rakhinsweets.googleApi.GetNameInForeground;
import app.com.rakhinsweets.process.GetUserLoginProcess;
import app.com.rakhinsweets.util.Util;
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
import java.util.Arrays;
import java.util.HashMap;

public class Main_screenActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * These fields are static, so they hold the values of the most recently created instance and
     * can be read without one; CallLogin reads android_id from here.
     */
    public static Context mContext;
    public static Activity mActivity;
    public static Handler mainhandler;
    public static InputMethodManager objInputMethodManager;
    public static String android_id = null;
    public String UserType;
    ActionBar actionBar;
    String token;
    int serverCode;
    Button btn_facebook;
    Button btn_google;
    /**
     * Any message first dismisses the progress dialog shown for the Facebook request, and only
     * what 2, sent by getUserInfoFromFacebook, starts the login. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (msg.what == 2) {
                Log.e("Username", "UserName" + userHashmap.size() + userHashmap.toString());
                // userHashmap must already hold the e-mail, name and id; calling toString on a
                // missing value throws.
                CallLogin(Main_screenActivity.this, mContext,
                        userHashmap.get(EMAIL_ID).toString().trim(),
                        userHashmap.get(USER_NAME).toString().trim(),
                        userHashmap.get(USER_ID).toString().trim(),
                        handler);
            }
            return false;
        }
    });
    AccountManager mAccountManager;
    EditText userName, password;
    private HashMap<String, String> userHashmap;


    /**
     * Keys for the entries of userHashmap.
     */
    public static final String IMAGE_URL = "imageUrl";
    public static final String USER_MAP = "userHashmap";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "name";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String EMAIL_ID = "emailId";
    public static final String GENDER = "gender";
    public static final String BIRTHDAY = "birthday";
    public static final String FRIEND_LIST = "friendList";
    private ProgressDialog pd;
    Button btn_guestuser, btn_signup, btn_signin;
    /**
     * OAuth2 scope handed to GetNameInForeground for the Google account's profile.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainscreen);
        mContext = this;
        mActivity = (Activity) mContext;
        actionBar = getActionBar();
        actionBar.hide();
        // Publishes the handler statically, so code holding no reference to this activity can
        // still post to it.
        mainhandler=handler;
        objInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Util.getDeviceWidth(mContext);
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        btn_facebook = (Button) findViewById(R.id.btn_facebook);
        btn_google = (Button) findViewById(R.id.btn_google);
        btn_signin = (Button) findViewById(R.id.btn_signin);
        btn_signup = (Button) findViewById(R.id.btn_signup);
        btn_guestuser = (Button) findViewById(R.id.btn_guestuser);

        btn_facebook.setOnClickListener(this);
        btn_google.setOnClickListener(this);
        btn_signin.setOnClickListener(this);
        btn_signup.setOnClickListener(this);
        btn_guestuser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_facebook:
                // Logs the key hash before the Facebook session opens; the Facebook flow itself
                // does not use the result.
                getKeyHash();
                getFacebookUserInfo();
                WebInterface.animationButton(v);
                break;

            case R.id.btn_google:
                WebInterface.animationButton(v);
                syncGoogleAccount();
                break;

            case R.id.btn_signup:
                startActivity(new Intent(Main_screenActivity.this, RagistrationActivity.class));
                WebInterface.animationButton(v);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            case R.id.btn_signin:
                startActivity(new Intent(Main_screenActivity.this, LoginActivity.class));
                WebInterface.animationButton(v);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            case R.id.btn_guestuser:
                startActivity(new Intent(Main_screenActivity.this, HomeActivity.class));
                WebInterface.animationButton(v);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                // Guests are marked with user type "G" in preferences.
                Pref.setValue(mContext, Const.UserType,  "G");
                break;

            default:
                break;
        }
    }

    /**
     * Returns the names of every account of type com.google in the order AccountManager gives
     * them, or an empty array when there are none.
     */
    private String[] getAccountNames() {
        mAccountManager = AccountManager.get(this);
        Account[] accounts = mAccountManager
                .getAccountsByType("com.google");
        String[] names = new String[accounts.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts[i].name;
        }
        return names;
    }

    private AbstractGetNameTask getTask(Activity activity, String email,
                                        String scope, String from, Context mContext) {
        return new GetNameInForeground(activity, email, scope, from, mContext);
    }

    /**
     * Checks the network first and then uses only the first Google account; the "1" passed as from
     * goes to GetNameInForeground unchanged. Each failing case shows a toast instead.
     */
    public void syncGoogleAccount() {
        if (Utils.isNetworkAvailable(mContext)) {
            String[] accountarrs = getAccountNames();
            if (accountarrs.length > 0) {
                AbstractGetNameTask getTask = getTask(this, accountarrs[0],
                        SCOPE, "1", mContext);

                getTask.execute();
            } else {
                Toast.makeText(this, "No Google Account Sync!",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No Network Service!", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Copies the profile into a new map that replaces any earlier one, then sends message 2 so the
     * handler runs CallLogin. The e-mail is read from the raw property map and converted with
     * toString, so a profile without an e-mail throws here.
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
        Log.e("Username", "UserName" + userHashmap.get(USER_NAME));

        handler.sendEmptyMessage(2);
    }

    /**
     * Asks the active session for the public_profile and email read permissions; the permission
     * dialog's result comes back through onActivityResult.
     */
    private void getPermissionUserInfo() {
        Session session = Session.getActiveSession();
        String[] permissions = new String[]{"public_profile", "email"};
        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                Main_screenActivity.this, Arrays.asList(permissions));
        session.requestNewReadPermissions(newPermissionsRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards every result to the active Facebook session so that its login and
            // permission dialogs can finish. Any exception, including one from a missing session,
            // is swallowed.
            Session.getActiveSession().onActivityResult(this, requestCode,
                    resultCode, data);
        } catch (Exception e) {
        }
    }

    private void getFacebookUserInfo() {
        Session.openActiveSession(this, true, new Session.StatusCallback() {

            @Override
            public void call(Session session, SessionState state,
                             Exception exception) {
                // States other than opened do nothing here.
                if (session.isOpened()) {
                    boolean isPermissionAvailable = false;
                    // Any granted permission whose name contains "email" shows a progress dialog
                    // and starts the /me request; if none does, the email permission is requested
                    // instead.
                    for (int i = 0; i < session.getPermissions().size(); i++) {
                        if (session.getPermissions().get(i).contains("email")) {
                            pd = ProgressDialog.show(Main_screenActivity.this,
                                    "", "");
                            isPermissionAvailable = true;
                            Request.newMeRequest(session,
                                    new Request.GraphUserCallback() {
                                        @Override
                                        public void onCompleted(GraphUser user,
                                                                Response response) {
                                            // A null user sends no message, so nothing on this
                                            // path dismisses the progress dialog.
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
     * Computes the SHA-1 digest of each signing certificate (MessageDigest "SHA" is SHA-1) and
     * logs it Base64-encoded, the key hash form that Facebook app settings use. Lookup and
     * algorithm errors are ignored.
     */
    private void getKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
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

    /**
     * CallLogin is static so it runs without this instance, but it reads the static android_id set
     * in onCreate. It starts GetUserLoginProcess with the e-mail, an empty password, the name and
     * key, and "1" and "C" in the next two slots; when offline it only shows a toast.
     */
    public static void CallLogin(Activity activity, Context mContext, String Email, String UserName, String UserKey,
                                 Handler handler) {
        if (WebInterface.isOnline(mContext)) {
            new GetUserLoginProcess(
                    mContext,
                    activity, Email.toString().trim(),
                    "",
                    android_id, UserName, UserKey, "1",
                    "C", handler, "1").execute();
        } else {
            Toast.makeText(mContext, "Internet Connetion not availabel ",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity right away, and the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // Finishes without calling super, so the default back handling, including popping the
        // fragment back stack, does not run.
        finish();
    }

}
