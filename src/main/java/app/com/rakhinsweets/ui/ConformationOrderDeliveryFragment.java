/*
 * Shows the delivery order confirmation bill: today's date, a sub-total taken from the static
 * GrandTotal, and item rows that generateUI builds from OrderBean lists. The static fields hold
 * order details that outlive any one fragment instance. The handler reacts to order-status
 * messages by resetting the stored cart price or reporting a cancellation.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.OrderBean;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ConformationOrderDeliveryFragment extends Fragment
{
	private Context mContext;
	private Button btn_ok, btn_Cancel;
	public LinearLayout ll_orderlist_Address;
	public TextView tv_Store_Phone_Num, tv_Store_Address, tv_Store_Name, tv_Extracharge, tv_Bill_No, tv_sub_Total;
	public TextView tv_Currnt_Date, tv_Grand_Total;
	public TextView txt_orderlist_Address;
	private LinearLayout ll_OrderList;
	public String UserType;
	/**
	 * Static and read once in onCreateView for the sub-total, so it must be set before the view is
	 * created.
	 */
	public static int GrandTotal = 0;
	int height, width;
	public static double Deliverycharge;
	public static String DelivaryDate;
	public static String DelivaryTime;
	public static String Message;
	public static String IsRightaway;
	public static String Notes = "";
	public static String deliveryAddress;
	/**
	 * Static list, so its contents are shared by every instance and persist across fragment
	 * recreation.
	 */
	public static ArrayList<OrderBean> AdminorderListBill = new ArrayList<OrderBean>();
	/**
	 * Static, but reassigned on every onCreateView to the newest view's TextView.
	 */
	public static TextView tv_Alert_Confirm;

	/**
	 * Only what == 1 is handled: arg1 == 1 stores "0" as the cart price, arg1 == 3 shows a
	 * cancellation alert plus a toast, and anything else only toasts msg.obj. Both non-success
	 * paths call msg.obj.toString().
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				if (msg.arg1 == 1)
				{
					Pref.setValue(mContext, Const.CartPrice, "0");
				}
				else if (msg.arg1 == 3)
				{
					Utils.showAlert(mContext, "Not Accepted Order.", "Your Order Has Been Canceled.\n" + msg.obj.toString(), "OK");
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_deliveryorderconfirm, container, false);
		// This context serves as both the handler's target and the row inflater's context.
		mContext = getActivity().getApplicationContext();
		setHasOptionsMenu(true);

		screensize();

		UserType = Pref.getValue(mContext, Const.UserType, "");

		tv_Alert_Confirm = (TextView) view.findViewById(R.id.tv_Alert_Confirm);

		tv_Currnt_Date = (TextView) view.findViewById(R.id.tv_Currnt_Date);
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Two-digit day and month and a four-digit year, separated by slashes.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String formattedDate = df.format(c.getTime());
		tv_Currnt_Date.setText(formattedDate);
		// Read back from the TextView, so DelivaryDate always holds today's date in the format
		// above.
		DelivaryDate = tv_Currnt_Date.getText().toString();

		tv_Store_Phone_Num = (TextView) view.findViewById(R.id.tv_Store_Phone_Num);
		tv_Store_Address = (TextView) view.findViewById(R.id.tv_Store_Address);
		tv_Store_Name = (TextView) view.findViewById(R.id.tv_Store_Name);

		tv_Bill_No = (TextView) view.findViewById(R.id.tv_Bill_No);
		ll_OrderList = (LinearLayout) view.findViewById(R.id.ll_OrderList);

		//order list is calculate total price;
		tv_Grand_Total = (TextView) view.findViewById(R.id.tv_Grand_Total);

		//price After Totalprice cal anf extra charge and all member
		tv_sub_Total = (TextView) view.findViewById(R.id.tv_sub_Total);
		tv_Extracharge = (TextView) view.findViewById(R.id.tv_Extracharge);

		// Store address ;

		ll_orderlist_Address = (LinearLayout) view.findViewById(R.id.ll_orderlist_Address);

		// For example, a GrandTotal of 250 is shown as "250.00".
		tv_sub_Total.setText("" + roundTwoDecimals(GrandTotal));

		txt_orderlist_Address = (TextView) view.findViewById(R.id.txt_orderlist_Address);

		btn_ok = (Button) view.findViewById(R.id.btn_Ok);
		btn_Cancel = (Button) view.findViewById(R.id.btn_Cancel);

		btn_ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
			}
		});

		btn_Cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				WebInterface.animationButton(v);
			}
		});
		return view;


	}

	/**
	 * Formats to at most two decimals and parses back, so 3.456 becomes "3.46" and then 3.46.
	 * DecimalFormat rounds half-even by default.
	 */
	double roundTwoDecimals1(double d)
	{

		DecimalFormat twoDForm = new DecimalFormat("#.##");
		return Double.valueOf(twoDForm.format(d));
	}

	/**
	 * "#.00" always prints two decimals but no required integer digit, so 250 becomes "250.00" and
	 * 0 becomes ".00".
	 */
	String roundTwoDecimals(int d)
	{
		DecimalFormat format = new DecimalFormat("#.00");
		System.out.println(format.format(d));
		return format.format(d);
	}

	@SuppressLint("HandlerLeak")
	public void generateUI(ArrayList<OrderBean> List) {
		ll_OrderList.removeAllViews();
		if (List != null) {
			try {
				if (List.size() > 0) {
					for (int i = 0; i < List.size(); i++) {
						final OrderBean orderBean = List.get(i);

						Log.e("List", "" + List.toString());

						final Order_Row order_row = new Order_Row();
						final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						View inflateView = LayoutInflater.from(mContext).inflate(R.layout.bill_raw, null, true);
						inflateView.setLayoutParams(params);
						order_row.ll_header = (LinearLayout) inflateView.findViewById(R.id.ll_header);
						order_row.ll_list = (LinearLayout) inflateView.findViewById(R.id.ll_list);
						order_row.order_ItemName = (TextView) inflateView.findViewById(R.id.order_ItemName);
						order_row.order_price = (TextView) inflateView.findViewById(R.id.order_price);
						order_row.order_Qty = (TextView) inflateView.findViewById(R.id.order_Qty);
						order_row.order_TotalPrice = (TextView) inflateView.findViewById(R.id.order_TotalPrice);
						order_row.view_last = inflateView.findViewById(R.id.view_last);

						if (i == 0) {
							order_row.ll_header.setVisibility(View.VISIBLE);
						} else {
							order_row.ll_header.setVisibility(View.GONE);
						}

						if (i == List.size() - 1) {
							order_row.view_last.setVisibility(View.VISIBLE);

						} else {
							order_row.view_last.setVisibility(View.GONE);
						}

						// Each row reads as "ProductName  (Weight)", with both values trimmed.
						order_row.order_ItemName.setText(orderBean.ProductName.toString().trim() + "  (" + orderBean.Weight.toString().trim() + ")");

						Log.e("Weight :", "" + orderBean.Weight.toString());

						order_row.order_Qty.setText("" + orderBean.Quntity);
						// TotalPrice is parsed as an integer and treated as the unit price. For
						// example, "120" with a quantity of 3 gives 360, shown as "360.00".
						int Price = Integer.parseInt(orderBean.TotalPrice) * orderBean.Quntity;

						order_row.order_price.setText("" + roundTwoDecimals(Integer.parseInt(orderBean.TotalPrice)));
						order_row.order_TotalPrice.setText("" + roundTwoDecimals(Price));

						Log.e("Price :", "" + roundTwoDecimals(Price));

						// The row's tag is its position in the list.
						inflateView.setTag(i);
						ll_OrderList.addView(inflateView);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	public void screensize()
	{
	}

	/**
	 * Holds the views of one inflated bill_raw row while generateUI fills them in.
	 */
	private class Order_Row
	{
		LinearLayout ll_list, ll_header;
		View view_last;
		TextView order_ItemName, order_Qty, order_price, order_TotalPrice;
	}

}
