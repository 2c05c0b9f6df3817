/*
 * Broadcast receiver that shows a delivery reminder when the current time matches one of the times
 * held in AllOrderHistoryFragment.aarDateTime. It reads that static list, so reminders depend on
 * the order history screen having filled it. Each receipt sets STARTED and walks the list. It
 * compares the current time and each entry after both go through the same kk:mm conversion, and
 * shows a reminder for every equal pair.
 */
package app.com.rakhinsweets.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.com.rakhinsweets.ui.AllOrderHistoryFragment;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Utils;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Set to true on each broadcast and never reset in this class.
	 */
	public static boolean STARTED = false;
	int minutes;
	long Duration;
	private String currentDate;
	private Date Currenttime;

	@Override
	public void onReceive(Context context, Intent intent) {
		STARTED = true;
		doProcess(context, intent);
	}
	public void doProcess(Context context, Intent intent) {
		try {
			// Formats the current time at minute precision and parses it back, so seconds are
			// dropped before comparing.
			Currenttime = Utils.convertStringToDate(Utils.convertDateToString(
					new Date(), "yyyy-MM-dd kk:mm"), "yyyy-MM-dd kk:mm");
			currentDate = Utils.millisToDate(System.currentTimeMillis(),
					"hh:mm aa");
			Log.print("::Currenttime " + Currenttime);
			Utils.dateToMilisec(Currenttime,
					"yyyy-MM-dd hh:mm");
			Log.print("::Notification size", ""
					+ AllOrderHistoryFragment.aarDateTime.size());

			// An empty list shows no reminder.
			if (AllOrderHistoryFragment.aarDateTime.size() > 0
					&& (AllOrderHistoryFragment.aarDateTime != null || AllOrderHistoryFragment.aarDateTime
							.equals(""))) {

				Log.print("::Notification size", ""
						+ AllOrderHistoryFragment.aarDateTime.size());
				for (int f = 0; f < AllOrderHistoryFragment.aarDateTime.size(); f++) {

					Log.print(
							"::Notification currentDate222",
							""
									+ Utils.dateToMilisec(Currenttime, "kk:mm"));
					Log.print(
							"::Notification my2222",
							""
									+ Utils.stringToMilisec(
											AllOrderHistoryFragment.aarDateTime
													.get(f), "kk:mm"));
					// Two equal entries show the reminder twice.
					if (Utils.dateToMilisec(Currenttime, "kk:mm") == Utils
							.stringToMilisec(
									AllOrderHistoryFragment.aarDateTime.get(f),
									"kk:mm")) {

						Log.print(
								"-------------------::Notification currentDate-----------------",
								"" + Utils.dateToMilisec(Currenttime, "kk:mm"));
						Log.print(
								"---------------::Notification my---------------",
								""
										+ Utils.stringToMilisec(
												AllOrderHistoryFragment.aarDateTime
														.get(f), "kk:mm"));

						Utils.displayDeliveryReminder(context);
					}
				}

			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so one failed conversion ends the whole pass.
			Log.error(getClass() + " :: onReceive() :: ", e);
			e.printStackTrace();
		}

	}
}
