// A stand-in replacement of the shop's SOAP web services (the order methods), for tests and local runs.
package shopstub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders: placing, the order lists and details, payment, and the admin steps. An order's status
 * is its flags IsAccept, IsAssigned, IsDispached, IsCancel and IsPaymentMade, each "0" or "1".
 * MyorderDetlId is its internal id, OrderId the id shown to the user.
 */
class ShopOrders {

	/** Order and dispatch dates, as the order screens parse them. */
	private static final String DATE = "dd/MM/yyyy HH:mm";
	/** What MyorderList keeps of the order it is sent. */
	private static final String[] SENT = { "SenderName", "SenderAddress", "SenderCityId", "SenderStateId",
			"SenderCountryId", "SenderPincode", "SenderEmail", "SenderPhone", "SenderCompanyName", "RecipientName",
			"RecipientAddress", "RecipientCityId", "RecipientStateId", "RecipientCountryId", "RecipientPincode",
			"RecipientEmail", "RecipientPhone", "RecipientCompanyName", "GrandTotal", "ShippingCharge", "userNote",
			"PaymentType", "subTotal", "discount", "couponcode" };
	/** What MyBillDetail reads of the sender and the recipient. */
	private static final String[] PARTIES = { "SenderName", "SenderAddress", "SenderCityId", "SenderStateId",
			"SenderCountryId", "SenderPincode", "SenderEmail", "SenderPhone", "RecipientName", "RecipientAddress",
			"RecipientCityId", "RecipientStateId", "RecipientCountryId", "RecipientPincode", "RecipientEmail",
			"RecipientPhone" };

	private final ShopServices shop;

	ShopOrders(ShopServices shop) {
		this.shop = shop;
	}

	/**
	 * MyorderList: stores the one order of MyOrderlist with its lines. Cash on delivery ("1")
	 * answers status 1; online payment ("2") status 2 with the ids and amount the gateway needs.
	 */
	JSONObject place(JSONObject req) throws JSONException {
		JSONArray list = req.optJSONArray("MyOrderlist");
		if (list == null || list.length() != 1 || list.optJSONObject(0) == null) {
			return refused("MyOrderlist must hold one order.");
		}
		JSONObject sent = list.getJSONObject(0);
		JSONObject storeError = shop.storeError(sent);
		if (storeError != null) {
			return refused(storeError.getString("message"));
		}
		if (shop.user(sent.optString("userid", "")) == null) {
			return refused("Please log in before placing your order.");
		}
		String payment = sent.optString("PaymentType", "");
		if (!payment.equals("1") && !payment.equals("2")) {
			return refused("Unknown payment type \"" + payment + "\".");
		}
		try {
			Double.parseDouble(sent.optString("GrandTotal", ""));
		} catch (NumberFormatException e) {
			return refused("The order total \"" + sent.optString("GrandTotal", "") + "\" is not an amount.");
		}
		String coupon = sent.optString("couponcode", "").trim();
		if (!coupon.isEmpty() && ShopServices.find(shop.data.getJSONArray("coupons"), "CouponCode", coupon) == null) {
			return refused("Coupon code " + coupon + " is not valid.");
		}
		JSONArray sentLines = sent.optJSONArray("OrderList");
		if (sentLines == null || sentLines.length() == 0) {
			return refused("Your cart is empty.");
		}
		JSONArray lines = new JSONArray();
		for (int i = 0; i < sentLines.length(); i++) {
			JSONObject sentLine = sentLines.getJSONObject(i);
			String productId = sentLine.optString("Productid", "");
			JSONObject product = ShopServices.find(shop.data.getJSONArray("products"), "ProductId", productId);
			if (product == null) {
				return refused("Product " + productId + " is not available.");
			}
			int quantity;
			try {
				quantity = Integer.parseInt(sentLine.optString("Quantity", "").trim());
			} catch (NumberFormatException e) {
				quantity = 0;
			}
			if (quantity < 1) {
				return refused("Invalid quantity for " + product.getString("ProductName") + ".");
			}
			// The line keeps the product as it was sold
			JSONArray prices = product.getJSONArray("ProductPrice");
			JSONObject price = prices.getJSONObject(prices.length() - 1);
			JSONObject line = new JSONObject();
			line.put("Productid", productId);
			line.put("Quantity", String.valueOf(quantity));
			line.put("TotalPrice", sentLine.optString("TotalPrice", ""));
			line.put("Weight", sentLine.optString("Weight", "").trim());
			line.put("AdditionalProduct", sentLine.optString("AdditionalProduct", ""));
			line.put("ProductName", product.getString("ProductName"));
			line.put("images", product.getString("images"));
			line.put("skucode", product.getString("skucode"));
			line.put("productPrice", price.getString("Price"));
			line.put("PriceInDollar", price.getString("PriceInDollar"));
			lines.put(line);
		}

		JSONArray orders = shop.data.getJSONArray("orders");
		String id = ShopServices.nextId(orders, "MyorderDetlId");
		Calendar now = Calendar.getInstance();
		JSONObject order = new JSONObject();
		order.put("MyorderDetlId", id);
		order.put("OrderId", String.valueOf(100000 + Integer.parseInt(id)));
		order.put("userId", sent.getString("userid"));
		order.put("Date", ShopServices.format(now.getTime(), DATE));
		// The app sends no delivery date: the next day, at the hour the order was placed
		now.add(Calendar.DATE, 1);
		order.put("DelliveryDate", ShopServices.format(now.getTime(), "dd/MM/yyyy"));
		order.put("DelliveryTime", ShopServices.format(now.getTime(), "hh:mm a"));
		for (String key : SENT) {
			order.put(key, sent.optString(key, ""));
		}
		for (String flag : new String[] { "IsPaymentMade", "IsAccept", "IsAssigned", "IsDispached", "IsCancel" }) {
			order.put(flag, "0");
		}
		for (String key : new String[] { "Note", "SubAdminId", "dispatchDate", "dispatchImage", "dispatchEmail" }) {
			order.put(key, "");
		}
		order.put("lines", lines);
		orders.put(order);

		if (payment.equals("1")) {
			return ShopServices.answer("1", "Your order has been placed. Your order ID is " + order.getString("OrderId") + ".");
		}
		JSONObject answer = ShopServices.answer("2", "Your order is saved. Please complete the payment.");
		answer.put("orderId", order.getString("OrderId"));
		answer.put("MyorderId", id);
		answer.put("GrandTotal", order.getString("GrandTotal"));
		return answer;
	}

	/** MyBill: a customer's own orders, all for "A", those assigned to them for "SA"; newest first. */
	JSONObject bills(JSONObject req) throws JSONException {
		JSONObject user = shop.user(req.optString("userId", ""));
		if (user == null) {
			return ShopServices.answer("0", "Please log in to see your orders.");
		}
		JSONArray orders = shop.data.getJSONArray("orders");
		JSONArray out = new JSONArray();
		for (int i = orders.length() - 1; i >= 0; i--) {
			JSONObject order = orders.getJSONObject(i);
			if (!visible(order, user)) {
				continue;
			}
			JSONObject owner = shop.user(order.getString("userId"));
			JSONObject bill = new JSONObject();
			bill.put("MyorderDetlId", order.getString("MyorderDetlId"));
			bill.put("OrderId", order.getString("OrderId"));
			bill.put("Date", order.getString("Date"));
			bill.put("GrandTotal", order.getString("GrandTotal"));
			bill.put("Name", owner == null ? order.getString("SenderName") : owner.getString("name"));
			bill.put("Email", owner == null ? order.getString("SenderEmail") : owner.getString("email"));
			for (String flag : new String[] { "IsAccept", "IsAssigned", "IsDispached", "IsCancel", "IsPaymentMade" }) {
				bill.put(flag, order.getString(flag));
			}
			bill.put("PaymentType", order.getString("PaymentType"));
			bill.put("deliveryAddress", order.getString("RecipientAddress"));
			bill.put("DeliveryCharge", order.getString("ShippingCharge"));
			bill.put("DelliveryDate", order.getString("DelliveryDate"));
			bill.put("DelliveryTime", order.getString("DelliveryTime"));
			bill.put("Note", order.getString("Note"));
			out.put(bill);
		}
		if (out.length() == 0) {
			return ShopServices.answer("0", "No orders found.");
		}
		JSONObject answer = ShopServices.answer("1", "Success");
		answer.put("MyBillDetails", out);
		return answer;
	}

	/** MyBillDetail: one order and its lines; values the order lacks go as JSON null. */
	JSONObject billDetail(JSONObject req) throws JSONException {
		JSONObject order = ShopServices.find(shop.data.getJSONArray("orders"), "MyorderDetlId",
				req.optString("MyorderDetlId", ""));
		JSONObject user = shop.user(req.optString("userId", ""));
		if (order == null || user == null || !visible(order, user)) {
			return ShopServices.answer("0", "Order not found.");
		}
		JSONObject answer = ShopServices.answer("1", "Success");
		for (String key : PARTIES) {
			answer.put(key, order.getString(key));
		}
		answer.put("Discount", ShopServices.orNull(order.getString("discount")));
		answer.put("SubTotal", ShopServices.orNull(order.getString("subTotal")));
		answer.put("GrandTotal", order.getString("GrandTotal"));
		answer.put("IsCancel", order.getString("IsCancel"));
		answer.put("Note", order.getString("Note"));
		answer.put("userNote", ShopServices.orNull(order.getString("userNote")));
		answer.put("dispatchDate", ShopServices.orNull(order.getString("dispatchDate")));
		JSONArray lines = order.getJSONArray("lines");
		JSONArray out = new JSONArray();
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			JSONObject row = new JSONObject();
			row.put("Date", order.getString("Date"));
			row.put("Totalprice", line.getString("TotalPrice"));
			row.put("ProductId", line.getString("Productid"));
			for (String key : new String[] { "Quantity", "Weight", "ProductName", "AdditionalProduct", "images",
					"productPrice", "PriceInDollar", "skucode" }) {
				row.put(key, line.getString(key));
			}
			out.put(row);
		}
		answer.put("MyBillDetailsList", out);
		return answer;
	}

	/** GetSubAdmin: the delivery staff, for an admin or sub-admin. */
	JSONObject subAdmins(JSONObject req) throws JSONException {
		JSONObject user = shop.user(req.optString("userId", ""));
		if (user == null || !isStaff(user)) {
			return ShopServices.answer("0", "Only the shop's staff can see the delivery staff.");
		}
		JSONArray users = shop.data.getJSONArray("users");
		JSONArray out = new JSONArray();
		for (int i = 0; i < users.length(); i++) {
			JSONObject staff = users.getJSONObject(i);
			if (staff.getString("userType").equals("SA")) {
				JSONObject row = new JSONObject();
				row.put("subAdminID", staff.getString("userId"));
				row.put("AdminName", staff.getString("name"));
				out.put(row);
			}
		}
		if (out.length() == 0) {
			return ShopServices.answer("0", "No delivery staff.");
		}
		JSONObject answer = ShopServices.answer("1", "Success");
		answer.put("SubAdmin", out);
		return answer;
	}

	/** GetAdminDetail: the status of the order with the id shown to the user, and who delivers it. */
	JSONObject adminDetail(JSONObject req) throws JSONException {
		JSONObject storeError = shop.storeError(req);
		if (storeError != null) {
			return storeError;
		}
		String orderId = req.optString("orderId", "").trim();
		if (orderId.isEmpty()) {
			return ShopServices.answer("0", "Please enter your order ID.");
		}
		JSONObject order = ShopServices.find(shop.data.getJSONArray("orders"), "OrderId", orderId);
		if (order == null) {
			return ShopServices.answer("0", "No order with ID " + orderId + ".");
		}
		JSONObject staff = shop.user(order.getString("SubAdminId"));
		JSONObject detail = new JSONObject();
		detail.put("Email", staff == null ? JSONObject.NULL : staff.getString("email"));
		detail.put("phone", staff == null ? JSONObject.NULL : staff.getString("phone"));
		detail.put("Name", staff == null ? JSONObject.NULL : staff.getString("name"));
		for (String flag : new String[] { "IsDispached", "IsAssigned", "IsAccept", "IsCancel" }) {
			detail.put(flag, order.getString(flag));
		}
		detail.put("GrandTotal", order.getString("GrandTotal"));
		detail.put("Note", order.getString("Note"));
		JSONObject answer = ShopServices.answer("1", "Success");
		answer.put("MyBillDetails", new JSONArray().put(detail));
		return answer;
	}

	/** PaymentFlagInsert: marks the order paid; MyorderId and orderId must name the same order. */
	JSONObject paymentMade(JSONObject req) throws JSONException {
		JSONObject order = ShopServices.find(shop.data.getJSONArray("orders"), "MyorderDetlId",
				req.optString("MyorderId", ""));
		if (order == null || !order.getString("OrderId").equals(req.optString("orderId", ""))) {
			return ShopServices.answer("0", "Order not found.");
		}
		order.put("IsPaymentMade", "1");
		return ShopServices.answer("1", "Payment received. Your order " + order.getString("OrderId") + " is placed.");
	}

	/**
	 * AssignOrder on the orders of myorderDetlId (the text of a list, e.g. "[3, 5]"): isFlag "3"
	 * accepts, "0" assigns to subAdminId, "1" dispatches (with the photo), "2" cancels with Note.
	 * Either every order takes the step or none does.
	 */
	JSONObject assign(JSONObject req) throws JSONException {
		String flag = req.optString("isFlag", "");
		if (!flag.equals("3") && !flag.equals("0") && !flag.equals("1") && !flag.equals("2")) {
			return ShopServices.answer("0", "Unknown isFlag \"" + flag + "\".");
		}
		List<JSONObject> picked = new ArrayList<JSONObject>();
		Object ids = req.opt("myorderDetlId");
		for (String id : (ids == null ? "" : ids.toString()).replaceAll("[\\[\\]\"\\s]", "").split(",")) {
			if (id.isEmpty()) {
				continue;
			}
			JSONObject order = ShopServices.find(shop.data.getJSONArray("orders"), "MyorderDetlId", id);
			if (order == null) {
				return ShopServices.answer("0", "Order " + id + " not found.");
			}
			picked.add(order);
		}
		if (picked.isEmpty()) {
			return ShopServices.answer("0", "Please select at least one order.");
		}
		JSONObject staff = shop.user(req.optString("subAdminId", ""));
		if (flag.equals("0") && (staff == null || !staff.getString("userType").equals("SA"))) {
			return ShopServices.answer("0", "Please select a delivery person.");
		}
		for (JSONObject order : picked) {
			String shown = order.getString("OrderId");
			if (is(order, "IsCancel")) {
				return ShopServices.answer("0", "Order " + shown + " is cancelled.");
			}
			if (is(order, "IsDispached")) {
				return ShopServices.answer("0", "Order " + shown + " is already dispatched.");
			}
			if ((flag.equals("0") || flag.equals("1")) && !is(order, "IsAccept")) {
				return ShopServices.answer("0", "Order " + shown + " is not accepted yet.");
			}
		}
		for (JSONObject order : picked) {
			if (flag.equals("3")) {
				order.put("IsAccept", "1");
			} else if (flag.equals("0")) {
				order.put("IsAssigned", "1");
				order.put("SubAdminId", staff.getString("userId"));
			} else if (flag.equals("1")) {
				order.put("IsDispached", "1");
				order.put("dispatchDate", ShopServices.format(new Date(), DATE));
				order.put("dispatchImage", req.optString("image", ""));
				order.put("dispatchEmail", req.optString("Email", ""));
				// Dispatched without an assignment: whoever dispatched it delivers it
				if (order.getString("SubAdminId").isEmpty() && staff != null && isStaff(staff)) {
					order.put("SubAdminId", staff.getString("userId"));
				}
			} else {
				order.put("IsCancel", "1");
				order.put("Note", req.optString("Note", "").trim());
			}
		}
		String done = flag.equals("3") ? "accepted" : flag.equals("0") ? "assigned to " + staff.getString("name")
				: flag.equals("1") ? "dispatched" : "cancelled";
		String orders = picked.size() == 1 ? "The order has" : picked.size() + " orders have";
		return ShopServices.answer("1", orders + " been " + done + ".");
	}

	/** The orders a user sees: all for "A", those assigned to them for "SA", else their own. */
	private static boolean visible(JSONObject order, JSONObject user) throws JSONException {
		String type = user.getString("userType");
		String userId = user.getString("userId");
		if (type.equals("A")) {
			return true;
		}
		if (type.equals("SA")) {
			return is(order, "IsAssigned") && order.getString("SubAdminId").equals(userId);
		}
		return order.getString("userId").equals(userId);
	}

	private static boolean isStaff(JSONObject user) throws JSONException {
		return user.getString("userType").equals("A") || user.getString("userType").equals("SA");
	}

	private static boolean is(JSONObject order, String flag) throws JSONException {
		return order.getString(flag).equals("1");
	}

	/** MyorderList's refusal: status 3, its text under "Message". */
	private static JSONObject refused(String message) throws JSONException {
		JSONObject answer = new JSONObject();
		answer.put("status", "3");
		answer.put("Message", message);
		return answer;
	}
}
