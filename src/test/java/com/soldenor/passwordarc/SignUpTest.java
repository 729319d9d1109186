/*
 * Checks the first launch and each sign-up step: MainActivity sending a new user to
 * SignupActivity, each field check on the form, the pattern confirmation, the security questions,
 * and what a full sign-up writes to the database.
 */
package com.soldenor.passwordarc;

import static com.soldenor.passwordarc.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The first launch and the sign-up. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	@Test
	public void firstLaunchOpensSignUp() {
		MainActivity main = start(MainActivity.class, new Intent());
		// MainActivity routes on a delayed task, so 600 ms of looper time pass before its intent
		// is read.
		idle(600);
		next(main, SignupActivity.class);
	}

	@Test
	public void eachCheckRejectsItsBadInput() {
		// One case per rule: empty name, empty password, a 2-character password, one with a space,
		// a 21-character one, and a retype that differs.
		String[][] cases = { // username, password, retype, the field that must show the error
				{ "", PASSWORD, PASSWORD, "username" }, { USER, "", "", "password" },
				{ USER, "ab", "ab", "password" }, { USER, "pass word", "pass word", "password" },
				{ USER, "abcdefghij0123456789x", "abcdefghij0123456789x", "password" },
				{ USER, PASSWORD, "Secret43", "retypepass" } };
		for (String[] input : cases) {
			// A fresh activity per case keeps one case's errors out of the next.
			SignupActivity signup = start(SignupActivity.class, new Intent());
			type(signup, R.id.username, input[0]);
			type(signup, R.id.password, input[1]);
			type(signup, R.id.retypepass, input[2]);
			click(signup, R.id.sign_in_button);
			// The field named in the case's last column is looked up by its resource name, so the
			// error is checked on that field.
			int field = signup.getResources().getIdentifier(input[3], "id", signup.getPackageName());
			// The password is the failure message, to tell which case failed.
			assertNotNull(input[1], ((EditText) signup.findViewById(field)).getError());
			assertNull(input[1], nextIntent(signup));
		}
	}

	@Test
	public void redrawnPatternMustMatch() {
		PatternActivity pattern = start(PatternActivity.class, new Intent());
		draw(pattern, PATTERN);
		click(pattern, R.id.button1);
		// The confirmation screen gets the first pattern through the intent PatternActivity
		// started.
		ConformPatternActivity confirm = start(ConformPatternActivity.class, nextIntent(pattern));
		// A different pattern is redrawn, so a toast reports it and the screen stays open.
		draw(confirm, 1, 2, 3, 8, 13);
		click(confirm, R.id.button1);
		assertEquals("incorrect pattern", ShadowToast.getTextOfLatestToast());
		assertFalse(confirm.isFinishing());
	}

	@Test
	public void everyQuestionAndAnswerIsRequired() {
		QuesActivity ques = start(QuesActivity.class, new Intent());
		type(ques, R.id.ques1, "Pet?");
		type(ques, R.id.ans1, "Rex");
		type(ques, R.id.ques2, "City?");
		type(ques, R.id.ques3, "Colour?");
		type(ques, R.id.ans3, "Blue");
		click(ques, R.id.signUp);
		// Only the second answer is left empty, and the error lands on it.
		assertNotNull(((EditText) ques.findViewById(R.id.ans2)).getError());
		assertNull(nextIntent(ques));
	}

	@Test
	public void signUpSavesTheAccountAndOpensTheDashboard() {
		SqliteHelper helper = new SqliteHelper(signUp());
		assertEquals(USER, helper.getName(10646));
		String passwd = helper.getPassword(10646);
		// The stored password must not contain the plain one, and must contain the BEL character
		// \007.
		assertFalse(passwd.contains(PASSWORD));
		assertTrue(passwd.contains("\007"));
		assertEquals("12345913172122232425", helper.getPattern(1));
		assertEquals("City?", helper.getQuest(3));
		assertEquals("Pune", helper.getAns(3));
	}
}
