package com.soldenor.passwordarc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the app's screens as a user would, for the tests. */
final class AppFlow {

	static final String USER = "alice";
	static final String PASSWORD = "Secret42";
	/** A Z over the board: the top row, the diagonal, the bottom row. */
	static final int[] PATTERN = { 1, 2, 3, 4, 5, 9, 13, 17, 21, 22, 23, 24, 25 };

	private AppFlow() {
	}

	static void idle(long millis) {
		// Advances the main looper's clock by millis and runs every task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Controllers are kept so leaveAndReturn can drive an activity's lifecycle. signUp clears the
	 * map, since it is static and would otherwise hold activities across tests.
	 */
	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle(0);
		CONTROLLERS.put(controller.get(), controller);
		return controller.get();
	}

	/** Leaves activity for another screen and comes back to it. */
	static void leaveAndReturn(Activity activity) {
		CONTROLLERS.get(activity).pause().stop().restart().start().resume();
		idle(0);
	}

	/** The activity that `from` started last, started in turn; it must be of the given type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call gives the next one,
		// or null when none is left.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Signs USER up through the screens, from the first launch to the dashboard. */
	static DashActivity signUp() {
		// The login and change-password tasks run at once, on the main thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CONTROLLERS.clear();
		MainActivity main = start(MainActivity.class, new Intent());
		// Gives the first screen 600 ms of clock to start SignupActivity.
		idle(600);
		SignupActivity signup = next(main, SignupActivity.class);
		type(signup, R.id.username, USER);
		type(signup, R.id.password, PASSWORD);
		type(signup, R.id.retypepass, PASSWORD);
		click(signup, R.id.sign_in_button);
		QuesActivity ques = next(newPattern(next(signup, PatternActivity.class), PATTERN), QuesActivity.class);
		String[] fields = { "Pet?", "Rex", "City?", "Pune", "Colour?", "Blue" };
		int[] ids = { R.id.ques1, R.id.ans1, R.id.ques2, R.id.ans2, R.id.ques3, R.id.ans3 };
		for (int i = 0; i < ids.length; i++) {
			type(ques, ids[i], fields[i]);
		}
		click(ques, R.id.signUp);
		HelpSignUp help = next(ques, HelpSignUp.class);
		// Nine forward clicks take the help pages through to DashActivity.
		for (int page = 0; page < 9; page++) {
			click(help, R.id.forward);
		}
		return next(help, DashActivity.class);
	}

	/** Draws cells on PatternActivity and confirms them on ConformPatternActivity. */
	static PatternActivity newPattern(PatternActivity pattern, int... cells) {
		draw(pattern, cells);
		click(pattern, R.id.button1);
		Intent request = nextIntent(pattern);
		ConformPatternActivity confirm = start(ConformPatternActivity.class, request);
		draw(confirm, cells);
		click(confirm, R.id.button1);
		returnResult(pattern, request, confirm);
		return pattern;
	}

	/** Hands the result that child set back to parent, which started it with request. */
	static void returnResult(Activity parent, Intent request, Activity child) {
		assertTrue(child.isFinishing());
		// Delivers the child's result code and intent to the parent's onActivityResult.
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle(0);
	}

	/** The login dialog that MainActivity shows to a signed-up user. */
	static LoginDialogActivity loginDialog(MainActivity main) {
		idle(600);
		return (LoginDialogActivity) ShadowDialog.getLatestDialog();
	}

	/** Adds an account through the "+" of a dashboard page, as the user fills it in. */
	static void addAccount(DashActivity dash, int plus, Class<? extends Activity> list, int row, String name,
			String password) {
		// Swipes to the page of that "+" first.
		((ViewPager) dash.findViewById(R.id.pager)).setCurrentItem(plus == R.id.s13 ? 0 : plus == R.id.p13 ? 1 : 2);
		idle(0);
		click(dash, plus);
		Intent listRequest = nextIntent(dash);
		ListActivity services = (ListActivity) start(list, listRequest);
		shadowOf(services.getListView()).performItemClick(row);
		Intent dataRequest = nextIntent(services);
		AccountDataActivity data = start(AccountDataActivity.class, dataRequest);
		type(data, R.id.username, name);
		type(data, R.id.password, password);
		click(data, R.id.sign_in_button);
		returnResult(services, dataRequest, data);
		returnResult(dash, listRequest, services);
	}

	/** Long-presses an account, picks Edit (0) or Delete (1) and gives the Arc password. */
	static void longPress(Activity activity, int slot, int choice, String arcPassword) {
		activity.findViewById(slot).performLongClick();
		idle(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		idle(0);
		AlertDialog passDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(passDialog).getView()).setText(arcPassword);
		passDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	/** Holds a finger on view past the long-press time, then lifts it, as a user's long press. */
	static void holdAndLift(View view) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Holds 100 ms past the long-press timeout so the press counts as long.
		idle(ViewConfiguration.getLongPressTimeout() + 100);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		idle(0);
	}

	static Intent nextIntent(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		// Robolectric keeps the focus that Activity.getCurrentFocus() reports apart.
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}

	/** Draws cells (1 to 25) on the PatternBoard of activity in one stroke. */
	static void draw(Activity activity, int... cells) {
		View board = activity.findViewById(R.id.pattern_lock);
		long down = SystemClock.uptimeMillis();
		// The first cell is a down, later cells are moves, and the last cell is repeated as the
		// up.
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			touch(board, cells[i], action, down);
		}
		touch(board, cells[cells.length - 1], MotionEvent.ACTION_UP, down);
	}

	private static void touch(View board, int cell, int action, long down) {
		View view = board.findViewById(cellId(cell));
		int[] boardAt = new int[2];
		int[] cellAt = new int[2];
		board.getLocationInWindow(boardAt);
		view.getLocationInWindow(cellAt);
		// Coordinates are taken relative to the board, at the cell's centre, because the board
		// receives events in its own coordinates.
		float x = cellAt[0] - boardAt[0] + view.getWidth() / 2f;
		float y = cellAt[1] - boardAt[1] + view.getHeight() / 2f;
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		board.dispatchTouchEvent(event);
		event.recycle();
	}

	static int cellId(int cell) {
		// Index 0 is filler so cell n maps to imageViewn. Cells run from 1 to 25; a larger number
		// throws.
		return new int[] { 0, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5,
				R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10, R.id.imageView11,
				R.id.imageView12, R.id.imageView13, R.id.imageView14, R.id.imageView15, R.id.imageView16,
				R.id.imageView17, R.id.imageView18, R.id.imageView19, R.id.imageView20, R.id.imageView21,
				R.id.imageView22, R.id.imageView23, R.id.imageView24, R.id.imageView25 }[cell];
	}
}
