/*
 * Robolectric tests of the cart: a guest adds products, sees their lines and deletes one, then
 * checkout sends the guest to sign in, while a signed-in customer goes on to billing.
 * addLatestProduct reaches each product from home's latest products grid and picks a kaju katri
 * option before adding it to the cart.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import app.com.rakhinsweets.ui.CartItemFragment;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.HomeFragment;
import app.com.rakhinsweets.ui.LogInFragment;
import app.com.rakhinsweets.ui.ViewCartFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShoppingTest {

	@Test
	public void theCartListsItsLinesDeletesThemAndSendsAGuestToSignIn() throws Exception {
		HomeActivity home = openAsGuest();
		bar(home, R.id.fl_viewCart).performClick();
		assertTrue(screen(home) instanceof CartItemFragment);
		home.findViewById(R.id.btn_proceedToCheckout).performClick();
		// With an empty cart, checkout shows this toast.
		assertEquals("Please add Items in Cart", ShadowToast.getTextOfLatestToast());

		// Product 7 with the first option and product 3 with the second, giving one line without
		// an option and one with it.
		addLatestProduct(home, 7, 0);
		addLatestProduct(home, 3, 1);
		ListView lines = (ListView) home.findViewById(R.id.list_cartitems);
		assertEquals(2, lines.getChildCount());
		assertEquals("2", text(bar(home, R.id.txt_cart_itemCount)));
		View plain = lines.getChildAt(0);
		assertEquals("Peacock Designer Rakhi with Roli Chawal", text(plain.findViewById(R.id.txt_row_productTitle)));
		assertEquals("Qty : 1", text(plain.findViewById(R.id.txt_row_quantity)));
		assertEquals("\u20B9 199 | $3", text(plain.findViewById(R.id.txt_row_productPrice)));
		// The option rows show only for what was picked: none for option 0, just the kaju katri
		// row for option 1.
		assertEquals("no option picked", View.GONE, plain.findViewById(R.id.txt_row_kajukatri).getVisibility());
		View withOption = lines.getChildAt(1);
		assertEquals("Kaju Katli 500 gm", text(withOption.findViewById(R.id.txt_row_productTitle)));
		assertEquals("Kaju Katri - 250 gm( Rs.175 )", text(withOption.findViewById(R.id.txt_row_kajukatri)));
		assertEquals(View.VISIBLE, withOption.findViewById(R.id.txt_row_kajukatri).getVisibility());
		assertEquals(View.GONE, withOption.findViewById(R.id.txt_row_kajukatrimithai).getVisibility());

		// Deleting the first line updates the list, the bar's count and the CartItems table
		// together.
		plain.findViewById(R.id.ll_row_delete).performClick();
		tick();
		assertEquals(1, lines.getChildCount());
		assertEquals("Kaju Katli 500 gm", text(lines.getChildAt(0).findViewById(R.id.txt_row_productTitle)));
		assertEquals("1", text(bar(home, R.id.txt_cart_itemCount)));
		assertEquals(1, count("CartItems"));

		home.findViewById(R.id.btn_proceedToCheckout).performClick();
		// Once the cart holds items, a guest is sent to sign in.
		assertTrue(screen(home) instanceof LogInFragment);
	}

	@Test
	public void aSignedInCustomerProceedsToTheBillingScreen() throws Exception {
		HomeActivity home = signUp();
		assertTrue("a customer starts on home", screen(home) instanceof HomeFragment);
		addLatestProduct(home, 7, 0);
		home.findViewById(R.id.btn_proceedToCheckout).performClick();
		// A signed-in customer reaches the billing screen instead.
		assertTrue(screen(home) instanceof ViewCartFragment);
	}

	/** From home, opens the latest product at index, picks that kaju katri option and adds it to the cart. */
	private static void addLatestProduct(HomeActivity home, int index, int option) throws Exception {
		bar(home, R.id.img_icon).performClick();
		tick();
		((GridView) home.findViewById(R.id.gv_activitylatestProduct_list)).getChildAt(index).performClick();
		tick();
		final Spinner katri = (Spinner) home.findViewById(R.id.sp_kajukatri);
		// The option spinner fills after the detail screen loads, so the test waits until the
		// wanted position exists.
		waitUntil(() -> katri.getAdapter().getCount() > option);
		katri.setSelection(option);
		tick();
		home.findViewById(R.id.btn_Add_to_cart_pDetail).performClick();
		tick();
	}
}
