/*
 * Shows a wallet checkout form. The button handler copies every field as raw text into an intent
 * with the "MobikwikSDK" action, limited to this app's own package. It starts that activity only
 * when the package manager resolves one.
 */
package app.com.rakhinsweets.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.com.rakhinsweets.R;

import java.util.List;

public class CheckoutFragment extends Fragment
{
	Context mContext;

	EditText txtEmail, txtAmount, txtOrderid, txtCell, txtDebitWallet, txtExtraParamString, txtPaymentMethod,  txtBankId, cardNum, cardId, cardCVV, cardExp;
	Button btn_checkout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_checkout, container, false);
		// The application context is held rather than the activity, so it stays valid after the
		// fragment's view is gone.
		mContext = getActivity().getApplicationContext();
		setHasOptionsMenu(true);

		txtEmail = (EditText) view.findViewById(R.id.email);
		txtAmount = (EditText) view.findViewById(R.id.amount);
		txtOrderid = (EditText) view.findViewById(R.id.orderid);
		txtCell = (EditText) view.findViewById(R.id.cell);
		txtDebitWallet = (EditText) view.findViewById(R.id.debitWallet);
		txtExtraParamString = (EditText) view.findViewById(R.id.extraParamString);
		txtPaymentMethod = (EditText) view.findViewById(R.id.paymentMethod);
		txtBankId = (EditText) view.findViewById(R.id.bankId);
		cardNum = (EditText) view.findViewById(R.id.CardNum);
		cardId = (EditText) view.findViewById(R.id.CardId);
		cardCVV = (EditText) view.findViewById(R.id.cardCVV);
		cardExp = (EditText) view.findViewById(R.id.cardExpDate);

		btn_checkout = (Button) view.findViewById(R.id.btn_checkout);

		btn_checkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				submitToWallet(v);
			}
		});


		return view;
	}

	/**
	 * No field is validated; blank inputs go through as empty strings.
	 */
	public void submitToWallet(View v)
	{
		String email = txtEmail.getText().toString();
		String amount = txtAmount.getText().toString();
		String orderid = txtOrderid.getText().toString();
		String cell = txtCell.getText().toString();
		String debitWallet = txtDebitWallet.getText().toString();

		String extraParamString = txtExtraParamString.getText().toString();

		String extraPaymentMethod = txtPaymentMethod.getText().toString();
		String extraBankId = txtBankId.getText().toString();
		String cardNumberStr = cardNum.getText().toString();
		String cardExpDate = cardExp.getText().toString();
		String cardCvvStr = cardCVV.getText().toString();
		String cardIdStr = cardId.getText().toString();

		// Now fireup MobiKwik App via Intent
		Intent walletIntent = new Intent("MobikwikSDK");
		// Restricting the package means only a component bundled in this app can handle the
		// action.
		walletIntent.setPackage(getActivity().getPackageName());
		// Setting a type means the target's intent filter must accept text/plain as well as the
		// action, or nothing resolves.
		walletIntent.setType("text/plain");

		walletIntent.putExtra("orderid", orderid);
		walletIntent.putExtra("debitWallet", debitWallet);
		// amount is already a String, so String.valueOf passes the same text through unchanged.
		walletIntent.putExtra("amount", String.valueOf(amount));

		walletIntent.putExtra("cell", cell);

		walletIntent.putExtra("email", email);

		walletIntent.putExtra("extraParamString", extraParamString);

		walletIntent.putExtra("paymentOption", extraPaymentMethod);
		walletIntent.putExtra("bankId", extraBankId);
		walletIntent.putExtra("cardNumber", cardNumberStr);
		walletIntent.putExtra("cardExpiry", cardExpDate);
		walletIntent.putExtra("cardCVV", cardCvvStr);
		walletIntent.putExtra("cardId", cardIdStr);

		boolean isIntentSafe = false;
		PackageManager packageManager = getActivity().getPackageManager();
		// Resolving first avoids an ActivityNotFoundException. When the list is empty, the button
		// press does nothing visible.
		List<ResolveInfo> activities = packageManager.queryIntentActivities(walletIntent, 0);
		isIntentSafe = activities.size() > 0;

		System.out.println("isIntentSafe " + activities.size());

		if (isIntentSafe)
		{
			try
			{
				// Any launch failure is printed and swallowed, so the form stays on screen.
				startActivity(walletIntent);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

}
