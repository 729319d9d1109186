package com.soldenor.passwordarc.lowv;

import com.soldenor.passwordarc.QuesActivity;

/**
 * QuesActivity for old SDKs: the same questions, after which the help pages lead on to
 * DashLowActivity.
 */
public class QuesLowActivity extends QuesActivity {

	public QuesLowActivity() {
		// Set in the constructor so the value holds before onCreate and before the sign-up click.
		version = false;
	}
}
