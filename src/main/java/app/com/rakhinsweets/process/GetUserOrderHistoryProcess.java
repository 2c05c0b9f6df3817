/*
 * Loads the logged-in user's past orders from the order web service on a background thread and
 * delivers them to a Handler. doInBackground builds a request from the stored user id and user
 * type and skips the network call when no user id is stored. Otherwise it turns each entry of
 * MyBillDetails into an OrderBean. onPostExecute posts a message whose what is 1, whose arg1 is
 * the numeric status, and whose obj is the list or the message text.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import app.com.rakhinsweets.bean.OrderBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserOrderHistoryProcess extends AsyncTask<Void, Void, Integer> {

    public Activity caller;
    Context context;
    private ProgressDialog mProgressDialog;
    /**
     * Null until a reply is parsed, so both an early return and a failed call end up as arg1 0
     * with the default failure message.
     */
    String status = null;
    String Message = Const.FAILURE_MESSAGE;
    private Handler handler;
    int adminId;
    String UpdatedDate = "";
    private OrderBean orderbean;
    private ArrayList<OrderBean> orderlist = new ArrayList<>();

    /**
     * caller is the only source for the Pref lookups of user id and user type.
     */
    public GetUserOrderHistoryProcess(Activity caller, Handler handler) {
        this.caller = caller;
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        int result = 0;
        try {
            final String url = "http://www.sweetsorders.example:90/OrderServices/OrderService.asmx?/MyBill";
            JSONObject json = new JSONObject();
            // The exception is swallowed, so a failure on the first put also leaves out userType.
            try {
                json.put("userId", Pref.getValue(caller, Const.UserID, ""));
                json.put("userType", Pref.getValue(caller, Const.UserType, ""));
            } catch (Exception e) {
            }

            System.out.println("Json" + json.toString());
            Utils.htmlEncode(json.toString());

            // No request without a logged-in user
            if (Pref.getValue(caller, Const.UserID, "").equals(""))
                return result;
            String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(), "http://orderservice.example/", "MyBill", "http://orderservice.example/", url);
            JSONObject jsonDoc = new JSONObject(apiResponse.toString());
            System.out.println("apiResponse" + apiResponse);

            status = jsonDoc.getString("status");
            Message = jsonDoc.getString("message");


            // Only status "1" fills the list.
            if (status.equals("1")) {

                JSONArray jsonArray = jsonDoc
                        .getJSONArray("MyBillDetails");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    orderbean = new OrderBean();
                    // OrderId holds MyorderDetlId, the id that GetUserOrderDetailProcess takes.
                    // DisplayOrderId, set below from OrderId, is the one shown to the user.
                    orderbean.OrderId = jsonObj.getString("MyorderDetlId");
                    orderbean.Date = jsonObj.getString("Date");
                    // Here TotalPrice holds the order's GrandTotal, whereas in the detail process
                    // the same field holds one line's price.
                    orderbean.TotalPrice = jsonObj.getString("GrandTotal");
                    orderbean.UserName = jsonObj.getString("Name");
                    orderbean.Email = jsonObj.getString("Email");
                    orderbean.IsAssigned = jsonObj.getString("IsAssigned");
                    orderbean.IsDispached = jsonObj.getString("IsDispached");
                    orderbean.deliveryAddress = jsonObj.getString("deliveryAddress");
                    orderbean.DeliveryCharge = jsonObj.getString("DeliveryCharge");
                    orderbean.IsCancel = jsonObj.getString("IsCancel");
                    orderbean.IsAccept = jsonObj.getString("IsAccept");
                    // DelliveryDate and DelliveryTime are joined by one space into a single field.
                    orderbean.DelliveryDateTime = jsonObj.getString("DelliveryDate") + " " +
                            jsonObj.getString("DelliveryTime");
                    orderbean.Notes = jsonObj.getString("Note");
                    orderbean.DisplayOrderId = jsonObj.getString("OrderId");
                    orderbean.IsPaymentMade = jsonObj.getString("IsPaymentMade");
                    orderbean.PaymentType = jsonObj.getString("PaymentType");
                    orderlist.add(orderbean);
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
            android.os.Message msg = new android.os.Message();
            msg.arg1 = status == null ? 0 : Integer.parseInt(status);
            msg.what = 1;
            // Any non-zero status, "2" for example, sends the list, which stays empty unless
            // status was "1". Only 0 sends the message text.
            if (msg.arg1 != 0)
                msg.obj = orderlist;
            else
                msg.obj = Message;

            Log.print(this.getClass() + " :: onPostExecute()", status);
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
