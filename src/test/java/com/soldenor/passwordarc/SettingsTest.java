/*
 * Exercises each settings row reached from the dashboard menu, the idle logout check and the rest
 * of that menu. settingsRow is the shared entry: it opens Settings, taps a row by position and
 * returns the intent that row started, or null when the row only shows a dialog. By these tests,
 * rows 0 to 4 are the logout time, wallpaper, backup, Arc password and pattern settings.
 */
package com.soldenor.passwordarc;

import static com.soldenor.passwordarc.AccountsTest.plainPassword;
import static com.soldenor.passwordarc.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.soldenor.passwordarc.forgetpassword.ForgetPattern;
import com.soldenor.passwordarc.setting.AboutUsActivity;
import com.soldenor.passwordarc.setting.BackupSetting;
import com.soldenor.passwordarc.setting.ChangePasswordSetting;
import com.soldenor.passwordarc.setting.HelpActivity;
import com.soldenor.passwordarc.setting.PatternAuthenSetting;
import com.soldenor.passwordarc.setting.ThemeSetting;
import com.soldenor.passwordarc.setting.UserSettingActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings, the idle logout and the dashboard menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Opens Settings from the dashboard menu and taps a row of it. */
	static Intent settingsRow(DashActivity dash, int row) {
		shadowOf(dash).clickMenuItem(R.id.action_settings);
		UserSettingActivity settings = next(dash, UserSettingActivity.class);
		ListView rows = settings.getListView();
		shadowOf(rows).performItemClick(row);
		// Lets posted work run so a row that starts a screen has done so before the intent is
		// read.
		idle(0);
		return nextIntent(settings);
	}

	@Test
	public void autoLogoutTimeIsSaved() {
		// The logout-time row opens a list dialog instead of a screen, hence the null intent.
		assertNull(settingsRow(signUp(), 0));
		AlertDialog times = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing the second entry stores "60000" under logoutTime as a string, not a number.
		shadowOf(times.getListView()).performItemClick(1);
		idle(0);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(times.getContext());
		assertEquals("60000", settings.getString("logoutTime", null));
	}

	@Test
	public void theChosenWallpaperShowsOnTheScreens() {
		ThemeSetting theme = start(ThemeSetting.class, settingsRow(signUp(), 1));
		// Choosing the third theme makes screens opened afterwards draw wallpaper3o as their
		// background.
		click(theme, R.id.theme3);
		AboutUsActivity about = start(AboutUsActivity.class, new Intent());
		DashActivity dash = start(DashActivity.class, new Intent());
		// Both a settings screen and the dashboard's pager are checked, so the choice is not tied
		// to one layout.
		assertEquals(R.drawable.wallpaper3o,
				shadowOf(about.findViewById(R.id.aboutusback).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.wallpaper3o,
				shadowOf(dash.findViewById(R.id.pager).getBackground()).getCreatedFromResId());
	}

	@Test
	public void backupWritesTheFile() {
		DashActivity dash = signUp();
		addAccount(dash, R.id.s13, AccountSocialListActivity.class, 0, "bob", "fbPass1");
		start(BackupSetting.class, settingsRow(dash, 2));
		File backup = new File(Environment.getExternalStorageDirectory(), ".PasswordArc/ArcBackup.arc");
		// The file is written as BackupSetting starts; a non-zero length shows content went in.
		assertTrue(backup.length() > 0);
		assertEquals("Updated the file", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordRejectsAWrongOldPassword() {
		ChangePasswordSetting change = start(ChangePasswordSetting.class, settingsRow(signUp(), 3));
		// Secret43 is not the sign-up password, so the old-password field gets the
		// incorrect-password error and the screen stays open.
		type(change, R.id.oldpassword, "Secret43");
		type(change, R.id.password, "Other123");
		type(change, R.id.retypepass, "Other123");
		click(change, R.id.sign_in_button);
		assertEquals(change.getString(R.string.error_incorrect_password),
				((EditText) change.findViewById(R.id.oldpassword)).getError().toString());
		assertFalse(change.isFinishing());
	}

	@Test
	public void changePasswordReKeysTheAccounts() {
		DashActivity dash = signUp();
		addAccount(dash, R.id.s13, AccountSocialListActivity.class, 0, "bob", "fbPass1");
		SqliteHelper helper = new SqliteHelper(dash);
		// The stored master value before the change, compared below to show it was rewritten.
		String master = helper.getPassword(10646);
		ChangePasswordSetting change = start(ChangePasswordSetting.class, settingsRow(dash, 3));
		type(change, R.id.oldpassword, PASSWORD);
		type(change, R.id.password, "Other123");
		type(change, R.id.retypepass, "Other123");
		change.findViewById(R.id.sign_in_button).performClick();
		// The task does the work itself: it is done once the task has run, with the main thread
		// not yet back.
		assertNotEquals(master, helper.getPassword(10646));
		// Once the main thread catches up, the screen finishes.
		idle(0);
		assertTrue(change.isFinishing());
		// The account added before the change still decrypts to its plain text under the new
		// stored password.
		assertEquals("fbPass1", plainPassword(helper, R.id.s1));

		MainActivity main = start(MainActivity.class, new Intent());
		LoginDialogActivity login = loginDialog(main);
		((EditText) login.findViewById(R.id.login_pass)).setText("Other123");
		login.findViewById(R.id.sign_in).performClick();
		idle(0);
		assertEquals(DashActivity.class.getName(), nextIntent(main).getComponent().getClassName());
	}

	@Test
	public void changePatternAsksForTheCurrentOne() {
		PatternAuthenSetting current = start(PatternAuthenSetting.class, settingsRow(signUp(), 4));
		// A wrong pattern is refused: no screen is started and this one stays open.
		draw(current, 1, 2, 3);
		click(current, R.id.button1);
		assertNull(nextIntent(current));
		assertFalse(current.isFinishing());
		draw(current, PATTERN);
		click(current, R.id.button1);
		PatternActivity pattern = next(current, PatternActivity.class);
		// The cells are stored as their numbers joined, so 21, 16, 11, 6, 1, 7, 13 gives
		// "21161161713".
		newPattern(pattern, 21, 16, 11, 6, 1, 7, 13);
		assertEquals("21161161713", new SqliteHelper(pattern).getPattern(1));

		ForgetPattern forgot = start(ForgetPattern.class, new Intent());
		draw(forgot, PATTERN);
		click(forgot, R.id.button1);
		// The old pattern no longer passes ForgetPattern; the new one does.
		assertNull(nextIntent(forgot));
		draw(forgot, 21, 16, 11, 6, 1, 7, 13);
		click(forgot, R.id.button1);
		assertEquals(com.soldenor.passwordarc.forgetpassword.ForgetQuest.class.getName(),
				nextIntent(forgot).getComponent().getClassName());
	}

	@Test
	public void aScreenResumedAfterTheLogoutTimeOpensMain() {
		DashActivity dash = signUp();
		SharedPreferences session = dash.getSharedPreferences("renderTheme", 0);
		// The session was stamped 40000 ms ago, under the 60000 ms logout time, so the next screen
		// stays.
		session.edit().putLong("session", System.currentTimeMillis() - 40000).commit();
		PreferenceManager.getDefaultSharedPreferences(dash).edit().putString("logoutTime", "60000").commit();
		AboutUsActivity about = start(AboutUsActivity.class, new Intent());
		assertNull(nextIntent(about));

		// At 70000 ms the session is older than the logout time, so resuming a screen sends the
		// user to MainActivity.
		session.edit().putLong("session", System.currentTimeMillis() - 70000).commit();
		ShowDetailActivity show = start(ShowDetailActivity.class, new Intent());
		assertEquals(MainActivity.class.getName(), nextIntent(show).getComponent().getClassName());
	}

	@Test
	public void theDashboardMenu() {
		DashActivity dash = signUp();
		shadowOf(dash).clickMenuItem(R.id.aboutUs);
		next(dash, AboutUsActivity.class);
		shadowOf(dash).clickMenuItem(R.id.rate_us);
		Intent rate = nextIntent(dash);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rate us opens this package's store page through a market URI.
		assertEquals("market://details?id=com.soldenor.passwordarc", rate.getData().toString());

		shadowOf(dash).clickMenuItem(R.id.help);
		HelpActivity help = next(dash, HelpActivity.class);
		// Six forward clicks reach the last help page, where the button reads Finish; one more
		// closes help.
		for (int page = 1; page < 7; page++) {
			click(help, R.id.forward);
		}
		assertEquals("Finish", ((Button) help.findViewById(R.id.forward)).getText().toString());
		click(help, R.id.forward);
		assertTrue(help.isFinishing());

		// Exit finishes the dashboard and starts MainActivity, which finishes as soon as it is
		// created.
		shadowOf(dash).clickMenuItem(R.id.exit);
		assertTrue(dash.isFinishing());
		MainActivity main = next(dash, MainActivity.class);
		assertTrue(main.isFinishing());
	}
}
