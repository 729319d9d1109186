/*
 * Second step of password recovery: it shows three security questions read from
 * helper.getQuest(2), (3) and (4), requires an answer to each, and compares the answers with
 * helper.getAns(2), (3) and (4). When all three match it opens ChangePassword; otherwise it shows
 * a dialog and the form stays open for another try. Like the pattern screen, it applies the saved
 * theme background, blocks screenshots, and stores a pause timestamp that onResume uses to send
 * the user back to MainActivity after the logout interval.
 */
package com.soldenor.passwordarc.forgetpassword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.R;
import com.soldenor.passwordarc.SqliteHelper;

import java.util.Date;

/**
 * Asks the stored security questions before allowing a password change.
 */
public class ForgetQuest extends Activity {


    SqliteHelper helper;
    private UserLoginTask mAuthTask = null;

    // UI references.
    EditText answerInput1;
    EditText answerInput2;
    EditText answerInput3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_quest);
        // FLAG_SECURE keeps the questions and answers out of screenshots; it is applied only above
        // API level 13.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE, android.view.WindowManager.LayoutParams.FLAG_SECURE);
        ScrollView sv=(ScrollView)findViewById(R.id.forquesback);
        SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);

        // A stored value that matches none of the R.id theme identifiers leaves the layout's
        // default background.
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
        // Set up the answer form.
        answerInput1 = (EditText) findViewById(R.id.forAns1);
        answerInput2 = (EditText) findViewById(R.id.forAns2);
        answerInput3  = (EditText)findViewById(R.id.forAns3);
        // The arguments 2, 3 and 4 pair each question with the answer that attemptLogin reads
        // using the same argument, so the field order must stay aligned.
        String quest1=helper.getQuest(2);
        String quest2=helper.getQuest(3);
        String quest3=helper.getQuest(4);
        TextView q1=(TextView)findViewById(R.id.forQues1);
        TextView q2=(TextView)findViewById(R.id.forQues2);
        TextView q3=(TextView)findViewById(R.id.forQues3);
        q1.setText(quest1);
        q2.setText(quest2);
        q3.setText(quest3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
        Date d1 = new Date();
        long t = d1.getTime();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // This is the same "session" key in "renderTheme" that the pattern screen writes, so the
        // timeout counts from the last pause of either screen.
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
        long t1=sharedPrefs.getLong("session", d1.getTime());
        idle = (d1.getTime() - t1);
        // With the default "30000", a resume 31000 ms after the last pause restarts MainActivity;
        // a missing session gives idle 0, and a non-numeric logoutTime makes parseLong throw.
        if((idle > Long.parseLong(sharedDefPrefs.getString("logoutTime", "30000")))){
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    public void forVerify(View view){
        // The View parameter lets this method serve as a click handler; it simply runs
        // attemptLogin.
        attemptLogin();
    }

    /**
     * Checks the three answers on the main thread; any empty field stops the process before the
     * stored answers are read.
     */
    public void attemptLogin() {
        // Reset errors.
        answerInput1.setError(null);
        answerInput2.setError(null);
        answerInput3.setError(null);

        // Store values at the time of the attempt.
        String ans1 = answerInput1.getText().toString();
        String ans2 = answerInput2.getText().toString();
        String ans3 = answerInput3.getText().toString();

        boolean cancel = false;
        View focusView = null;


        // Every answer is required.
        if (TextUtils.isEmpty(ans1)) {
            answerInput1.setError(getString(R.string.error_field_required));
            focusView = answerInput1;
            cancel = true;
        }

        if (TextUtils.isEmpty(ans2)) {
            answerInput2.setError(getString(R.string.error_field_required));
            focusView = answerInput2;
            cancel = true;
        }

        if (TextUtils.isEmpty(ans3)) {
            answerInput3.setError(getString(R.string.error_field_required));
            // Each later empty field overwrites focusView, so with fields 1 and 3 empty the focus
            // lands on field 3, while every empty field still shows its error.
            focusView = answerInput3;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the last form field with an error.
            focusView.requestFocus();
        } else {
            // close the keypad
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token of the focused view is needed to hide the keypad, which happens
            // before the answers are compared, whatever the outcome.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // String.equals is exact, so case and spaces count: "Paris" does not match "paris" or
            // "Paris ". All three answers must match, and one wrong answer rejects the set without
            // saying which.
            if ((answerInput1.getText().toString().equals(helper.getAns(2))) && (answerInput2.getText().toString().equals(helper.getAns(3))) && (answerInput3.getText().toString().equals(helper.getAns(4)))) {
                Intent i = new Intent(this, ChangePassword.class);


                // This activity is not finished, so it stays on the back stack below
                // ChangePassword.
                startActivity(i);
            }
            else
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        ForgetQuest.this);
                alertDialog.setMessage("Wrong answer!!!");
                // The empty listener only lets the button close the dialog; the typed answers stay
                // in the fields for another try.
                alertDialog.setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.show();
            }
        }
    }


    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mAuthTask = null;
            if (success) {
                finish();
            }
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
        }
    }
}
