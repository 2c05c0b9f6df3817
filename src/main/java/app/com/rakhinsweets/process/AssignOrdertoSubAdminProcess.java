/*
 * Assigns order details to a sub-admin through the AssignOrder SOAP operation on a background
 * thread. The constructor stores the sub-admin id, order detail ids, flag, email and image.
 * doInBackground sends them as JSON and keeps the reply's status and message. onPostExecute closes
 * the dialog and posts a Message with what = 3 to the Handler. Unlike the admin tasks, the
 * progress dialog here can be cancelled.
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

public class AssignOrdertoSubAdminProcess extends
		AsyncTask<Void, Void, Integer> {
	private ProgressDialog mProgressDialog;
	String status = null;
	/**
	 * This field shares its name with android.os.Message. Used as a type the name still means the
	 * class, and used as a value it means this reply text.
	 */
	String Message = Const.FAILURE_MESSAGE;
	private ArrayList<UserBean> userArray = new ArrayList<UserBean>();
	private UserBean user_bean;
	public Activity caller;
	private Handler handler;
	String SubAdminID;
	String isFlag;
	String Email;
	String Image;
	ArrayList<Integer> OrderDetailID;
	int adminId;
	public AssignOrdertoSubAdminProcess(Activity caller,
			ArrayList<Integer> OrderDetailID, String SubAdminID, String isFlag,
			String Email, String Image, Handler handler) {
		this.caller = caller;
		this.handler = handler;
		this.OrderDetailID = OrderDetailID;
		this.SubAdminID = SubAdminID;
		this.isFlag = isFlag;
		this.Email = Email;
		this.Image = Image;
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage("Order Process...");
		mProgressDialog.setIndeterminate(true);
		// Cancelling only hides the dialog. No cancel listener is set, so the request keeps
		// running and onPostExecute still fires.
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();

	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		int result = 0;
		try {

			String url = "http://www.webservice.example:90/SurpriseForUServices/SurpriseForU.asmx?/AssignOrder";

			JSONObject json = new JSONObject();
			try {

				json.put("subAdminId", SubAdminID);
				// The whole list of order detail ids is stored under one key, myorderDetlId.
				json.put("myorderDetlId", OrderDetailID);
				json.put("isFlag", isFlag);
				json.put("Email", Email);
				json.put("image", Image);

			} catch (Exception ex) {
			}
			System.out.println("Json" + json.toString());
			Utils.htmlEncode(json.toString());

			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://soapns.example/", "AssignOrder",
					"http://soapns.example/", url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always 0. status and Message carry the outcome.
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {

		// Any exception here is only printed, and then the handler receives no message.
		try {
			mProgressDialog.dismiss();
			Message msg = new Message();
			// A null status becomes arg1 0, and "1" becomes 1.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 3;
			msg.obj = Message;
			Log.print(getClass() + " :: onPostExecute()", status);
			handler.sendMessage(msg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
