/*
 * Steps through a series of help pages by swapping the background image of one layout, with
 * forward and back sharing a page counter. Going past the last page opens one of two dashboards.
 * The system back key sets a logout flag and returns to MainActivity.
 */
package com.soldenor.passwordarc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldenor.passwordarc.lowv.DashLowActivity;

public class HelpSignUp extends Activity {
	/**
	 * Current page: 0 is the first page and 1 to 8 are later pages; forward leaves the screen once
	 * it reaches 9.
	 */
	int count=0;
	LinearLayout helpLayout;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		helpLayout=(LinearLayout) findViewById(R.id.help);
		helpLayout.setBackgroundResource(R.drawable.helpe7);
		// The window is only marked secure on API 14 and later, where it is kept out of
		// screenshots.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * Case 0 hides the back button again. Case 7 turns the forward label back to "Next", since
	 * page 8 had changed it to "Finish".
	 */
	public void back(View v){
		count--;
		Button b=(Button) findViewById(R.id.forward);
		switch (count){
		case 0:findViewById(R.id.back).setVisibility(View.INVISIBLE);
		helpLayout.setBackgroundResource(R.drawable.helpe7);
		break;
		case 1:helpLayout.setBackgroundResource(R.drawable.help1);
		break;
		case 2:helpLayout.setBackgroundResource(R.drawable.help2);
		break;
		case 3:helpLayout.setBackgroundResource(R.drawable.help3);
		break;
		case 4:helpLayout.setBackgroundResource(R.drawable.help4);
		break;
		case 5:helpLayout.setBackgroundResource(R.drawable.help5);
		break;
		case 6:helpLayout.setBackgroundResource(R.drawable.help6);
		break;
		case 7:helpLayout.setBackgroundResource(R.drawable.help7);
		b.setText("Next");
	}
		}
	/**
	 * Page 1 shows the back button. Page 8 relabels the forward button. The next press (count 9)
	 * opens DashActivity when the "version" extra is true, else DashLowActivity, and then closes
	 * this screen.
	 */
	public void forward(View v){
		count++;
		Button b=(Button) findViewById(R.id.forward);
		switch (count){
		case 1:findViewById(R.id.back).setVisibility(View.VISIBLE);
		helpLayout.setBackgroundResource(R.drawable.help1);
		break;
		case 2:helpLayout.setBackgroundResource(R.drawable.help2);
		break;
		case 3:helpLayout.setBackgroundResource(R.drawable.help3);
		break;
		case 4:helpLayout.setBackgroundResource(R.drawable.help4);
		break;
		case 5:helpLayout.setBackgroundResource(R.drawable.help5);
		break;
		case 6:helpLayout.setBackgroundResource(R.drawable.help6);
		break;
		case 7:helpLayout.setBackgroundResource(R.drawable.help7);
		break;
		case 8:helpLayout.setBackgroundResource(R.drawable.helpe8);
		b.setText("Finish");
		break;
		case 9:if(getIntent().getBooleanExtra("version", false))
		{

			Intent i=new Intent(HelpSignUp.this, DashActivity.class);
			startActivity(i);
		}
		else{
			Intent i=new Intent(HelpSignUp.this, DashLowActivity.class);
			startActivity(i);
		}finish();
		}
		}
		/**
		 * Writes logout=true to the "renderTheme" preferences; MainActivity's onCreate and
		 * onResume read it, clear it and finish. The "dash" extra makes MainActivity skip its
		 * delayed login check.
		 */
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			Intent i=new Intent(HelpSignUp.this,MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("dash", true);
			SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedPrefs.edit();
			editor.putBoolean("logout", true);
			editor.commit();
			startActivity(i);
		}

}
