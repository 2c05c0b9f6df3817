/*
 * Fills the home grid with one TextView tile per category, named from the list passed in. getView
 * sets each tile's click listener again on every call, so a recycled tile opens the category it
 * now shows. A tap animates the tile, puts a product list in content_frame in place of the current
 * fragment, and records the change on the back stack so that Back returns to the grid.
 */
package app.com.rakhinsweets.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.CategoryListModel;
import app.com.rakhinsweets.ui.ProductListFragment;
import app.com.rakhinsweets.utils.WebInterface;

import java.util.ArrayList;

/**
 * The home screen's category tiles; a tap opens the category's product list.
 */
public class GridViewMenuAdapter extends BaseAdapter {

	private final ArrayList<CategoryListModel> categories;
	private final Activity activity;
	private final LayoutInflater inflater;

	public GridViewMenuAdapter(Context context, ArrayList<CategoryListModel> categories,
			Activity activity) {
		this.categories = categories;
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public CategoryListModel getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The grid_menu_item layout's root must be a TextView for this cast to hold.
		TextView tile = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.grid_menu_item, parent, false));
		final CategoryListModel category = getItem(position);
		tile.setText(category.getCategoryName());
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebInterface.animationButton(v);
				// A category without subcategories opens its plain list, as the drawer does.
				Fragment fragment = category.getaChildCategoryModels().size() > 0
						? new ProductListFragment(category)
						: new ProductListFragment(category.getCategoryName(), category.getCategoryID());
				// replace swaps out whatever fragment holds content_frame, and addToBackStack lets
				// Back bring it back.
				activity.getFragmentManager().beginTransaction()
						.replace(R.id.content_frame, fragment).addToBackStack("tag").commit();
			}
		});
		return tile;
	}
}
