/*
 * Records a payment flag for an order pair through the PaymentFlagInsert SOAP service while a
 * modal "Order is Placing..." dialog covers the screen. onPreExecute shows the dialog and
 * doInBackground sends MyorderId and orderId, filling status and Message from the reply.
 * onPostExecute then dismisses the dialog and sends the outcome with what = 1 to the caller's
 * Handler.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONException;
import org.json.JSONObject;

public class CcavnuePaymentProcess extends AsyncTask<Void, Void, Integer> {

	private Handler handler;
	public Activity caller;

	String status = null;
	int adminId;

	private ProgressDialog mProgressDialog;
 	String Message = Const.FAILURE_MESSAGE;
	public String totalAmount;
 	String orderId,MyorderId;
	public CcavnuePaymentProcess(Activity caller,
			String MyorderId,String orderId,Handler handler) {
		this.caller = caller;
		this.MyorderId=MyorderId;
		
		this.orderId = orderId;
		this.handler=handler;
	}

	@Override
	protected void onPreExecute() {

		mProgressDialog = new ProgressDialog(caller);
		mProgressDialog.setMessage("Order is Placing...");
		mProgressDialog.setIndeterminate(true);
		// Not cancelable, so the user cannot close the dialog while the flag is being recorded; it
		// stays until onPostExecute dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

	}

	@Override
	protected Integer doInBackground(Void... arg0) {

		int result = 0;
		try {

			String url = "http://www.shop-portal.example:90/ShopServices/Shop.asmx?/PaymentFlagInsert";
			JSONObject json = new JSONObject();

			try {
				json.put("MyorderId", MyorderId);
				json.put("orderId", orderId);
				System.out.println("Json" + json.toString());
			} catch (Exception e) {
			}

			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://shop-services.example/",
					"PaymentFlagInsert",
					"http://shop-services.example/",
					url);

			// If the call or the JSON parse throws, status stays null and Message keeps
			// Const.FAILURE_MESSAGE, so the handler still receives arg1 0 with that text.
			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");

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
			// Dismissing before building the message means the dialog closes even when parseInt
			// later throws and no message is sent.
			mProgressDialog.dismiss();
			Message msg = new Message();
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 1;
			msg.obj = Message;

			Log.print(getClass() + " :: onPostExecute()", status);

			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
