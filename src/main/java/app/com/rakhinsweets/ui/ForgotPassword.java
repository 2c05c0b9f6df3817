/*
 * A dialog-sized screen that asks for an email and sends a forgot-password request through
 * GetUserForgotPasswordProcess. The OK button checks connectivity, then starts the process with
 * the trimmed email and this activity's handler. The handler shows the returned message and closes
 * the screen only on success. Cancel closes the screen without a request, and back presses are
 * swallowed.
 */
package app.com.rakhinsweets.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.process.GetUserForgotPasswordProcess;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

public class ForgotPassword extends Activity {
   
    ActionBar actionBar;
    private EditText edit_email;
    private Button btn_ok, btn_Cancel;
    public static InputMethodManager objInputMethodManager;
    int width,height;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // An arg1 of 1 marks success: the message is shown and the screen closes. Any other
            // value shows the message and leaves the form open for another try. msg.obj must be
            // set, since toString is called on it.
            if (msg.arg1 == 1) { 
                Utils.showAlert(ForgotPassword.this, "ForgotPassword", msg.obj.toString());
                finish();
            } else {
                Utils.showAlert(ForgotPassword.this, "ForgotPassword", msg.obj.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgotpassword);
        actionBar = getActionBar();
        actionBar.hide();

        objInputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard from opening on its own when the screen appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The window is sized before the views are looked up; see screensize for the proportions.
        screensize();

        edit_email = (EditText) findViewById(R.id.edit_email);

        btn_ok = (Button) findViewById(R.id.btn_Ok);
        btn_Cancel = (Button) findViewById(R.id.btn_Cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebInterface.animationButton(v);

                // With no connection no request is made, and only a toast is shown.
                if (WebInterface.isOnline(getApplicationContext())) {
                    new GetUserForgotPasswordProcess(ForgotPassword.this, edit_email.getText().toString()
                            .trim(), handler).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Internet Connetion not availabel ", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	WebInterface.animationButton(v);
                finish();
            }
        });

    }

    @SuppressWarnings("deprecation")
    public void screensize() {
        WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = height * 60 / 100;
        lp.width = width * 95 / 100;
        getWindow().setAttributes(lp);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is passed on to the default handling unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

        }

        return super.onKeyDown(keyCode, event);
    }
    
    // Back press is ignored on this screen.
    @Override
    public void onBackPressed() {
    }
}
