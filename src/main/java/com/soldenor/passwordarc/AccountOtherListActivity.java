/*
 * Lists the fixed ACCOUNTS labels and, when one is tapped, opens AccountDataActivity for it with
 * R.id.o13 and waits for a reply. A RESULT_OK reply's icon, title, name and password are copied
 * onto this activity's launch intent and returned as its result, and then the list finishes.
 * onPause stores the time of leaving as "session" in the "renderTheme" preferences. onResume sends
 * the user to MainActivity when the gap since then exceeds the "logoutTime" setting.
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

public class AccountOtherListActivity extends ListActivity {

	/**
	 * Request code checked in onActivityResult, so only replies to the launch in onListItemClick
	 * are passed back.
	 */
	private static final int NEW_ACCOUNT = 1;

	/**
	 * The strings are shown as labels and also sent as both "title" and "icon".
	 * AccountOtherArrayAdapter chooses icons by exact name, so renaming an entry can
	 * change its icon.
	 */
	static final String[] ACCOUNTS = new String[] { "Shaadi.com",
			"Jeevansathi.com", "IndianDating.com", "MatchMaker.com",
			"Matrimonial", "Naukari.com", "Monster.com", "Elance.com",
			"WordPress", "Oracle", "Microsoft", "Pearson", "Cisco", "IBM",
			"PayPal", "OLX", "FlipKart", "Quikr", "Myntra.com", "Jabong.com",
			"eBay", "Amazon", "Folder", "Pendrive", "Storage", "Other" };

	String selectedValue;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new AccountOtherArrayAdapter(this, ACCOUNTS));
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		 selectedValue = (String) getListAdapter().getItem(position);
		
		Intent intent = new Intent(this, AccountDataActivity.class);
		intent.putExtra("state", true);
		intent.putExtra("title", selectedValue);
		intent.putExtra("icon", selectedValue);
		intent.putExtra("id", R.id.o13);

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
		editor.commit();
	}

	protected void onResume() {
		super.onResume();
		SharedPreferences defPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);

		Date date = new Date();

		// With no stored time the default is now, so the gap is 0 and no logout happens.
		long session = sharedPrefs.getLong("session", date.getTime());

		long currentTime = date.getTime();

		// Read as millisecond text with a default of 30000: a pause at 10000 and a resume at 45000
		// gives 35000 > 30000, so MainActivity opens.
		long timePeriod = Long.parseLong(defPrefs.getString("logoutTime",
				"30000"));
		if (currentTime - session > timePeriod) {
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// setFlags replaces any earlier flags, then addFlags ORs in CLEAR_TOP, so both flags
			// apply.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == NEW_ACCOUNT) {
			// Any other result leaves the list open for another pick.
			if (resultCode == RESULT_OK) {
				Intent oldIntent = getIntent();

				oldIntent.putExtra("icon", intent.getStringExtra("icon"));
				oldIntent.putExtra("title", intent.getStringExtra("title"));
				oldIntent.putExtra("name", intent.getStringExtra("name"));
				oldIntent.putExtra("password", intent.getStringExtra("password"));

				setResult(RESULT_OK, oldIntent);
				finish();

			}
		}
	}

}
