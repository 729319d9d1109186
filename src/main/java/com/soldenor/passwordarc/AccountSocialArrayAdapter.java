/*
 * Renders each row of the social and mail account list by inflating list_element, showing the
 * label at that position and choosing its icon by exact, case-sensitive match against fixed names.
 * A label with no match keeps the layout's image. The branches cover every label in
 * AccountSocialListActivity.ACCOUNTS. That array lists the labels in a slightly different order
 * from the chain here, which does not matter because matching is by name.
 */
package com.soldenor.passwordarc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AccountSocialArrayAdapter extends ArrayAdapter<String> {
	private final Context context;

	private final String[] values;

	public AccountSocialArrayAdapter(Context context, String[] values) {
		super(context, R.layout.list_element, values);
		this.context = context;
		this.values = values;
	}

	/**
	 * A new row is inflated on every call because convertView is not reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.list_element, parent, false);

		TextView textView = (TextView) rowView.findViewById(R.id.textView1);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);

		textView.setText(values[position]);

		// Change icon based on name
		String s = values[position];

		// Prints each label to standard output every time a row is built.
		System.out.println(s);

		// Case counts: a label that differs only in letter case misses its branch and keeps the
		// default image.
		if (s.equals("Facebook")) {
			imageView.setImageResource(R.drawable.facebook);
		} else if (s.equals("Twitter")) {
			imageView.setImageResource(R.drawable.twitter);
		} else if (s.equals("Orkut")) {
			imageView.setImageResource(R.drawable.orkut);
		} else if (s.equals("Flickr")) {
			imageView.setImageResource(R.drawable.flickr);
		} else if (s.equals("LinkedIn")) {
			imageView.setImageResource(R.drawable.linkin);
		} else if (s.equals("Blogger")) {
			imageView.setImageResource(R.drawable.blogger);
		} else if (s.equals("Instagram")) {
			imageView.setImageResource(R.drawable.instagram);
		} else if (s.equals("Hi5")) {
			imageView.setImageResource(R.drawable.hi5);
		} else if (s.equals("Friendster")) {
			imageView.setImageResource(R.drawable.friendster);
		} else if (s.equals("Tumblr")) {
			imageView.setImageResource(R.drawable.tumblr);
		} else if (s.equals("Skype")) {
			imageView.setImageResource(R.drawable.skype);
		} else if (s.equals("Ibibo")) {
			imageView.setImageResource(R.drawable.ibibo);
		} else if (s.equals("BharatStudent")) {
			imageView.setImageResource(R.drawable.bharat);
		} else if (s.equals("Gmail")) {
			imageView.setImageResource(R.drawable.gmail);
		} else if (s.equals("Yahoo")) {
			imageView.setImageResource(R.drawable.yahoo);
		} else if (s.equals("Hotmail")) {
			imageView.setImageResource(R.drawable.hotmail);
		} else if (s.equals("RediffMail")) {
			imageView.setImageResource(R.drawable.rediff);
		} else if (s.equals("iCloud")) {
			imageView.setImageResource(R.drawable.icloud);
		} else if (s.equals("Aol")) {
			imageView.setImageResource(R.drawable.aol);
		} else if (s.equals("mail.com")) {
			imageView.setImageResource(R.drawable.mail);
		} else if (s.equals("Ovi")) {
			imageView.setImageResource(R.drawable.ovi);
		} else if (s.equals("Other")) {
			imageView.setImageResource(R.drawable.sother);
		}

		return rowView;
	}

}
