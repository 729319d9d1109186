/*
 * Collects a title, username and password for one account entry and hands them back to the calling
 * activity as a result, with the password encrypted. onCreate picks the background from a stored
 * theme and chooses an icon from the "id" and "title" extras. It pre-fills the fields and wires
 * both the keyboard action on the password field and the sign-in button to attemptLogin.
 * attemptLogin checks that all three fields are filled, then derives a key from a value read
 * through SqliteHelper, encrypts the password and finishes with RESULT_OK. onPause writes a
 * "session" timestamp to the "renderTheme" preferences, and onResume reads it to send the user
 * back to MainActivity after too long away.
 */
package com.soldenor.passwordarc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;

import java.util.Date;

/**
 * A form for entering the title, username and password of an account.
 */
public class AccountDataActivity extends Activity {
    /**
     * Intent extra key holding the username to populate the username field with.
     */

    public final static String EXTRA_EMAIL = "com.example.android.authenticatordemo.extra.EMAIL";
    /**
     * Login task in progress, if any.
     */
    private UserLoginTask mAuthTask = null;
    private TextView mLoginStatusMessageView;

    // UI references.
    private String mUsername;
    /**
     * mPassword and mTitle, like mUsername, hold the text read from the fields at the start of
     * attemptLogin, so they do not follow later edits; mUsername holds the EXTRA_EMAIL value until
     * that first read.
     */
    private String mPassword;
    private String mTitle;
    private EditText mUsernameView;
    private EditText mPasswordView;
    private View mLoginFormView;
    private View mLoginStatusView;
    /**
     * Created in onCreate and read in attemptLogin to obtain the value the encryption key is
     * derived from.
     */
    SqliteHelper helper;
    /**
     * Copied from the "icon" extra in onCreate and put back unchanged into the result intent.
     */
    String icon;
    EditText mTitleView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_data);

        // The theme is an int stored under "theme" in the private "renderTheme" preferences and
        // compared against the ids R.id.theme1 to R.id.theme10. A stored value that matches none
        // of them leaves the ScrollView with the background its layout gives it.
        ScrollView sv = (ScrollView) findViewById(R.id.accountdataback);
        SharedPreferences settings = getSharedPreferences("renderTheme", MODE_PRIVATE);
        int selectedTheme = settings.getInt("theme", 1);
        switch (selectedTheme) {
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

        // FLAG_SECURE makes the system treat the window content as secure, keeping it out of
        // screenshots and non-secure displays. It is set only when the platform is newer than
        // HONEYCOMB_MR2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        helper = new SqliteHelper(this);

        ImageView imageView = (ImageView) findViewById(R.id.accountimage);
        // The "title" extra must be present. It is dereferenced here whenever the id matches one
        // of the three tables, and again unconditionally when the title field is filled.
        String heading = getIntent().getStringExtra("title");
        icon = getIntent().getStringExtra("icon");
        // The "id" extra picks one of three icon tables: R.id.s13, R.id.p13 or R.id.o13. With any
        // other id no icon is set. Within a table the title must match exactly, case included:
        // "Gmail" sets R.drawable.gmail, while "gmail" matches nothing and leaves the image as the
        // layout defines it.
        if (getIntent().getIntExtra("id", 1) == R.id.s13) {
            if (heading.equals("Facebook")) {
                imageView.setImageResource(R.drawable.facebook);
            } else if (heading.equals("Twitter")) {
                imageView.setImageResource(R.drawable.twitter);
            } else if (heading.equals("Orkut")) {
                imageView.setImageResource(R.drawable.orkut);
            } else if (heading.equals("Flickr")) {
                imageView.setImageResource(R.drawable.flickr);
            } else if (heading.equals("Blogger")) {
                imageView.setImageResource(R.drawable.blogger);
            } else if (heading.equals("LinkedIn")) {
                imageView.setImageResource(R.drawable.linkin);
            } else if (heading.equals("Instagram")) {
                imageView.setImageResource(R.drawable.instagram);
            } else if (heading.equals("Hi5")) {
                imageView.setImageResource(R.drawable.hi5);
            } else if (heading.equals("Friendster")) {
                imageView.setImageResource(R.drawable.friendster);
            } else if (heading.equals("Tumblr")) {
                imageView.setImageResource(R.drawable.tumblr);
            } else if (heading.equals("Skype")) {
                imageView.setImageResource(R.drawable.skype);
            } else if (heading.equals("Ibibo")) {
                imageView.setImageResource(R.drawable.ibibo);
            } else if (heading.equals("BharatStudent")) {
                imageView.setImageResource(R.drawable.bharat);
            } else if (heading.equals("Gmail")) {
                imageView.setImageResource(R.drawable.gmail);
            } else if (heading.equals("Yahoo")) {
                imageView.setImageResource(R.drawable.yahoo);
            } else if (heading.equals("Hotmail")) {
                imageView.setImageResource(R.drawable.hotmail);
            } else if (heading.equals("RediffMail")) {
                imageView.setImageResource(R.drawable.rediff);
            } else if (heading.equals("iCloud")) {
                imageView.setImageResource(R.drawable.icloud);
            } else if (heading.equals("Aol")) {
                imageView.setImageResource(R.drawable.aol);
            } else if (heading.equals("mail.com")) {
                imageView.setImageResource(R.drawable.mail);
            } else if (heading.equals("Ovi")) {
                imageView.setImageResource(R.drawable.ovi);
            } else if (heading.equals("Other")) {
                imageView.setImageResource(R.drawable.sother);
            }
        } else if (getIntent().getIntExtra("id", 1) == R.id.p13) {
            if (heading.equals("HDFC")) {
                imageView.setImageResource(R.drawable.hdfc);
            } else if (heading.equals("ICICI")) {
                imageView.setImageResource(R.drawable.icici);
            } else if (heading.equals("NationalBank")) {
                imageView.setImageResource(R.drawable.nationalbank);
            } else if (heading.equals("AxisBank")) {
                imageView.setImageResource(R.drawable.axisbank);
            } else if (heading.equals("CitiBank")) {
                imageView.setImageResource(R.drawable.citibank);
            } else if (heading.equals("BankOfBaroda")) {
                imageView.setImageResource(R.drawable.bankofbaroda);
            } else if (heading.equals("SouthIndian")) {
                imageView.setImageResource(R.drawable.southindian);
            } else if (heading.equals("IndianBank")) {
                imageView.setImageResource(R.drawable.indianbank);
            } else if (heading.equals("SBI")) {
                imageView.setImageResource(R.drawable.sbi);
            } else if (heading.equals("BankOfIndia")) {
                imageView.setImageResource(R.drawable.bankofindia);
            } else if (heading.equals("UnionBank")) {
                imageView.setImageResource(R.drawable.union);
            } else if (heading.equals("StandardChartered")) {
                imageView.setImageResource(R.drawable.standard);
            } else if (heading.equals("BankOfAmerica")) {
                imageView.setImageResource(R.drawable.bankofamerica);
            } else if (heading.equals("HSBC")) {
                imageView.setImageResource(R.drawable.hsbc);
            } else if (heading.equals("BankOfMaharashtra")) {
                imageView.setImageResource(R.drawable.bankofmah);
            } else if (heading.equals("PunjabNational")) {
                imageView.setImageResource(R.drawable.punjab);
            } else if (heading.equals("CanaraBank")) {
                imageView.setImageResource(R.drawable.canara);
            } else if (heading.equals("SaraswatBank")) {
                imageView.setImageResource(R.drawable.saraswat);
            } else if (heading.equals("LIC")) {
                imageView.setImageResource(R.drawable.lic);
            } else if (heading.equals("IndusIndBank")) {
                imageView.setImageResource(R.drawable.indusindbank);
            } else if (heading.equals("IDBI")) {
                imageView.setImageResource(R.drawable.idbi);
            } else if (heading.equals("IndianOverseas")) {
                imageView.setImageResource(R.drawable.indianoverseas);
            } else if (heading.equals("ING")) {
                imageView.setImageResource(R.drawable.ing);
            } else if (heading.equals("Kotak")) {
                imageView.setImageResource(R.drawable.kotak);
            } else if (heading.equals("GreaterBank")) {
                imageView.setImageResource(R.drawable.greaterbank);
            } else if (heading.equals("Syndicate")) {
                imageView.setImageResource(R.drawable.syndicate);
            } else if (heading.equals("Dena")) {
                imageView.setImageResource(R.drawable.dena);
            } else if (heading.equals("YesBank")) {
                imageView.setImageResource(R.drawable.yesbank);
            } else if (heading.equals("Bank")) {
                imageView.setImageResource(R.drawable.bank);
            } else if (heading.equals("MasterCard")) {
                imageView.setImageResource(R.drawable.mastercard);
            } else if (heading.equals("Visa")) {
                imageView.setImageResource(R.drawable.visa);
            } else if (heading.equals("Discover")) {
                imageView.setImageResource(R.drawable.discover);
            } else if (heading.equals("Maestro")) {
                imageView.setImageResource(R.drawable.maestro);
            } else if (heading.equals("Android")) {
                imageView.setImageResource(R.drawable.android);
            } else if (heading.equals("Linux")) {
                imageView.setImageResource(R.drawable.linux);
            } else if (heading.equals("Apple")) {
                imageView.setImageResource(R.drawable.apple);
            } else if (heading.equals("Windows")) {
                imageView.setImageResource(R.drawable.windows);
            } else if (heading.equals("Wifi")) {
                imageView.setImageResource(R.drawable.wifi);
            } else if (heading.equals("Computer")) {
                imageView.setImageResource(R.drawable.computer);
            } else if (heading.equals("Mobile")) {
                imageView.setImageResource(R.drawable.mobile);
            } else if (heading.equals("Tablet")) {
                imageView.setImageResource(R.drawable.tablet);
            } else if (heading.equals("Locker")) {
                imageView.setImageResource(R.drawable.locker);
            } else if (heading.equals("Office")) {
                imageView.setImageResource(R.drawable.office);
            }else if (heading.equals("Other")) {
                imageView.setImageResource(R.drawable.pother);
            }
        } else if (getIntent().getIntExtra("id", 1) == R.id.o13) {
            if (heading.equals("Shaadi.com")) {
                imageView.setImageResource(R.drawable.shaadi);
            } else if (heading.equals("Jeevansathi.com")) {
                imageView.setImageResource(R.drawable.jevaansathi);
            } else if (heading.equals("IndianDating.com")) {
                imageView.setImageResource(R.drawable.dating);
            } else if (heading.equals("MatchMaker.com")) {
                imageView.setImageResource(R.drawable.match);
            } else if (heading.equals("Matrimonial")) {
                imageView.setImageResource(R.drawable.matrimonial);
            } else if (heading.equals("Naukari.com")) {
                imageView.setImageResource(R.drawable.naukari);
            } else if (heading.equals("Monster.com")) {
                imageView.setImageResource(R.drawable.monster);
            } else if (heading.equals("Elance.com")) {
                imageView.setImageResource(R.drawable.elance);
            } else if (heading.equals("WordPress")) {
                imageView.setImageResource(R.drawable.wordpress);
            } else if (heading.equals("Oracle")) {
                imageView.setImageResource(R.drawable.oracle);
            } else if (heading.equals("Microsoft")) {
                imageView.setImageResource(R.drawable.microsoft);
            } else if (heading.equals("Pearson")) {
                imageView.setImageResource(R.drawable.pearson);
            } else if (heading.equals("Cisco")) {
                imageView.setImageResource(R.drawable.cisco);
            } else if (heading.equals("IBM")) {
                imageView.setImageResource(R.drawable.ibm);
            } else if (heading.equals("PayPal")) {
                imageView.setImageResource(R.drawable.paypal);
            } else if (heading.equals("OLX")) {
                imageView.setImageResource(R.drawable.olx);
            } else if (heading.equals("FlipKart")) {
                imageView.setImageResource(R.drawable.flipcart);
            } else if (heading.equals("Quikr")) {
                imageView.setImageResource(R.drawable.quikr);
            } else if (heading.equals("Myntra.com")) {
                imageView.setImageResource(R.drawable.myntra);
            } else if (heading.equals("Jabong.com")) {
                imageView.setImageResource(R.drawable.jabong);
            } else if (heading.equals("eBay")) {
                imageView.setImageResource(R.drawable.ebay);
            } else if (heading.equals("Amazon")) {
                imageView.setImageResource(R.drawable.amazon);
            } else if (heading.equals("Folder")) {
                imageView.setImageResource(R.drawable.folder);
            } else if (heading.equals("Pendrive")) {
                imageView.setImageResource(R.drawable.pendrive);
            } else if (heading.equals("Storage")) {
                imageView.setImageResource(R.drawable.storage);
            }else if (heading.equals("Other")) {
                imageView.setImageResource(R.drawable.oother);
            }
        }

        mTitleView = (EditText) findViewById(R.id.data_title);
        mTitleView.setVisibility(View.VISIBLE);
        // The username field starts from the EXTRA_EMAIL extra when the caller supplies one.
        mUsername = getIntent().getStringExtra(EXTRA_EMAIL);
        mUsernameView = (EditText) findViewById(R.id.username);
        mUsernameView.setText(mUsername);
        // For any title except "Other" the title field is pre-filled and focus moves to the
        // username. With "Other" the title field stays empty for the user to type a name.
        if (!getIntent().getStringExtra("title").equals("Other")) {
            mTitleView.setText(getIntent().getStringExtra("title"));
            mUsernameView.requestFocus();
        }
        mPasswordView = (EditText) findViewById(R.id.password);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Both the custom R.id.login IME action and IME_NULL, which is reported for the
                // Enter key, submit the form. Returning true consumes the event, and false leaves
                // other actions to the default handling.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        // These two views are changed only by showProgress, which fades one in and the other out.
        mLoginFormView = findViewById(R.id.login_form);
        mLoginStatusView = findViewById(R.id.login_status);
        mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);

        // The button runs the same validation and result path as the keyboard action above.
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own; returning true still lets the menu be displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the moment the activity left the foreground, in milliseconds since the epoch, so
        // onResume can measure the time spent away.
        SharedPreferences settings = getSharedPreferences("renderTheme", MODE_PRIVATE);
        Date d = new Date();
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("session", d.getTime());
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences settings = getSharedPreferences(
                "renderTheme", MODE_PRIVATE);
        Date d = new Date();
        // With no stored session the default is the current time, so the elapsed time is 0 and no
        // redirect happens.
        long value = settings.getLong("session", d.getTime());
        // logoutTime is a string preference in milliseconds, defaulting to "30000". Resuming 45000
        // ms after the last pause gives 45000 > 30000 and redirects, while 20000 ms does not. A
        // non-numeric value makes parseLong throw NumberFormatException.
        if ((d.getTime() - value) > Long.parseLong(sharedPrefs.getString("logoutTime", "30000"))) {
            // NEW_TASK with CLEAR_TOP brings MainActivity forward. If an instance already sits in
            // the task, the activities above it are cleared. This activity does not call finish
            // itself here.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Validates the form. If fields are missing, the errors are presented;
     * otherwise the entered account data is returned as the result, with
     * the password encrypted.
     */
    public void attemptLogin() {
        // Nothing proceeds while a task is recorded in mAuthTask, so a second submit cannot
        // overlap a running check.
        if (mAuthTask != null) {
            return;
        }

        // Reset errors.
        mUsernameView.setError(null);
        mPasswordView.setError(null);
        mTitleView.setError(null);

        // Store values at the time of the login attempt.
        mUsername = mUsernameView.getText().toString();
        mPassword = mPasswordView.getText().toString();
        mTitle = mTitleView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The checks run title, then password, then username. Each failure overwrites focusView,
        // so with several empty fields focus lands on the last one checked: an empty title and an
        // empty username put focus on the username field.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleView.setError(getString(R.string.error_field_required));
            focusView = mTitleView;
            cancel = true;
        }

        if (TextUtils.isEmpty(mPassword)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        }


        if (TextUtils.isEmpty(mUsername)) {
            mUsernameView.setError(getString(R.string.error_field_required));
            focusView = mUsernameView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {

            // The launching intent is reused as the result, so extras the caller put in it, such
            // as "id", return along with the added ones. "title" is overwritten with what the user
            // typed.
            Intent intent = getIntent();
            TextView tv = (TextView) findViewById(R.id.data_title);
            intent.putExtra("title", tv.getText().toString());
            // The value returned for this fixed argument must split into at least two parts on the
            // separator. The second part is the secret the key is derived from, and with fewer
            // parts indexing throws ArrayIndexOutOfBoundsException.
            String password = helper.getPassword(10646);
            String[] parts = password.split("\007");
            password = parts[1];
            // The key is what MsgDigest.caculateMd5 computes from that secret, and
            // CipherUtils.encrypt applies it to the typed password. Only the encrypted form is put
            // into the result.
            byte[] key = MsgDigest.caculateMd5(password);
            String enc = CipherUtils.encrypt(mPassword, key);
            intent.putExtra("icon", icon);
            intent.putExtra("name", mUsername);     //put username in intent
            intent.putExtra("password", enc);   //put password in intent
            // setResult must come before finish so the caller receives RESULT_OK together with
            // these extras.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Shows or hides the progress UI, hiding or showing the login form in turn.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {

        // On HONEYCOMB_MR2 and later the two views cross-fade over the platform's short animation
        // time. Both are made visible first so the one fading out can be seen, and each end
        // listener then sets the final visibility, GONE for the hidden view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mLoginStatusView.setVisibility(View.VISIBLE);
            mLoginStatusView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });

            mLoginFormView.setVisibility(View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(
                    !show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            // Older versions switch the two visibilities at once, without animation.
            mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Runs a credential check off the UI thread and reports to the form through onPostExecute. It
     * compares the snapshot fields mUsername and mPassword rather than the live field text.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Waits two seconds before checking; an interrupt during the wait ends the check
                // as a failure.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return false;
            }

            for (String credential : DUMMY_CREDENTIALS) {
                String[] pieces = credential.split(":");
                if (pieces[0].equals(mUsername)) {
                    // Account exists, return true if the password matches.
                    return pieces[1].equals(mPassword);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clears mAuthTask first so attemptLogin accepts a new attempt, then brings the form
            // back.
            mAuthTask = null;
            showProgress(false);

            // Success closes the activity without setting a result. Failure marks the password
            // field with an error and focuses it.
            if (success) {
                finish();
            } else {
                mPasswordView.setError(getString(R.string.error_incorrect_password));
                mPasswordView.requestFocus();
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled check resets the same state as a finished one, but shows no error.
            mAuthTask = null;
            showProgress(false);
        }
    }

    /**
     * doInBackground splits each entry on ':' into a username and a password.
     */
    private static final String[] DUMMY_CREDENTIALS = new String[]{
            "foo@example.com:hello", "bar@example.com:world"
    };
}
