/*
 * Checks a drawn pattern against the stored one as the first step of recovering a forgotten
 * password. A touch listener on the pattern board marks each of the 25 dot images the finger
 * passes over and appends that dot's number to patternBuffer in drawing order. pass then compares
 * the buffer with helper.getPattern(1) and, on a match, opens ForgetQuest. The dot array, the
 * dots' "set"/"unset" tags and the buffer are state shared by the listener and pass, and each new
 * touch-down wipes the tags and the buffer. onPause and onResume share a timestamp in preferences,
 * which sends the user back to MainActivity after too long away.
 */
package com.soldenor.passwordarc.forgetpassword;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.PatternBoard;
import com.soldenor.passwordarc.R;
import com.soldenor.passwordarc.SqliteHelper;

import java.util.Date;

public class ForgetPattern extends Activity {
    /**
     * Slots 1 to 25 hold the dots so that each index equals the number appended to the pattern;
     * slot 0 stays null and every loop starts at 1.
     */
    ImageView[] dotViews = new ImageView[26];
    /**
     * Holds the numbers of the dots hit in the current gesture, in the order they were first
     * entered, with no separator; for example, dots 7, 13 and 19 give "71319".
     */
    StringBuffer patternBuffer = new StringBuffer();
    SqliteHelper helper;
    private String name;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; the check
        // applies it only on API levels above 13.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE, android.view.WindowManager.LayoutParams.FLAG_SECURE);
        LinearLayout sv=(LinearLayout)findViewById(R.id.patternback);
        SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
        TextView instructionView=(TextView)findViewById(R.id.pattern_text);
        instructionView.setText("Draw your security pattern");
        // The stored value is matched against the R.id theme identifiers; a value that matches
        // none of them leaves the layout's own background in place.
        int t=sharedPrefs.getInt("theme",1);
        switch(t)
        {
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
        helper=new SqliteHelper(this);
        name = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        View patternLock = findViewById(R.id.pattern_lock);
        patternLock.setDrawingCacheEnabled(true);
        // The listener receives coordinates relative to this board, which is why isPointInsideView
        // converts each dot's position into board coordinates.
        patternLock.setOnTouchListener(new TouchEvent());

        dotViews[1] = (ImageView)findViewById(R.id.imageView1);
        dotViews[2] = (ImageView)findViewById(R.id.imageView2);
        dotViews[3] = (ImageView)findViewById(R.id.imageView3);
        dotViews[4] = (ImageView)findViewById(R.id.imageView4);
        dotViews[5] = (ImageView)findViewById(R.id.imageView5);
        dotViews[6] = (ImageView)findViewById(R.id.imageView6);
        dotViews[7] = (ImageView)findViewById(R.id.imageView7);
        dotViews[8] = (ImageView)findViewById(R.id.imageView8);
        dotViews[9] = (ImageView)findViewById(R.id.imageView9);
        dotViews[10] = (ImageView)findViewById(R.id.imageView10);
        dotViews[11] = (ImageView)findViewById(R.id.imageView11);
        dotViews[12] = (ImageView)findViewById(R.id.imageView12);
        dotViews[13] = (ImageView)findViewById(R.id.imageView13);
        dotViews[14] = (ImageView)findViewById(R.id.imageView14);
        dotViews[15] = (ImageView)findViewById(R.id.imageView15);
        dotViews[16] = (ImageView)findViewById(R.id.imageView16);
        dotViews[17] = (ImageView)findViewById(R.id.imageView17);
        dotViews[18] = (ImageView)findViewById(R.id.imageView18);
        dotViews[19] = (ImageView)findViewById(R.id.imageView19);
        dotViews[20] = (ImageView)findViewById(R.id.imageView20);
        dotViews[21] = (ImageView)findViewById(R.id.imageView21);
        dotViews[22] = (ImageView)findViewById(R.id.imageView22);
        dotViews[23] = (ImageView)findViewById(R.id.imageView23);
        dotViews[24] = (ImageView)findViewById(R.id.imageView24);
        dotViews[25] = (ImageView)findViewById(R.id.imageView25);

    }



    /**
     * Builds patternBuffer from one gesture: a down event clears the board, and each down, move
     * and up event adds the dot under the finger if that dot is not already set.
     */
    class TouchEvent implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    for (int i = 1; i <=25; i++) {
                        // The buffer is recreated on every pass of this loop, so it ends up empty
                        // and the previous gesture's digits are gone.
                        patternBuffer = new StringBuffer();
                        reset(dotViews[i]);
                        // Marking every dot "unset" lets each one be added again in the new
                        // gesture; pass also relies on every dot having a tag.
                        dotViews[i].setTag("unset");
                    }

                    for (int i =1; i <= 25; i++) {

                        if (isPointInsideView(eventX, eventY, dotViews[i])) {
                            // The tag check appends each dot only once per gesture, while change
                            // is repeated harmlessly as long as the finger stays over the dot.
                            if (!dotViews[i].getTag().equals("set")) {
                                patternBuffer.append(i);
                            }
                            change(dotViews[i]);
                            dotViews[i].setTag("set");
                        }
                    }

                    // Returning true claims the gesture, so the following move and up events are
                    // delivered to this listener.
                    return true;

                case MotionEvent.ACTION_MOVE:


                    for (int i = 1; i <= 25; i++) {

                        if (isPointInsideView(eventX, eventY, dotViews[i])) {
                            if (!dotViews[i].getTag().equals("set")) {
                                patternBuffer.append(i);
                            }
                            change(dotViews[i]);
                            dotViews[i].setTag("set");
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP:

                    for (int i = 1; i <= 25; i++) {

                        // The lift point is checked too, so a dot reached only at release is still
                        // counted; the buffer is then left as it is for pass to read.
                        if (isPointInsideView(eventX, eventY, dotViews[i])) {
                            if (!dotViews[i].getTag().equals("set")) {
                                patternBuffer.append(i);
                            }
                            change(dotViews[i]);
                            dotViews[i].setTag("set");
                        }
                    }

                    return true;

                default:
                    break;
            }

            // Other actions, such as cancel, are not handled and leave the buffer and the tags
            // unchanged.
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The pause time goes under "session" so that onResume can measure how long the screen was
        // away.
        SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
        Date d1 = new Date();
        long t = d1.getTime();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong("session", t);
        editor.commit();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SharedPreferences sharedDefPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
        Date d1 = new Date();
        long idle;
        // With no stored session the default is the current time, so idle is 0 and no redirect
        // happens.
        long t1=sharedPrefs.getLong("session", d1.getTime());
        idle = (d1.getTime() - t1);
        // logoutTime is a string of milliseconds that defaults to "30000"; resuming 45000 ms after
        // the last pause exceeds it and starts MainActivity with NEW_TASK and CLEAR_TOP. A value
        // that is not a number makes parseLong throw.
        if((idle > Long.parseLong(sharedDefPrefs.getString("logoutTime", "30000")))){
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    public void change(View view) {
        ((ImageView) view).setImageResource(R.drawable.btn3);
    }

    public void reset(View view) {
        ((ImageView) view).setImageResource(R.drawable.btn4);
    }

    /**
     * Tests whether a board-relative point lies inside a dot shrunk by 1/24 of its size on each
     * side, so grazing an edge does not count as a hit.
     */
    private boolean isPointInsideView(float x, float y, View view) {
        int location[] = new int[2];
        view.getLocationInWindow(location);
        int boardlocation[] = new int[2];
        PatternBoard p = (PatternBoard)findViewById(R.id.pattern_lock);
        p.getLocationInWindow(boardlocation);
        // Both locations are window coordinates, so subtracting the board's location gives the
        // dot's offset within the board, the same frame as the touch point.
        int viewX = location[0]-boardlocation[0];
        // Integer division applies: a 96-pixel-wide dot at viewX 100 accepts x strictly between
        // 104 and 192.
        int viewY = location[1]-boardlocation[1];
        // point is inside view bounds
        if ((x > viewX + view.getWidth() / 24)&& (x < viewX + view.getWidth()- view.getWidth() / 24) && (y > viewY + view.getHeight() / 24) && (y < viewY + view.getHeight()- view.getHeight() / 24)) {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void pass(View view) {
        // setCells is built from the dots' tags in index order, not drawing order, and is not used in the
        // comparison below.
        StringBuilder setCells=new StringBuilder();
        for(int i=1;i<=25;i++) {
            if(dotViews[i].getTag().equals("set")) {
                setCells.append(i);
            }
        }
        // The buffer keeps drawing order, so drawing the same dots in a different order does not
        // match.
        if (patternBuffer.toString().equals(helper.getPattern(1))){
            for(int i=1;i<=25;i++) {
                if(dotViews[i].getTag().equals("set")) {
                    dotViews[i].setImageResource(R.drawable.btn1);
                }
            }
            // On a match the set dots turn to btn1 and ForgetQuest starts; this activity is not
            // finished, so it remains below ForgetQuest.
            Intent i = new Intent(this,ForgetQuest.class);
            startActivity(i);

        }
        else {
            // On a mismatch the set dots turn to btn2; the buffer is kept until the next
            // touch-down clears it for a new attempt.
            for(int i=1;i<=25;i++) {
                if(dotViews[i].getTag().equals("set")) {
                    dotViews[i].setImageResource(R.drawable.btn2);
                }
            }
            Toast.makeText(this,"incorrect pattern", Toast.LENGTH_LONG).show();
        }
    }

    public void back(View v)
    {
        // Closes this screen and returns to whatever started it.
        finish();
    }
}
