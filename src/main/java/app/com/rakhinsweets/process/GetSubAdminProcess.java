/*
 * Fetches the sub-admins linked to the logged-in user through the GetSubAdmin SOAP operation and
 * passes them to a Handler. The user id is read from Pref. Each SubAdmin entry becomes a UserBean
 * holding its id and name, which is appended to userArray. onPostExecute posts a message with what
 * 2, the status in arg1 and the list in obj; this task shows no progress dialog.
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
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSubAdminProcess extends AsyncTask<Void, Void, Integer> {
	public Activity caller;
	int adminId;
	
	String status = null, Message;
	
	private UserBean user_bean;
	/**
	 * Created up front, so the handler receives an empty list rather than null when status is not
	 * "1" or the call fails.
	 */
	private ArrayList<UserBean> userArray = new ArrayList<UserBean>();
	private Handler handler;
	private ProgressDialog mProgressDialog;

	public GetSubAdminProcess(Activity caller, Handler handler) {
		
		this.caller = caller;
		this.handler = handler;
	}

	/**
	 * Left empty because this task shows no dialog, and onPostExecute accordingly dismisses none.
	 */
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		int result = 0;

		try {

			String url ="http://www.sweetsportal.example:90/SweetsServices/Sweets.asmx?/GetSubAdmin";
			JSONObject json = new JSONObject();
			try {
				// An empty string is sent when no user id is stored.
				json.put("userId",Pref.getValue(caller, Const.UserID, ""));
				
			} catch (Exception e) {
			}
			System.out.println("Json"+json.toString());
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(
					json.toString(), "http://sweetsportal.example/","GetSubAdmin",
					"http://sweetsportal.example/",url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");
			if (status.equals("1")) {
				
				
				JSONArray jsonArray = jsonDoc.getJSONArray("SubAdmin");            

				for(int i = 0; i < jsonArray.length(); i++){ 
					JSONObject jsonObj = jsonArray.getJSONObject(i);
                                   
					user_bean= new UserBean();
					user_bean.SubAdminID=jsonObj.getString("subAdminID");
					user_bean.SubAdmin=jsonObj.getString("AdminName");
					
					 // Entries added before a parse failure stay in the list that is later sent.
					 userArray.add(user_bean);
				}
				
				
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

			Message msg = new Message();
			// A null status maps to 0; a non-numeric one throws, and the catch skips sending.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 2;
			msg.obj = userArray;
			Log.print(getClass() + " :: onPostExecute()", status);
			handler.sendMessage(msg);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
