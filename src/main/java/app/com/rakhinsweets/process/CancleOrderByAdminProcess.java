/*
 * Sends one AssignOrder SOAP request on a background thread and hands the server's reply to the
 * caller's Handler. The request carries the chosen order detail IDs, the admin ID, the note and
 * isFlag "2". doInBackground fills status and Message from the reply's "status" and "message"
 * keys. onPostExecute runs on the UI thread afterwards and reads those two fields to build the
 * message. No progress dialog is shown, since onPreExecute is empty.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CancleOrderByAdminProcess extends AsyncTask<Void, Void, Integer> {

	private Handler handler;
	public Activity caller;

	private UserBean user_bean;
	String status = null;
	private ArrayList<UserBean> userArray = new ArrayList<UserBean>();
	int adminId;

	String Email, Password;
	private ProgressDialog mProgressDialog;
	String Note;
	/**
	 * Message starts as Const.FAILURE_MESSAGE, so a request that fails before the reply is parsed
	 * still gives the handler text to show.
	 */
	String Message = Const.FAILURE_MESSAGE, AdminID, isFlag;
	ArrayList<Integer> OrderDetailID;

	public CancleOrderByAdminProcess(Activity caller,
			ArrayList<Integer> OrderDetailID, String AdminID, String Note,
			Handler handler) {
		this.caller = caller;
		this.handler = handler;
		this.OrderDetailID = OrderDetailID;
		this.AdminID = AdminID;
		this.Note = Note;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Integer doInBackground(Void... arg0) {

		int result = 0;
		try {

			String url = "http://www.shop-portal.example:90/ShopServices/Shop.asmx?/AssignOrder";
			JSONObject json = new JSONObject();

			try {
				json.put("subAdminId", AdminID);
				json.put("myorderDetlId",OrderDetailID);
				// isFlag is always "2" for this task, and Email and Password are sent as empty
				// strings.
				json.put("isFlag","2");
				json.put("Email", "");
				json.put("Password", "");
				json.put("Note", Note);

			} catch (Exception e) {
			}

			System.out.println("Json" + json.toString());
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://shop-services.example/",
					"AssignOrder",
					"http://shop-services.example/",
					url);

			// Any network or parse failure falls into the catch blocks, leaving status null and
			// Message at its default. result is always 0, and onPostExecute ignores it.
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");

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
			Message msg = new Message();
			// arg1 is the server's numeric status, or 0 when none was parsed. A non-numeric status
			// makes parseInt throw, and the catch then drops the message, so the handler gets
			// nothing.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 3;
			msg.obj = Message;

			Log.print(getClass() + " :: onPostExecute()", status);

			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
