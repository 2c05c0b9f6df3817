/*
 * Fetches an order list in the background and shows it as a column of rows grouped under year
 * headers. onCreateView starts GetUserOrderHistoryProcess, but only when online, and hands it this
 * fragment's handler. The process replies with a Message whose what is 1: an arg1 of 1 carries an
 * ArrayList of OrderBean in obj, and any other arg1 carries text that is shown as a toast.
 * generateUI then builds one row per order, calling generateYear whenever the year differs from
 * the previous row's, and tapping a row opens OrderDetailFragment. The stored user type decides
 * which menu actions are visible.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.OrderBean;
import app.com.rakhinsweets.process.GetUserOrderHistoryProcess;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserOrderHistoryFragment extends Fragment {

	private Context mContext;

	LinearLayout ll_orderHistoryList;

	TextView tv_currntOrder;
	/**
	 * Static and reassigned on every onCreateView; row taps use it to reach the fragment manager,
	 * and it is passed to the background process.
	 */
	public static Activity activity;

	/**
	 * Year of the last rendered row; 0 means none yet, so the first row always gets a header
	 * unless its own year is 0.
	 */
	int Year = 0;

	ArrayList<OrderBean> orderlist;

	/**
	 * handler111 publishes this fragment's handler statically; it is assigned in onCreateView.
	 */
	public static Handler handler111, header;

	/**
	 * Created with the fragment, so it is bound to that thread's looper, and generateUI can touch
	 * views from it. Messages whose what is not 1 are ignored.
	 */
	public Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (msg.arg1 == 1) {
					orderlist = new ArrayList<OrderBean>();
					orderlist = (ArrayList<OrderBean>) msg.obj;
					generateUI(orderlist);
				} else {
					Toast.makeText(mContext, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				}

			}
		}

	};

	private String isFlag = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		handler111 = handler;
		View view = inflater.inflate(R.layout.fragment_order_history,
				container, false);
		// The application context outlives the activity; rows are inflated with it and toasts are
		// shown with it.
		mContext = getActivity().getApplicationContext();

		setHasOptionsMenu(true);

		tv_currntOrder = (TextView) view.findViewById(R.id.tv_currntOrder);

		ll_orderHistoryList = (LinearLayout) view
				.findViewById(R.id.ll_orderHistoryList);

		// Offline, the list stays empty with only a toast; nothing retries later.
		if (WebInterface.isOnline(mContext)) {
			new GetUserOrderHistoryProcess(activity, handler).execute();
		} else {
			Toast.makeText(mContext, "Go Online, to Show Order History",
					Toast.LENGTH_LONG).show();
		}

		return view;
	}

	/**
	 * Rows appear in list order, numbered from 1. A header goes before any row whose year differs
	 * from the row before, so each year appears once only if the list is grouped by year: years A,
	 * A, B give headers A and B, but A, B, A give three headers. Null or empty input leaves the
	 * list empty. Any exception, such as a null status field reaching equals, ends the loop and
	 * keeps the rows added so far.
	 */
	private void generateUI(ArrayList<OrderBean> List) {

		// Clearing first keeps a repeated result from appending a second copy of the rows, and
		// a rebuilt view starts its year headers afresh.
		ll_orderHistoryList.removeAllViews();
		Year = 0;
		if (List == null) {

		} else if (List.size() > 0) {
			try {
				// Display counter for order rows only; year headers do not advance it.
				int x = 1;
				for (int i = 0; i < List.size(); i++) {
					final OrderBean orderBean = List.get(i);
					Log.e("List", "" + List.size());
					Order_row order_row = new Order_row();
					LinearLayout.LayoutParams lpPhotoImage = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Inflated with no parent, so the XML root layout params are lost; the next
					// line gives the row full width and wrapped height.
					View inflateView = LayoutInflater.from(mContext).inflate(
							R.layout.order_raw, null, true);
					inflateView.setLayoutParams(lpPhotoImage);

					order_row.Date = (TextView) inflateView
							.findViewById(R.id.order_date);
					// The date sits at the left and is vertically centred.
					order_row.Date.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

					order_row.OrderId = (TextView) inflateView
							.findViewById(R.id.tv_OrderId);

					order_row.GrandTotal = (TextView) inflateView
							.findViewById(R.id.order_GrandTotal);
					order_row.GrandTotal.setVisibility(View.VISIBLE);

					order_row.ll_orderhistory_row = (LinearLayout) inflateView
							.findViewById(R.id.ll_orderhistory_row);
					order_row.Number = (TextView) inflateView
							.findViewById(R.id.order_num);

					order_row.tv_Order_Submit = (TextView) inflateView
							.findViewById(R.id.tv_Order_Submit);

					// With PaymentType "1", Dispatched wins over Accepted, which wins over
					// Pending, and a cancel flag then overrides whichever label was set. Any other
					// payment type depends only on IsPaymentMade. The Pending branches leave
					// visibility as the layout sets it.
					if (orderBean.PaymentType.equals("1")) {
						if (orderBean.IsDispached.equals("1")) { 
							order_row.tv_Order_Submit
									.setVisibility(View.VISIBLE);
							order_row.tv_Order_Submit.setTextColor(Color.rgb(
									102, 204, 0));
							order_row.tv_Order_Submit.setText("Completed");

						} else if (orderBean.IsAccept.equals("1") ){
							order_row.tv_Order_Submit
									.setVisibility(View.VISIBLE);
							order_row.tv_Order_Submit.setTextColor(Color.rgb(0,
									0, 204));
							order_row.tv_Order_Submit.setText("Accepted");

						} else { // yellow
							order_row.tv_Order_Submit.setTextColor(Color.rgb(
									255, 215, 0));
							order_row.tv_Order_Submit.setText("Pending");
						}

						if (orderBean.IsCancel.equals("1")) {

							order_row.tv_Order_Submit
									.setVisibility(View.VISIBLE);
							order_row.tv_Order_Submit.setTextColor(Color.rgb(
									255, 0, 0));
							order_row.tv_Order_Submit.setText("Canceled");
							// The note travels on the view itself, so the listener reads it from
							// whichever view was clicked.
							order_row.tv_Order_Submit
									.setContentDescription(orderBean.Notes);

							order_row.tv_Order_Submit
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											Utils.showAlert(
													mContext,
													"Cancelled Order",
													view.getContentDescription()
															.toString());
										}
									});

						}

					} else if (orderBean.IsPaymentMade.equals("1")) {
						order_row.tv_Order_Submit.setVisibility(View.VISIBLE);
						order_row.tv_Order_Submit.setTextColor(Color.rgb(102,
								204, 0));
						order_row.tv_Order_Submit.setText("Completed");

					} else {

						order_row.tv_Order_Submit.setTextColor(Color.rgb(255,
								215, 0));
						order_row.tv_Order_Submit.setText("Pending");

					}

					// Copies the final label into the bean, which is the same object the row's tap
					// passes to OrderDetailFragment.
					orderBean.OrderStatus = order_row.tv_Order_Submit.getText()
							.toString();

					// The date is parsed as "dd/MM/yyyy HH:mm" and shown as "dd MMM, HH:mm", so
					// the row text drops the year and the headers supply it.
					Date date = Utils.convertStringToDate(orderBean.Date,
							"dd/MM/yyyy HH:mm");

					String datedisplay = Utils.convertDateToString(date,
							"dd MMM, HH:mm");

					order_row.Date.setText(datedisplay);

					Calendar c = Calendar.getInstance();
					c.setTime(date);

					Log.e("year: " + Year, "date.getYear(): " + c.get(Calendar.YEAR));
					
					if (Year != (c.get(Calendar.YEAR))) { // for creating row for new Year 
						generateYear(c.get(Calendar.YEAR));
					}
					// Recorded after the header check, so the next row is compared with this one.
					Year = (c.get(Calendar.YEAR));

					Log.e("Date" + orderBean.Date, "TotalPrice"
							+ orderBean.TotalPrice);

				
					order_row.OrderId.setText(orderBean.DisplayOrderId);

					order_row.Number.setText(x + ".");

					order_row.GrandTotal.setText(orderBean.TotalPrice.toString());

					x++;
					// The replace is not added to the back stack, so Back does not return to this
					// list.
					order_row.ll_orderhistory_row.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Fragment mContent = new OrderDetailFragment(
									orderBean);

							FragmentManager fragmentmanger = activity
									.getFragmentManager();
							fragmentmanger
									.beginTransaction()
									.replace(R.id.content_frame,
											mContent).commit();

						}
					});
					ll_orderHistoryList.addView(inflateView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reuses the order row layout as a header. Every order-specific part is hidden, the row gets
	 * the bottom_color1 background, and the date field shows the year in bold white, centred. A
	 * year of 0 adds nothing.
	 */
	@SuppressLint("ResourceAsColor")
	private void generateYear(int year) {
		Log.e("year:", "year:"+year);
		if (year == 0) {

		} else {
			try {

				Order_row order_row = new Order_row();

				LinearLayout.LayoutParams lpPhotoImage = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				View inflateView = LayoutInflater.from(mContext).inflate(
						R.layout.order_raw, null, true);
				inflateView.setLayoutParams(lpPhotoImage);

				order_row.Date = (TextView) inflateView
						.findViewById(R.id.order_date);

				order_row.Order = (TextView) inflateView
						.findViewById(R.id.tv_Order);

				order_row.OrderId = (TextView) inflateView
						.findViewById(R.id.tv_OrderId);

				order_row.GrandTotal = (TextView) inflateView
						.findViewById(R.id.order_GrandTotal);

				order_row.ll_orderhistory_row = (LinearLayout) inflateView
						.findViewById(R.id.ll_orderhistory_row);
				order_row.ll_order_history_rupee = (LinearLayout) inflateView
						.findViewById(R.id.ll_order_history_rupee);

				order_row.tv_Order_Submit = (TextView) inflateView
						.findViewById(R.id.tv_Order_Submit);

				order_row.Number = (TextView) inflateView
						.findViewById(R.id.order_num);

				order_row.orderview = inflateView
						.findViewById(R.id.orderview);
				order_row.Date.setTypeface(null, Typeface.BOLD);

				order_row.Date.setTextColor(R.color.white);

				order_row.Number.setVisibility(View.GONE);
				order_row.GrandTotal.setVisibility(View.GONE);
				order_row.ll_order_history_rupee.setVisibility(View.GONE);

				order_row.tv_Order_Submit.setVisibility(View.GONE);
				order_row.OrderId.setVisibility(View.GONE);
				order_row.Order.setVisibility(View.GONE);
				order_row.orderview.setVisibility(View.GONE);

				order_row.ll_orderhistory_row
						.setBackgroundColor(getResources().getColor(
								R.color.bottom_color1));
				order_row.Date.setTextColor(Color.WHITE);

				order_row.Date.setText("" + year);

				order_row.Date.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER);

				ll_orderHistoryList.addView(inflateView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Holds the views found in a single inflated row; a new one is made per row and none is kept.
	 */
	private class Order_row {
		public TextView Date, tv_Order_Show, tv_Order_Submit, GrandTotal,
				Number, OrderId, Order;
		public LinearLayout ll_orderhistory_row, ll_order_history_rupee;
		public View orderview;
	}

	@Override
	public void onResume() {
		super.onResume();
		Pref.getValue(mContext, Const.CartPrice, "");
	}

	/**
	 * User type C gets logout plus the coupon, history, settings and tracking actions. A and SA
	 * get logout alone. Any other value, including the empty default, gets login alone. The last
	 * branch leaves order tracking as the menu resource sets it.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		String UserType = Pref.getValue(getActivity().getApplicationContext(),
				Const.UserType, "");

		MenuItem action_login = menu.findItem(R.id.action_login);
		MenuItem action_loginOut = menu.findItem(R.id.action_logout);
		MenuItem action_couponCode = menu
				.findItem(R.id.action_couponcode);
		MenuItem action_OrderHistory = menu
				.findItem(R.id.action_orderhistory);
		MenuItem action_settings = menu.findItem(R.id.action_settings);
		MenuItem action_OrderTracking = menu
				.findItem(R.id.action_Ordertracking);

		if (UserType.equals("C") || UserType.equals("A")
				|| UserType.equals("SA")) {
			action_login.setVisible(false);
			action_loginOut.setVisible(true);
			if (UserType.equals("C")) {
				action_couponCode.setVisible(true);
				action_OrderHistory.setVisible(true);
				action_settings.setVisible(true);
				action_OrderTracking.setVisible(true);
			} else {
				action_settings.setVisible(false);
				action_couponCode.setVisible(false);
				action_OrderHistory.setVisible(false);
				action_OrderTracking.setVisible(false);
			}

		} else {
			action_login.setVisible(true);
			action_loginOut.setVisible(false);
			action_couponCode.setVisible(false);
			action_OrderHistory.setVisible(false);
			action_settings.setVisible(false);
		}
	}

}
