/*
 * Lets the user pick one of ten wallpapers for the app's screens. Tapping a theme view saves that
 * view's id under theme in the renderTheme preferences. The same id is mapped to a wallpaper
 * drawable here and by other screens such as PatternAuthenSetting. onCreate paints the scroll view
 * from the stored choice, and the same preferences file also holds the session timestamp for the
 * logout timeout.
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
import android.widget.ScrollView;

import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.R;

import java.util.Date;

public class ThemeSetting extends Activity {

	/**
	 * The renderTheme preferences, opened in onCreate and reused by setBackground.
	 */
	SharedPreferences sharedPrefs;
	ScrollView scrollView;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		scrollView=(ScrollView)findViewById(R.id.themeBack);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
		getActionBar().setDisplayHomeAsUpEnabled(true);
		sharedPrefs = getSharedPreferences(
				"renderTheme", MODE_PRIVATE);
		// Theme values are resource ids of the theme views; a value matching no case leaves the
		// layout background unchanged.
		int theme = sharedPrefs.getInt("theme", 1);
		switch (theme) {
		case R.id.theme1:
			scrollView.setBackgroundResource(R.drawable.wallpaper1o);
			break;
		case R.id.theme2:
			scrollView.setBackgroundResource(R.drawable.wallpaper2o);
			break;
		case R.id.theme3:
			scrollView.setBackgroundResource(R.drawable.wallpaper3o);
			break;
		case R.id.theme4:
			scrollView.setBackgroundResource(R.drawable.wallpaper4o);
			break;
		case R.id.theme5:
			scrollView.setBackgroundResource(R.drawable.wallpaper5o);
			break;
		case R.id.theme6:
			scrollView.setBackgroundResource(R.drawable.wallpaper6o);
			break;
		case R.id.theme7:
			scrollView.setBackgroundResource(R.drawable.wallpaper7o);
			break;
		case R.id.theme8:
			scrollView.setBackgroundResource(R.drawable.wallpaper8o);
			break;
		case R.id.theme9:
			scrollView.setBackgroundResource(R.drawable.wallpaper9o);
			break;
		case R.id.theme10:
			scrollView.setBackgroundResource(R.drawable.wallpaper10o);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * Saves the leave time for the timeout check in onResume.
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
		long timeout = Long.parseLong(sharedDefPrefs.getString("logoutTime","30000"));
		// If more milliseconds than logoutTime (default 30000) have passed since the last pause,
		// the user is sent to MainActivity and this screen closes. With no saved session, start is
		// now and the check fails.
		if(current-start>timeout)
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * Click handler for the theme views: the clicked view's id becomes the theme. commit writes
	 * synchronously, so reading it back straight away returns the id just stored. Tapping the view
	 * with id R.id.theme3 stores that id and shows wallpaper3o.
	 */
	public void setBackground(View view) {
		final SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.putInt("theme", view.getId());
		edit.commit();
		int theme = sharedPrefs.getInt("theme", 1);
		switch (theme) {
		case R.id.theme1:
			scrollView.setBackgroundResource(R.drawable.wallpaper1o);
			break;
		case R.id.theme2:
			scrollView.setBackgroundResource(R.drawable.wallpaper2o);
			break;
		case R.id.theme3:
			scrollView.setBackgroundResource(R.drawable.wallpaper3o);
			break;
		case R.id.theme4:
			scrollView.setBackgroundResource(R.drawable.wallpaper4o);
			break;
		case R.id.theme5:
			scrollView.setBackgroundResource(R.drawable.wallpaper5o);
			break;
		case R.id.theme6:
			scrollView.setBackgroundResource(R.drawable.wallpaper6o);
			break;
		case R.id.theme7:
			scrollView.setBackgroundResource(R.drawable.wallpaper7o);
			break;
		case R.id.theme8:
			scrollView.setBackgroundResource(R.drawable.wallpaper8o);
			break;
		case R.id.theme9:
			scrollView.setBackgroundResource(R.drawable.wallpaper9o);
			break;
		case R.id.theme10:
			scrollView.setBackgroundResource(R.drawable.wallpaper10o);
			break;
		}
		scrollView.refreshDrawableState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar up arrow closes the screen; other items go to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
