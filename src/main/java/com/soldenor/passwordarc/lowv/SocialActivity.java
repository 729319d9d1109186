package com.soldenor.passwordarc.lowv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldenor.passwordarc.AccountSocialListActivity;
import com.soldenor.passwordarc.DialogAdapter;
import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.R;
import com.soldenor.passwordarc.ShowDetailActivity;
import com.soldenor.passwordarc.SqliteHelper;
import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.algorithms.TestKey;
import com.soldenor.passwordarc.editdata.EditAccountData;

import java.util.Date;

public class SocialActivity extends Activity {

	public static final String ARG_SECTION_NUMBER = "section_number";
	private static final int EDIT_ACCOUNT = 5;
	protected static final int SHOW_ACCOUNT = 4;
	public static int NEW_ACCOUNT_SOC = 1;
	public static int NEW_ACCOUNT_PER = 2;
	public static int NEW_ACCOUNT_OTH = 3;
	SqliteHelper helper;
	PopupWindow popupWindow;
	int counter = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		helper = new SqliteHelper(this);
		setContentView(R.layout.activity_social_fragment);

		int filled = 0;

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM ApplicationData", null);
		if (c.moveToFirst()) {

			if (c.moveToNext()) {
				int id[] = helper.getId();

				for (int i = 1; i < id.length; i++) {
					if (id[i] >= R.id.s1 && id[i] <= R.id.s12) {
						filled++;
						Button button = getButton(id[i]);
						button.setVisibility(View.VISIBLE);

						String title = helper.getTitle(id[i]);

						int image = helper.getImageID(id[i]);
						setImage(button, image);
						if (title.length() > 10) {
							title = title.substring(0, 8) + "..";
						}
						button.setText(title);
					}
				}

			}
		}
		c.close();

		if (filled == 12) {
			Button b13 = (Button) findViewById(R.id.s13);
			b13.setVisibility(View.GONE);
		}
		Button b1 = (Button) findViewById(R.id.s1);
		b1.setOnLongClickListener(new LongPressEvent());
		Button b2 = (Button) findViewById(R.id.s2);
		b2.setOnLongClickListener(new LongPressEvent());
		Button b3 = (Button) findViewById(R.id.s3);
		b3.setOnLongClickListener(new LongPressEvent());
		Button b4 = (Button) findViewById(R.id.s4);
		b4.setOnLongClickListener(new LongPressEvent());
		Button b5 = (Button) findViewById(R.id.s5);
		b5.setOnLongClickListener(new LongPressEvent());
		Button b6 = (Button) findViewById(R.id.s6);
		b6.setOnLongClickListener(new LongPressEvent());
		Button b7 = (Button) findViewById(R.id.s7);
		b7.setOnLongClickListener(new LongPressEvent());
		Button b8 = (Button) findViewById(R.id.s8);
		b8.setOnLongClickListener(new LongPressEvent());
		Button b9 = (Button) findViewById(R.id.s9);
		b9.setOnLongClickListener(new LongPressEvent());
		Button b10 = (Button) findViewById(R.id.s10);
		b10.setOnLongClickListener(new LongPressEvent());
		Button b11 = (Button) findViewById(R.id.s11);
		b11.setOnLongClickListener(new LongPressEvent());
		Button b12 = (Button) findViewById(R.id.s12);
		b12.setOnLongClickListener(new LongPressEvent());

	}

	private void setImage(Button b, int image) {

		b.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);

	}

	private Button getButton(int id) {
		Button button = null;

		switch (id) {
		case R.id.s1:
			button = (Button) findViewById(R.id.s1);

			break;
		case R.id.s2:
			button = (Button) findViewById(R.id.s2);

			break;
		case R.id.s3:
			button = (Button) findViewById(R.id.s3);

			break;
		case R.id.s4:
			button = (Button) findViewById(R.id.s4);

			break;
		case R.id.s5:
			button = (Button) findViewById(R.id.s5);

			break;
		case R.id.s6:
			button = (Button) findViewById(R.id.s6);

			break;
		case R.id.s7:
			button = (Button) findViewById(R.id.s7);

			break;
		case R.id.s8:
			button = (Button) findViewById(R.id.s8);

			break;
		case R.id.s9:
			button = (Button) findViewById(R.id.s9);

			break;
		case R.id.s10:
			button = (Button) findViewById(R.id.s10);

			break;
		case R.id.s11:
			button = (Button) findViewById(R.id.s11);

			break;
		case R.id.s12:
			button = (Button) findViewById(R.id.s12);

			break;

		}
		return button;
	}

	public void onAdd(View view) {
		if (view.getId() == R.id.s13) {
			Intent i = new Intent(this, AccountSocialListActivity.class);
			startActivityForResult(i, NEW_ACCOUNT_SOC);

		} else if (view.getId() == R.id.p13) {
			Intent i = new Intent(this, AccountSocialListActivity.class);
			startActivityForResult(i, NEW_ACCOUNT_PER);

		} else if (view.getId() == R.id.o13) {
			Intent i = new Intent(this, AccountSocialListActivity.class);
			startActivityForResult(i, NEW_ACCOUNT_OTH);

		}
	}

	private static int setSocialImage(Button b, String title, String icon) {

		if (title.length() > 10) {
			title = title.substring(0, 8) + "..";
		}
		b.setText(title);

		int image = 0;
		if (icon.equalsIgnoreCase("Facebook")) {

			image = R.drawable.facebook;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.facebook, 0,
					0);
		} else if (icon.equals("Twitter")) {
			image = R.drawable.twitter;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.twitter, 0,
					0);

		} else if (icon.equals("Orkut")) {
			image = R.drawable.orkut;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.orkut, 0, 0);

		} else if (icon.equals("LinkedIn")) {
			image = R.drawable.linkin;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.linkin, 0,
					0);

		} else if (icon.equals("Flickr")) {
			image = R.drawable.flickr;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.flickr, 0,
					0);

		} else if (icon.equals("Blogger")) {
			image = R.drawable.blogger;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.blogger, 0,
					0);

		} else if (icon.equals("Instagram")) {
			image = R.drawable.instagram;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.instagram,
					0, 0);

		} else if (icon.equals("Hi5")) {
			image = R.drawable.hi5;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hi5, 0, 0);

		} else if (icon.equals("Friendster")) {
			image = R.drawable.friendster;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.friendster,
					0, 0);

		} else if (icon.equals("Tumblr")) {
			image = R.drawable.tumblr;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tumblr, 0,
					0);

		} else if (icon.equals("Skype")) {
			image = R.drawable.skype;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.skype, 0, 0);

		} else if (icon.equals("Ibibo")) {
			image = R.drawable.ibibo;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ibibo, 0, 0);

		} else if (icon.equals("BharatStudent")) {
			image = R.drawable.bharat;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bharat, 0,
					0);

		} else if (icon.equals("Gmail")) {
			image = R.drawable.gmail;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gmail, 0, 0);

		} else if (icon.equals("Yahoo")) {
			image = R.drawable.yahoo;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.yahoo, 0, 0);

		} else if (icon.equals("Hotmail")) {
			image = R.drawable.hotmail;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hotmail, 0,
					0);

		} else if (icon.equals("RediffMail")) {
			image = R.drawable.rediff;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rediff, 0,
					0);

		} else if (icon.equals("iCloud")) {
			image = R.drawable.icloud;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icloud, 0,
					0);

		} else if (icon.equals("Aol")) {
			image = R.drawable.aol;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.aol, 0, 0);

		} else if (icon.equals("mail.com")) {
			image = R.drawable.mail;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mail, 0, 0);

		} else if (icon.equals("Ovi")) {
			image = R.drawable.ovi;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ovi, 0, 0);

		} else if (icon.equals("Other")) {
			image = R.drawable.sother;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sother, 0,
					0);

		}
		return image;
	}

	// Fills the first free social slot shown on page: this screen, or the dashboard's page.
	public static void onSocAdd(Activity page, SqliteHelper helper, String title, String name, String password, String icon) {
		int slot;
		Button selectedButton = null;

		int hiddenCount = 0;

		if (page.findViewById(R.id.s1).getVisibility() == View.GONE) {

			hiddenCount++;
		}
		if (page.findViewById(R.id.s2).getVisibility() == View.GONE) {
			hiddenCount++;
		}
		if (page.findViewById(R.id.s3).getVisibility() == View.GONE) {
			hiddenCount++;
		}
		if (page.findViewById(R.id.s4).getVisibility() == View.GONE) {
			hiddenCount++;
		}
		if (page.findViewById(R.id.s5).getVisibility() == View.GONE) {
			hiddenCount++;
		}
		if (page.findViewById(R.id.s6).getVisibility() == View.GONE) {
			hiddenCount++;
		}
		if (page.findViewById(R.id.s7).getVisibility() == View.GONE) {
			hiddenCount++;
		}
		if (page.findViewById(R.id.s8).getVisibility() == View.GONE) {
			hiddenCount++;
		}
		if (page.findViewById(R.id.s9).getVisibility() == View.GONE) {
			hiddenCount++;
		}
		if (page.findViewById(R.id.s10).getVisibility() == View.GONE) {
			hiddenCount++;
		}
		if (page.findViewById(R.id.s11).getVisibility() == View.GONE) {
			hiddenCount++;
		}
		if (page.findViewById(R.id.s12).getVisibility() == View.GONE) {
			hiddenCount++;
		}

		if (hiddenCount == 1) {
			Button b13 = (Button) page.findViewById(R.id.s13);
			b13.setVisibility(View.GONE);
		}

		if (page.findViewById(R.id.s1).getVisibility() == View.GONE) {
			slot = 1;
		} else if (page.findViewById(R.id.s2).getVisibility() == View.GONE) {
			slot = 2;
		} else if (page.findViewById(R.id.s3).getVisibility() == View.GONE) {
			slot = 3;
		} else if (page.findViewById(R.id.s4).getVisibility() == View.GONE) {
			slot = 4;
		} else if (page.findViewById(R.id.s5).getVisibility() == View.GONE) {
			slot = 5;
		} else if (page.findViewById(R.id.s6).getVisibility() == View.GONE) {
			slot = 6;
		} else if (page.findViewById(R.id.s7).getVisibility() == View.GONE) {
			slot = 7;
		} else if (page.findViewById(R.id.s8).getVisibility() == View.GONE) {
			slot = 8;
		} else if (page.findViewById(R.id.s9).getVisibility() == View.GONE) {
			slot = 9;
		} else if (page.findViewById(R.id.s10).getVisibility() == View.GONE) {
			slot = 10;
		} else if (page.findViewById(R.id.s11).getVisibility() == View.GONE) {
			slot = 11;
		} else {
			slot = 12;
		}

		int image = 0;

		switch (slot) {
		case 1:
			selectedButton = (Button) page.findViewById(R.id.s1);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);

			break;
		case 2:
			selectedButton = (Button) page.findViewById(R.id.s2);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			break;

		case 3:
			selectedButton = (Button) page.findViewById(R.id.s3);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			break;

		case 4:
			selectedButton = (Button) page.findViewById(R.id.s4);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			break;

		case 5:
			selectedButton = (Button) page.findViewById(R.id.s5);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			break;

		case 6:
			selectedButton = (Button) page.findViewById(R.id.s6);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			break;
		case 7:
			selectedButton = (Button) page.findViewById(R.id.s7);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			break;

		case 8:
			selectedButton = (Button) page.findViewById(R.id.s8);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			break;

		case 9:
			selectedButton = (Button) page.findViewById(R.id.s9);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			break;

		case 10:
			selectedButton = (Button) page.findViewById(R.id.s10);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			break;

		case 11:
			selectedButton = (Button) page.findViewById(R.id.s11);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			break;

		case 12:
			selectedButton = (Button) page.findViewById(R.id.s12);

			selectedButton.setVisibility(View.VISIBLE);
			image = setSocialImage(selectedButton, title, icon);
			Button b13 = (Button) page.findViewById(R.id.s13);
			b13.setVisibility(View.GONE);
			break;

		}

		helper.onAccountInserting(selectedButton.getId(), title, name,
				password, image);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SHOW_ACCOUNT && resultCode == RESULT_OK) {
		} else if (requestCode == EDIT_ACCOUNT && resultCode == RESULT_OK) {

		} else {
			if (requestCode == NEW_ACCOUNT_SOC && resultCode == RESULT_OK) {
				String icon = data.getStringExtra("icon");
				String title = data.getStringExtra("title");
				String name = data.getStringExtra("name");
				String password = data.getStringExtra("password");

				onSocAdd(this, helper, title, name, password, icon);
			}
		}
	}

	public void onClickAccount(View view) {
		Intent i = new Intent(this, ShowDetailActivity.class);
		i.putExtra("id", view.getId());
		startActivityForResult(i, SHOW_ACCOUNT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("dash", true);
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("logout", true);
		editor.commit();
		startActivity(i);

	}

	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme",
				MODE_PRIVATE);
		Date d = new Date();
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong("session", d.getTime());
		editor.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedDefPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme",
				MODE_PRIVATE);
		Date d = new Date();
		long t = sharedPrefs.getLong("session", d.getTime());
		long idle = d.getTime() - t;
		long timeout = Long.parseLong(sharedDefPrefs.getString("logoutTime",
				"30000"));
		if (idle > timeout) {
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}

	}

	class LongPressEvent implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View view) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					SocialActivity.this);
			AlertDialog dialog = alertDialog.create();
			dialog.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			alertDialog.setTitle("Select your choice");

			alertDialog.setAdapter(new DialogAdapter(SocialActivity.this,
					new String[] { "Edit", "Delete" }),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg) {
							AlertDialog.Builder passDialog = new AlertDialog.Builder(
									SocialActivity.this);
							passDialog.setTitle("Enter Arc password ");
							final EditText input = new EditText(
									SocialActivity.this);
							input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							input.setTransformationMethod(PasswordTransformationMethod.getInstance());

							passDialog.setView(input);

							passDialog.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(
													input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

											String[] parts = helper
													.getPassword(10646).split(
															"\\u0007");

											byte[] key = MsgDigest
													.caculateMd5(parts[1]);

											String cipherText = CipherUtils.decrypt(
													parts[0], key);

											TestKey.decrypt(cipherText,
													parts[1].trim());
											String arcPassword = TestKey.getPlainData();

											if (input
													.getText()
													.toString()
													.equals(arcPassword.trim())) {

												if (arg == 0) {

													Intent i = new Intent(
															SocialActivity.this,
															EditAccountData.class);

													i.putExtra("id",
															view.getId());
													startActivityForResult(i,
															EDIT_ACCOUNT);
												} else {

													Button b = (Button) findViewById(view
															.getId());
													helper.onAccountDeleting(String
															.valueOf(view
																	.getId()));
													b.setVisibility(View.GONE);
													Button b13 = (Button) findViewById(R.id.s13);
													b13.setVisibility(View.VISIBLE);

												}
											} else {

												Toast.makeText(
														SocialActivity.this,
														"Incorrect password",
														Toast.LENGTH_LONG)
														.show();

											}
										}
									});
							passDialog.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {

										}
									});
							passDialog.show();
						}
					});
			alertDialog.show();
			return true;
		}
	}

}
