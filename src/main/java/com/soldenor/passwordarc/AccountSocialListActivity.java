/*
 * Lists the social and mail account labels through AccountSocialArrayAdapter. Tapping one opens
 * AccountDataActivity with state true, the label as both title and icon, and R.id.s13, and then
 * waits for a result. A RESULT_OK reply has its icon, title, name and password copied onto this
 * activity's launch intent, which is returned as the result before the list finishes. onPause
 * saves the time of leaving, and onResume sends the user to MainActivity when the gap exceeds the
 * "logoutTime" setting.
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

public class AccountSocialListActivity extends ListActivity {
	/**
	 * Only results carrying this request code are passed back in onActivityResult.
	 */
	private static final int NEW_ACCOUNT = 1;
	static final String[] ACCOUNTS = new String[] { "Facebook", "Twitter",
			"Orkut", "Flickr", "Blogger", "LinkedIn", "Instagram", "Hi5",
			"Friendster", "Tumblr", "Skype", "Ibibo", "BharatStudent", "Gmail",
			"Yahoo", "Hotmail", "RediffMail", "iCloud", "Aol", "mail.com",
			"Ovi", "Other" };

	String selectedValue;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new AccountSocialArrayAdapter(this, ACCOUNTS));
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		 selectedValue = (String) getListAdapter().getItem(position);
		
		Intent intent = new Intent(this, AccountDataActivity.class);
		intent.putExtra("state", true);
		intent.putExtra("title", selectedValue);
		intent.putExtra("icon", selectedValue);
		intent.putExtra("id", R.id.s13);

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

		// Defaults to now when no time is stored, which makes the gap 0, so no logout happens.
		long session = sharedPrefs.getLong("session", date.getTime());

		long currentTime = date.getTime();

		// Parsed as a whole number of milliseconds; text that is not a number makes parseLong
		// throw NumberFormatException.
		long timePeriod = Long.parseLong(defPrefs.getString("logoutTime",
				"30000"));
		if (currentTime - session > timePeriod) {
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		}

	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == NEW_ACCOUNT) {
			if (resultCode == RESULT_OK) {
				// The launching activity's own intent is reused as the reply, so any extras it
				// already carried go back too, with these four keys overwritten.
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
