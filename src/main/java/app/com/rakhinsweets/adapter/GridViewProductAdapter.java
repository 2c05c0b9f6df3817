/*
 * Turns the product list into tiles and fills each tile's views in getView every time it is shown.
 * Images come through this adapter's own ImageLoader, which shows a placeholder first and the
 * picture later. The URL is built from Const.IMG_URL, the product's image name and ".JPG". Each
 * call binds the tap listener to the product now at that position; a tap opens a
 * ProductDetailsFragment in content_frame with a back stack entry.
 */
package app.com.rakhinsweets.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.process.ImageLoader;
import app.com.rakhinsweets.ui.ProductDetailsFragment;
import app.com.rakhinsweets.utils.Const;

import java.util.ArrayList;

/**
 * Product tiles with image, title and price; a tap opens the product's details. The flag tells
 * where the tiles sit: "0" the home screen's latest-products strip, "1" a product list.
 */
public class GridViewProductAdapter extends BaseAdapter {

	private final ArrayList<ProductListModel> products;
	private final Activity activity;
	private final String flag;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;

	public GridViewProductAdapter(Context context, ArrayList<ProductListModel> products,
			Activity activity, String flag) {
		this.products = products;
		this.activity = activity;
		this.flag = flag;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public ProductListModel getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tile = convertView != null ? convertView
				: inflater.inflate(R.layout.grid_product_item, parent, false);
		final ProductListModel product = getItem(position);
		// flag must not be null, because equals is called on it. With "1", the tile keeps whatever
		// width the grid gives it. When Const.width is 1080, each strip tile is at least 540
		// pixels wide.
		if (flag.equals("0")) {
			// The strip is Const.width for every two products: each tile takes half the screen.
			tile.setMinimumWidth(Const.width / 2);
		}
		((TextView) tile.findViewById(R.id.txt_product_title)).setText(product.getProductTitle());
		((TextView) tile.findViewById(R.id.txt_product_price)).setText("\u20B9"
				+ product.getProductPrice() + " | $" + product.getPriceInDollar());
		// The loader records this ImageView against the URL, so a recycled tile that moves to
		// another product shows only the newer product's image.
		imageLoader.DisplayImage(Const.IMG_URL + product.getProductImage() + ".JPG",
				(ImageView) tile.findViewById(R.id.img_product_image));
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getFragmentManager().beginTransaction()
						.replace(R.id.content_frame, new ProductDetailsFragment(product))
						.addToBackStack("tag").commit();
			}
		});
		return tile;
	}
}
