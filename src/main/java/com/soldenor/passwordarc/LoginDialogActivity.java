package com.soldenor.passwordarc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.algorithms.TestKey;
import com.soldenor.passwordarc.forgetpassword.ForgetPattern;
import com.soldenor.passwordarc.lowv.DashLowActivity;

import java.util.Locale;

public class LoginDialogActivity extends Dialog implements
android.view.View.OnClickListener {
	public Activity activity;
	public Dialog dialog;
	public Button login;
	SqliteHelper helper;
	private UserLoginTask mAuthTask = null;

	// UI references.
	private EditText passwordView;
	private View mLoginFormView;
	String password;
	Drawable backgroundDrawable;
	private TextView mLoginStatusMessageView;
	private View mLoginStatusView;
	ScrollView mainScroll;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		return true;

	}
	@Override
	public void onBackPressed() {
		activity.finish();
	}
	public LoginDialogActivity(Activity a) {
		super(a);
		activity = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Requesting to turn
		// the title OFF
		requestWindowFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_CONTEXT_MENU);
		requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
		setContentView(R.layout.login_dialog);
		helper=new SqliteHelper(activity);
		TextView t = (TextView) findViewById(R.id.txt_dia);
		String[] name=helper.getName(10646).split("\\s");
		t.setText("Welcome "+name[0].toUpperCase(Locale.ENGLISH));
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}

		LayoutParams lp = new LayoutParams();
		lp.horizontalMargin = 30.0f;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
		mainScroll = (ScrollView)activity.findViewById(R.id.screen_main);
		// Set up the login form.
		passwordView = (EditText) findViewById(R.id.login_pass);
		passwordView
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

		mLoginFormView = findViewById(R.id.login_form);
		mLoginStatusView = findViewById(R.id.login_status);
		mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);

		login = (Button) findViewById(R.id.sign_in);
		login.setOnClickListener(this);
		findViewById(R.id.forgettext).setOnClickListener(this);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		final Button b=(Button) findViewById(R.id.sign_in);
		passwordView.setText("");
		b.setText("Sign in");
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.forgettext){
			Intent intent=new Intent(activity,ForgetPattern.class);
			activity.startActivity(intent);
		}else{
			attemptLogin();
		}

	}
	public void attemptLogin() {
		if (mAuthTask != null) {
			return;
		}
		passwordView.setError(null);
		password = passwordView.getText().toString();
		boolean cancel = false;
		View focusView = null;
		if (TextUtils.isEmpty(password)) {
			passwordView.setError(activity.getString(R.string.error_field_required));
			focusView = passwordView;
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
		} else {
			String pass=helper.getPassword(10646);
			String[]parts=pass.split("\u0007");
			byte[]key=MsgDigest.caculateMd5(parts[1]);
			String cipherText=CipherUtils.decrypt(parts[0], key);
			TestKey.decrypt(cipherText,parts[1].trim());
			String arcPassword=TestKey.getPlainData();
			final Button b=(Button) findViewById(R.id.sign_in);
			if(password.trim().equals(arcPassword.trim())){
				b.setText("Loading...");
				mAuthTask = new UserLoginTask();
				mAuthTask.execute((Void) null);
			}else{
				((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
				passwordView.setText("");
				passwordView.setBackgroundColor(Color.RED);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						passwordView
						.setBackgroundResource(R.drawable.edit_text_design);
					}
				}, 1500);
			}
		}
	}
	public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passwordView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
				Intent i = new Intent(activity,
						DashLowActivity.class);
				activity.startActivity(i);
			}else{
				Intent i = new Intent(activity,
						DashActivity.class);
				activity.startActivity(i);
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			mAuthTask = null;
			if (success) {
			} else {
				passwordView
				.setError(activity.getString(R.string.error_incorrect_password));
				passwordView.requestFocus();
			}
		}

		@Override
		protected void onCancelled() {
			mAuthTask = null;
		}
	}
	public void onPause(){
		final Button b=(Button) findViewById(R.id.sign_in);
		passwordView.setText("");
		b.setText("Sign in");
	}
	public void onResume(){
		final Button b=(Button) findViewById(R.id.sign_in);
		passwordView.setText("");
		b.setText("Sign in");
	}



}
