/*
 * Hosts the main dashboard: a ViewPager of three fragments for social, personal and other
 * accounts, with the "+" buttons, account taps, menu and back key handled here. Adding an account
 * runs a service list for a result. onActivityResult then hands the returned title, name, password
 * and icon, with the shared SqliteHelper, to the static add method of the matching lowv page. Its
 * static helpers for the menu, logout, theme, session stamp and idle check are also called by the
 * sign-up, detail and old-SDK dashboard screens. Those screens share the "renderTheme" preferences
 * file, which holds the theme id, the logout flag and the last pause time.
 */
package com.soldenor.passwordarc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.soldenor.passwordarc.lowv.OtherActivity;
import com.soldenor.passwordarc.lowv.PersonalActivity;
import com.soldenor.passwordarc.lowv.SocialActivity;
import com.soldenor.passwordarc.setting.AboutUsActivity;
import com.soldenor.passwordarc.setting.HelpActivity;
import com.soldenor.passwordarc.setting.UserSettingActivity;

import java.util.Date;

/**
 * The dashboard: the social, personal and other accounts on three swiped pages.
 */
public class DashActivity extends FragmentActivity {

	/**
	 * Request codes for onAdd; onActivityResult matches them to choose which page stores the
	 * returned account.
	 */
	private static final int NEW_ACCOUNT_SOC = 1;
	private static final int NEW_ACCOUNT_PER = 2;
	private static final int NEW_ACCOUNT_OTH = 3;

	/**
	 * Parallel arrays: the saved "theme" preference holds one of these view ids, and the wallpaper
	 * at the same index is applied, e.g. R.id.theme3 at index 2 gives wallpaper3o. Both arrays
	 * must keep the same length and order.
	 */
	private static final int[] THEMES = { R.id.theme1, R.id.theme2, R.id.theme3, R.id.theme4, R.id.theme5,
			R.id.theme6, R.id.theme7, R.id.theme8, R.id.theme9, R.id.theme10 };
	private static final int[] WALLPAPERS = { R.drawable.wallpaper1o, R.drawable.wallpaper2o, R.drawable.wallpaper3o,
			R.drawable.wallpaper4o, R.drawable.wallpaper5o, R.drawable.wallpaper6o, R.drawable.wallpaper7o,
			R.drawable.wallpaper8o, R.drawable.wallpaper9o, R.drawable.wallpaper10o };

	/**
	 * Opened in onCreate and passed to the page add methods when an account comes back.
	 */
	SqliteHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dash);
		// FLAG_SECURE keeps the dashboard out of screenshots and the recent-apps thumbnail; the
		// sign-up, detail and old-SDK screens set it the same way.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		helper = new SqliteHelper(this);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The wallpaper goes on the pager itself, so it sits behind all three pages.
		applyTheme(this, pager);
		pager.setAdapter(new PageAdapter(getSupportFragmentManager()));
	}

	/**
	 * Fixed three-page adapter; FragmentPagerAdapter calls getItem only for a page it does not
	 * already hold, and each call builds a new fragment.
	 */
	class PageAdapter extends FragmentPagerAdapter {

		PageAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new SocialFragment();
			case 1:
				return new PersonalFragment();
			// Position 2, and any other value, gives the other-accounts page.
			default:
				return new OtherFragment();
			}
		}

		@Override
		public int getCount() {
			// Keeps positions within 0 to 2, which the three-entry title array in getPageTitle
			// relies on.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return new String[] { "Social", "Personal", "Other" }[position];
		}
	}

	/** The "+" of a page: picks a service, then the new account comes back to onActivityResult. */
	public void onAdd(View view) {
		// s13, p13 and o13 are the "+" buttons of the social, personal and other pages; a click on
		// any other view does nothing.
		if (view.getId() == R.id.s13) {
			startActivityForResult(new Intent(this, AccountSocialListActivity.class), NEW_ACCOUNT_SOC);
		} else if (view.getId() == R.id.p13) {
			startActivityForResult(new Intent(this, AccountPersonalListActivity.class), NEW_ACCOUNT_PER);
		} else if (view.getId() == R.id.o13) {
			startActivityForResult(new Intent(this, AccountOtherListActivity.class), NEW_ACCOUNT_OTH);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns before the extras are read, so nothing is stored when the user
		// backs out of the service list.
		if (resultCode != RESULT_OK) {
			return;
		}
		String title = data.getStringExtra("title");
		String name = data.getStringExtra("name");
		String password = data.getStringExtra("password");
		String icon = data.getStringExtra("icon");
		// The request code, not the extras, decides which page's add method stores the account.
		if (requestCode == NEW_ACCOUNT_SOC) {
			SocialActivity.onSocAdd(this, helper, title, name, password, icon);
		} else if (requestCode == NEW_ACCOUNT_PER) {
			PersonalActivity.onPerAdd(this, helper, title, name, password, icon);
		} else if (requestCode == NEW_ACCOUNT_OTH) {
			OtherActivity.onOtAdd(this, helper, title, name, password, icon);
		}
	}

	/**
	 * Each account button's view id is its row key, e.g. R.id.s1 for the first social slot, so
	 * ShowDetailActivity loads the row by that id.
	 */
	public void onClickAccount(View view) {
		Intent i = new Intent(this, ShowDetailActivity.class);
		i.putExtra("id", view.getId());
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Passes to the framework only the items that onDashMenu leaves unhandled.
		return onDashMenu(this, item) || super.onOptionsItemSelected(item);
	}

	/** The dashboard menu, shared with DashLowActivity. */
	public static boolean onDashMenu(Activity activity, MenuItem item) {
		// Returns true for every item it handles, so callers skip their own handling; any other id
		// returns false.
		switch (item.getItemId()) {
		case R.id.action_settings:
			activity.startActivity(new Intent(activity, UserSettingActivity.class));
			return true;
		case R.id.aboutUs:
			activity.startActivity(new Intent(activity, AboutUsActivity.class));
			return true;
		case R.id.help:
			activity.startActivity(new Intent(activity, HelpActivity.class));
			return true;
		case R.id.rate_us:
			// Opens the store page for this package; when no app handles market links, a toast is
			// shown and the ActivityNotFoundException goes no further.
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "No app store found", Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.exit:
			logout(activity);
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back always logs out instead of returning to the screen beneath.
		logout(this);
	}

	/** Closes the dashboard and everything above MainActivity, as the old dashboard's pages do. */
	public static void logout(Activity activity) {
		// Finishes first, then records the logout and starts MainActivity with CLEAR_TOP, which
		// drops every activity above an existing MainActivity in the task.
		activity.finish();
		SharedPreferences.Editor editor = activity.getSharedPreferences("renderTheme", MODE_PRIVATE).edit();
		editor.putBoolean("logout", true);
		// commit writes synchronously, so the flag is saved before MainActivity is started.
		editor.commit();
		Intent i = new Intent(activity, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Unlike the start in logoutIfIdle, this one carries the "dash" extra and sets the logout
		// flag.
		i.putExtra("dash", true);
		activity.startActivity(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause stamps the time that the idle check in onResume compares against.
		stampSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		logoutIfIdle(this);
	}

	/** Sets the wallpaper that ThemeSetting saved; with none saved, the layout's own stays. */
	public static void applyTheme(Context context, View view) {
		// The loop has no break, but the ids are distinct, so at most one wallpaper is set; a
		// value matching no id leaves the background alone.
		int theme = context.getSharedPreferences("renderTheme", MODE_PRIVATE).getInt("theme", 1);
		for (int i = 0; i < THEMES.length; i++) {
			if (THEMES[i] == theme) {
				view.setBackgroundResource(WALLPAPERS[i]);
			}
		}
	}

	/** Records when a screen was left, for the idle logout. */
	public static void stampSession(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("renderTheme", MODE_PRIVATE).edit();
		// Milliseconds since the epoch, the same clock that logoutIfIdle reads.
		editor.putLong("session", new Date().getTime());
		editor.commit();
	}

	/** Opens MainActivity when the app was away for longer than the logoutTime setting. */
	public static void logoutIfIdle(Activity activity) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		long now = new Date().getTime();
		// With no stamp saved yet, the default is now, so the gap is 0 and no logout happens.
		long session = activity.getSharedPreferences("renderTheme", MODE_PRIVATE).getLong("session", now);
		// logoutTime is a string of milliseconds, 30000 by default. Paused at t and resumed at t +
		// 45000, the gap is 45000 > 30000, so MainActivity is started; a gap of exactly 30000 is
		// not enough.
		if (now - session > Long.parseLong(settings.getString("logoutTime", "30000"))) {
			Intent i = new Intent(activity, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The current screen is not finished here, and no logout flag is written; CLEAR_TOP
			// closes the screens above MainActivity only when a MainActivity is already in the
			// task.
			activity.startActivity(i);
		}
	}
}
