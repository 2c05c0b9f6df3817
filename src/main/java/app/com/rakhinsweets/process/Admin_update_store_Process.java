/*
 * Pushes edited store details and opening hours to the admin SOAP StoreUpdate operation on a
 * background thread. doInBackground turns each StoreTimeBean in the store bean's list into a JSON
 * entry and nests that array under StoreTime beside the address fields and store id. It stores the
 * reply's status and message. onPostExecute closes the non-cancelable dialog shown in onPreExecute
 * and passes both fields to the Handler with what = 2, which keeps this reply apart from category
 * replies that use 1.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.StoreBean;
import app.com.rakhinsweets.bean.StoreTimeBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Admin_update_store_Process extends AsyncTask<Void, Void, Integer>
{
	private ProgressDialog mProgressDialog;
	public Activity caller;
	private Handler handler;
	String process_msg;
	public String status=null;
	public String message=Const.FAILURE_MESSAGE;
	/**
	 * The store's StoreTimeBean list must be non-null. Otherwise the loop throws, no request is
	 * sent, and the handler receives arg1 0.
	 */
	StoreBean storeBean;
	
	public Admin_update_store_Process(Activity caller,StoreBean storeBean,Handler handler)
	{
		this.caller=caller;
		this.handler=handler;
		this.storeBean = storeBean;
		this.process_msg = "Update Store Details...";
	}
	
	@Override
	protected void onPreExecute()
	{
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage(process_msg);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... arg0)
	{
		int result = 0;
		try
		{
			String url="http://www.webservice.example:90/SurpriseForUServices/SurpriseForUAdmin.asmx?/StoreUpdate";
			System.out.println("url"+url);
			
			JSONArray jsonArrayStoreTime = new JSONArray();
			// One JSON object per StoreTimeBean, in list order. An empty list sends an empty
			// StoreTime array.
			for (StoreTimeBean bean : storeBean.arraystorebean) {
				JSONObject jObjectData = new JSONObject();
				jObjectData.put("StoreTimeId", bean.StoreTimeId);
				jObjectData.put("ClosingTime", bean.ClosingTime);
				jObjectData.put("OpeningTime", bean.OpeningTime);
				jsonArrayStoreTime.put(jObjectData);

			}
			Log.print("jsonArray", ""+jsonArrayStoreTime);
			
	        JSONObject json=new JSONObject();
			try
	        {
				// Names and ids for city, state and country are both sent.
				json.put("storeName",storeBean.StoreName);
				json.put("address",storeBean.Address);
				json.put("cityName",storeBean.City);
				json.put("stateName",storeBean.State);
				json.put("countryName",storeBean.Country);
				json.put("cityId",storeBean.CityId);
				json.put("stateId",storeBean.StateId);
				json.put("countryId",storeBean.CountryId);
				json.put("pincode",storeBean.Pincode);
				json.put("StoreTime", jsonArrayStoreTime);
				json.put("StoreId",Const.DatabaseStoreID);
				
			}catch(Exception ex){}
	        System.out.println("Json"+json.toString());
			Utils.htmlEncode(json.toString());
			
			// Request and reply follow the same JSON-in-SOAP pattern as the category tasks.
			String  apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),"http://soapns.example/", "StoreUpdate", "http://soapns.example/", url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			message = jsonDoc.getString("message");
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Always 0. The result is carried in status and message.
		return result;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		mProgressDialog.dismiss();
		Message msg = new Message();
		// Status "1" gives arg1 1, and a failed call gives 0. The message text goes in obj.
		msg.arg1 = status == null ? 0 : Integer.parseInt(status);
		msg.what = 2;
		msg.obj = message;
		Log.print(getClass()+" :: onPostExecute()", message);
		handler.sendMessage(msg);
	
	}
	
}
