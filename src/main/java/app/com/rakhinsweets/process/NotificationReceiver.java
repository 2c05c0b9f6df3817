/*
 * Refreshes the order history every five minutes while AllOrderHistoryFragment.activity is set
 * when the service is created. A shared Timer moves each tick onto that activity's UI thread.
 * There, GetUserOrderHistoryProcess runs when the device is online, and a toast is shown when it
 * is not. onDestroy cancels the timer.
 */
package app.com.rakhinsweets.process;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import app.com.rakhinsweets.ui.AllOrderHistoryFragment;
import app.com.rakhinsweets.utils.WebInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that periodically refreshes the user's order history while the order history screen exists.
 */
public class NotificationReceiver extends Service {
	
	private static final String TAG = "MyService";
	/**
	 * Static so that the static call_timmer and the instance onDestroy reach the same timer.
	 */
	private static Timer refreshTimer;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		if(AllOrderHistoryFragment.activity != null)
			call_timmer(5);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "onStart");
		
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		if (refreshTimer != null)
			refreshTimer.cancel();
	}

	/** Schedules a repeating refresh every t minutes. */
	public static void call_timmer(int t) {
		// t is in minutes, e.g. 5 gives 300000 ms, used both as the first delay and as the repeat
		// period.
		int timer = t * 60000;
		refreshTimer = new Timer();
		refreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					timerMethod();
				}
			}, timer, timer);
		}
	
	public static void timerMethod() {
		// The TimerTask runs on the timer's own thread, and the toast and AsyncTask.execute need
		// the UI thread, hence runOnUiThread.
		AllOrderHistoryFragment.activity.runOnUiThread(refreshOrderHistory);
	}
	
	public static Runnable refreshOrderHistory = new Runnable() {
		public void run() {
			if(WebInterface.isOnline(AllOrderHistoryFragment.context)) {
				new GetUserOrderHistoryProcess(
						AllOrderHistoryFragment.activity,
						AllOrderHistoryFragment.handler1).execute();
			} else {
				Toast.makeText(AllOrderHistoryFragment.context,
						"Go Online, to Show Order History",
						Toast.LENGTH_LONG).show();
			}
		}
	};
}
