package com.soldenor.passwordarc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the app's screens as a user would, for the tests. */
final class AppFlow {

	static final String USER = "alice";
	static final String PASSWORD = "Secret42";
	/** A Z over the board: the top row, the diagonal, the bottom row. */
	static final int[] PATTERN = { 1, 2, 3, 4, 5, 9, 13, 17, 21, 22, 23, 24, 25 };

	private AppFlow() {
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle(0);
		return controller.get();
	}

	/** The activity that `from` started last, started in turn; it must be of the given type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	static Intent nextIntent(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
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
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			touch(board, cells[i], action, down);
		}
		touch(board, cells[cells.length - 1], MotionEvent.ACTION_UP, down);
	}

	private static void touch(View board, int cell, int action, long down) {
		View view = board.findViewById(R.id.imageView1 == 0 ? 0 : cellId(cell));
		int[] boardAt = new int[2];
		int[] cellAt = new int[2];
		board.getLocationInWindow(boardAt);
		view.getLocationInWindow(cellAt);
		float x = cellAt[0] - boardAt[0] + view.getWidth() / 2f;
		float y = cellAt[1] - boardAt[1] + view.getHeight() / 2f;
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		board.dispatchTouchEvent(event);
		event.recycle();
	}

	static int cellId(int cell) {
		return new int[] { 0, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5,
				R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10, R.id.imageView11,
				R.id.imageView12, R.id.imageView13, R.id.imageView14, R.id.imageView15, R.id.imageView16,
				R.id.imageView17, R.id.imageView18, R.id.imageView19, R.id.imageView20, R.id.imageView21,
				R.id.imageView22, R.id.imageView23, R.id.imageView24, R.id.imageView25 }[cell];
	}
}
