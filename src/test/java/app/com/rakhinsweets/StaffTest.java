package app.com.rakhinsweets;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bean.RecipientBean;
import app.com.rakhinsweets.bean.SenderBean;
import app.com.rakhinsweets.process.GetUserOrderListProcess;
import app.com.rakhinsweets.process.GetUserRagistrationProcess;
import app.com.rakhinsweets.ui.AllOrderHistoryFragment;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.utils.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The store's staff at work on orders that customers placed through the app. */
public abstract class StaffTest extends ShopTest {

	protected static final String ADMIN = "admin@rakhinsweets.example";

	/**
	 * A new customer signs up through the app's registration and places a cash-on-delivery order
	 * through GetUserOrderListProcess, as PaymentFragment does, on their own phone: whoever is
	 * signed in here stays so. Returns the order as the server stored it.
	 */
	protected JSONObject placeOrder(String name) throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Const.PREF_FILE, 0);
		Map<String, ?> signedIn = new HashMap<String, Object>(prefs.getAll());
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		run(handler -> new GetUserRagistrationProcess(screen, name, "9825012345", name + "@mail.example", "pass",
				"phone", "1", "1", "1", handler, "C"));

		ProductListModel line = new ProductListModel();
		line.setProductID("101");
		line.setQuantity("2");
		line.setProductPrice("398");
		line.setKajuKatri("Select an option..");
		line.setKajuKatriMithai("Select an option..");
		ArrayList<ProductListModel> cart = new ArrayList<ProductListModel>();
		cart.add(line);
		SenderBean sender = new SenderBean();
		sender.FirstName = name;
		sender.LastName = "Shah";
		sender.Email = name + "@mail.example";
		RecipientBean recipient = new RecipientBean();
		recipient.FirstName = "Asha";
		recipient.LastName = "Shah";
		run(handler -> new GetUserOrderListProcess(screen, cart, sender, recipient, "398", "1", "", "398", "0", "",
				handler));

		SharedPreferences.Editor editor = prefs.edit().clear();
		for (Map.Entry<String, ?> value : signedIn.entrySet()) {
			editor.putString(value.getKey(), (String) value.getValue());
		}
		editor.commit();
		return lastOrder();
	}

	/** Signs in through LoginActivity and opens the screen it starts; returns its order list once loaded. */
	protected AllOrderHistoryFragment signIn(String email, String password) throws Exception {
		Intent next = logIn(email, password);
		assertScreen(HomeActivity.class, next);
		return orderList(open(HomeActivity.class, next));
	}

	/** The order list HomeActivity opens with, once its orders and delivery staff have loaded. */
	protected static AllOrderHistoryFragment orderList(final HomeActivity home) throws Exception {
		final AllOrderHistoryFragment[] list = new AllOrderHistoryFragment[1];
		waitUntil(() -> (list[0] = (AllOrderHistoryFragment) content(home)) != null
				&& ((Spinner) list[0].getView().findViewById(R.id.sp_Sub_Admin)).getCount() > 1);
		return list[0];
	}

	protected static LinearLayout rows(AllOrderHistoryFragment list) {
		return (LinearLayout) list.getView().findViewById(R.id.ll_orderHistoryList);
	}

	/** The customers' names on the order rows the list shows. */
	protected static List<String> shown(AllOrderHistoryFragment list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(list).getChildCount(); i++) {
			TextView name = (TextView) rows(list).getChildAt(i).findViewById(R.id.order_Username);
			if (rows(list).getChildAt(i).getVisibility() == View.VISIBLE && name.getVisibility() == View.VISIBLE) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	/** The row of the customer's order. */
	protected static View row(AllOrderHistoryFragment list, String name) {
		for (int i = 0; i < rows(list).getChildCount(); i++) {
			TextView text = (TextView) rows(list).getChildAt(i).findViewById(R.id.order_Username);
			if (text.getText().toString().equals(name)) {
				return rows(list).getChildAt(i);
			}
		}
		throw new AssertionError("no order of " + name);
	}
}
