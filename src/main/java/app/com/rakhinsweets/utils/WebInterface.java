package app.com.rakhinsweets.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AlphaAnimation;

import app.com.rakhinsweets.bean.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers: the connection state, plain HTTP GETs and the tap feedback of buttons.
 */
public class WebInterface {

	/** True when the device has an active, connected network. */
	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/** A short fade on the tapped view. */
	public static void animationButton(View view) {
		AlphaAnimation animation = new AlphaAnimation(0.4f, 1.0f);
		animation.setDuration(200);
		view.startAnimation(animation);
	}

	/** GETs the URL: the HTTP status code and the body, which stays null when nothing was read. */
	public static ApiResponse getLocationInfo(String url) {
		ApiResponse apiResponse = new ApiResponse();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			apiResponse.code = connection.getResponseCode();
			InputStream in = apiResponse.code < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			if (in != null) {
				apiResponse.response = readText(in);
			}
			connection.disconnect();
		} catch (IOException e) {
			Log.error("getLocationInfo " + url, e);
		}
		return apiResponse;
	}

	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
