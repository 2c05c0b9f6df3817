/*
 * Shows a read-only order summary before payment: the sender's billing details, the recipient's
 * shipping address, the price totals and one row per cart item, then passes the same data on to a
 * payment screen. The argument constructor stores its values both in fields and in the argument
 * bundle, and onCreate restores them from the bundle when the fields are empty, so the fields are
 * filled before onCreateView reads them. onCreateView also sets the static context that
 * GeneratecartItemList and the pay button rely on. A message handler shows an order result dialog
 * and then returns to the home screen.
 */
package app.com.rakhinsweets.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bean.RecipientBean;
import app.com.rakhinsweets.bean.SenderBean;
import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.process.ImageLoader;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;

import java.util.ArrayList;

public class ViewCartDetailslFragment extends Fragment {

	public ViewCartDetailslFragment() {
	}

	/**
	 * Every string is kept unchanged: TotalPrice, ProductPrice, ShippingCharge and descount are
	 * shown as they are, while subTotal, Discount and couponcode are only forwarded to the payment
	 * screen. The bundle calls below compile only because the list items are Parcelable and both
	 * beans are Serializable.
	 */
	public ViewCartDetailslFragment(
			ArrayList<ProductListModel> cartItemProducts,
			SenderBean senderbean, RecipientBean recipientbean,
			String TotalPrice, String ShippingCharge, String descount,
			String ProductPrice, String subTotal, String Discount,
			String couponcode) {
		super();
		this.cartItemProducts = cartItemProducts;
		this.senderbean = senderbean;
		this.recipientbean = recipientbean;
		this.TotalPrice = TotalPrice;
		this.ShippingCharge = ShippingCharge;
		this.descount = descount;
		this.ProductPrice = ProductPrice;
		this.subTotal = subTotal;
		this.Discount = Discount;
		this.couponcode = couponcode;
		// The system recreates fragments through the empty constructor: onCreate reads these back.
		Bundle args = new Bundle();
		args.putParcelableArrayList("cartItemProducts", cartItemProducts);
		args.putSerializable("senderbean", senderbean);
		args.putSerializable("recipientbean", recipientbean);
		args.putString("TotalPrice", TotalPrice);
		args.putString("ShippingCharge", ShippingCharge);
		args.putString("descount", descount);
		args.putString("ProductPrice", ProductPrice);
		args.putString("subTotal", subTotal);
		args.putString("Discount", Discount);
		args.putString("couponcode", couponcode);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The senderbean check tells the two paths apart. After the argument constructor the
		// fields are already set, so the bundle is skipped. After the system rebuilds the fragment
		// with the empty constructor they are null, so every value is read back under the same key
		// it was stored with.
		if (senderbean == null && args != null) {
			cartItemProducts = args.getParcelableArrayList("cartItemProducts");
			senderbean = (SenderBean) args.getSerializable("senderbean");
			recipientbean = (RecipientBean) args.getSerializable("recipientbean");
			TotalPrice = args.getString("TotalPrice");
			ShippingCharge = args.getString("ShippingCharge");
			descount = args.getString("descount");
			ProductPrice = args.getString("ProductPrice");
			subTotal = args.getString("subTotal");
			Discount = args.getString("Discount");
			couponcode = args.getString("couponcode");
		}
	}

	/**
	 * Static, so one value is shared by every instance of this fragment. It is null until the
	 * first onCreateView assigns the application context, and row inflation, image loading,
	 * preference reads and activity starts all use it.
	 */
	public static Context context;
	LinearLayout ll_cartItemlist;
	ArrayList<ProductListModel> cartItemProducts = null;
	SenderBean senderbean = null;
	RecipientBean recipientbean = null;
	Double TotalAmount = 0.0;
	/**
	 * descount is the discount text shown on screen, whereas Discount below is the value forwarded
	 * to the payment screen.
	 */
	String TotalPrice, ShippingCharge, descount = "", ProductPrice,
			subTotal = "";
	String couponcode = "";
	String Discount = "";

	ImageView img_product;
	TextView txt_productName, txt_productPrice, txt_productType,
			txt_deliveryDate, txt_deliveryType;
	TextView txt_totalPrice, txt_productCharge, txt_shippingCharge,
			txt_descount;
	TextView txt_bill_name, txt_bill_email, txt_bill_phone, txt_bill_city,
			txt_orderNotes;
	TextView txt_ship_Name, txt_ship_phone, txt_ship_address, txt_ship_city,
			txt_ship_orderNotes, txt_ship_zip;

	Button btn_proceedToPay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_viewcart_detailview,
				container, false);
		// Takes the application context, so the static field holds no reference to the activity
		// itself.
		context = getActivity().getApplicationContext();
		setHasOptionsMenu(true);
		ll_cartItemlist = (LinearLayout) view
				.findViewById(R.id.ll_productdetail);
		txt_totalPrice = (TextView) view.findViewById(R.id.txt_totalPrice);
		txt_productCharge = (TextView) view
				.findViewById(R.id.txt_productcharge);
		txt_shippingCharge = (TextView) view
				.findViewById(R.id.txt_shipingcharge);
		txt_descount = (TextView) view.findViewById(R.id.txt_descount);
		txt_bill_name = (TextView) view.findViewById(R.id.txt_pd_bill_name);
		txt_bill_email = (TextView) view.findViewById(R.id.txt_pd_bill_email);
		txt_bill_phone = (TextView) view.findViewById(R.id.txt_pd_bill_phone);
		txt_bill_city = (TextView) view.findViewById(R.id.txt_pd_bill_city);
		txt_orderNotes = (TextView) view.findViewById(R.id.txt_orderNotes);
		txt_ship_Name = (TextView) view.findViewById(R.id.txt_pd_ship_Name);
		txt_ship_phone = (TextView) view.findViewById(R.id.txt_pd_ship_phone);
		txt_ship_address = (TextView) view
				.findViewById(R.id.txt_pd_ship_address);
		txt_ship_city = (TextView) view.findViewById(R.id.txt_pd_ship_city);
		txt_ship_zip = (TextView) view.findViewById(R.id.txt_pd_ship_zip);

		// Needs senderbean and recipientbean to be set, either by the argument constructor or by
		// onCreate from the bundle; nothing here checks them for null.
		txt_bill_name.setText(senderbean.FirstName + " "
				+ senderbean.LastName);
		txt_bill_phone.setText(senderbean.PhoneNumber);
		txt_bill_email.setText(senderbean.Email);
		txt_bill_city.setText(senderbean.City);
		txt_orderNotes.setText(recipientbean.OrderNotes);

		txt_ship_Name.setText(recipientbean.FirstName + " "
				+ recipientbean.LastName);
		txt_ship_phone.setText(recipientbean.PhoneNumber);
		// Builds the shipping address as one multi-line text: apartment, street, then city joined
		// to zip by a hyphen, then state and country, each on its own line. For example, city Pune
		// and zip 411001 show as Pune-411001.
		txt_ship_address.setText(recipientbean.Apartment + "\n"
				+ recipientbean.SteetAddress + "\n" + recipientbean.City + "-"
				+ recipientbean.Zip + "\n" + recipientbean.State + "\n"
				+ recipientbean.Country);

		// These four texts are shown with no formatting, so any currency sign must already be in
		// them. The text of txt_totalPrice is read back later by the pay button.
		txt_totalPrice.setText(TotalPrice);
		txt_productCharge.setText(ProductPrice);
		txt_shippingCharge.setText(ShippingCharge);
		txt_descount.setText(descount);

		btn_proceedToPay = (Button) view.findViewById(R.id.btn_pd_ProceedToPay);
		btn_proceedToPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty stored user id counts as logged out and opens the login screen instead
				// of payment; any non-empty id goes on to payment.
				if (Pref.getValue(context, Const.UserID, "").equals("")) {
					startActivity(new Intent(context, LoginActivity.class));
				} else {
					// The total forwarded is the shown text with every rupee sign removed: "₹450"
					// becomes "450", but "₹ 450" becomes " 450" because the space is kept. The
					// order notes are read back from their TextView, which was filled from
					// recipientbean.OrderNotes.
					PaymentFragment cp = new PaymentFragment(cartItemProducts,
							senderbean, recipientbean,
							txt_totalPrice.getText().toString()
									.replace("₹", ""), txt_orderNotes.getText()
									.toString(), subTotal, Discount,
							couponcode);
					// replace swaps this summary out of content_frame, and addToBackStack lets the
					// back button return to it.
					FragmentManager mFragmentManager = getFragmentManager();
					mFragmentManager.beginTransaction()
							.replace(R.id.content_frame, cp)
							.addToBackStack("tag").commit();

				}
			}
		});

		// Runs only after ll_cartItemlist has been found and context has been set, because the row
		// builder needs both.
		GeneratecartItemList();

		return view;
	}

	/**
	 * Rebuilds the item area from scratch. Calling removeAllViews first means a second call still
	 * shows each product once, not twice. Each product gets a freshly inflated row that is filled
	 * from its model and added in list order; a null or empty list leaves the area empty. Any
	 * exception is logged and stops the loop, and the rows added before it stay on screen.
	 */
	public void GeneratecartItemList() {
		try {
			ll_cartItemlist.removeAllViews();
			if (cartItemProducts != null && cartItemProducts.size() > 0) {

				for (int index = 0; index < cartItemProducts.size(); index++) {

					Productdetailrow row = new Productdetailrow();
					Log.print("ItemIN cart"
							+ cartItemProducts.get(index).getProductName());
					// With a null root the attach flag has no effect, so the row stays detached
					// until addView adds it below.
					View inflateview = LayoutInflater.from(context).inflate(
							R.layout.list_cartitem_row, null, true);
					row.img_product = (ImageView) inflateview
							.findViewById(R.id.img_row_productimage);
					row.txt_productName = (TextView) inflateview
							.findViewById(R.id.txt_row_productTitle);
					row.txt_quantity = (TextView) inflateview
							.findViewById(R.id.txt_row_quantity);
					row.txt_deliveryDate = (TextView) inflateview
							.findViewById(R.id.txt_row_deliveryDate);
					row.txt_productPrice = (TextView) inflateview
							.findViewById(R.id.txt_row_productPrice);
					row.txt_row_productSKU = (TextView) inflateview
							.findViewById(R.id.txt_row_productSKU);
					row.txt_kajukatri = (TextView) inflateview
							.findViewById(R.id.txt_row_kajukatri);
					row.txt_kajukatriMithai = (TextView) inflateview
							.findViewById(R.id.txt_row_kajukatrimithai);
					row.ll_row_delete = (LinearLayout) inflateview
							.findViewById(R.id.ll_row_delete);

					// Hides the delete control, so rows in this summary offer no way to remove an
					// item.
					row.ll_row_delete.setVisibility(View.GONE);

					String ProdctTitle = "";
					// Titles longer than 19 characters are cut to their first 18 characters plus
					// "...". A 25-character title therefore shows as 21 characters, while a title
					// of exactly 19 is shown whole.
					if (cartItemProducts.get(index).getProductTitle().length() > 19) {
						ProdctTitle = cartItemProducts.get(index).getProductTitle()
								.substring(0, 18)
								+ "...";
					} else {
						ProdctTitle = cartItemProducts.get(index).getProductTitle()
								.toString();
					}
					// Calling toString on the SKU, the two options or the image name throws if
					// that value is null. The catch below logs the error and the list ends at that
					// item.
					row.txt_row_productSKU.setText("SKU : "
							+ cartItemProducts.get(index).getskucode().toString());
					row.txt_productName.setText(ProdctTitle);
					row.txt_deliveryDate.setText(cartItemProducts.get(index)
							.getDeliveryDate());
					row.txt_quantity.setText("Qty : "
							+ cartItemProducts.get(index).getQuantity());
					// Shows both prices on one line, for example "₹ 450 | $6".
					row.txt_productPrice.setText("₹ "
							+ cartItemProducts.get(index).getProductPrice()
							+ " | $"
							+ cartItemProducts.get(index).getPriceInDollar());
					row.txt_kajukatri.setText(cartItemProducts.get(index)
							.getKajuKatri().toString());
					row.txt_kajukatriMithai.setText(cartItemProducts.get(index)
							.getKajuKatriMithai().toString());

					// The text "Select an option.." marks an option that was never chosen, so its
					// line is hidden; any other value is shown.
					if (cartItemProducts.get(index).getKajuKatri().toString()
							.equals("Select an option..")) {
						row.txt_kajukatri.setVisibility(View.GONE);
					} else {
						row.txt_kajukatri.setVisibility(View.VISIBLE);
					}

					if (cartItemProducts.get(index).getKajuKatriMithai().toString()
							.equals("Select an option..")) {
						row.txt_kajukatriMithai.setVisibility(View.GONE);
					} else {
						row.txt_kajukatriMithai.setVisibility(View.VISIBLE);
					}

					// The image address is IMG_URL, then the stored image name, then ".JPG". For
					// example, image name 101 gives IMG_URL followed by "101.JPG".
					String img_url = Const.IMG_URL
							+ cartItemProducts.get(index).getProductImage()
									.toString() + ".JPG";
					// A new loader is made for each row and given that row's ImageView as the
					// target.
					ImageLoader imgageloader = new ImageLoader(ViewCartDetailslFragment.context);
					imgageloader.DisplayImage(img_url, row.img_product);
					ll_cartItemlist.addView(inflateview);

				}
			}
		} catch (Exception ex) {
			Log.error("GeneratecartItemList", ex);
		}
	}

	/**
	 * Holds one row's views while that row is filled; it is not kept after its loop pass.
	 */
	class Productdetailrow {
		ImageView img_product;
		TextView txt_productName, txt_quantity, txt_productPrice,
				txt_deliveryDate;
		TextView txt_row_productSKU, txt_kajukatri, txt_kajukatriMithai;
		LinearLayout ll_row_delete;
	}

	/**
	 * Reacts only to messages whose what is 1, and uses msg.obj as the dialog text, so msg.obj
	 * must not be null. When arg1 is 1, pressing Ok also deletes the ordered cart items; any other
	 * arg1 shows the same kind of dialog without deleting them. Neither dialog can be cancelled,
	 * so only Ok dismisses it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (msg.arg1 == 1) {
					// The builder uses getActivity(), so the fragment must still be attached when
					// the message arrives.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							getActivity());

					alertDialogBuilder.setTitle("Order Message");

					// set dialog message
					alertDialogBuilder
							.setMessage(msg.obj.toString())
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											// The dialog closes first, then CartItemsBll deletes
											// the ordered cart items, then the home screen starts.
											dialog.cancel();
											CartItemsBll cartbll = new CartItemsBll(
													context);
											cartbll.DeleteOrderedCartItem();
											startActivity(new Intent(context,
													HomeActivity.class));

										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

				} else {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							getActivity());

					alertDialogBuilder.setTitle("Order Message");

					// set dialog message
					alertDialogBuilder
							.setMessage(msg.obj.toString())
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.cancel();
											startActivity(new Intent(context,
													HomeActivity.class));

										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				}
			}

		}
	};
}
