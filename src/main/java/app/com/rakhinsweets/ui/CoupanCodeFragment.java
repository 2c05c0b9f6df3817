/*
 * Shows the coupon codes fetched by GetCoupanCodeProcess as a stacked list of inflated rows, and
 * sets which menu actions are visible for the saved user type. onCreateView starts the process and
 * gives it this fragment's handler. When the process posts a message with arg1 equal to 1, the
 * handler rebuilds the rows from the process's static CoupanArray. The list therefore depends on
 * the process having filled that shared array before it sends the message.
 */
package app.com.rakhinsweets.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.CoupanBean;
import app.com.rakhinsweets.process.GetCoupanCodeProcess;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;

import java.util.ArrayList;

public class CoupanCodeFragment extends Fragment {

	Context mContext;
	TextView txt_couponAvailable, txt_coupanCode, txt_coupanTitle, txt_coupanType, txt_coupanDescription;
	ArrayList<CoupanBean> coupanarray;
	LinearLayout ll_coupancode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupan_code, container,
				false);

		mContext = getActivity().getApplicationContext();
		this.setHasOptionsMenu(true);

		txt_couponAvailable = (TextView) view.findViewById(R.id.txt_couponAvailable);
		ll_coupancode = (LinearLayout) view.findViewById(R.id.ll_coupancode);

		// The process reports back through handler, and the rows are built only then, not here.
		new GetCoupanCodeProcess(getActivity(), handler).execute();
		
		return view;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Any other arg1 value leaves the list untouched.
			if (msg.arg1 == 1) {
				GeneratCoupanCodeList();
			}

		}

	};

	/**
	 * Clears the container first so that a repeated message does not stack duplicate rows. The
	 * availability text is hidden only once at least one coupon exists; with a null or empty array
	 * it stays as the layout sets it.
	 */
	private void GeneratCoupanCodeList() {
		try {
			ll_coupancode.removeAllViews();
			if (GetCoupanCodeProcess.CoupanArray != null) {
				if (GetCoupanCodeProcess.CoupanArray.size() > 0) {
					Productdetailrow row;
					int i = 0;
					for (CoupanBean bean : GetCoupanCodeProcess.CoupanArray) {
						txt_couponAvailable.setVisibility(View.GONE);

						row = new Productdetailrow();

						View inflateview = LayoutInflater.from(mContext)
								.inflate(R.layout.coupancode_row, null, true);

						row.txt_coupanCode = (TextView) inflateview
								.findViewById(R.id.txt_coupanCode);
						row.txt_coupanDescription = (TextView) inflateview
								.findViewById(R.id.txt_coupanDescription);
						row.txt_coupanType = (TextView) inflateview
								.findViewById(R.id.txt_coupanDescount);
						row.txt_coupanTitle = (TextView) inflateview
								.findViewById(R.id.txt_coupanTitle);
						row.txt_coupanTitle.setText(bean.CoupanTitle);
						row.txt_coupanDescription
								.setText(bean.CoupanDescription);
						row.txt_coupanCode.setText(bean.CoupanCode);
						// The tag stores the row's position in the array, starting at 0.
						row.txt_coupanCode.setTag(i);

						// An empty amount means a percentage coupon, so a percentage of "10" shows
						// "Discount :10%". An empty percentage means a fixed amount, so "50.0000"
						// shows "Amount :50". If both are empty the first branch wins; if neither
						// is, the type text keeps its layout value.
						if (bean.CoupanAmount.equals("")) {
							row.txt_coupanType.setText("Discount :"
									+ bean.CoupanPercentage + "%");
						} else if (bean.CoupanPercentage.equals("")) {
							row.txt_coupanType.setText("Amount :"
									+ bean.CoupanAmount.replace(".0000", ""));
						}
						
						ll_coupancode.addView(inflateview);

						i++;

					}

				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Holds the views of one coupon row while that row is being filled.
	 */
	class Productdetailrow {
		TextView txt_coupanCode, txt_coupanType, txt_coupanTitle, txt_coupanDescription;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		String UserType = Pref.getValue(getActivity()
				.getApplicationContext(), Const.UserType, "");

		MenuItem action_login = menu.findItem(R.id.action_login);
		MenuItem action_loginOut = menu.findItem(R.id.action_logout);
		MenuItem action_couponCode = menu.findItem(R.id.action_couponcode);
		MenuItem action_OrderHistory = menu.findItem(R.id.action_orderhistory);
		MenuItem action_settings = menu.findItem(R.id.action_settings);
		MenuItem action_OrderTracking = menu
				.findItem(R.id.action_Ordertracking);

		// "C" gets every account action, "A" and "SA" get only logout, and any other value,
		// including the empty default, gets only login.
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
