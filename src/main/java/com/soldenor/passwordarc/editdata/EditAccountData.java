/*
 * Edits one saved account entry. onCreate reads the row id from the launching intent, fills the
 * title and username fields through SqliteHelper, and shows a background chosen by the stored
 * theme. attemptLogin checks the three fields and encrypts the typed password with a key derived
 * from record 10646. It then replaces the row and returns RESULT_OK with the row's no, id and new
 * title. onPause and onResume share a timestamp stored under "session" in the "renderTheme"
 * preferences, so an absence longer than the "logoutTime" setting sends the user back to
 * MainActivity.
 */
package com.soldenor.passwordarc.editdata;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.R;
import com.soldenor.passwordarc.SqliteHelper;
import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;

import java.util.Date;

public class EditAccountData extends Activity {
	/**
	 * Sleeps two seconds off the main thread and then closes the screen; an interrupted sleep
	 * returns false, which puts an error on the password field instead. Both onPostExecute and
	 * onCancelled clear mAuthTask, the guard that attemptLogin checks.
	 */
	public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			mAuthTask = null;

			if (success) {
				finish();
			} else {
				mPasswordView
						.setError(getString(R.string.error_incorrect_password));
				mPasswordView.requestFocus();
			}
		}

		@Override
		protected void onCancelled() {
			mAuthTask = null;
		}
	}
	/**
	 * Records when the screen left the foreground; commit writes synchronously, so the timestamp
	 * is stored before a later onResume reads it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences my_prefs = getSharedPreferences("renderTheme",
				Context.MODE_PRIVATE);
		Date d=new Date();
		SharedPreferences.Editor editor = my_prefs.edit();

		editor.putLong("session", d.getTime());

		editor.commit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences shar=PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences my_prefs = getSharedPreferences("renderTheme",
				Context.MODE_PRIVATE);
		Date d=new Date();
		// With no stored "session" the default is now, so the elapsed time is 0 and no redirect
		// happens.
		long loadtime=my_prefs.getLong("session",d.getTime());
		// logoutTime is a string of milliseconds, default 30000; a non-numeric value makes
		// parseLong throw. Example: paused at 1,000,000 and resumed at 1,045,000 gives 45,000 >
		// 30,000, so MainActivity starts.
		if((d.getTime()-loadtime)> Long.parseLong(shar.getString("logoutTime", "30000"))){
			Intent mi=new Intent(this,MainActivity.class);
			// NEW_TASK with CLEAR_TOP clears any activities stacked above an existing MainActivity
			// instance.
			mi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mi.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mi);
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_data);
		// FLAG_SECURE keeps the account details out of screenshots and the recent-apps preview;
		// both it and the up arrow are applied only above HONEYCOMB_MR2.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
			 getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		TextView tile=(TextView)findViewById(R.id.tile);
		tile.setText("Edit your account details");
		ScrollView sr=(ScrollView)findViewById(R.id.accountdataback);
		SharedPreferences my_prefs = getSharedPreferences("renderTheme",
				Context.MODE_PRIVATE);
		// The preference holds one of R.id.theme1 to theme10; any value matching none of them,
		// including the default 1 if it matches none, leaves the layout's own background.
		int themeId=my_prefs.getInt("theme", 1);
		switch(themeId){
		case R.id.theme1:
			sr.setBackgroundResource(R.drawable.wallpaper1o);
			break;
		case R.id.theme2:
			sr.setBackgroundResource(R.drawable.wallpaper2o);
			break;
		case R.id.theme3:
			sr.setBackgroundResource(R.drawable.wallpaper3o);
			break;
		case R.id.theme4:
			sr.setBackgroundResource(R.drawable.wallpaper4o);
			break;
		case R.id.theme5:
			sr.setBackgroundResource(R.drawable.wallpaper5o);
			break;
		case R.id.theme6:
			sr.setBackgroundResource(R.drawable.wallpaper6o);
			break;
		case R.id.theme7:
			sr.setBackgroundResource(R.drawable.wallpaper7o);
			break;
		case R.id.theme8:
			sr.setBackgroundResource(R.drawable.wallpaper8o);
			break;
		case R.id.theme9:
			sr.setBackgroundResource(R.drawable.wallpaper9o);
			break;
		case R.id.theme10:
			sr.setBackgroundResource(R.drawable.wallpaper10o);
			break;
		}
		findViewById(R.id.accountimage).setVisibility(View.GONE);
		mTitleView = (EditText) findViewById(R.id.data_title);
		mTitleView.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (TextUtils.isEmpty(mTitleView.getText())) {
				}
			}
		});

		helper=new SqliteHelper(this);
		Intent in = getIntent();
		// Both extras default to 0 when absent; id selects the row read here and rewritten on
		// save, while no is only passed back in the result.
		no  = in.getIntExtra("no", 0);
		id  = in.getIntExtra("id", 0);
		mTitleView.setText(helper.getTitle(id));
		
		mUsernameView = (EditText) findViewById(R.id.username);
        mUsernameView.setText(helper.getName(id));
		mPasswordView = (EditText) findViewById(R.id.password);
		mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView textView, int id,
					KeyEvent keyEvent) {
				// Here id is the IME action and shadows the row id field; the login action or
				// IME_NULL (a hardware Enter) submits the form.
				if (id == R.id.login || id == EditorInfo.IME_NULL) {
					attemptLogin();
					return true;
				}
				return false;
			}
		});
		mLoginFormView = findViewById(R.id.login_form);
		mLoginStatusView = findViewById(R.id.login_status);
		mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);

		findViewById(R.id.sign_in_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						attemptLogin();
					}
				});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		// The action-bar up arrow closes the screen without saving.
		case android.R.id.home:
		    finish();
		    return true;
		 default:
            return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Non-null while a UserLoginTask is pending; attemptLogin returns at once in that state.
	 */
	private UserLoginTask mAuthTask = null;
	private String mPassword,mUsername,mTitle;
	int no;
	private EditText mTitleView;
	private EditText mUsernameView;
	private EditText mPasswordView;
	private View mLoginFormView;
	private View mLoginStatusView;
	private TextView mLoginStatusMessageView;
	/**
	 * Opened in onCreate and used both for the initial reads and for the replacing write.
	 */
	SqliteHelper helper;
	int id;
	public void attemptLogin() {
		if (mAuthTask != null) {
			return;
		}

		mUsernameView.setError(null);
		mPasswordView.setError(null);
		mTitleView.setError(null);

		mUsername = mUsernameView.getText().toString();
		mPassword = mPasswordView.getText().toString();
		mTitle = mTitleView.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// The checks run password, username, title, and each failure overwrites focusView, so
		// focus lands on the last failing field. Example: with username and password empty, the
		// username field gets focus.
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
		if (TextUtils.isEmpty(mTitle)) {
			mTitleView.setError(getString(R.string.error_field_required));
			focusView = mTitleView;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			Intent in = getIntent();
			
			// The value of record 10646 is split on the character with code 7 (the octal escape
			// \7), and the part after it is hashed by MsgDigest to form the key, matching the
			// layout ChangePassword writes. A value without that separator makes parts[1] throw.
			String stored=helper.getPassword(10646);
			String[]parts=stored.split("\7");
			String secondKey=parts[1];
			byte[] key = MsgDigest.caculateMd5(secondKey);	
			String encrypted = CipherUtils.encrypt(mPassword, key);
			
			// The image id is read before the delete so that the row rebuilt under the same id
			// keeps it.
			int image=helper.getImageID(this.id);
			helper.onAccountDeleting(id+"");
			helper.onAccountInserting(id,mTitle,mUsername,encrypted, image);
			
				Toast.makeText(EditAccountData.this, "Detail Updated Successfully",Toast.LENGTH_SHORT).show();
			
			// The launching intent is reused as the result and carries back no, id and the new
			// title.
			in.putExtra("no", no);
			in.putExtra("id", id);
			in.putExtra("title", mTitle);
			setResult(RESULT_OK, in);
			finish();
		}
	}

}
