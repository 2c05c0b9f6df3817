/*
 * Supplies the token step of the sign-in task by asking AccountManager for the token of the given
 * com.google account in the task's scope.
 */
package app.com.rakhinsweets.googleApi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;

import java.io.IOException;

/**
 * Asks the device's AccountManager for the Google account's token.
 */
public class GetNameInForeground extends AbstractGetNameTask {

	public GetNameInForeground(Activity activity, String email, String scope, String from,
			Context context) {
		super(activity, email, scope, from, context);
	}

	@Override
	protected String fetchToken() throws IOException {
		try {
			// blockingGetAuthToken blocks, so it must run off the main thread, as doInBackground
			// does. Any exception is wrapped as an IOException, which the base task turns into
			// null.
			return AccountManager.get(mContext).blockingGetAuthToken(
					new Account(mEmail, "com.google"), mScope, true);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
