/*
 * Lets the user choose a payment method for a prepared order and submit it. The cart, sender,
 * recipient and amount strings arrive through the constructor and are kept in fields. The Place
 * Order click maps the checked option to payment type "1" or "2" and starts
 * GetUserOrderListProcess with those fields and handler. Depending on the reply, the handler
 * confirms the order, deletes the ordered cart items and goes home; or opens
 * CcavenueWebViewActivity with values read from Const; or shows the failure text and goes home.
 */
package app.com.rakhinsweets.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bean.RecipientBean;
import app.com.rakhinsweets.bean.SenderBean;
import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.process.GetUserOrderListProcess;
import app.com.rakhinsweets.utils.Const;

import java.util.ArrayList;

public class PaymentFragment extends Fragment {

    /**
     * A static application context, shared by all instances and used in the dialog callbacks,
     * which can run after this view is gone.
     */
    public static Context context;
    public Button btn_placeorder;
    public RadioGroup rg_paymentOptions;
    public RadioButton rad_cashOnDelivery;
    public RadioButton rd_CCAvanue;

    ArrayList<ProductListModel> cartItemProducts = null;
    SenderBean senderbean = null;
    RecipientBean recipientbean = null;
    String TotalAmount = "0";

    /**
     * The framework re-creates fragments through this constructor. The order data lives only in
     * fields and not in arguments, so a re-created instance has a null cart and TotalAmount "0".
     */
    public PaymentFragment() {
    }

    /**
     * Creates the payment screen for the given cart, sender, recipient and order totals.
     */
    public PaymentFragment(ArrayList<ProductListModel> cartItemProducts, SenderBean senderbean, RecipientBean recipientbean, String TotalAmount, String Note, String subTotal,
                           String discount, String couponcode) {
        super();
        this.cartItemProducts = cartItemProducts;
        this.senderbean = senderbean;
        this.recipientbean = recipientbean;
        this.TotalAmount = TotalAmount;
        this.Note = Note;
        this.subTotal = subTotal;
        this.discount = discount;
        this.couponcode = couponcode;
    }

    String Note;
    String subTotal;
    String discount;
    String couponcode;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        context = getActivity().getApplicationContext();
        setHasOptionsMenu(true);

        btn_placeorder = (Button) view.findViewById(R.id.btn_placeOrder);
        rg_paymentOptions = (RadioGroup) view.findViewById(R.id.rg_paymentOptions);
        rad_cashOnDelivery = (RadioButton) view.findViewById(R.id.rad_CashOnDelivery);
        rd_CCAvanue = (RadioButton) view.findViewById(R.id.rad_CCAvanue);


        btn_placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, so an option must be
                // selected before the button is pressed.
                int selected = rg_paymentOptions.getCheckedRadioButtonId();
                RadioButton rb_paymentType = (RadioButton) view.findViewById(selected);

                // The label text decides the type: "1" for cash on delivery and "2" for the other
                // option. A label that matches neither sends no request.
                if (rb_paymentType.getText().equals("Cash On Delivery")) {
                    new GetUserOrderListProcess(getActivity(), cartItemProducts, senderbean, recipientbean, TotalAmount, "1",Note,subTotal,discount,couponcode, handler).execute();
                } else if (rb_paymentType.getText().equals("CC Avanue")) {
                    new GetUserOrderListProcess(getActivity(), cartItemProducts, senderbean, recipientbean, TotalAmount, "2",Note,subTotal,discount,couponcode, handler).execute();
                }
            }
        });

        return view;
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // arg1 1 means the order was placed, 2 means payment must go on in the web view,
                // and anything else is a failure. In the first and last cases obj carries the
                // message text.
                if (msg.arg1 == 1) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                    alertDialogBuilder.setTitle("Order Message");

                    alertDialogBuilder.setMessage(msg.obj.toString()).setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Clear the ordered items from the cart and return home
                                    dialog.cancel();
                                    // The ordered items are deleted only after a confirmed order;
                                    // the failure branch leaves the cart unchanged.
                                    CartItemsBll cartItemsBll = new CartItemsBll(context);
                                    cartItemsBll.DeleteOrderedCartItem();
                                    startActivity(new Intent(context, HomeActivity.class));
                                }
                            });

// create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

// show it
                    alertDialog.show();

                } else if (msg.arg1 == 2) {
                    Intent openWebView = new Intent(getActivity(), CcavenueWebViewActivity.class);
                    // The order ids and the amount come from Const statics rather than from msg,
                    // so they must be set before this message arrives. The currency is fixed to
                    // INR.
                    openWebView.putExtra("order_id", Const.orderId);
                    openWebView.putExtra("MyorderId", Const.MyorderId);
                    openWebView.putExtra("currency", "INR");
                    openWebView.putExtra("amount", Const.GrandTotal);

                    startActivity(openWebView);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                    alertDialogBuilder.setTitle("Order Message");

                    alertDialogBuilder.setMessage(msg.obj.toString()).setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    startActivity(new Intent(context, HomeActivity.class));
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
