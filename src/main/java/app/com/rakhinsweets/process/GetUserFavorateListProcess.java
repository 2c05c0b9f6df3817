/*
 * Fetches the current user's favourites from the shop service in the background and copies them
 * into local storage, in one of two modes picked by the constructor. The two-argument form (flag
 * "0") asks for every favourite entry and passes each one's list id, product id and list name to
 * FavorateListbll. The form with a list name (flag "1") asks for that list's products and syncs
 * each product, and each of its price rows, through Productbll and ProductPricebll. The user id is
 * read from Pref, so it is empty unless a login has saved it. onPostExecute closes the progress
 * dialog and sends the reply status to the handler.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.ProductBean;
import app.com.rakhinsweets.bean.ProductPriceBean;
import app.com.rakhinsweets.bll.FavorateListbll;
import app.com.rakhinsweets.bll.ProductPricebll;
import app.com.rakhinsweets.bll.Productbll;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserFavorateListProcess extends AsyncTask<Void, Void, Integer> {

	public Activity caller;
	int adminId;
	String status = null;
	String Message;
	private Handler handler;
	private ProgressDialog mProgressDialog;
	private ProductBean fav_productbean;
	// "0" stores all favourite entries, "1" syncs the products of one list
	String flag;
	String UpdatedDate = "";
	private ProductPriceBean productPriceBean;
	private Productbll productBll;
	private ProductPricebll productpriceBll;
	String ListName = null;

	public GetUserFavorateListProcess(Activity caller, Handler handler) {
		// doInBackground rebuilds both bll objects from caller right before each use.
		productBll = new Productbll(this.caller);
		productpriceBll = new ProductPricebll(this.caller);
		this.caller = caller;
		this.handler = handler;
		this.flag = "0";
	}

	public GetUserFavorateListProcess(Activity caller, String ListName,
			Handler handler) {
		productBll = new Productbll(this.caller);
		productpriceBll = new ProductPricebll(this.caller);
		this.caller = caller;
		this.handler = handler;
		this.ListName = ListName;
		this.flag = "1";
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage("Get All Favorate Products...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int result = 0;
		try {

			String url = "http://www.shop-api.example:90/ShopServices/ShopService.asmx?/MyFavouriteList";

			JSONObject json = new JSONObject();

			try {
				// Sends the saved user id, or "" when none is saved. In mode "0" ListName is null,
				// and JSONObject.put with a null value leaves that key out of the body.
				json.put("userId",
						Pref.getValue(this.caller, Const.UserID, ""));
				json.put("ListName", ListName);
			} catch (Exception e) {
			}

			System.out.println("Json" + json.toString());
			Utils.htmlEncode((json.toString()));

			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://shop-service.example/", "MyFavouriteList",
					"http://shop-service.example/", url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			System.out.println("apiResponse"+apiResponse);

			// getString throws on a missing key, which skips all of the storage below. status
			// stays null only if the status key itself is absent.
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");

			if (flag.equals("0")) {
				// Only a status of "1" stores anything. Any other status is just passed on to the
				// handler.
				if (status.equals("1")) {

					JSONArray jsonArray = jsonDoc
							.getJSONArray("MyFavourite");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);

						String Id = jsonObj.getString("MyListId");
						String ProductId = jsonObj.getString("ProductId");
						// This local ListName shadows the field of the same name, and the field is
						// left unchanged.
						String ListName = jsonObj.getString("ListName");

						FavorateListbll fav_bll = new FavorateListbll(caller);
						Log.print(
								"ID::" + Id + "P_Id::" + ProductId
										+ "ListName ::" + ListName
										);
						// Each row goes to AddtoFavorate and its list name to AddList. A list
						// holding three products therefore reaches AddList three times, once per
						// row.
						fav_bll.AddtoFavorate(Id, ProductId,ListName);
						new FavorateListbll(caller).AddList(ListName);
					}
				}
			} else if (flag.equals("1")) {
				if (status.equals("1")) {

					JSONArray jsonArray = jsonDoc
							.getJSONArray("productTbl");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);

						fav_productbean = new ProductBean();

						fav_productbean.ProductId = jsonObj
								.getString("ProductId");
						fav_productbean.ProductName = jsonObj
								.getString("ProductName");
						fav_productbean.skucode = jsonObj.getString("skucode");
						fav_productbean.barcode = jsonObj.getString("barcode");
						fav_productbean.Description = jsonObj
								.getString("description");
						fav_productbean.BrandId = jsonObj.getString("BrandId");
						fav_productbean.Image = jsonObj.getString("images");
						fav_productbean.SubCategoryId = jsonObj
								.getString("SubcategoryId");
						fav_productbean.fav_flag = jsonObj.getString("Flag");
						// ProductPrice is read as text, kept on the bean, and then parsed into an
						// array on the next statement to walk its price rows.
						fav_productbean.ProductPrice = jsonObj
								.getString("ProductPrice");
						JSONArray jsonArray1 = new JSONArray(
								fav_productbean.ProductPrice);

						for (int j = 0; j < jsonArray1.length(); j++) {
							JSONObject jSONProductPrice = jsonArray1
									.getJSONObject(j);
							productPriceBean = new ProductPriceBean();
							productPriceBean.Id = jSONProductPrice
									.getString("ProductPriceId");
							productPriceBean.ProductId = jSONProductPrice
									.getString("ProductId");
							productPriceBean.OriginalPrice = jSONProductPrice
									.getString("Orginalprice");
							productPriceBean.Price = jSONProductPrice
									.getString("Price");
							productPriceBean.Weight = jSONProductPrice
									.getString("Weight");
							productPriceBean.updatedDate = jSONProductPrice
									.getString("updatedDate");
							// Each of a product's price rows is synced before the product itself
							// is synced after the loop.
							productpriceBll = new ProductPricebll(
									caller);
							productpriceBll.sync(productPriceBean);


						}
						productBll = new Productbll(caller);
						productBll.sync(fav_productbean);

					}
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
			mProgressDialog.dismiss();
			Message msg = new Message();
			// A null status becomes 0. A status that is not an integer throws; the catch takes it,
			// and no message is sent.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			// Unlike the contact reply, obj stays unset here, so the handler gets only the status
			// in arg1.
			msg.what = 3;
			Log.print(getClass() + " :: onPostExecute()", status);
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
