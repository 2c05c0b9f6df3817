/*
 * Shows each cart line in the list_cartitem_row layout: title, SKU, quantity, delivery date, price
 * in rupees and dollars, the two option lines, and the image. A delete is written to the database
 * through CartItemsBll, and then CartItemFragment is asked to regenerate the list. This adapter
 * never removes anything from its own list.
 */
package app.com.rakhinsweets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.process.ImageLoader;
import app.com.rakhinsweets.ui.CartItemFragment;
import app.com.rakhinsweets.utils.Const;

import java.util.ArrayList;

/**
 * The cart's lines; each line's delete control removes it and rebuilds the list and the badge.
 */
public class ListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<ProductListModel> cartItems;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;

	public ListAdapter(Context context, ArrayList<ProductListModel> cartItems) {
		this.context = context;
		this.cartItems = cartItems;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return cartItems.size();
	}

	@Override
	public ProductListModel getItem(int position) {
		return cartItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: inflater.inflate(R.layout.list_cartitem_row, parent, false);
		final ProductListModel item = getItem(position);
		text(row, R.id.txt_row_productTitle, item.getProductTitle());
		text(row, R.id.txt_row_productSKU, "SKU : " + item.getskucode());
		text(row, R.id.txt_row_quantity, "Qty : " + item.getQuantity());
		text(row, R.id.txt_row_deliveryDate, item.getDeliveryDate());
		text(row, R.id.txt_row_productPrice, "\u20B9 " + item.getProductPrice() + " | $"
				+ item.getPriceInDollar());
		// Both option texts must not be null, because option compares each of them with the
		// placeholder text.
		option(row, R.id.txt_row_kajukatri, item.getKajuKatri());
		option(row, R.id.txt_row_kajukatrimithai, item.getKajuKatriMithai());
		imageLoader.DisplayImage(Const.IMG_URL + item.getProductImage() + ".JPG",
				(ImageView) row.findViewById(R.id.img_row_productimage));
		// The listener is bound again on every call, so a recycled row deletes the cart item it
		// now shows, identified by that item's cart item id.
		row.findViewById(R.id.ll_row_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete comes first and the rebuild second. The rebuild is given only the
				// context, not this adapter's list.
				new CartItemsBll(context).deletecartitem(item.getCartItemId());
				CartItemFragment.generatecartItemList(context);
			}
		});
		return row;
	}

	private static void text(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	/** An option line; hidden when no option was picked ("Select an option.."), as the review does. */
	private static void option(View row, int id, String text) {
		// Visibility is set both ways because a recycled row may arrive hidden from a line that
		// had no option.
		text(row, id, text);
		row.findViewById(id).setVisibility(text.equals("Select an option..") ? View.GONE : View.VISIBLE);
	}
}
