/*
 * Exercises the shopping screens as a guest: a category's subcategory strip and product grid, then
 * a product's detail. The detail has two option spinners, quantity buttons, running totals, a
 * delivery date picker and Add to cart, which merges a repeat of the same product and options into
 * one cart line. Two more tests open the detail offline and with emptied shop replies.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.process.GetProductDetailsProcess;
import app.com.rakhinsweets.process.GetUserAddFavorateProcess;
import app.com.rakhinsweets.process.GetUserFavorateListProcess;
import app.com.rakhinsweets.ui.CartItemFragment;
import app.com.rakhinsweets.ui.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProductTest extends ShoppingTest {

	@Test
	public void aCategoryListShowsTheProductsOfTheChosenSubcategory() throws Exception {
		HomeActivity home = openAsGuest();
		((GridView) home.findViewById(R.id.gv_home_menu)).getChildAt(0).performClick();
		tick();
		assertEquals("Rakhi", text(home.findViewById(R.id.tv_Category_Name)));
		LinearLayout strip = (LinearLayout) home.findViewById(R.id.ll_Scroll_SubCategory);
		GridView products = (GridView) home.findViewById(R.id.gv_activityProduct_list);
		// The highlight colour of the chosen subcategory button, with the next line giving the
		// colour of the rest.
		int chosen = home.getResources().getColor(R.color.bottom_color1);
		int other = home.getResources().getColor(R.color.edit_image_box);
		// Three subcategories. The first is chosen on opening, and its products fill the grid.
		assertEquals(3, strip.getChildCount());
		assertEquals("Designer Rakhi", text(button(strip, 0)));
		assertEquals(chosen, colour(button(strip, 0)));
		assertEquals(other, colour(button(strip, 1)));
		assertEquals("Peacock Designer Rakhi with Roli Chawal", text(products.getChildAt(0).findViewById(R.id.txt_product_title)));

		// Choosing another subcategory moves the highlight and replaces the grid's products.
		button(strip, 1).performClick();
		tick();
		assertEquals(other, colour(button(strip, 0)));
		assertEquals(chosen, colour(button(strip, 1)));
		assertEquals(2, products.getChildCount());
		assertEquals("Chhota Bheem Kids Rakhi", text(products.getChildAt(0).findViewById(R.id.txt_product_title)));
		// Prices show rupees and dollars side by side.
		assertEquals("\u20B9120 | $2", text(products.getChildAt(0).findViewById(R.id.txt_product_price)));

		button(strip, 2).performClick();
		tick();
		assertEquals("Rakhi Thali", text(button(strip, 2)));
		// An empty subcategory clears the grid rather than keeping the previous products.
		assertEquals("a subcategory without products shows none", 0, products.getChildCount());
	}

	@Test
	public void detailsComputeTheTotalsAndAddTheLineToTheCart() throws Exception {
		HomeActivity home = openAsGuest();
		((GridView) home.findViewById(R.id.gv_home_menu)).getChildAt(1).performClick();
		tick();
		((GridView) home.findViewById(R.id.gv_activityProduct_list)).getChildAt(0).performClick();
		tick();
		final Spinner katri = (Spinner) home.findViewById(R.id.sp_kajukatri);
		final Spinner mithai = (Spinner) home.findViewById(R.id.sp_kajukatrimithai);
		// The options fetched replace the placeholder that each spinner starts with.
		waitUntil(() -> katri.getAdapter().getCount() > 1 && mithai.getAdapter().getCount() > 1);
		// Product 105, the first product of the second category.
		assertEquals("Kaju Katli 500 gm", text(home.findViewById(R.id.tv_Product_name)));
		assertEquals("\u20B9499", text(home.findViewById(R.id.tv_Price_in_Rupees)));
		assertEquals("$7", text(home.findViewById(R.id.tv_Price_in_Dollar)));
		WebView description = (WebView) home.findViewById(R.id.tv_description);
		// The description is loaded as HTML into a WebView.
		assertEquals("<p>Classic cashew fudge with silver varak.</p>", shadowOf(description).getLastLoadDataWithBaseURL().data);
		final ImageView image = (ImageView) home.findViewById(R.id.iv_Product_detail_item_image);
		// The image loads in the background, so the test waits for the bitmap.
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);

		// Each spinner holds the placeholder plus two options.
		assertEquals(3, katri.getAdapter().getCount());
		assertEquals("Select an option..", katri.getAdapter().getItem(0));
		assertEquals("Kaju Katri - 250 gm( Rs.175 )", katri.getAdapter().getItem(1));
		assertEquals("Select an option..", mithai.getAdapter().getItem(0));
		assertEquals("Kaju Katri Mithai - 500 gm( Rs.290 )", mithai.getAdapter().getItem(2));

		home.findViewById(R.id.btn_Decrease).performClick();
		home.findViewById(R.id.btn_Decrease).performClick();
		// From the starting value, two decreases stop at 0.
		assertEquals("never below 0", "0", text(home.findViewById(R.id.edit_Quantity)));
		home.findViewById(R.id.btn_Increase).performClick();
		home.findViewById(R.id.btn_Increase).performClick();
		katri.setSelection(1);
		mithai.setSelection(2);
		tick();
		// Two increases from 0 give 2.
		assertEquals("2", text(home.findViewById(R.id.edit_Quantity)));
		// The options cost 175 + 290 = 465 per unit, times quantity 2 = 930.
		assertEquals("\u20B9 930", text(home.findViewById(R.id.tv_Optiontotal)));
		// The grand total is 499 × 2 + 930 = 998 + 930 = 1928.
		assertEquals("\u20B9 1928", text(home.findViewById(R.id.tv_Grandtotal)));

		// The framework's clock, which the picker reads just after the app has read the time, is
		// set to the clock the app's code reads.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
		// The picker opens on tomorrow and refuses earlier dates.
		home.findViewById(R.id.edit_Delivery_date).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = dialog.getDatePicker();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
		assertEquals(tomorrow.get(Calendar.MONTH), picker.getMonth());
		assertTrue("no date before tomorrow", picker.getMinDate() > System.currentTimeMillis());
		// Confirming writes the date into the field as dd/MM/yyyy.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tick();
		String date = new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime());
		assertEquals(date, text(home.findViewById(R.id.edit_Delivery_date)));

		// Add to cart stores the line and moves to the cart screen.
		home.findViewById(R.id.btn_Add_to_cart_pDetail).performClick();
		assertTrue(screen(home) instanceof CartItemFragment);
		ArrayList<ProductListModel> cart = new CartItemsBll(home).SelectCartItemProducts();
		assertEquals(1, cart.size());
		// The line keeps the detail's product id, quantity, date and both option texts.
		assertEquals("105", cart.get(0).getProductID());
		assertEquals("2", cart.get(0).getQuantity());
		assertEquals(date, cart.get(0).getDeliveryDate());
		assertEquals("Kaju Katri - 250 gm( Rs.175 )", cart.get(0).getKajuKatri());
		assertEquals("Kaju Katri Mithai - 500 gm( Rs.290 )", cart.get(0).getKajuKatriMithai());

		// Going back rebuilds the detail, which fetches its options again, so they are chosen once
		// more.
		home.onBackPressed();
		tick();
		final Spinner katriAgain = (Spinner) home.findViewById(R.id.sp_kajukatri);
		final Spinner mithaiAgain = (Spinner) home.findViewById(R.id.sp_kajukatrimithai);
		waitUntil(() -> katriAgain.getAdapter().getCount() > 1 && mithaiAgain.getAdapter().getCount() > 1);
		katriAgain.setSelection(1);
		mithaiAgain.setSelection(2);
		tick();
		// The quantity field still holds 2 after coming back.
		assertEquals("2", text(home.findViewById(R.id.edit_Quantity)));
		home.findViewById(R.id.btn_Add_to_cart_pDetail).performClick();
		tick();
		cart = new CartItemsBll(home).SelectCartItemProducts();
		assertEquals("the same product and options add to the line", 1, cart.size());
		// The same product and options add to the existing line: quantity 2 + 2 = 4.
		assertEquals("4", cart.get(0).getQuantity());
		// The badge counts lines, not units: one line even at quantity 4.
		assertEquals("1", text(bar(home, R.id.txt_cart_itemCount)));
	}

	@Test
	public void offlineDetailsWithAClearedQuantityCountAndAddTheLineToTheCart() throws Exception {
		HomeActivity home = openAsGuest();
		((GridView) home.findViewById(R.id.gv_home_menu)).getChildAt(1).performClick();
		tick();
		// No active network before the product opens, so the detail gets no option replies.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((GridView) home.findViewById(R.id.gv_activityProduct_list)).getChildAt(0).performClick();
		tick();

		// An empty quantity counts as 0 when increased.
		type(home.findViewById(R.id.edit_Quantity), "");
		home.findViewById(R.id.btn_Increase).performClick();
		assertEquals("1", text(home.findViewById(R.id.edit_Quantity)));
		// With no options chosen, the total is just 1 × 499.
		assertEquals("\u20B9 499", text(home.findViewById(R.id.tv_Grandtotal)));

		home.findViewById(R.id.btn_Add_to_cart_pDetail).performClick();
		assertTrue(screen(home) instanceof CartItemFragment);
		ArrayList<ProductListModel> cart = new CartItemsBll(home).SelectCartItemProducts();
		assertEquals(1, cart.size());
		assertEquals("1", cart.get(0).getQuantity());
		// The placeholder text is stored as the option.
		assertEquals("Select an option..", cart.get(0).getKajuKatri());
		assertEquals("Select an option..", cart.get(0).getKajuKatriMithai());
	}

	@Test
	public void aFailedReplyLeavesTheOptionsAtTheirPlaceholderAndFailsTheFavourites() throws Exception {
		HomeActivity home = openAsGuest();
		// Empty replies for the options method and for both favourites methods.
		for (String method : new String[] { "GetAdditionalSweetsForRakhi", "Addfavorite", "MyFavouriteList" }) {
			shop.setReply(method, "");
		}
		((GridView) home.findViewById(R.id.gv_home_menu)).getChildAt(1).performClick();
		tick();
		((GridView) home.findViewById(R.id.gv_activityProduct_list)).getChildAt(0).performClick();
		tick();
		final Spinner katri = (Spinner) home.findViewById(R.id.sp_kajukatri);
		final Spinner mithai = (Spinner) home.findViewById(R.id.sp_kajukatrimithai);
		// The options never arrive, so only the placeholder remains.
		assertEquals(1, katri.getAdapter().getCount());
		assertEquals("Select an option..", mithai.getSelectedItem());

		// failure drives each process through the handler it supplies. The two favourites
		// processes meet the emptied Addfavorite and MyFavouriteList replies.
		failure(handler -> new GetProductDetailsProcess(home, home, handler));
		failure(handler -> new GetUserAddFavorateProcess(home, "105", "1", "Diwali", handler));
		failure(handler -> new GetUserFavorateListProcess(home, handler));
	}

	private static Button button(LinearLayout strip, int index) {
		// Each strip child is a layout whose first child is the button.
		return (Button) ((LinearLayout) strip.getChildAt(index)).getChildAt(0);
	}

	private static int colour(View view) {
		// Throws ClassCastException if the background is not a plain colour.
		return ((ColorDrawable) view.getBackground()).getColor();
	}
}
