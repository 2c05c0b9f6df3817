/*
 * Logs a user in against the shop service and, on success, saves the returned profile to Pref and
 * moves the screen on. doInBackground sends the credentials, device id, store id and login type.
 * When status is "1" it writes the user id, the name and each non-empty profile field to Pref,
 * then sets IS_LOGIN. onPostExecute reads UserType back from Pref; for types C, A or SA it opens
 * HomeActivity when flag is "1" or shows the cart fragment when flag is "2", and a failed login
 * shows an alert instead. In every case the status and message go to the handler with what = 1.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.ViewCartFragment;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebServicesCall;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserLoginProcess extends AsyncTask<Void, Void, Integer> {

    public Activity caller;
    public String android_id = null;
    public String email = null;
    public String password = null;
    String flag;
    String Message = Const.FAILURE_MESSAGE;
    String status = null;
    String username;
    String userkey;
    String LoginType;
    String userType;
    Context context;
    int adminId;
    private ProgressDialog mProgressDialog;
    private Handler handler;

    /**
     * flag chooses where a successful login leads: "1" goes to the home screen, "2" to the cart
     * view, and any other value stays on the current screen. context is used for Pref and the
     * Intent, and caller for starting activities and fragments.
     */
    public GetUserLoginProcess(Context context, Activity caller, String email,
                               String password, String android_id, String username,
                               String userkey, String LoginType, String userType, Handler handler, String flag) {
        this.caller = caller;
        this.handler = handler;
        this.email = email;
        this.password = password;
        this.android_id = android_id;
        this.username = username;
        this.userkey = userkey;
        this.LoginType = LoginType;
        this.userType = userType;
        this.context = context;
        this.flag = flag;

    }


    /**
     * No progress dialog is shown, so there is no on-screen feedback until onPostExecute runs.
     */
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = 0;
        try {

            String url = "http://www.shop-api.example:90/ShopServices/ShopService.asmx?/Login";

            JSONObject json = new JSONObject();

            try {
                json.put("email", email);
                json.put("password", password);
                json.put("deviceid", android_id);
                json.put("storeId", Const.DatabaseStoreID);
                json.put("username", username);
                json.put("userKey", userkey);
                json.put("loginType", LoginType);
                json.put("userType", userType);
            } catch (Exception e) {
            }

            Utils.htmlEncode((json.toString()));

            String apiResponse = WebServicesCall.do_SOAP_WS(json.toString(),
                    "http://shop-service.example/", "Login",
                    "http://shop-service.example/", url);


            JSONObject jsonDoc = new JSONObject(apiResponse.toString());


            status = jsonDoc.getString("status");
            Message = jsonDoc.getString("message");

            // A status of "1" means the login succeeded, and only then is anything saved.
            if (status.equals("1")) {

                // getString throws on a missing key. A reply lacking any key read below stops the
                // saving at that point and skips IS_LOGIN, even though status is already "1".
                Pref.setValue(caller, Const.UserID, jsonDoc.getString("userId"));
                Pref.setValue(caller, Const.UserName, jsonDoc.getString("name"));
                // Empty optional fields are skipped, so a blank value in the reply does not
                // overwrite a value saved earlier.
                if (!jsonDoc.getString("userType").equals(""))
                    Pref.setValue(caller, Const.UserType, jsonDoc.getString("userType"));
                if (!jsonDoc.getString("PhoneNo").equals(""))
                    Pref.setValue(caller, Const.PhoneNo, jsonDoc.getString("PhoneNo"));
                if (!jsonDoc.getString("Email").equals(""))
                    Pref.setValue(caller, Const.Email, jsonDoc.getString("Email"));
                if (!jsonDoc.getString("Adress1").equals(""))
                    Pref.setValue(caller, Const.Adress1, jsonDoc.getString("Adress1"));
                if (!jsonDoc.getString("Area").equals(""))
                    Pref.setValue(caller, Const.Area, jsonDoc.getString("Area"));
                if (!jsonDoc.getString("CityId").equals(""))
                    Pref.setValue(caller, Const.CityId, jsonDoc.getString("CityId"));

                if (!jsonDoc.getString("StateId").equals(""))
                    Pref.setValue(caller, Const.StateId, jsonDoc.getString("StateId"));

                if (!jsonDoc.getString("CountryId").equals(""))
                    Pref.setValue(caller, Const.CountryId, jsonDoc.getString("CountryId"));

                // Pincode also skips the text "null", which getString returns for a JSON null
                // value.
                if (!jsonDoc.getString("Pincode").equals("") && !jsonDoc.getString("Pincode").equals("null"))
                    Pref.setValue(caller, Const.Pincode, jsonDoc.getString("Pincode"));

                // Set last, so it is written only after every profile field has been saved.
                Pref.setValue(caller, Const.IS_LOGIN, "1");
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
            msg.arg1 = status == null ? 0 : Integer.parseInt(status);
            msg.what = 1;
            msg.obj = Message.toString().trim();
            if (msg.arg1 == 1) {
                // Written again with context, so the flag is set even when the background save
                // stopped before its own write.
                Pref.setValue(context, Const.IS_LOGIN, "1");

                // Read back from Pref, so it holds what doInBackground saved, or an earlier
                // session's value when the reply's type was empty. The default "" matches no type
                // and causes no navigation.
                String UserType = Pref.getValue(context, Const.UserType, "");
                if (UserType.equals("C") || UserType.equals("A") || UserType.equals("SA")) {
                    if (flag.equals("1")) {
                        caller.startActivity(new Intent(context, HomeActivity.class));
                        caller.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } else if (flag.equals("2")) {
                        ArrayList<ProductListModel> cartitems = new ArrayList<ProductListModel>();
                        CartItemsBll cartitemsbll = new CartItemsBll(caller);
                        // Cart rows are loaded from CartItemsBll on the UI thread and handed to
                        // ViewCartFragment. That fragment then replaces content_frame in the
                        // caller's layout.
                        cartitems = cartitemsbll.SelectCartItemProducts();
                        final Fragment fragment = new ViewCartFragment(cartitems);
                        final FragmentManager fragmentmanager = caller.getFragmentManager();
                        fragmentmanager.beginTransaction().replace(R.id.content_frame, fragment).commit();
                    }
                }

            } else {
                // A failed login shows the server's message, or the failure default, in an alert.
                Utils.showAlert(caller, "Log In", msg.obj.toString());
            }
            Log.print(getClass() + " :: onPostExecute()", status);
            // Sent after any navigation, so the handler is told the result for both success and
            // failure.
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
