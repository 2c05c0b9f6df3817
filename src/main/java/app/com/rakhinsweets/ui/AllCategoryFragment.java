/*
 * Shows the categories in an expandable list that keeps one group open at a time, above an
 * auto-advancing banner pager. Choosing a child, or a group that has no children, replaces
 * content_frame with a ProductListFragment and adds it to the back stack. The categories passed to
 * the constructor are also kept in the arguments, so a copy rebuilt through the empty constructor
 * gets them back in onCreate. A Timer posts to a main-thread Handler to turn the banner pages, and
 * onDestroyView cancels it.
 */
package app.com.rakhinsweets.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.adapter.ExpandableAdapter;
import app.com.rakhinsweets.adapter.ViewPagerAdapter;
import app.com.rakhinsweets.bean.CategoryListModel;
import app.com.rakhinsweets.bean.ChildCategoryModel;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AllCategoryFragment  extends Fragment implements View.OnClickListener {

	Context mContext;
	ExpandableListView exl_categories;
	ViewPagerAdapter vp_adapter;
	ViewPager vp_banner;
	Handler handler;
	Timer swipeTimer;
	Runnable update;
	/**
	 * The default is overwritten by Const.BannerArray.size() in onCreateView before the timer
	 * starts.
	 */
	int NumberofPages = 5;
	int Currentpage;
	ExpandableAdapter exl_adapter;
	/**
	 * Static, so it is shared by every instance and survives recreation; -1 means no group has
	 * been expanded yet.
	 */
	private static int lastExpandedGroupPosition = -1;
	Fragment fragment;
	ArrayList<CategoryListModel> aCategoryListModel=null;
	
	public AllCategoryFragment() {
	}

	/**
	 * Storing the list in the arguments lets the framework recreate this fragment through the
	 * empty constructor without losing it.
	 */
	public AllCategoryFragment(ArrayList<CategoryListModel> aCategoryListModel){
		this.Currentpage=0;
		this.aCategoryListModel=aCategoryListModel;
		Bundle args = new Bundle();
		args.putParcelableArrayList("aCategoryListModel", aCategoryListModel);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated through the empty constructor: the categories come back from the arguments.
		if (aCategoryListModel == null && getArguments() != null) {
			aCategoryListModel = getArguments().getParcelableArrayList("aCategoryListModel");
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {		

		View view= inflater.inflate(R.layout.fragment_all_category, container, false);

		mContext = getActivity().getApplicationContext();
		setHasOptionsMenu(true);
		
		exl_categories = (ExpandableListView)view.findViewById(R.id.exl_allcategory_list);
		vp_banner = (ViewPager) view.findViewById(R.id.vp_allcategory_banner);
		
		// Banner height is 25% of Const.height, e.g. 1920 gives 480.
		vp_banner.getLayoutParams().height=(Const.height*25)/100;
			
		exl_adapter=new ExpandableAdapter(aCategoryListModel, mContext);
		
		exl_categories.setGroupIndicator(null);
		exl_categories.setClickable(true);
		exl_categories.setAdapter(exl_adapter);		
		
		exl_categories.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the previous group keeps one open: expanding group 2 while 0 is open
                // collapses 0 and records 2.
                if(groupPosition != lastExpandedGroupPosition) {
                	exl_categories.collapseGroup(lastExpandedGroupPosition);
                }
                lastExpandedGroupPosition = groupPosition;
            }
        });
		
		
		exl_categories.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
				if(aCategoryListModel!=null)
				{
					// The child's ID is passed as both categoryId and subCategoryId, and the
					// child's name as subCategoryName.
					categoryClick(aCategoryListModel.get(groupPosition).getaChildCategoryModels().get(childPosition).getCategoryID(),
							aCategoryListModel.get(groupPosition).getaChildCategoryModels().get(childPosition).getCategoryName(),
								aCategoryListModel.get(groupPosition).getaChildCategoryModels().get(childPosition).getCategoryID());
				}
                // Returning false leaves the list's default click handling in place.
                return false;
            }
        });
		
		exl_categories.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Only groups without children navigate; groups that have children just expand and
				// collapse.
				if(aCategoryListModel!=null && 
						aCategoryListModel.get(groupPosition).getaChildCategoryModels().size()==0){
					
					categoryClick(aCategoryListModel.get(groupPosition).getCategoryID(),
							aCategoryListModel.get(groupPosition).getCategoryName(),
							aCategoryListModel.get(groupPosition).getCategoryID()
						);
				}
				return false;
			}
		});
		
		
		vp_adapter = new ViewPagerAdapter(getActivity(), Const.BannerArray);
		NumberofPages = Const.BannerArray.size();
		vp_banner.setAdapter(vp_adapter);
		
		vp_banner.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Scale follows distance from centre: position 0 gives 1 and scale 1, position ±1
				// gives 0 and scale 0.5, and ±0.5 gives scale 0.75.
				final float normalizedposition = Math.abs(Math.abs(position) - 1);
				page.setScaleX(normalizedposition / 2 + 0.5f);
				page.setScaleY(normalizedposition / 2 + 0.5f);
			}
		});
		
		// Auto-advance the banner pager
		handler = new Handler();
		update = new Runnable() {
			public void run() {
				// Post-increment shows the current page and then advances, so with 5 pages the
				// pager shows 0 to 4 and then wraps to 0.
				if (Currentpage == NumberofPages) {
					Currentpage = 0;
				}
				vp_banner.setCurrentItem(Currentpage++, true);
			}
		};
		
		
		// The first tick comes after 4000 ms and then every 3000 ms. TimerTask runs off the main
		// thread, so it posts to the Handler made in onCreateView instead of touching the pager
		// directly.
		swipeTimer = new Timer();
		swipeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(update);
			}
		}, 4000, 3000);
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView starts a new timer when the view comes back.
		swipeTimer.cancel();
	}
		
	@Override
	public void onClick(View v) {
	}
	
	private void categoryClick(String categoryId, String subCategoryName,
			String subCategoryId) {
		Log.print("Category Name "+ categoryId);
		Log.print("Sub Category Name "+ subCategoryName);	
		// Only subCategoryName and subCategoryId reach ProductListFragment; categoryId is just
		// logged.
		Fragment fragment = new ProductListFragment(subCategoryName , subCategoryId);
		FragmentManager fragmentManager = getFragmentManager();			
		fragmentManager.beginTransaction()
			.replace(R.id.content_frame, fragment)
			.addToBackStack("tag").commit();
	}
}
