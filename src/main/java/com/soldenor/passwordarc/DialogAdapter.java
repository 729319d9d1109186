package com.soldenor.passwordarc;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Lists the choices, such as Edit and Delete, of the dialog that a long press on an account opens.
 */
public class DialogAdapter extends ArrayAdapter<String> {

	/**
	 * Each choice becomes one row of the platform's single-line text layout.
	 */
	public DialogAdapter(Context context, String[] choices) {
		super(context, android.R.layout.simple_list_item_1, choices);
	}
}
