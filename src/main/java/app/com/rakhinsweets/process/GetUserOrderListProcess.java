/*
 * Places an order. It sends the cart, sender, recipient, payment and coupon data to the order web
 * service while a progress dialog blocks the screen, then reports the outcome through a Handler.
 * onPreExecute shows the dialog. doInBackground builds a nested JSON request, makes the SOAP call
 * and reads status and message, and for status "2" it stores the new order ids in static Const
 * fields. onPostExecute dismisses the dialog and posts the status together with the message text.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import app.com.rakhinsweets.bean.OrderBean;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bean.RecipientBean;
import app.com.rakhinsweets.bean.SenderBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserOrderListProcess extends AsyncTask<Void, Void, Integer> {

    public Activity caller;
    ArrayList<ProductListModel> cartItemProducts;
    SenderBean senderbean;
    RecipientBean recipientbean;
    private ProgressDialog mProgressDialog;
    String status = null;
    String Message = Const.FAILURE_MESSAGE;
    private Handler handler;
    int adminId;
    String deliveryAddress;
    String DeliveryCharge;
    String IsRightaway;
    String DeliveryDate;
    String DeliveryTime;
    String PaymentType;
    String BranchID;
    String Note;
    String Distance;
    String subTotal;
    /**
     * Sent as GrandTotal in the request through String.valueOf.
     */
    public String totalAmount;
    String discount;
    String couponcode;
    private ArrayList<OrderBean> OrderList = null;
    private String GrandTotal;


    /**
     * Every value that goes into the request comes from these arguments, apart from the user id
     * read from Pref through caller, which also owns the progress dialog.
     */
    public GetUserOrderListProcess(Activity caller, ArrayList<ProductListModel> cartItemProducts, SenderBean senderbean,
                                   RecipientBean recipientbean, String totalAmount,String PaymentType, String Note, String subTotal, String discount, String couponcode,
                                   Handler handler) {
        this.caller = caller;
        this.cartItemProducts = cartItemProducts;
        this.senderbean = senderbean;
        this.recipientbean = recipientbean;
        this.totalAmount = totalAmount;
        this.PaymentType = PaymentType;
        this.Note = Note;
        this.subTotal=subTotal;
        this.discount=discount;
        this.couponcode=couponcode;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        mProgressDialog = new ProgressDialog(caller);
        mProgressDialog.setMessage("Order is Placing...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        int result = 0;
        try {
            final String url = "http://www.sweetsorders.example:90/OrderServices/OrderService.asmx?/MyorderList";
            JSONObject json_obj = new JSONObject();
            JSONArray jsonArray1 = new JSONArray();
            JSONObject json_obj1 = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Any exception while building is swallowed. Because MyOrderlist is added to json_obj1
            // last, a failure anywhere above leaves json_obj1 without it, and it is still sent.
            try {
                // One JSON entry per cart item. An empty cart gives an empty OrderList array.
                for (int i = 0; i < cartItemProducts.size(); i++) {
                    JSONObject jObjectData = new JSONObject();
                    jObjectData.put("Productid", cartItemProducts.get(i).getProductID() );
                    jObjectData.put("Quantity", cartItemProducts.get(i).getQuantity() );
                    jObjectData.put("TotalPrice", cartItemProducts.get(i).getProductPrice());
                    jObjectData.put("Weight", " ");
                    // Options still on the placeholder text are left out of AdditionalProduct
                    if(cartItemProducts.get(i).getKajuKatri().toString().equals("Select an option..") && cartItemProducts.get(i).getKajuKatriMithai().toString().equals("Select an option.."))
                    {
                        jObjectData.put("AdditionalProduct", "" );

                    }
                    else  if(cartItemProducts.get(i).getKajuKatri().toString().equals("Select an option..") )
                    {
                        jObjectData.put("AdditionalProduct", cartItemProducts.get(i).getKajuKatriMithai() );
                    }
                    else  if( cartItemProducts.get(i).getKajuKatriMithai().toString().equals("Select an option..") )
                    {
                        jObjectData.put("AdditionalProduct",cartItemProducts.get(i).getKajuKatri() );
                    }
                    else
                    {
                        jObjectData.put("AdditionalProduct", cartItemProducts.get(i).getKajuKatri() + "," + cartItemProducts.get(i).getKajuKatriMithai());

                    }

                    jsonArray.put(jObjectData);
                }
                Log.print("jsonArray", "" + jsonArray);
                json_obj.put("StoreId", "2" );
                json_obj.put("userid", Pref.getValue(caller,Const.UserID,"") );
                json_obj.put("GrandTotal", String.valueOf(totalAmount) );
                json_obj.put("ShippingCharge", "0");
                json_obj.put("userNote", Note);
                json_obj.put("SenderName",senderbean.FirstName + " " + senderbean.LastName);
                // Apartment and street address are joined with a newline, and the recipient
                // address below uses the same format.
                json_obj.put("SenderAddress",senderbean.Apartment + "\n" + senderbean.SteetAddress);
                json_obj.put("SenderCityId",senderbean.CityId);
                json_obj.put("SenderCompanyName",senderbean.CompanyName);
                json_obj.put("SenderCountryId",senderbean.CountryId);
                json_obj.put("SenderEmail",senderbean.Email);
                json_obj.put("SenderPhone",senderbean.PhoneNumber);
                json_obj.put("SenderPincode",senderbean.Zip);
                json_obj.put("SenderStateId",senderbean.StateId);
                json_obj.put("ShippingCharge", "0");
                json_obj.put("RecipientName",recipientbean.FirstName+" "+recipientbean.LastName);
                json_obj.put("RecipientPhone",recipientbean.PhoneNumber);
                json_obj.put("RecipientPincode",recipientbean.Zip);
                json_obj.put("RecipientEmail",recipientbean.Email);
                json_obj.put("RecipientCountryId",recipientbean.CountryId);
                json_obj.put("RecipientCompanyName",recipientbean.CompanyName);
                json_obj.put("RecipientCityId",recipientbean.CityId);
                json_obj.put("RecipientAddress",recipientbean.Apartment + "\n"+recipientbean.SteetAddress);
                json_obj.put("RecipientStateId",recipientbean.StateId);
                // JSONObject.put replaces the value stored under userNote earlier, so the request
                // carries the recipient's order notes rather than Note.
                json_obj.put("userNote", recipientbean.OrderNotes);
                json_obj.put("PaymentType", PaymentType);

                json_obj.put("subTotal", subTotal);
                json_obj.put("discount", discount);
                json_obj.put("couponcode", couponcode);

                // The order is sent as {"MyOrderlist":[ { order fields…, "OrderList":[ item
                // entries ] } ]}, which holds one order object.
                json_obj.put("OrderList", jsonArray );
                jsonArray1.put(json_obj);
                json_obj1.put("MyOrderlist",jsonArray1);

            } catch (Exception e) {
            }

            System.out.println("Json" + json_obj1.toString());
            Utils.htmlEncode(json_obj1.toString());
            String apiResponse = WebServicesCall.do_SOAP_WS(json_obj1.toString(), "http://orderservice.example/", "MyorderList", "http://orderservice.example/", url);
            JSONObject jsonDoc = new JSONObject(apiResponse.toString());

            status = jsonDoc.getString("status");
            // Status 3 carries its text under a capitalised key
            if (!status.equals("3")) {
                Message = jsonDoc.getString("message");
            }
            else

            {
                Message = jsonDoc.getString("Message");
            }
            // Only status "2" returns order ids. Storing them in static Const fields lets the rest
            // of the app read them after this task ends.
            if(status.equals("2"))
            {
                Const.orderId = jsonDoc.getString("orderId");
                Const.MyorderId = jsonDoc.getString("MyorderId");
                Const.GrandTotal = jsonDoc.getString("GrandTotal");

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
            // The dialog is dismissed before the status is parsed, so it closes even when parseInt
            // throws below.
            mProgressDialog.dismiss();
            android.os.Message msg = new android.os.Message();
            msg.arg1 = status == null ? 0 : Integer.parseInt(status);
            msg.what=1;
                // For every status the message text is sent, so the handler decides the outcome
                // from arg1 alone.
                msg.obj = Message;

            Log.print(this.getClass() + " :: onPostExecute()", status);
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
