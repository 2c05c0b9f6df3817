/*
 * Asks the shop service to handle a forgotten password for one email address and passes the reply
 * to a Handler. It follows the same pattern as the other processes: a spinner, a JSON body sent
 * through do_SOAP_WS, and status and message fields filled in the background and read in
 * onPostExecute. status stays null when the call or the parse fails.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserForgotPasswordProcess extends
        AsyncTask<Void, Void, Integer> {

    public Activity caller;
    /**
     * Defaults to Const.FAILURE_MESSAGE, so the handler still receives text when no reply is
     * parsed.
     */
    String Message = Const.FAILURE_MESSAGE;
    String status = null;
    String email;
    private ProgressDialog mProgressDialog;
    private Handler handler;

    public GetUserForgotPasswordProcess(Activity context, String email,
                                        Handler handler) {
        this.caller = context;
        this.handler = handler;
        this.email = email;

    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(caller);
        mProgressDialog.setMessage("Retrive User Forgot Password...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = 0;
        try {

            String url = "http://www.shop-api.example:90/ShopServices/ShopService.asmx?/ForgotPassword";

            JSONObject json = new JSONObject();

            try {
                // The email is the only field in the request body.
                json.put("email", email);
            } catch (Exception e) {
            }

            System.out.println("Json" + json.toString());
            Utils.htmlEncode((json.toString()));

            String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
                    "http://shop-service.example/", "ForgotPassword",
                    "http://shop-service.example/", url);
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
        mProgressDialog.dismiss();
        Message msg = new Message();
        // A null status maps to 0. This method has no catch, so a status that is not an integer
        // sends NumberFormatException out of onPostExecute.
        msg.arg1 = status == null ? 0 : Integer.parseInt(status);
        msg.what = 1;
        // The handler gets either the server's message untrimmed or the failure default, with what
        // = 1.
        msg.obj = Message;
        handler.sendMessage(msg);
    }
}
