/*
 * Pulls the categories changed since the last stored update date from the GetAllCategory SOAP
 * service and writes each one locally through Categorybll.sync. The update date is read through
 * Citybll before the request and kept in Updatedate. onPostExecute passes that date to
 * GetAllSubCategoryProcess, so categories are synced first and sub-categories follow in a second
 * task. This task takes no Handler and shows no dialog.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.CategoryBean;
import app.com.rakhinsweets.bll.Categorybll;
import app.com.rakhinsweets.bll.Citybll;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCategoryProcess extends AsyncTask<Void, Void, Integer> {

	private Handler handler;
	public Activity caller;
	Context context;
	String status = null;
	int adminId;
	/**
	 * Updatedate starts empty. Both puts share the inner try, so if reading the stored date
	 * throws, Updatedate stays "" and the storeId key is also left out of the request.
	 */
	String Message,Updatedate="";

	private CategoryBean category_bean;
	private Categorybll categoryBll;
	private ArrayList<CategoryBean> categoryArray = new ArrayList<CategoryBean>();
	private ProgressDialog mProgressDialog;

	public GetAllCategoryProcess(Activity caller, Context context) {
		this.caller = caller;
		this.context = context;
	}

	@Override
	protected void onPreExecute()
	{

	}

	@Override
	protected Integer doInBackground(Void... arg0) {

		int result = 0;
		Citybll bll = new Citybll(context);
		try {

			
			String url = "http://www.shop-portal.example:90/ShopServices/Shop.asmx?/GetAllCategory";
			JSONObject json = new JSONObject();

			try {
				Updatedate=bll.selectGetAllUpdateDate().toString();
				json.put("updatedDate", Updatedate);
				json.put("storeId", Const.DatabaseStoreID);

			} catch (Exception e) {
			}

			System.out.println("Json" + json.toString());
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://shop-services.example/",
					"GetAllCategory",
					"http://shop-services.example/",
					url);

			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");
 
			// Only status "1" writes categories. Any other status still reaches onPostExecute,
			// which starts the sub-category task anyway.
			if (status.equals("1")) {

				JSONArray jsonArray = jsonDoc.getJSONArray("Category");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					category_bean = new CategoryBean();
 
					category_bean.CategoryID = jsonObj.getString("CategoryId");
					category_bean.CategoryName = jsonObj.getString("Categoryname");
					category_bean.updatedDate = jsonObj.getString("updatedDate");
					category_bean.IsActive = jsonObj.getString("IsActive");
					// Each row is written on its own, with a fresh Categorybll bound to caller. A
					// parse error partway through keeps the rows already synced: if the third of
					// five entries lacks IsActive, rows one and two stay stored.
					categoryBll = new Categorybll(caller);
					categoryBll.sync(category_bean);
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
			// A non-numeric status makes parseInt throw here, before the sub-category task is
			// created, so that follow-up sync does not start.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 1;

			Log.print(getClass() + " :: onPostExecute()", status);

			// continue the sync with the sub-categories
new GetAllSubCategoryProcess(caller, context, Updatedate).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
