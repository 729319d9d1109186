/*
 * Replaces the app password and re-keys the stored entries. attemptLogin checks the new and
 * retyped passwords, then derives a new key through TestKey and MsgDigest. It writes a new record
 * at 10646 that holds the ciphertext and key text separated by the character with code 7. Each
 * stored entry from index 1 on is re-encrypted from the old key to the new one inside one database
 * transaction. From HONEYCOMB_MR2 on, this work runs in UserLoginTask after a two-second pause
 * behind an animated status view; on older releases it runs in a Runnable posted to the
 * main-thread Handler behind a ProgressDialog. Either path then opens the dashboard, and onPause
 * and onResume apply the same idle logout as the account editor.
 */
package com.soldenor.passwordarc.forgetpassword;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldenor.passwordarc.DashActivity;
import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.R;
import com.soldenor.passwordarc.SqliteHelper;
import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.algorithms.TestKey;
import com.soldenor.passwordarc.lowv.DashLowActivity;

import java.util.Date;

public class ChangePassword extends Activity {

	/**
	 * Hides the keyboard, waits two seconds, then performs the whole key change in doInBackground;
	 * an interrupted sleep returns false before anything is written.
	 */
	public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Decrypts one stored entry with the given key and then closes helper.
		 */
		String getPass(String old,byte[]key)
		{
			String decryptText = CipherUtils.decrypt(old, key);
			helper.close();
		
			return decryptText;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return false;
			}
			// TestKey supplies both the new password's ciphertext and the key text; only the MD5
			// of that key text is used as the encryption key.
			TestKey.encrypt(mPassword);
			String cipherText = TestKey.getEncryptedData();
			String firstkey = TestKey.getKey();

			byte[] newKey = MsgDigest.caculateMd5(firstkey);
			String encryptedData = CipherUtils.encrypt(cipherText, newKey);
			// The new record is encryptedData, the character with code 7, then firstkey. Readers
			// split on "\7" and hash parts[1], so they rebuild newKey from firstkey. Example:
			// "XYZ" + \7 + "k1" splits into ["XYZ","k1"], and parts[1] is "k1".
			StringBuffer newcipherText = new StringBuffer(encryptedData+(char)7+firstkey);
            String[] passwords=helper.getPasswordArray();
			// The old key comes from the current record in the same way, and it is read before
			// that record is overwritten below.
			String stored=helper.getPassword(10646);
			String[]parts=stored.split("\7");
			String secondKey=parts[1];
			byte[] oldKey = MsgDigest.caculateMd5(secondKey);
			String decryptText="";
			// All decryption and re-encryption finish before any write, so a failure in this loop
			// leaves the database unchanged.
			String[] reencrypted=new String[passwords.length];
			// Re-encrypt every stored password with the new master key.
			for(int i=1;i<passwords.length;i++)
		   {
				// The loop starts at 1, so index 0 of passwords is neither decrypted nor
				// rewritten.
				decryptText=this.getPass(passwords[i],oldKey);
			
				reencrypted[i]=CipherUtils.encrypt(decryptText, newKey);
		}
      
		// The new master record and the entries it keys are written together, or not at all.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
    	helper.onAccountUpdating("10646",newcipherText.toString());
    	// ids is paired with reencrypted by index, so getId and getPasswordArray must list rows in
    	// the same order, and ids must be at least as long.
    	int[]ids=helper.getId();

     	for(int i=1;i<passwords.length;i++)
    	{
        helper.onAccountUpdating(ids[i]+"",reencrypted[i]);
     	}
		// Without this call endTransaction rolls back, so an exception from any update also
		// discards the new record at 10646.
		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The database is closed after the transaction ends, whether it committed or rolled
			// back.
			db.close();
		}

		// The dashboard starts with NEW_TASK and CLEAR_TOP, clearing activities stacked above an
		// existing instance.
		Intent in = new Intent(ChangePassword.this, DashActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		return true;
		}

		/**
		 * Clears the guard and hides the spinner; success closes this screen, and false puts an
		 * error on the new-password field.
		 */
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the signup layout; the username field is hidden and the password field is
		// relabeled as the new password.
		setContentView(R.layout.activity_signup);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2){
			getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
		}
		// login_form is both the themed ScrollView and the form view that showProgress fades out.
		ScrollView sr = (ScrollView) findViewById(R.id.login_form);
		SharedPreferences my_prefs = getSharedPreferences("renderTheme",
				Context.MODE_PRIVATE);
		// A stored value matching none of R.id.theme1 to theme10 leaves the layout's own
		// background.
		int id = my_prefs.getInt("theme", 1);
		switch (id) {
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
       // Created in onCreate, so it posts to the main thread's looper.
       handle=new Handler();
		helper = new SqliteHelper(this);
		// Set up the login form.
		mUsernameView = (EditText) findViewById(R.id.username);
       mUsernameView.setVisibility(EditText.GONE);
		
		mOldPasswordView = (EditText) findViewById(R.id.oldpassword);
		mPasswordView = (EditText) findViewById(R.id.password);
		mPasswordView.setHint("New Password");
		mRePasswordView = (EditText) findViewById(R.id.retypepass);
		mRePasswordView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView textView, int id,
							KeyEvent keyEvent) {
						if (id == R.id.login || id == EditorInfo.IME_NULL) {
							attemptLogin();
							return true;
						}
						return false;
					}
				});
		
        // Runs whenever the retype field gains or loses focus (the flag is ignored) and checks the
        // new password early. An empty password is only refocused; under 4 characters gets an
        // error; over 20 gets an error and is cleared.
        mRePasswordView.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
			mPassword = mPasswordView.getText().toString();
			
				if (TextUtils.isEmpty(mPassword)) {
					mPasswordView
							.requestFocus();
				} 
				else if (mPassword.length() < 4) {
					mPasswordView
							.setError(getString(R.string.error_invalid_spassword));
					mPasswordView.requestFocus();
				} 
                else if (mPassword.length() > 20) {
                					mPasswordView
                							.setError(getString(R.string.error_invalid_lpassword));
                					mPasswordView.setText("");
                					mPasswordView.requestFocus();
                }
				else {
					String s=mPassword;	
						for(int i=0;i<s.length();i++)
				    	{
				    		char c=s.charAt(i);
				    	
				    		// Accepts only ASCII digits 48–57, upper case 65–90 and lower case
				    		// 97–122; the first other character clears the field and stops the
				    		// scan. Example: "ab_1" fails at '_' (95).
				    		if(!(c>=48&&c<=57||c>=65&&c<=90||c>=97&&c<=122))
				    		{   
				    			mPasswordView.setError("Password can contain only alphabets and numbers");
				    			mPasswordView.setText("");
				    			mPasswordView.requestFocus();
				    			break;
				    		}
				    	
				    	}	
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
	 /**
	  * Used only by the pre-HONEYCOMB_MR2 path of attemptLogin.
	  */
	 Handler handle;
	 
	/**
	 * Stores the time the screen was left for onResume's idle check; commit writes synchronously.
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
		long loadtime=my_prefs.getLong("session",d.getTime());
		// The same rule as the account editor: more than logoutTime milliseconds (default 30000)
		// since the stored "session" time opens MainActivity.
		if((d.getTime()-loadtime)> Long.parseLong(shar.getString("logoutTime", "30000"))){
			Intent mi=new Intent(this,MainActivity.class);
			mi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mi.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mi);
		}
	}

	/**
	 * Non-null while a UserLoginTask is pending; attemptLogin returns at once in that state.
	 */
	private UserLoginTask mAuthTask = null;
	private String mOldPassword,mPassword,mRePassword,mUsername;
	private EditText mOldPasswordView,mUsernameView;
	private EditText mPasswordView;
	private EditText mRePasswordView;
	private View mLoginFormView;
	private View mLoginStatusView;
	private TextView mLoginStatusMessageView;
	SqliteHelper helper;

	/**
	 * Checks the new and retyped passwords, then runs the key change either as a UserLoginTask or
	 * as a posted Runnable, depending on the SDK level.
	 */
	public void attemptLogin() {
		if (mAuthTask != null) {
			return;
		}

		mOldPasswordView.setError(null);
		mPasswordView.setError(null);
		mRePasswordView.setError(null);

		mOldPassword = mOldPasswordView.getText().toString();
		mPassword = mPasswordView.getText().toString();
		mRePassword = mRePasswordView.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// The length bounds of 4 to 20 match the focus listener. The retype checks run afterwards
		// and overwrite focusView, so focus lands on the retype field when both fail. Example: a
		// new password "abc" with retype "abc" fails only the length check, so the new-password
		// field gets focus.
		if (TextUtils.isEmpty(mPassword)) {
			mPasswordView.setError(getString(R.string.error_field_required));
			focusView = mPasswordView;
			cancel = true;
		} else if (mPassword.length() < 4) {
			mPasswordView
					.setError(getString(R.string.error_invalid_spassword));
			focusView = mPasswordView;
			cancel = true;
		}
        else if (mPassword.length() > 20) {
        	mPasswordView
					.setError(getString(R.string.error_invalid_lpassword));
			focusView = mPasswordView;
			cancel = true;
		}

		
		if (TextUtils.isEmpty(mRePassword)) {
			mRePasswordView.setError(getString(R.string.error_field_required));
			focusView = mRePasswordView;
			cancel = true;
		} else if (!mRePassword.equals(mPassword)) {
			mRePasswordView
					.setError(getString(R.string.error_invalid_repassword));
			mRePasswordView.setText("");
			focusView = mRePasswordView;
			cancel = true;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			// At HONEYCOMB_MR2 and above the task runs behind the animated status view; below it a
			// ProgressDialog is shown and the same steps run in a Runnable on the main thread.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
			{
			mLoginStatusMessageView.setText(R.string.loading);
			showProgress(true);
			mAuthTask = new UserLoginTask();
			mAuthTask.execute((Void) null);
			}
			else
			{
				final ProgressDialog dialog=ProgressDialog.show(this,"Changing password", "Loading the contents");
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			
				handle.post(new Runnable() {
					
					@Override
					public void run() {
				  // Same derivation as doInBackground: the new record is encryptedData plus the
				  // character with code 7 plus firstkey, and the old key is the MD5 of part 1 of
				  // the current record.
				  TestKey.encrypt(mPassword);
			       String cipherText = TestKey.getEncryptedData();
			       String firstkey = TestKey.getKey();
		           
			      byte[] newKey = MsgDigest.caculateMd5(firstkey);
		           String encryptedData = CipherUtils.encrypt(cipherText, newKey);
		           StringBuffer newcipherText = new StringBuffer(encryptedData+(char)7+firstkey);
		            String[] passwords=helper.getPasswordArray();
					String stored=helper.getPassword(10646);
					String[]parts=stored.split("\7");
					String secondKey=parts[1];
					byte[] oldKey = MsgDigest.caculateMd5(secondKey);
					String decryptText="";
					String[] reencrypted=new String[passwords.length];
					for(int i=1;i<passwords.length;i++)
				   {
						decryptText = getPass(passwords[i], oldKey);
					
						reencrypted[i]=CipherUtils.encrypt(decryptText, newKey);
				}
		      
					// The new master record and the entries it keys are written together, or not at all.
					SQLiteDatabase db = helper.getWritableDatabase();
					db.beginTransaction();
					try {
			    	helper.onAccountUpdating("10646",newcipherText.toString());
			    	int[]ids=helper.getId();

			     	for(int i=1;i<passwords.length;i++)
			    	{
			        helper.onAccountUpdating(ids[i]+"",reencrypted[i]);
			     	}
					db.setTransactionSuccessful();
					} finally {
						// This rolls back unless setTransactionSuccessful was reached; this path
						// then closes helper rather than db.
						db.endTransaction();
					}
			    	helper.close();
			     	dialog.dismiss();
					// Releases up to ECLAIR_MR1 open DashLowActivity, and later ones open
					// DashActivity.
					if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)
					{
						Intent in = new Intent(ChangePassword.this, DashLowActivity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
					}
					else
					{

						Intent in = new Intent(ChangePassword.this, DashActivity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
					}
					// This path has no onPostExecute, so it finishes the screen itself.
					finish();
					
					}
				});
			}
		}
		}

	/**
	 * The Runnable path's decryptor: it decrypts one entry with the given key and then closes
	 * helper.
	 */
	String getPass(String old,byte[]key)
	{
		String decryptText = CipherUtils.decrypt(old, key);
		helper.close();
		return decryptText;
	}

	/**
	 * Crossfades the status view and the form. With show=true the status view fades to opaque and
	 * the form to transparent; the end listeners then set the final VISIBLE or GONE state.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(final boolean show) {
		SharedPreferences my_prefs = getSharedPreferences("renderTheme",
				Context.MODE_PRIVATE);
		// Gives the status view the same theme background as the form.
		int id = my_prefs.getInt("theme", 1);
		switch (id) {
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

			// Both views are made visible before animating, so the one fading out stays on screen
			// during the fade; its GONE state is applied only when the animation ends.
			mLoginStatusView.setVisibility(View.VISIBLE);
			mLoginStatusView.animate().setDuration(shortAnimTime).alpha(
					show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mLoginStatusView.setVisibility(show ? View.VISIBLE
							: View.GONE);
				}
			});

			mLoginFormView.setVisibility(View.VISIBLE);
			mLoginFormView.animate().setDuration(shortAnimTime).alpha(
					show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mLoginFormView
							.setVisibility(show ? View.GONE : View.VISIBLE);
				}
			});
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
			// Older releases switch visibility at once, with no fade.
			mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}
}
