/*
 * Sends a registration or profile-update request off the UI thread and reports the outcome to the
 * caller's Handler. The constructor used decides which fields are filled and what the progress
 * dialog says. onPreExecute shows a dialog that cannot be cancelled, and doInBackground posts the
 * fields as JSON through WebServicesCall.do_SOAP_WS. When the reply status is "1", the returned
 * profile fields are written to Pref and the user is marked logged in. onPostExecute closes the
 * dialog and sends a Message carrying the status, a code chosen by flag, and the server message.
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

public class GetUserRagistrationProcess  extends AsyncTask<Void, Void, Integer> {

	public Activity caller;
	private Handler handler;
	private ProgressDialog mProgressDialog;
	public String android_id = null,userName=null,email=null,password=null,userId=null;
	/**
	 * These defaults hold whenever the call or the parsing fails before they are read back, so the
	 * Handler then gets arg1 0 and the failure message.
	 */
	public String message=Const.FAILURE_MESSAGE,status=null,country=null,state=null,phoneNo=null ;
	public String address1=null,address2=null,area=null,city=null,Pincode=null;
	/**
	 * Starts as "" so the registration constructor, which never sets flag, still reaches the final
	 * else in onPostExecute without a null check.
	 */
	String flag="";
	String UserType;
	String process_msg = null;
	
	/**
	 * Registration form: userId, the address fields, Pincode and flag are left at their defaults
	 * here.
	 */
	public GetUserRagistrationProcess(Activity caller,String userName,String phoneNo,String email,String password,
			String android_id,String city,String state,String country,Handler handler,String UserType){
		this.caller = caller;
		this.handler = handler;
		this.userName = userName;
		this.phoneNo = phoneNo;
		this.email = email;
		this.password = password;
		this.android_id = android_id;
		this.country = country;
		this.state = state;
		this.city = city;
		this.UserType = UserType;
		this.process_msg = "Retrieving User Registration...";
	}
	
	/**
	 * Profile update form: password, android_id and UserType are left null here.
	 */
	public GetUserRagistrationProcess(Activity caller,String userId,String userName,String email,String phoneNo,String address1,
			String area,String city,String state,String country,String Pincode,String flag,Handler handler)
	{
		this.caller = caller;
		this.handler = handler;
		this.userName = userName;
		this.email = email;
		this.userId = userId;
		this.country = country;
		this.state = state;
		this.phoneNo = phoneNo;
		this.address1 = address1;
		this.area = area;
		this.city = city;
		this.Pincode = Pincode;
		this.flag = flag;
		this.process_msg = "Updating Your Profile...";
		
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage(process_msg);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {

		// Stays 0; the outcome reaches onPostExecute through the status and message fields
		// instead.
		int result = 0;
		String response = "", url = "";
		try {

			url = "http://www.shop-portal.example:90/StoreServices/Store.asmx?/Registration";
			
			JSONObject json = new JSONObject();
			
			// Failures while filling the JSON are swallowed, so the request still goes out with
			// whatever keys were added.
			try{

				json.put("userName", userName);
				json.put("userId", userId);
				json.put("email", email);
				json.put("password", password);
				json.put("phoneNo", phoneNo);
				json.put("address1", address1);
				json.put("area", area);
				json.put("city", city);
				json.put("state", state);
				json.put("country", country);
				json.put("Pincode", Pincode);
				json.put("deviceid", android_id);
				json.put("userType", UserType);
				json.put("storeId", Const.DatabaseStoreID);				

			}catch (Exception e) {}

			Utils.htmlEncode(json.toString());
		 	
			response = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://storeservice.example/", "Registration",
					"http://storeservice.example/", url);
			// getString throws when a key is absent, which jumps to the catch below and skips
			// every later assignment and Pref write.
			JSONObject  jsonDoc = new JSONObject(response.toString());
			status = jsonDoc.getString("status");
			message = jsonDoc.getString("message");
			if (status.equals("1")) {
				    
				// Each returned field is stored only when it is non-empty, so a blank value leaves
				// the earlier stored value in place.
				if(!jsonDoc.getString("userId").equals(""))
				{
					Pref.setValue(caller, Const.UserID, jsonDoc.getString("userId"));
				}			
				if(!jsonDoc.getString("userName").equals(""))
				{				
					Pref.setValue(caller, Const.UserName, jsonDoc.getString("userName"));
				}
				
				if(!jsonDoc.getString("userType").equals(""))
				{				
					Pref.setValue(caller, Const.UserType, jsonDoc.getString("userType"));
				}				
				if(!jsonDoc.getString("PhoneNo").equals(""))
				{
					Pref.setValue(caller, Const.PhoneNo, jsonDoc.getString("PhoneNo"));
				}
				
				if(!jsonDoc.getString("Email").equals(""))
				{
					Pref.setValue(caller, Const.Email, jsonDoc.getString("Email"));
				}
				
				if(!jsonDoc.getString("Adress1").equals(""))
				{
					Pref.setValue(caller, Const.Adress1, jsonDoc.getString("Adress1"));
				}
				
				if(!jsonDoc.getString("Area").equals(""))
				{
					Pref.setValue(caller, Const.Area, jsonDoc.getString("Area"));
				}
				
				if(!jsonDoc.getString("CityId").equals(""))
				{
					Pref.setValue(caller, Const.CityId, jsonDoc.getString("CityId"));
				}
				
				if(!jsonDoc.getString("StateId").equals(""))
				{
					Pref.setValue(caller, Const.StateId, jsonDoc.getString("StateId"));
				}
				
				if(!jsonDoc.getString("CountryId").equals(""))
				{
					Pref.setValue(caller, Const.CountryId, jsonDoc.getString("CountryId"));
				}
				
				if(!jsonDoc.getString("Pincode").equals(""))
				{
					Pref.setValue(caller, Const.Pincode, jsonDoc.getString("Pincode"));
				}			
				
				// Set last, so the user is marked logged in only if every field read above
				// succeeded.
				Pref.setValue(caller, Const.IS_LOGIN, "1");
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
		mProgressDialog.dismiss();
		Message msg = new Message();
		// A null status, meaning the request or parse failed before status was read, maps to 0;
		// otherwise the server's status string is parsed, e.g. "1" gives 1.
		msg.arg1 = status == null ? 0 : Integer.parseInt(status);
				
		// A profile update with flag "1" yields what 4; flag "0", or the registration default "",
		// yields what 1.
		if (flag.equals("0"))
			msg.what = 1;
		else if (flag.equals("1"))
			msg.what = 4;
		else
			msg.what = 1;		
		
		msg.obj = message;
		Log.print(getClass()+" :: onPostExecute()" , message);
		handler.sendMessage(msg);
	}

}
