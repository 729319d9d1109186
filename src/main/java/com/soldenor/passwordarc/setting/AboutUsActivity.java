/*
 * Shows the about screen with a tappable website link, a background picked from the stored theme,
 * and an idle-timeout check. onPause stamps the pause time under "session" in the "renderTheme"
 * preferences, and onResume compares the time since then with the "logoutTime" preference, sending
 * the user back to MainActivity when it is exceeded. ChangePasswordSetting reads and writes the
 * same keys, so the timestamp is shared between screens.
 */
package com.soldenor.passwordarc.setting;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.R;

import java.util.Date;

/**
 * An activity representing information about team.  
 */
public class AboutUsActivity extends Activity {
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
		ActionBar actionBar = null;
		// The Up arrow is only enabled above HONEYCOMB_MR2; onOptionsItemSelected handles its
		// android.R.id.home click.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
		    actionBar = getActionBar();
		    actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		TextView link = (TextView) findViewById(R.id.website);
		String linkText = "Visit us: <u><a href='http://www.devteam.example'>www.devteam.example</a></u> ";
		link.setText(Html.fromHtml(linkText));
		link.setHighlightColor(Color.LTGRAY);
		// Without LinkMovementMethod the anchor from Html.fromHtml would render but taps would not
		// open it.
		link.setMovementMethod(LinkMovementMethod.getInstance());
		
		ScrollView sv = (ScrollView) findViewById(R.id.aboutusback);
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		int themeChoice = sharedPrefs.getInt("theme", 1);
		// The stored value is compared with theme view ids; a value matching no case, such as the
		// default 1, leaves the layout's own background.
		switch(themeChoice) {
		case R.id.theme1:
		    sv.setBackgroundResource(R.drawable.wallpaper1o);
		    break;
		    
		case R.id.theme2:
		    sv.setBackgroundResource(R.drawable.wallpaper2o);
		    break;
		    
		case R.id.theme3:
		    sv.setBackgroundResource(R.drawable.wallpaper3o);
		    break;
		    
		case R.id.theme4:
		    sv.setBackgroundResource(R.drawable.wallpaper4o);
		    break;
		    
		case R.id.theme5:	    
		    sv.setBackgroundResource(R.drawable.wallpaper5o);
		    break;
		    
		case R.id.theme6:
		    sv.setBackgroundResource(R.drawable.wallpaper6o);
		    break;
		    
		case R.id.theme7:
		    sv.setBackgroundResource(R.drawable.wallpaper7o);
		    break;
		    
		case R.id.theme8:
		    sv.setBackgroundResource(R.drawable.wallpaper8o);
		    break;
		    
		case R.id.theme9:
		    sv.setBackgroundResource(R.drawable.wallpaper9o);
		    break;
		    
		case R.id.theme10:
		    sv.setBackgroundResource(R.drawable.wallpaper10o);
		    break;
		}
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no inflation shows an empty menu while keeping the Up action
		// working.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retValue;
	    switch (item.getItemId()) {
	        // Respond to the action bar's Up/Home button
	    case android.R.id.home:
	        finish();
	        retValue = true;
	        break;
	    default:
	        retValue = super.onOptionsItemSelected(item);
	    }
	    return retValue;
	    
    }
	
	protected void onPause() {
		super.onPause();
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		Date d = new Date();
		Editor editor = sharedPrefs.edit();
		// Epoch milliseconds written here are what onResume subtracts from the current time.
		editor.putLong("session", d.getTime());
		editor.commit();
	}
	
	/**
	 * OnResume handles the behavior of screen to set the timeout to logout app
	 */
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedDefPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		Date d = new Date();
		// If no "session" was ever stored, the default is now, so elapsed time is 0 and no logout
		// happens.
		long time = sharedPrefs.getLong("session", d.getTime());
		// "logoutTime" is a string of milliseconds; a non-numeric value makes parseLong throw.
		// Example: 45000 ms elapsed against the default 30000 opens MainActivity.
		if ((d.getTime() - time) > Long.parseLong(sharedDefPrefs.getString("logoutTime", "30000"))) {

			Intent intent = new Intent(this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
