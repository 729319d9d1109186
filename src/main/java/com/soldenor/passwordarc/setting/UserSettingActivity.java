/*
 * Shows the preference screen defined in R.xml.setting, with an up arrow that closes it and a
 * secure window above HONEYCOMB_MR2. Like the other settings screens, it stores its leave time in
 * renderTheme. On resume it sends the user to MainActivity if they were away longer than
 * logoutTime milliseconds.
 */
package com.soldenor.passwordarc.setting;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.WindowManager;

import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.R;

import java.util.Date;

public class UserSettingActivity extends PreferenceActivity {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Preferences added this way are saved to the default shared preferences, the same store
		// onResume reads logoutTime from.
		addPreferencesFromResource(R.xml.setting);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			// FLAG_SECURE keeps the preference screen out of screenshots.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}
	}
	protected void onPause(){
		super.onPause();
		SharedPreferences sharedPrefs = getSharedPreferences(
				"renderTheme", MODE_PRIVATE);
		Date dt = new Date(); 
		SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.putLong("session", dt.getTime());
		edit.commit();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		SharedPreferences sharedDefPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences sharedPrefs = getSharedPreferences(
				"renderTheme", MODE_PRIVATE);
		Date dt = new Date();
		long start = sharedPrefs.getLong("session", dt.getTime());
		long current = dt.getTime();
		long timeout = Long.parseLong(sharedDefPrefs.getString("logoutTime","30000"));
		// Redirects with NEW_TASK and CLEAR_TOP without finishing this activity. The default
		// timeout is 30000 ms, and a first resume with no session stored sees zero elapsed.
		if(current-start>timeout)
		{
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
