/*
 * The main shell: it builds a category drawer from the local database and a custom action bar with
 * a drawer toggle, home icon and cart badge, and it swaps fragments into content_frame. onCreate
 * reads the saved user type once. That value decides the starting fragment, whether the drawer and
 * cart are usable, and which menu actions show. Drawer clicks, the action bar and the options menu
 * lead to displayView, categoryClick or a direct fragment replace, each of which pushes a
 * back-stack entry. onBackPressed pops those entries until one is left. The category list and cart
 * badge are static, so other screens can read or update them.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.adapter.ExpandableAdapter;
import app.com.rakhinsweets.bean.CategoryBean;
import app.com.rakhinsweets.bean.CategoryListModel;
import app.com.rakhinsweets.bean.ChildCategoryModel;
import app.com.rakhinsweets.bean.SubCategoryBean;
import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.bll.Categorybll;
import app.com.rakhinsweets.bll.SubCategorybll;
import app.com.rakhinsweets.process.NotificationReceiver;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.WebInterface;

import java.util.ArrayList;

public class HomeActivity extends FragmentActivity {

	private ExpandableListView exl_drawerlist;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;

	Context mContext;
	String title;
	/**
	 * Static so that SetItemCount can be called from elsewhere. It is set in onCreate, so
	 * SetItemCount depends on this activity having been created.
	 */
	public static TextView txt_cart_itemCount;

	public static InputMethodManager objInputMethodManager;

	/**
	 * Shared drawer data: loadData fills it, and it is handed to the drawer adapter and to
	 * HomeFragment.
	 */
	public static ArrayList<CategoryListModel> aCategoryListModel = null;

	/**
	 * Takes the count as text and parses it, so it must be a decimal integer string. "3" shows the
	 * badge with 3; "0" or a negative value hides it.
	 */
	public static void SetItemCount(String No_of_itemincart) {
		if (Integer.parseInt(No_of_itemincart) > 0) {
			txt_cart_itemCount.setVisibility(View.VISIBLE);
			txt_cart_itemCount.setText(No_of_itemincart);
		} else {
			txt_cart_itemCount.setVisibility(View.GONE);
		}
	}

	private int lastExpandPosition = -1;
	/**
	 * Static, so the last expanded group is remembered across instances of this activity; -1 means
	 * none yet.
	 */
	private static int lastExpandedGroupPosition = -1;
	
	String UserType ;

	/**
	 * The order of steps matters. The user type is read before anything that depends on it, and
	 * loadData must fill the list before the adapter is built on it. The first fragment is shown
	 * only on a fresh start; when savedInstanceState is not null, the fragment manager restores
	 * what was showing.
	 */
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mContext = getApplicationContext();
		
		// A new list is made each time because loadData only appends, and reusing the static list
		// would add the categories twice.
		aCategoryListModel = new ArrayList<CategoryListModel>();
		aCategoryListModel.clear();
		objInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Empty when nothing is saved, which counts as a logged-out user everywhere below.
		UserType = Pref.getValue(getApplicationContext(), Const.UserType, "");

		loadData();
		
		// Asks for the options menu to be built again now that UserType is known.
		invalidateOptionsMenu();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		exl_drawerlist = (ExpandableListView) findViewById(R.id.list_slidermenu);

		adapter = new ExpandableAdapter(aCategoryListModel, mContext);

		exl_drawerlist.setGroupIndicator(null);
		exl_drawerlist.setClickable(true);
		exl_drawerlist.setAdapter(adapter);

		// Keep only one group expanded at a time
		exl_drawerlist.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses the previously open group so only one stays expanded. With group 2
				// open, expanding group 5 collapses group 2 and records 5.
				if (groupPosition != lastExpandedGroupPosition) {
					exl_drawerlist.collapseGroup(lastExpandedGroupPosition);
				}
				lastExpandedGroupPosition = groupPosition;
			}
		});

		exl_drawerlist.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if (aCategoryListModel == null) {
				} else {
					// The child's category ID is passed both as the ID to log and as the ID handed
					// to the product list.
					categoryClick(
							aCategoryListModel.get(groupPosition)
									.getaChildCategoryModels()
									.get(childPosition).getCategoryID(),
							aCategoryListModel.get(groupPosition)
									.getaChildCategoryModels()
									.get(childPosition).getCategoryName(),
							aCategoryListModel.get(groupPosition)
									.getaChildCategoryModels()
									.get(childPosition).getCategoryID());

					mDrawerLayout.closeDrawers();
				}

				// Returning false leaves the click to the list's own handling.
				return false;
			}

		});
		
		exl_drawerlist.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				if (aCategoryListModel == null) {
				} else {
					// A group without children opens its products directly. A group with children
					// falls through, so the list expands it.
					if (aCategoryListModel.get(groupPosition)
							.getaChildCategoryModels().size() == 0) {

						categoryClick(
								aCategoryListModel.get(groupPosition)
										.getCategoryID(),
								aCategoryListModel.get(groupPosition)
										.getCategoryName(),
								aCategoryListModel.get(groupPosition)
										.getCategoryID());
						mDrawerLayout.closeDrawers();

					}
				}
				return false;
				
			}
		});

		/*** Start Custom Actionbar **/
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.logo);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = li.inflate(R.layout.view_actionbar, null);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		actionBar.setDisplayShowHomeEnabled(true);

		ActionBar.LayoutParams param = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(view, param);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// This local ToggleButton hides the mDrawerToggle field within onCreate, so the listeners
		// below act on the button, not on the field.
		ToggleButton mDrawerToggle = (ToggleButton) view
				.findViewById(R.id.mDrawerToggle);
		ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
		ImageView img_viewCart = (ImageView) view.findViewById(R.id.img_viewCart);
		FrameLayout fl_viewCart = (FrameLayout) view.findViewById(R.id.fl_viewCart);
		txt_cart_itemCount = (TextView) view.findViewById(R.id.txt_cart_itemCount);
		txt_cart_itemCount.setVisibility(View.GONE);

		CartItemsBll cartitemsbll = new CartItemsBll(HomeActivity.this);
		// The badge starts from the number of rows in the local cart.
		String NoOf_Itemsincart = String.valueOf(cartitemsbll.SelectCartItemProducts().size());
		
		SetItemCount(NoOf_Itemsincart);
		
		// Admin users get no drawer and no cart
		if (UserType.equals("A") || UserType.equals("SA")) {
			mDrawerToggle.setVisibility(View.GONE);
			fl_viewCart.setVisibility(View.GONE);
			// Locking the drawer closed also keeps it from being opened by a swipe.
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

		mDrawerToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebInterface.animationButton(v);
				hideKeybord();

				// The button's checked state after the tap decides whether the drawer opens or
				// closes.
				boolean on = ((ToggleButton) v).isChecked();

				if (on) {
					mDrawerLayout.openDrawer(exl_drawerlist);
				} else {
					mDrawerLayout.closeDrawer(exl_drawerlist);
				}

			}
		});
		// The toggle follows the drawer however it opens or closes.
		mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				mDrawerToggle.setChecked(true);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				mDrawerToggle.setChecked(false);
			}
		});

		img_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebInterface.animationButton(v);
				hideKeybord();
				// The home icon returns "A" and "SA" users to the all-orders list and everyone
				// else to the home fragment.
				if(UserType.equals("A") || UserType.equals("SA")){
					displayView(4);
				}else{
					displayView(0);
				}
			}

		});

		
		fl_viewCart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayView(3);
			}
		});

		// A starting fragment is shown only when the layout has the content frame.
		if (findViewById(R.id.content_frame) != null) {
			if (savedInstanceState != null) {

			} else {
				
				if(UserType.equals("A") || UserType.equals("SA")){
					displayView(4);
				}else{
					displayView(0);
				}
			}

		}

	}


	public ExpandableAdapter adapter;

	/**
	 * Maps a position to a fragment: 0 is home, 1 settings, 2 checkout, 3 cart, 4 all orders and 5
	 * the user's order history. Any other value creates nothing and only logs. Each replacement is
	 * added to the back stack under the same name and closes the drawer.
	 */
	private void displayView(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;
		switch (position) {

		case 0:
			fragment = new HomeFragment(aCategoryListModel);
			break;
		case 1:
			 fragment = new SettingFragment();
			break;

		case 2:
			 fragment = new CheckoutFragment();
			break;

		case 3:
			fragment = new CartItemFragment();
			break;
			
		case 4:
			fragment = new AllOrderHistoryFragment();
			break;
	
		case 5:
			fragment = new UserOrderHistoryFragment();
			break;
			
		default:
			break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			// Even the first fragment goes on the back stack, which is why onBackPressed treats
			// one entry as the bottom screen.
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment)
					.addToBackStack("tag").commit();

			mDrawerLayout.closeDrawer(exl_drawerlist);
		} else {
			// error in creating fragment
			Log.print("MainActivity", "Error in creating fragment");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// "C" gets every account action, "A" and "SA" get only logout, and any other value gets
		// only login. Returning true shows the menu.
		getMenuInflater().inflate(R.menu.main, menu);
		
		MenuItem action_login = menu.findItem(R.id.action_login);
		MenuItem action_loginOut = menu.findItem(R.id.action_logout);
		MenuItem action_couponCode = menu.findItem(R.id.action_couponcode);
		MenuItem action_OrderHistory = menu.findItem(R.id.action_orderhistory);
		MenuItem action_settings = menu.findItem(R.id.action_settings);
		MenuItem action_OrderTracking = menu.findItem(R.id.action_Ordertracking);
		
		if (UserType.equals("C") || UserType.equals("A") || UserType.equals("SA")) {
			action_login.setVisible(false);
			action_loginOut.setVisible(true);
			
			if(UserType.equals("C")){
				action_couponCode.setVisible(true);
				action_OrderHistory.setVisible(true);
				action_settings.setVisible(true);
				action_OrderTracking.setVisible(true);
			}else{
				action_settings.setVisible(false);
				action_couponCode.setVisible(false);
				action_OrderHistory.setVisible(false);
				action_OrderTracking.setVisible(false);
			}
			
		} else {
			action_login.setVisible(true);
			action_loginOut.setVisible(false);
			action_couponCode.setVisible(false);
			action_OrderHistory.setVisible(false);
			action_settings.setVisible(false);
		}
		
		return true;

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handled items return true; anything else is left to the default handling.
		boolean ischeck = true;

		switch (item.getItemId()) {
	
			case R.id.action_settings:
				displayView(1);
				break;
						
			case R.id.action_orderhistory:
				displayView(5);
				break;
			
			case R.id.action_Ordertracking:
				// Order tracking and coupon codes are swapped in directly rather than through
				// displayView, so the drawer is not closed for them.
				Fragment Ordertracking_fragment = new UserOrderTrackingFragment();
				FragmentManager fragmentManager1 = getFragmentManager();
				FragmentTransaction ft1 = fragmentManager1.beginTransaction();
				ft1.replace(R.id.content_frame, Ordertracking_fragment).addToBackStack("tag").commit();
				
				break;
			
			case R.id.action_couponcode:
				Fragment coupanCode_fragment = new CoupanCodeFragment();
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.content_frame, coupanCode_fragment).addToBackStack("tag").commit();
				break;

			case R.id.action_login:
				// The login screen opens on top with a slide transition; this activity is not
				// finished.
				Intent intent = new Intent(this, Main_screenActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
				
			// Opens the login screen, then deletes ordered cart items, clears every saved
			// preference and stops the order list's refresh, which the order list starts again.
			// This activity is not finished here.
			case R.id.action_logout:
				Intent intent1 = new Intent(this, Main_screenActivity.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				CartItemsBll bll = new CartItemsBll(mContext);
				bll.DeleteOrderedCartItem();
				Pref.setClear(mContext);
				stopService(new Intent(this, NotificationReceiver.class));
				
				break;

			default:
				ischeck = super.onOptionsItemSelected(item);
				break;
		}

		return ischeck;

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds one drawer group per stored category, each holding its subcategories as children, and
	 * appends the groups to aCategoryListModel in the order Select returns them. It appends
	 * without clearing, so the list must be fresh or empty before the call. A category with no
	 * subcategories gets an empty child list, and the group-click listener treats such a group as
	 * a direct link to its products.
	 */
	public void loadData() {
		Categorybll bllcategory = new Categorybll(mContext);
		CategoryListModel mCategoryListModel = null;
		ArrayList<ChildCategoryModel> aChildCategoryModels = null;
		for (CategoryBean bean : bllcategory.Select()) {

			aChildCategoryModels = new ArrayList<ChildCategoryModel>();
			aChildCategoryModels.clear();
			mCategoryListModel = new CategoryListModel();
			mCategoryListModel.setCategoryName(bean.CategoryName);
			mCategoryListModel.setCategoryID(bean.CategoryID);

			SubCategorybll bllsubcategory = new SubCategorybll(mContext);

			for (SubCategoryBean subbean : bllsubcategory.Select(mCategoryListModel
					.getCategoryID())) {

				ChildCategoryModel mChildCategoryModel = new ChildCategoryModel();
				mChildCategoryModel.setCategoryID(subbean.SubCategoryid);
				mChildCategoryModel.setCategoryName(subbean.SubCategoryName);
				aChildCategoryModels.add(mChildCategoryModel);

			}

			mCategoryListModel.setaChildCategoryModels(aChildCategoryModels);
			aCategoryListModel.add(mCategoryListModel);

		}

	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */

	private void categoryClick(String CatId, String SubCatName,
			String SubCatId) {
		Log.print("Category Id " + CatId);
		Log.print("Sub Category Name " + SubCatName);

		// CatId is only logged; ProductListFragment receives only the name and SubCatId.
		Fragment fragment = new ProductListFragment(SubCatName, SubCatId);

		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).addToBackStack("tag")
				.commit();

	}


	public void hideKeybord() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@SuppressLint("NewApi") @Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		// Suppose home and then cart are shown: that gives two entries, so back pops to home. With
		// one entry left, back closes the activity instead of popping the last fragment.
		if (getFragmentManager().getBackStackEntryCount() <= 1) {
			finish();
		} else {
			fm.popBackStack();
		}
	}
}
