/*
 * Takes an order ID typed by the user and shows how far that order has moved through four stages
 * (pending, accepted, assign, dispatch), plus the contact details returned for it. Tapping the
 * tracking button while online resets every stage to grey and starts GetAdminDetailProcess with
 * the typed ID and this fragment's handler. The handler receives an AdminDetailsBean when what and
 * arg1 are both 1, or otherwise a text to toast. generateUI then shows the details block and
 * colours every stage up to the furthest flag set, or shows the cancellation note in place of the
 * details. The stored user type decides which menu actions are visible.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.AdminDetailsBean;
import app.com.rakhinsweets.process.GetAdminDetailProcess;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.WebInterface;

public class UserOrderTrackingFragment extends Fragment {

	/**
	 * Static and reassigned on every onCreateView; it is passed to the background process.
	 */
	public static Activity activity;
	public static Handler handler111, header;

	Button btn_Tracking;

	EditText edit_OrderID;

	TextView tv_Name, tv_Email, tv_Phone;

	LinearLayout ll_SuplierDetails, ll_SuplierName;

	AdminDetailsBean admindetailsbean;

	private Context mContext;

	TextView tv_layoutPending, tv_layoutAccepted, tv_layoutAssign,
			tv_layoutDispatch;

	View view_Accepted, view_Assign, view_Dispatch;

	TextView tv_Message, tv_Note, txt_Pending, txt_Accepting, txt_Assigning,
			txt_Dispatching, txt_Note;

	/**
	 * Bound to the looper of the thread that builds the fragment, so generateUI can change views
	 * from it. Messages whose what is not 1 are ignored.
	 */
	public Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (msg.arg1 == 1) {
					admindetailsbean = new AdminDetailsBean();
					admindetailsbean = (AdminDetailsBean) msg.obj;
					Log.e("admindetailsbean", "" + admindetailsbean);
					generateUI(admindetailsbean);
				} else {
					Toast.makeText(mContext, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				}

			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.fragment_order_tracking,
				container, false);
		mContext = getActivity().getApplicationContext();

		setHasOptionsMenu(true);

		btn_Tracking = (Button) view.findViewById(R.id.btn_Tracking);

		edit_OrderID = (EditText) view.findViewById(R.id.edit_OrderID);

		tv_Name = (TextView) view.findViewById(R.id.tv_Name);
		tv_Email = (TextView) view.findViewById(R.id.tv_Email);
		tv_Phone = (TextView) view.findViewById(R.id.tv_Phone);

		tv_layoutPending = (TextView) view.findViewById(R.id.tv_layoutPending);
		tv_layoutAccepted = (TextView) view
				.findViewById(R.id.tv_layoutAccepted);
		tv_layoutAssign = (TextView) view.findViewById(R.id.tv_layoutAssign);
		tv_layoutDispatch = (TextView) view
				.findViewById(R.id.tv_layoutDispatch);

		txt_Pending = (TextView) view.findViewById(R.id.txt_Pending);
		txt_Accepting = (TextView) view.findViewById(R.id.txt_Accepting);
		txt_Assigning = (TextView) view.findViewById(R.id.txt_Assigning);
		txt_Dispatching = (TextView) view.findViewById(R.id.txt_Dispatching);

		view_Accepted = view.findViewById(R.id.view_Accepted);
		view_Assign = view.findViewById(R.id.view_Assign);
		view_Dispatch = view.findViewById(R.id.view_Dispatch);

		ll_SuplierDetails = (LinearLayout) view
				.findViewById(R.id.ll_SuplierDetails);
		ll_SuplierName = (LinearLayout) view.findViewById(R.id.ll_SuplierName);

		// Sizes are integer percentages of Const.height and Const.width; multiplying before
		// dividing keeps the fraction. With Const.height 1920, both views are 1920 * 6 / 100 = 115
		// pixels tall. Their widths add up to 97 percent.
		btn_Tracking.getLayoutParams().height = (Const.height * 6) / 100; // 6%
		btn_Tracking.getLayoutParams().width = (Const.width * 25) / 100; // 25%

		edit_OrderID.getLayoutParams().height = (Const.height * 6) / 100; // 6%
		edit_OrderID.getLayoutParams().width = (Const.width * 72) / 100; // 72%

		tv_Message = (TextView) view.findViewById(R.id.tv_Message);

		tv_Note = (TextView) view.findViewById(R.id.tv_Note);

		txt_Note = (TextView) view.findViewById(R.id.txt_Note);

		// Each tap hides the name row and greys every stage and label before sending the request.
		// A late or failed reply therefore shows no stage as reached, though the previous name,
		// email and phone text stays until replaced. The ID is sent exactly as typed.
		btn_Tracking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (WebInterface.isOnline(mContext)) {

					ll_SuplierName.setVisibility(View.GONE);

					tv_layoutPending
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.round_layout_gray));
					tv_layoutAccepted
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.round_layout_gray));
					view_Accepted.setBackgroundColor(getResources().getColor(
							R.color.counter_text_color));
					tv_layoutAssign
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.round_layout_gray));
					view_Assign.setBackgroundColor(getResources().getColor(
							R.color.counter_text_color));

					tv_layoutDispatch
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.round_layout_gray));
					view_Dispatch.setBackgroundColor(getResources().getColor(
							R.color.counter_text_color));

					txt_Pending.setTextColor(getResources().getColor(
							R.color.counter_text_color));
					txt_Assigning.setTextColor(getResources().getColor(
							R.color.counter_text_color));
					txt_Accepting.setTextColor(getResources().getColor(
							R.color.counter_text_color));
					txt_Dispatching.setTextColor(getResources().getColor(
							R.color.counter_text_color));

					new GetAdminDetailProcess(activity, handler,
							edit_OrderID.getText().toString()).execute();
				} else {
					Toast.makeText(mContext,
							"Go Online, to Show Order History",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		return view;
	}

	/**
	 * Resets the stages and notes, then always marks Pending as reached. Later stages light up
	 * cumulatively. Dispatched lights accepted, assign and dispatch. Assigned lights accepted and
	 * assign. Accepted lights accepted only. Only the label of the furthest stage turns black. Any
	 * exception is printed and stops the remaining updates.
	 */
	private void generateUI(AdminDetailsBean admindetailsbean) {

		// Shown before the checks; the cancel branch and the no-flag branch hide it again.
		ll_SuplierDetails.setVisibility(View.VISIBLE);

		// The name row is only ever shown here; the tracking click hides it before each request,
		// so an empty name leaves it hidden.
		if (!admindetailsbean.Name.equals("")) {
			ll_SuplierName.setVisibility(View.VISIBLE);
		}
		try {
			tv_Name.setText(admindetailsbean.Name);
			tv_Email.setText(admindetailsbean.Email);
			tv_Phone.setText(admindetailsbean.Phone);

			tv_layoutAccepted.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.round_layout_gray));
			view_Accepted.setBackgroundColor(getResources().getColor(
					R.color.counter_text_color));

			tv_layoutAssign.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.round_layout_gray));
			view_Assign.setBackgroundColor(getResources().getColor(
					R.color.counter_text_color));

			tv_layoutDispatch.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.round_layout_gray));
			view_Dispatch.setBackgroundColor(getResources().getColor(
					R.color.counter_text_color));

			txt_Pending.setTextColor(getResources().getColor(
					R.color.counter_text_color));
			txt_Assigning.setTextColor(getResources().getColor(
					R.color.counter_text_color));
			txt_Accepting.setTextColor(getResources().getColor(
					R.color.counter_text_color));
			txt_Dispatching.setTextColor(getResources().getColor(
					R.color.counter_text_color));

			tv_Message.setVisibility(View.GONE);
			tv_Note.setVisibility(View.GONE);
			txt_Note.setVisibility(View.GONE);

			// The Pending circle is filled on every result, cancelled ones included.
			tv_layoutPending.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.round_layout));
			// Cancel is checked first: a bean with both IsCancel and IsDispached "1" shows only
			// the cancellation message and note.
			if (admindetailsbean.IsCancel.equals("1")) {
				tv_Message.setText("Your order has been canceled.");
				txt_Note.setText(admindetailsbean.Note);
				tv_Message.setVisibility(View.VISIBLE);
				tv_Note.setVisibility(View.VISIBLE);
				txt_Note.setVisibility(View.VISIBLE);
				ll_SuplierDetails.setVisibility(View.GONE);
				ll_SuplierName.setVisibility(View.GONE);
			} else if (admindetailsbean.IsDispached.equals("1")) {
				tv_layoutAccepted.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.round_layout));
				view_Accepted.setBackgroundColor(getResources().getColor(
						R.color.edit_image_box));
				tv_layoutAssign.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.round_layout));
				view_Assign.setBackgroundColor(getResources().getColor(
						R.color.edit_image_box));
				tv_layoutDispatch.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.round_layout));
				view_Dispatch.setBackgroundColor(getResources().getColor(
						R.color.edit_image_box));
				txt_Dispatching.setTextColor(getResources().getColor(
						R.color.black));

			} else if (admindetailsbean.IsAssigned.equals("1")) {
				tv_layoutAccepted.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.round_layout));
				view_Accepted.setBackgroundColor(getResources().getColor(
						R.color.edit_image_box));
				tv_layoutAssign.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.round_layout));
				view_Assign.setBackgroundColor(getResources().getColor(
						R.color.edit_image_box));
				txt_Assigning.setTextColor(getResources().getColor(
						R.color.black));

			} else if (admindetailsbean.IsAccept.equals("1")) {
				tv_layoutAccepted.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.round_layout));
				view_Accepted.setBackgroundColor(getResources().getColor(
						R.color.edit_image_box));
				txt_Accepting.setTextColor(getResources().getColor(
						R.color.black));

			} else if (!admindetailsbean.GrandTotal.equals("")) {
				txt_Pending.setTextColor(getResources().getColor(R.color.black));
			} else {
				ll_SuplierDetails.setVisibility(View.GONE);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * User type C gets logout plus the coupon, history, settings and tracking actions. A and SA
	 * get logout alone. Any other value, including the empty default, gets login alone, and
	 * tracking keeps its menu resource visibility.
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
