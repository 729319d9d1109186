/*
 * Drives the older-SDK dashboard under Robolectric: the tabbed DashLowActivity, its per-category
 * pages, and QuesLowActivity, which ends a sign-up on that dashboard. Each test builds real
 * activities with the AppFlow helpers and passes every started intent on by hand. It then checks
 * what lands on screen and in SqliteHelper.
 */
package com.soldenor.passwordarc;

import static com.soldenor.passwordarc.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.soldenor.passwordarc.lowv.DashLowActivity;
import com.soldenor.passwordarc.lowv.OtherActivity;
import com.soldenor.passwordarc.lowv.PersonalActivity;
import com.soldenor.passwordarc.lowv.SocialActivity;
import com.soldenor.passwordarc.lowv.QuesLowActivity;
import com.soldenor.passwordarc.setting.UserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

/** The dashboard and the sign-up end for old SDKs. */
@RunWith(RobolectricTestRunner.class)
public class DashLowTest {

	@Test
	public void tabsAddAndShowAccounts() {
		// Sign-up comes first so the database holds a user before the dashboard opens.
		signUp();
		DashLowActivity low = start(DashLowActivity.class, new Intent());
		// Robolectric's TabHost keeps the tabs' intents and starts none of them: start the tab's.
		ShadowTabHost tabs = shadowOf(low.getTabHost());
		Intent otherTab = shadowOf(tabs.getSpecByTag("other")).getContentAsIntent();
		assertEquals(OtherActivity.class.getName(), otherTab.getComponent().getClassName());
		OtherActivity other = start(OtherActivity.class, otherTab);

		click(other, R.id.o13);
		Intent list = nextIntent(other);
		assertEquals(AccountOtherListActivity.class.getName(), list.getComponent().getClassName());
		AccountOtherListActivity services = start(AccountOtherListActivity.class, list);
		// Position 21 of the service list is the entry whose name and image are asserted on the
		// slot below.
		shadowOf(services.getListView()).performItemClick(21);
		Intent dataRequest = nextIntent(services);
		AccountDataActivity data = start(AccountDataActivity.class, dataRequest);
		type(data, R.id.username, "bob");
		type(data, R.id.password, "amz0n");
		click(data, R.id.sign_in_button);
		// Results go back innermost first: the data screen's result reaches the list before the
		// list's own result reaches the page, which then fills slot o1.
		returnResult(services, dataRequest, data);
		returnResult(other, list, services);
		Button slot = (Button) other.findViewById(R.id.o1);
		assertEquals("Amazon", slot.getText().toString());
		// The image is also read back from the database by slot id, so the stored row is checked
		// and not only the label.
		assertEquals(R.drawable.amazon, new SqliteHelper(other).getImageID(R.id.o1));

		// A plain click on a filled slot opens the detail screen, titled with the service name.
		slot.performClick();
		ShowDetailActivity show = next(other, ShowDetailActivity.class);
		assertEquals("Amazon", ((TextView) show.findViewById(R.id.titleshow)).getText().toString());

		shadowOf(low).clickMenuItem(R.id.action_settings);
		next(low, UserSettingActivity.class);
	}

	@Test
	public void aLongPressOpensTheChoiceAndNotTheAccount() {
		DashActivity dash = signUp();
		addAccount(dash, R.id.s13, AccountSocialListActivity.class, 0, "bob", "fbPass1");
		addAccount(dash, R.id.p13, AccountPersonalListActivity.class, 0, "bob", "hdfc12");
		addAccount(dash, R.id.o13, AccountOtherListActivity.class, 2, "bob", "pw12");
		// Each row pairs a tab page class with its first slot id.
		Object[][] pages = { { SocialActivity.class, R.id.s1 }, { PersonalActivity.class, R.id.p1 },
				{ OtherActivity.class, R.id.o1 } };
		for (Object[] page : pages) {
			// The cast is unchecked because the array holds Object; each first entry is an
			// Activity class.
			@SuppressWarnings("unchecked")
			Activity tab = start((Class<? extends Activity>) page[0], new Intent());
			holdAndLift(tab.findViewById((Integer) page[1]));
			assertEquals("Select your choice",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			// The page's class name is the failure message, so a failing assert tells which of the
			// three pages started an activity instead of showing the choice dialog.
			assertNull(tab.getClass().getSimpleName(), nextIntent(tab));
		}
	}

	@Test
	public void quesLowFinishesASignUpOnTheOldDashboard() {
		// QuesLowActivity gets the name, password and pattern as extras; "1713" is the pattern
		// checked as saved at the end.
		Intent intent = new Intent().putExtra("username", USER).putExtra("password", PASSWORD)
				.putExtra("pattern", "1713");
		QuesLowActivity ques = start(QuesLowActivity.class, intent);
		// Each field gets a distinct non-empty value, "x" followed by its view id, since every
		// question and answer must be filled.
		int[] ids = { R.id.ques1, R.id.ans1, R.id.ques2, R.id.ans2, R.id.ques3, R.id.ans3 };
		for (int id : ids) {
			type(ques, id, "x" + id);
		}
		click(ques, R.id.signUp);
		HelpSignUp help = next(ques, HelpSignUp.class);
		// Nine forward clicks step through the help pages; the last one moves on to the old
		// dashboard.
		for (int page = 0; page < 9; page++) {
			click(help, R.id.forward);
		}
		next(help, DashLowActivity.class);
		assertEquals("1713", new SqliteHelper(help).getPattern(1));
		assertEquals(USER, new SqliteHelper(help).getName(10646));
	}
}
