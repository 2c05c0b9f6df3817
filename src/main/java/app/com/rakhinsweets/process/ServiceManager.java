/*
 * Starts and stops a repeating RTC_WAKEUP alarm that broadcasts to AlarmReceiver every 30 seconds,
 * beginning immediately. AlarmReceiver.STARTED keeps start from scheduling again, and stopping
 * clears it.
 */
package app.com.rakhinsweets.process;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ServiceManager {
	
	private AlarmManager amPMR = null, amSDR = null, amAR = null, 
			amNR = null, amLR = null;
	private PendingIntent piPMR = null, piSDR = null, piAR = null, 
			piNR = null, piLR = null;
	private String AlertOn = "";

	public void start(Context context) {
		if (!AlarmReceiver.STARTED) {
			// Fire AlarmReceiver every 30 seconds
			amNR = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			Intent intentNR = new Intent(context, AlarmReceiver.class);
			piNR = PendingIntent.getBroadcast(context, 0, intentNR, 0);
			amNR.setRepeating(AlarmManager.RTC_WAKEUP, 
					System.currentTimeMillis(), 30000L, piNR);
			
		}
	}
	
	public void stopUserService() {
		// amNR is an instance field, so only the ServiceManager instance that ran start can cancel
		// the alarm here.
		if (amNR != null) {
			amNR.cancel(piNR);
			amNR = null;
			AlarmReceiver.STARTED = false;
		}
	}

}
