/*
 * Submits a password change through the Changepassword SOAP operation and reports the server's
 * answer to a Handler. The constructor takes the user id and the new and old passwords.
 * doInBackground sends them and records status and message. onPostExecute dismisses the
 * non-cancelable dialog and posts a message with what 2, the status in arg1 and the trimmed
 * message in obj, whatever the outcome.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserChangePasswordProcess extends AsyncTask<Void, Void, Integer> {
	public Activity caller;
	int adminId;
	public String userId = null;
	/**
	 * The default message lets obj hold failure text when no response is parsed.
	 */
	String status = null, Message = Const.FAILURE_MESSAGE;
	private Handler handler;
	private ProgressDialog mProgressDialog;
	public String oldpassword;
	public String newpassword;

	/**
	 * In this signature newpassword comes before oldpassword.
	 */
	public GetUserChangePasswordProcess(Activity caller,
			Handler handler, String userId,String newpassword,String oldpassword) {

		this.caller = caller;
		this.handler = handler;
		this.userId = userId;
		this.oldpassword = oldpassword;
		this.newpassword = newpassword;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage("Changing Password");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		int result = 0;
		try {

			String url = "http://www.sweetsportal.example:90/SweetsServices/Sweets.asmx?/Changepassword";
			JSONObject json = new JSONObject();
			try {
				json.put("userId",userId);
				json.put("newpassword",newpassword);
				json.put("oldpassword", oldpassword);
			} catch (Exception e) {
			}
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://sweetsportal.example/", "Changepassword",
					"http://sweetsportal.example/", url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");
			// Status "1" needs no extra parsing; success and failure differ only in arg1 and the
			// message text.
			if (status.equals("1")) {
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	@Override
	protected void onPostExecute(Integer result) {
		try {

			mProgressDialog.dismiss();
			Message msg = new Message();
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 2;
			// Message has a default and getString does not return null, so trim here does not
			// throw.
			msg.obj = Message.toString().trim();
			Log.print(getClass() + " :: onPostExecute()", status);
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
