/*
 * Covers the NotificationReceiver service that staff sign-in starts. Its repeating timer reloads
 * the open order list, and a 30-second alarm posts a delivery reminder half an hour before a
 * pending order's delivery time. Destroying the service ends the timer's thread. The time of day
 * is set by swapping the default time zone through clockAt, and the zone is restored afterwards.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.com.rakhinsweets.process.NotificationReceiver;
import app.com.rakhinsweets.ui.AllOrderHistoryFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

public class OrderRemindersTest extends StaffTest {

	@Test
	public void theOpenListReloadsWhenItsTimerFires() throws Exception {
		placeOrder("kiran");
		AllOrderHistoryFragment list = signIn(ADMIN, "admin@123");
		// Signing in as admin starts the service.
		assertEquals(NotificationReceiver.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(Arrays.asList("kiran"), shown(list));

		placeOrder("mohan");
		// what the service's timer runs every 5 minutes
		NotificationReceiver.timerMethod();
		// The reload runs in the background, so the test polls until the second order appears.
		waitUntil(() -> shown(list).size() == 2);

		// The newest order comes first.
		assertEquals(Arrays.asList("mohan", "kiran"), shown(list));
	}

	@Test
	public void aReminderComesHalfAnHourBeforeAPendingOrdersDeliveryTime() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(clockAt(12, 0));
			JSONObject kiran = placeOrder("kiran");
			// An order placed with the clock at 12:00 takes 12:00 PM as its delivery time.
			assertEquals("12:00 PM", kiran.getString("DelliveryTime"));
			TimeZone.setDefault(clockAt(10, 0));
			signIn(ADMIN, "admin@123");
			AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
			NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Clearing earlier notifications lets the empty check see only what the first alarm
			// does.
			notifications.cancelAll();
			ShadowAlarmManager.ScheduledAlarm every30s = shadowOf(alarms).peekNextScheduledAlarm();
			assertEquals(30000L, every30s.getIntervalMs());
			shadowOf(alarms).fireAlarm(every30s);
			idle();
			// At 10:00 the order is two hours away, so no reminder is posted.
			assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

			TimeZone.setDefault(clockAt(11, 30));
			// At 11:30 the order is 30 minutes away, so firing the alarm again posts exactly one
			// reminder.
			shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
			waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

			List<Notification> shown = shadowOf(notifications).getAllNotifications();
			assertEquals(1, shown.size());
			assertEquals("Delivery reminder", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		} finally {
			// Restoring the zone keeps the changed clock out of later tests.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void theListsTimerStopsWithItsService() throws Exception {
		// Gives the fragment's static activity a value before the service is created.
		AllOrderHistoryFragment.activity = Robolectric.buildActivity(Activity.class).setup().get();
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<NotificationReceiver> service = Robolectric.buildService(NotificationReceiver.class).create();
		Set<Thread> timers = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		timers.removeAll(before);
		// Creating the service starts exactly one new thread: its timer.
		assertEquals(1, timers.size());

		service.destroy();
		Thread timer = timers.iterator().next();
		// Allows up to 5 seconds for the timer thread to end after destroy.
		timer.join(5000);
		assertFalse(timer.isAlive());
	}

	/** A time zone whose clock reads hour:minute now: the test's way to set the time of day. */
	private static TimeZone clockAt(int hour, int minute) {
		long now = System.currentTimeMillis() % 86400000L;
		// now is the UTC time of day in milliseconds, and the zone's offset is the target minus
		// now, so UTC plus the offset reads hour:minute. For example, at 09:00 UTC clockAt(12, 0)
		// gives 43,200,000 − 32,400,000 = 10,800,000 ms, three hours ahead. The offset may be
		// negative.
		return new SimpleTimeZone((int) ((hour * 60 + minute) * 60000L - now), "shop");
	}
}
