/*
 * Shows an admin or sub-admin a list of orders split into five tabs (current, accepted, assigned,
 * completed, cancelled) and lets them accept, assign, dispatch or cancel the checked orders.
 * Opening the view fetches the order history; the handler's what==1 branch stores it, renders the
 * current tab and then requests the sub-admin list, whose what==2 reply fills the delivery-person
 * spinner and sets role-specific buttons. Each tab method re-renders from the stored list through
 * generateUI, which rebuilds the checkbox array and the order-ID list in matching index order. The
 * assign and cancel buttons read those two arrays; a what==3 reply after an assignment reloads
 * everything.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.OrderBean;
import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.process.AssignOrdertoSubAdminProcess;
import app.com.rakhinsweets.process.GetSubAdminProcess;
import app.com.rakhinsweets.process.GetUserOrderHistoryProcess;
import app.com.rakhinsweets.process.NotificationReceiver;
import app.com.rakhinsweets.process.ServiceManager;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Several fields are static, so the last created instance's handler, activity, context and
 * selection state replace any earlier instance's values.
 */
@SuppressWarnings("deprecation")
public class AllOrderHistoryFragment extends Fragment {
	LinearLayout ll_orderHistoryList, ll_assign_order;
	LinearLayout ll_Tab;
	/**
	 * Full order list from the last successful what==1 message; switching tabs only filters this
	 * list and never fetches again.
	 */
	ArrayList<OrderBean> orderlist;
	private OrderBean orderBean;
	private PendingIntent pendingIntent;
	/**
	 * Count of pending orders seen by the last render of the admin current tab; the handler reads
	 * it right after CurrntOrder to decide whether to raise a notification.
	 */
	public int PenndingOrder;
	public static Handler handler1;
	/**
	 * IsAccept holds the action code chosen by the tab or button last used ("3" admin accept, "1"
	 * dispatch, "0" assign, "2" cancel); SubAdminID holds the chosen delivery person's ID, or the
	 * user's own ID when there are no sub-admins.
	 */
	public static String IsAccept, SubAdminID;
	TextView tv_currntOrder, tv_HeaderName, tv_currnt_Order, tv_Assign_Order,
			tv_Accept_Order, tv_Completed_Order, tv_Cancel_Order;
	/**
	 * One order ID per order in the rendered list, hidden rows included, so position i here
	 * matches cb[i].
	 */
	ArrayList<Integer> OrderIDList = new ArrayList<Integer>();
	Button btn_Assign_order, btn_Cancel_order;
	/**
	 * Rebuilt from the checked boxes on each assign or cancel press, and set to one order by a
	 * row's dispatch button.
	 */
	public static ArrayList<Integer> assignOrderList = new ArrayList<Integer>();
	public static String Notes = "";
	public static Activity activity;
	@SuppressLint("HandlerLeak")
	public static Context context;
	/**
	 * One checkbox per order in the rendered list; recreated on each render, so checks do not
	 * carry over when the tab changes.
	 */
	CheckBox[] cb;
	private Context mContext;
	/**
	 * Reminder times gathered by startAt10 during a render; cleared at the start of every render.
	 */
	public static ArrayList<String> aarDateTime = new ArrayList<String>();
	Spinner sp_Sub_Admin;
	/**
	 * Parallel lists behind the spinner: position 0 is the placeholder with ID "0", and position i
	 * names the person whose ID is subadminID[i].
	 */
	ArrayList<String> subadmin, subadminID;
	/**
	 * Null until a what==2 reply arrives; both null and empty are treated as "no delivery
	 * persons".
	 */
	static ArrayList<UserBean> subAdminlist;
	String Status;
	/**
	 * Role code read from preferences, "A" for admin and "SA" for sub-admin in the branches below;
	 * "" when nothing is stored.
	 */
	String UserType, UserId;
	int Year = 0;
	private String isFlag = "0";

	/**
	 * Sets up shared handles and views, inserts the spinner placeholder before any sub-admin data
	 * can arrive, then starts the history fetch that drives the rest of the screen.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Both static handles point at this instance's handler; each new view creation replaces
		// them with the newest fragment's handler.
		handler1 = handler;
		context = getActivity().getApplicationContext();
		activity = getActivity();
		handler111 = handler;
		getActivity().startService(new Intent(getActivity(), NotificationReceiver.class));
		new ServiceManager().start(getActivity());
		View view = inflater.inflate(R.layout.fragment_order_history,
				container, false);
		mContext = getActivity().getApplicationContext();
		setHasOptionsMenu(true);

		UserType = Pref.getValue(getActivity().getApplicationContext(),
				Const.UserType, "");
		UserId = Pref.getValue(getActivity().getApplicationContext(),
				Const.UserID, "");

		tv_currntOrder = (TextView) view.findViewById(R.id.tv_currntOrder);
		tv_currntOrder.setVisibility(View.GONE);
		sp_Sub_Admin = (Spinner) view.findViewById(R.id.sp_Sub_Admin);
		// Spinner height is 5 percent of Const.height with integer division, e.g. (1920 * 5) / 100
		// = 96.
		sp_Sub_Admin.getLayoutParams().height = ((Const.height * 5) / 100);

		tv_HeaderName = (TextView) view.findViewById(R.id.tv_HeaderName);
		tv_HeaderName.setText("Order List");

		ll_Tab = (LinearLayout) view.findViewById(R.id.ll_Tab);
		ll_Tab.setVisibility(View.VISIBLE);

		tv_currnt_Order = (TextView) view.findViewById(R.id.tv_currnt_Order);
		tv_Assign_Order = (TextView) view.findViewById(R.id.tv_Assign_Order);
		tv_Accept_Order = (TextView) view.findViewById(R.id.tv_Accept_Order);
		tv_Completed_Order = (TextView) view
				.findViewById(R.id.tv_Completed_Order);
		tv_Cancel_Order = (TextView) view.findViewById(R.id.tv_Cancel_Order);

		ll_orderHistoryList = (LinearLayout) view
				.findViewById(R.id.ll_orderHistoryList);

		btn_Assign_order = (Button) view.findViewById(R.id.btn_Assign_order);
		btn_Cancel_order = (Button) view.findViewById(R.id.btn_Cancel_order);

		ll_assign_order = (LinearLayout) view
				.findViewById(R.id.ll_assign_order);
		ll_assign_order.setVisibility(View.VISIBLE);

		subadmin = new ArrayList<String>();
		subadminID = new ArrayList<String>();
		// The placeholder must stay at index 0; the assign check treats spinner position 0 as no
		// person chosen.
		subadminID.add("0");
		subadmin.add("--------Select a Delivery person.--------");
		
		
		
		// The reply comes back to handler as what==1; offline, the screen stays empty until an
		// assignment or a new view triggers a fetch.
		if (WebInterface.isOnline(getActivity().getApplicationContext())) {
			new GetUserOrderHistoryProcess(getActivity(), handler).execute();
		} else {
			Toast.makeText(mContext,
					"Go Online, to Show Order History",
					Toast.LENGTH_LONG).show();
		}

		// After the button animation, waits 3 seconds before reading the checkboxes, so the checks
		// at that moment are what gets sent.
		btn_Assign_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				WebInterface.animationButton(view);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						// cb[i] and OrderIDList.get(i) are filled together in generateUI, so a
						// checked box maps to its order's ID; before any render with orders cb is
						// null and the list stays empty.
						assignOrderList = new ArrayList<Integer>();
						for (int i = 0; cb != null && i < cb.length; i++) {
							if (cb[i].isChecked()) {
								assignOrderList.add(OrderIDList.get(i));
							}
						}

						// A delivery person must be picked unless the button reads "Accept Order".
						// That text is set for admins, so admin acceptance needs no spinner
						// choice. With no sub-admin list there is none to pick, and the order
						// goes to the user's own ID below.
						if (sp_Sub_Admin.getSelectedItemPosition() == 0
								&& subAdminlist != null && subAdminlist.size() > 0
								&& !btn_Assign_order.getText().equals(
										"Accept Order")) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									getActivity());
							alertDialogBuilder.setTitle("Alert !");

							alertDialogBuilder
									.setMessage(
											"Please select sub Admin for assign the order.")
									.setCancelable(false)
									.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
						} else if (assignOrderList.isEmpty()
								&& assignOrderList.size() > -1
								&& assignOrderList.isEmpty()
								&& assignOrderList.size() > -1) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									getActivity());
							alertDialogBuilder.setTitle("Alert !");

							alertDialogBuilder
									.setMessage(
											"Please select at least One Order.")
									.setCancelable(false)
									.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
						} else {
							// Without any sub-admins the order goes to the logged-in user's own
							// ID; otherwise SubAdminID keeps the spinner's last choice.
							if (subAdminlist == null
									|| subAdminlist.size() <= 0) {
								SubAdminID = Pref.getValue(mContext,
										Const.UserID, "");
							}
							if (WebInterface.isOnline(mContext)) {
								// Passes this fragment's handler, whose what==3 branch reloads the
								// order history after a successful result.
								new AssignOrdertoSubAdminProcess(activity,
										assignOrderList, SubAdminID, IsAccept,
										"", "", AllOrderHistoryFragment.this.handler).execute();
							} else {
								Toast.makeText(mContext,
										"Go Online, to Show Order History",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}, 3000);
			}
		});

		// Cancelling does not call the server here: after the same 3-second delay it collects the
		// checked IDs into assignOrderList and opens the notes screen with page_note "1", leaving
		// the selection and IsAccept "2" in the static fields.
		btn_Cancel_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				WebInterface.animationButton(view);
				// Set at press time, before the delay, so a tab change during the delay can
				// overwrite it.
				IsAccept = "2";
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						assignOrderList = new ArrayList<Integer>();
						for (int i = 0; cb != null && i < cb.length; i++) {
							if (cb[i].isChecked()) {
								assignOrderList.add(OrderIDList.get(i));
							}
						}

						if (assignOrderList.isEmpty()
								&& assignOrderList.size() > -1
								&& assignOrderList.isEmpty()
								&& assignOrderList.size() > -1) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									getActivity());
							alertDialogBuilder.setTitle("Alert !");

							alertDialogBuilder
									.setMessage(
											"Please select at least One Order.")
									.setCancelable(false)
									.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
						}

						else {
							Intent i = new Intent(mContext,
									Notes_Activity.class);
							i.putExtra("page_note", "1");
							startActivity(i);
							getActivity().overridePendingTransition(
									R.anim.right_in, R.anim.left_out);
						}
					}
				}, 3000);

			}
		});

		// Each tab label re-renders the stored list with its own filter and button setup; none of
		// them fetch new data.
		tv_currnt_Order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				CurrntOrder();

			}
		});

		tv_Accept_Order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				AcceptOrder();
			}
		});

		tv_Assign_Order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				AssignOrder();

			}
		});

		tv_Completed_Order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				CompletedOrder();
			}
		});

		tv_Cancel_Order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				CancleOrder();
			}
		});

		return view;

	}

	@SuppressLint("HandlerLeak")
	public static Handler handler111 ;
			/**
			 * Dispatches by msg.what: 1 is the order history reply, 2 the sub-admin list, 3 the
			 * assignment result; arg1 == 1 marks success and msg.obj carries the data or an error
			 * text.
			 */
			public Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					if (msg.what == 1) {
						if (msg.arg1 == 1) {
							orderlist = new ArrayList<OrderBean>();
							// msg.obj is cast unchecked to a list of OrderBean; the fresh list
							// made on the line before is replaced at once.
							orderlist = (ArrayList<OrderBean>) msg.obj;

							// Rendering the current tab first also recomputes PenndingOrder, so
							// the check below sees this reply's count.
							CurrntOrder();

							if (PenndingOrder != 0) {
								Utils.displayNotification(mContext,
										PenndingOrder, activity);
							}
						} else {
							Toast.makeText(mContext, msg.obj.toString(),
									Toast.LENGTH_LONG).show();
						}
						// The sub-admin fetch follows every history reply, success or failure, so
						// the spinner and role buttons refresh together with the list.
						if (WebInterface.isOnline(mContext)) {
							new GetSubAdminProcess(activity, handler)
									.execute();
						} else {
							Toast.makeText(
									mContext,
									"Go Online, to Show Order History",
									Toast.LENGTH_LONG).show();
						}
					} else  if (msg.what == 2) {
						if (msg.arg1 == 1) {
							subAdminlist = new ArrayList<UserBean>();
							subAdminlist = (ArrayList<UserBean>) msg.obj;
							
							Log.e("Admin User"," :::::" + subAdminlist.size());
							
							// Each reload sends the whole list again: only the placeholder stays.
							subadmin.subList(1, subadmin.size()).clear();
							subadminID.subList(1, subadminID.size()).clear();
							if (subAdminlist != null) {
								if (subAdminlist.size() > 0) {
									for (int i = 0; i < subAdminlist.size(); i++) {
										UserBean UB = subAdminlist.get(i);
										subadmin.add(UB.SubAdmin);
										subadminID.add(UB.SubAdminID);
									}
								}
							}

							// Rebinds the spinner to the rebuilt name list and reattaches the
							// selection listener.
							spinnerAdmin();

							// For admins the assign tab is shown only when there are delivery
							// persons; for sub-admins every other tab and both bulk buttons are
							// hidden, leaving the current tab with per-row dispatch buttons.
							if (UserType.equals("A")) {
								if (subAdminlist != null) {
									if (subAdminlist.size() > 0) {
										btn_Assign_order.setText("Accept Order");
										tv_Assign_Order.setVisibility(View.VISIBLE);
									
									} else {
										btn_Assign_order.setText("Accept Order");
										tv_Assign_Order.setVisibility(View.GONE);
									}
								} else {
									btn_Assign_order.setText("Accept Order");
									tv_Assign_Order.setVisibility(View.GONE);
								}
							} else if (UserType.equals("SA")) {
								tv_Assign_Order.setVisibility(View.GONE);
								tv_Accept_Order.setVisibility(View.GONE);
								tv_Completed_Order.setVisibility(View.GONE);
								tv_Cancel_Order.setVisibility(View.GONE);
								btn_Assign_order.setVisibility(View.GONE);
								btn_Cancel_order.setVisibility(View.GONE);
							}
						} else {
							// On a failed sub-admin fetch the same visibility rules run against
							// whatever subAdminlist held before, which is null if no fetch has
							// succeeded.
							if (UserType.equals("A")) {
								if (subAdminlist != null) {
									if (subAdminlist.size() > 0) {
										btn_Assign_order.setText("Accept Order");
										tv_Assign_Order.setVisibility(View.VISIBLE);
									} else {
										btn_Assign_order.setText("Accept Order");
										tv_Assign_Order.setVisibility(View.GONE);
									}
								} else {
									btn_Assign_order.setText("Accept Order");
									tv_Assign_Order.setVisibility(View.GONE);
								}
							} else if (UserType.equals("SA")) {
								tv_Assign_Order.setVisibility(View.GONE);
								tv_Accept_Order.setVisibility(View.GONE);
								tv_Completed_Order.setVisibility(View.GONE);
								tv_Cancel_Order.setVisibility(View.GONE);
								btn_Assign_order.setVisibility(View.GONE);
								btn_Cancel_order.setVisibility(View.GONE);
							}
						}
					} else if (msg.what == 3) {
						// Only success is acted on: the ID list is reset and the history is
						// fetched again, which chains into fresh what==1 and what==2 replies; a
						// failed result shows nothing.
						if (msg.arg1 == 1) {
							Toast.makeText(mContext, msg.obj.toString(),
									Toast.LENGTH_LONG).show();
							OrderIDList = new ArrayList<Integer>();
							OrderIDList.clear();
							if (WebInterface.isOnline(getActivity()
									.getApplicationContext())) {
								new GetUserOrderHistoryProcess(getActivity(),
										handler).execute();
							} else {
								Toast.makeText(
										mContext,
										"Go Online, to Show Order History",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			};

	/**
	 * Tab "1": for admins the bulk button accepts with code "3"; for sub-admins it dispatches with
	 * code "1". Any other role keeps the previous IsAccept.
	 */
	public void CurrntOrder() {
		btn_Assign_order.setVisibility(View.VISIBLE);
		btn_Cancel_order.setVisibility(View.VISIBLE);
		generateUI(orderlist, "1", 0);
		if (UserType.equals("A")) {
			IsAccept = "3";
			btn_Assign_order.setText("Accept Order");

		} else if (UserType.equals("SA")) {
			btn_Assign_order.setText("Dispatch Order");
			IsAccept = "1";
		}
		tv_HeaderName.setText(tv_currnt_Order.getText().toString() + " List");
	}

	/**
	 * Tab "2" shows accepted orders not yet assigned or dispatched; with delivery persons the
	 * button assigns with code "0", otherwise it dispatches directly with code "1".
	 */
	public void AcceptOrder() {
		tv_HeaderName.setText(tv_Accept_Order.getText().toString() + " List");
		btn_Cancel_order.setVisibility(View.GONE);
		btn_Assign_order.setVisibility(View.VISIBLE);
		generateUI(orderlist, "2", 0);
		if (subAdminlist != null) {
			if (subAdminlist.size() > 0) {
				IsAccept = "0";
				btn_Assign_order.setText("Assign Order");
			} else {
				btn_Assign_order.setText("Dispatch Order");
				IsAccept = "1";
			}
		} else {
			btn_Assign_order.setText("Dispatch Order");
			IsAccept = "1";
		}
	}

	/**
	 * Tab "3" is read-only: both bulk buttons are hidden and admins see the checkboxes made
	 * invisible in generateUI.
	 */
	public void AssignOrder() {
		tv_HeaderName.setText(tv_Assign_Order.getText().toString() + " List");
		btn_Cancel_order.setVisibility(View.GONE);
		btn_Assign_order.setVisibility(View.GONE);
		generateUI(orderlist, "3", 0);
	}

	/**
	 * Tab "4" lists dispatched orders, read-only.
	 */
	public void CompletedOrder() {
		generateUI(orderlist, "4", 0);
		btn_Assign_order.setVisibility(View.GONE);
		btn_Cancel_order.setVisibility(View.GONE);
		tv_HeaderName.setText(tv_Completed_Order.getText().toString()
				+ " List");
	}

	/**
	 * Tab "5" lists cancelled orders, read-only.
	 */
	public void CancleOrder() {
		generateUI(orderlist, "5", 0);
		btn_Assign_order.setVisibility(View.GONE);
		btn_Cancel_order.setVisibility(View.GONE);
		tv_HeaderName.setText(tv_Cancel_Order.getText().toString() + " List");
	}

	/**
	 * Selecting position i copies subadminID[i] into SubAdminID, so the placeholder yields "0".
	 */
	public void spinnerAdmin() {
		ArrayAdapter<String> adapter_subadmin = new ArrayAdapter<String>(
				mContext, R.layout.sp_subadminlayout, subadmin);
		sp_Sub_Admin.setAdapter(adapter_subadmin);

		sp_Sub_Admin.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				SubAdminID = subadminID.get(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			}
		});
		// Admin spinner visibility is set per tab inside generateUI instead (shown only on tab
		// "2").
		if (UserType.equals("A")) {

		} else {
			sp_Sub_Admin.setVisibility(View.VISIBLE);
			// For a non-admin the spinner is locked on the entry whose ID equals the user's own
			// ID; with no match it stays enabled at its current position.
			for (int i = 0; i < subadminID.size(); i++) {
				if (UserId.equals(subadminID.get(i))) {
					sp_Sub_Admin.setSelection(i);
					sp_Sub_Admin.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Builds a reminder 30 minutes before the delivery time on today's date, since only the hour
	 * and minute are copied onto the current calendar. Calendar is lenient, so minute - 30 rolls
	 * back an hour: delivery 10:15 gives 09:45. Both times are formatted and re-parsed to minute
	 * precision and compared; if the reminder is still ahead, e.g. delivery 18:00 at 17:00 now
	 * gives 17:30, its "HH:mm:ss" text is added to aarDateTime, with seconds taken from the
	 * current time.
	 */
	public void startAt10(String DateTime) {
		Log.e("Date Time", "Date Time**************"
				+ Utils.convertStringToDate(DateTime, "dd/MM/yyyy hh:mm a"));
		Date DelevariTimedate = Utils.convertStringToDate(DateTime,
				"dd/MM/yyyy hh:mm a");
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		calendar.set(Calendar.HOUR_OF_DAY, DelevariTimedate.getHours());
		calendar.set(Calendar.MINUTE, DelevariTimedate.getMinutes() - 30);

		Log.e("Date Time[1]", "calendar.getTime()**************"
				+ calendar.getTime());
		String before_Date = df.format(calendar.getTime());

		Calendar Current_c = Calendar.getInstance();
		Log.e("Date Time[2]", "Current_c.getTime()**************"
				+ Current_c.getTime());
		Date current_date = Utils.convertStringToDate(
				df.format(Current_c.getTime()), "dd/MM/yyyy hh:mm a");
		Date before_date = Utils.convertStringToDate(before_Date,
				"dd/MM/yyyy hh:mm a");

		final String newTimeString = String.format("%1$tH:%1$tM:%1$tS",
				calendar);
		if (before_date.after(current_date)) {
			aarDateTime.add("" + newTimeString);
			Log.e("", "Array **************" + aarDateTime.toString());
		}
	}

	@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
	private void generateUI(ArrayList<OrderBean> List, String isTab, int Year) {
		int nPenndingOrder = 0;
		Order_row order_row;
		this.OrderIDList = new ArrayList<Integer>();

		ll_orderHistoryList.removeAllViews();
		aarDateTime.clear();

		// cb is only reallocated for a non-empty list; for null or empty input it keeps the
		// previous array.
		if (List != null) {
			if (List.size() > 0) {
				cb = new CheckBox[List.size()];
			}
		}

		try {
			if (List != null) {
				if (List.size() > 0) {
					int index = 1;
					for (int i = 0; i < List.size(); i++) {
						final OrderBean orderBean = List.get(i);
						Log.e("List", "" + List.size());

						order_row = new Order_row();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						final View inflateView = LayoutInflater.from(mContext)
								.inflate(R.layout.all_order_raw, null, true);
						inflateView.setLayoutParams(params);

						order_row.Date = (TextView) inflateView
								.findViewById(R.id.order_date);
						order_row.order_Username = (TextView) inflateView
								.findViewById(R.id.order_Username);
						order_row.GrandTotal = (TextView) inflateView
								.findViewById(R.id.order_GrandTotal);
						order_row.GrandTotal.setVisibility(View.VISIBLE);
						order_row.ll_orderhistory_row = (LinearLayout) inflateView
								.findViewById(R.id.ll_orderhistory_row);
						order_row.Number = (TextView) inflateView
								.findViewById(R.id.order_num);
						order_row.btn_dispactch = (Button) inflateView
								.findViewById(R.id.btn_dispactch);
						order_row.cb_assign_Order_tosubadmin = (CheckBox) inflateView
								.findViewById(R.id.cb_assign_Order_tosubadmin);

						String datedisplay = "";
						// Stored dates are "dd/MM/yyyy HH:mm" and are shown as "dd MMM, HH:mm".
						Date date = Utils.convertStringToDate(orderBean.Date,
								"dd/MM/yyyy HH:mm");
						datedisplay = Utils.convertDateToString(date,
								"dd MMM, HH:mm");
						order_row.Date.setText(datedisplay);
						order_row.order_Username
								.setText(orderBean.UserName.toString());

						Calendar c = Calendar.getInstance();
						c.setTime(date);
						if (Year != c.get(Calendar.YEAR)) {
							generateYear(c.get(Calendar.YEAR));
						}
						Year = c.get(Calendar.YEAR);

						if (UserType.equals("A")) {
							order_row.btn_dispactch.setVisibility(View.GONE);
							if (isTab.equals("2")) {
								sp_Sub_Admin.setVisibility(View.VISIBLE);
							} else {
								sp_Sub_Admin.setVisibility(View.GONE);
							}
							// Admin checkboxes are INVISIBLE rather than GONE on read-only tabs,
							// so the row keeps its layout space.
							if (isTab.equals("5") || isTab.equals("4")
									|| isTab.equals("3")) {
								order_row.cb_assign_Order_tosubadmin
										.setVisibility(View.INVISIBLE);
							} else {
								order_row.cb_assign_Order_tosubadmin
										.setVisibility(View.VISIBLE);
								
							}
						} else if (UserType.equals("SA")) {
							order_row.cb_assign_Order_tosubadmin
									.setVisibility(View.GONE);
							// Sub-admins get the per-row dispatch button only on tab "1" and only
							// for orders not yet dispatched; on other tabs it stays as inflated.
							if (isTab.equals("1")) {
								if (orderBean.IsDispached.toString().equals(
										"1")) {
									order_row.btn_dispactch
											.setVisibility(View.INVISIBLE);
								} else {
									order_row.btn_dispactch
											.setVisibility(View.VISIBLE);
								}
							}
						}

						if (isTab.equals("1")) {
							if (UserType.equals("A")) {
								// Admin pending orders are those neither accepted nor cancelled;
								// each adds to the pending count and may add a reminder time
								// through startAt10.
								if (orderBean.IsAccept.toString().equals("0")
										&& orderBean.IsCancel.toString()
												.equals("0")) {
									orderBean.OrderStatus = "Pending";
									inflateView.setVisibility(View.VISIBLE);
									nPenndingOrder = nPenndingOrder + 1;
									startAt10(orderBean.DelliveryDateTime);
								} else {
									inflateView.setVisibility(View.GONE);
								}
							} else if (UserType.equals("SA")) {
								if (orderBean.IsAccept.toString().equals("1")
										&& orderBean.IsAssigned.toString()
												.equals("1")) {
									orderBean.OrderStatus = "Pending";
									inflateView.setVisibility(View.VISIBLE);
								} else {
									inflateView.setVisibility(View.GONE);
								}
							}
						} else if (isTab.equals("2")) {
							if (orderBean.IsAccept.toString().equals("1")
									&& orderBean.IsAssigned.toString().equals(
											"0")
									&& orderBean.IsDispached.toString().equals(
											"0")) {
								orderBean.OrderStatus = "Accepted";
								inflateView.setVisibility(View.VISIBLE);
							} else {
								inflateView.setVisibility(View.GONE);
							}
						} else if (isTab.equals("3")) {
							if (orderBean.IsAccept.toString().equals("1")
									&& orderBean.IsAssigned.toString().equals(
											"1")
									&& orderBean.IsDispached.toString().equals(
											"0")) {
								orderBean.OrderStatus = "Pending";
								inflateView.setVisibility(View.VISIBLE);
							} else {
								inflateView.setVisibility(View.GONE);
							}
						} else if (isTab.equals("4")) {
							if (orderBean.IsDispached.toString().equals("1")) {
								orderBean.OrderStatus = "Completed";
								inflateView.setVisibility(View.VISIBLE);
							} else {
								inflateView.setVisibility(View.GONE);
							}
						} else if (isTab.equals("5")) {
							if (orderBean.IsCancel.toString().equals("1")) {
								orderBean.OrderStatus = "Canceled";
								inflateView.setVisibility(View.VISIBLE);
							} else {
								inflateView.setVisibility(View.GONE);
							}
						}

						// The number counts every order in the list, hidden ones too, so visible
						// rows can read 1., 3.
						order_row.Number.setText(index + ".");

						// The price string is parsed as a double and truncated: "249.75" is shown
						// as "₹ 249".
						Double Gt = Double.valueOf(orderBean.TotalPrice);
						order_row.GrandTotal.setText("₹ " + Gt.intValue());
						order_row.ll_orderhistory_row
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// Opens the detail screen in content_frame and adds it to
										// the back stack, so Back returns to this list.
										Fragment fragment = new OrderDetailFragment(
												orderBean);
										FragmentManager fragmentManager = getFragmentManager();
										fragmentManager
												.beginTransaction()
												.replace(R.id.content_frame,
														fragment)
												.addToBackStack("tag").commit();
									}
								});

						ll_orderHistoryList.addView(inflateView);

						this.OrderIDList.add(Integer.parseInt(orderBean.OrderId
								.toString()));
						cb[i] = order_row.cb_assign_Order_tosubadmin;

						order_row.btn_dispactch
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(final View view) {

										WebInterface.animationButton(view);
										// Hands this single order to the confirmation screen
										// through its static fields and makes it the only entry in
										// assignOrderList.
										OrderConformationActivity.Email = orderBean.Email;
										OrderConformationActivity.OrderId = orderBean.OrderId;
										Intent i = new Intent(mContext,
												OrderConformationActivity.class);
										assignOrderList = new ArrayList<Integer>();
										assignOrderList.add(Integer
												.parseInt(orderBean.OrderId
														.toString()));
										startActivity(i);
										getActivity()
												.overridePendingTransition(
														R.anim.right_in,
														R.anim.left_out);
									}
								});

						index++;
						// Written inside the loop, so the count is only updated when the list has
						// at least one order.
						PenndingOrder = nPenndingOrder;
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as a non-numeric OrderId, stops the loop and keeps the rows, IDs
			// and checkboxes built so far.
			e.printStackTrace();
		}
	}

	/**
	 * Formats with "#.00", which always shows two decimals and drops a zero integer part: 5 gives
	 * "5.00", 0 gives ".00". The result is also printed to standard output.
	 */
	String roundTwoDecimals(int d) {
		DecimalFormat twoDForm = new DecimalFormat("#.00");
		System.out.println(twoDForm.format(d));
		return twoDForm.format(d);
	}

	@SuppressLint("ResourceAsColor")
	private void generateYear(int year) {
		Log.e("year:", "year:" + year);
		if (year != 0) {
			try {
				Order_row order_row1;
				order_row1 = new Order_row();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				final View inflateView = LayoutInflater.from(mContext).inflate(
						R.layout.all_order_raw, null, true);
				inflateView.setLayoutParams(params);

				order_row1.Date = (TextView) inflateView
						.findViewById(R.id.order_date);
				order_row1.Date1 = (TextView) inflateView
						.findViewById(R.id.order_date1);

				order_row1.ll_order_date11 = (LinearLayout) inflateView
						.findViewById(R.id.ll_order_date11);
				order_row1.ll_order_date1 = (LinearLayout) inflateView
						.findViewById(R.id.ll_order_date1);

				order_row1.ll_order_date11.setVisibility(View.GONE);
				order_row1.ll_order_date1.setVisibility(View.VISIBLE);

				order_row1.GrandTotal = (TextView) inflateView
						.findViewById(R.id.order_GrandTotal);
				order_row1.ll_orderhistory_row = (LinearLayout) inflateView
						.findViewById(R.id.ll_orderhistory_row);
				order_row1.ll_order_history_rupee = (LinearLayout) inflateView
						.findViewById(R.id.ll_order_history_rupee);
				order_row1.cb_assign_Order_tosubadmin = (CheckBox) inflateView
						.findViewById(R.id.cb_assign_Order_tosubadmin);
				order_row1.Number = (TextView) inflateView
						.findViewById(R.id.order_num);
				order_row1.order_Username = (TextView) inflateView
						.findViewById(R.id.order_Username);

				order_row1.Date1.setTypeface(null, Typeface.BOLD);
				order_row1.Date1.setTextColor(R.color.white);
				order_row1.Number.setVisibility(View.INVISIBLE);
				order_row1.GrandTotal.setVisibility(View.INVISIBLE);
				order_row1.cb_assign_Order_tosubadmin.setVisibility(View.GONE);
				order_row1.order_Username.setVisibility(View.INVISIBLE);
				order_row1.ll_order_history_rupee.setVisibility(View.INVISIBLE);
				order_row1.ll_orderhistory_row
						.setBackgroundColor(getResources().getColor(
								R.color.bottom_color1));
				// This later call sets the text color that is finally shown.
				order_row1.Date1.setTextColor(Color.WHITE);
				order_row1.Date1.setText("" + year);

				ll_orderHistoryList.addView(inflateView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Pref.getValue(getActivity().getApplicationContext(), Const.CartPrice,
				"");
	}

	/**
	 * Re-reads the role from preferences: customers ("C"), admins and sub-admins see logout, only
	 * customers get coupon, history, settings and tracking, and anyone else sees login only.
	 * Tracking visibility is left as inflated for that last case.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		String UserType = Pref.getValue(getActivity()
				.getApplicationContext(), Const.UserType, "");
		MenuItem action_login = menu.findItem(R.id.action_login);
		MenuItem action_loginOut = menu.findItem(R.id.action_logout);
		MenuItem action_couponCode = menu.findItem(R.id.action_couponcode);
		MenuItem action_OrderHistory = menu.findItem(R.id.action_orderhistory);
		MenuItem action_settings = menu.findItem(R.id.action_settings);
		MenuItem action_OrderTracking = menu.findItem(R.id.action_Ordertracking);
		

		if (UserType.equals("C") || UserType.equals("A")
				|| UserType.equals("SA")) {
			action_login.setVisible(false);
			action_loginOut.setVisible(true);
			if(UserType.equals("C"))
			{
				action_couponCode.setVisible(true);
				action_OrderHistory.setVisible(true);
				action_settings.setVisible(true);
				action_OrderTracking.setVisible(true);
			}
			else
			{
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

	/**
	 * Holds the views of one inflated row; order rows and year headers each fill a different
	 * subset of these fields.
	 */
	private class Order_row {
		public LinearLayout ll_orderhistory_row, ll_order_history_rupee,
				ll_order_date11, ll_order_date1;
		public TextView Date, GrandTotal, Number, order_Username, Date1;
		public CheckBox cb_assign_Order_tosubadmin;
		public LinearLayout ll_order_date;
		public Button btn_dispactch;
	}
}
