/*
 * Final sign-up step: checks that all three questions and answers are filled in. It then writes
 * the account row, the pattern row and three question rows through SqliteHelper and hands over to
 * HelpSignUp. The username, password and pattern arrive as extras from the earlier sign-up
 * screens. The Arc password is stored as Base64 AES text joined by character 7 to its key, the
 * layout that ShowDetailActivity later splits. Like the other screens, it stamps its pause and
 * runs the idle check on resume.
 */
package com.soldenor.passwordarc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.algorithms.TestKey;

/**
 * The last step of the sign-up: three security questions and their answers. It then saves the
 * account, the pattern and the questions, and shows the help pages.
 */
public class QuesActivity extends Activity {

	/** HelpSignUp's "version" extra: true leads on to DashActivity, false to DashLowActivity. */
	protected boolean version = true;
	/**
	 * Parallel arrays: index i holds question i + 1 and its answer, which are stored under row id
	 * i + 2.
	 */
	private EditText[] questions;
	private EditText[] answers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ques);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		DashActivity.applyTheme(this, findViewById(R.id.login_form));
		questions = new EditText[] { (EditText) findViewById(R.id.ques1), (EditText) findViewById(R.id.ques2),
				(EditText) findViewById(R.id.ques3) };
		answers = new EditText[] { (EditText) findViewById(R.id.ans1), (EditText) findViewById(R.id.ans2),
				(EditText) findViewById(R.id.ans3) };
		findViewById(R.id.signUp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				attemptLogin();
			}
		});
	}

	public void attemptLogin() {
		View focusView = null;
		// Walks from the last pair to the first, answer before question, so the last field
		// flagged, the one that gets focus, is the topmost empty one; e.g. with ques2 and ans3
		// empty, focus goes to ques2.
		for (int i = questions.length - 1; i >= 0; i--) {
			for (EditText field : new EditText[] { answers[i], questions[i] }) {
				field.setError(null);
				if (TextUtils.isEmpty(field.getText().toString())) {
					field.setError(getString(R.string.error_field_required));
					focusView = field;
				}
			}
		}
		if (focusView != null) {
			focusView.requestFocus();
			return;
		}

		// The Arc password is stored as ChangePassword stores it, under the fixed id 10646.
		Intent data = getIntent();
		// getEncryptedData and getKey are read after this call and used as a pair.
		TestKey.encrypt(data.getStringExtra("password"));
		String cipherText = TestKey.getEncryptedData();
		String key = TestKey.getKey();
		// The Base64 text before character 7 never contains that character, so splitting on it
		// yields the encrypted part and then the key.
		String passwd = CipherUtils.encrypt(cipherText, MsgDigest.caculateMd5(key)) + (char) 7 + key;
		SqliteHelper helper = new SqliteHelper(this);
		helper.onAccountInserting(10646, "", data.getStringExtra("username"), passwd, 0);
		// Row 1 holds only the pattern; rows 2 to 4 hold the questions and answers.
		helper.onSecondInserting(1, "", "", data.getStringExtra("pattern"));
		for (int i = 0; i < questions.length; i++) {
			helper.onSecondInserting(i + 2, questions[i].getText().toString(), answers[i].getText().toString(), "");
		}
		helper.close();

		Intent intent = new Intent(this, HelpSignUp.class);
		intent.putExtra("version", version);
		startActivity(intent);
		// Finishing drops the questions screen, so back from the help pages cannot return to it.
		finish();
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
