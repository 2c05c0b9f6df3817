/*
 * Reads and writes string values in one private preferences file, Const.PREF_FILE, which is opened
 * again on every call.
 */
package app.com.rakhinsweets.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values, kept as strings in the shared preferences file Const.PREF_FILE.
 */
public class Pref {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(Const.PREF_FILE, Context.MODE_PRIVATE);
	}

	public static String getValue(Context context, String key, String defaultValue) {
		return preferences(context).getString(key, defaultValue);
	}

	public static void setValue(Context context, String key, String value) {
		// commit writes to disk before it returns. setClear uses the same step to remove every key
		// in the file.
		preferences(context).edit().putString(key, value).commit();
	}

	public static void setClear(Context context) {
		preferences(context).edit().clear().commit();
	}
}
