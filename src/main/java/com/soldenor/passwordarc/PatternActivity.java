/*
 * Runs a pattern-lock screen in which touches on a PatternBoard are hit-tested against 25 numbered
 * cells, and the numbers of the cells entered are appended to sequence in touch order. pass sends
 * that sequence to ConformPatternActivity, using request code SETTING when the launching intent
 * has "set" true and PATTERN otherwise. A confirmed PATTERN result forwards the pattern, username
 * and password to a question screen chosen by SDK level. A confirmed SETTING result stores the
 * pattern through SqliteHelper and finishes. A session timestamp in the renderTheme preferences
 * drives an inactivity logout in onResume.
 */
package com.soldenor.passwordarc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldenor.passwordarc.lowv.QuesLowActivity;

import java.util.Date;

public class PatternActivity extends Activity 
{ 

	/**
	 * Sized 26 so that indices 1 to 25 match the cell numbers; index 0 stays null, and every loop
	 * runs from 1 to 25.
	 */
	ImageView cells[] = new ImageView[26];
	private String name, password;

	/**
	 * Holds cell numbers in entry order with no separator, so cells 3, 8 and 13 give "3813"; each
	 * ACTION_DOWN or ACTION_CANCEL starts a fresh buffer.
	 */
	StringBuffer sequence = new StringBuffer();
	SqliteHelper helper;
	/**
	 * Request codes used by pass, which onActivityResult tells apart.
	 */
	private static final int PATTERN = 1;
	private static final int SETTING = 2;
	Handler handle;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pattern);
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		// FLAG_SECURE keeps the window out of screenshots and non-secure displays, and is applied
		// only above HONEYCOMB_MR2.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		}

		LinearLayout sv = (LinearLayout) findViewById(R.id.patternback);
		// The stored theme is a view id; a value matching no case leaves the layout's own
		// background.
		int id = sharedPrefs.getInt("theme", 1);
		switch (id) {
			case R.id.theme1:
				sv.setBackgroundResource(R.drawable.wallpaper1o);
				break;
     		case R.id.theme2:
				sv.setBackgroundResource(R.drawable.wallpaper2o);
				break;
			case R.id.theme3:
				sv.setBackgroundResource(R.drawable.wallpaper3o);
				break;
			case R.id.theme4:
				sv.setBackgroundResource(R.drawable.wallpaper4o);
				break;
			case R.id.theme5:
				sv.setBackgroundResource(R.drawable.wallpaper5o);
				break;
			case R.id.theme6:
				sv.setBackgroundResource(R.drawable.wallpaper6o);
				break;
			case R.id.theme7:
				sv.setBackgroundResource(R.drawable.wallpaper7o);
				break;
			case R.id.theme8:
				sv.setBackgroundResource(R.drawable.wallpaper8o);
				break;
			case R.id.theme9:
				sv.setBackgroundResource(R.drawable.wallpaper9o);
				break;
			case R.id.theme10:
				sv.setBackgroundResource(R.drawable.wallpaper10o);
				break;

		}
		// Writes the session time before onResume runs, so the inactivity check there sees a
		// near-zero gap on a fresh start and does not log out.
		Date d=new Date();
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong("session", d.getTime());
		editor.commit();


		helper = new SqliteHelper(this);
		name = getIntent().getStringExtra("username");

		password = getIntent().getStringExtra("password");
		final View t = findViewById(R.id.pattern_lock);
		t.setDrawingCacheEnabled(true);
		handle = new Handler();
		// Touches are handled on the board view, so event coordinates are relative to the board,
		// which is what isPointInsideView compares against.
		t.setOnTouchListener(new TouchEvent());
		cells[1]=(ImageView)findViewById(R.id.imageView1);
		cells[2]=(ImageView)findViewById(R.id.imageView2);
		cells[3]=(ImageView)findViewById(R.id.imageView3);
		cells[4]=(ImageView)findViewById(R.id.imageView4);
		cells[5]=(ImageView)findViewById(R.id.imageView5);
		cells[6]=(ImageView)findViewById(R.id.imageView6);
		cells[7]=(ImageView)findViewById(R.id.imageView7);
		cells[8]=(ImageView)findViewById(R.id.imageView8);
		cells[9]=(ImageView)findViewById(R.id.imageView9);
		cells[10]=(ImageView)findViewById(R.id.imageView10);
		cells[11]=(ImageView)findViewById(R.id.imageView11);
		cells[12]=(ImageView)findViewById(R.id.imageView12);
		cells[13]=(ImageView)findViewById(R.id.imageView13);
		cells[14]=(ImageView)findViewById(R.id.imageView14);
		cells[15]=(ImageView)findViewById(R.id.imageView15);
		cells[16]=(ImageView)findViewById(R.id.imageView16);
		cells[17]=(ImageView)findViewById(R.id.imageView17);
		cells[18]=(ImageView)findViewById(R.id.imageView18);
		cells[19]=(ImageView)findViewById(R.id.imageView19);
		cells[20]=(ImageView)findViewById(R.id.imageView20);
		cells[21]=(ImageView)findViewById(R.id.imageView21);
		cells[22]=(ImageView)findViewById(R.id.imageView22);
		cells[23]=(ImageView)findViewById(R.id.imageView23);
		cells[24]=(ImageView)findViewById(R.id.imageView24);
		cells[25]=(ImageView)findViewById(R.id.imageView25);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	/**
	 * Marks a cell that has joined the pattern; reset restores the idle drawable.
	 */
	public void change(View view)
	{
		((ImageView)view).setImageResource (R.drawable.btn3);
	}
	public void reset(View view)
	{
		((ImageView)view).setImageResource(R.drawable.btn4);
	}
	class TouchEvent implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent event) 
		{
			float eventX=event.getX();
			float eventY=event.getY();
			
			int location[] = new int[2]; 
			cells[1].getLocationInWindow(location);
			PatternBoard p=(PatternBoard)findViewById(R.id.pattern_lock);
			int boardlocation[] = new int[2];
			p.getLocationInWindow(boardlocation);

			switch(event.getAction())
			{
				// A cancelled gesture clears every cell back to "unset" and empties the sequence.
				case MotionEvent.ACTION_CANCEL:
					for(int i=1;i<=25;i++) {
						sequence = new StringBuffer();
						reset(cells[i]);
						cells[i].setTag("unset");

					}
					return true;

				// A new gesture starts from scratch: all cells are cleared, then the cell under
				// the finger, if any, becomes the first entry. Returning true is what lets the
				// board keep receiving the following move and up events.
				case MotionEvent.ACTION_DOWN:
					for(int i=1;i<=25;i++) {
						sequence = new StringBuffer();
						reset(cells[i]);
						cells[i].setTag("unset");

					}
					for(int i=1;i<=25;i++) {
					if(isPointInsideView(eventX,eventY,cells[i])){
						if(!cells[i].getTag().equals("set"))
							sequence.append(i);
						change(cells[i]);
						cells[i].setTag("set");
						break;}

				}
				return true;
				// The release point is hit-tested as well, so a cell reached only at lift still
				// counts.
				case MotionEvent.ACTION_UP:
					for (int i = 1; i <= 25; i++) {
						if (isPointInsideView(eventX, eventY, cells[i])) {
							if(cells[i].getTag().equals("unset")){
								sequence.append(i);}
							change(cells[i]);
							cells[i].setTag("set");
							break;
						}

					}

				// A cell is appended only on first entry, while its tag is still "unset"; passing
				// over it again redraws it but adds nothing, and the loop stops at the first hit.
				case MotionEvent.ACTION_MOVE:
					for(int i=1;i<=25;i++)
					{
						if(isPointInsideView(eventX,eventY,cells[i]))
						{
							if(cells[i].getTag().equals("unset"))
								sequence.append(i);
							change(cells[i]);
							cells[i].setTag("set");

							break;
						}

					}

					return true;
				// Other actions are left unconsumed.
				default:
					return false;
			}
	}}

	

	/**
	 * Each cell's window position is made board-relative by subtracting the board's window
	 * position, matching the event's coordinates. The hit area shrinks by width/24 and height/24
	 * (integer division) on each side, so a 96-pixel-wide cell at viewX 100 accepts x strictly
	 * between 104 and 192.
	 */
	private boolean isPointInsideView(float x,float y,View view)
	{
		int location[] = new int[2]; 
		view.getLocationInWindow(location);
		int boardlocation[] = new int[2];
		PatternBoard p=(PatternBoard)findViewById(R.id.pattern_lock);
		p.getLocationInWindow(boardlocation);
		int viewX=location[0]-boardlocation[0];int viewY=location[1]-boardlocation[1];
		int height=view.getHeight();
		int width=view.getWidth();

		if(x > viewX + width/24 && x < (viewX + width - width/24) && y > viewY +height/24 && y < (viewY+ height - height/24))
		return true;
		else
		return false;
		
	}
	public void pass(View view)
	{
		int i;
		StringBuilder setCells=new StringBuilder();
		for(i=1;i<=25;i++) {
			if (cells[i].getTag().equals("set") )
				setCells.append(i);}

		{
			// Nothing happens when no cell was entered; otherwise the sequence goes to
			// ConformPatternActivity under "count".
			if(sequence.length()!=0) {
				Intent i1 = new Intent(this, ConformPatternActivity.class);
				i1.putExtra("count", sequence.toString());


				// The "set" extra, false when absent, decides whether the confirmed result is
				// stored (SETTING) or passed on (PATTERN).
				if (getIntent().getBooleanExtra("set", false)) {

					startActivityForResult(i1, SETTING);
				} else
					startActivityForResult(i1, PATTERN);
			}
		}

	}
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		if(requestCode==PATTERN)
		{
			// Any result other than RESULT_OK leaves the user on this screen.
			if(resultCode==RESULT_OK) {

				// Devices at or below HONEYCOMB_MR2 get QuesLowActivity, later ones QuesActivity.
				// Both receive the confirmed "pat" pattern, the username and password this screen
				// was started with, and "restore", which is true when absent.
				if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB_MR2)
				{
					Intent i1 = new Intent(this, QuesLowActivity.class);
					i1.putExtra("pattern", data.getStringExtra("pat"));
					i1.putExtra("username", name);
					i1.putExtra("password", password);
					i1.putExtra("restore", getIntent().getBooleanExtra("restore", true));
					startActivity(i1);
				}
				else
				{
					Intent i1 = new Intent(this, QuesActivity.class);
					i1.putExtra("pattern", data.getStringExtra("pat"));
					i1.putExtra("username", name);
					i1.putExtra("password", password);
					i1.putExtra("restore", getIntent().getBooleanExtra("restore", true));
					startActivity(i1);
				}
		    }
		}

		else if(requestCode==SETTING)
		{
			if(resultCode==RESULT_OK) {

				// Stores the confirmed pattern with first argument "1", then closes the helper
				// because the activity is finishing.
				helper.onSecondUpdating("" + 1, data.getStringExtra("pat"));
				helper.close();
				finish();

			}
		}
	}
	public void back(View v)
	{
		finish();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Records when the screen was left, so that onResume can measure the gap from this value.
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		Date d=new Date();
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong("session",d.getTime());
		editor.commit();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		SharedPreferences sharedDefPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		Date d=new Date();
		// Defaults to the current time when no session is stored, which makes the gap zero.
		long t=sharedPrefs.getLong("session",d.getTime());
		// logoutTime is a string of milliseconds in the default preferences, 30000 when absent, so
		// a 45000 ms gap exceeds the default and sends the user to MainActivity. A non-numeric
		// value makes parseLong throw.
		if(d.getTime()-t>Long.parseLong(sharedDefPrefs.getString("logoutTime","30000")))
		{
			Intent i = new Intent(this,MainActivity.class);
			// NEW_TASK together with CLEAR_TOP brings MainActivity forward and clears any
			// activities above an existing instance of it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
	
}
