/*
 * Feeds an ExpandableListView from the category list: each category is a group, and its
 * getaChildCategoryModels list supplies the children. Counts and items are read from the list on
 * every call, and the constructor keeps a reference to the caller's list. Both kinds of row go
 * through row, which reuses the recycled TextView or inflates a stock Android layout, then sets
 * black text and the name.
 */
package app.com.rakhinsweets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.CategoryListModel;
import app.com.rakhinsweets.bean.ChildCategoryModel;

import java.util.ArrayList;

/**
 * The categories as groups, each with its subcategories as children, shown by name.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

	private final ArrayList<CategoryListModel> categories;
	private final LayoutInflater inflater;

	public ExpandableAdapter(ArrayList<CategoryListModel> categories, Context context) {
		this.categories = categories;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each category's child list must not be null; an empty list gives a group with no
		// children.
		return categories.get(groupPosition).getaChildCategoryModels().size();
	}

	@Override
	public CategoryListModel getGroup(int groupPosition) {
		return categories.get(groupPosition);
	}

	@Override
	public ChildCategoryModel getChild(int groupPosition, int childPosition) {
		return categories.get(groupPosition).getaChildCategoryModels().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, and hasStableIds is false, so the list view does not rely on
		// them staying the same when the data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		return row(android.R.layout.simple_expandable_list_item_1, convertView, parent,
				getGroup(groupPosition).getCategoryName());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// The four leading spaces indent each child under its group, because both rows use plain
		// single-text layouts.
		return row(android.R.layout.simple_list_item_1, convertView, parent,
				"    " + getChild(groupPosition, childPosition).getCategoryName());
	}

	private View row(int layout, View convertView, ViewGroup parent, String name) {
		// The cast holds because both stock layouts used here have a TextView as their root; a
		// recycled view is reused as it is.
		TextView row = (TextView) (convertView != null ? convertView
				: inflater.inflate(layout, parent, false));
		// The callers pass the application context, whose theme draws light text: the lists are white.
		row.setTextColor(inflater.getContext().getResources().getColor(R.color.black));
		row.setText(name);
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
