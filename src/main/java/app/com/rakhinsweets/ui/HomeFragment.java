/*
 * Builds the home screen from a banner ViewPager that a timer advances, a fully expanded grid of
 * categories and a grid of latest products read through Productbll. The categories come in through
 * the one-argument constructor and are also put into the fragment arguments, so onCreate can
 * restore them when the framework recreates the fragment with the empty constructor. onCreateView
 * starts a Timer whose background task posts the update Runnable to a main-thread Handler, and
 * onDestroyView cancels it. The view-all button replaces this fragment with AllCategoryFragment
 * and passes it the same list.
 */
package app.com.rakhinsweets.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.adapter.GridViewMenuAdapter;
import app.com.rakhinsweets.adapter.GridViewProductAdapter;
import app.com.rakhinsweets.adapter.ViewPagerAdapter;
import app.com.rakhinsweets.bean.CategoryListModel;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bll.Productbll;
import app.com.rakhinsweets.uc.ExpandableHeightGridView;
import app.com.rakhinsweets.util.Util;
import app.com.rakhinsweets.utils.Const;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {

    GridViewMenuAdapter gv_adapter;
    ExpandableHeightGridView gv_home_menu;
    ViewPager vp_banner;
    Context mContext;
    Activity activity;
    ViewPagerAdapter vp_adapter;
    Button btn_viewall;
    LinearLayout ll_bestseller, ll_home_bestseller_list;
    /**
     * NumberofPages is replaced by the banner count in onCreateView before the timer starts.
     * Currentpage is the index the next tick will show, and it keeps its value when the view is
     * recreated because it belongs to the fragment.
     */
    int NumberofPages = 5, Currentpage = 0;
    Timer swipeTimer;
    Handler handler;
    Runnable update;

    ArrayList<CategoryListModel> aCategoryListModel = null;

    public HomeFragment() {
    }

    /**
     * The Bundle copy is what survives recreation, because the framework rebuilds fragments
     * through the empty constructor.
     */
    public HomeFragment(ArrayList<CategoryListModel> aCategoryListModel) {
        this.aCategoryListModel = aCategoryListModel;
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

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity().getApplicationContext();

        setHasOptionsMenu(true);
        ll_bestseller = (LinearLayout) view.findViewById(R.id.ll_home_bestseller);
        ll_home_bestseller_list = (LinearLayout) view.findViewById(R.id.ll_home_bestseller_list);
        btn_viewall = (Button) view.findViewById(R.id.btn_home_viewAll);
        gv_home_menu = (ExpandableHeightGridView) view.findViewById(R.id.gv_home_menu);
        gv_home_menu.setExpanded(true);
        vp_banner = (ViewPager) view.findViewById(R.id.vp_home_banner);
        // Sizes are fractions of Const.height, with the multiply done before the integer division:
        // a 1920 px height gives a 480 px banner here and 883 px for the bestseller list below.
        vp_banner.getLayoutParams().height = Const.height * 25 / 100;

        // Swallow touches so the banner only moves with the timer
        vp_banner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ll_home_bestseller_list.getLayoutParams().height = Const.height * 46 / 100;

        btn_viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = null;
                fragment = new AllCategoryFragment(aCategoryListModel);
                FragmentManager fragmentManager = getFragmentManager();
                // Added to the back stack so that pressing back returns to this fragment.
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("tag").commit();
            }
        });

        gv_adapter = new GridViewMenuAdapter(getActivity(), aCategoryListModel, getActivity());
        int width = Util.getDeviceWidth(getActivity());
        int columnWidth = width / 3;
        int itemWidth = columnWidth - SplashActivity.menuMargin;
        // The category list must be non-null by now, either from the constructor or from the
        // restored arguments; a null list throws here.
        int categoryCount = aCategoryListModel.size();
        int rows = GridSize(categoryCount);
        int Gridsize = rows * itemWidth;

        gv_home_menu.setAdapter(gv_adapter);
        gv_home_menu.setVerticalScrollBarEnabled(false);

        vp_adapter = new ViewPagerAdapter(getActivity(), Const.BannerArray);

        NumberofPages = Const.BannerArray.size();

        vp_banner.setAdapter(vp_adapter);
        vp_banner.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                // Scale follows distance from the centre: position 0 gives 1, so scale 1.0; a
                // neighbour at 1 or -1 gives 0, so scale 0.5; halfway at 0.5 gives 0.75.
                float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setScaleX(normalizedposition / 2 + 0.5f);
                page.setScaleY(normalizedposition / 2 + 0.5f);
            }
        });

        handler = new Handler();
        try {
            update = new Runnable() {
                public void run() {
                    // Currentpage++ shows the page and then moves on, so with three banners the
                    // ticks show 0, 1, 2 and then reset to 0 once the index equals the count.
                    if (Currentpage == NumberofPages) {
                        Currentpage = 0;
                    }
                    vp_banner.setCurrentItem(Currentpage++, true);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Timer tasks run on a background thread and the ViewPager must be changed on the main
        // thread, so the task only posts update to the Handler created above. The first tick comes
        // after 4000 ms, then every 3000 ms.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 4000, 3000);

        GridView gv_activitylatestProduct_list = (GridView) view.findViewById(R.id.gv_activitylatestProduct_list);
        // Each getProduct call builds a new Productbll and reads the list again; the line below
        // calls it a second time just for the count.
        GridViewProductAdapter gv_product_adapter = new GridViewProductAdapter(mContext, getProduct(), getActivity(), "0");
        gv_activitylatestProduct_list.setAdapter(gv_product_adapter);

        // Each product gets half the screen width, e.g. 6 products on a 1080 px screen make the
        // grid 3240 px wide.
        gv_activitylatestProduct_list.getLayoutParams().width = Const.width * getProduct().size() / 2;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView starts a new timer when the view comes back.
        swipeTimer.cancel();
    }


    public ArrayList<ProductListModel> getProduct() {
        Productbll objbll = new Productbll(mContext);
        return objbll.LatestProductList();
    }



    /**
     * The quotient uses integer division, so value has no fraction, the text after its dot is "0"
     * and the first branch returns the quotient plus one. E.g. 7 categories: 7/3 = 2, value2 = 1,
     * rows = 3; 6 categories also give 3.
     */
    public int GridSize(int ArraySize) {
        int divide=3;
        double value =ArraySize/divide;

        int value2= (int) Math.round(value) - 1;
        String S=String.valueOf(value);
        String[] ary=S.split("\\.");
        int decimals=Integer.parseInt(ary[1]);
        int rows=0;
        if(decimals<50)
        {
            rows=value2+2;
        }
        else{
            rows=value2+1;
        }
        int Gridsize=0;
        Gridsize=rows;

        return Gridsize;
    }

    public int ProductGridSize(int ArraySize) {
        double value =ArraySize;

        int Gridsize= (int) Math.round(value);
        String.valueOf(value).split("\\.");
        return Gridsize;
    }

}
