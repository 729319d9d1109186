/*
 * Checks the login dialog MainActivity shows a signed-up user: the greeting, an error on an empty
 * password, a wrong password cleared without leaving, and the right one opening DashActivity.
 */
package com.soldenor.passwordarc;

import static com.soldenor.passwordarc.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The next launch asks for the Arc password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginChecksTheArcPassword() {
		signUp();
		MainActivity main = start(MainActivity.class, new Intent());
		LoginDialogActivity dialog = loginDialog(main);
		assertEquals("Welcome ALICE", ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString());
		EditText password = (EditText) dialog.findViewById(R.id.login_pass);

		password.setText("");
		dialog.findViewById(R.id.sign_in).performClick();
		// An empty field is refused before any password check, with the required-field error set
		// on it.
		assertEquals(main.getString(R.string.error_field_required), password.getError().toString());

		password.setText("Secret43");
		dialog.findViewById(R.id.sign_in).performClick();
		// After the posted check runs, a wrong password empties the field and starts nothing.
		idle(0);
		assertEquals("", password.getText().toString());
		assertNull(nextIntent(main));

		password.requestFocus();
		password.setText(PASSWORD);
		dialog.findViewById(R.id.sign_in).performClick();
		idle(0);
		assertEquals(DashActivity.class.getName(), nextIntent(main).getComponent().getClassName());
	}
}
