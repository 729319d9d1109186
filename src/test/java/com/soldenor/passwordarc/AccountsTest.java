/*
 * Robolectric tests that drive the dashboard through AppFlow: signing up, adding accounts on each
 * page, revealing a password behind the pattern, editing and deleting with the Arc password, and
 * filling all twelve slots of a page. Stored passwords are checked by decrypting them as
 * ShowDetailActivity does, with the key after character 7 of row 10646.
 */
package com.soldenor.passwordarc;

import static com.soldenor.passwordarc.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.editdata.EditAccountData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Accounts on the dashboard's three pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/** The plain password of the account in slot, decrypted as the app does. */
	static String plainPassword(SqliteHelper helper, int slot) {
		// Mirrors ShowDetailActivity: the MD5 of the key part of the Arc password row is the AES
		// key.
		byte[] key = MsgDigest.caculateMd5(helper.getPassword(10646).split("\007")[1]);
		return CipherUtils.decrypt(helper.getPassword(slot), key);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void accountsAreAddedOnEachPageAndKept() {
		DashActivity dash = signUp();
		SqliteHelper helper = new SqliteHelper(dash);
		// Each row is one page's case: the "+" to click, the service list it opens, the list row
		// to pick, the slot button expected to receive it, the stored icon and the shown title,
		// e.g. row 18 of the personal list lands in p1 as LIC.
		Object[][] pages = { // "+", service list, row, slot, icon, title shown
				{ R.id.s13, AccountSocialListActivity.class, 1, R.id.s1, R.drawable.twitter, "Twitter" },
				{ R.id.p13, AccountPersonalListActivity.class, 18, R.id.p1, R.drawable.lic, "LIC" },
				{ R.id.o13, AccountOtherListActivity.class, 2, R.id.o1, R.drawable.dating, "IndianDa.." } };
		for (Object[] page : pages) {
			// Every page starts empty, so each first account is expected in slot 1 of its page.
			addAccount(dash, (Integer) page[0], (Class<? extends Activity>) page[1], (Integer) page[2], "bob", "tw1tter");
			Button slot = (Button) dash.findViewById((Integer) page[3]);
			assertEquals(page[5], slot.getText().toString());
			assertNotNull(slot.getCompoundDrawables()[1]);
			assertEquals(page[4], helper.getImageID((Integer) page[3]));
		}
		// The stored value must not contain the plain password, yet decrypting it must give that
		// password back.
		assertFalse(helper.getPassword(R.id.s1).contains("tw1tter"));
		assertEquals("tw1tter", plainPassword(helper, R.id.s1));

		// A fresh dashboard, built from the database alone, must still show the Twitter slot.
		DashActivity relaunched = start(DashActivity.class, new Intent());
		Button twitter = (Button) relaunched.findViewById(R.id.s1);
		assertEquals(View.VISIBLE, twitter.getVisibility());
		assertEquals("Twitter", twitter.getText().toString());
	}

	@Test
	public void anEmptyFieldIsRejected() {
		// Only the username and password are typed, so the empty title field must be flagged and
		// the form must stay open.
		Intent intent = new Intent().putExtra("title", "Other").putExtra("id", R.id.s13);
		AccountDataActivity data = start(AccountDataActivity.class, intent);
		type(data, R.id.username, "bob");
		type(data, R.id.password, "pw");
		click(data, R.id.sign_in_button);
		assertNotNull(((TextView) data.findViewById(R.id.data_title)).getError());
		assertFalse(data.isFinishing());
	}

	@Test
	public void theEyeShowsThePasswordAfterThePattern() {
		DashActivity dash = signUp();
		addAccount(dash, R.id.s13, AccountSocialListActivity.class, 0, "bob@example.com", "fb-Pass1");
		dash.findViewById(R.id.s1).performClick();
		ShowDetailActivity show = next(dash, ShowDetailActivity.class);
		assertEquals("Facebook", ((TextView) show.findViewById(R.id.titleshow)).getText().toString());
		assertEquals("bob@example.com", ((TextView) show.findViewById(R.id.usn)).getText().toString());
		TextView password = (TextView) show.findViewById(R.id.editText1);
		assertEquals("", password.getText().toString());

		click(show, R.id.imageEye);
		Intent request = nextIntent(show);
		AuthenPattern authen = start(AuthenPattern.class, request);
		// Cells 1, 2, 3 are the wrong pattern, so AuthenPattern must stay open; the sign-up
		// PATTERN then finishes it with the result that reveals the password.
		draw(authen, 1, 2, 3);
		click(authen, R.id.button1);
		assertFalse(authen.isFinishing());
		draw(authen, PATTERN);
		click(authen, R.id.button1);
		returnResult(show, request, authen);
		assertEquals("fb-Pass1", password.getText().toString());
	}

	@Test
	public void longPressEditsAndDeletesWithTheArcPassword() {
		DashActivity dash = signUp();
		addAccount(dash, R.id.s13, AccountSocialListActivity.class, 0, "bob", "fbPass1");
		addAccount(dash, R.id.s13, AccountSocialListActivity.class, 13, "bob", "gmPass1");

		// A wrong Arc password shows a toast and starts no edit screen.
		longPress(dash, R.id.s1, 0, "Secret43");
		assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
		assertNull(nextIntent(dash));

		longPress(dash, R.id.s1, 0, PASSWORD);
		Intent request = nextIntent(dash);
		EditAccountData edit = start(EditAccountData.class, request);
		assertEquals("Facebook", ((TextView) edit.findViewById(R.id.data_title)).getText().toString());
		type(edit, R.id.data_title, "FB");
		type(edit, R.id.password, "newFb9");
		click(edit, R.id.sign_in_button);
		returnResult(dash, request, edit);
		// The dashboard is paused and resumed before the checks, as it would be when coming back
		// from the edit form.
		leaveAndReturn(dash);
		SqliteHelper helper = new SqliteHelper(dash);
		assertEquals("FB", ((Button) dash.findViewById(R.id.s1)).getText().toString());
		assertEquals("newFb9", plainPassword(helper, R.id.s1));

		// Choice 1 deletes the second account: its slot hides and its stored title becomes empty.
		longPress(dash, R.id.s2, 1, PASSWORD);
		assertEquals(View.GONE, dash.findViewById(R.id.s2).getVisibility());
		assertEquals("", helper.getTitle(R.id.s2));
	}

	@Test
	public void theAddButtonHidesWhenAllTwelveSlotsAreFull() {
		DashActivity dash = signUp();
		// Twelve accounts fill p1 to p12, after which the "+" button p13 must be hidden.
		for (int i = 0; i < 12; i++) {
			addAccount(dash, R.id.p13, AccountPersonalListActivity.class, i, "bob", "pw" + i);
		}
		assertEquals(View.VISIBLE, dash.findViewById(R.id.p12).getVisibility());
		assertEquals(View.GONE, dash.findViewById(R.id.p13).getVisibility());
		// Deleting p5 brings the "+" back, and the next account, row 30 with the Visa icon
		// expected, must fill the freed p5.
		longPress(dash, R.id.p5, 1, PASSWORD);
		assertEquals(View.VISIBLE, dash.findViewById(R.id.p13).getVisibility());
		addAccount(dash, R.id.p13, AccountPersonalListActivity.class, 30, "bob", "visa1");
		assertEquals(R.drawable.visa, new SqliteHelper(dash).getImageID(R.id.p5));
	}
}
