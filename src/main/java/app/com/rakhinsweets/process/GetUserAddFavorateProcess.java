/*
 * Sends a favorite-list request with a product id, list name and flag to the Addfavorite SOAP
 * operation, and reports the returned list id to a Handler. The constructor stores those three
 * values. doInBackground sends them together with the stored user id and, on status "1", keeps the
 * MyListId value. onPostExecute dismisses the progress dialog and posts a message with what 1,
 * setting obj to that id only on success.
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

public class GetUserAddFavorateProcess extends AsyncTask<Void, Void, Integer> {
	public Activity caller;
	int adminId;
	String status = null, Message;
	private Handler handler;
	private ProgressDialog mProgressDialog;
	private String Flag = null;
	private String ProductId = null;
	private String Listname = null;
	String Id;

	/**
	 * The argument order is product id, flag, then list name; swapping flag and list name would
	 * send each under the other's key.
	 */
	public GetUserAddFavorateProcess(Activity caller, String ProductId,String Flag, String Listname ,
			Handler handler) {

		this.caller = caller;
		this.handler = handler;
		this.Flag = Flag;
		this.ProductId = ProductId;
		this.Listname = Listname;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage("Adding To FavorateList...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		int result = 0;

		try {
			String url = "http://www.sweetsportal.example:90/SweetsServices/Sweets.asmx?/Addfavorite";
			JSONObject json = new JSONObject();
			try {
				// Failures while building the JSON are printed and ignored, so the request still
				// goes out with the fields added so far.
				json.put("Userid", Pref.getValue(caller, Const.UserID, ""));
				json.put("Productid", ProductId);
				json.put("ListName", Listname);
				json.put("flag", Flag);

			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("Json" + json.toString());
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://sweetsportal.example/", "Addfavorite",
					"http://sweetsportal.example/", url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");
			if (status.equals("1")) {
				// Id stays null for any status other than "1".
				Id = jsonDoc.getString("MyListId");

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
			msg.what = 1;
			// On failure obj stays null; the server message is not forwarded to the handler.
			if ("1".equals(status)) {
				msg.obj = Id;
			} 
			Log.print(getClass() + " :: onPostExecute()", status);
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
