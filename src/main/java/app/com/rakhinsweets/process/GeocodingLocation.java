/*
 * Looks up coordinates for two addresses, first the user's and then the store's, by querying a
 * geocoding web service and reading the first result's geometry location. Both lookups run one
 * after the other on the background thread and share the userBean field. The first lookup creates
 * the bean with the user's latitude and longitude, and the second adds the store's. onPostExecute
 * sends what = 3 to the Handler: arg1 1 with the bean when userBean is set, otherwise arg1 0 with
 * the Message field.
 */
package app.com.rakhinsweets.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.com.rakhinsweets.bean.ApiResponse;
import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.utils.WebInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GeocodingLocation extends AsyncTask<Void, Void, Integer> {
	private static final String TAG = "GeocodingLocation";

	private Handler handler;
	public Activity caller;
	public UserBean userBean = null;
	private ProgressDialog mProgressDialog;
	String Message, locationAddress, LocationStoreadress;
	double distance;
	String status = null;
	ArrayList<BasicNameValuePair> param = null;
	BufferedReader in;
	Context context;

	public GeocodingLocation(Activity caller, String locationAddress,
			String LocationStoreadress, Context context, Handler handler) {
		this.caller = caller;
		this.handler = handler;
		this.context = context;

		this.locationAddress = locationAddress;
		this.LocationStoreadress = LocationStoreadress;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		int result = 0;

		// The order matters: only the flag "0" call creates userBean, and the flag "1" call fills
		// in that same bean.
		GetlongLet(locationAddress, "0");

		// If this store lookup finds nothing or throws, userBean is reset to null, so
		// onPostExecute reports failure even though the user's coordinates were found.
		GetlongLet(LocationStoreadress, "1");

		return result;

	}

	@Override
	protected void onPostExecute(Integer result) {
		try {
			Message msg = new Message();

			msg.what = 3;

			if (userBean != null) {
				msg.arg1 = 1;
				msg.obj = userBean;

			} else {
				msg.arg1 = 0;
				msg.obj = Message;
			}

			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// flag "0" geocodes the user's address, flag "1" the store's address; a failed one leaves userBean null
	public void GetlongLet(final String locationAddress, String flag) {
		ApiResponse apiResponse;
		try {
			apiResponse = WebInterface
					.getLocationInfo("http://maps.googleapis.com/maps/api/geocode/json?address="
							+ URLEncoder.encode(locationAddress, "UTF-8"));
			JSONObject jsonObject = new JSONObject(
					apiResponse.response.toString());
			System.out.println("apiResponse.response.toString() :: "
					+ apiResponse.response.toString());

			// A missing results key throws and is caught. An empty array means the address was not
			// matched, and userBean is cleared.
			JSONArray jsonArray = (JSONArray) jsonObject.get("results");
			if (jsonArray.length() > 0) {
				// Only the first match is used, even when the service returns several candidates.
				JSONObject location = (JSONObject) ((JSONObject) ((JSONObject) jsonArray
						.get(0)).get("geometry")).get("location");

				Double lat = ((Double) location.get("lat"));
				Double lng = ((Double) location.get("lng"));
				if (flag.equals("0")) {
					userBean = new UserBean();
					userBean.Latitude = lat;
					userBean.Longitude = lng;

				} else if (flag.equals("1")) {

					userBean.StoreLatitude = lat;
					userBean.StoreLongitude = lng;
				}

				System.out.println("lat - " + lat + " , lon - " + lng);
			} else {
				userBean = null;
			}

			System.out.println(apiResponse.response.toString());
		} catch (Exception e) {
			userBean = null;
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
