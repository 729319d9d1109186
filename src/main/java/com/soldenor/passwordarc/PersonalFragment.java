/*
 * Shows the stored accounts as up to twelve buttons, reading each title and image through
 * SqliteHelper when the view is built, and refreshing the titles in onResume. The button view ids
 * also serve as the account ids in the store. A long press on any of the twelve buttons opens an
 * Edit/Delete choice and then a password prompt. The entered text is compared with a value from
 * the helper, decrypted first by CipherUtils with an MD5-derived key and then by TestKey. On a
 * match, Edit starts EditAccountData for a result, and Delete removes the account and hides its
 * button.
 */
package com.soldenor.passwordarc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.algorithms.TestKey;
import com.soldenor.passwordarc.editdata.EditAccountData;

public class PersonalFragment extends Fragment {
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";

	Button selectedButton = null;
	int count = 1;
	int index = 0;

	/**
	 * Created in onCreateView and reused by onResume and the dialogs; onResume relies on the view
	 * having been created first.
	 */
	SqliteHelper helper;

	PopupWindow popupWindow;

	/**
	 * Set in onCreateView; getButton searches only inside this view.
	 */
	View rootView;
	/**
	 * Request code passed to startActivityForResult when an account is opened for editing.
	 */
	private static final int EDIT_ACCOUNT = 5;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.activity_personal_fragment, container, false);

		helper = new SqliteHelper(getActivity());

		// Counts the buttons made visible, so the add button p13 can be hidden once all twelve
		// slots are used.
		int filled = 0;

		// Show the button of stored accounts with their title and image

		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "SELECT * FROM ApplicationData";
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst()) {
			// The first row is skipped before any button are filled; with a single row, no
			// account button are shown.
			if (c.moveToNext()) {
				// The loop below starts at 1, so entry 0 of the returned id array never gets a
				// button.
				int id[] = helper.getId();

				for (int i = 1; i < id.length; i++) {
					// Only the ids p1 to p12 get a button; getButton returns null for any other id.
					if (id[i] >= R.id.p1 && id[i] <= R.id.p12) {
						filled++;
						Button button = getButton(id[i]);
						button.setVisibility(View.VISIBLE);
						String title = helper.getTitle(id[i]);
						int image = helper.getImageID(id[i]);
						setImage(button, image);

						// Titles longer than 10 characters become their first 8 plus "..", so
						// "Bank Account 1" (14 characters) shows as "Bank Acc..". A title of
						// exactly 10 characters is shown whole.
						if (title.length() > 10) {
							title = title.substring(0, 8) + "..";
							button.setText(title);
						} else {
							button.setText(title);
						}
						
					}
				}
			}
		}
		c.close();

		if (filled == 12) {
			Button b13 = (Button) rootView.findViewById(R.id.p13);
			b13.setVisibility(View.GONE);
		}

		// Listeners go on all twelve buttons whatever their visibility; hidden buttons receive no
		// presses, so only shown accounts react.
		Button b1 = (Button) rootView.findViewById(R.id.p1);
		b1.setOnLongClickListener(new LongPressEvent());

		Button b2 = (Button) rootView.findViewById(R.id.p2);
		b2.setOnLongClickListener(new LongPressEvent());

		Button b3 = (Button) rootView.findViewById(R.id.p3);
		b3.setOnLongClickListener(new LongPressEvent());

		Button b4 = (Button) rootView.findViewById(R.id.p4);
		b4.setOnLongClickListener(new LongPressEvent());

		Button b5 = (Button) rootView.findViewById(R.id.p5);
		b5.setOnLongClickListener(new LongPressEvent());

		Button b6 = (Button) rootView.findViewById(R.id.p6);
		b6.setOnLongClickListener(new LongPressEvent());

		Button b7 = (Button) rootView.findViewById(R.id.p7);
		b7.setOnLongClickListener(new LongPressEvent());

		Button b8 = (Button) rootView.findViewById(R.id.p8);
		b8.setOnLongClickListener(new LongPressEvent());

		Button b9 = (Button) rootView.findViewById(R.id.p9);
		b9.setOnLongClickListener(new LongPressEvent());

		Button b10 = (Button) rootView.findViewById(R.id.p10);
		b10.setOnLongClickListener(new LongPressEvent());

		Button b11 = (Button) rootView.findViewById(R.id.p11);
		b11.setOnLongClickListener(new LongPressEvent());

		Button b12 = (Button) rootView.findViewById(R.id.p12);
		b12.setOnLongClickListener(new LongPressEvent());

		return rootView;

	}

	// To set images in button
	private void setImage(Button b, int image) {
		// The image is a drawable resource id placed above the text; the zeros leave the other
		// sides empty.
		b.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);

	}

	// Get button based on id
	private Button getButton(int id) {
		// Stays null for any id outside p1 to p12, including p13.
		Button button = null;
		switch (id) {

		case R.id.p1:
			button = (Button) rootView.findViewById(R.id.p1);
			break;

		case R.id.p2:
			button = (Button) rootView.findViewById(R.id.p2);
			break;

		case R.id.p3:
			button = (Button) rootView.findViewById(R.id.p3);
			break;

		case R.id.p4:
			button = (Button) rootView.findViewById(R.id.p4);
			break;

		case R.id.p5:
			button = (Button) rootView.findViewById(R.id.p5);
			break;

		case R.id.p6:
			button = (Button) rootView.findViewById(R.id.p6);
			break;

		case R.id.p7:
			button = (Button) rootView.findViewById(R.id.p7);
			break;

		case R.id.p8:
			button = (Button) rootView.findViewById(R.id.p8);
			break;

		case R.id.p9:
			button = (Button) rootView.findViewById(R.id.p9);
			break;

		case R.id.p10:
			button = (Button) rootView.findViewById(R.id.p10);
			break;

		case R.id.p11:
			button = (Button) rootView.findViewById(R.id.p11);
			break;

		case R.id.p12:
			button = (Button) rootView.findViewById(R.id.p12);
			break;
		}
		return button;
	}

	// long click event
	@SuppressLint("NewApi")
	class LongPressEvent implements OnLongClickListener {
		@Override
		public boolean onLongClick(final View view) {
			
			

			// In the adapter's two-item list, which is 0 for Edit and 1 for Delete; the password
			// callback reads it later as a final variable.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog.setTitle("Select your choice");
			String items[] = { "Edit", "Delete" };

			DialogAdapter adapter = new DialogAdapter(getActivity(), items);

			alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int which) {

					AlertDialog.Builder passDialog = new AlertDialog.Builder(getActivity());

					passDialog.setTitle("Enter Arc password ");
					final EditText input = new EditText(getActivity());
					input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					input.setTransformationMethod(PasswordTransformationMethod.getInstance());
					
					passDialog.setView(input);
					
					passDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
							InputMethodManager imm =
									(InputMethodManager) getActivity().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							// Hides the soft keyboard opened for the password field before the
							// dialog acts.
							imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							
							
							// The value under 10646 is split on the \007 separator. parts[0] is
							// the ciphertext, and parts[1] both yields the MD5 key and is passed,
							// trimmed, to TestKey. A value without the separator leaves parts[1]
							// out of range.
							String value = helper.getPassword(10646);
							String[] parts = value.split("\007");
							byte[] key = MsgDigest.caculateMd5(parts[1]);
							String cipherText = CipherUtils.decrypt(parts[0], key);
							// TestKey keeps its result internally, so getPlainData is read only
							// after decrypt has run.
							TestKey.decrypt(cipherText, parts[1].trim());
							String arcPassword = TestKey.getPlainData();
							// Only the stored password is trimmed; spaces typed around the entry
							// make the check fail.
							if (input.getText().toString().equals(arcPassword.trim())) {
								if (which == 0) {
									Intent i = new Intent(getActivity(), EditAccountData.class);
									// The button's view id is sent as the account id, with "no"
									// set to 2.
									i.putExtra("id", view.getId());
									i.putExtra("no", 2);
									startActivityForResult(i, EDIT_ACCOUNT);

								} else {
									// The button is looked up in the activity's whole view tree,
									// not in rootView.
									Button b = (Button) getActivity().findViewById(view.getId());
									// The account row is deleted using the view id turned into a
									// string.
									helper.onAccountDeleting("" + view.getId());
									b.setVisibility(View.GONE);
									// A freed slot means the list is no longer full, so the add
									// button p13 is shown again.
									Button b13 = (Button) getActivity().findViewById(R.id.p13);
									b13.setVisibility(View.VISIBLE);
								}

							} else {

								Toast.makeText(getActivity(), "Incorrect password", Toast.LENGTH_LONG).show();
							}
						}
					});

					// Cancel only dismisses the prompt; nothing is changed.
					passDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
					passDialog.show();
				}
			});
			alertDialog.show();
			// The long press is consumed, so the view does not also handle it as a normal click.
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Repeats the title pass from onCreateView so that titles changed in EditAccountData
		// appear on return. Visibility and images are left as they are.
		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "SELECT * FROM ApplicationData";
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst()) {
			// As in onCreateView, titles are refreshed only when the table has at least two rows.
			if (c.moveToNext()) {
				int id[] = helper.getId();

				for (int i = 1; i < id.length; i++) {
					if (id[i] >= R.id.p1 && id[i] <= R.id.p12) {
						Button button = getButton(id[i]);
						String title = helper.getTitle(id[i]);
						if (title.length() > 10) {
							title = title.substring(0, 8) + "..";
							button.setText(title);
						} else {
							button.setText(title);
						}

					}
				}
			}
		}
		c.close();

	}
}
