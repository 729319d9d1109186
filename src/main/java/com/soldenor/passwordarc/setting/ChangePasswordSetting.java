package com.soldenor.passwordarc.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.R;
import com.soldenor.passwordarc.SqliteHelper;
import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.algorithms.TestKey;

import java.util.Date;

/**
 * A screen for changing the master password.
 */
public class ChangePasswordSetting extends Activity {
	public static final String EXTRA_EMAIL = "com.example.android.authenticatordemo.extra.EMAIL";
	/**
	 * Keep track of the change task to ensure we can cancel it if requested.
	 */
	private UserLoginTask mAuthTask = null;
	Handler handle;
	SqliteHelper helper;

	// Values of the password fields at the time of the attempt.
	private String mPrePassword;
	private String mPassword;
	private String mRePassword;

	// UI references.
	private EditText mUsernameView;
	private EditText oldPasswordView;
	private EditText mPasswordView;
	private EditText mRePasswordView;
	private View mLoginFormView;
	private View mLoginStatusView;
	private TextView mLoginStatusMessageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Keep the screen content out of screenshots and the recent apps list.
			getWindow().setFlags(LayoutParams.FLAG_SECURE,
					LayoutParams.FLAG_SECURE);
		}

		int themeChoice;
		SharedPreferences sharedPrefs;
		ScrollView sv = (ScrollView) findViewById(R.id.login_form);
		sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		themeChoice = sharedPrefs.getInt("theme", 1);

		Button mSignUpButton = (Button) this.findViewById(R.id.sign_in_button);
		mSignUpButton.setText("Change");
		switch (themeChoice) {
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

		handle = new Handler();
		helper = new SqliteHelper(this);
		// Set up the login form.
		mUsernameView = (EditText) findViewById(R.id.username);
		mUsernameView.setVisibility(View.GONE);
		mPasswordView = (EditText) findViewById(R.id.password);
		mPasswordView.setHint("New Password");
		mRePasswordView = (EditText) findViewById(R.id.retypepass);
		oldPasswordView = (EditText) findViewById(R.id.oldpassword);
		oldPasswordView.setVisibility(View.VISIBLE);

		mRePasswordView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id,
							KeyEvent keyEvent) {
						if (id == R.id.login || id == EditorInfo.IME_NULL) {
							attemptLogin();
							return true;
						}
						return false;
					}
				});
		mRePasswordView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				mPassword = mPasswordView.getText().toString();
				if (TextUtils.isEmpty(mPassword)) {
					mPasswordView.requestFocus();
				} else if (mPassword.length() < 4) {
					mPasswordView.setError(getString(R.string.error_invalid_spassword));
					mPasswordView.requestFocus();
				} else if (mPassword.length() <= 20) {
					for (int i = 0; i < mPassword.length(); i++) {
						char s = mPassword.charAt(i);

						if ((s >= '0' && s <= '9') || (s >= 'A' && s <= 'Z')
								|| (s >= 'a' && s <= 'z')) {
							continue;
						} else {
							mPasswordView
									.setError("Password can contain only alphabets and numbers");
							mPasswordView.setText("");
							mPasswordView.requestFocus();
							return;
						}
					}
				} else {
					mPasswordView
							.setError(getString(R.string.error_invalid_lpassword));
					mPasswordView.setText("");
					mPasswordView.requestFocus();
				}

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
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	protected void onPause() {
		super.onPause();
		SharedPreferences sharedPrefs;
		sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		Editor editor;
		Date d = new Date();
		editor = sharedPrefs.edit();
		editor.putLong("session", d.getTime());
		editor.commit();
	}

	protected void onResume() {
		super.onResume();
		SharedPreferences sharedDefPrefs;
		sharedDefPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences sharedPrefs;
		long time;
		sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		Date d = new Date();
		time = sharedPrefs.getLong("session", d.getTime());
		if ((d.getTime() - time) > Long.parseLong(sharedDefPrefs.getString(
				"logoutTime", "30000"))) {

			Intent intent = new Intent(this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	public void attemptLogin() {
		if (mAuthTask != null) {
			return;
		}

		// Reset errors.
		oldPasswordView.setError(null);
		mPasswordView.setError(null);
		mRePasswordView.setError(null);

		// Store values at the time of the login attempt.
		mPrePassword = oldPasswordView.getText().toString();
		mPassword = mPasswordView.getText().toString();
		mRePassword = mRePasswordView.getText().toString();
		boolean cancel = false;

		String encData, cipherText;
		encData = helper.getPassword(10646);
		String parts[] = encData.split("\u0007");
		byte[] key = MsgDigest.caculateMd5(parts[1]);
		cipherText = CipherUtils.decrypt(parts[0], key);
		TestKey.decrypt(cipherText, parts[1].trim());
		String arcPassword = TestKey.getPlainData();

		// Check for a valid old password, if the user entered one.
		if (TextUtils.isEmpty(mPrePassword)) {
			oldPasswordView.setError(getString(R.string.error_field_required));
			cancel = true;
		} else if (mPrePassword.length() < 4) {
			oldPasswordView.setError(getString(R.string.error_invalid_spassword));
			cancel = true;
		} else if (mPrePassword.length() > 20) {
			oldPasswordView.setError(getString(R.string.error_invalid_lpassword));
			cancel = true;
		} else {
			if (!mPrePassword.equals(arcPassword.trim())) {
				mPasswordView.setText("");
				mRePasswordView.setText("");
				oldPasswordView
						.setError(getString(R.string.error_incorrect_password));
				cancel = true;

			}
		}

		if (TextUtils.isEmpty(mPassword)) {
			mPasswordView.setError(getString(R.string.error_field_required));
			cancel = true;
		} else if (mPassword.length() < 4) {
			mPasswordView.setError(getString(R.string.error_invalid_spassword));
			cancel = true;
		} else if (mPassword.length() > 20) {
			mPasswordView.setError(getString(R.string.error_invalid_lpassword));
			cancel = true;
		}

		if (TextUtils.isEmpty(mRePassword)) {
			mRePasswordView.setError(getString(R.string.error_field_required));
			cancel = true;
		} else if (!mRePassword.equals(mPassword)) {
			mRePasswordView
					.setError(getString(R.string.error_invalid_repassword));
			mRePasswordView.setText("");
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt the change.
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				// Show a progress spinner, and kick off a background task to
				// perform the password change.
				mLoginStatusMessageView.setText(R.string.loading);
				showProgress(true);
				mAuthTask = new UserLoginTask();
				mAuthTask.execute((Void) null);
			} else {
				final ProgressDialog dialog = ProgressDialog.show(this,
						"Changing password", "Loading the contents");
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						mPasswordView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				handle.post(new Runnable() {
					public void run() {
						
						TestKey.encrypt(mPassword);
						String cipherText = TestKey.getEncryptedData();
						String firstkey = TestKey.getKey();
						byte[] newKey = MsgDigest.caculateMd5(firstkey);
						String encrypted = CipherUtils.encrypt(cipherText, newKey);
						StringBuffer newcipherText = new StringBuffer(
								encrypted + '\u0007' + firstkey);
						
						
						String passwords[] = helper.getPasswordArray();
						String stored = helper.getPassword(10646);
						String parts[] = stored.split("\u0007");
						byte oldKey[] = MsgDigest.caculateMd5(parts[1]);
						String reencrypted[] = new String[passwords.length];
						// Re-encrypt every stored password with the new key.
						for (int i = 1; i < passwords.length; i++) {
							String pass = getPass(passwords[i], oldKey);
							reencrypted[i] = CipherUtils.encrypt(pass, newKey);
						}
						// The new master record and the entries it keys are written together, or not at all.
						SQLiteDatabase db = helper.getWritableDatabase();
						db.beginTransaction();
						try {
							helper.onAccountUpdating("10646", newcipherText.toString());
							int ids[] = helper.getId();
							for (int i = 1; i < passwords.length; i++) {
								helper.onAccountUpdating(ids[i]+"", reencrypted[i]);
							}
							db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
						}
						helper.close();
						dialog.dismiss();
						finish();
					}
				});

			}
		}
	}

	String getPass(String encrypted, byte[] key) {
		String pass = CipherUtils.decrypt(encrypted, key);
		helper.close();
		return pass;
	}

	/**
	 * Re-encrypts the master password and the stored account passwords in the
	 * background.
	 */
	public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
		String getPass(String encrypted, byte[] key) {
			String pass = CipherUtils.decrypt(encrypted, key);
			helper.close();
			return pass;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					mPasswordView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			TestKey.encrypt(mPassword);
			String cipherText = TestKey.getEncryptedData();
			String firstkey = TestKey.getKey();
			byte[] newKey = MsgDigest.caculateMd5(firstkey);
			String encrypted = CipherUtils.encrypt(cipherText, newKey);
			StringBuffer newcipherText = new StringBuffer(
					encrypted + '\u0007' + firstkey);


			String passwords[] = helper.getPasswordArray();
			String stored = helper.getPassword(10646);
			String parts[] = stored.split("\u0007");
			byte oldKey[] = MsgDigest.caculateMd5(parts[1]);
			String reencrypted[] = new String[passwords.length];
			// Re-encrypt every stored password with the new key.
			for (int i = 1; i < passwords.length; i++) {
				String pass = getPass(passwords[i], oldKey);
				reencrypted[i] = CipherUtils.encrypt(pass, newKey);
			}
			// The new master record and the entries it keys are written together, or not at all.
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				helper.onAccountUpdating("10646", newcipherText.toString());
				int ids[] = helper.getId();
				for (int i = 1; i < passwords.length; i++) {
					helper.onAccountUpdating(ids[i]+"", reencrypted[i]);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			helper.close();
			finish();
			return true;

		}

		@Override
		protected void onPostExecute(final Boolean success) {
			mAuthTask = null;
			showProgress(false);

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
			showProgress(false);
		}
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(final boolean show) {

		int themeChoice;
		SharedPreferences sharedPrefs;
		sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		themeChoice = sharedPrefs.getInt("theme", 1);

		switch (themeChoice) {
		case R.id.theme1:
			mLoginStatusView.setBackgroundResource(R.drawable.wallpaper1o);
			break;

		case R.id.theme2:
			mLoginStatusView.setBackgroundResource(R.drawable.wallpaper2o);
			break;

		case R.id.theme3:
			mLoginStatusView.setBackgroundResource(R.drawable.wallpaper3o);
			break;

		case R.id.theme4:
			mLoginStatusView.setBackgroundResource(R.drawable.wallpaper4o);
			break;

		case R.id.theme5:
			mLoginStatusView.setBackgroundResource(R.drawable.wallpaper5o);
			break;

		case R.id.theme6:
			mLoginStatusView.setBackgroundResource(R.drawable.wallpaper6o);
			break;

		case R.id.theme7:
			mLoginStatusView.setBackgroundResource(R.drawable.wallpaper7o);
			break;

		case R.id.theme8:
			mLoginStatusView.setBackgroundResource(R.drawable.wallpaper8o);
			break;

		case R.id.theme9:
			mLoginStatusView.setBackgroundResource(R.drawable.wallpaper9o);
			break;

		case R.id.theme10:
			mLoginStatusView.setBackgroundResource(R.drawable.wallpaper10o);
			break;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which
			// allow
			// for very easy animations. If available, use these APIs to fade-in
			// the progress spinner.
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);
			mLoginStatusView.setVisibility(View.VISIBLE);
			mLoginStatusView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator animation) {
							mLoginStatusView.setVisibility(show ? View.VISIBLE
									: View.GONE);
						}
					});

			mLoginFormView.setVisibility(View.VISIBLE);
			mLoginFormView.animate().setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator animation) {
							mLoginFormView.setVisibility(show ? View.GONE
									: View.VISIBLE);
						}
					});
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
			mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}
}
