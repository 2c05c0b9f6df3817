/*
 * Sends a logout request for the user id held in Pref and reports the reply to a Handler. It shows
 * a spinner, posts the request through do_SOAP_WS in the background, and then closes the spinner
 * and sends the status and message with what = 1. The userId passed to the constructor is kept on
 * the object, but the request body reads the id from Pref.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserLogOutProcess extends AsyncTask<Void, Void, Integer> {

	public Activity caller;
	public String userId = null;
	int adminId;
	String status = null;
	/**
	 * Defaults to Const.FAILURE_MESSAGE, so the handler gets text even when the request fails.
	 */
	String Message = Const.FAILURE_MESSAGE;
	private Handler handler;
	private ProgressDialog mProgressDialog;

	public GetUserLogOutProcess(Activity caller, String userId, Handler handler) {
		this.caller = caller;
		this.handler = handler;
		this.userId = userId;
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage("Logging Out...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int result = 0;
		try {

			String url = "http://www.shop-api.example:90/ShopServices/ShopService.asmx?/Logout";

			JSONObject json = new JSONObject();

			try {
				// The id comes from Pref, or is "" when no login has saved one.
				json.put("userId",
						Pref.getValue(this.caller, Const.UserID, ""));
			} catch (Exception e) {
			}

			System.out.println("Json" + json.toString());
			Utils.htmlEncode((json.toString()));

			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://shop-service.example/", "Logout",
					"http://shop-service.example/", url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			// A failed call or a reply without these keys leaves status null, and it is reported
			// as 0.
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");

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
			// Parsing a status that is not an integer throws. The catch takes it, so the handler
			// receives nothing in that case.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 1;
			// The message is trimmed before it reaches the handler.
			msg.obj = Message.toString().trim();
			Log.print(getClass() + " :: onPostExecute()", status);
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
