/*
 * Loads the stored user's coupons into the static CoupanArray and reports the outcome to a Handler
 * supplied by the caller. onPreExecute shows a progress dialog on caller, and doInBackground posts
 * the user id from preferences to the MyCoupons SOAP operation, building the coupon list when
 * status is "1". onPostExecute dismisses the dialog and sends one Message carrying the status and
 * the server's message.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.CoupanBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCoupanCodeProcess extends AsyncTask<Void, Void, Integer> {
	public Activity caller;
	public String userid = null;
	public String email = null;
	public String password = null;
	String status = null;
	String Message;
	int adminId;
	private ProgressDialog mProgressDialog;
	Handler handler;
	private CoupanBean coupanbean;
	/**
	 * Shared static list, null until the first successful reply; it is replaced on each status "1"
	 * reply and left as it was otherwise, so the previous coupons stay readable.
	 */
	public static ArrayList<CoupanBean> CoupanArray = null;

	/**
	 * The handler receives the outcome message once onPostExecute finishes.
	 */
	public GetCoupanCodeProcess(Activity caller, Handler handler) {
		this.caller = caller;
		this.handler = handler;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPreExecute() {
		// Created on the UI thread and dismissed in onPostExecute, which therefore needs this call
		// to have run first.
		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage("Retrieving data...");
		mProgressDialog.setIndeterminate(true);
		// Cancelable lets the back key close the dialog, but the task keeps running.
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	@SuppressWarnings({ "unused", "deprecation" })
	@Override
	protected Integer doInBackground(Void... arg0) {
		int result = 0;

		try {
			// Create request to server and get response
			String url="http://www.sweets-api.example:90/SurpriseForUServices/SurpriseForU.asmx?/MyCoupons";
			JSONObject json = new JSONObject();
			// Read from preferences, with an empty string when no user id is stored.
			json.put("userId", Pref.getValue(caller, Const.UserID, ""));

			System.out.println("Json" + json.toString());

			Utils.htmlEncode(json.toString());

			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://SurpriseForU.org/", "MyCoupons",
					"http://SurpriseForU.org/", url);
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());

			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");

			if (status.equals("1")) {

				JSONArray jsonArray = jsonDoc.getJSONArray("MyCoupons");
				// The new list is published before the loop fills it, so a row that fails midway
				// leaves a partial list in CoupanArray.
				CoupanArray = new ArrayList<CoupanBean>();
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObj = jsonArray.getJSONObject(i);
					coupanbean = new CoupanBean();
					coupanbean.CoupanTitle = jsonObj.getString("Title");
					coupanbean.CoupanDescription = jsonObj
							.getString("CouponDescription");
					coupanbean.CoupanAmount = jsonObj.getString("CouponAmount");
					coupanbean.CoupanPercentage = jsonObj
							.getString("Percentage");
					coupanbean.CoupanCode = jsonObj.getString("CouponCode");
					CoupanArray.add(coupanbean);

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
			// With a null status the Message goes out with what and arg1 at 0 and obj null, so
			// what 0 marks a failed request.
			if (status != null) {
				// A non-numeric status throws here, and the handler then receives no message at
				// all.
				msg.arg1 = Integer.parseInt(status);
				msg.what = 1;
				msg.obj = Message;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
