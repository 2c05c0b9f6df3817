/*
 * Retrieves the user's delivery data through the GetAddress SOAP operation and passes it to a
 * Handler as one UserBean. doInBackground sends the given user id and, on status "1", reads the
 * user and store addresses and cities, CashOnMinimumOrder, a MinimumOrder from the MinKiloMeter
 * array, the store branches and the store opening hours. onPreExecute and onPostExecute show and
 * dismiss a non-cancelable progress dialog. The message uses what 2, with the bean in obj on
 * success and the trimmed server message otherwise.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.StoreBranchBean;
import app.com.rakhinsweets.bean.StoreTimeBean;
import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserAddressProcess extends AsyncTask<Void, Void, Integer> {
	public Activity caller;
	int adminId;
	public String userid = null;
	public String email = null;
	public String password = null;
	/**
	 * Default text for obj when the call fails before a message is read.
	 */
	String status = null, Message = Const.FAILURE_MESSAGE;
	
	private UserBean user_bean;
	private ArrayList<UserBean> userArray = new ArrayList<UserBean>();
	private Handler handler;
	private ProgressDialog mProgressDialog;

	public GetUserAddressProcess(Activity caller,String userid, Handler handler) {
		
		this.caller = caller;
		this.handler = handler;
		this.userid = userid;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage("Retrieving data...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
				}

	@Override
	protected Integer doInBackground(Void... arg0) {
		int result = 0;

		try {

			String url ="http://www.sweetsportal.example:90/SweetsServices/Sweets.asmx?/GetAddress";
			JSONObject json = new JSONObject();
			json.put("userId",userid);
			System.out.println("Json"+json.toString());
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(
					json.toString(), "http://sweetsportal.example/","GetAddress",
					"http://sweetsportal.example/",url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");
			if (status.equals("1")) {
				user_bean= new UserBean();
				user_bean.address1=jsonDoc.getString("address1");
				user_bean.storeAddress=jsonDoc.getString("storeAddress");
				user_bean.userCity=jsonDoc.getString("userCity");
				user_bean.storeCity=jsonDoc.getString("storeCity");
				// getInt throws if the field is missing or not an integer. Any failure from here
				// on leaves status as "1", so onPostExecute still sends a partly filled bean.
				user_bean.CashOnMinimumOrder=jsonDoc.getInt("CashOnMinimumOrder");
							
				
				
				JSONArray jsonArray1 = jsonDoc.getJSONArray("MinKiloMeter");            
				// This list is created but never filled; with an empty MinKiloMeter array,
				// MinimumOrder keeps whatever value UserBean starts with.
				user_bean.arraystoreminorderbean=new ArrayList<>();
				// Only the last entry's minimum order is kept
				for(int i = 0; i < jsonArray1.length(); i++){ 
					JSONObject jsonObj = jsonArray1.getJSONObject(i);    
					 user_bean.MinimumOrder=jsonObj.getInt("MinimumOrder");
				}
				
				JSONArray jsonArraybranch = jsonDoc.getJSONArray("StoreBranches");            
				// Each branch becomes a StoreBranchBean with id, name and address; an empty array
				// leaves an empty list.
				user_bean.arraystorebranchbean=new ArrayList<StoreBranchBean>();
				for(int i = 0; i < jsonArraybranch.length(); i++){ 
					JSONObject jsonObj = jsonArraybranch.getJSONObject(i);                               
					StoreBranchBean storeBranchBean= new StoreBranchBean();
					storeBranchBean.BranchId=jsonObj.getString("BranchId");
					storeBranchBean.BranchName=jsonObj.getString("BranchName");
					storeBranchBean.Address=jsonObj.getString("Address");
				user_bean.arraystorebranchbean.add(storeBranchBean);
				}
				
				JSONArray jsonArrayTime = jsonDoc.getJSONArray("StoreTime");            
				// StoreTimeId is not read here, so these beans carry only opening and closing
				// times.
				user_bean.arraystorebean=new ArrayList<StoreTimeBean>();
				for(int i = 0; i < jsonArrayTime.length(); i++){ 
					JSONObject jsonObj = jsonArrayTime.getJSONObject(i);                                   
					StoreTimeBean storetimeBean= new 	StoreTimeBean();
					storetimeBean.OpeningTime=jsonObj.getString("OpeningTime");
					storetimeBean.ClosingTime=jsonObj.getString("ClosingTime");
					user_bean.arraystorebean.add(storetimeBean);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	@Override
	protected void onPostExecute(Integer result) {
		try {

			mProgressDialog.dismiss();
			Message msg = new Message();
			// A null status maps to 0; a non-numeric one throws, and the catch drops the message.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 2;
			// Comparing from the constant keeps a null status on the message branch.
			if ("1".equals(status)) {
				msg.obj = user_bean;
			} else {
				msg.obj = Message.toString().trim();
			}
			Log.print(getClass() + " :: onPostExecute()", status);
			handler.sendMessage(msg);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
