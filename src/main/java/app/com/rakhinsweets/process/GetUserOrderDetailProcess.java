/*
 * Fetches the full detail of one order from the order web service on a background thread and
 * reports the result to the caller through a Handler. doInBackground sends the order id and the
 * stored user id. It fills the shared static OrderDetailFragment.orderDetailBean with sender,
 * recipient, totals and notes, and when status is "1" it also collects the bill lines into
 * orderlist. onPostExecute then runs on the UI thread and posts one message: arg1 is the numeric
 * status, and obj is either that list or the service message.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import app.com.rakhinsweets.bean.OrderBean;
import app.com.rakhinsweets.bean.OrderDetailBean;
import app.com.rakhinsweets.ui.OrderDetailFragment;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserOrderDetailProcess extends AsyncTask<Void, Void, Integer> {

    public  Activity caller;
    /**
     * Kept as text but parsed with Integer.parseInt when the request is built, so it must hold a
     * plain decimal number.
     */
    private String MyorderDetlId;
    private Context context;
    private ProgressDialog mProgressDialog;
    /**
     * Stays null until a response is parsed, which onPostExecute turns into arg1 0. Message starts
     * as the failure text, so a failed call still carries something to show.
     */
    String status = null;
    String Message = Const.FAILURE_MESSAGE;
    private Handler handler;
    int adminId ;
    String UpdatedDate ="";
    private OrderBean orderbean;
    /**
     * Written only in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
     * the UI thread.
     */
    private ArrayList<OrderBean> orderlist = new ArrayList<>();
    /**
     * caller is used for the Pref lookup of the user id. context is passed to Utils to turn city,
     * state and country ids into names.
     */
    public GetUserOrderDetailProcess(Activity caller,String MyorderDetlId,Handler handler, Context context)
    {
        this.caller = caller;
        this.handler = handler;
        this.MyorderDetlId=MyorderDetlId;
        this.context=context;

    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        int result = 0;
        try {
            final String url = "http://www.sweetsorders.example:90/OrderServices/OrderService.asmx?/MyBillDetail";
            JSONObject json = new JSONObject();
            // Both puts share one try. If MyorderDetlId is not numeric, parseInt throws, the
            // exception is swallowed, userId is never added, and the request still goes out.
            try {

                json.put("MyorderDetlId", (Integer.parseInt(MyorderDetlId)));
                json.put("userId",Pref.getValue(caller,Const.UserID,""));
            } catch (Exception e) {
            }

            System.out.println("Json" + json.toString());
            Utils.htmlEncode(json.toString());
            // The SOAP reply must be a JSON object. Any other text throws, the catch below logs
            // it, and status stays null.
            String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(), "http://orderservice.example/","MyBillDetail", "http://orderservice.example/", url);
            JSONObject jsonDoc = new JSONObject(apiResponse.toString());
            System.out.println("apiResponse"+apiResponse);

            // Status and message are read before anything else. If a later key is missing, the
            // exception stops the parsing, but these two values still reach onPostExecute.
            status = jsonDoc.getString("status");
            Message = jsonDoc.getString("message");

            // A new bean replaces the shared static one on every run, before the status check, so
            // the fragment sees this order's fields even when status is not "1". Fields after a
            // missing key keep their defaults.
            OrderDetailFragment.orderDetailBean = new OrderDetailBean();
            String SenderCity = Utils.City(jsonDoc.getString("SenderCityId"),context);
            String SenderState = Utils.State(jsonDoc.getString("SenderStateId"),context);
            System.out.println("Sender State: "+ jsonDoc.getString("SenderStateId"));
            String SenderCountry = Utils.Country(jsonDoc.getString("SenderCountryId"),context);
            OrderDetailFragment.orderDetailBean.SenderName = jsonDoc.getString("SenderName");
            // The address is built as street, a newline, "State, City-Pincode", a newline, then
            // Country. For example, street "12 Main St" with pincode "400001" gives "12 Main
            // St\nStateName, CityName-400001\nCountryName".
            OrderDetailFragment.orderDetailBean.SenderAddress = jsonDoc.getString("SenderAddress")
                    +"\n"+SenderState+", "
                    +SenderCity+"-"
                    +jsonDoc.getString("SenderPincode")+"\n"
                    +SenderCountry ;
            OrderDetailFragment.orderDetailBean.SenderEmail = jsonDoc.getString("SenderEmail");
            OrderDetailFragment.orderDetailBean.SenderPhone = jsonDoc.getString("SenderPhone");
            String RecipientCity = Utils.City(jsonDoc.getString("RecipientCityId"),context);
            String RecipientState = Utils.State(jsonDoc.getString("RecipientStateId"),context);
            System.out.println("Recipient State: "+ jsonDoc.getString("RecipientStateId"));
            String RecipientCountry =  Utils.Country(jsonDoc.getString("RecipientCountryId"),context);
            OrderDetailFragment.orderDetailBean.RecipientName = jsonDoc.getString("RecipientName");
            OrderDetailFragment.orderDetailBean.RecipientAddress = jsonDoc.getString("RecipientAddress")
                    +"\n"+RecipientState+", "
                    +RecipientCity+"-"
                    +jsonDoc.getString("RecipientPincode")+"\n"
                    +RecipientCountry ;
            OrderDetailFragment.orderDetailBean.RecipientEmail = jsonDoc.getString("RecipientEmail");
            OrderDetailFragment.orderDetailBean.RecipientPhone = jsonDoc.getString("RecipientPhone");

            // The service sends the text "null" for missing values
            if(!jsonDoc.getString("Discount").equals("null"))
                OrderDetailFragment.orderDetailBean.Discount = jsonDoc.getString("Discount");
            else
                OrderDetailFragment.orderDetailBean.Discount = "";
            // Only the exact text ".0000" is trimmed. "250.0000" becomes "250.0", while "250.5000"
            // stays unchanged.
            if(!jsonDoc.getString("SubTotal").equals("null"))
                OrderDetailFragment.orderDetailBean.SubTotal = String.valueOf(jsonDoc.getString("SubTotal")).replace(".0000", ".0");
            else
                OrderDetailFragment.orderDetailBean.SubTotal ="";
            // GrandTotal gets the same ".0000" trimming but has no "null" check, so that text is
            // stored as it comes.
            OrderDetailFragment.orderDetailBean.GrandTotal = String.valueOf(jsonDoc.getString("GrandTotal")).replace(".0000", ".0");
            OrderDetailFragment.orderDetailBean.IsCancel = jsonDoc.getString("IsCancel");
            OrderDetailFragment.orderDetailBean.CancelNote =jsonDoc.getString("Note");
            if(!jsonDoc.getString("userNote").equals("null"))
                OrderDetailFragment.orderDetailBean.userNote = jsonDoc.getString("userNote");
            else
                OrderDetailFragment.orderDetailBean.userNote = "";

            if(!jsonDoc.getString("dispatchDate").equals("null"))
                OrderDetailFragment.orderDetailBean.dispatchDate = jsonDoc.getString("dispatchDate");
            else
                OrderDetailFragment.orderDetailBean.dispatchDate = "";

            // Bill lines are read only for status "1". Any other status leaves orderlist empty.
            if (status.equals("1")) {

                JSONArray jsonArray = jsonDoc
                        .getJSONArray("MyBillDetailsList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    orderbean = new OrderBean();
                    orderbean.Date = jsonObj.getString("Date");
                    orderbean.TotalPrice = jsonObj.getString("Totalprice");
                    orderbean.Productsid = jsonObj.getString("ProductId");
                    // A non-numeric Quantity throws NumberFormatException, which ends the loop
                    // through the outer catch. Items added before it stay in orderlist, and status
                    // is already "1", so a partial list is posted.
                    orderbean.Quntity = Integer.parseInt(jsonObj.getString("Quantity"));
                    orderbean.Weight =jsonObj.getString("Weight");
                    orderbean.ProductName = jsonObj.getString("ProductName");
                    orderbean.AdditionalProduct = jsonObj.getString("AdditionalProduct");
                    orderbean.images = jsonObj.getString("images");
                    orderbean.productPrice = jsonObj.getString("productPrice");
                    orderbean.PriceInDollar = jsonObj.getString("PriceInDollar");
                    orderbean.SKU = jsonObj.getString("skucode");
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
            // A non-numeric status makes parseInt throw. The catch below then logs it and no
            // message is sent at all.
            msg.arg1 = status == null ? 0 : Integer.parseInt(status);
            msg.what=1;
            // Only status "1" sends the list. A status such as "0" sends the message text, so the
            // handler must check arg1 before casting obj.
            msg.obj = msg.arg1 == 1 ? orderlist : Message;

            Log.print(this.getClass() + " :: onPostExecute()", status);
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
