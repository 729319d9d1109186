/*
 * Covers restoring from the backup file once the app's database is gone. The setup signs up, saves
 * one account with a non-ASCII name and writes the backup. It then deletes Arc.db, so MainActivity
 * offers the backup. The tests take the restore path, a backup deleted mid-restore, and the
 * new-user path.
 */
package com.soldenor.passwordarc;

import static com.soldenor.passwordarc.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;

import com.soldenor.passwordarc.setting.BackupSetting;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** With no data and a backup file, the accounts come back from it. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

	/**
	 * The backup offer raised in the setup, shared by the tests that answer it.
	 */
	private AlertDialog offer;
	private MainActivity main;

	@Before
	public void backUpThenLoseTheData() {
		DashActivity dash = signUp();
		addAccount(dash, R.id.s13, AccountSocialListActivity.class, 13, "josé@example.com", "gm4il");
		// Starting BackupSetting writes the backup file, as SettingsTest checks.
		start(BackupSetting.class, new Intent());
		RuntimeEnvironment.getApplication().deleteDatabase("Arc.db");
		main = start(MainActivity.class, new Intent());
		// MainActivity shows the offer after a delay, so 600 ms of looper time pass first.
		idle(600);
		offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Back-up available", shadowOf(offer).getTitle().toString());
	}

	@Test
	public void restoreAsksForThePasswordAndThePattern() {
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(password).getView()).setText("Secret43");
		password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		// A wrong password only shows a toast; no screen is started.
		assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
		assertNull(nextIntent(main));

		((EditText) shadowOf(password).getView()).setText(PASSWORD);
		password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		AuthenPattern pattern = next(main, AuthenPattern.class);
		draw(pattern, PATTERN);
		click(pattern, R.id.button1);
		DashActivity dash = next(pattern, DashActivity.class);
		assertEquals("Gmail", ((Button) dash.findViewById(R.id.s1)).getText().toString());
		SqliteHelper helper = new SqliteHelper(dash);
		// The non-ASCII name and the password come back unchanged from the backup.
		assertEquals("josé@example.com", helper.getName(R.id.s1));
		assertEquals("gm4il", AccountsTest.plainPassword(helper, R.id.s1));
	}

	@Test
	public void aBackupGoneBeforeTheRestoreLeavesNoProgressUp() {
		AuthenPattern pattern = start(AuthenPattern.class, new Intent().putExtra("restore", false));
		draw(pattern, PATTERN);
		pattern.findViewById(R.id.button1).performClick();
		// The file is deleted after the click but before the posted work runs, so the restore
		// finds it gone.
		new File(Environment.getExternalStorageDirectory(), ".PasswordArc/ArcBackup.arc").delete();
		idle(0);
		assertEquals("File Does Not Exist", ShadowToast.getTextOfLatestToast());
		// The latest dialog is no longer showing once the failure is reported.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void signUpAsNewUserOpensSignUp() {
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		next(main, SignupActivity.class);
	}
}
