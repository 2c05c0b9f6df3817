/*
 * Runs a sub-category insert or update against the admin SOAP service off the UI thread. A
 * non-cancelable dialog covers the request, and doInBackground packs id, parent category, name,
 * active flag and store id into JSON. It then calls the SubCateGoryInsert operation and keeps the
 * reply's status and message. onPostExecute closes the dialog and sends both to the Handler as a
 * Message with what = 1.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.SubCategoryBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONException;
import org.json.JSONObject;

public class Admin_add_Sub_Category_Process extends AsyncTask<Void, Void, Integer>
{
	private ProgressDialog mProgressDialog;
	public Activity caller;
	private Handler handler;
	String process_msg;
	public String status=null;
	/**
	 * Remains the failure text unless the reply holds a message key.
	 */
	public String message=Const.FAILURE_MESSAGE;
	SubCategoryBean subcategory_bena;
	
	public Admin_add_Sub_Category_Process(Activity caller,SubCategoryBean subcategory_bena,Handler handler)
	{
		this.caller=caller;
		this.handler=handler;
		this.subcategory_bena = subcategory_bena;
		this.process_msg = "Insert/Update Subcategory...";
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
			String url="http://www.webservice.example:90/SurpriseForUServices/SurpriseForUAdmin.asmx?/SubCateGoryInsert";
			System.out.println("url"+url);
			
	        JSONObject json=new JSONObject();
			try
	        {
				// A sub-category without an id is sent with subCategoryId "0". An existing one
				// sends its own id.
				if(subcategory_bena.SubCategoryid==null)
				{
					json.put("subCategoryId","0");
				}else{
					json.put("subCategoryId",subcategory_bena.SubCategoryid);
				}
				
				json.put("CategoryId",subcategory_bena.CategoryId);
				// The name goes under the key subCategory, not SubCategoryName.
				json.put("subCategory",subcategory_bena.SubCategoryName);
				json.put("IsActive",subcategory_bena.IsActive);
				json.put("StoreId",Const.DatabaseStoreID);
			}catch(Exception ex){}
	        System.out.println("Json"+json.toString());
			Utils.htmlEncode(json.toString());
			
			// The JSON travels as the body of the SubCateGoryInsert operation. The reply text is
			// parsed as a JSON object holding status and message.
			String  apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),"http://soapns.example/", "SubCateGoryInsert", "http://soapns.example/", url);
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
		// Always 0. Callers read status and message instead.
		return result;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		mProgressDialog.dismiss();
		Message msg = new Message();
		// A missing status, meaning the call failed, becomes arg1 0.
		msg.arg1 = status == null ? 0 : Integer.parseInt(status);
		msg.what = 1;
		msg.obj = message;
		Log.print(getClass()+" :: onPostExecute()", message);
		handler.sendMessage(msg);
	
	}
	
}
