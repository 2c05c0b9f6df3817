/*
 * Shows a grid of products for one subcategory, looked up locally through Productbll. When built
 * from a CategoryListModel, it shows a horizontal strip of buttons, one for each child
 * subcategory, and loads the first child's products. When built from a subcategory name and id, it
 * hides the strip and loads that id directly. Clicking a strip button highlights it and reloads
 * the grid, or empties the grid when that subcategory has no products. The mode is chosen by
 * whether SubCategoryName is empty.
 */
package app.com.rakhinsweets.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.adapter.GridViewProductAdapter;
import app.com.rakhinsweets.bean.CategoryListModel;
import app.com.rakhinsweets.bean.ChildCategoryModel;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bll.Productbll;
import app.com.rakhinsweets.utils.WebInterface;

import java.util.ArrayList;

public class ProductListFragment extends Fragment {
	private HorizontalScrollView hs_Scroll_SubCategory;
	private LinearLayout ll_Scroll_SubCategory;
	private TextView tv_Category_Name;
	private Context mContext;
	GridViewProductAdapter gv_product_adapter;
	public GridView gv_activityProduct_list;
	/**
	 * Subcategory whose products fill the grid; in category mode onCreateView replaces it with the
	 * first child's id.
	 */
	String SubCategoryID = "0";
	String SubCategoryName = "";
	/**
	 * "0" until any strip button is clicked, then "1". generateUI applies the first-button
	 * highlight only while it is "0".
	 */
	String flag = "0";
	CategoryListModel categoryListModel;
	public ProductListFragment() {

	}

	public ProductListFragment(CategoryListModel categoryListModel) {
		this.categoryListModel = categoryListModel;
		Bundle args = new Bundle();
		args.putParcelable("categoryListModel", categoryListModel);
		setArguments(args);
	}

	public ProductListFragment(String SubCategoryName,String SubCategoryID) {

		this.SubCategoryID = SubCategoryID;
		this.SubCategoryName = SubCategoryName;
		Bundle args = new Bundle();
		args.putString("SubCategoryName", SubCategoryName);
		args.putString("SubCategoryID", SubCategoryID);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated through the empty constructor: the category or subcategory comes back from
		// the arguments.
		if (categoryListModel == null && getArguments() != null) {
			categoryListModel = getArguments().getParcelable("categoryListModel");
			// The defaults keep the current field values when the key is missing, as it is for a
			// fragment built from a category.
			SubCategoryName = getArguments().getString("SubCategoryName", SubCategoryName);
			SubCategoryID = getArguments().getString("SubCategoryID", SubCategoryID);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container,
				false);

		mContext = getActivity().getApplicationContext();
		setHasOptionsMenu(true);
		tv_Category_Name = (TextView) view.findViewById(R.id.tv_Category_Name);
		hs_Scroll_SubCategory = (HorizontalScrollView) view.findViewById(R.id.hs_Scroll_SubCategory);

		// Category mode needs categoryListModel to have at least one child category, because
		// get(0) is read below.
		if (SubCategoryName.equals("")){
			hs_Scroll_SubCategory.setVisibility(View.VISIBLE);
		ll_Scroll_SubCategory = (LinearLayout) view.findViewById(R.id.ll_Scroll_SubCategory);
		generateUI(categoryListModel.getaChildCategoryModels(), ll_Scroll_SubCategory);

		tv_Category_Name.setText(categoryListModel.getCategoryName());
		// Loading the first child's products matches the button that generateUI highlights at
		// index 0.
		SubCategoryID = categoryListModel.getaChildCategoryModels().get(0).getCategoryID();
	}
		else {
			hs_Scroll_SubCategory.setVisibility(View.GONE);
			tv_Category_Name.setText(SubCategoryName);
		}
		gv_activityProduct_list = (GridView) view.findViewById(R.id.gv_activityProduct_list);

		// The grid is filled once here; later subcategory clicks replace the adapter.
		gv_product_adapter = new GridViewProductAdapter(mContext, getProduct(SubCategoryID),getActivity(),"1");
		gv_activityProduct_list.setAdapter(gv_product_adapter);
		return view;
	}

	/**
	 * Creates a new Productbll for each call and returns its products for the given subcategory
	 * id.
	 */
	public ArrayList<ProductListModel> getProduct(String SubCategoryId){
		Productbll productbll = new Productbll(mContext);
		return productbll.ProductListBySubCategory(SubCategoryId);
	}

	/**
	 * Holds the views of one subcategory row while it is being built.
	 */
	private class SubCategory_Row {
		Button btn_SubCategoryName;
		LinearLayout ll_notes;
	}

	private void generateUI(ArrayList<ChildCategoryModel> childCategoryModels,final LinearLayout ll_activity) {

		// Clearing first means a second call rebuilds the strip instead of appending duplicate
		// rows.
		ll_activity.removeAllViews();
		if (childCategoryModels != null) {
			try {
				if (childCategoryModels.size() > 0) {
					int index = 0;
					Log.e("Category List size:", "" + categoryListModel.getaChildCategoryModels().size());
					// Loops over categoryListModel's children rather than the parameter. The only
					// call passes that same list.
					for (int i = 0; i < categoryListModel.getaChildCategoryModels().size(); i++) {
						SubCategory_Row order_row = new SubCategory_Row();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,
			                    LinearLayout.LayoutParams.WRAP_CONTENT);
			            View inflateView = LayoutInflater.from(mContext).inflate(R.layout.subcategory_row, null, true);
			            inflateView.setLayoutParams(params);

			            order_row.btn_SubCategoryName = (Button) inflateView.findViewById(R.id.btn_SubCategoryName);

			            if (flag.equals("0")){
							if (i == 0) {
								order_row.btn_SubCategoryName.setBackgroundColor(getResources().getColor(R.color.bottom_color1));
								order_row.btn_SubCategoryName.setTextColor(getResources().getColor(R.color.white));
							} else    {
								order_row.btn_SubCategoryName.setBackgroundColor(getResources().getColor(R.color.edit_image_box));
								order_row.btn_SubCategoryName.setTextColor(getResources().getColor(R.color.white));
							}
						}

			            order_row.btn_SubCategoryName.setText(childCategoryModels.get(i).getCategoryName());
			            // The button id is the row index. The click handler uses it both as the
			            // child position in ll_activity and as the index into the child category
			            // list, so rows must be added in this order and the layout must hold
			            // nothing else.
			            order_row.btn_SubCategoryName.setId(i);
			            order_row.btn_SubCategoryName.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								WebInterface.animationButton(view);
								flag="1";
								// Resets every row to the unselected colour before the clicked row
								// is highlighted, so exactly one button shows as selected. Each
								// row's root is taken as a LinearLayout whose first child is the
								// button.
								for(int i = 0; i<categoryListModel.getaChildCategoryModels().size(); i++){
									LinearLayout child  = (LinearLayout) ll_activity.getChildAt(i);
									Button btn1 = (Button) child.getChildAt(0);
									btn1.setBackgroundColor(getResources().getColor(R.color.edit_image_box));
									btn1.setTextColor(getResources().getColor(R.color.white));
								}
								Button btn  = (Button)((LinearLayout) ll_activity.getChildAt(view.getId())).getChildAt(0);

								btn.setBackgroundColor(getResources().getColor(R.color.bottom_color1));
								btn.setTextColor(getResources().getColor(R.color.white));

								// A subcategory with no products clears the grid by setting a null
								// adapter.
								if (getProduct(categoryListModel.getaChildCategoryModels().get(view.getId()).getCategoryID()).size()>0) {
									gv_product_adapter = new GridViewProductAdapter(mContext, getProduct(categoryListModel.getaChildCategoryModels().get(view.getId()).getCategoryID()), getActivity(), "1");
									gv_activityProduct_list.setAdapter(gv_product_adapter);
								}
								else gv_activityProduct_list.setAdapter(null);
							}
						});
			            ll_activity.addView(inflateView);
			            index++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
