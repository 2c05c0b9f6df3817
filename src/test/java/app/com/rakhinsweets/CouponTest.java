/*
 * Checks the coupon menu item on the home screen. A signed-up customer sees it and opens a list of
 * coupon rows, each showing code, title, discount and description. A guest gets the item hidden.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import app.com.rakhinsweets.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class CouponTest extends ShoppingTest {

	@Test
	public void aCustomerSeesTheirCouponsFromTheMenu() throws Exception {
		HomeActivity home = signUp();
		assertTrue(menu(home).findItem(R.id.action_couponcode).isVisible());
		shadowOf(home).clickMenuItem(R.id.action_couponcode);
		// Coupons arrive after the tap, so the test runs pending tasks and waits for rows.
		tick();
		final LinearLayout coupons = (LinearLayout) home.findViewById(R.id.ll_coupancode);
		waitUntil(() -> coupons.getChildCount() > 0);

		assertEquals(2, coupons.getChildCount());
		assertEquals("RAKHI50", text(coupons.getChildAt(0).findViewById(R.id.txt_coupanCode)));
		assertEquals("Rakhi Special", text(coupons.getChildAt(0).findViewById(R.id.txt_coupanTitle)));
		// An amount coupon shows "Amount :" and a percent coupon shows "Discount :" with a percent
		// sign.
		assertEquals("Amount :50", text(coupons.getChildAt(0).findViewById(R.id.txt_coupanDescount)));
		assertEquals("SWEET10", text(coupons.getChildAt(1).findViewById(R.id.txt_coupanCode)));
		assertEquals("Discount :10%", text(coupons.getChildAt(1).findViewById(R.id.txt_coupanDescount)));
		assertEquals("10% off your order.", text(coupons.getChildAt(1).findViewById(R.id.txt_coupanDescription)));
		// The "no coupons" text is hidden once coupons are listed.
		assertEquals(View.GONE, home.findViewById(R.id.txt_couponAvailable).getVisibility());
	}

	@Test
	public void aGuestHasNoCouponsInTheMenu() throws Exception {
		HomeActivity home = openAsGuest();
		assertFalse(menu(home).findItem(R.id.action_couponcode).isVisible());
	}

	/** The options menu as the screen builds it. */
	private static Menu menu(HomeActivity home) {
		// Builds a fresh menu and runs the activity's onCreateOptionsMenu on it, so visibility
		// reflects how the user signed in.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		return menu;
	}
}
