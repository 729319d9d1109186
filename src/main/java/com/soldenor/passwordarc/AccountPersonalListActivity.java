/*
 * Shows the fixed personal account labels through AccountPersonalArrayAdapter and opens
 * AccountDataActivity for the tapped one, with state true and R.id.p13. When that screen returns
 * RESULT_OK, its icon, title, name and password extras are copied onto this activity's launch
 * intent. That intent is sent back as this activity's result before it finishes. onPause stores
 * the time of leaving under "session" in the "renderTheme" preferences, and onResume compares the
 * elapsed time with the "logoutTime" setting to decide whether to send the user to MainActivity.
 */
package com.soldenor.passwordarc;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.util.Date;

public class AccountPersonalListActivity extends ListActivity {

	private static final int NEW_ACCOUNT = 1;

	/**
	 * Each label doubles as the icon key that AccountPersonalArrayAdapter matches exactly, so
	 * renaming one needs the same change there.
	 */
	static final String[] ACCOUNTS = new String[] { "HDFC", "ICICI",
			"NationalBank", "AxisBank", "CitiBank", "BankOfBaroda",
			"SouthIndian", "IndianBank", "SBI", "BankOfIndia", "UnionBank",
			"StandardChartered", "BankOfAmerica", "HSBC", "BankOfMaharashtra",
			"PunjabNational", "CanaraBank", "SaraswatBank", "LIC",
			"IndusIndBank", "IDBI", "IndianOverseas", "ING", "Kotak",
			"GreaterBank", "Syndicate", "Dena", "YesBank", "Bank",
			"MasterCard", "Visa", "Discover", "Maestro", "Android", "Linux",
			"Apple", "Windows", "Wifi", "Computer", "Mobile", "Tablet",
			"Locker", "Office", "Other" };

	String selectedValue;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new AccountPersonalArrayAdapter(this, ACCOUNTS));
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		selectedValue = (String) getListAdapter().getItem(position);

		Intent intent = new Intent(this, AccountDataActivity.class);
		intent.putExtra("state", true);
		intent.putExtra("title", selectedValue);
		intent.putExtra("icon", selectedValue);
		intent.putExtra("id", R.id.p13);

		startActivityForResult(intent, NEW_ACCOUNT);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	protected void onPause() {
		super.onPause();
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);

		Date date = new Date();
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong("session", date.getTime());
		// commit writes synchronously and returns only after the time is stored.
		editor.commit();
	}

	protected void onResume() {
		super.onResume();
		SharedPreferences defPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);

		Date date = new Date();

		long session = sharedPrefs.getLong("session", date.getTime());

		long currentTime = date.getTime();

		long timePeriod = Long.parseLong(defPrefs.getString("logoutTime",
				"30000"));
		// Gap and limit are both in milliseconds; with the default 30000, a 20000 ms absence stays
		// here and a 31000 ms absence opens MainActivity.
		if (currentTime - session > timePeriod) {
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == NEW_ACCOUNT) {
			if (resultCode == RESULT_OK) {
				Intent oldIntent = getIntent();

				// getStringExtra returns null for a key AccountDataActivity did not set, and that
				// null is copied on as it is.
				oldIntent.putExtra("icon", data.getStringExtra("icon"));
				oldIntent.putExtra("title", data.getStringExtra("title"));
				oldIntent.putExtra("name", data.getStringExtra("name"));
				oldIntent
						.putExtra("password", data.getStringExtra("password"));

				setResult(RESULT_OK, oldIntent);
				finish();

			}
		}
	}

}
