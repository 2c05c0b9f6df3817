/*
 * Collects a free-text note in a dialog-sized screen and, when the "page_note" extra is "1",
 * submits it with the selected orders to cancel them as admin. onCreate reads the extra, binds and
 * sizes the views, then sets the header. The OK button starts CancleOrderByAdminProcess with the
 * shared handler and closes the screen at once. The handler later reports success with a toast and
 * opens HomeActivity. With "0" the note is only typed and dismissed; nothing is sent.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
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

public class Notes_Activity extends Activity {

	/**
	 * Mode flag from the launching intent: "1" for the cancellation note, "0" for a plain order
	 * note.
	 */
	String page_note = "";

	public static TextView tv_header_note;
	public static EditText edit_Note;
	public static Button btn_note_Ok;
	public static Button btn_note_Cancel;
	public static Handler handler1;
	public String UserType;
	int width;
	int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_admin_cancel_note_add);

		UserType = Pref.getValue(Notes_Activity.this, Const.UserType, "");
		// Any value other than "1" or "0" leaves the header as the layout sets it, and OK then
		// does nothing.
		page_note = getIntent().getStringExtra("page_note");

		findViewById();
		screensize();

		if (page_note.equals("1")) {
			tv_header_note.setText("Order Cancellation Note");
		} else if (page_note.equals("0")) {
			tv_header_note.setText("Order Note");
		}
	}

	/**
	 * Replies from CancleOrderByAdminProcess arrive here; only what == 3 with arg1 == 1 is acted
	 * on, and msg.obj carries the text shown to the user.
	 */
	public Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				if (msg.arg1 == 1) {
					Toast.makeText(Notes_Activity.this, msg.obj.toString(), Toast.LENGTH_LONG)
							.show();

					Intent i = new Intent(Notes_Activity.this, HomeActivity.class);
					startActivity(i);
				}
			}
		}
	};

	/**
	 * Shrinks this activity's window to a dialog-like box measured from the default display.
	 */
	public void screensize() {

		WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		width = display.getWidth();
		height = display.getHeight();

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Integer math truncates, e.g. on a 1080x1920 display the window becomes 1069 wide and
		// 1152 high.
		params.height = (height * 60) / 100;
		params.width = (width * 99) / 100;

		getWindow().setAttributes(params);
	}

	public void findViewById() {

		tv_header_note = (TextView) findViewById(R.id.tv_header_note);
		edit_Note = (EditText) findViewById(R.id.edit_Note);
		btn_note_Ok = (Button) findViewById(R.id.btn_note_Ok);
		btn_note_Cancel = (Button) findViewById(R.id.btn_note_Cancel);

		// These sizes are fractions of Const.width and Const.height, not of the width and height
		// measured in screensize.
		edit_Note.getLayoutParams().width = (Const.width * 55) / 100;
		btn_note_Ok.getLayoutParams().width = (Const.width * 55) / 100;
		btn_note_Ok.getLayoutParams().height = (Const.height * 6) / 100;

		btn_note_Cancel.getLayoutParams().width = (Const.width * 55) / 100;
		btn_note_Cancel.getLayoutParams().height = (Const.height * 6) / 100;

		btn_note_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Opens HomeActivity without finishing, so this screen stays on the back stack
				// below it.
				Intent i = new Intent(Notes_Activity.this, HomeActivity.class);
				startActivity(i);
			}
		});

		btn_note_Ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (page_note.equals("1")) {

					// The note is also copied to AllOrderHistoryFragment.Notes, so that screen can
					// read it whether or not the request is sent.
					AllOrderHistoryFragment.Notes = edit_Note.getText().toString();

					if (WebInterface.isOnline(getApplicationContext())) {
						new CancleOrderByAdminProcess(Notes_Activity.this,
								AllOrderHistoryFragment.assignOrderList,
								Pref.getValue(getApplicationContext(), Const.UserID, ""),
								edit_Note.getText().toString(), handler).execute();
					} else {
						Toast.makeText(Notes_Activity.this,
								"Go Online, to Show Order History", Toast.LENGTH_LONG).show();
					}

					// Runs whether or not the request was started; the request keeps running after
					// the screen closes, and its reply still reaches handler.
					finish();

				} else if (page_note.equals("0")) {
					finish();
				}

			}
		});
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		// Back behaves like Cancel: it starts HomeActivity instead of closing this screen.
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
	}
}
