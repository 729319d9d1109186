/*
 * Builds each row of the personal account list by inflating list_element, showing the label at
 * that position and choosing its image by exact, case-sensitive string match against a fixed chain
 * of names. Each label in AccountPersonalListActivity.ACCOUNTS has its own branch here, so the two
 * arrays must be kept in step when a label is added or renamed. A label with no branch keeps
 * whatever image list_element defines.
 */
package com.soldenor.passwordarc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AccountPersonalArrayAdapter extends ArrayAdapter<String> {
	/**
	 * Used only to get the layout inflater in getView.
	 */
	private final Context context;

	/**
	 * Same array handed to the superclass; getView indexes it directly, so position must be below
	 * values.length.
	 */
	private final String[] values;

	public AccountPersonalArrayAdapter(Context context, String[] values) {
		super(context, R.layout.list_element, values);
		this.context = context;
		this.values = values;
	}

	/**
	 * convertView is ignored, so every call inflates a new row instead of reusing one that has
	 * scrolled off.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing parent with attachToRoot false applies the parent's layout params without adding
		// the row, which the list does itself.
		View rowView = inflater.inflate(R.layout.list_element, parent, false);

		TextView textView = (TextView) rowView.findViewById(R.id.textView1);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);

		textView.setText(values[position]);

		// Change icon based on name
		String s = values[position];

		// The checks stop at the first match; because every compared name is distinct, reordering
		// the branches changes no result.
		if (s.equals("HDFC")) {
			imageView.setImageResource(R.drawable.hdfc);
		} else if (s.equals("ICICI")) {
			imageView.setImageResource(R.drawable.icici);
		} else if (s.equals("NationalBank")) {
			imageView.setImageResource(R.drawable.nationalbank);
		} else if (s.equals("AxisBank")) {
			imageView.setImageResource(R.drawable.axisbank);
		} else if (s.equals("CitiBank")) {
			imageView.setImageResource(R.drawable.citibank);
		} else if (s.equals("BankOfBaroda")) {
			imageView.setImageResource(R.drawable.bankofbaroda);
		} else if (s.equals("SouthIndian")) {
			imageView.setImageResource(R.drawable.southindian);
		} else if (s.equals("IndianBank")) {
			imageView.setImageResource(R.drawable.indianbank);
		} else if (s.equals("SBI")) {
			imageView.setImageResource(R.drawable.sbi);
		} else if (s.equals("BankOfIndia")) {
			imageView.setImageResource(R.drawable.bankofindia);
		} else if (s.equals("UnionBank")) {
			imageView.setImageResource(R.drawable.union);
		} else if (s.equals("StandardChartered")) {
			imageView.setImageResource(R.drawable.standard);
		} else if (s.equals("BankOfAmerica")) {
			imageView.setImageResource(R.drawable.bankofamerica);
		} else if (s.equals("HSBC")) {
			imageView.setImageResource(R.drawable.hsbc);
		} else if (s.equals("BankOfMaharashtra")) {
			imageView.setImageResource(R.drawable.bankofmah);
		} else if (s.equals("PunjabNational")) {
			imageView.setImageResource(R.drawable.punjab);
		} else if (s.equals("CanaraBank")) {
			imageView.setImageResource(R.drawable.canara);
		} else if (s.equals("SaraswatBank")) {
			imageView.setImageResource(R.drawable.saraswat);
		} else if (s.equals("LIC")) {
			imageView.setImageResource(R.drawable.lic);
		} else if (s.equals("IndusIndBank")) {
			imageView.setImageResource(R.drawable.indusindbank);
		} else if (s.equals("IDBI")) {
			imageView.setImageResource(R.drawable.idbi);
		} else if (s.equals("IndianOverseas")) {
			imageView.setImageResource(R.drawable.indianoverseas);
		} else if (s.equals("ING")) {
			imageView.setImageResource(R.drawable.ing);
		} else if (s.equals("Kotak")) {
			imageView.setImageResource(R.drawable.kotak);
		} else if (s.equals("GreaterBank")) {
			imageView.setImageResource(R.drawable.greaterbank);
		} else if (s.equals("Syndicate")) {
			imageView.setImageResource(R.drawable.syndicate);
		} else if (s.equals("Dena")) {
			imageView.setImageResource(R.drawable.dena);
		} else if (s.equals("YesBank")) {
			imageView.setImageResource(R.drawable.yesbank);
		} else if (s.equals("Bank")) {
			imageView.setImageResource(R.drawable.bank);
		} else if (s.equals("MasterCard")) {
			imageView.setImageResource(R.drawable.mastercard);
		} else if (s.equals("Visa")) {
			imageView.setImageResource(R.drawable.visa);
		} else if (s.equals("Discover")) {
			imageView.setImageResource(R.drawable.discover);
		} else if (s.equals("Maestro")) {
			imageView.setImageResource(R.drawable.maestro);
		} else if (s.equals("Android")) {
			imageView.setImageResource(R.drawable.android);
		} else if (s.equals("Linux")) {
			imageView.setImageResource(R.drawable.linux);
		} else if (s.equals("Apple")) {
			imageView.setImageResource(R.drawable.apple);
		} else if (s.equals("Windows")) {
			imageView.setImageResource(R.drawable.windows);
		} else if (s.equals("Wifi")) {
			imageView.setImageResource(R.drawable.wifi);
		} else if (s.equals("Computer")) {
			imageView.setImageResource(R.drawable.computer);
		} else if (s.equals("Mobile")) {
			imageView.setImageResource(R.drawable.mobile);
		} else if (s.equals("Tablet")) {
			imageView.setImageResource(R.drawable.tablet);
		} else if (s.equals("Locker")) {
			imageView.setImageResource(R.drawable.locker);
		} else if (s.equals("Office")) {
			imageView.setImageResource(R.drawable.office);
		} else if (s.equals("Other")) {
			imageView.setImageResource(R.drawable.pother);
		}

		return rowView;
	}
}
