package app.com.rakhinsweets.ccavenue;

public class ServiceUtility {

	/** The value's text, "" for null. */
	public static String chkNull(Object value) {
		return value == null ? "" : value.toString();
	}

	/** One form parameter followed by the separator: "name=value&". */
	public static String addToPostParams(String name, String value) {
		return name + Constants.PARAMETER_EQUALS + value + Constants.PARAMETER_SEP;
	}
}
