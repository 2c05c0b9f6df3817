package app.com.rakhinsweets.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.widget.Spinner;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bll.Citybll;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utils {

	/** The preference holding how many of DBHelper's upgrade levels this device has applied. */
	private static final String DB_LEVEL = "DBLevel";
	/** The upgrade levels DBHelper.upgrade knows, from 0. */
	private static final int DB_LEVELS = 1;

	private static final int NOTIFY_PENDING_ORDERS = 1;
	private static final int NOTIFY_DELIVERY = 2;

	/** Brings the local database to the current schema, applying each level not yet applied. */
	public static void systemUpgrade(Context context) {
		int applied = Integer.parseInt(Pref.getValue(context, DB_LEVEL, "0"));
		DBHelper dbHelper = new DBHelper(context);
		for (int level = applied; level < DB_LEVELS; level++) {
			dbHelper.upgrade(level);
			Pref.setValue(context, DB_LEVEL, String.valueOf(level + 1));
		}
	}

	public static String htmlEncode(String text) {
		return TextUtils.htmlEncode(text);
	}

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isNetworkAvailable(Context context) {
		return WebInterface.isOnline(context);
	}

	public static void showAlert(Context context, String title, String msg) {
		showAlert(context, title, msg, "OK");
	}

	public static void showAlert(Context context, String title, String msg, String button) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(button, null).show();
	}

	/** The date the text gives at the pattern, or null when it does not parse. */
	public static Date convertStringToDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** The date written at the pattern; "" for no date. */
	public static String convertDateToString(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** The milliseconds of the date's fields that the pattern keeps (e.g. only its time for kk:mm). */
	public static long dateToMilisec(Date date, String pattern) {
		return stringToMilisec(convertDateToString(date, pattern), pattern);
	}

	/** The milliseconds of the value the text gives at the pattern; 0 when it does not parse. */
	public static long stringToMilisec(String text, String pattern) {
		Date date = convertStringToDate(text, pattern);
		return date == null ? 0 : date.getTime();
	}

	public static String millisToDate(long millis, String pattern) {
		return convertDateToString(new Date(millis), pattern);
	}

	/** The position of the value in the spinner's list, 0 when it is not there. */
	public static int getIndex(Spinner spinner, ArrayList<String> list, String value) {
		int index = list.indexOf(value);
		return index < 0 ? 0 : index;
	}

	public static String City(String cityId, Context context) {
		return new Citybll(context).SelectCityByID(cityId);
	}

	public static String State(String stateId, Context context) {
		return new Citybll(context).SelectStateByID(stateId);
	}

	public static String Country(String countryId, Context context) {
		return new Citybll(context).SelectCountryByID(countryId);
	}

	/** The picture as Base64 JPEG text, for upload. */
	public static String bitmaptobyteByUser(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/** Tells of the orders still pending; a tap opens the given screen. */
	public static void displayNotification(Context context, int pending, Activity activity) {
		Intent intent = new Intent(context, activity.getClass());
		notify(context, NOTIFY_PENDING_ORDERS, "Pending orders",
				pending + " order(s) waiting to be accepted", intent);
	}

	/** Reminds of an order due for delivery within half an hour. */
	public static void displayDeliveryReminder(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		notify(context, NOTIFY_DELIVERY, "Delivery reminder",
				"An order is due for delivery in 30 minutes", intent);
	}

	private static void notify(Context context, int id, String title, String text, Intent intent) {
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.logo).setContentTitle(title).setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, intent, 0)).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(id, notification);
	}
}
