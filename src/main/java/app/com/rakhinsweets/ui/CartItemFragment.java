/*
 * Lists the cart items read through CartItemsBll and pushes their count to HomeActivity. The list
 * view, adapter and context are static, so generatecartItemList can rebuild the list from
 * elsewhere once onCreateView has set mContext and list_cartitems. The checkout button does
 * nothing but show a toast when the list is empty. Otherwise it opens ViewCartFragment with a
 * fresh cart query if IS_LOGIN is "1", or LogInFragment if not.
 */
package app.com.rakhinsweets.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import app.com.rakhinsweets.R;
import app.com.rakhinsweets.adapter.ListAdapter;
import app.com.rakhinsweets.bean.ProductListModel;
import app.com.rakhinsweets.bll.CartItemsBll;
import app.com.rakhinsweets.utils.Const;
import app.com.rakhinsweets.utils.Pref;

import java.util.ArrayList;

public class CartItemFragment extends Fragment{

	public static ListView list_cartitems;
	public static ListAdapter adapter;
	Button btn_btn_proceedToCheckout;
	
	public static Context mContext;
	
	/**
	 * Uses the static mContext, which is set only in onCreateView.
	 */
	public static ArrayList<ProductListModel> getCartItemProducts(){
		CartItemsBll cartitemsbll=new CartItemsBll(mContext);
		ArrayList<ProductListModel> cartproductListMAP=cartitemsbll.SelectCartItemProducts();			
		
		return cartproductListMAP;
	}
	
	/**
	 * The passed context is used only for the adapter; the count goes out as text, e.g. 3 items
	 * gives "3".
	 */
	public static void generatecartItemList(Context context) {
				   ArrayList<ProductListModel> productListMAP=new ArrayList<ProductListModel>();
				   productListMAP=getCartItemProducts();
				   String NoOf_Itemsincart=String.valueOf(productListMAP.size());
				   HomeActivity.SetItemCount(NoOf_Itemsincart);
				   adapter = new ListAdapter(context, productListMAP);				
			
		list_cartitems.setAdapter(adapter);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		

		View view = inflater.inflate(R.layout.fragment_cart_item, container, false);
		mContext = getActivity().getApplicationContext();	
		setHasOptionsMenu(true);

		btn_btn_proceedToCheckout = (Button) view
				.findViewById(R.id.btn_proceedToCheckout);
		
		
		btn_btn_proceedToCheckout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCount reflects the adapter built by the most recent generatecartItemList
				// call.
				if(list_cartitems.getCount()>0){
					Fragment fragment=null;
					if (Pref.getValue(
							CartItemFragment.this.getActivity()
									.getApplicationContext(), Const.IS_LOGIN,
							"").equals("1")) {				
						  // The cart is queried again here rather than reusing the adapter's list.
						  fragment = new ViewCartFragment(
								  getCartItemProducts());
					}else{
						fragment = new LogInFragment();
					}				
				FragmentManager fragmentManager = getFragmentManager();		
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, fragment)
						.addToBackStack("tag").commit();
				}else{
					Toast.makeText(getActivity(), "Please add Items in Cart", Toast.LENGTH_LONG).show();
				}
			}
		});

						 // Must be assigned before generatecartItemList runs, since that call sets
						 // the adapter on it.
						 list_cartitems = (ListView)
						 view.findViewById(R.id.list_cartitems);
						 
						CartItemFragment.generatecartItemList(mContext);
		

		return view;
	}
	
}
