package app.com.rakhinsweets.utils;

/**
 * The app's log, written to android.util.Log under the tag "rakhinsweets" unless a tag is given.
 */
public class Log {

	private static final String TAG = "rakhinsweets";

	public static void print(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void print(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void error(String msg, Throwable e) {
		android.util.Log.e(TAG, String.valueOf(msg), e);
	}
}
