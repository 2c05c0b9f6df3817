/*
 * Runs a card payment for an order inside a WebView. On create, an AsyncTask posts the access code
 * and order id to the shop server and gets back an RSA key. It encrypts the amount and currency
 * with that key, then posts the merchant fields and the encrypted value to the gateway's
 * transaction page. When the gateway lands on the response-handler page, injected JavaScript hands
 * the page HTML to processHTML, which opens StatusActivity with a status. On success it also
 * starts CcavnuePaymentProcess, whose messages reach the handler. encVal is written in
 * doInBackground and read in onPostExecute, so the post happens only after the key step.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.ccavenue.RSAUtility;
import app.com.rakhinsweets.ccavenue.ServiceHandler;
import app.com.rakhinsweets.ccavenue.ServiceUtility;
import app.com.rakhinsweets.process.CcavnuePaymentProcess;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class CcavenueWebViewActivity extends Activity {

    /**
     * Launching intent; its extras "order_id", "amount" and "MyorderId" are read on the background
     * thread and again on the UI thread.
     */
    Intent mainIntent;
    /**
     * encVal stays null unless doInBackground got a usable key, and onPostExecute stops early on
     * null.
     */
    String html, encVal;
    private ProgressDialog dialog;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        mainIntent = getIntent();

        // Calling async task to get display content
        new RenderView().execute();

    }

    /**
     * Every message is prefixed with "Toast: " and shown for the long duration.
     */
    public void showToast(String msg) {
        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shared end point for both the gateway result and the order message: StatusActivity receives
     * the text under the "transStatus" extra.
     */
    public void alert(String Status) {
        Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
        intent.putExtra("transStatus", Status);
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so Back does not run the default handling; it only
        // opens HomeActivity on top.
        Intent intent = new Intent(CcavenueWebViewActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Async Task to get and send data to My Service
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            dialog = new ProgressDialog(CcavenueWebViewActivity.this);
            dialog.setMessage("Please wait...");
            // Non-cancelable, so the user cannot dismiss the dialog while the key request is
            // running.
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String vResponse = "";
            ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("access_code", "YOUR_ACCESS_CODE"));
            params.add(new BasicNameValuePair("order_id", mainIntent.getStringExtra("order_id")));

            String vServiceUrl = "http://payments.example:90/shop/GetRSA.aspx";
            // POSTs access_code and order_id to the key page; the reply text is expected to start
            // with the key.
            String vResponse1 = sh.makeServiceCall(vServiceUrl, ServiceHandler.POST, params);

            // Keeps only the text before the first '<', dropping any markup after the key. For
            // example, "KEY<html>..." gives "KEY", and a reply that starts with '<' gives "",
            // which fails the check below.
            String[] split = vResponse1.split("<");
            vResponse = split[0];
            System.out.println(vResponse);

            // The key is used only when, after ServiceUtility.chkNull, it is non-empty and
            // contains no "ERROR".
            if (!ServiceUtility.chkNull(vResponse).equals("")
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") == -1) {
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount", mainIntent.getStringExtra("amount")));
                vEncVal.append(ServiceUtility.addToPostParams("currency", "INR"));
                // Drops the last character left by the final addToPostParams call, then encrypts
                // "amount" and "currency" with the fetched key.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse); // encrypted
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Without the gateway's key (an empty or ERROR reply) there is nothing to post.
            if (encVal == null) {
                showToast("Exception occured while opening webview.");
                return;
            }

            final WebView webview = (WebView) findViewById(R.id.webview);

            // JavaScript is needed so the injected javascript: URL can call the HTMLOUT bridge.
            webview.getSettings().setJavaScriptEnabled(true);

            /* An instance of this class will be registered as a JavaScript
             * interface
             */
            @SuppressLint("AddJavascriptInterface")
            class MyJavaScriptInterface {

                /**
                 * WebView calls this from its JavaScript bridge thread, not the UI thread. Checks
                 * run in order, so a page containing both "Failure" and "Success" counts as
                 * declined.
                 */
                @SuppressWarnings("unused")
                @JavascriptInterface
                public void processHTML(String html) {
                    // process the html as needed by the app

                    String status = null;

                    if (html.indexOf("Failure") != -1) {
                        status = "Transaction Declined!";
                        alert(status);
                    } else if (html.indexOf("Success") != -1) {
                        status = "Transaction Successful!";
                        alert(status);
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();

                        // Only on success: the payment is confirmed through CcavnuePaymentProcess
                        // with the app order id and the gateway order id, and it reports back
                        // through handler.
                        new CcavnuePaymentProcess(CcavenueWebViewActivity.this, mainIntent.getStringExtra("MyorderId"), mainIntent.getStringExtra("order_id"), handler).execute();

                    } else if (html.indexOf("Aborted") != -1) {
                        status = "Transaction Cancelled!";
                        alert(status);

                    } else {
                        status = "Status Not Known!";
                        alert(status);

                    }
                }

            }

            // The name "HTMLOUT" must match window.HTMLOUT in the injected script in
            // onPageFinished.
            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Calling a javascript function in html page
                    super.onPageFinished(webview, url);
                    // Only the response-handler page triggers extraction; pages loaded earlier in
                    // the flow are ignored.
                    if (url.indexOf("/ccavResponseHandler.aspx") != -1) {
                        // Wraps the document's innerHTML in <head> tags and passes it as a single
                        // string argument to processHTML.
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");


                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                }
            });

            StringBuffer params = new StringBuffer();
            params.append(ServiceUtility.addToPostParams("access_code", "YOUR_ACCESS_CODE"));
            params.append(ServiceUtility.addToPostParams("merchant_id", "YOUR_MERCHANT_ID"));
            params.append(ServiceUtility.addToPostParams("order_id", mainIntent.getStringExtra("order_id")));
            params.append(ServiceUtility.addToPostParams("redirect_url", "http://payments.example:90/shop/ccavResponseHandler.aspx"));
            params.append(ServiceUtility.addToPostParams("cancel_url", "http://payments.example:90/shop/ccavResponseHandler.aspx"));
            // enc_val is URL-encoded so that characters in the encrypted text survive form
            // encoding in the POST body.
            params.append(ServiceUtility.addToPostParams("enc_val", URLEncoder.encode(encVal)));

            // Trims the last character left by the final addToPostParams call, the same way as in
            // doInBackground.
            String vPostParams = params.substring(0, params.length() - 1);
            try {
                // postUrl sends the bytes as the POST body, so the gateway receives the form
                // fields directly in the WebView.
                webview.postUrl("https://secure.ccavenue.com/transaction/initTrans", EncodingUtils.getBytes(vPostParams, "UTF-8"));
            } catch (Exception e) {
                showToast("Exception occured while opening webview.");
            }

        }
    }

    /**
     * Created when the activity is constructed, so messages are handled on the main thread. Only
     * what == 1 is handled: arg1 == 1 means the order was accepted, and any other arg1 means it
     * was not.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    // Copied into a final local so the click listener can pass the same text to
                    // StatusActivity.
                    final String orderMessage = msg.obj.toString();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CcavenueWebViewActivity.this);
                    // set title
                    alertDialogBuilder.setTitle("Order Message");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage(msg.obj.toString())
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // After OK on an accepted order, DeleteOrderedCartItem runs
                                    // before StatusActivity opens with the order message.
                                    CartItemsBll cart = new CartItemsBll(getApplicationContext());
                                    cart.DeleteOrderedCartItem();
                                    alert(orderMessage);
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();


                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CcavenueWebViewActivity.this);
                    // set title
                    alertDialogBuilder.setTitle("Order Message");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage(msg.obj.toString())
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // On a rejected order the cart is left untouched and the user
                                    // is sent to HomeActivity.
                                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();
                }

            }

        }
    };
}
