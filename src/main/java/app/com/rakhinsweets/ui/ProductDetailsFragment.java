/*
 * Shows one product's details and lets the user pick two optional add-ons, a quantity and a
 * delivery date, then adds it to the cart. The screen is first drawn from productListModel, and
 * each option spinner starts with only its placeholder entry. If the device is online, a
 * GetProductDetailsProcess posts the add-on price lists to handler, which rebuilds both spinners
 * from them. The quantity buttons and the two spinner listeners each call GetTotal, which reads
 * the shared fields KajukatriPrice and KajukatriMixPrice, so the totals always use the latest
 * selections. Add to cart passes these values to CartItemsBll and then opens CartItemFragment.
 */
package app.com.rakhinsweets.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.OrderBean;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bean.ProductPriceBean;
import app.com.rakhinsweets.bean.ProductPriceModel;
import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.bll.ProductPricebll;
import app.com.rakhinsweets.process.GetProductDetailsProcess;
import app.com.rakhinsweets.process.ImageLoader;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProductDetailsFragment extends Fragment {
	public ProductPriceBean product_price_bean;
	
	/**
	 * Application context from getActivity(), set in onCreateView; the adapters and the image
	 * loader use it.
	 */
	private Context mContext;
	
	private TextView tv_Product_name;
	private TextView tv_Price_in_Rupees;
	private TextView tv_Price_in_Dollar;
	private TextView tv_Optiontotal;
	private TextView tv_Grandtotal;
	private TextView edit_Delivery_date;
	private WebView tv_description;
	private ImageView iv_Delivery_date;
	private ImageView iv_Product_detail_item_image;
	private Button btn_Decrease;
	private Button btn_Increase;
	private Button btn_Add_to_cart_pDetail;
	private EditText edit_Quantity;
	public ArrayList<ProductPriceBean> priceList = new ArrayList<ProductPriceBean>();
	public OrderBean orderbean;
	ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();
	private Spinner sp_kajukatri;
	private Spinner sp_kajukatrimithai;
	private ProductListModel productListModel;
	private ArrayList<ProductListModel> aProductListModels;
	private DatePickerDialog datePickerDialog;
	String cartPrice;
	/**
	 * Parallel to kajukatriPrice: index 0 is the placeholder "0", and index i + 1 holds the id of
	 * the price entry at i.
	 */
	private ArrayList<String> kajukatriPriceId;
	private ArrayList<String> kajukatriPrice;
	private ArrayList<String> kajukatrimithaiPriceId;
	private ArrayList<String> kajukatrimithaiPrice;
	/**
	 * Both totals are recomputed by GetTotal and kept only for display.
	 */
	private int OptionalTotal = 0;
	private int GrandTotal=0;
	/**
	 * Per-unit price of the option picked in sp_kajukatri, and 0 while the placeholder is
	 * selected.
	 */
	private int KajukatriPrice = 0;
	/**
	 * Same as KajukatriPrice, for sp_kajukatrimithai.
	 */
	private int KajukatriMixPrice = 0;
	List<String> ID;
	List<String> Weight;
	/**
	 * The view depends on productListModel from this constructor. If the framework recreates the
	 * fragment, it calls the empty constructor instead, and onCreate takes productListModel back
	 * from the arguments.
	 */
	@SuppressLint("ValidFragment")
	public ProductDetailsFragment(ProductListModel productListModel) {
		this.productListModel=productListModel;
		productListModel.getProductTitle();
		Log.e("getProductTitle() ", "" + productListModel.getProductTitle());
		Bundle args = new Bundle();
		args.putParcelable("productListModel", productListModel);
		setArguments(args);
	}

	public ProductDetailsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The constructor may already have set the field; the arguments are read only when it is
		// still null.
		if (productListModel == null && getArguments() != null) {
			productListModel = getArguments().getParcelable("productListModel");
		}
	}


	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 == 1 with what == 1 carries a list of product models. Element 0 feeds the
			// mithai spinner and element 1 feeds the kajukatri spinner. Both builders read product
			// names from aProductListModels, so it is assigned before either is called.
			if (msg.arg1 == 1) {
				if (msg.what == 1) {
					aProductListModels=(ArrayList<ProductListModel>) msg.obj;
					Log.e("productListModel1 ", "" + productListModel.getProductTitle());
					GetkajuKatrimithaiPrice(aProductListModels.get(0).ArryProductPriceListModel);
					GetKajukatriPrice(aProductListModels.get(1).ArryProductPriceListModel);

				}
			} else {
				ArrayList<ProductPriceModel> aProductPriceModels = new ArrayList<ProductPriceModel>();
				GetKajukatriPrice(aProductPriceModels);
				GetkajuKatrimithaiPrice(aProductPriceModels);
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_product_details,
				container, false);
		mContext = getActivity().getApplicationContext();
		
		setHasOptionsMenu(true);
		new ProductPricebll(mContext);
		
		tv_Product_name = (TextView) view.findViewById(R.id.tv_Product_name);
		tv_Price_in_Rupees = (TextView) view.findViewById(R.id.tv_Price_in_Rupees);
		tv_Price_in_Dollar = (TextView) view.findViewById(R.id.tv_Price_in_Dollar);
		tv_Optiontotal = (TextView) view.findViewById(R.id.tv_Optiontotal);
		tv_Grandtotal = (TextView) view.findViewById(R.id.tv_Grandtotal);
		edit_Delivery_date = (TextView) view.findViewById(R.id.edit_Delivery_date);
		iv_Delivery_date = (ImageView) view.findViewById(R.id.iv_Delivery_date);
		tv_description = (WebView) view.findViewById(R.id.tv_description);
		iv_Product_detail_item_image = (ImageView) view.findViewById(R.id.iv_Product_detail_item_image);
		sp_kajukatri = (Spinner) view.findViewById(R.id.sp_kajukatri);
		sp_kajukatrimithai = (Spinner) view.findViewById(R.id.sp_kajukatrimithai);
		edit_Quantity=(EditText) view.findViewById(R.id.edit_Quantity);
		btn_Decrease = (Button) view.findViewById(R.id.btn_Decrease);
		btn_Increase = (Button) view.findViewById(R.id.btn_Increase);
		btn_Add_to_cart_pDetail = (Button) view.findViewById(R.id.btn_Add_to_cart_pDetail);

		// Sizes the image as a square, Const.width - 5 on each side.
		iv_Product_detail_item_image.getLayoutParams().width = Const.width - 5;
		iv_Product_detail_item_image.getLayoutParams().height = Const.width - 5;

		Log.e("productListModel ", "" + productListModel.getProductTitle());
		tv_Product_name.setText(productListModel.getProductTitle().toString());
		tv_Price_in_Rupees.setText("\u20B9" + productListModel.getProductPrice().toString());
		tv_Price_in_Dollar.setText("$" + productListModel.getPriceInDollar().toString());
		String html = productListModel.getDescription().toString();
		Log.e("getDescription",  "  " + productListModel.getDescription().toString());
		// The description is HTML, so it goes into a WebView with an empty base URL instead of
		// into a TextView.
		tv_description.loadDataWithBaseURL("", html,"text/html", "UTF-8", "");

		String img_url = "http://www.sweets-shop.example:90/SurpriseForUServices/Images/RakhiNSweets/"
				+ productListModel.getProductImage() + ".JPG";
		ImageLoader imgLoader = new ImageLoader(mContext);
		imgLoader.DisplayImage(img_url, iv_Product_detail_item_image);


		btn_Add_to_cart_pDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty quantity field is sent as "0".
				String quantity = String.valueOf(quantity());
				String sp_kajukatrivalue="";
				// The kajukatri label is passed on only when its text is not empty. Otherwise ""
				// is sent. The mithai label is always passed as shown.
				if (!sp_kajukatri.getSelectedItem().toString().equals("")) {
					sp_kajukatrivalue=sp_kajukatri.getSelectedItem().toString();
				}
				CartItemsBll bllcartitem = new CartItemsBll(mContext);
				// Sends the product id, quantity, delivery date text, both option unit prices and
				// both option labels, all as strings.
				bllcartitem.sync(productListModel.getProductID().toString(), quantity, edit_Delivery_date.getText().toString(), String.valueOf(KajukatriPrice), String.valueOf( KajukatriMixPrice), sp_kajukatrivalue, sp_kajukatrimithai.getSelectedItem().toString());

				Fragment fragment = new CartItemFragment();
				FragmentManager fragmentManager = getFragmentManager();
				// addToBackStack lets Back return from the cart to this product.
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, fragment)
						.addToBackStack("tag")
						.commit();
			}
		});
		//Calender method to get date from Datepicker
		edit_Delivery_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Datepicker(view);
			}
		});

		//Calender method to get date from Datepicker
		iv_Delivery_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Datepicker(view);
			}
		});

		btn_Decrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The guard stops the quantity at 0, so it never goes negative. The totals are
				// recomputed either way.
				if (quantity() > 0) {
					edit_Quantity.setText(""+(quantity()-1));
				}
				GetTotal(KajukatriPrice, KajukatriMixPrice);
			}
		});
		btn_Increase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// There is no upper limit. An empty field counts as 0, so the first press sets it
				// to 1.
				edit_Quantity.setText(""+(quantity()+1));
				GetTotal(KajukatriPrice, KajukatriMixPrice);

			}
		});

		// Until a fetch fills them, and when offline, the option spinners hold only their
		// placeholder entry, as after a failed fetch.
		GetKajukatriPrice(new ArrayList<ProductPriceModel>());
		GetkajuKatrimithaiPrice(new ArrayList<ProductPriceModel>());
		// Only the online path starts a fetch. Offline, the placeholder spinners set just above
		// stay as they are.
		if (WebInterface.isOnline(mContext)) {//internet connection availability
			GetProductDetailsProcess getProductDetailsProcess = new GetProductDetailsProcess(getActivity(),mContext,handler);
			getProductDetailsProcess.execute();
		}else {
			Toast.makeText(mContext, "Internet Connetion not availabel ", Toast.LENGTH_SHORT).show();
		}
		return view;
	}

	/**
	 * Example: price 300, options 50 and 20, quantity 2 give an option total of 140 and a grand
	 * total of 740.
	 */
	void GetTotal(int KajukatriPrice,int KajukatriMithaiPrice){
		// Both option prices are per unit, so their sum is multiplied by the quantity like the
		// base price.
		OptionalTotal=(KajukatriPrice+KajukatriMithaiPrice)*quantity();
		// The product price string must parse as an integer, or this call throws.
		GrandTotal=Integer.parseInt(productListModel.getProductPrice().toString())*quantity()+OptionalTotal;
		tv_Optiontotal.setText("\u20B9 "+OptionalTotal);
		tv_Grandtotal.setText("\u20B9 "+GrandTotal);

	}

	/** The quantity typed, 0 while the field is empty. */
	private int quantity() {
		String text = edit_Quantity.getText().toString();
		return text.equals("") ? 0 : Integer.parseInt(text);
	}
	/**
	 * Rebuilds the sp_kajukatrimithai entries: the placeholder first, then one label per price
	 * entry, made from the name of aProductListModels element 0, the weight and the price. Spinner
	 * position i maps to aProductPriceModels.get(i - 1); for example, position 2 uses the price of
	 * entry 1.
	 */
	public void GetkajuKatrimithaiPrice(final ArrayList<ProductPriceModel> aProductPriceModels){
		kajukatrimithaiPriceId = new ArrayList<>();
		kajukatrimithaiPrice = new ArrayList<>();
		kajukatrimithaiPriceId.add("0");
		kajukatrimithaiPrice.add("Select an option..");

		// With an empty list the loop is skipped, so aProductListModels is not read and may still
		// be null.
		if (aProductPriceModels.size()!=0) {
			for (int i = 0; i < aProductPriceModels.size(); i++) {
				kajukatrimithaiPriceId.add(aProductPriceModels.get(i).getProductPriceID());
				kajukatrimithaiPrice.add(aProductListModels.get(0).getProductName()+" - "+aProductPriceModels.get(i).getWeight()+"( Rs."+aProductPriceModels.get(i).getPrice()+" )");
			}
		}
		ArrayAdapter<String> adapter_Product = new ArrayAdapter<String>(mContext, R.layout.sp_citylayout, kajukatrimithaiPrice);
		sp_kajukatrimithai.setAdapter(adapter_Product);

		// The listener captures this call's list. A later rebuild attaches a new listener with the
		// new list, so positions always match the adapter in use.
		sp_kajukatrimithai.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

				if (i==0) {
					KajukatriMixPrice=0;
				}
				else KajukatriMixPrice=Integer.parseInt(aProductPriceModels.get(i-1).getPrice());
				GetTotal(KajukatriPrice, KajukatriMixPrice);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}
	/**
	 * Works like GetkajuKatrimithaiPrice for sp_kajukatri, but takes the product name from
	 * aProductListModels element 1. It also bounds the loop by that element's own price list, not
	 * by the list passed in.
	 */
	public void GetKajukatriPrice(final ArrayList<ProductPriceModel> aProductPriceModels){

		kajukatriPriceId = new ArrayList<>();
		kajukatriPrice = new ArrayList<>();
		kajukatriPriceId.add("0");
		kajukatriPrice.add("Select an option..");

		// An empty list skips the loop, so the offline and failure paths do not touch
		// aProductListModels.
		if (aProductPriceModels.size()!=0) {
			for (int i = 0; i < aProductListModels.get(1).ArryProductPriceListModel.size(); i++) {
				kajukatriPriceId.add(aProductPriceModels.get(i).getProductPriceID());
				kajukatriPrice.add(aProductListModels.get(1).getProductName() + " - " + aProductPriceModels.get(i).getWeight() + "( Rs." + aProductPriceModels.get(i).getPrice() + " )");
			}
		}
		ArrayAdapter<String> adapter_Product = new ArrayAdapter<String>(mContext, R.layout.sp_citylayout, kajukatriPrice);
		sp_kajukatri.setAdapter(adapter_Product);

		sp_kajukatri.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				if (i==0) {
					KajukatriPrice=0;
				}
				else KajukatriPrice=Integer.parseInt(aProductPriceModels.get(i-1).getPrice());
				GetTotal(KajukatriPrice, KajukatriMixPrice);

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}


	/**
	 * Opens a date dialog set to tomorrow, and the same instant is used as the minimum date, so
	 * today and earlier dates cannot be picked. Both the date field and the calendar icon call it.
	 */
	public void Datepicker(View view){
		Calendar c = Calendar.getInstance();
		c.setTime(c.getTime());
		c.add(Calendar.DATE, 1);
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		datePickerDialog = new DatePickerDialog(view.getContext(), R.style.AppTheme,
				mDateSetListener, mYear, mMonth, mDay);
		// Earliest selectable date is tomorrow
		datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
		datePickerDialog.show();
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {
			Log.e("Date selected : ", "" + dayOfMonth + "-" + (monthOfYear)
					+ "-" + yearSelected);

			// monthOfYear from DatePicker starts at 0, so 1 is added before the string is parsed
			// as yyyy-MM-dd. For example, month index 2 and day 5 give "-3-5", which is then
			// written out as 05/03 in the dd/MM/yyyy pattern.
			Date d = Utils.convertStringToDate(
					"" + yearSelected + "-" + (monthOfYear + 1) + "-" + dayOfMonth,
					"yyyy-MM-dd");
			String selectDate = Utils.convertDateToString(d, "dd/MM/yyyy");
			// This text is what Add to cart sends as the delivery date.
			edit_Delivery_date.setText(selectDate);
			Log.e("Next Date selected : ", selectDate);
			
		}
	};

}
