/*
 * Gives a ViewPager one full-size ImageView per banner, built fresh in instantiateItem and added
 * to the container. The view itself serves as the page's key object, so isViewFromObject compares
 * by identity and destroyItem removes that same view. Images load through an ImageLoader from
 * Const.BANNERIMG_URL followed by the banner's name.
 */
package app.com.rakhinsweets.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.com.rakhinsweets.bean.BannerBean;
import app.com.rakhinsweets.process.ImageLoader;
import app.com.rakhinsweets.utils.Const;

import java.util.ArrayList;

/**
 * The banner pager: one image a banner.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final Activity activity;
	private final ArrayList<BannerBean> banners;
	private final ImageLoader imageLoader;

	public ViewPagerAdapter(Activity activity, ArrayList<BannerBean> banners) {
		this.activity = activity;
		this.banners = banners;
		this.imageLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView banner = new ImageView(activity);
		// FIT_XY stretches each banner to fill the page, ignoring its aspect ratio.
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.DisplayImage(Const.BANNERIMG_URL + banners.get(position).BannerName, banner);
		container.addView(banner);
		return banner;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
