/*
 * Signs a user in with an e-mail or mobile number and a password. onCreate hides the action bar,
 * binds and sizes the views through the no-argument findViewById(), and reads the device
 * ANDROID_ID and the saved user type. The sign-in button checks the fields and, when online,
 * starts GetUserLoginProcess. The views and the input manager sit in static fields, so they refer
 * to the views of the most recently created instance. The back key leads to Main_screenActivity
 * rather than closing the screen.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.process.GetUserLoginProcess;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.WebInterface;

public class LoginActivity extends Activity {
    public static Button btn_Login_signIn = null, btn_Login_forgotPassword = null;
    public static EditText edit_Login_password = null, edit_Login_userName = null;
    public static LinearLayout ll_login_upper = null, ll_login_lower = null;
    public static ImageView img_username = null, img_passwrd = null;
    public static InputMethodManager objInputMethodManager;
    public String android_id = null, UserType;
    ActionBar actionBar;

    /**
     * This handler is passed to GetUserLoginProcess; its handleMessage is empty, so any message
     * posted back is dropped.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        actionBar = getActionBar();
        actionBar.hide();
        objInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findViewById();
        android_id = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
        // Yields an empty string when no user type has been saved.
        UserType = Pref.getValue(LoginActivity.this, Const.UserType, "");

        btn_Login_signIn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String error = "";
                WebInterface.animationButton(v);
                // Only the first failing field gets an error, because the password is checked only
                // when the username is filled. The username is trimmed for this check but the
                // password is not, so a password of spaces passes here and is sent trimmed to an
                // empty string.
                if (edit_Login_userName.getText().toString().trim().equals("")) {
                    error = "Please enter e-mail or mobile number.";
                    edit_Login_userName.setError(error);
                } else if (edit_Login_password.getText().toString().equals("")) {
                    error = "Please enter password.";
                    edit_Login_password.setError(error);
                }

                // error stays empty only when both checks passed.
                if (error.toString().equals("")) {
                    if (WebInterface.isOnline(getApplicationContext())) {
                        // Main_screenActivity.CallLogin uses the same constructor for Facebook
                        // sign-in. Here the password is filled and the name and key slots after
                        // android_id are empty, and the next two arguments are "0" and "" where
                        // CallLogin passes "1" and "C".
                        new GetUserLoginProcess(getApplicationContext(),
                                LoginActivity.this,
                                edit_Login_userName.getText().toString().trim(),
                                edit_Login_password.getText().toString().trim(),
                                android_id, "", "", "0", "",
                                handler, "1").execute();
                    } else {
                        Toast.makeText(LoginActivity.this, "Internet Connetion not availabel ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btn_Login_forgotPassword.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WebInterface.animationButton(v);
                startActivity(new Intent(LoginActivity.this, ForgotPassword.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    /**
     * This overload takes no arguments, so it does not shadow Activity.findViewById(int). It binds
     * the views and sizes them as percentages of Const.height and Const.width. E.g. at 1920 px
     * height the upper block is 672 px, the lower block 1094 px, and each field, icon and the
     * button 115 px high. Icons use the height for both sides so that they stay square.
     */
    public void findViewById() {
        btn_Login_signIn = (Button) findViewById(R.id.btn_Login_signIn);
        btn_Login_forgotPassword = (Button) findViewById(R.id.btn_Login_forgotPassword);
        edit_Login_userName = (EditText) findViewById(R.id.edit_Login_userName);
        edit_Login_password = (EditText) findViewById(R.id.edit_Login_password);
        img_passwrd = (ImageView) findViewById(R.id.img_passwrd);
        img_username = (ImageView) findViewById(R.id.img_username);
        ll_login_upper = (LinearLayout) findViewById(R.id.ll_login_upper);
        ll_login_lower = (LinearLayout) findViewById(R.id.ll_login_lower);

        LinearLayout.LayoutParams params_heading = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (Const.height * 35 / 100));
        ll_login_upper.setLayoutParams(params_heading);
        // Top padding is 10% of the width, e.g. 108 px on a 1080 px screen.
        ll_login_upper.setPadding(0, (Const.width * 10 / 100), 0, 0);

        LinearLayout.LayoutParams params_login = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (Const.height * 57 / 100));
        ll_login_lower.setLayoutParams(params_login);

        edit_Login_userName.getLayoutParams().width = Const.width * 60 / 100;
        edit_Login_userName.getLayoutParams().height = Const.height * 6 / 100;

        edit_Login_password.getLayoutParams().width = Const.width * 60 / 100;
        edit_Login_password.getLayoutParams().height = Const.height * 6 / 100;

        img_passwrd.getLayoutParams().height = Const.height * 6 / 100;
        img_passwrd.getLayoutParams().width = Const.height * 6 / 100;
        img_username.getLayoutParams().height = Const.height * 6 / 100;
        img_username.getLayoutParams().width = Const.height * 6 / 100;

        btn_Login_signIn.getLayoutParams().height = Const.height * 6 / 100;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returning true consumes back here, so onBackPressed never runs for it. Main_screenActivity
     * is started and this activity is not finished, so it stays in the task under the new one.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(LoginActivity.this, Main_screenActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
