/*
 * Confirms delivery of the selected orders with a photo before assigning them through
 * AssignOrdertoSubAdminProcess. The Take-a-photo button creates a PicFromCamRGal helper, and the
 * picked or captured image comes back in onActivityResult. That method resolves a file path,
 * decodes a bitmap, previews it and stores its encoded form in ImageByte. The submit button sends
 * the request only when a bitmap exists and the device is online. A successful reply, handled by
 * the handler, toasts and opens HomeActivity.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.process.AssignOrdertoSubAdminProcess;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.PicFromCamRGal;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

public class OrderConformationActivity extends Activity {

	public String android_id = null;

	public static Button btn_Login_signIn = null;
	public static Button btn_Take_a_photo = null;
	public static Button btn_Take_a_sign = null;

	public static ImageView img_username = null;
	public static ImageView img_passwrd = null;
	public static ImageView img_deliveryphoto = null;
	public static LinearLayout ll_login_lower = null;
	public static LinearLayout ll_login_upper = null;

	public static EditText edit_Login_password = null;
	public static EditText edit_Login_userName = null;

	public static int groceryMargin;
	public static int menuMargin;
	public static int deviceInchSize;
	int width;
	int height;
	public String UserType;
	/** Static, so a result delivered to a recreated screen still finds the helper. */
	static PicFromCamRGal picFromCamRGal;
	/**
	 * Email and OrderId are static and must be set before this activity starts: Email fills the
	 * read-only field, and OrderId goes to the photo helper.
	 */
	public static String assignOrderList;
	public static String OrderId;
	/**
	 * Request codes matched in onActivityResult; results with any other code change nothing.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int PICK_Camera_IMAGE = 2;
	/**
	 * Preview of the chosen photo; non-null is the only condition the submit button checks before
	 * sending.
	 */
	private Bitmap bitmap = null;
	public static String Password;
	public static String Email;
	/**
	 * Encoded photo sent with the request; it is static, so its value outlives this activity
	 * instance.
	 */
	public static String ImageByte = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orderconfirmation);

		// fullscreen, keep the screen on
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// screensize must run first: findViewById sizes ll_login_lower from the height it
		// measures.
		screensize();
		findViewById();

		btn_Login_signIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WebInterface.animationButton(view);

				// bitmap is set only through onActivityResult in this instance, so a freshly
				// created screen asks for a photo even if ImageByte still holds an older one.
				if (bitmap != null) {

					if (WebInterface.isOnline(getApplicationContext())) {

						Log.e("assignOrderList", "" + AllOrderHistoryFragment.assignOrderList);

						// Sends the selected orders, AllOrderHistoryFragment.SubAdminID, a fixed
						// "1", the read-only email text and the encoded photo; the reply comes
						// back to handler.
						new AssignOrdertoSubAdminProcess(OrderConformationActivity.this,
								AllOrderHistoryFragment.assignOrderList,
								AllOrderHistoryFragment.SubAdminID, "1",
								edit_Login_userName.getText().toString(), ImageByte, handler)
								.execute();
					} else {
						Toast.makeText(OrderConformationActivity.this,
								"Go Online, to Show Order History", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(OrderConformationActivity.this, "Please select a Photo.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		btn_Take_a_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new helper is made on each tap. onActivityResult calls this instance, so a
				// result is handled only after this button was tapped, in this activity instance
				// or the one it was recreated from.
				picFromCamRGal = new PicFromCamRGal(OrderConformationActivity.this, view,
						R.id.img_deliveryphoto, OrderId);
			}
		});

		btn_Take_a_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * Unlike the notes screens, the window height is 80% of Const.height and the width fills the
	 * parent; the display size read here is kept for findViewById.
	 */
	public void screensize() {

		WindowManager wm = (WindowManager) getApplication().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		width = display.getWidth();
		height = display.getHeight();

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = (Const.height * 80) / 100;
		params.width = WindowManager.LayoutParams.FILL_PARENT;

		getWindow().setAttributes(params);
	}

	public void findViewById() {

		btn_Login_signIn = (Button) findViewById(R.id.btn_Login_signIn);
		btn_Take_a_photo = (Button) findViewById(R.id.btn_Take_a_photo);
		btn_Take_a_sign = (Button) findViewById(R.id.btn_Take_a_sign);
		// The signature button is hidden, so only the photo path is reachable.
		btn_Take_a_sign.setVisibility(View.GONE);

		edit_Login_userName = (EditText) findViewById(R.id.edit_Login_userName);
		edit_Login_userName.setText(Email);
		// The field only displays Email; its text is still what gets sent with the request.
		edit_Login_userName.setEnabled(false);
		edit_Login_password = (EditText) findViewById(R.id.edit_Login_password);

		img_passwrd = (ImageView) findViewById(R.id.img_passwrd);
		img_username = (ImageView) findViewById(R.id.img_username);

		ll_login_upper = (LinearLayout) findViewById(R.id.ll_login_upper);
		ll_login_lower = (LinearLayout) findViewById(R.id.ll_login_lower);
		img_deliveryphoto = (ImageView) findViewById(R.id.img_deliveryphoto);

		// Example: on a display 1920 high, the lower panel becomes 1152 pixels high.
		LinearLayout.LayoutParams params_login = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ((height * 60) / 100));
		ll_login_lower.setLayoutParams(params_login);

		edit_Login_userName.getLayoutParams().width = (Const.width * 60) / 100;
		edit_Login_userName.getLayoutParams().height = (Const.height * 6) / 100;
		img_username.getLayoutParams().height = (Const.height * 6) / 100;
		// The icon is square, with both sides taken from Const.height.
		img_username.getLayoutParams().width = (Const.height * 6) / 100;

		btn_Login_signIn.getLayoutParams().height = (Const.height * 6) / 100;

		img_deliveryphoto.getLayoutParams().height = (Const.height * 20) / 100;
		// The preview is also square, 20% of Const.height on each side, and FIT_XY later stretches
		// the photo to fill it.
		img_deliveryphoto.getLayoutParams().width = (Const.height * 20) / 100;
	}

	private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Only what == 3 with arg1 == 1 is treated as success; this activity is not finished,
			// so it stays below HomeActivity.
			if (msg.what == 3) {
				if (msg.arg1 == 1) {
					Toast.makeText(OrderConformationActivity.this, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(OrderConformationActivity.this, HomeActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Stays null for cancelled or unknown results, in which case nothing below changes.
		Uri selectedImageUri = null;
		switch (requestCode) {
			case PICK_IMAGE:
				if (resultCode == RESULT_OK) {
					selectedImageUri = data.getData();
					Toast.makeText(OrderConformationActivity.this, selectedImageUri.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case PICK_Camera_IMAGE:
				if (resultCode == RESULT_OK) {
					// Only the URI returned in data is used, so a capture is picked up only if
					// data carries one.
					selectedImageUri = data.getData();
				} else if (resultCode == RESULT_CANCELED) {
					Toast.makeText(OrderConformationActivity.this, "Picture was not taken",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(OrderConformationActivity.this, "Picture was not taken",
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
		String filePath = null;
		if (selectedImageUri != null) {
			String filemanagerstring = selectedImageUri.getPath();
			String selectedImagePath = null;
			if (selectedImageUri != null) {
				// Prefers the path the helper resolves from the URI and falls back to the URI's
				// own path; picFromCamRGal must have been set by the photo button.
				selectedImagePath = picFromCamRGal.getPath(selectedImageUri);
			}

			if (selectedImagePath != null) {
				filePath = selectedImagePath;
			} else if (filemanagerstring != null) {
				filePath = filemanagerstring;
			}

			Log.e("filePath", "" + filePath);
			Log.e("bitmap", "" + bitmap);

			if (filePath != null) {
				// The bitmap is decoded, shown, then encoded to ImageByte, so the preview and the
				// uploaded bytes come from the same image.
				bitmap = picFromCamRGal.decodeFile(filePath);
				img_deliveryphoto.setImageBitmap(bitmap);
				img_deliveryphoto.setScaleType(ImageView.ScaleType.FIT_XY);

				ImageByte = Utils.bitmaptobyteByUser(bitmap);
			} else {
				// With no resolvable path the bitmap is cleared, so submitting asks for a photo
				// again.
				bitmap = null;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes this screen and returns to whatever started it, unlike the notes screen,
			// which opens HomeActivity.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		finish();
	}
}
