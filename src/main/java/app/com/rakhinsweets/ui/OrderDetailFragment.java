/*
 * Shows one placed order. The order passed in supplies the id and the status from the list. A
 * background detail request fills in billing, shipping, totals, dispatch and cancel data, and the
 * fetched items become one inflated row per product. onCreate restores the order from the
 * arguments, onCreateView binds the views through findViewById and starts the request only when
 * online, and the reply comes back through handler on the main thread. Until then only the order
 * id and fixed labels are shown. The handler reads the static orderDetailBean, which this class
 * never assigns, and puts the item list into another fragment's static field.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.OrderBean;
import app.com.rakhinsweets.bean.OrderDetailBean;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.process.GetUserOrderDetailProcess;
import app.com.rakhinsweets.process.ImageLoader;
import app.com.rakhinsweets.util.Util;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

import java.util.ArrayList;

public class OrderDetailFragment extends Fragment {
    public OrderDetailFragment() {
    }

    /**
     * The framework re-creates fragments through the no-argument constructor, so orderBean is also
     * kept in the arguments, which onCreate reads back. onCreateView and findViewById both read it.
     */
    @SuppressLint("ValidFragment")
            public OrderDetailFragment(OrderBean orderbean) {
        this.orderBean = orderbean;
        Bundle args = new Bundle();
        args.putSerializable("orderBean", orderbean);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null orderBean means the argument constructor ran on this same instance. Only a
        // framework re-creation leaves it null, and then it is read back from the arguments.
        if (orderBean == null && getArguments() != null) {
            orderBean = (OrderBean) getArguments().getSerializable("orderBean");
        }
    }

    private Context mContext;
    LinearLayout ll_cartItemlist;
    ImageView img_product;
    TextView
            txt_productName,
            txt_productPrice,
            txt_productType,
            txt_productCharge,
            txt_shippingCharge,
            txt_totalPrice,
            txt_descount,
            txt_bill_name,
            txt_bill_email,
            txt_bill_phone,
            txt_bill_city,
            txt_orderNotes,
            txt_ship_Name,
            txt_ship_phone,
            txt_ship_address,
            txt_ship_city,
            txt_ship_orderNotes,
            txt_deliveryDate,
            txt_deliveryType,
            txt_ship_zip,
            txt_OrderID,
            txt_OrderStatus,
            txt_CancelNote,
            txt_DispatchDate,
            tv_SenderCity,
            tv_CancelNote;
    Button btn_proceedToPay;
     TextView tv_OrderID;
     TextView  tv_OrderStatus;
     TextView tv_DispatchDate;
     /**
      * activity, UserType, Email, Phone and orderDetailBean are static, so all instances share
      * them, and each onCreateView overwrites activity and UserType.
      */
     public static Activity activity;
    public static String UserType;
    public static String Email;
    public static String Phone;
    public static OrderDetailBean orderDetailBean;
    String  ShippingCharge,descount,TotalPrice,GrandTotal, ProductPrice;
   /**
    * Starts at 0.0 and is reassigned from SubTotal only when the reply carries a discount.
    */
   Double  TotalAmount =0.0;
    public String OrderId;
    ArrayList<ProductListModel> cartItemProducts = null;
    ArrayList<OrderBean> orderList = new ArrayList<>();
    ArrayList<OrderBean> List ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_viewcart_detailview, container, false);
        // The application context outlives this screen. It is kept in mContext and used for the
        // toasts, the row inflation and the image loader, including from the handler.
        mContext = getActivity().getApplicationContext();
        setHasOptionsMenu(true);
        activity = getActivity();
        UserType = Pref.getValue(getActivity().getApplicationContext(),Const.UserType, "");
        // Must run after onCreate has restored orderBean, because it shows
        // orderBean.DisplayOrderId.
        findViewById(view);
        // Takes the list shared through Util, but the rows on screen are built from the list in
        // the server reply.
        orderList = Util.orderList;
        // When offline no request runs, so the billing, shipping and item sections stay empty and
        // only the toast appears.
        if (WebInterface.isOnline(mContext)) {
            // The request is given the order id and the handler, and its result arrives in
            // handleMessage with what == 1.
            new GetUserOrderDetailProcess(getActivity(),orderBean.OrderId,handler,mContext).execute();
        } else {
            Toast.makeText(mContext, "Go Online, to Show your Order Detail", Toast.LENGTH_LONG).show();
        }
       return view;

    }

    /**
     * Binds the detail layout's views and switches the screen to read-only order mode: the pay
     * button is hidden and the order id, status and dispatch rows are shown. The cancel-note rows
     * keep their layout state until a cancelled order arrives.
     */
    private void findViewById(View view) {
        ll_cartItemlist = (LinearLayout) view.findViewById(R.id.ll_productdetail);
        txt_totalPrice = (TextView) view.findViewById(R.id.txt_totalPrice);
        txt_productCharge = (TextView) view.findViewById(R.id.txt_productcharge);
        txt_shippingCharge = (TextView) view.findViewById(R.id.txt_shipingcharge);
        txt_descount = (TextView) view.findViewById(R.id.txt_descount);
        txt_bill_name = (TextView) view.findViewById(R.id.txt_pd_bill_name);
        txt_bill_email = (TextView) view.findViewById(R.id.txt_pd_bill_email);
        txt_bill_phone = (TextView) view.findViewById(R.id.txt_pd_bill_phone);
        txt_bill_city = (TextView) view.findViewById(R.id.txt_pd_bill_city);
        txt_orderNotes = (TextView) view.findViewById(R.id.txt_orderNotes);
        txt_ship_Name = (TextView) view.findViewById(R.id.txt_pd_ship_Name);
        txt_ship_phone = (TextView) view.findViewById(R.id.txt_pd_ship_phone);
        txt_ship_address = (TextView) view.findViewById(R.id.txt_pd_ship_address);
        txt_ship_city = (TextView) view.findViewById(R.id.txt_pd_ship_city);
        txt_ship_zip = (TextView) view.findViewById(R.id.txt_pd_ship_zip);
        btn_proceedToPay = (Button) view.findViewById(R.id.btn_pd_ProceedToPay);
        tv_SenderCity = (TextView) view.findViewById(R.id.tv_SenderCity);

        tv_CancelNote = (TextView) view.findViewById(R.id.tv_CancelNote);
        txt_CancelNote = (TextView) view.findViewById(R.id.txt_CancelNote);

        tv_OrderID = (TextView) view.findViewById(R.id.tv_OrderID);
        txt_OrderID = (TextView) view.findViewById(R.id.txt_OrderID);

        tv_OrderStatus = (TextView) view.findViewById(R.id.tv_OrderStatus);
        txt_OrderStatus = (TextView) view.findViewById(R.id.txt_OrderStatus);

        tv_DispatchDate = (TextView) view.findViewById(R.id.tv_DispatchDate);
        txt_DispatchDate = (TextView) view.findViewById(R.id.txt_DispatchDate);

        tv_SenderCity.setText("Address: ");
        btn_proceedToPay.setVisibility(View.GONE);
        tv_OrderStatus.setVisibility(View.VISIBLE);
        txt_OrderStatus.setVisibility(View.VISIBLE);
        tv_DispatchDate.setVisibility(View.VISIBLE);
        txt_DispatchDate.setVisibility(View.VISIBLE);
        tv_OrderID.setVisibility(View.VISIBLE);
        txt_OrderID.setVisibility(View.VISIBLE);
        txt_OrderID.setText(orderBean.DisplayOrderId);

    }

    @Override
    public void onResume() {
        super.onResume();
        String CartPrice = "";
        CartPrice = Pref.getValue(mContext,
                Const.CartPrice, "");
    }

    @SuppressLint("HandlerLeak")
    private void generateUI(ArrayList<OrderBean> List) {
        ll_cartItemlist.removeAllViews();
        if (List != null) {
            try {
                if (List.size() > 0) {
                    int index = 0;
                    for (int i = 0; i < List.size(); i++) {
                        OrderBean orderBean = List.get(i);
                        Log.e("List", "" + List.size());
                        Productdetailrow row = new Productdetailrow();
                        app.com.rakhinsweets.utils.Log.print("ItemIN cart" + orderBean.ProductName);
                        // With a null parent, the row root's own layout attributes are not
                        // applied; addView below attaches it with the container's default layout
                        // params.
                        View inflateview = LayoutInflater.from(mContext)
                                .inflate(R.layout.list_cartitem_row, null, true);
                        row.ll_row_delete = (LinearLayout) inflateview.findViewById(R.id.ll_row_delete);
                        row.img_product = (ImageView) inflateview.findViewById(R.id.img_row_productimage);
                        row.txt_productName = (TextView) inflateview.findViewById(R.id.txt_row_productTitle);
                        row.txt_quantity = (TextView) inflateview.findViewById(R.id.txt_row_quantity);
                        row.txt_deliveryDate = (TextView) inflateview.findViewById(R.id.txt_row_deliveryDate);
                        row.txt_productPrice = (TextView) inflateview.findViewById(R.id.txt_row_productPrice);
                        row.txt_kajukatri  = (TextView) inflateview.findViewById(R.id.txt_row_kajukatri);
                        row.txt_kajukatriMithai   = (TextView) inflateview.findViewById(R.id.txt_row_kajukatrimithai);
                        row.ll_row_delete = (LinearLayout) inflateview.findViewById(R.id.ll_row_delete);
                        row.ll_row_delete.setVisibility(View.INVISIBLE);
                        row.txt_row_productSKU = (TextView) inflateview.findViewById(R.id.txt_row_productSKU);
                        String ProductName;

                        if (orderBean.ProductName.length() > 19) {
                            ProductName = orderBean.ProductName.substring(0, 18) + "...";
                        } else {
                            ProductName = orderBean.ProductName.toString();
                        }

                        row.txt_productName.setText(orderBean.ProductName);
                        row.txt_deliveryDate.setText(orderBean.Date);
                        row.txt_quantity.setText("Qty : " + orderBean.Quntity);
                        // Shows both currencies. For example, productPrice 450 and PriceInDollar 6
                        // give "₹ 450 | $6", because the '$' char is appended as text.
                        row.txt_productPrice.setText("\u20B9 " + orderBean.productPrice + " | " + '$' + orderBean.PriceInDollar);
                        row.txt_row_productSKU.setText(orderBean.SKU);
                        row.txt_kajukatri.setText(orderBean.AdditionalProduct);
                        row.txt_kajukatriMithai.setVisibility(View.GONE);
                        row.ll_row_delete.setVisibility(View.GONE);
                        // The image file name is the item's images value with ".JPG" appended, and
                        // a new ImageLoader is made for every row.
                        String img_url = "http://www.sweetshop.example:90/ShopServices/Images/Products/" + orderBean.images + ".JPG";

                            ImageLoader imgageloader=new ImageLoader(mContext);
                        imgageloader.DisplayImage(img_url,row.img_product);

                        ll_cartItemlist.addView(inflateview);
                        index++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds one row's views only while that row is being filled; nothing keeps a reference to it
     * afterwards.
     */
    class Productdetailrow {
        LinearLayout ll_row_delete;
        ImageView img_product;
        TextView txt_productName, txt_quantity, txt_deliveryDate, txt_productPrice ,txt_kajukatri,txt_kajukatriMithai,txt_row_productSKU;
    }
    OrderBean  orderBean;

    /**
     * Created without a Looper argument, the handler binds to the thread that constructs the
     * fragment and runs handleMessage there, which lets it update views. Only what == 1 is
     * handled: arg1 == 1 means success with obj as the item list, and any other arg1 is a failure.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    List = new ArrayList<>();
                    List = (ArrayList<OrderBean>) msg.obj;
                    // The assignment does not use item. With a non-empty OrderBean.orderBeanlist
                    // it stores the same list once per element, and an empty reply stores nothing.
                    for (OrderBean item: List)
                    {
                        if (OrderBean.orderBeanlist != null && OrderBean.orderBeanlist.size() > 0) {
                            ConformationOrderDeliveryFragment.AdminorderListBill = List;
                        }

                    }

                    // orderDetailBean must already hold this order's details when the message
                    // arrives, since its fields go straight into the billing and shipping texts.
                    txt_bill_name.setText(orderDetailBean.SenderName);
                    txt_bill_phone.setText(orderDetailBean.SenderPhone);
                    txt_bill_email.setText(orderDetailBean.SenderEmail);
                    txt_bill_city.setText(orderDetailBean.SenderAddress);
                    txt_orderNotes.setText(orderDetailBean.userNote);
                    txt_ship_Name.setText(orderDetailBean.RecipientName);
                    txt_ship_phone.setText(orderDetailBean.RecipientPhone);
                    txt_ship_address.setText(orderDetailBean.RecipientAddress);
                    // Compares against the literal text "null" as well as empty. SubTotal and
                    // the part of Discount before "%" must be numeric. Example: SubTotal "1250"
                    // and Discount "10%" give 125.0, rounded to 125, so TotalAmount is 1125.0 and
                    // the discount shows "₹125 (10%)". A Discount without "%" is an amount coupon's
                    // amount, e.g. "50.0", shown as "₹50".
                    if(!orderDetailBean.Discount.equals("null") && !orderDetailBean.Discount.equals("")){

                        TotalAmount = Double.parseDouble(orderDetailBean.SubTotal);
                        String Discount [] =  orderDetailBean.Discount.split("%");
                        boolean percent = orderDetailBean.Discount.contains("%");
                        Double Discount_Amount = percent ? (TotalAmount * Double.parseDouble(Discount[0])) / 100 : Double.parseDouble(Discount[0]);
                        TotalAmount =    TotalAmount- Math.round(Discount_Amount);
                        txt_totalPrice.setText("\u20B9" + TotalAmount);
                        txt_descount.setText("\u20B9" +   String.valueOf(Math.round(Discount_Amount))+ (percent ? " (" +Discount[0] + "%)" : "")) ;


                    }
                    txt_productCharge.setText(orderDetailBean.SubTotal);
                    // Set after the discount block, so the total shown is always the server's
                    // GrandTotal text, and the computed TotalAmount stays only in the field.
                    txt_totalPrice.setText(orderDetailBean.GrandTotal);

                    // Reformats "dd/MM/yyyy HH:mm" as "dd MMM, HH:mm", which drops the year.
                    // Without a dispatch date the text keeps its layout default.
                    if(!orderDetailBean.dispatchDate.equals("null") && !orderDetailBean.dispatchDate.equals("") ){

                        String disDate = Utils.convertDateToString(Utils.convertStringToDate(orderDetailBean.dispatchDate, "dd/MM/yyyy HH:mm"), "dd MMM, HH:mm");
                        txt_DispatchDate.setText(disDate);
                    }

                    // IsCancel is compared as the string "1"; any other value leaves the cancel
                    // rows hidden or as the layout set them.
                    if(orderDetailBean.IsCancel.equals("1")){

                        tv_CancelNote.setVisibility(View.VISIBLE);
                        txt_CancelNote.setVisibility(View.VISIBLE);
                        txt_CancelNote.setText(orderDetailBean.CancelNote);
                        txt_OrderStatus.setTextColor(Color.rgb(255, 0, 0));
                        txt_OrderStatus.setText("Canceled");
                        // The list's status may predate the cancellation; the lines below show it.
                        orderBean.OrderStatus = "Canceled";
                    }


                    // A status other than the four checked below keeps whatever text colour it
                    // already had.
                    txt_OrderStatus.setText(orderBean.OrderStatus);
                    if (orderBean.OrderStatus.equals("Pending")) {
                        txt_OrderStatus.setTextColor(Color.rgb(255, 215, 0));
                    } else if (orderBean.OrderStatus.equals("Completed")) {
                        txt_OrderStatus.setTextColor(Color.rgb(102, 204, 0));
                    } else if (orderBean.OrderStatus.equals("Accepted")) {
                        txt_OrderStatus.setTextColor(Color.rgb(0, 0, 204));
                    } else if (orderBean.OrderStatus.equals("Canceled")) {
                       txt_OrderStatus.setTextColor(Color.rgb(255, 0, 0));
                    }

                    Log.e("Order List::", List.toString());
                    // The item rows are built last, after all header texts are filled.
                    generateUI(List);
                }
                else {
                    // On failure, obj must be non-null because its text is shown as the toast. The
                    // application context still serves it once the screen has been left.
                    Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG)
                            .show();
                }

            }
        }

    };

}
