package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.AdminDetailsBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches an order's admin and status details from the GetAdminDetail SOAP service, sending the
 * order ID together with Const.DatabaseStoreID. doInBackground parses the MyBillDetails array into
 * an AdminDetailsBean. onPostExecute sends what = 1 to the caller's Handler, with that bean on
 * status "1" or the trimmed message text otherwise. No progress dialog is shown.
 */
public class GetAdminDetailProcess extends AsyncTask<Void, Void, Integer> {

	private Handler handler;
	public Activity caller;

	/**
	 * Defaults to Const.FAILURE_MESSAGE, so a call that fails before the reply is parsed still
	 * gives the handler text.
	 */
	String Message = Const.FAILURE_MESSAGE;
	int adminId;

	private AdminDetailsBean admindetails_bean;
	String status = null;

	public String orderId = null;
	private ProgressDialog mProgressDialog;

	public GetAdminDetailProcess(Activity caller, Handler handler, String orderId) {
		this.caller = caller;
		this.handler = handler;
		this.orderId = orderId;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Integer doInBackground(Void... arg0) {

		int result = 0;
		try {

			String url = "http://www.shop-portal.example:90/ShopServices/Shop.asmx?/GetAdminDetail";
			JSONObject json = new JSONObject();

			json.put("orderId", orderId);
			json.put("storeId", Const.DatabaseStoreID);

			System.out.println("Json" + json.toString());
			Utils.htmlEncode(json.toString());
			String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
					"http://shop-services.example/",
					"GetAdminDetail",
					"http://shop-services.example/",
					url);

			JSONObject jsonDoc = new JSONObject(apiResponse.toString());
			status = jsonDoc.getString("status");
			Message = jsonDoc.getString("message");

			if (status.equals("1")) {

				JSONArray jsonArray = jsonDoc.getJSONArray("MyBillDetails");

				// Each pass replaces admindetails_bean, so only the last entry reaches the
				// handler. For example, three rows send the third row's bean. An empty array
				// leaves the bean null even on status "1".
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					admindetails_bean = new AdminDetailsBean();

					// getString returns a JSON null as the text "null". For Email, phone and Name
					// that text becomes an empty string; the fields below keep it as is.
					if (jsonObj.getString("Email").equals("null")) {
						admindetails_bean.Email = "";
					} else {
						admindetails_bean.Email = jsonObj.getString("Email");
					}
					if (jsonObj.getString("phone").equals("null")) {
						admindetails_bean.Phone = "";
					} else {
						admindetails_bean.Phone = jsonObj.getString("phone");
					}
					if (jsonObj.getString("Name").equals("null")) {
						admindetails_bean.Name = "";
					} else {
						admindetails_bean.Name = jsonObj.getString("Name");
					}
					// These flags, GrandTotal and Note are copied with no null mapping. A missing
					// key throws and is caught, and the handler then receives the partly filled
					// bean, because status was already parsed.
					admindetails_bean.IsDispached = jsonObj.getString("IsDispached");
					admindetails_bean.IsAssigned = jsonObj.getString("IsAssigned");
					admindetails_bean.IsAccept = jsonObj.getString("IsAccept");
					admindetails_bean.IsCancel = jsonObj.getString("IsCancel");
					admindetails_bean.GrandTotal = jsonObj.getString("GrandTotal");
					admindetails_bean.Note = jsonObj.getString("Note");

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
			// arg1 is the server status, or 0 when none was parsed. A non-numeric status makes
			// parseInt throw, and then no message is sent.
			msg.arg1 = status == null ? 0 : Integer.parseInt(status);
			msg.what = 1;
			if ("1".equals(status)) {
				msg.obj = admindetails_bean;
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
