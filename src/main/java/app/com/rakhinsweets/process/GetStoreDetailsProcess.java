/*
 * Loads the store's profile and opening hours from the StoreData SOAP operation in the background
 * and delivers them to a Handler. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground posts the store id and, on status "1", fills a StoreBean with name, address and
 * location ids, plus one StoreTimeBean per StoreTime entry. onPostExecute dismisses the dialog and
 * sends a message with what 1. On success obj carries the StoreBean; otherwise it carries the
 * trimmed server message, or the default failure text when no message was read.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.StoreBean;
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

public class GetStoreDetailsProcess extends AsyncTask<Void, Void, Integer> {
	public Activity caller;
	int adminId;
	public String userid = null;
	public String email = null;
	public String password = null;
	/**
	 * Message starts as Const.FAILURE_MESSAGE, so the failure branch of onPostExecute has text
	 * even when the request never returns a message.
	 */
	String status = null, Message = Const.FAILURE_MESSAGE;
	
	private StoreBean store_bean;
	private ArrayList<UserBean> userArray = new ArrayList<UserBean>();
	private Handler handler;
	private ProgressDialog mProgressDialog;

	public GetStoreDetailsProcess(Activity caller, Handler handler) {
		
		this.caller = caller;
		this.handler = handler;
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

			String url ="http://www.sweetsportal.example:90/SweetsServices/SweetsAdmin.asmx?/StoreData";
			JSONObject json = new JSONObject();
			// A failure here is not caught locally; it falls through to the outer catch and the
			// request is never sent.
			json.put("storeId",Const.DatabaseStoreID);
			System.out.println("Json"+json.toString());
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(
					json.toString(), "http://sweetsportal.example/","StoreData",
					"http://sweetsportal.example/",url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");
			// Only status "1" builds the bean; for any other status store_bean stays null and obj
			// falls back to the message.
			if (status.equals("1")) {
				store_bean= new StoreBean();
				store_bean.StoreName=jsonDoc.getString("storeName");
				store_bean.Address=jsonDoc.getString("address");
				store_bean.City=jsonDoc.getString("cityName");
				store_bean.CityId=jsonDoc.getString("cityId");
				store_bean.State=jsonDoc.getString("stateName");
				store_bean.StateId=jsonDoc.getString("stateId");
				store_bean.Country=jsonDoc.getString("countryName");
				store_bean.CountryId=jsonDoc.getString("countryId");
				store_bean.Pincode=jsonDoc.getString("pincode");
				
				JSONArray jsonArray = jsonDoc.getJSONArray("StoreTime");            
				// The list is created before the loop, so an empty StoreTime array yields an empty
				// list rather than null.
				store_bean.arraystorebean=new ArrayList<StoreTimeBean>();
				for(int i = 0; i < jsonArray.length(); i++){ 
					JSONObject jsonObj = jsonArray.getJSONObject(i);
                                   
					StoreTimeBean storetimeBean= new 	StoreTimeBean();
					storetimeBean.OpeningTime=jsonObj.getString("OpeningTime");
					storetimeBean.ClosingTime=jsonObj.getString("ClosingTime");
					 storetimeBean.StoreTimeId=jsonObj.getString("StoreTimeId");
					
					store_bean.arraystorebean.add(storetimeBean);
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
			// A null status maps to 0; a non-numeric one throws, and the catch then drops the
			// message.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 1;
			// The constant is on the left of equals, so a null status selects the message branch
			// instead of throwing.
			if ("1".equals(status)) {
				msg.obj = store_bean;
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
