/*
 * Sends a contact-form submission (name, email and message) to the shop web service off the UI
 * thread and reports the result to a Handler. onPreExecute shows a spinner that cannot be
 * dismissed by the user. doInBackground builds the JSON body, posts it with
 * WebServicesCall.do_SOAP_WS, and keeps the reply's status and message fields. onPostExecute
 * closes the spinner and forwards those two fields in one Message. The status and Message fields
 * hand the outcome from the background thread to the UI thread.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserContactUsProcess extends AsyncTask<Void, Void, Integer> {

    public Activity caller;
    public String Name = null;
    public String email = null;
    public String message = null;
    /**
     * Starts as Const.FAILURE_MESSAGE, so a failed request or an unreadable reply still gives the
     * handler some text.
     */
    String Message = Const.FAILURE_MESSAGE;
    String status = null;
    int adminId;
    private ProgressDialog mProgressDialog;
    private Handler handler;

    public GetUserContactUsProcess(Activity caller, String Name,
                                   String email, String message, Handler handler) {
        this.caller = caller;
        this.handler = handler;
        this.email = email;
        this.Name = Name;
        this.message = message;

    }


    @Override
    protected void onPreExecute() {
        // Built here and not in the constructor because onPreExecute runs on the UI thread, where
        // a dialog has to be created and shown.
        mProgressDialog = new ProgressDialog(caller);
        mProgressDialog.setMessage("Sending Message...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = 0;
        try {

            String url = "http://www.shop-api.example:90/ShopServices/ShopService.asmx?/ContactUs";

            JSONObject json = new JSONObject();

            // A failure to add a field is swallowed, so the request still goes out with whatever
            // fields were added.
            try {
                json.put("name", Name);
                json.put("email", email);
                json.put("message", message);
            } catch (Exception e) {
            }

            System.out.println("Json" + json.toString());
            Utils.htmlEncode((json.toString()));

            String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
                    "http://shop-service.example/", "ContactUs",
                    "http://shop-service.example/", url);
            // Any network or parse error here jumps to the catches below and leaves status null.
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
            mProgressDialog.dismiss();
            Message msg = new Message();
            // A null status from a failed call becomes 0. A status that is not an integer throws
            // NumberFormatException; the catch below takes it, and then no message is sent.
            msg.arg1 = status == null ? 0 : Integer.parseInt(status);
            // what = 3 is how the receiving handler tells this reply apart.
            msg.what = 3;
            msg.obj = Message.toString().trim();
            Log.print(getClass() + " :: onPostExecute()", status);
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
