package app.com.rakhinsweets.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.com.rakhinsweets.bean.OrderBean;
import app.com.rakhinsweets.utils.Const;

import java.util.ArrayList;

/**
 * Screen measures shared by the screens, and the order list the order detail screen reads.
 */
public class Util {

	public static ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();

	private static DisplayMetrics metrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);
		return metrics;
	}

	/** The screen width in pixels; also records width and height in Const for the screens' sizes. */
	public static int getDeviceWidth(Context context) {
		DisplayMetrics metrics = metrics(context);
		Const.width = metrics.widthPixels;
		Const.height = metrics.heightPixels;
		return metrics.widthPixels;
	}

	/** The screen's diagonal in inches. */
	public static double getDeviceInches(Context context) {
		DisplayMetrics metrics = metrics(context);
		double x = metrics.widthPixels / metrics.xdpi;
		double y = metrics.heightPixels / metrics.ydpi;
		return Math.sqrt(x * x + y * y);
	}
}
