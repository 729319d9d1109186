/*
 * Walks the user through a fixed sequence of seven help images, each shown as the background of
 * one layout. The back and forward button handlers share a page counter to move through them. The
 * action bar up arrow closes the screen. onPause and onResume share a timestamp in the renderTheme
 * preferences, so a long absence sends the user to MainActivity.
 */
package com.soldenor.passwordarc.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.R;

import java.util.Date;

public class HelpActivity extends Activity {

	/**
	 * Zero-based index of the page shown: page n uses drawable help(n+1), so 0 shows help1 and 6
	 * shows help7, while 7 means the sequence is done.
	 */
	int count = 0;
	LinearLayout helpLayout;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// The up arrow is only enabled above HONEYCOMB_MR2; on older versions getActionBar is not
		// called at all.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
		getActionBar().setDisplayHomeAsUpEnabled(true);
		helpLayout = (LinearLayout) findViewById(R.id.help);
		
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
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Steps one page back. The back button is hidden again on page 0, and returning from page 6 to
	 * 5 restores the forward button's label to Next.
	 */
	public void back(View view) {
		count--;
		Button button = (Button) findViewById(R.id.forward);
		switch (count) {
		case 0:
			findViewById(R.id.back).setVisibility(View.INVISIBLE);
			helpLayout.setBackgroundResource(R.drawable.help1);
			break;
		case 1:
			helpLayout.setBackgroundResource(R.drawable.help2);
			break;
		case 2:
			helpLayout.setBackgroundResource(R.drawable.help3);
			break;
		case 3:
			helpLayout.setBackgroundResource(R.drawable.help4);
			break;
		case 4:
			helpLayout.setBackgroundResource(R.drawable.help5);
			break;
		case 5:
			helpLayout.setBackgroundResource(R.drawable.help6);
			button.setText("Next");
			break;
		}
		
	}
	
	/**
	 * Steps one page forward. Leaving page 0 reveals the back button, page 6 relabels the forward
	 * button Finish, and one more press (count 7) closes the activity.
	 */
	public void forward(View view) {
		count++;
		Button button = (Button) findViewById(R.id.forward);
		switch (count) {
		case 1:
			findViewById(R.id.back).setVisibility(View.VISIBLE);
			helpLayout.setBackgroundResource(R.drawable.help2);
			break;
		case 2:
			helpLayout.setBackgroundResource(R.drawable.help3);
			break;
		case 3:
			helpLayout.setBackgroundResource(R.drawable.help4);
			break;
		case 4:
			helpLayout.setBackgroundResource(R.drawable.help5);
			break;
		case 5:
			helpLayout.setBackgroundResource(R.drawable.help6);
			break;
		case 6:
			helpLayout.setBackgroundResource(R.drawable.help7);
			button.setText("Finish");
			break;
		case 7:
			finish();
			break;
		}
		
	}
	/**
	 * Records when the screen was left, in milliseconds, so onResume can measure how long the user
	 * was away.
	 */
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
	protected void onResume(){
		super.onResume();
		SharedPreferences sharedDefPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences sharedPrefs = getSharedPreferences(
				"renderTheme", MODE_PRIVATE);
		Date dt = new Date();
		long start = sharedPrefs.getLong("session", dt.getTime());
		long current = dt.getTime();
		// logoutTime is read from default preferences as a string of milliseconds, 30000 if unset,
		// and a non-numeric value makes parseLong throw. Example: paused at 1,000,000 and resumed
		// at 1,040,000 gives 40,000 > 30,000, so MainActivity is started and this screen finishes.
		// With no stored session, start equals now and nothing happens.
		long timeout = Long.parseLong(sharedDefPrefs.getString("logoutTime","30000"));
		if(current-start>timeout)
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
