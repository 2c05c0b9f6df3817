/*
 * Fetches the store's additional product list from the GetAdditionalSweetsForRakhi SOAP operation
 * on a background thread and hands it to the caller's Handler. onPreExecute shows an
 * indeterminate, cancelable progress dialog. doInBackground sends the store id, turns each product
 * and its nested price list into ProductListModel and ProductPriceModel objects, and keeps the
 * response status in a field. onPostExecute dismisses the dialog and posts a message with what 1,
 * the status in arg1 and the product list in obj. The fields filled in the background are read
 * only after doInBackground finishes, since AsyncTask runs onPostExecute afterwards.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bean.ProductPriceModel;
import app.com.rakhinsweets.bll.ProductPricebll;
import app.com.rakhinsweets.bll.Productbll;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductDetailsProcess extends AsyncTask<Void, Void, Integer> {
	Context context;
	int adminId;
	private ProductListModel productlistmodel;
	/**
	 * Stays null unless the response status is "1", so the handler then receives a null obj.
	 */
	ArrayList<ProductListModel> ArryProductListModel;
	private String categoryId;
	private String subcategoryId = null ;
	/**
	 * status holds the raw "status" string from the response. It stays null if the call or parsing
	 * fails before that field is read, and onPostExecute turns that into arg1 0.
	 */
	String status = null,Message;
	String UpdatedDate="";
	public Activity caller;
	private Handler handler;
	private ProgressDialog mProgressDialog;
	private Productbll productBll ;
	private ProductPricebll productpriceBll;
	public  GetProductDetailsProcess (Activity caller, Context context, Handler handler) {
		productBll =new Productbll(this.caller);
		productpriceBll = new ProductPricebll(this.caller);
		this.caller = caller;
		this.handler = handler;
		this.context=context;

	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage("Fetch all Data...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		// Always returned as 0; the outcome reaches the handler through status instead.
		int result = 0;
		Log.print("id22222222 :::::::::  "+subcategoryId);
		try {

			String url = "http://www.sweetsportal.example:90/SweetsServices/Sweets.asmx?/GetAdditionalSweetsForRakhi";
			JSONObject json = new JSONObject();
			try {
				// A failure to add the store id is swallowed, so the request is still sent with
				// whatever the object holds.
				json.put("storeId",Const.DatabaseStoreID);
			} catch (Exception e) {
			}
			System.out.println("Json"+json.toString());
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(
					json.toString(), "http://sweetsportal.example/","GetAdditionalSweetsForRakhi",
					"http://sweetsportal.example/",url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			System.out.println("GetAdditionalSweetsForRakhi_apiResponse"+apiResponse);
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");

			if (status.equals("1")) {

				// Products are parsed only when status is "1"; any other value leaves the list
				// null.
				JSONArray jsonArray = jsonDoc.getJSONArray("productTbl"); 
				ArryProductListModel=new ArrayList<ProductListModel>();

				for(int i = 0; i < jsonArray.length(); i++){ 
					JSONObject jsonObj = jsonArray.getJSONObject(i);                 
					productlistmodel= new ProductListModel();
					productlistmodel.setProductID(jsonObj.getString("ProductId"));
					productlistmodel.setProductName(jsonObj.getString("ProductName"));

					// The price list arrives as a JSON array encoded in a string field
					JSONArray jsonArray1 = new JSONArray(jsonObj.getString("ProductPrice"));
					ArrayList<ProductPriceModel> aProductPriceList=new ArrayList<ProductPriceModel>();

					// Each price entry becomes one ProductPriceModel; an empty price array still
					// gives the product an empty, non-null list.
					for(int j = 0; j < jsonArray1.length(); j++){ 
						JSONObject jSONProductPrice = jsonArray1.getJSONObject(j);

						ProductPriceModel productPriceModel = new ProductPriceModel();
						productPriceModel.setProductPriceID(jSONProductPrice.getString("ProductPriceId"));
						productPriceModel.setProductID(jSONProductPrice.getString("ProductId"));
						productPriceModel.setOriginalPrice(jSONProductPrice.getString("Orginalprice"));
						productPriceModel.setPrice(jSONProductPrice.getString("Price"));
						productPriceModel.setWeight(jSONProductPrice.getString("Weight"));
						aProductPriceList.add(productPriceModel);

					}
					System.out.println("aProductPriceList size"+aProductPriceList.size());
					productlistmodel.setProductPriceList(aProductPriceList);
					ArryProductListModel.add(productlistmodel);
				}
				// productlistmodel is reassigned for each product, so this prints only the last
				// one parsed.
				System.out.println("productlistmodel"+productlistmodel);

			}

		} catch (JSONException e) {
			// A parse or network error ends parsing early. Products added before the failure stay
			// in the list, and status keeps the value already read, so a partial list can still go
			// out with status 1.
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
			// A null status maps to 0. A non-numeric status makes parseInt throw, and the catch
			// below then skips sending any message, although the dialog is already dismissed.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 1;
			msg.obj = ArryProductListModel;
			Log.print(getClass() + " :: onPostExecute()", status);
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
