/*
 * Shows one account, looked up by the row id that the dashboard passes as "id", with its title and
 * username filled in at once. Tapping the eye runs AuthenPattern for a result. Only a RESULT_OK
 * reply decrypts the password into editText1, using the key taken from the Arc password row. It
 * shares the session stamp and idle check with the other screens.
 */
package com.soldenor.passwordarc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;

/**
 * Shows an account's title and username. Its password shows only after the security pattern is
 * drawn again.
 */
public class ShowDetailActivity extends Activity {

	private static final int AUTHEN = 1;
	SqliteHelper helper;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_detail);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		DashActivity.applyTheme(this, findViewById(R.id.t1));
		helper = new SqliteHelper(this);
		// A missing extra yields 0.
		id = getIntent().getIntExtra("id", 0);
		((TextView) findViewById(R.id.titleshow)).setText(helper.getTitle(id));
		((TextView) findViewById(R.id.usn)).setText(helper.getName(id));
		findViewById(R.id.imageEye).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(ShowDetailActivity.this, AuthenPattern.class), AUTHEN);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request or result leaves the password field empty.
		if (requestCode == AUTHEN && resultCode == RESULT_OK) {
			// The account passwords are keyed with the key part of the Arc password, as in
			// AccountDataActivity.
			String[] parts = helper.getPassword(10646).split("\007");
			// Part 1, after character 7, is the key stored with the Arc password; its MD5 gives
			// the 16-byte AES key used for the account password.
			byte[] key = MsgDigest.caculateMd5(parts[1]);
			((TextView) findViewById(R.id.editText1)).setText(CipherUtils.decrypt(helper.getPassword(id), key));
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
