/*
 * Tests navigation from the home screen for guests and admins. A guest sees banner pages that turn
 * on their own, a category grid, a latest-products strip, a drawer with expandable categories, and
 * an all-categories screen. Each of these opens a product list or product details. An admin starts
 * on the order list, with the drawer locked and the drawer toggle and cart hidden. Some tests
 * replace the shop's product reply, poll with tick and sleep to let banner timers run, or recreate
 * the activity on each screen. Pending work is run with tick and drawer motion with settle, both
 * inherited from ShoppingTest.
 */
package app.com.rakhinsweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.rakhinsweets.ui.AllCategoryFragment;
import app.com.rakhinsweets.ui.AllOrderHistoryFragment;
import app.com.rakhinsweets.ui.CartItemFragment;
import app.com.rakhinsweets.ui.HomeActivity;
import app.com.rakhinsweets.ui.HomeFragment;
import app.com.rakhinsweets.ui.Main_screenActivity;
import app.com.rakhinsweets.ui.ProductDetailsFragment;
import app.com.rakhinsweets.ui.ProductListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends ShoppingTest {

	@Test
	public void homeShowsBannersCategoriesAndLatestProductsAndOpensTheirScreens() throws Exception {
		HomeActivity home = openAsGuest();
		assertTrue(screen(home) instanceof HomeFragment);

		final ViewPager banners = (ViewPager) home.findViewById(R.id.vp_home_banner);
		assertEquals(2, banners.getAdapter().getCount());
		final ImageView banner = (ImageView) banners.getChildAt(0);
		waitUntil(() -> banner.getDrawable() instanceof BitmapDrawable);
		// The banner image loads after the page appears, so the test waits until it holds a
		// bitmap, whose width of 120 comes from the shop's image.
		assertEquals(120, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
		waitUntil(() -> banners.getCurrentItem() == 1);
		assertEquals("the banners advance by themselves", 1, banners.getCurrentItem());

		GridView categories = (GridView) home.findViewById(R.id.gv_home_menu);
		assertEquals(3, categories.getChildCount());
		assertEquals("Rakhi", text(categories.getChildAt(0)));
		categories.getChildAt(0).performClick();
		// Rakhi has subcategories, so its list shows the subcategory strip. The third category,
		// Rakhi Gift Hampers, has none, so the strip is hidden.
		assertTrue(screen(home) instanceof ProductListFragment);
		assertEquals(View.VISIBLE, home.findViewById(R.id.hs_Scroll_SubCategory).getVisibility());
		home.onBackPressed();
		tick();
		((GridView) home.findViewById(R.id.gv_home_menu)).getChildAt(2).performClick();
		tick();
		assertEquals("Rakhi Gift Hampers", text(home.findViewById(R.id.tv_Category_Name)));
		assertEquals(View.GONE, home.findViewById(R.id.hs_Scroll_SubCategory).getVisibility());

		home.onBackPressed();
		tick();
		home.findViewById(R.id.btn_home_viewAll).performClick();
		assertTrue(screen(home) instanceof AllCategoryFragment);
		// The logo in the bar leads back home.
		bar(home, R.id.img_icon).performClick();
		assertTrue(screen(home) instanceof HomeFragment);

		GridView latest = (GridView) home.findViewById(R.id.gv_activitylatestProduct_list);
		assertEquals(8, latest.getAdapter().getCount());
		// Every one of the 8 products gets a view, not just the ones on screen.
		assertEquals("the strip lays out every product", 8, latest.getChildCount());
		assertEquals("the newest product comes first", "Rakhi with Kaju Katli Gift Hamper",
				text(latest.getChildAt(0).findViewById(R.id.txt_product_title)));
		latest.getChildAt(6).performClick();
		assertTrue(screen(home) instanceof ProductDetailsFragment);
		assertEquals("Kundan Pearl Rakhi Set of 2", text(home.findViewById(R.id.tv_Product_name)));

		bar(home, R.id.fl_viewCart).performClick();
		assertTrue(screen(home) instanceof CartItemFragment);
	}

	@Test
	public void anAdminStartsOnTheOrderListWithoutDrawerOrCart() throws Exception {
		// Loads the catalogue before the admin signs in.
		syncCatalogue();
		HomeActivity home = open(HomeActivity.class, logIn("admin@rakhinsweets.example", "admin@123"));

		assertTrue(screen(home) instanceof AllOrderHistoryFragment);
		assertEquals(View.GONE, bar(home, R.id.mDrawerToggle).getVisibility());
		assertEquals(View.GONE, bar(home, R.id.fl_viewCart).getVisibility());
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		// The drawer is locked closed for admins, and the logo keeps them on the order list.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(home.findViewById(R.id.list_slidermenu)));
		bar(home, R.id.img_icon).performClick();
		assertTrue(screen(home) instanceof AllOrderHistoryFragment);
	}

	@Test
	public void theDrawerOpensOneCategoryAtATimeAndOpensProductLists() throws Exception {
		HomeActivity home = openAsGuest();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.list_slidermenu);
		bar(home, R.id.mDrawerToggle).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(menu));
		assertEquals("Rakhi", text(menu.getChildAt(0)));
		assertEquals("legible on the white drawer", home.getResources().getColor(R.color.black),
				((TextView) menu.getChildAt(0)).getCurrentTextColor());

		// Positions are flat rows, including those of expanded children. The last argument is the
		// id given to the click listener. Expanding the second group collapses the first.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		assertTrue(menu.isGroupExpanded(0));
		menu.performItemClick(menu.getChildAt(4), 4, 1);
		assertTrue(menu.isGroupExpanded(1));
		assertFalse("one group open at a time", menu.isGroupExpanded(0));
		tick();
		// Subcategory rows are indented with four spaces, and tapping one opens its list with only
		// the plain name as title.
		assertEquals("    Bengali Sweets", text(menu.getChildAt(3)));
		menu.performItemClick(menu.getChildAt(3), 3, 1);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(menu));
		assertTrue(screen(home) instanceof ProductListFragment);
		assertEquals("Bengali Sweets", text(home.findViewById(R.id.tv_Category_Name)));
		assertEquals(View.GONE, home.findViewById(R.id.hs_Scroll_SubCategory).getVisibility());
		assertEquals(1, ((GridView) home.findViewById(R.id.gv_activityProduct_list)).getAdapter().getCount());

		drawer.openDrawer(menu);
		settle(drawer);
		// A group with no subcategories opens its product list directly and closes the drawer.
		menu.performItemClick(menu.getChildAt(4), 4, 2);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(menu));
		assertEquals("Rakhi Gift Hampers", text(screen(home).getView().findViewById(R.id.tv_Category_Name)));
	}

	@Test
	public void allCategoriesOpenProductListsAsTheDrawerDoes() throws Exception {
		HomeActivity home = openAsGuest();
		home.findViewById(R.id.btn_home_viewAll).performClick();
		tick();
		assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_allcategory_banner)).getAdapter().getCount());
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.exl_allcategory_list);
		// Three category groups. Opening Rakhi puts Kids Rakhi at row 2, and Kids Rakhi opens a
		// list of 2 products.
		assertEquals(3, list.getChildCount());

		list.performItemClick(list.getChildAt(0), 0, 0);
		tick();
		assertEquals("    Kids Rakhi", text(list.getChildAt(2)));
		list.performItemClick(list.getChildAt(2), 2, 1);
		assertTrue(screen(home) instanceof ProductListFragment);
		assertEquals("Kids Rakhi", text(home.findViewById(R.id.tv_Category_Name)));
		assertEquals(2, ((GridView) home.findViewById(R.id.gv_activityProduct_list)).getAdapter().getCount());

		home.onBackPressed();
		tick();
		list = (ExpandableListView) home.findViewById(R.id.exl_allcategory_list);
		// Rows are looked up again after going back, because the list was rebuilt. Its last row is
		// the childless group.
		list.performItemClick(list.getChildAt(list.getChildCount() - 1), list.getChildCount() - 1, 2);
		tick();
		assertEquals("Rakhi Gift Hampers", text(home.findViewById(R.id.tv_Category_Name)));
	}

	@Test
	public void allCategoryBannersTurnBackToTheFirstAfterTheLast() throws Exception {
		HomeActivity home = openAsGuest();
		home.findViewById(R.id.btn_home_viewAll).performClick();
		tick();
		final ViewPager banners = (ViewPager) home.findViewById(R.id.vp_allcategory_banner);
		waitUntil(() -> banners.getCurrentItem() == 1);
		assertEquals(1, banners.getCurrentItem());
		// The next turn comes 3 s later.
		for (int i = 0; i < 40 && banners.getCurrentItem() != 0; i++) {
			tick();
			Thread.sleep(100);
		}
		assertEquals("the turn after the last banner shows the first", 0, banners.getCurrentItem());
	}

	@Test
	public void theLatestStripShowsAnOddNumberOfProductsSideBySide() throws Exception {
		JSONArray products = shop.data().getJSONArray("products");
		JSONArray three = new JSONArray();
		// Copies three products in the reply's format, with ProductPrice as a JSON string and Flag
		// "0", and serves them as the whole catalogue.
		for (int i = 0; i < 3; i++) {
			JSONObject product = new JSONObject(products.getJSONObject(i).toString());
			product.put("ProductPrice", product.getJSONArray("ProductPrice").toString()).put("Flag", "0");
			three.put(product);
		}
		shop.setReply("GetAllProduct", new JSONObject().put("status", "1").put("message", "Success")
				.put("updatedDate", "2024-07-01 10:00:00").put("productTbl", three).toString());
		HomeActivity home = openAsGuest();
		tick();
		GridView latest = (GridView) home.findViewById(R.id.gv_activitylatestProduct_list);
		assertEquals(3, latest.getAdapter().getCount());
		// With three products, the strip uses three columns so they sit in one row.
		assertEquals("one row holds every product", 3, latest.getNumColumns());
	}

	@Test
	public void theBannersStopOnceTheirScreenIsLeft() throws Exception {
		HomeActivity home = openAsGuest();
		ViewPager homeBanners = (ViewPager) home.findViewById(R.id.vp_home_banner);
		home.findViewById(R.id.btn_home_viewAll).performClick();
		tick();
		ViewPager allBanners = (ViewPager) home.findViewById(R.id.vp_allcategory_banner);
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.exl_allcategory_list);
		// Leaves the all-categories screen for a product list, so neither banner screen is
		// showing.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertTrue(screen(home) instanceof ProductListFragment);

		// Past the second turn of both banners' timers (at 4 s, then every 3 s), which shows banner 1.
		for (int i = 0; i < 80; i++) {
			tick();
			Thread.sleep(100);
		}
		assertEquals(0, homeBanners.getCurrentItem());
		assertEquals(0, allBanners.getCurrentItem());
	}

	@Test
	public void eachScreenComesBackWithItsContentWhenTheActivityIsRecreated() throws Exception {
		// The home screen is started from the intent sent by the main screen's guest button, so it
		// opens as a guest.
		Main_screenActivity main = open(Main_screenActivity.class, syncCatalogue());
		main.findViewById(R.id.btn_guestuser).performClick();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, nextScreen(main)).setup();

		HomeActivity home = recreate(controller);
		assertTrue(screen(home) instanceof HomeFragment);
		assertEquals("Rakhi", text(((GridView) home.findViewById(R.id.gv_home_menu)).getChildAt(0)));

		home.findViewById(R.id.btn_home_viewAll).performClick();
		home = recreate(controller);
		assertTrue(screen(home) instanceof AllCategoryFragment);
		assertEquals(3, ((ExpandableListView) home.findViewById(R.id.exl_allcategory_list)).getChildCount());

		home.onBackPressed();
		tick();
		((GridView) home.findViewById(R.id.gv_home_menu)).getChildAt(0).performClick();
		home = recreate(controller);
		assertTrue(screen(home) instanceof ProductListFragment);
		assertEquals("Rakhi", text(home.findViewById(R.id.tv_Category_Name)));
		// The three subcategories of Rakhi fill the strip.
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_Scroll_SubCategory)).getChildCount());

		((GridView) home.findViewById(R.id.gv_activityProduct_list)).getChildAt(0).performClick();
		home = recreate(controller);
		assertTrue(screen(home) instanceof ProductDetailsFragment);
		// The first product in the Rakhi list opens this product's details.
		assertEquals("Peacock Designer Rakhi with Roli Chawal", text(home.findViewById(R.id.tv_Product_name)));
	}

	/** Recreates the home screen, as a rotation does, once the last step has run. */
	private static HomeActivity recreate(ActivityController<HomeActivity> controller) {
		// Runs pending tasks so that the last click's screen change is in place before recreation.
		tick();
		return controller.recreate().get();
	}
}
