/*
 * Shows the shopping cart as a list of items with a price summary, collects a billing address and
 * an optional separate shipping address, applies a coupon, and passes everything to the next
 * checkout fragment. onCreateView first computes the cart total, then binds the views, fills the
 * linked country, state and city spinners from Citybll, and builds one row per cart item. The
 * coupon check runs in CheckCoupanValidityProcess and reports back through the handler, which
 * lowers TotalAmount and updates the labels. The continue button validates the billing form, and
 * also the shipping form when its check box is on. It then fills a SenderBean and a RecipientBean
 * and replaces this fragment with ViewCartDetailslFragment on the back stack.
 */
package app.com.rakhinsweets.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.bean.CoupanBean;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bean.RecipientBean;
import app.com.rakhinsweets.bean.SenderBean;
import app.com.rakhinsweets.bean.UserBean;
import app.com.rakhinsweets.bll.Citybll;
import app.com.rakhinsweets.process.CheckCoupanValidityProcess;
import app.com.rakhinsweets.process.ImageLoader;
import app.com.rakhinsweets.uc.ExpandablePanel;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Log;
import app.com.rakhinsweets.utils.Pref;
import app.com.rakhinsweets.utils.Utils;
import app.com.rakhinsweets.utils.WebInterface;

import java.util.ArrayList;

public class ViewCartFragment extends Fragment
{

	LinearLayout ll_shipping_address, value_vc_shiping_expand, ll_cartItemlist,
			ll_vc_coupanCode;

	ExpandablePanel ex_vc_shiping_expand;
	ImageView img_vc_billing_expand, img_vc_shiping_expand;
	Button btn_continue, btn_applyCoupan;

	CheckBox chk_ship_selection;

	LinearLayout update_billing_view, update_shiping_view;

	EditText edt_coupanCode;

	Context mContext;
	/**
	 * Set to 1 by the billing panel's expand listener and back to 0 on collapse.
	 * BillingDetailValidation refuses to continue while it is 0, so the billing panel must be open
	 * when continue is pressed.
	 */
	int flag = 0;

	// Billing Verification
	EditText edt_bill_firstname, edt_bill_lastname, edt_bill_companyname,
			edt_bill_apartment, edt_bill_street, edt_bill_zip, edt_bill_email,
			edt_bill_phone;
	Spinner spin_bill_country, spin_bill_state, spin_bill_city;

	// Shipping Verification
	EditText edt_ship_firstname, edt_ship_lastname, edt_ship_companyname,
			edt_ship_apartment, edt_ship_street, edt_ship_zip, edt_ship_email,
			edt_ship_phone, edt_ship_ordernotes;
	Spinner spin_ship_country, spin_ship_state, spin_ship_city;

	/**
	 * IDs of the current spinner choices, copied into the sender and recipient beans. Each one
	 * stays "1" until the matching spinner's listener first fires, for example when its list is
	 * empty.
	 */
	String Select_Ship_CountryID = "1", Select_Ship_StateID = "1",
			Select_Ship_CityID = "1", Select_Bill_CountryID = "1",
			Select_Bill_StateID = "1", Select_Bill_CityID = "1";

	String Select_StateID = "1",Select_CityID = "1";

	Citybll citybll;

	/**
	 * Parallel lists: the ID at a spinner position in CountryID belongs to the name shown at that
	 * position. Both country spinner builders reassign these fields.
	 */
	ArrayList<String> CountryName;
	ArrayList<String> CountryID;

	ArrayList<UserBean> countryList;
	ArrayList<UserBean> stateList;
	ArrayList<UserBean> CityList;

	/**
	 * State lists for the billing spinner, which its listener reads by position. The shipping
	 * builder also reassigns the StateName field, but it keeps its IDs in a local list.
	 */
	ArrayList<String> StateName;
	ArrayList<String> StateID;

	ArrayList<String> CityID;
	ArrayList<String> CityName;

	/**
	 * Cart lines shown and totalled here and handed on to the details fragment. The field is null
	 * until the list constructor sets it or onCreate restores it.
	 */
	ArrayList<ProductListModel> cartItemProducts = null;

	// Price summary
	TextView txt_totalPrice, txt_productCharge, txt_shippingCharge,
			txt_descount;

	/**
	 * Running payable total: the cart sum from CalculateAmount, lowered by each coupon the handler
	 * applies.
	 */
	Double TotalAmount = 0.0;

	/**
	 * subTotal holds the total as it stood before the latest coupon. Discount holds the applied
	 * percentage with a percent sign, or the flat amount as text.
	 */
	String subTotal = "", couponcode = "", Discount = "";

	public ViewCartFragment()
	{

	}

	/**
	 * The system recreates fragments through the empty constructor, so the cart is also kept in the
	 * arguments, which onCreate reads back.
	 */
	public ViewCartFragment(ArrayList<ProductListModel> cartItemProducts)
	{
		this.cartItemProducts = cartItemProducts;
		Bundle args = new Bundle();
		args.putParcelableArrayList("cartItemProducts", cartItemProducts);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (cartItemProducts == null && getArguments() != null)
		{
			// Covers a fragment recreated by the system, where the field starts null but the
			// arguments bundle still holds the list.
			cartItemProducts = getArguments().getParcelableArrayList("cartItemProducts");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_view_cart, container,
				false);
		// Must run before subTotal and the price labels are set below, since they read
		// TotalAmount. Requires cartItemProducts to be non-null, which the list constructor sets
		// and onCreate restores.
		CalculateAmount();
		
		// Needed so that onCreateOptionsMenu below is called for this fragment.
		setHasOptionsMenu(true);

		edt_coupanCode = (EditText) view.findViewById(R.id.edt_vc_coupanCode);
		btn_applyCoupan = (Button) view.findViewById(R.id.btn_vc_applyCoupan);
		ll_vc_coupanCode = (LinearLayout) view
				.findViewById(R.id.ll_vc_coupanCode);

		btn_applyCoupan.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Checks connectivity with mContext, which is assigned further down in
				// onCreateView, before any click can arrive.
				if (WebInterface.isOnline(mContext))
				{

					// Sends the code exactly as typed. The result comes back as a Message to
					// handler, which applies the deduction.
					new CheckCoupanValidityProcess(getActivity(),
							edt_coupanCode.getText().toString(), handler)
							.execute();
				} else
				{
					Toast.makeText(getActivity(), "No Internet Connection",
							Toast.LENGTH_SHORT).show();

				}

			}
		});
		// Application context used for Citybll, the connectivity check, row inflation and image
		// loading. It must be set before the spinner builders and GeneratecartItemList run below.
		mContext = getActivity().getApplicationContext();

		img_vc_billing_expand = (ImageView) view
				.findViewById(R.id.img_vc_billing_expand);
		img_vc_shiping_expand = (ImageView) view
				.findViewById(R.id.img_vc_shiping_expand);

		ExpandablePanel ex_vc_billing_expand = (ExpandablePanel) view
				.findViewById(R.id.ex_vc_billing_expand);
		ex_vc_shiping_expand = (ExpandablePanel) view
				.findViewById(R.id.ex_vc_shiping_expand);

		// Hide Panel with Visibility Gone
		ex_vc_shiping_expand.setVisibility(View.GONE);

		value_vc_shiping_expand = (LinearLayout) view
				.findViewById(R.id.value_vc_shiping_expand);
		ll_cartItemlist = (LinearLayout) view
				.findViewById(R.id.ll_vc_productdetail);

		txt_totalPrice = (TextView) view.findViewById(R.id.txt_totalPrice);
		txt_productCharge = (TextView) view.findViewById(R.id.txt_productcharge);
		txt_shippingCharge = (TextView) view.findViewById(R.id.txt_shipingcharge);
		txt_descount = (TextView) view.findViewById(R.id.txt_descount);

		btn_continue = (Button) view.findViewById(R.id.btn_vc_continue);

		edt_bill_apartment = (EditText) view
				.findViewById(R.id.edt_vc_bill_apartment);
		spin_bill_city = (Spinner) view.findViewById(R.id.spin_vc_bill_city);
		edt_bill_companyname = (EditText) view
				.findViewById(R.id.edt_vc_bill_companyName);
		edt_bill_email = (EditText) view.findViewById(R.id.edt_vc_bill_email);
		edt_bill_firstname = (EditText) view
				.findViewById(R.id.edt_vc_bill_firstName);
		edt_bill_lastname = (EditText) view
				.findViewById(R.id.edt_vc_bill_lastName);
		edt_bill_phone = (EditText) view.findViewById(R.id.edt_vc_bill_phone);
		edt_bill_street = (EditText) view.findViewById(R.id.edt_vc_bill_street);
		edt_bill_zip = (EditText) view.findViewById(R.id.edt_vc_bill_zip);
		spin_bill_country = (Spinner) view
				.findViewById(R.id.spin_vc_bill_country);
		spin_bill_state = (Spinner) view.findViewById(R.id.spin_vc_bill_state);

		ll_shipping_address = (LinearLayout) view
				.findViewById(R.id.ll_vc_shiping_address);
		chk_ship_selection = (CheckBox) view
				.findViewById(R.id.chk_vc_ship_selection);

		float scale = getResources().getDisplayMetrics().density;
		/*
		 * Add about 10dp of left padding, scaled to the screen density.
		 */
		chk_ship_selection.setPadding(
				chk_ship_selection.getPaddingLeft() + (int) (10.0f * scale
						+ 0.5f), chk_ship_selection.getPaddingTop(),
				chk_ship_selection.getPaddingRight(),
				chk_ship_selection.getPaddingBottom());

		edt_ship_apartment = (EditText) view
				.findViewById(R.id.edt_vc_ship_apartment);
		spin_ship_city = (Spinner) view.findViewById(R.id.spin_vc_ship_city);
		edt_ship_companyname = (EditText) view
				.findViewById(R.id.edt_vc_ship_companyName);
		edt_ship_email = (EditText) view.findViewById(R.id.edt_vc_ship_email);
		edt_ship_firstname = (EditText) view
				.findViewById(R.id.edt_vc_ship_firstName);
		edt_ship_lastname = (EditText) view
				.findViewById(R.id.edt_vc_ship_lastName);
		edt_ship_phone = (EditText) view.findViewById(R.id.edt_vc_ship_phone);
		edt_ship_street = (EditText) view.findViewById(R.id.edt_vc_ship_street);
		edt_ship_zip = (EditText) view.findViewById(R.id.edt_vc_ship_zip);

		edt_ship_ordernotes = (EditText) view
				.findViewById(R.id.edt_vc_ship_orderNotes);
		spin_ship_country = (Spinner) view
				.findViewById(R.id.spin_vc_ship_country);
		spin_ship_state = (Spinner) view.findViewById(R.id.spin_vc_ship_state);

		// Setting the Icon Color
		img_vc_billing_expand.setColorFilter(getResources().getColor(
				R.color.white));
		img_vc_shiping_expand.setColorFilter(getResources().getColor(
				R.color.white));

		img_vc_billing_expand.setImageResource(R.drawable.arrow_down);
		img_vc_shiping_expand.setImageResource(R.drawable.arrow_down);

		// Billing expand listener
		ex_vc_billing_expand
				.setOnExpandListener(new ExpandablePanel.OnExpandListener()
				{
					// The handle is cast to LinearLayout, so the panel's handle view has to be
					// one.
					public void onExpand(View handle, View content)
					{
						LinearLayout ll = (LinearLayout) handle;
						update_billing_view = ll;

						img_vc_billing_expand.setImageResource(R.drawable.arrow_up);
						flag = 1;
					}

					// Collapsing resets flag, so closing the billing panel after filling it blocks
					// continue again.
					public void onCollapse(View handle, View content)
					{
						LinearLayout ll = (LinearLayout) handle;
						update_billing_view = ll;
						img_vc_billing_expand.setImageResource(R.drawable.arrow_down);
						flag = 0;

					}
				});

		// Shipping expand listener
		ex_vc_shiping_expand
				.setOnExpandListener(new ExpandablePanel.OnExpandListener()
				{
					// Only swaps the arrow; validation does not require this panel to be expanded.
					public void onExpand(View handle, View content)
					{
						LinearLayout ll = (LinearLayout) handle;
						update_shiping_view = ll;
						img_vc_shiping_expand.setImageResource(R.drawable.arrow_up);
					}

					public void onCollapse(View handle, View content)
					{
						LinearLayout ll = (LinearLayout) handle;
						update_shiping_view = ll;
						img_vc_shiping_expand.setImageResource(R.drawable.arrow_down);

					}
				});

		// Each builder fills its country spinner. Its selection listener then loads the states,
		// and those load the cities, so the selected IDs are set by this chain rather than here.
		// The shipping builder runs second and leaves its own list in the CountryID field.
		spinnerBillCountry();
		spinnerShipCountry();

		// Labels start with no discount. Shipping is fixed at zero, so the total equals the
		// product charge until a coupon lowers TotalAmount.
		subTotal = TotalAmount + "";
		txt_totalPrice.setText("₹" + TotalAmount);
		txt_productCharge.setText("₹" + TotalAmount);
		txt_shippingCharge.setText("₹0");

		// Show the shipping panel only while the check box is checked
		chk_ship_selection
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						// Checked means a separate shipping address. When it is unchecked, the
						// continue handler copies the billing fields into the recipient.
						if (isChecked)
						{
							ex_vc_shiping_expand.setVisibility(View.VISIBLE);
						} else
						{
							ex_vc_shiping_expand.setVisibility(View.GONE);
						}

					}
				});

		// Button Continue Click

		btn_continue.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				SenderBean senderbean = new SenderBean();
				RecipientBean recipientbean = new RecipientBean();

				// An empty string means every billing check passed. Any other value has already
				// been shown as a field error or a toast, so nothing more happens here.
				if (BillingDetailValidation().equals(""))
				{

					// Spinner values are copied as display text, while the matching IDs come from
					// the Select_Bill_* fields set by the spinner listeners.
					senderbean.FirstName = edt_bill_firstname.getText()
							.toString();
					senderbean.LastName = edt_bill_lastname.getText()
							.toString();
					senderbean.CompanyName = edt_bill_companyname.getText()
							.toString();
					senderbean.SteetAddress = edt_bill_street.getText()
							.toString();
					senderbean.Apartment = edt_bill_apartment.getText()
							.toString();
					// Each spinner needs a selected item; getSelectedItem returns null when its
					// list is empty, so the validation refuses an empty city list.
					senderbean.City = spin_bill_city.getSelectedItem()
							.toString();
					senderbean.State = spin_bill_state.getSelectedItem()
							.toString();
					senderbean.Country = spin_bill_country.getSelectedItem()
							.toString();
					senderbean.CityId = Select_Bill_CityID;
					senderbean.StateId = Select_Bill_StateID;
					senderbean.CountryId = Select_Bill_CountryID;
					senderbean.Zip = edt_bill_zip.getText().toString();
					senderbean.Email = edt_bill_email.getText().toString();
					senderbean.PhoneNumber = edt_bill_phone.getText()
							.toString();

					if (chk_ship_selection.isChecked())
					{
						// The shipping form is checked only on this path, and
						// ShipingDetailValidation shows its own errors.
						if (ShipingDetailValidation().equals(""))
						{

							recipientbean.FirstName = edt_ship_firstname
									.getText().toString();
							recipientbean.LastName = edt_ship_lastname
									.getText().toString();
							recipientbean.CompanyName = edt_ship_companyname
									.getText().toString();
							recipientbean.SteetAddress = edt_ship_street
									.getText().toString();
							recipientbean.Apartment = edt_ship_apartment
									.getText().toString();
							recipientbean.City = spin_ship_city
									.getSelectedItem().toString();
							recipientbean.State = spin_ship_state
									.getSelectedItem().toString();
							recipientbean.Country = spin_ship_country
									.getSelectedItem().toString();
							recipientbean.CityId = Select_Ship_CityID;
							recipientbean.StateId = Select_Ship_StateID;
							recipientbean.CountryId = Select_Ship_CountryID;
							recipientbean.Zip = edt_ship_zip.getText()
									.toString();
							recipientbean.Email = edt_ship_email.getText()
									.toString();
							recipientbean.PhoneNumber = edt_ship_phone
									.getText().toString();
							recipientbean.OrderNotes = edt_ship_ordernotes
									.getText().toString();

						} else
						{
							// Stay on this page until the shipping details are valid
							return;
						}
					} else
					{

						// The recipient is the billing person. Order notes still come from the
						// shipping panel's notes field, which BillingDetailValidation requires.
						recipientbean.FirstName = edt_bill_firstname.getText()
								.toString();
						recipientbean.LastName = edt_bill_lastname.getText()
								.toString();
						recipientbean.CompanyName = edt_bill_companyname
								.getText().toString();
						recipientbean.SteetAddress = edt_bill_street.getText()
								.toString();
						recipientbean.Apartment = edt_bill_apartment.getText()
								.toString();
						recipientbean.City = spin_bill_city.getSelectedItem()
								.toString();
						recipientbean.State = spin_bill_state.getSelectedItem()
								.toString();
						recipientbean.Country = spin_bill_country
								.getSelectedItem().toString();
						recipientbean.CityId = Select_Bill_CityID;
						recipientbean.StateId = Select_Bill_StateID;
						recipientbean.CountryId = Select_Bill_CountryID;
						recipientbean.Zip = edt_bill_zip.getText().toString();
						recipientbean.Email = edt_bill_email.getText()
								.toString();
						recipientbean.PhoneNumber = edt_bill_phone.getText()
								.toString();
						recipientbean.OrderNotes = edt_ship_ordernotes
								.getText().toString();
					}

					

					// Price values are passed as label text, so they carry the ₹ prefix. subTotal
					// and Discount are passed as raw text, and the coupon code as currently typed.
					Fragment fragment = new ViewCartDetailslFragment(
							cartItemProducts, senderbean, recipientbean, txt_totalPrice
									.getText().toString(), 
									txt_shippingCharge.getText().toString(), 
									txt_descount.getText().toString(),
									txt_productCharge.getText().toString(), subTotal, Discount,
									edt_coupanCode.getText().toString());

					// Creating fragment Manager to replace New fragment
					FragmentManager fragmentManager = getFragmentManager();
					// Replace the current fragment
					fragmentManager.beginTransaction()
							.replace(R.id.content_frame, fragment)
							.addToBackStack("tag").commit();
				}
			}
		});

		// Built last, after mContext is set, because it inflates the rows through that context.
		GeneratecartItemList();

		return view;
	}

	/**
	 * Checks the billing form in a fixed order and stops at the first problem, returning its
	 * message, or an empty string when all checks pass. Text fields get focus and an inline error;
	 * the closed panel and an empty city spinner are reported by toast instead. Company name is
	 * not checked. Example: a filled first name with an empty last name returns "Enter LatName"
	 * and focuses the last name field.
	 */
	public String BillingDetailValidation()
	{

		String error = "";
		Log.print("Frist Name :" + edt_ship_ordernotes.getText());

		if (flag == 0)
		{
			error = "Enter Billing Detail";
			Toast.makeText(getActivity(),"Enter Billing Detail",Toast.LENGTH_LONG).show();

		} else if (edt_bill_firstname.getText().toString().equals(""))
		{
			error = "Enter FirstName";
			edt_bill_firstname.requestFocus();
			edt_bill_firstname.setError(error);

		} else if (edt_bill_lastname.getText().toString().equals(""))
		{
			error = "Enter LatName";
			edt_bill_lastname.requestFocus();
			edt_bill_lastname.setError(error);

		} else if (edt_bill_apartment.getText().toString().equals(""))
		{

			error = "Enter Apartment";
			edt_bill_apartment.requestFocus();
			edt_bill_apartment.setError(error);
		} 
		else if (edt_bill_street.getText().toString().equals(""))
		{
			error = "Enter SteetName";
			edt_bill_street.requestFocus();
			edt_bill_street.setError(error);

		} else if (edt_bill_zip.getText().toString().equals(""))
		{
			error = "Enter Postal Code";
			edt_bill_zip.requestFocus();
			edt_bill_zip.setError(error);

		} else if (edt_bill_email.getText().toString().equals(""))
		{
			error = "Enter Email";
			edt_bill_email.requestFocus();
			edt_bill_email.setError(error);
		} else if (!Utils.isEmailValid(edt_bill_email.getText().toString()))
		{
			error = "Enter Valid Email";
			edt_bill_email.requestFocus();
			edt_bill_email.setError(error);

		} else if (edt_bill_phone.getText().toString().equals(""))
		{
			error = "Enter PhoneNumber";
			edt_bill_phone.requestFocus();
			edt_bill_phone.setError(error);

		} else if (edt_bill_phone.getText().toString().length() < 10)
		{
			error = "Enter Valid PhoneNumber";
			edt_bill_phone.requestFocus();
			edt_bill_phone.setError(error);

		} else if (spin_bill_city.getSelectedItem() == null)
		{
			// A state without cities leaves the city spinner empty.
			error = "Select City";
			Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();

		}

		else if (edt_ship_ordernotes.getText().toString().equals(""))
		{
			error = "Enter Order Notes";
			edt_ship_ordernotes.requestFocus();
			edt_ship_ordernotes.setError(error);

		}
		return error;

	}

	/**
	 * Same order and rules as BillingDetailValidation, applied to the shipping fields, but without
	 * the panel-open check. The order notes field is shared, so it is checked by both.
	 */
	public String ShipingDetailValidation()
	{

		String error = "";

		if (edt_ship_firstname.getText().toString().equals(""))
		{
			error = "Enter FirstName";
			edt_ship_firstname.requestFocus();
			edt_ship_firstname.setError(error);

		} else if (edt_ship_lastname.getText().toString().equals(""))
		{
			error = "Enter LatName";
			edt_ship_lastname.requestFocus();
			edt_ship_lastname.setError(error);

		} else if (edt_ship_apartment.getText().toString().equals(""))
		{

			error = "Enter Apartment";
			edt_ship_apartment.requestFocus();
			edt_ship_apartment.setError(error);
		}
		else if (edt_ship_street.getText().toString().equals(""))
		{
			error = "Enter SteetName";
			edt_ship_street.requestFocus();
			edt_ship_street.setError(error);

		} else if (edt_ship_zip.getText().toString().equals(""))
		{
			error = "Enter Postal Code";
			edt_ship_zip.requestFocus();
			edt_ship_zip.setError(error);

		} else if (edt_ship_email.getText().toString().equals(""))
		{
			error = "Enter Email";
			edt_ship_email.requestFocus();
			edt_ship_email.setError(error);
		} else if (!Utils.isEmailValid(edt_ship_email.getText().toString()))
		{
			error = "Enter Valid Email";
			edt_ship_email.requestFocus();
			edt_ship_email.setError(error);

		} else if (edt_ship_phone.getText().toString().equals(""))
		{
			error = "Enter PhoneNumber";
			edt_ship_phone.requestFocus();
			edt_ship_phone.setError(error);

		} else if (edt_ship_phone.getText().toString().length() < 10)
		{
			error = "Enter Valid PhoneNumber";
			edt_ship_phone.requestFocus();
			edt_ship_phone.setError(error);

		} else if (spin_ship_city.getSelectedItem() == null)
		{
			error = "Select City";
			Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();

		}

		else if (edt_ship_ordernotes.getText().toString().equals(""))
		{
			error = "Enter Order Notes";
			edt_ship_ordernotes.requestFocus();
			edt_ship_ordernotes.setError(error);

		}
		return error;

	}


	/**
	 * Sums every cart line into TotalAmount, from 0 again each time the view is made. Each price and
	 * quantity string must parse as a number, or parseDouble throws NumberFormatException.
	 * Example: product price 100 at quantity 3 (300) plus the 50 above adds 350.
	 */
	public void CalculateAmount() {
		TotalAmount = 0.0;

		for (ProductListModel data : cartItemProducts) {

			Double OptionalTotal=0.0;
			Double GrandTotal=0.0;
			
			// The first option price is added once per line, while the second is multiplied by the
			// quantity. Example: option prices 50 and 20 at quantity 3 give 50 + 20 × 3 = 110.
			OptionalTotal=(Double.parseDouble(data.getKajuKatriPrice()))+((Double.parseDouble(data.getKajuKatriMithaiPrice()))*(Double.parseDouble(data.getQuantity())));
			GrandTotal = Double.parseDouble(data.getProductPrice())*(Double.parseDouble(data.getQuantity()));
			
			TotalAmount = TotalAmount + OptionalTotal + GrandTotal;
			// Appending "0" to the decimal text, as when "350.0" becomes "350.00", parses back to
			// the same value.
			TotalAmount = Double.parseDouble(TotalAmount+"0");
		}
	}

	
	/**
	 * Rebuilds the item list from scratch; old rows are removed first, so a second call does not
	 * duplicate them. Any exception is caught and logged, and the rows added before it stay in
	 * place.
	 */
	public void GeneratecartItemList()
	{

		try
		{
			ll_cartItemlist.removeAllViews();

			if (cartItemProducts != null && cartItemProducts.size() > 0)
			{
				int index = 0;

				for (ProductListModel data : cartItemProducts)
				{
					Productdetailrow row = new Productdetailrow();
					Log.print("ItemIN cart" + data.getProductName());
					LayoutInflater inflate = LayoutInflater.from(mContext);
					// With a null parent, the attach flag has no effect and the inflated row
					// itself is returned, which is added to the list below.
					View inflateview = inflate.inflate(R.layout.list_cartitem_row, null,
							true);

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
					// Rows have no delete control here, so the cart cannot be changed from this
					// screen.
					row.ll_row_delete.setVisibility(View.GONE);

					String ProdctTitle = "";

					// Titles longer than 19 characters are cut to the first 18 plus "...". A
					// 25-character title shows as 21 characters, while a 19-character title is
					// shown whole.
					if (data.getProductTitle().length() > 19)
					{
						ProdctTitle = data.getProductTitle().substring(0, 18)
								+ "...";

					} else
					{
						ProdctTitle = data.getProductTitle().toString();
					}

					row.txt_row_productSKU.setText("SKU : " + data.getskucode().toString());
					
					row.txt_productName.setText(ProdctTitle);
					row.txt_deliveryDate.setText(data.getDeliveryDate());
					row.txt_quantity.setText("Qty : " + data.getQuantity());
					row.txt_productPrice.setText("₹ "
							+ data.getProductPrice() + " | " + data.getPriceInDollar());

					row.txt_kajukatri.setText(data.getKajuKatri().toString());
					row.txt_kajukatriMithai.setText(data.getKajuKatriMithai().toString());

					// The placeholder text means no option was chosen for that line, so its label
					// is hidden.
					if(data.getKajuKatri().toString().equals("Select an option.."))
					{
						row.txt_kajukatri.setVisibility(View.GONE);
					}else
					{
						row.txt_kajukatri.setVisibility(View.VISIBLE);
					}
					if(data.getKajuKatriMithai().toString().equals("Select an option.."))
					{
						row.txt_kajukatriMithai.setVisibility(View.GONE);
					}else
					{
						row.txt_kajukatriMithai.setVisibility(View.VISIBLE);
					}
					
												
					// The image URL is built from the product's image name with a .JPG suffix. A
					// new ImageLoader is made for each row.
					String img_url = "http://images.example:90/Services/Images/Products/"
							+ data.getProductImage().toString() + ".JPG";
					ImageLoader imgageloader = new ImageLoader(mContext);
					imgageloader.DisplayImage(img_url, row.img_product);

					ll_cartItemlist.addView(inflateview);

					index++;
				}
			}
		} catch (Exception e)
		{
			Log.error("GeneratecartItemList", e);
		}
	}

	/**
	 * Loads every country from Citybll into parallel name and ID lists and shows the names. On
	 * selection it stores the chosen ID and reloads the billing states for that country.
	 */
	public void spinnerBillCountry()
	{
		CountryID = new ArrayList();
		CountryName = new ArrayList();

		citybll = new Citybll(mContext);
		countryList = citybll.SelectAllCountry();

		android.util.Log.e("countryList", countryList.size() + "");

		// An empty result leaves the adapter empty, so no selection fires and
		// Select_Bill_CountryID keeps its default.
		if (countryList != null && countryList.size() > 0)
		{
			for (int i = 0; i < countryList.size(); i++)
			{

				UserBean userBean = countryList.get(i);

				CountryName.add(userBean.CountryName);
				CountryID.add(userBean.Country_Id);
			}
		}
		ArrayAdapter<String> adapter_Country = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, CountryName);
		spin_bill_country.setAdapter(adapter_Country);
		spin_bill_country
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id)
					{
						// Reads the CountryID field at selection time. By then that field holds
						// the list that spinnerShipCountry built, because spinnerShipCountry runs
						// right after this in onCreateView.
						Select_Bill_CountryID = CountryID.get(position);

						spinnerBillState(Select_Bill_CountryID);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});
	}

	/**
	 * Replaces the billing state list for the given country. Each call builds fresh lists and a
	 * new adapter, so states from an earlier country disappear. Selecting a state stores its ID
	 * and reloads the billing cities.
	 */
	public void spinnerBillState(String Select_Bill_CountryID)
	{

		StateID = new ArrayList<String>();
		StateName = new ArrayList<String>();

		citybll = new Citybll(mContext);
		stateList = citybll.SelectAllState(Select_Bill_CountryID);

		android.util.Log.e("stateList", countryList.size() + "");

		if (stateList != null && stateList.size() > 0)
		{
			for (int i = 0; i < stateList.size(); i++)
			{

				UserBean userBean = stateList.get(i);

				StateName.add(userBean.StateName);
				StateID.add(userBean.State_Id);
			}
		}
		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, StateName);
		spin_bill_state.setAdapter(adapter_state);
		spin_bill_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				Select_Bill_StateID = StateID.get(position);
				spinnerBillCity(Select_Bill_StateID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Same pattern one level down: fills the billing city spinner for the given state and records
	 * the selected city ID. If the state has no cities, the spinner stays empty and
	 * BillingDetailValidation reports "Select City".
	 */
	public void spinnerBillCity(String Select_Bill_StateID)
	{

		CityID = new ArrayList<String>();
		CityName = new ArrayList<String>();

		citybll = new Citybll(mContext);

		CityList = citybll.SelectAllCity(Select_Bill_StateID);

		android.util.Log.e("CityList", CityList.size() + "");

		if (CityList != null && CityList.size() > 0)
		{
			for (int i = 0; i < CityList.size(); i++)
			{

				UserBean userBean = CityList.get(i);

				CityName.add(userBean.CityName);
				CityID.add(userBean.City_Id);
			}
		}
		ArrayAdapter<String> adapter_City = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, CityName);
		spin_bill_city.setAdapter(adapter_City);
		spin_bill_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Positions line up because CityName and CityID are filled in the same loop.
				Select_Bill_CityID = CityID.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Mirror of spinnerBillCountry for the shipping spinner. It reassigns the shared CountryID and
	 * CountryName fields that the billing listener also reads.
	 */
	public void spinnerShipCountry()
	{
		CountryID = new ArrayList();
		CountryName = new ArrayList();

		citybll = new Citybll(mContext);
		countryList = citybll.SelectAllCountry();

		android.util.Log.e("countryList", countryList.size() + "");

		if (countryList != null && countryList.size() > 0)
		{
			for (int i = 0; i < countryList.size(); i++)
			{

				UserBean userBean = countryList.get(i);

				CountryName.add(userBean.CountryName);
				CountryID.add(userBean.Country_Id);
			}
		}
		ArrayAdapter<String> adapter_Country = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, CountryName);
		spin_ship_country.setAdapter(adapter_Country);
		spin_ship_country
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id)
					{
						Select_Ship_CountryID = CountryID.get(position);

						spinnerShipState(Select_Ship_CountryID);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});
	}

	/**
	 * Fills the shipping state spinner. The listener indexes the local ID list built by this call,
	 * while StateName is still the shared field.
	 */
	public void spinnerShipState(String Select_Ship_CountryID)
	{

		final ArrayList<String> StateID = new ArrayList<String>(); // its own: the billing listeners read the field
		StateName = new ArrayList<String>();

		citybll = new Citybll(mContext);
		stateList = citybll.SelectAllState(Select_Ship_CountryID);

		android.util.Log.e("stateList", countryList.size() + "");

		if (stateList != null && stateList.size() > 0)
		{
			for (int i = 0; i < stateList.size(); i++)
			{

				UserBean userBean = stateList.get(i);

				StateName.add(userBean.StateName);
				StateID.add(userBean.State_Id);
			}
		}
		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, StateName);
		spin_ship_state.setAdapter(adapter_state);
		spin_ship_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				Select_Ship_StateID = StateID.get(position);
				spinnerShipCity(Select_Ship_StateID);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Fills the shipping city spinner for the given state. The listener records the ID from this
	 * call's local list, matched by position to the names just shown.
	 */
	public void spinnerShipCity(String Select_Ship_StateID)
	{

		final ArrayList<String> CityID = new ArrayList<String>(); // its own: the billing listeners read the field
		CityName = new ArrayList<String>();

		citybll = new Citybll(mContext);

		CityList = citybll.SelectAllCity(Select_Ship_StateID);

		android.util.Log.e("CityList", CityList.size() + "");

		if (CityList != null && CityList.size() > 0)
		{
			for (int i = 0; i < CityList.size(); i++)
			{

				UserBean userBean = CityList.get(i);

				CityName.add(userBean.CityName);
				CityID.add(userBean.City_Id);
			}
		}
		ArrayAdapter<String> adapter_City = new ArrayAdapter<String>(
				getActivity(), R.layout.sp_citylayout, CityName);
		spin_ship_city.setAdapter(adapter_City);
		spin_ship_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				Select_Ship_CityID = CityID.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Holds the views found in one inflated cart row. A new holder is made per item and is not
	 * kept after the row is filled.
	 */
	class Productdetailrow
	{
		ImageView img_product;
		TextView txt_productName, txt_productPrice, txt_quantity,
				txt_deliveryDate, txt_kajukatri, txt_kajukatriMithai,
				txt_row_productSKU;
		LinearLayout ll_row_delete;
	}

	/**
	 * Applies a percentage coupon, rounding the deduction to a whole amount before subtracting.
	 * Example: TotalAmount 410 and "10" give 41.0, so the total becomes 369.0, the label shows
	 * "₹41 (10%)" and Discount becomes "10%". subTotal keeps the 410 from before the cut. The
	 * coupon row is then hidden, so no further code can be entered.
	 */
	public void DeductDiscount(String Descount_Percentage)
	{
		Double Discount_Amount = TotalAmount
				* Double.parseDouble(Descount_Percentage) / 100;
		subTotal = TotalAmount + "";
		TotalAmount = TotalAmount - Math.round(Discount_Amount);

		txt_totalPrice.setText("₹" + TotalAmount);
		txt_descount.setText("₹"
				+ String.valueOf(Math.round(Discount_Amount)) + " ("
				+ Descount_Percentage + "%)");

		ll_vc_coupanCode.setVisibility(View.GONE);
		Discount=Descount_Percentage+"%";
	}

	/**
	 * Applies a flat coupon amount. The subtraction uses the rounded amount, while the label and
	 * Discount show it unrounded. Example: "25.5" on a total of 410 rounds to 26, leaving 384.0,
	 * and the label shows "₹25.5".
	 */
	public void DeductAmount(String Descount_Amount)
	{
		Double Discount_Amount = Double.parseDouble(Descount_Amount);
		subTotal = TotalAmount + "";
		TotalAmount = TotalAmount - Math.round(Discount_Amount);

		txt_totalPrice.setText("₹" + TotalAmount);
		txt_descount.setText("₹"
				+ String.valueOf(Discount_Amount).replace(".0000", ".0"));

		ll_vc_coupanCode.setVisibility(View.GONE);
		
		Discount=Discount_Amount+"";

	}

	/**
	 * Receives the coupon check result from CheckCoupanValidityProcess. It is created together
	 * with the fragment, so messages run on that thread's looper.
	 */
	private Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{

			// A what of 1 carries a result. An arg1 of 1 means valid, with obj holding the coupon
			// list. Any other what is ignored.
			if (msg.what == 1)
			{
				if (msg.arg1 == 1)
				{
					Toast.makeText(getActivity(), "Coupan is Valid",
							Toast.LENGTH_LONG).show();
					ArrayList<CoupanBean> coupanArray = (ArrayList<CoupanBean>) msg.obj;

					// Each coupon is applied in turn, so several entries lower the total several
					// times. The text "null" in one field selects the other field. An entry with
					// values in both fields matches neither branch and changes nothing.
					for (CoupanBean data : coupanArray)
					{
						if (data.CoupanAmount.toString().equals("null"))
						{
							DeductDiscount(data.CoupanPercentage);
						} else if (data.CoupanPercentage.toString().equals(
								"null"))
						{
							DeductAmount(data.CoupanAmount);
						}

					}

				} else
				{
					Toast.makeText(getActivity(), "Coupan is InValid",
							Toast.LENGTH_LONG).show();
				}

			}
		}
	};
	
	
	/**
	 * Sets menu item visibility from the stored user type. "C" shows logout plus coupon, order
	 * history, settings and tracking; "A" and "SA" show logout and hide those four. Any other
	 * value, including the empty default, shows login and hides logout, coupon, history and
	 * settings.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		String UserType=Pref.getValue(getActivity().getApplicationContext(), Const.UserType, "");
		
		MenuItem action_login = menu.findItem(R.id.action_login);
		MenuItem action_loginOut = menu.findItem(R.id.action_logout);
		MenuItem action_couponCode = menu.findItem(R.id.action_couponcode);
		MenuItem action_OrderHistory = menu.findItem(R.id.action_orderhistory);
		MenuItem action_settings = menu.findItem(R.id.action_settings);
		MenuItem action_OrderTracking=menu.findItem(R.id.action_Ordertracking);

		if(UserType.equals("C") || UserType.equals("A") || UserType.equals("SA"))
		{
			action_login.setVisible(false);
			action_loginOut.setVisible(true);

			if(UserType.equals("C"))
			{
				action_couponCode.setVisible(true);
				action_OrderHistory.setVisible(true);
				action_settings.setVisible(true);
				action_OrderTracking.setVisible(true);
			}else
			{
				action_settings.setVisible(false);
				action_couponCode.setVisible(false);
				action_OrderHistory.setVisible(false);
				action_OrderTracking.setVisible(false);
			}
		}

		// Not logged in
		else
		{
			action_login.setVisible(true);
			action_loginOut.setVisible(false);
			action_couponCode.setVisible(false);
			action_OrderHistory.setVisible(false);
			action_settings.setVisible(false);
			
		}
	}

}
