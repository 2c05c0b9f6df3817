/*
 * Asks the CheckCouponValidity SOAP service whether a coupon code is valid and, if it is, stores
 * the returned amount and percentage in a one-element list. onPreExecute shows a cancelable
 * progress dialog. doInBackground fills status, Message and the static CoupanArray. onPostExecute
 * dismisses the dialog and posts the outcome with what = 1 to the caller's Handler.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.CoupanBean;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCoupanValidityProcess extends AsyncTask<Void, Void, Integer> {

	private Handler handler;
	public Activity caller;
	public String userid = null;
	public String email = null;
	public String password = null;
	private CoupanBean coupanbean;
	String status = null, CoupanCode = "";
	int adminId;

	private ProgressDialog mProgressDialog;

	String Message;
	/**
	 * Static, so every instance shares it and it keeps its value after a valid check. An invalid
	 * code leaves whatever list an earlier check stored, or null.
	 */
	public static ArrayList<CoupanBean> CoupanArray = null;

	public CheckCoupanValidityProcess(Activity caller, String CoupanCode, Handler handler) {
		this.caller = caller;
		this.handler = handler;
		this.CoupanCode = CoupanCode;
	}

	@Override
	protected void onPreExecute() {

		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage("Retrieving data...");
		mProgressDialog.setIndeterminate(true);
		// Cancelable: pressing back closes the dialog, but the request keeps running and the
		// handler is still called.
		mProgressDialog.setCancelable(true);

		mProgressDialog.show();

	}

	@Override
	protected Integer doInBackground(Void... arg0) {

		int result = 0;
		try {

			String url = "http://www.shop-portal.example:90/ShopServices/Shop.asmx?/CheckCouponValidity";
			JSONObject json = new JSONObject();

			json.put("couponcode", CoupanCode);

			System.out.println("Json" + json.toString());
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://shop-services.example/",
					"CheckCouponValidity",
					"http://shop-services.example/",
					url);

			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");

			// Only status "1" builds the list. A missing CouponAmount or Percentage key throws
			// after CoupanArray is replaced, which leaves it as a new empty list.
			if (status.equals("1")) {
				CoupanArray = new ArrayList<CoupanBean>();
				coupanbean = new CoupanBean();

				coupanbean.CoupanAmount = jsonDoc.getString("CouponAmount");
				coupanbean.CoupanPercentage = jsonDoc.getString("Percentage");
				CoupanArray.add(coupanbean);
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
			msg.what = 1;

			// With no parsed status, arg1 stays 0 and obj stays null. For any parsed status obj is
			// CoupanArray, so the handler must check arg1 before trusting the list; the message
			// text is never sent.
			if (status != null) {
				msg.arg1 = Integer.parseInt(status);
				msg.obj = CoupanArray;
			}

			handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
