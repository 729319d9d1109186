/*
 * Asks the user to redraw their stored pattern before letting them reach PatternActivity in set
 * mode. A touch listener on the pattern board lights up the dots under the finger and appends each
 * newly touched dot's index to patternInput. pass then compares that string with the pattern from
 * SqliteHelper and either opens PatternActivity or marks the dots as wrong. Dot state lives in
 * each ImageView's tag, set or unset, which both the listener and pass read. The themed background
 * and session timeout use the same renderTheme preferences as the other settings screens.
 */
package com.soldenor.passwordarc.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.PatternActivity;
import com.soldenor.passwordarc.PatternBoard;
import com.soldenor.passwordarc.R;
import com.soldenor.passwordarc.SqliteHelper;

import java.util.Date;

public class PatternAuthenSetting extends Activity {
	/**
	 * Dots are stored at indices 1 to 25, matching their imageView ids, and every loop walks only
	 * that range.
	 */
	ImageView[] patternDots = new ImageView[37];
	/**
	 * Indices of touched dots in touch order, joined without separators: touching dots 3, 12 and 7
	 * yields "3127".
	 */
	StringBuffer patternInput = new StringBuffer();
	SqliteHelper helper;
	private String name;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern);
				// FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is
				// applied only above HONEYCOMB_MR2.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}
				LinearLayout background = (LinearLayout) findViewById(R.id.patternback);
		SharedPreferences sharedPrefs = getSharedPreferences(
				"renderTheme", MODE_PRIVATE);
		TextView view = (TextView) findViewById(R.id.pattern_text);
		view.setText("Draw your current pattern\n");
		// The stored theme is a view id saved by ThemeSetting; a value matching none of the cases
		// leaves the layout's own background in place.
		int theme = sharedPrefs.getInt("theme", 1);
		switch (theme) {
		case R.id.theme1:
			background.setBackgroundResource(R.drawable.wallpaper1o);
			break;
		case R.id.theme2:
			background.setBackgroundResource(R.drawable.wallpaper2o);
			break;
		case R.id.theme3:
			background.setBackgroundResource(R.drawable.wallpaper3o);
			break;
		case R.id.theme4:
			background.setBackgroundResource(R.drawable.wallpaper4o);
			break;
		case R.id.theme5:
			background.setBackgroundResource(R.drawable.wallpaper5o);
			break;
		case R.id.theme6:
			background.setBackgroundResource(R.drawable.wallpaper6o);
			break;
		case R.id.theme7:
			background.setBackgroundResource(R.drawable.wallpaper7o);
			break;
		case R.id.theme8:
			background.setBackgroundResource(R.drawable.wallpaper8o);
			break;
		case R.id.theme9:
			background.setBackgroundResource(R.drawable.wallpaper9o);
			break;
		case R.id.theme10:
			background.setBackgroundResource(R.drawable.wallpaper10o);
			break;
		}
		helper = new SqliteHelper(this);
		name = getIntent().getStringExtra("username");
		password = getIntent().getStringExtra("password");
		// Touches are taken on the whole board, not on single dots, so onTouch coordinates are
		// relative to this view, which isPointInsideView relies on.
		View patternTouch = findViewById(R.id.pattern_lock);
		patternTouch.setDrawingCacheEnabled(true);
		patternTouch.setOnTouchListener(new TouchEvent());
		patternDots[1] = (ImageView) findViewById(R.id.imageView1);
		patternDots[2] = (ImageView) findViewById(R.id.imageView2);
		patternDots[3] = (ImageView) findViewById(R.id.imageView3);
		patternDots[4] = (ImageView) findViewById(R.id.imageView4);
		patternDots[5] = (ImageView) findViewById(R.id.imageView5);
		patternDots[6] = (ImageView) findViewById(R.id.imageView6);
		patternDots[7] = (ImageView) findViewById(R.id.imageView7);
		patternDots[8] = (ImageView) findViewById(R.id.imageView8);
		patternDots[9] = (ImageView) findViewById(R.id.imageView9);
		patternDots[10] = (ImageView) findViewById(R.id.imageView10);
		patternDots[11] = (ImageView) findViewById(R.id.imageView11);
		patternDots[12] = (ImageView) findViewById(R.id.imageView12);
		patternDots[13] = (ImageView) findViewById(R.id.imageView13);
		patternDots[14] = (ImageView) findViewById(R.id.imageView14);
		patternDots[15] = (ImageView) findViewById(R.id.imageView15);
		patternDots[16] = (ImageView) findViewById(R.id.imageView16);
		patternDots[17] = (ImageView) findViewById(R.id.imageView17);
		patternDots[18] = (ImageView) findViewById(R.id.imageView18);
		patternDots[19] = (ImageView) findViewById(R.id.imageView19);
		patternDots[20] = (ImageView) findViewById(R.id.imageView20);
		patternDots[21] = (ImageView) findViewById(R.id.imageView21);
		patternDots[22] = (ImageView) findViewById(R.id.imageView22);
		patternDots[23] = (ImageView) findViewById(R.id.imageView23);
		patternDots[24] = (ImageView) findViewById(R.id.imageView24);
		patternDots[25] = (ImageView) findViewById(R.id.imageView25);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * Saves the time the screen was left so onResume can measure the absence.
	 */
	protected void onPause(){
		super.onPause();
		SharedPreferences sharedPrefs = getSharedPreferences(
				"renderTheme", MODE_PRIVATE);
		Date dt = new Date(); 
		SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.putLong("session", dt.getTime());
		edit.commit();
	}
	@Override
	protected void onResume(){
		super.onResume();
		SharedPreferences sharedDefPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences sharedPrefs = getSharedPreferences(
				"renderTheme", MODE_PRIVATE);
		Date dt = new Date();
		long start = sharedPrefs.getLong("session", dt.getTime());
		long current = dt.getTime();
		long timeout = Long.parseLong(sharedDefPrefs.getString("logoutTime","30000"));
		// Past the logoutTime limit (milliseconds, default 30000), MainActivity is started with
		// NEW_TASK and CLEAR_TOP; this screen does not call finish itself.
		if(current-start>timeout)
		{
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * 
	 * touch event listener to handle patten board changes
	 * 
	 */
	class TouchEvent implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final float x = event.getX();
			final float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new press clears the collected input and returns every dot to the idle image
				// and the unset tag before hit-testing the point, so each drag starts a fresh
				// pattern.
				for (int i = 1; i <= 25; i++) {
					patternInput = new StringBuffer();
					reset(patternDots[i]);
					((ImageView) patternDots[i]).setTag("unset");
				}
				for (int i = 1; i <= 25; i++) {
					if (isPointInsideView(x, y, patternDots[i])) {
						if (!((ImageView) patternDots[i]).getTag().equals(
								"set")) {
							// A dot is appended only the first time it is entered; passing over an
							// already set dot just redraws it.
							patternInput.append(i);
						}
						change(patternDots[i]);
						((ImageView) patternDots[i]).setTag("set");
					}
				}
				return true;
			// Move and up events hit-test the current point against every dot by the same rule as
			// the down case.
			case MotionEvent.ACTION_MOVE:
				for (int i = 1; i <= 25; i++) {
					if (isPointInsideView(x, y, patternDots[i])) {
						if (!((ImageView) patternDots[i]).getTag().equals(
								"set")) {
							patternInput.append(i);
						}
						change(patternDots[i]);
						((ImageView) patternDots[i]).setTag("set");
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				for (int i = 1; i <= 25; i++) {
					if (isPointInsideView(x, y, patternDots[i])) {
						if (!((ImageView) patternDots[i]).getTag().equals(
								"set")) {
							patternInput.append(i);
						}
						change(patternDots[i]);
						((ImageView) patternDots[i]).setTag("set");
					}
				}
				break;
			// A cancelled gesture discards the partial pattern exactly as a new press does.
			case MotionEvent.ACTION_CANCEL:
				for (int i = 1; i <= 25; i++) {
					patternInput = new StringBuffer();
					reset(patternDots[i]);
					((ImageView) patternDots[i]).setTag("unset");
				}
				return true;
			// Other actions return false so they are not consumed by this listener.
			default:
				return false;
			}
			return true;
		}
	}

	/**
	 * Shows a dot as selected while drawing (btn3); reset below restores the idle image btn4.
	 */
	public void change(View view) {
		ImageView image = (ImageView) view;
		image.setImageResource(R.drawable.btn3);
	}

	public void reset(View view) {
		ImageView image = (ImageView) view;
		image.setImageResource(R.drawable.btn4);
	}

	// check if point is inside a view
	private boolean isPointInsideView(float x, float y, View view) {
		int location[] = new int[2];
		view.getLocationInWindow(location);
		int[] boardlocation = new int[2];
		PatternBoard v = (PatternBoard) findViewById(R.id.pattern_lock);
		v.getLocationInWindow(boardlocation);
		int viewX = location[0] - boardlocation[0];
		int viewY = location[1] - boardlocation[1];
		if ((x > viewX + (view.getWidth() / 24) && x < viewX + view.getWidth()
				- (view.getWidth() / 24))
				&& (y > viewY + (view.getHeight() / 24) && y < viewY
						+ view.getHeight() - (view.getHeight() / 24))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the drawn sequence with helper.getPattern(1). On a match the set dots switch to
	 * btn1, PatternActivity opens with set=true, and this screen finishes. Otherwise the set dots
	 * switch to btn2 and the user can draw again. Tags are first assigned on ACTION_DOWN, so this
	 * reads the state left by the last gesture.
	 */
	public void pass(View view) {
		StringBuilder builder = new StringBuilder();
		for (int i = 1; i <= 25; i++) {
			if (((ImageView) patternDots[i]).getTag().equals("set")) {
				builder.append(i);
			}
		}
		if (patternInput.toString().equals(helper.getPattern(1))) {
			for (int i = 1; i <= 25; i++) {
				if (((ImageView) patternDots[i]).getTag().equals("set")) {
					patternDots[i].setImageResource(R.drawable.btn1);
				}
			}
			Intent intent = new Intent(PatternAuthenSetting.this,
					PatternActivity.class);
			intent.putExtra("set", true);
			startActivity(intent);
			finish();
		} else {
			for (int i = 1; i <= 25; i++) {
				if (((ImageView) patternDots[i]).getTag().equals("set")) {
					patternDots[i].setImageResource(R.drawable.btn2);
				}
			}
		}
	}
	public void back(View view) {
		finish();
	}
}
