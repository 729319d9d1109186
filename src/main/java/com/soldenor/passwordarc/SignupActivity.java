/*
 * Collects the username and Arc password, validating all three fields on each tap and showing
 * every failure at once. When all pass, it starts PatternActivity with the username and password
 * as extras and leaves this screen on the stack.
 */
package com.soldenor.passwordarc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * The first run: a username and the Arc password, checked as ChangePassword checks a new password.
 * PatternActivity then records the security pattern.
 */
public class SignupActivity extends Activity {

	private EditText mUsernameView;
	private EditText mPasswordView;
	private EditText mRePasswordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		DashActivity.applyTheme(this, findViewById(R.id.login_form));
		mUsernameView = (EditText) findViewById(R.id.username);
		mPasswordView = (EditText) findViewById(R.id.password);
		mRePasswordView = (EditText) findViewById(R.id.retypepass);
		findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				attemptLogin();
			}
		});
	}

	public void attemptLogin() {
		mUsernameView.setError(null);
		mPasswordView.setError(null);
		mRePasswordView.setError(null);

		String username = mUsernameView.getText().toString();
		String password = mPasswordView.getText().toString();
		String rePassword = mRePasswordView.getText().toString();

		View focusView = null;
		// Fields are checked from bottom to top and each failure overwrites focusView, so focus
		// lands on the topmost bad field; e.g. an empty username and a three-letter password both
		// show errors, and focus goes to the username.
		if (TextUtils.isEmpty(rePassword)) {
			mRePasswordView.setError(getString(R.string.error_field_required));
			focusView = mRePasswordView;
		} else if (!rePassword.equals(password)) {
			mRePasswordView.setError(getString(R.string.error_invalid_repassword));
			mRePasswordView.setText("");
			focusView = mRePasswordView;
		}

		// Password rules: 4 to 20 characters, ASCII letters and digits only; "abc" fails on length
		// and "abc_123" fails on the pattern.
		if (TextUtils.isEmpty(password)) {
			mPasswordView.setError(getString(R.string.error_field_required));
			focusView = mPasswordView;
		} else if (password.length() < 4) {
			mPasswordView.setError(getString(R.string.error_invalid_spassword));
			focusView = mPasswordView;
		} else if (password.length() > 20) {
			mPasswordView.setError(getString(R.string.error_invalid_lpassword));
			focusView = mPasswordView;
		} else if (!password.matches("[0-9A-Za-z]+")) {
			mPasswordView.setError("Password can contain only alphabets and numbers");
			focusView = mPasswordView;
		}

		if (TextUtils.isEmpty(username)) {
			mUsernameView.setError(getString(R.string.error_field_required));
			focusView = mUsernameView;
		}

		if (focusView != null) {
			focusView.requestFocus();
		} else {
			// There is no finish here, so back from the pattern screen returns to this form.
			Intent intent = new Intent(this, PatternActivity.class);
			intent.putExtra("username", username);
			intent.putExtra("password", password);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DashActivity.stampSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DashActivity.logoutIfIdle(this);
	}
}
