/*
 * Builds the dashboard for older SDKs as a TabHost whose three tabs each host a whole activity,
 * SocialActivity, PersonalActivity and OtherActivity, instead of fragments. Theme, menu, back-key
 * logout and idle logout all delegate to the static helpers of DashActivity, so both dashboards
 * behave alike.
 */
package com.soldenor.passwordarc.lowv;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TabHost;

import com.soldenor.passwordarc.DashActivity;
import com.soldenor.passwordarc.R;

/**
 * The dashboard for old SDKs: the social, personal and other pages as tabs.
 */
public class DashLowActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dash_low);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		TabHost tabHost = getTabHost();
		// The wallpaper goes on the TabHost, behind every tab's content.
		DashActivity.applyTheme(this, tabHost);
		tabHost.addTab(tabHost.newTabSpec("social").setIndicator("Social")
				.setContent(new Intent(this, SocialActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("personal").setIndicator("Personal")
				.setContent(new Intent(this, PersonalActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("other").setIndicator("Other")
				.setContent(new Intent(this, OtherActivity.class)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return DashActivity.onDashMenu(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back logs out rather than leaving the tab host.
		DashActivity.logout(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same pause stamp and resume check as DashActivity, so the idle timeout covers
		// this dashboard too.
		DashActivity.stampSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DashActivity.logoutIfIdle(this);
	}
}
