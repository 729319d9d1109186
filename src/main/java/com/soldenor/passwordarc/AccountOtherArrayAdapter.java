/*
 * Supplies list rows for a fixed array of names, each row showing the name and, for names it
 * recognises, a matching icon. The constructor hands the array to ArrayAdapter, which uses it for
 * the item count. It also keeps its own reference, which getView indexes by position to fill a row
 * built from R.layout.list_element.
 */
package com.soldenor.passwordarc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AccountOtherArrayAdapter extends ArrayAdapter<String> {

    /**
     * Used in getView to obtain the LayoutInflater system service.
     */
    private final Context context;
    /**
     * The same array given to the superclass, so the positions getView receives stay within its
     * length.
     */
    private final String[] values;

    public AccountOtherArrayAdapter(Context context, String[] values) {
        super(context, R.layout.list_element, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call. Passing parent with attachToRoot false gives the
        // row the parent's layout parameters without adding it, which is needed because an
        // AdapterView throws on addView.
        View rowView = inflater.inflate(R.layout.list_element, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.textView1);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);
        textView.setText(values[position]);
        // Names are matched exactly, case included. A name that matches none of the branches keeps
        // whatever image the layout gives imageView1: "amazon" does not get R.drawable.amazon,
        // while "Amazon" does.
        String s = values[position];

            if (s.equals("Shaadi.com")) {
                imageView.setImageResource(R.drawable.shaadi);
            } else if (s.equals("Jeevansathi.com")) {
                imageView.setImageResource(R.drawable.jevaansathi);
            } else if (s.equals("IndianDating.com")) {
                imageView.setImageResource(R.drawable.dating);
            } else if (s.equals("MatchMaker.com")) {
                imageView.setImageResource(R.drawable.match);
            } else if (s.equals("Matrimonial")) {
                imageView.setImageResource(R.drawable.matrimonial);
            } else if (s.equals("Naukari.com")) {
                imageView.setImageResource(R.drawable.naukari);
            } else if (s.equals("Monster.com")) {
                imageView.setImageResource(R.drawable.monster);
            } else if (s.equals("Elance.com")) {
                imageView.setImageResource(R.drawable.elance);
            } else if (s.equals("WordPress")) {
                imageView.setImageResource(R.drawable.wordpress);
            } else if (s.equals("Oracle")) {
                imageView.setImageResource(R.drawable.oracle);
            } else if (s.equals("Microsoft")) {
                imageView.setImageResource(R.drawable.microsoft);
            } else if (s.equals("Pearson")) {
                imageView.setImageResource(R.drawable.pearson);
            } else if (s.equals("Cisco")) {
                imageView.setImageResource(R.drawable.cisco);
            } else if (s.equals("IBM")) {
                imageView.setImageResource(R.drawable.ibm);
            } else if (s.equals("PayPal")) {
                imageView.setImageResource(R.drawable.paypal);
            } else if (s.equals("OLX")) {
                imageView.setImageResource(R.drawable.olx);
            } else if (s.equals("FlipKart")) {
                imageView.setImageResource(R.drawable.flipcart);
            } else if (s.equals("Quikr")) {
                imageView.setImageResource(R.drawable.quikr);
            } else if (s.equals("Myntra.com")) {
                imageView.setImageResource(R.drawable.myntra);
            } else if (s.equals("Jabong.com")) {
                imageView.setImageResource(R.drawable.jabong);
            } else if (s.equals("eBay")) {
                imageView.setImageResource(R.drawable.ebay);
            } else if (s.equals("Amazon")) {
                imageView.setImageResource(R.drawable.amazon);
            } else if (s.equals("Folder")) {
                imageView.setImageResource(R.drawable.folder);
            } else if (s.equals("Pendrive")) {
                imageView.setImageResource(R.drawable.pendrive);
            } else if (s.equals("Storage")) {
                imageView.setImageResource(R.drawable.storage);
            } else if (s.equals("Other")) {
                imageView.setImageResource(R.drawable.oother);
            }

        // The row goes back to the list with its text always set and its image set only for a
        // recognised name.
        return rowView;
    }
}
