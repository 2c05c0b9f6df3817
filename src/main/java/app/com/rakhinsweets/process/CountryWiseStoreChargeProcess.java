/*
 * Fetches a city's weight-to-charge table from the CountryWiseStoreCharge SOAP service behind a
 * non-cancelable progress dialog. doInBackground turns each ChargeData entry into a
 * StoreChargeBean and collects them in a new UserBean. onPostExecute dismisses the dialog and
 * sends what = 3 to the caller's Handler. The message carries that UserBean on status "1", or the
 * trimmed server message otherwise.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.StoreChargeBean;
import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryWiseStoreChargeProcess extends AsyncTask<Void, Void, Integer> {

	private Handler handler;
	public Activity caller;

	/**
	 * Set only when the server answers with status "1"; otherwise it stays null.
	 */
	public UserBean user_bean;

	/**
	 * Message defaults to Const.FAILURE_MESSAGE, so the else branch in onPostExecute has text when
	 * the request fails before any reply.
	 */
	String status = null, Message = Const.FAILURE_MESSAGE;

	public String CityID = null;
	private ProgressDialog mProgressDialog;

	public CountryWiseStoreChargeProcess(Activity caller, String CityID, Handler handler) {
		this.caller = caller;
		this.handler = handler;
		this.CityID = CityID;
	}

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

			String url = "http://www.shop-portal.example:90/ShopServices/Shop.asmx?/CountryWiseStoreCharge";
			JSONObject json = new JSONObject();

			json.put("CityID", CityID);

			System.out.println("Json" + json.toString());
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://shop-services.example/",
					"CountryWiseStoreCharge",
					"http://shop-services.example/",
					url);

			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");

			if (status.equals("1")) {

				user_bean = new UserBean();
				// user_bean already exists before this, so on status "1" a missing ChargeData
				// array or a bad entry is caught, and the handler still gets a bean holding the
				// rows read so far. Example: if the second of two entries lacks Charge, the list
				// holds one bean.
				JSONArray jsonArray = jsonDoc.getJSONArray("ChargeData");
				user_bean.arrayStoreChargebean = new ArrayList<StoreChargeBean>();
				// Rows keep the server's order. An empty ChargeData array gives a bean with an
				// empty list rather than null.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					StoreChargeBean storechargeBean = new StoreChargeBean();

					storechargeBean.Weight = jsonObj.getString("Weight");
					storechargeBean.Charge = jsonObj.getString("Charge");

					user_bean.arrayStoreChargebean.add(storechargeBean);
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
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 3;

			// "1".equals tolerates a null status, which then takes the message branch with arg1 0.
			if ("1".equals(status)) {

				msg.obj = user_bean;

			} else {
				msg.obj = Message.toString().trim();
			}

			Log.print(getClass() + " :: onPostExecute()", status);

			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
