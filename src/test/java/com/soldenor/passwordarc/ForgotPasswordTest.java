/*
 * Runs the forgotten-password path end to end: the login dialog's forgot link, ForgetPattern,
 * ForgetQuest and ChangePassword. It then proves that a saved account still decrypts and that the
 * new password logs in. A second test reaches ForgetPattern from MainActivity's options menu
 * instead.
 */
package com.soldenor.passwordarc;

import static com.soldenor.passwordarc.AccountsTest.plainPassword;
import static com.soldenor.passwordarc.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.soldenor.passwordarc.forgetpassword.ChangePassword;
import com.soldenor.passwordarc.forgetpassword.ForgetPattern;
import com.soldenor.passwordarc.forgetpassword.ForgetQuest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A forgotten Arc password is replaced after the pattern and the questions. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

	@Test
	public void patternAndAnswersLetTheUserSetANewPassword() {
		DashActivity dash = signUp();
		// A stored account lets the test check that replacing the Arc password keeps it readable.
		addAccount(dash, R.id.p13, AccountPersonalListActivity.class, 0, "bob", "hdfcPass1");
		MainActivity main = start(MainActivity.class, new Intent());
		loginDialog(main).findViewById(R.id.forgettext).performClick();
		ForgetPattern pattern = next(main, ForgetPattern.class);
		draw(pattern, PATTERN);
		click(pattern, R.id.button1);
		ForgetQuest quest = next(pattern, ForgetQuest.class);

		type(quest, R.id.forAns1, "Rex");
		type(quest, R.id.forAns2, "Pune");
		type(quest, R.id.forAns3, "Red");
		// The third answer differs from the one saved at sign-up, so an alert reports it and the
		// same screen takes the retry.
		click(quest, R.id.forbut);
		assertEquals("Wrong answer!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(quest, R.id.forAns3, "Blue");
		click(quest, R.id.forbut);

		ChangePassword change = next(quest, ChangePassword.class);
		type(change, R.id.password, "NewPass77");
		type(change, R.id.retypepass, "NewPass77");
		click(change, R.id.sign_in_button);
		next(change, DashActivity.class);
		// The account saved under the old password still decrypts to its plain text after the
		// change.
		assertEquals("hdfcPass1", plainPassword(new SqliteHelper(change), R.id.p1));

		MainActivity again = start(MainActivity.class, new Intent());
		LoginDialogActivity dialog = loginDialog(again);
		EditText password = (EditText) dialog.findViewById(R.id.login_pass);
		password.requestFocus();
		password.setText("NewPass77");
		dialog.findViewById(R.id.sign_in).performClick();
		// Runs the posted login work so the dashboard intent has been recorded.
		idle(0);
		assertEquals(DashActivity.class.getName(), nextIntent(again).getComponent().getClassName());
	}

	@Test
	public void theMenuOpensForgotPassword() {
		MainActivity main = start(MainActivity.class, new Intent().putExtra("dash", true));
		// A PopupMenu only supplies an empty Menu for the activity to inflate into, since the test
		// calls onCreateOptionsMenu itself.
		Menu menu = new PopupMenu(main, main.findViewById(R.id.screen_main)).getMenu();
		main.onCreateOptionsMenu(menu);
		menu.performIdentifierAction(R.id.action_forgot_password, 0);
		assertEquals(ForgetPattern.class.getName(), nextIntent(main).getComponent().getClassName());
	}
}
