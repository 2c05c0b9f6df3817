/*
 * Shows the same note form as the notes activity, but as a fragment inside a host activity. For
 * mode "1", OK stores the note, starts CancleOrderByAdminProcess with the selected orders and this
 * fragment's handler, then finishes the host activity. The mode travels through the constructor
 * and the fragment arguments, so a recreated instance keeps it. On a successful reply the handler
 * toasts the message and, if the fragment is still attached, swaps in OrderDetailFragment. Cancel
 * and mode "0" simply finish the host.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.process.CancleOrderByAdminProcess;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.WebInterface;

public class Notes_Fragment extends Fragment {

	/**
	 * Mode flag: "1" submits a cancellation, "0" only dismisses; "" means not yet restored from
	 * the arguments.
	 */
	String page_note = "";

	public TextView tv_header_note;
	public EditText edit_Note;
	public Button btn_note_Ok;
	public Button btn_note_Cancel;
	public Handler handler1;
	public Handler handler111;

	public String UserType;
	int width;
	int height;
	/**
	 * Application context taken in onCreateView; the handler toasts with it because it stays
	 * usable after the fragment detaches.
	 */
	private Context mContext;
	public Activity activity;
	public Context context;

	public Notes_Fragment() {
	}

	/**
	 * page_note is also kept in the arguments, which onCreate reads back when the system recreates
	 * the fragment through the empty constructor.
	 */
	@SuppressLint("ValidFragment")
	public Notes_Fragment(String note) {

		page_note = note;
		Bundle args = new Bundle();
		args.putString("page_note", note);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment built through the one-argument constructor already has page_note set; one
		// recreated through the empty constructor starts at "" and takes the value from the
		// arguments.
		if (page_note.equals("") && getArguments() != null) {
			page_note = getArguments().getString("page_note");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// These fields hold this handler and the host activity. They are overwritten on every
		// onCreateView, so they refer to the most recently created view.
		handler1 = handler;
		activity = getActivity();
		handler111 = handler;

		View rootView = inflater.inflate(R.layout.activity_admin_cancel_note_add, container, false);
		// getActivity() must be non-null here, which holds while onCreateView runs.
		mContext = getActivity().getApplicationContext();
		setHasOptionsMenu(true);

		UserType = Pref.getValue(mContext, Const.UserType, "");

		findViewById(rootView);
		// Resizes the host activity's window, not the fragment's view, so the whole host shrinks
		// to the dialog size.
		screensize();

		if (page_note.equals("1")) {

			tv_header_note.setText("Order Cancellation Note");
		} else if (page_note.equals("0")) {

			tv_header_note.setText("Order Note");
		}

		return rootView;
	}

	public Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				if (msg.arg1 == 1) {
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG).show();

					// OK finishes the host right away, so the reply usually finds this fragment
					// detached: then the toast is all.
					if (getActivity() == null) {
						return;
					}

					Fragment fragment = new OrderDetailFragment();
					// Uses the activity captured in onCreateView for the transaction, while the
					// check above and the transition below use getActivity().
					FragmentManager fragmentmanger = activity.getFragmentManager();
					fragmentmanger.beginTransaction()
							.replace(R.id.content_frame, fragment).commit();

					// The right_in and left_out animations apply to the host activity's next
					// transition.
					getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			}
		}
	};

	/**
	 * Example: a 720x1280 display gives a host window 712 wide and 768 high, as integer division
	 * truncates.
	 */
	public void screensize() {

		WindowManager wm = (WindowManager) getActivity().getApplication().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		width = display.getWidth();
		height = display.getHeight();

		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.height = (height * 60) / 100;
		params.width = (width * 99) / 100;

		getActivity().getWindow().setAttributes(params);
	}

	public void findViewById(View rootView) {

		tv_header_note = (TextView) rootView.findViewById(R.id.tv_header_note);
		edit_Note = (EditText) rootView.findViewById(R.id.edit_Note);
		btn_note_Ok = (Button) rootView.findViewById(R.id.btn_note_Ok);
		btn_note_Cancel = (Button) rootView.findViewById(R.id.btn_note_Cancel);

		// These sizes come from Const.width and Const.height, not from the width and height
		// measured in screensize.
		edit_Note.getLayoutParams().width = (Const.width * 55) / 100;
		btn_note_Ok.getLayoutParams().width = (Const.width * 55) / 100;
		btn_note_Ok.getLayoutParams().height = (Const.height * 6) / 100;

		btn_note_Cancel.getLayoutParams().width = (Const.width * 55) / 100;
		btn_note_Cancel.getLayoutParams().height = (Const.height * 6) / 100;

		btn_note_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Cancel closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});

		btn_note_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (page_note.equals("1")) {

					// AllOrderHistoryFragment.Notes gets the text even when offline, before the
					// online check.
					AllOrderHistoryFragment.Notes = edit_Note.getText().toString();

					if (WebInterface.isOnline(mContext)) {
						// The process receives the host activity captured in onCreateView and this
						// fragment's handler, which gets its reply.
						new CancleOrderByAdminProcess(activity,
								AllOrderHistoryFragment.assignOrderList,
								Pref.getValue(mContext, Const.UserID, ""), edit_Note.getText()
										.toString(), handler).execute();
					} else {
						Toast.makeText(mContext, "Go Online, to Show Order History",
								Toast.LENGTH_LONG).show();
					}

					// Finishing right after starting the request is why the reply usually finds
					// the fragment detached.
					getActivity().finish();

				} else if (page_note.equals("0")) {

					getActivity().finish();
				}

			}
		});
	}

}
