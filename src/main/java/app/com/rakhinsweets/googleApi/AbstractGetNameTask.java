package app.com.rakhinsweets.googleApi;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.rakhinsweets.ui.LogInFragment;
import app.com.rakhinsweets.ui.Main_screenActivity;

import java.io.IOException;

/**
 * Fetches a Google token for the account off the main thread, then signs in with it through the
 * CallLogin of the screen that started it: "1" the main screen, "2" the checkout's sign-in.
 */
public abstract class AbstractGetNameTask extends AsyncTask<Void, Void, String> {

	protected final Activity mActivity;
	protected final String mEmail;
	protected final String mScope;
	protected final String mFrom;
	protected final Context mContext;

	public AbstractGetNameTask(Activity activity, String email, String scope, String from,
			Context context) {
		this.mActivity = activity;
		this.mEmail = email;
		this.mScope = scope;
		this.mFrom = from;
		this.mContext = context;
	}

	/** The account's token for the scope, or null when none can be had. */
	protected abstract String fetchToken() throws IOException;

	@Override
	protected String doInBackground(Void... params) {
		try {
			return fetchToken();
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String token) {
		if (token == null) {
			Toast.makeText(mContext, "Could not sign in with Google", Toast.LENGTH_SHORT).show();
			return;
		}
		String name = mEmail.contains("@") ? mEmail.substring(0, mEmail.indexOf('@')) : mEmail;
		if (mFrom.equals("1")) {
			Main_screenActivity.CallLogin(mActivity, mContext, mEmail, name, token,
					Main_screenActivity.mainhandler);
		} else {
			LogInFragment.CallLogin(mActivity, mContext, mEmail, name, token,
					LogInFragment.mainhandler);
		}
	}
}
