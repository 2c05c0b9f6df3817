// A stand-in replacement of the shop's SOAP web services, for tests and local runs.
package shopstub;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches each SOAP method onto the state, and answers the catalogue, account and coupon
 * methods. Every answer carries "status" ("1" success) and "message".
 */
class ShopServices {

	/** The format of every updatedDate / updateDate stamp. */
	static final String STAMP = "yyyy-MM-dd HH:mm:ss";
	/** The app keeps one sync date for these three tables. */
	private static final String[] CATALOG = { "categories", "subCategories", "products" };
	private static final String[] PLACES = { "countries", "states", "cities" };

	final JSONObject data;
	private final ShopOrders orders;

	ShopServices(JSONObject data) {
		this.data = data;
		this.orders = new ShopOrders(this);
	}

	/** The answer to a method, or null when there is no such method. */
	JSONObject call(String method, JSONObject req) throws JSONException {
		synchronized (data) {
			switch (method) {
			case "GetBanner":
				return banners(req);
			case "GetAllCategory":
				return changed(req, "updatedDate", new String[] { "categories" }, new String[] { "Category" }, CATALOG);
			case "GetAllSubCategory":
				return changed(req, "updatedDate", new String[] { "subCategories" }, new String[] { "SubCategoryTbl" },
						CATALOG);
			case "GetAllProduct":
				return products(req);
			case "GetCities":
				return changed(req, "updateDate", PLACES, new String[] { "CountryList", "StateList", "CityList" },
						PLACES);
			case "GetAdditionalSweetsForRakhi":
				return additionalSweets(req);
			case "Registration":
				return registration(req);
			case "Login":
				return login(req);
			case "ForgotPassword":
				return forgotPassword(req);
			case "Changepassword":
				return changePassword(req);
			case "ContactUs":
				return contactUs(req);
			case "MyCoupons":
				return myCoupons(req);
			case "CheckCouponValidity":
				return checkCoupon(req);
			case "MyorderList":
				return orders.place(req);
			case "MyBill":
				return orders.bills(req);
			case "MyBillDetail":
				return orders.billDetail(req);
			case "GetSubAdmin":
				return orders.subAdmins(req);
			case "GetAdminDetail":
				return orders.adminDetail(req);
			case "PaymentFlagInsert":
				return orders.paymentMade(req);
			case "AssignOrder":
				return orders.assign(req);
			default:
				return null;
			}
		}
	}

	// ---- catalogue

	/**
	 * Rows of each table stamped after the date sent (all when it is empty), under the answer
	 * keys, and under dateKey the latest stamp of the stampedOver tables.
	 */
	private JSONObject changed(JSONObject req, String dateKey, String[] tables, String[] keys, String[] stampedOver)
			throws JSONException {
		JSONObject error = storeError(req);
		if (error != null) {
			return error;
		}
		String sent = req.optString(dateKey, "").trim();
		Date since = null;
		if (!sent.isEmpty()) {
			since = parse(sent, STAMP);
			if (since == null) {
				return answer("0", dateKey + " \"" + sent + "\" is not a date of the form " + STAMP);
			}
		}
		Date latest = since;
		for (String table : stampedOver) {
			JSONArray rows = data.getJSONArray(table);
			for (int i = 0; i < rows.length(); i++) {
				Date stamp = parse(rows.getJSONObject(i).optString("updatedDate"), STAMP);
				if (stamp != null && (latest == null || stamp.after(latest))) {
					latest = stamp;
				}
			}
		}
		JSONObject answer = answer("1", "Success");
		answer.put(dateKey, latest == null ? "" : format(latest, STAMP));
		for (int t = 0; t < tables.length; t++) {
			JSONArray rows = data.getJSONArray(tables[t]);
			JSONArray out = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				Date stamp = parse(rows.getJSONObject(i).optString("updatedDate"), STAMP);
				if (since == null || stamp != null && stamp.after(since)) {
					out.put(copy(rows.getJSONObject(i)));
				}
			}
			answer.put(keys[t], out);
		}
		return answer;
	}

	/** GetAllProduct: changed products; IsActive "" means all; ProductPrice goes as JSON text. */
	private JSONObject products(JSONObject req) throws JSONException {
		JSONObject answer = changed(req, "updatedDate", new String[] { "products" }, new String[] { "productTbl" },
				CATALOG);
		if (!answer.getString("status").equals("1")) {
			return answer;
		}
		String active = req.optString("IsActive", "");
		JSONArray rows = answer.getJSONArray("productTbl");
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (active.isEmpty() || active.equals(row.optString("IsActive"))) {
				row.put("Flag", "0"); // the favourite flag: no user is sent
				row.put("ProductPrice", row.getJSONArray("ProductPrice").toString());
				out.put(row);
			}
		}
		answer.put("productTbl", out);
		return answer;
	}

	/** Item 0 the kaju katri mithai options, item 1 the kaju katri options. */
	private JSONObject additionalSweets(JSONObject req) throws JSONException {
		JSONObject error = storeError(req);
		if (error != null) {
			return error;
		}
		JSONArray options = data.getJSONArray("additionalSweets");
		JSONArray out = new JSONArray();
		for (int i = 0; i < options.length(); i++) {
			JSONObject row = copy(options.getJSONObject(i));
			row.put("ProductPrice", row.getJSONArray("ProductPrice").toString());
			out.put(row);
		}
		JSONObject answer = answer("1", "Success");
		answer.put("productTbl", out);
		return answer;
	}

	private JSONObject banners(JSONObject req) throws JSONException {
		JSONObject error = storeError(req);
		if (error != null) {
			return error;
		}
		JSONArray banners = data.getJSONArray("banners");
		if (banners.length() == 0) {
			return answer("0", "No banners.");
		}
		JSONObject answer = answer("1", "Success");
		answer.put("BannerList", new JSONArray(banners.toString()));
		return answer;
	}

	// ---- accounts

	/** Sign-up (no userId) of a customer "C" or guest "G", or an update of the userId's profile. */
	private JSONObject registration(JSONObject req) throws JSONException {
		String userId = req.optString("userId", "").trim();
		if (!userId.isEmpty()) {
			return updateProfile(req, userId);
		}
		JSONObject error = storeError(req);
		if (error != null) {
			return error;
		}
		String type = req.optString("userType", "");
		String name = req.optString("userName", "").trim();
		String email = req.optString("email", "").trim();
		String phone = req.optString("phoneNo", "").trim();
		String password = req.optString("password", "");
		if (!type.equals("C") && !type.equals("G")) {
			return answer("0", "Sign-up is for customers (C) and guests (G), not \"" + type + "\".");
		}
		if (name.isEmpty() || email.isEmpty() || phone.isEmpty()) {
			return answer("0", "Please enter your name, e-mail address and phone number.");
		}
		if (!email.contains("@")) {
			return answer("0", "Please enter a valid e-mail address.");
		}
		if (type.equals("C") && password.isEmpty()) {
			return answer("0", "Please enter a password.");
		}
		JSONObject user = userByEmail(email);
		// A guest coming back with the same e-mail gets the same guest account
		if (user != null && !(type.equals("G") && user.getString("userType").equals("G"))) {
			return answer("0", "This e-mail address is already registered. Please log in.");
		}
		if (user == null) {
			user = newUser(type, email);
		}
		user.put("name", name);
		user.put("phone", phone);
		user.put("password", type.equals("C") ? password : "");
		user.put("address1", req.optString("address1", ""));
		user.put("area", req.optString("area", ""));
		user.put("cityId", req.optString("city", ""));
		user.put("stateId", req.optString("state", ""));
		user.put("countryId", req.optString("country", ""));
		user.put("pincode", req.optString("Pincode", ""));
		user.put("deviceId", req.optString("deviceid", ""));
		return profile(type.equals("G") ? "Welcome! You can place your order as a guest." : "Registration successful.",
				user, "userName");
	}

	private JSONObject updateProfile(JSONObject req, String userId) throws JSONException {
		JSONObject user = user(userId);
		if (user == null) {
			return answer("0", "Unknown user " + userId + ".");
		}
		String email = req.optString("email", "").trim();
		JSONObject owner = userByEmail(email);
		if (owner != null && owner != user) {
			return answer("0", "This e-mail address is already registered to another account.");
		}
		String[][] fields = { { "userName", "name" }, { "email", "email" }, { "phoneNo", "phone" },
				{ "address1", "address1" }, { "area", "area" }, { "city", "cityId" }, { "state", "stateId" },
				{ "country", "countryId" }, { "Pincode", "pincode" } };
		for (String[] field : fields) {
			if (req.has(field[0])) {
				user.put(field[1], req.optString(field[0]).trim());
			}
		}
		return profile("Your profile has been updated.", user, "userName");
	}

	/** loginType "0": e-mail or phone with password; "1": the e-mail's account (Google, Facebook). */
	private JSONObject login(JSONObject req) throws JSONException {
		JSONObject error = storeError(req);
		if (error != null) {
			return error;
		}
		String loginType = req.optString("loginType", "");
		String email = req.optString("email", "").trim();
		JSONObject user;
		if (loginType.equals("0")) {
			String password = req.optString("password", "");
			user = userByEmail(email);
			if (user == null) {
				user = find(data.getJSONArray("users"), "phone", email);
			}
			if (user == null || password.isEmpty() || !password.equals(user.getString("password"))) {
				return answer("0", "Invalid e-mail/phone number or password.");
			}
		} else if (loginType.equals("1")) {
			if (email.isEmpty()) {
				return answer("0", "The account gave no e-mail address.");
			}
			user = userByEmail(email);
			if (user == null) {
				user = newUser("C", email);
				user.put("name", req.optString("username", "").trim());
			} else if (user.getString("userType").equals("G")) {
				user.put("userType", "C");
			}
			user.put("userKey", req.optString("userKey", ""));
		} else {
			return answer("0", "Unknown loginType \"" + loginType + "\".");
		}
		user.put("deviceId", req.optString("deviceid", ""));
		return profile("Login successful.", user, "name");
	}

	private JSONObject forgotPassword(JSONObject req) throws JSONException {
		String email = req.optString("email", "").trim();
		JSONObject user = userByEmail(email);
		if (user == null) {
			return answer("0", "This e-mail address is not registered.");
		}
		if (user.getString("password").isEmpty()) {
			return answer("0", "This account has no password: sign in the way you signed up.");
		}
		JSONObject mail = new JSONObject();
		mail.put("to", user.getString("email"));
		mail.put("subject", "Your Rakhi N Sweets password");
		mail.put("body", "Dear " + user.getString("name") + ", your password is " + user.getString("password"));
		mail.put("date", format(new Date(), STAMP));
		data.getJSONArray("mails").put(mail);
		return answer("1", "Your password has been sent to " + user.getString("email") + ".");
	}

	private JSONObject changePassword(JSONObject req) throws JSONException {
		JSONObject user = user(req.optString("userId", ""));
		String newPassword = req.optString("newpassword", "");
		if (user == null) {
			return answer("0", "Please log in to change your password.");
		}
		if (!user.getString("password").equals(req.optString("oldpassword", ""))) {
			return answer("0", "Your old password is incorrect.");
		}
		if (newPassword.isEmpty()) {
			return answer("0", "Please enter a new password.");
		}
		user.put("password", newPassword);
		return answer("1", "Your password has been changed.");
	}

	private JSONObject contactUs(JSONObject req) throws JSONException {
		JSONObject message = new JSONObject();
		for (String key : new String[] { "name", "email", "message" }) {
			String value = req.optString(key, "").trim();
			if (value.isEmpty()) {
				return answer("0", "Please enter your name, e-mail address and message.");
			}
			message.put(key, value);
		}
		message.put("date", format(new Date(), STAMP));
		data.getJSONArray("contactMessages").put(message);
		return answer("1", "Thank you for contacting us. We will get back to you soon.");
	}

	/** The account's fields as Registration (nameKey "userName") and Login ("name") read them. */
	private static JSONObject profile(String message, JSONObject user, String nameKey) throws JSONException {
		JSONObject answer = answer("1", message);
		answer.put("userId", user.getString("userId"));
		answer.put(nameKey, user.getString("name"));
		answer.put("userType", user.getString("userType"));
		answer.put("PhoneNo", user.getString("phone"));
		answer.put("Email", user.getString("email"));
		answer.put("Password", user.getString("password"));
		answer.put("Adress1", user.getString("address1"));
		answer.put("Area", user.getString("area"));
		answer.put("CityId", user.getString("cityId"));
		answer.put("StateId", user.getString("stateId"));
		answer.put("CountryId", user.getString("countryId"));
		answer.put("Pincode", user.getString("pincode"));
		return answer;
	}

	private JSONObject newUser(String type, String email) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		JSONObject user = new JSONObject();
		user.put("userId", nextId(users, "userId"));
		user.put("userType", type);
		user.put("email", email);
		for (String key : new String[] { "name", "phone", "password", "address1", "area", "cityId", "stateId",
				"countryId", "pincode", "deviceId", "userKey" }) {
			user.put(key, "");
		}
		users.put(user);
		return user;
	}

	// ---- coupons

	private JSONObject myCoupons(JSONObject req) throws JSONException {
		if (user(req.optString("userId", "")) == null) {
			return answer("0", "Please log in to see your coupons.");
		}
		JSONArray coupons = data.getJSONArray("coupons");
		if (coupons.length() == 0) {
			return answer("0", "No coupons available.");
		}
		JSONObject answer = answer("1", "Success");
		answer.put("MyCoupons", new JSONArray(coupons.toString()));
		return answer;
	}

	/** A known code's amount and percentage, the one it does not have as JSON null. */
	private JSONObject checkCoupon(JSONObject req) throws JSONException {
		String code = req.optString("couponcode", "").trim();
		JSONArray coupons = data.getJSONArray("coupons");
		for (int i = 0; i < coupons.length(); i++) {
			JSONObject coupon = coupons.getJSONObject(i);
			if (coupon.getString("CouponCode").equalsIgnoreCase(code)) {
				JSONObject answer = answer("1", "Coupon " + coupon.getString("CouponCode") + " is valid.");
				answer.put("CouponCode", coupon.getString("CouponCode"));
				answer.put("CouponAmount", orNull(coupon.getString("CouponAmount")));
				answer.put("Percentage", orNull(coupon.getString("Percentage")));
				return answer;
			}
		}
		return answer("0", "Invalid coupon code.");
	}

	// ---- helpers shared with ShopOrders

	static JSONObject answer(String status, String message) throws JSONException {
		JSONObject answer = new JSONObject();
		answer.put("status", status);
		answer.put("message", message);
		return answer;
	}

	/** A refusal when the request names a store other than ours. */
	JSONObject storeError(JSONObject req) throws JSONException {
		String store = req.optString("storeId", req.optString("StoreId", ""));
		if (!store.isEmpty() && !store.equals(data.getJSONObject("store").getString("StoreId"))) {
			return answer("0", "Unknown store " + store + ".");
		}
		return null;
	}

	JSONObject user(String userId) throws JSONException {
		return find(data.getJSONArray("users"), "userId", userId);
	}

	private JSONObject userByEmail(String email) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (!email.isEmpty() && users.getJSONObject(i).getString("email").equalsIgnoreCase(email)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** One more than the largest numeric id. */
	static String nextId(JSONArray rows, String key) throws JSONException {
		int max = 0;
		for (int i = 0; i < rows.length(); i++) {
			max = Math.max(max, Integer.parseInt(rows.getJSONObject(i).getString(key)));
		}
		return String.valueOf(max + 1);
	}

	static JSONObject copy(JSONObject row) throws JSONException {
		return new JSONObject(row.toString());
	}

	static Object orNull(String value) {
		return value.isEmpty() ? JSONObject.NULL : value;
	}

	static Date parse(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		return position.getIndex() == text.length() ? date : null;
	}

	static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
