/*
 * Full-screen result page. It shows the text passed in the "transStatus" extra and sends the user
 * to HomeActivity from either its OK button or the back key. screensize sets the window to full
 * width and 90% of Const.height.
 */
package app.com.rakhinsweets.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.utils.Const;

public class StatusActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_status);

		// Hides the status bar and keeps the display awake while the result is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		screensize();

		Intent mainIntent = getIntent();

		TextView txt_Status = (TextView) findViewById(R.id.txt_Status);

		// A missing extra gives null, which TextView shows as empty text.
		txt_Status.setText(mainIntent.getStringExtra("transStatus"));

		Button btn_Ok_Order = (Button) findViewById(R.id.btn_Ok_Order);
		// Opens HomeActivity with the forward slide. This screen is not finished and stays on the
		// back stack.
		btn_Ok_Order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);

			}
		});
	}

	/**
	 * Raw display size in pixels, set by screensize.
	 */
	int width;
	int height;

	/**
	 * Stores the display size in width and height, then resizes this window to full width and 90%
	 * of Const.height. For example, a Const.height of 1000 gives a window 900 pixels tall.
	 */
	public void screensize() {

		WindowManager wm = (WindowManager) this.getApplication()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = Const.height * 90 / 100;

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
	}

	/**
	 * The back key opens HomeActivity with the reverse slide and consumes the event, so this
	 * screen is not closed by back. All other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(StatusActivity.this, HomeActivity.class);
			startActivity(intent);
			StatusActivity.this.overridePendingTransition(R.anim.left_in,
					R.anim.right_out);
			return true;
		}

		return super.onKeyDown(keycode, e);
	}
}
