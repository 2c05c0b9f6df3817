/*
 * Splash screen. It hides the action bar and keyboard, reads the stored user type, and after a
 * 3-second delay starts the banner and category downloads if the device is online, or shows a
 * toast if it is not. It also holds static size and margin values, which initalization fills from
 * the screen diagonal.
 */
package app.com.rakhinsweets.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.process.GetAllCategoryProcess;
import app.com.rakhinsweets.process.GetBannerProcess;
import app.com.rakhinsweets.util.Util;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

public class SplashActivity extends Activity {
	ActionBar actionBar;
	public String UserType;
	static public InputMethodManager objInputMethodManager;
	/**
	 * These are static, so every instance shares them. They stay 0 until initalization assigns
	 * them.
	 */
	public static int deviceInchSize,menuMargin,groceryMargin,gallaryMargin,homeMargin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Utils.systemUpgrade(SplashActivity.this);
		actionBar = getActionBar();
		actionBar.hide();
		Util.getDeviceWidth(SplashActivity.this);
		objInputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Read once here, when the screen is created.
		UserType = Pref.getValue(SplashActivity.this, Const.UserType, "");

		
		GetAllData(getApplicationContext());

	}

	/**
	 * The Handler is created on the calling main thread, so the runnable runs there after 3000 ms.
	 * The context passed in is the application context from onCreate, and it is used for both the
	 * online check and the toast.
	 */
	public void GetAllData(final Context context) {

		final Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	    public void run() {
	    	if (WebInterface.isOnline(context)) {
				// Both processes are started one after the other from the same runnable. The
				// second one also receives the application context alongside the activity.
				new GetBannerProcess(SplashActivity.this).execute();
				new GetAllCategoryProcess(SplashActivity.this,context).execute();

	    	 
	        } else {
	            Toast.makeText(context, 
	              "Get Updated Product, Connect to the Internet",
	              Toast.LENGTH_SHORT).show();
	        }
	      }
	    }, 3000);
}
	/**
	 * Picks item size and margins from the screen diagonal. Up to 5 inches gives 145/15/20, and
	 * above 5 up to 7 in whole inches gives 175/10/16. A size matched by neither branch leaves the
	 * static fields as they were, 0 by default.
	 */
	public void initalization() {

		if (Util.getDeviceInches(this) >= 0
				&& Util.getDeviceInches(this) <= 5) {
			deviceInchSize = 145;
			menuMargin = 15;
			groceryMargin = 20;
			
		} else if (Util.getDeviceInches(this) > 5
				&& (int) Util.getDeviceInches(this) <= 7) {
			deviceInchSize = 175;
			menuMargin = 10;
			groceryMargin = 16;
		} 

		
		Util.getDeviceWidth(this);
	}

}
