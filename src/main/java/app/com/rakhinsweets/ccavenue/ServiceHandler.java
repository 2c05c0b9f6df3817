/*
 * Makes one blocking HTTP call and returns the response body as text. Parameters are URL-encoded
 * into a form joined by the Constants separator and equals sign. For GET the form is appended to
 * the URL; for POST it is written as the request body. Any failure is logged and returns an empty
 * string, so an error and an empty reply look the same to the caller.
 */
package app.com.rakhinsweets.ccavenue;

import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.WebInterface;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class ServiceHandler {

	public static final int GET = 1;
	public static final int POST = 2;

	/** Calls the URL with the parameters, in the query for GET or as a form for POST: the body, "" on failure. */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			if (params != null) {
				for (NameValuePair param : params) {
					// The separator goes only before the second pair onward, so the form never
					// starts or ends with one. chkNull turns null values into empty text.
					form.append(form.length() == 0 ? "" : Constants.PARAMETER_SEP)
							.append(URLEncoder.encode(param.getName(), "UTF-8"))
							.append(Constants.PARAMETER_EQUALS)
							.append(URLEncoder.encode(ServiceUtility.chkNull(param.getValue()), "UTF-8"));
				}
			}
			if (method == GET && form.length() > 0) {
				// Uses & when the URL already has a query, and otherwise starts one with ?.
				url += (url.contains("?") ? "&" : "?") + form;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (method == POST) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			String body = WebInterface.readText(connection.getInputStream());
			connection.disconnect();
			return body;
		} catch (Exception e) {
			Log.error("makeServiceCall " + url, e);
			return "";
		}
	}
}
