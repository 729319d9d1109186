/*
 * Verifies a 25-cell touch pattern against one of two sources. When the launching intent's
 * "restore" extra is absent or true, the source is the pattern stored through SqliteHelper; when
 * it is false, the source is the pattern held in the ArcBackup.arc file under external storage.
 * The inner TouchEvent listener builds drawnPattern from the cells the finger crosses, keeping
 * each cell's state in its view tag, and isPointInsideView does the hit tests. pass compares the
 * drawing with the expected string and, on a match, either returns RESULT_OK or loads the backup
 * into the database and opens the dashboard. onPause and onResume share a "session" timestamp that
 * sends the user back to MainActivity after too long away.
 */
package com.soldenor.passwordarc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.passwordarc.lowv.DashLowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

public class AuthenPattern extends Activity {

	/**
	 * Indexed 1 to 25 to match the imageView ids; slot 0 is never filled, which is why the array
	 * has 26 entries and every loop runs from 1.
	 */
	ImageView[] cells = new ImageView[26];
	/**
	 * Cell numbers in the order each cell was first entered, written as decimal digits; cells 3,
	 * 12 and 25 give "31225". A new buffer replaces it on each ACTION_DOWN.
	 */
	StringBuffer drawnPattern = new StringBuffer();
	SqliteHelper helper;
	/**
	 * Path of the .PasswordArc folder on external storage, reassigned each time the backup file is
	 * located.
	 */
	private String extStorage;
	private String name, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern);
		// FLAG_SECURE, set only on API levels above HONEYCOMB_MR2, keeps the window out of
		// screenshots and off non-secure displays.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			getWindow().setFlags(LayoutParams.FLAG_SECURE,
					LayoutParams.FLAG_SECURE);
		}
		LinearLayout background = (LinearLayout) findViewById(R.id.patternback);
		SharedPreferences sharedPrefs = this.getSharedPreferences("renderTheme",Context.MODE_PRIVATE);
		TextView instructions = (TextView) findViewById(R.id.pattern_text);
		instructions.setText("Draw your security pattern");
		// The stored value is compared with the R.id.theme constants; a value matching no case
		// leaves the background from the layout.
		int id = sharedPrefs.getInt("theme", 1);

		switch (id) {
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

		// Needed before pass runs: the verify path reads the stored pattern through it and the
		// restore path inserts rows through it.
		helper = new SqliteHelper(this);
		name = getIntent().getStringExtra("username");
		// The reset and second buttons of the shared activity_pattern layout are hidden on this
		// screen.
		View reset = findViewById(R.id.bak);
		reset.setVisibility(View.GONE);
		View button = findViewById(R.id.button2);
		button.setVisibility(View.GONE);
		password = getIntent().getStringExtra("password");
		View patternLock = findViewById(R.id.pattern_lock);
		patternLock.setDrawingCacheEnabled(true);
		// One listener on the whole board receives every touch and hit-tests all cells itself,
		// instead of each cell taking its own touches.
		patternLock.setOnTouchListener(new TouchEvent());
		// Each ImageView's array slot equals the number in its id, so the digits appended to
		// drawnPattern name the cell directly.
		cells[1] = (ImageView) findViewById(R.id.imageView1);
		cells[2] = (ImageView) findViewById(R.id.imageView2);
		cells[3] = (ImageView) findViewById(R.id.imageView3);
		cells[4] = (ImageView) findViewById(R.id.imageView4);
		cells[5] = (ImageView) findViewById(R.id.imageView5);
		cells[6] = (ImageView) findViewById(R.id.imageView6);
		cells[7] = (ImageView) findViewById(R.id.imageView7);
		cells[8] = (ImageView) findViewById(R.id.imageView8);
		cells[9] = (ImageView) findViewById(R.id.imageView9);
		cells[10] = (ImageView) findViewById(R.id.imageView10);
		cells[11] = (ImageView) findViewById(R.id.imageView11);
		cells[12] = (ImageView) findViewById(R.id.imageView12);
		cells[13] = (ImageView) findViewById(R.id.imageView13);
		cells[14] = (ImageView) findViewById(R.id.imageView14);
		cells[15] = (ImageView) findViewById(R.id.imageView15);
		cells[16] = (ImageView) findViewById(R.id.imageView16);
		cells[17] = (ImageView) findViewById(R.id.imageView17);
		cells[18] = (ImageView) findViewById(R.id.imageView18);
		cells[19] = (ImageView) findViewById(R.id.imageView19);
		cells[20] = (ImageView) findViewById(R.id.imageView20);
		cells[21] = (ImageView) findViewById(R.id.imageView21);
		cells[22] = (ImageView) findViewById(R.id.imageView22);
		cells[23] = (ImageView) findViewById(R.id.imageView23);
		cells[24] = (ImageView) findViewById(R.id.imageView24);
		cells[25] = (ImageView) findViewById(R.id.imageView25);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Turns raw board touches into the drawn sequence; the event coordinates are relative to the
	 * board, which is what isPointInsideView expects.
	 */
	class TouchEvent implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			float eventX = event.getX();
			float eventY = event.getY();
			int i;
			switch (event.getAction()) {
			// A new press returns every cell to the unselected image and the "unset" tag and
			// starts an empty sequence, then marks the cell under the finger, if any.
			case MotionEvent.ACTION_DOWN:
				for (i = 1; i <= 25; i++) {
					drawnPattern = new StringBuffer();
					reset(cells[i]);
					(cells[i]).setTag("unset");
				}
				for (i = 1; i <= 25; i++) {
					if (isPointInsideView(eventX, eventY, cells[i])) {
						// The tag check keeps a cell from being appended twice while the finger
						// stays on it or crosses it again; its image and tag are still refreshed.
						if (!(cells[i].getTag().equals("set")))
							drawnPattern.append(i);
						change(cells[i]);
						cells[i].setTag("set");
					}
				}
				break;
			// Each move sample is tested against all 25 cells, so a cell that falls between two
			// samples during fast motion is left out of the sequence.
			case MotionEvent.ACTION_MOVE:
				for (i = 1; i <= 25; i++) {
					if (isPointInsideView(eventX, eventY, cells[i])) {
						if (!(cells[i].getTag().equals("set")))
							drawnPattern.append(i);
						change(cells[i]);
						cells[i].setTag("set");
					}

				}
				break;
			// On release only the first cell containing the lift point is considered, and it is
			// added only if it is still "unset".
			case MotionEvent.ACTION_UP:
				for (i = 1; i <= 25; i++) {
					if (isPointInsideView(eventX, eventY, cells[i])) {
						if (cells[i].getTag().equals("unset")) {
							drawnPattern.append(i);
							change(cells[i]);
							cells[i].setTag("set");
						}
						break;
					}
				}
				break;
			// Other actions, such as a cancel, print a message and return false, leaving the event
			// unconsumed and the sequence unchanged.
			default:
				System.out.println("Error in touch");
				return false;
			}

			return true;
		}

	}

	/**
	 * Shows a cell as selected while drawing; reset restores the unselected image, and pass later
	 * uses btn1 for success and btn2 for failure.
	 */
	public void change(View v) {
		((ImageView) v).setImageResource(R.drawable.btn3);
	}

	public void reset(View v) {
		((ImageView) v).setImageResource(R.drawable.btn4);
	}

	/**
	 * Converts the cell's window position to board coordinates by subtracting the board's window
	 * position, then requires the point to lie inside the cell shrunk by width/24 and height/24 on
	 * every side. For a 96-pixel-wide cell at board x 100, x must fall strictly between 104 and
	 * 192; integer division makes the margin zero for sides under 24 pixels.
	 */
	private boolean isPointInsideView(float x, float y, View view) {
		int location[] = new int[2];
		view.getLocationInWindow(location);

		int temp[] = new int[2];
		// The cast requires the pattern_lock view in the layout to be a PatternBoard.
		PatternBoard p = (PatternBoard) findViewById(R.id.pattern_lock);
		p.getLocationInWindow(temp);

		int viewX = location[0] - temp[0];
		int viewY = location[1] - temp[1];

		// point is inside view bounds

		if ((x > viewX + view.getWidth() / 24)
				&& (x < viewX + view.getWidth() - view.getWidth() / 24)
				&& (y > viewY + view.getHeight() / 24)
				&& (y < viewY + view.getHeight() - view.getHeight() / 24)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares drawnPattern with the expected pattern string; exact equality is required, so the
	 * same cells drawn in another order fail.
	 */
	public void pass(View v) {
		StringBuilder setCells = new StringBuilder();
		String pat = "";
		int i = 0;
		for (i = 1; i <= 25; i++) {
			if (cells[i].getTag().equals("set"))
				setCells.append(i);
		}
		Intent result = getIntent();
		// The "restore" extra defaults to true, so an intent without it verifies against the
		// pattern SqliteHelper returns for id 1.
		if (result.getBooleanExtra("restore", true))
			pat = helper.getPattern(1);
		else {
			try {
				// Here the backup is read only to fetch its pattern; after a match, the full
				// restore reads the file again.
				File direct = new File(Environment
						.getExternalStorageDirectory().toString()
						+ "/.PasswordArc");
				extStorage = direct.toString();
				File backupFile = new File(extStorage, "ArcBackup.arc");

				if (!backupFile.exists()) {
					Toast.makeText(AuthenPattern.this, "File Does Not Exist",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					StringBuilder text = new StringBuilder();
					FileReader fr = null;
					try {
						fr = new FileReader(backupFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					BufferedReader br = new BufferedReader(fr);
					String line;
					try {
						// readLine drops line terminators, so a multi-line file is joined into one
						// string before shifting.
						while ((line = br.readLine()) != null) {
							text.append(line);
						}
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					String decrypted = shiftUp(text.toString());
					// Fields are separated by the backspace character; field 3, the fourth field,
					// holds the pattern the drawing must match.
					String[] data = decrypted.split("\b");
					pat = data[3];
				}
			} catch (Exception e) {
				Toast.makeText(AuthenPattern.this,
						"File has been corrupted.\n Please sign-in as new user..", Toast.LENGTH_LONG).show();
				return;
			}
		}

		if (drawnPattern.toString().equals(pat)) {

			for (i = 1; i <= 25; i++) {
				if (cells[i].getTag().equals("set")) {
					cells[i].setImageResource(R.drawable.btn1);

				}
			}
			// When verifying, the launching intent itself goes back as the result data.
			if (result.getBooleanExtra("restore", true)) {
				setResult(RESULT_OK, result);
				finish();
			} else {

				// The handler belongs to the thread running pass, so the posted runnable executes
				// on that thread after pass returns, once the progress dialog has been requested.
				final Handler handle = new Handler();
				final ProgressDialog progress = ProgressDialog.show(
						AuthenPattern.this, "Restoring", "Loading the contents");
				handle.post(new Runnable() {

					@Override
					public void run() {
						File direct = new File(Environment
								.getExternalStorageDirectory().toString()
								+ "/.PasswordArc");
						extStorage = direct.toString();
						File backupFile = new File(extStorage,
								"ArcBackup.arc");

						if (!backupFile.exists()) {
							progress.dismiss();
							Toast.makeText(AuthenPattern.this,
									"File Does Not Exist", Toast.LENGTH_SHORT)
									.show();
							return;
						} else {
							StringBuilder text = new StringBuilder();
							FileReader fr = null;
							try {
								fr = new FileReader(backupFile);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							BufferedReader br = new BufferedReader(fr);
							String line;
							try {
								while ((line = br.readLine()) != null) {
									text.append(line);
								}
								br.close();
							} catch (IOException e) {
								e.printStackTrace();
							}

							String decrypted = shiftUp(text.toString());
							String[] data = decrypted.split("\b");
							// The decrypted fields start with four groups of four (id, question,
							// answer, pattern) at offsets 0, 4, 8 and 12. From offset 16 they
							// continue in groups of five per account.
							int j = 16;
							try {
								for (; j < data.length; j += 5) {
									String index = data[j];
									String title = data[j + 1];
									String user = data[j + 2];
									String pwd = data[j + 3];
									String image = data[j + 4];
								}
								// Each of the four groups is handed to onSecondInserting; a
								// non-numeric id throws NumberFormatException and lands in the
								// catch below.
								for (j = 0; j < 16; j += 4) {
									int id = Integer.parseInt(data[j]);
									String quest = data[j + 1];
									String ans = data[j + 2];
									String pattern = data[j + 3];
									helper.onSecondInserting(id, quest, ans,
											pattern);
								}
								// Account groups run at j = 16, 21, 26 and so on; if the field
								// count past 16 is not a multiple of five, the last group reads
								// past the array and throws.
								for (j = 16; j < data.length; j += 5) {
									int index = Integer.parseInt(data[j]);
									String title = data[j + 1];
									String user = data[j + 2];
									String pwd = data[j + 3];
									int image = Integer
											.parseInt(data[j + 4]);
									helper.onAccountInserting(index, title,
											user, pwd, image);
								}
								progress.dismiss();
								// API levels above ECLAIR_MR1 open DashActivity; older ones open
								// DashLowActivity.
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
									Intent intent = new Intent(
											AuthenPattern.this,
											DashActivity.class);

									startActivity(intent);
								} else {
									Intent intent = new Intent(
											AuthenPattern.this,
											DashLowActivity.class);

									startActivity(intent);
								}
							} catch (Exception e) {
								// On a bad backup the dialog closes and the message shows, and the
								// same handler finishes the activity 3000 ms later.
								progress.dismiss();
								Toast.makeText(AuthenPattern.this,"File has been corrupted.\n Please sign-in as new user..", Toast.LENGTH_LONG).show();
								handle.postDelayed(new Runnable(){

									@Override
									public void run()
									{
										finish();
										
									}
									
								},3000);
							}
						}

					}
				});
			}
			return;
		}
		// On a mismatch the device vibrates for 500 ms and every selected cell shows the failure
		// image; the sequence stays until the next press starts a new one.
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(500);
		for (i = 1; i <= 25; i++) {
			if (cells[i].getTag().equals("set")) {
				cells[i].setImageResource(R.drawable.btn2);
			}
		}
	}

	/**
	 * Records the time of leaving under "session" in the "renderTheme" preferences; onResume here
	 * and in ConformPatternActivity compares against it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences sharedPrefs = this.getSharedPreferences("renderTheme",
				Context.MODE_PRIVATE);
		Date d = new Date();
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong("session", d.getTime());
		editor.commit();
	}

	/**
	 * If more milliseconds than the "logoutTime" preference (stored as a string, default "30000")
	 * have passed since the stored "session" time, MainActivity starts with NEW_TASK and
	 * CLEAR_TOP. With no stored time, the current time is used and 0 ms have elapsed; an absence
	 * of 45000 ms exceeds the default.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences sharedPrefs = this.getSharedPreferences("renderTheme",
				Context.MODE_PRIVATE);
		Date d = new Date();
		long previous = sharedPrefs.getLong("session", d.getTime());
		if ((d.getTime() - previous) > Long.parseLong(prefs.getString("logoutTime", "30000"))) {
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Adds 5 to each char and keeps only the low 8 bits, then decodes the bytes with the platform
	 * default charset; "a" (97) becomes "f" (102).
	 */
	public String shiftUp(String a) {
		// Each char holds one byte that BackupSetting shifted down by 5.
		byte[] b = new byte[a.length()];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (a.charAt(i) + 5);
		}
		return new String(b);
	}
}
