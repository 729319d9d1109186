/*
 * Acts as the entry screen: it applies the stored theme wallpaper, records a session time, and
 * after a short delay chooses between login, restore and sign-up. If the ApplicationData table has
 * a row, LoginDialogActivity is shown. Otherwise a backup file on external storage offers a
 * restore guarded by the old Arc password, and without a backup SignupActivity opens. A "logout"
 * flag in the "renderTheme" preferences, set by HelpSignUp's back handling, makes this activity
 * clear the flag and finish in both onCreate and onResume.
 */
package com.soldenor.passwordarc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.algorithms.TestKey;
import com.soldenor.passwordarc.forgetpassword.ForgetPattern;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;

public class MainActivity extends Activity {
	Intent intent;
	AlertDialog.Builder alertDialog ;
	SqliteHelper helper;
	private String extStorage;
	String cipher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		alertDialog = new AlertDialog.Builder(MainActivity.this);
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		boolean alert=sharedPrefs.getBoolean("logout", false);
		if(alert){
			SharedPreferences.Editor editor=sharedPrefs.edit();
			editor.putBoolean("logout", false);
			editor.commit();
			finish();

		}
		helper=new SqliteHelper(MainActivity.this);
		Handler h=new Handler();
		final ScrollView sv=(ScrollView) findViewById(R.id.screen_main);

		// The stored value is compared with theme menu ids. If it matches none of the ten cases,
		// including when the default 1 is returned and matches none, the background from the
		// layout stays.
		switch (sharedPrefs.getInt("theme", 1)) {
		case R.id.theme1:sv.setBackgroundResource(R.drawable.wallpaper1o);
		break;
		case R.id.theme2:sv.setBackgroundResource(R.drawable.wallpaper2o);
		break;
		case R.id.theme3:sv.setBackgroundResource(R.drawable.wallpaper3o);
		break;
		case R.id.theme4:sv.setBackgroundResource(R.drawable.wallpaper4o);
		break;
		case R.id.theme5:sv.setBackgroundResource(R.drawable.wallpaper5o);
		break;
		case R.id.theme6:sv.setBackgroundResource(R.drawable.wallpaper6o);
		break;
		case R.id.theme7:sv.setBackgroundResource(R.drawable.wallpaper7o);
		break;
		case R.id.theme8:sv.setBackgroundResource(R.drawable.wallpaper8o);
		break;
		case R.id.theme9:sv.setBackgroundResource(R.drawable.wallpaper9o);
		break;
		case R.id.theme10:sv.setBackgroundResource(R.drawable.wallpaper10o);
		break;
		}
		// Stores the current time in milliseconds under "session"; onPause refreshes the same key.
		Date d=new Date();
		SharedPreferences.Editor editor=sharedPrefs.edit();
		editor.putLong("session", d.getTime());
		editor.commit();
		// The check is skipped when the "dash" extra is true, as it is on HelpSignUp's back press.
		// The 500 ms delay runs it on the main thread after onCreate has returned.
		if(!getIntent().getBooleanExtra("dash", false))
			h.postDelayed(new Runnable() {


				@Override
				public void run() {
					SQLiteDatabase db = helper.getReadableDatabase();
					Cursor c = db.rawQuery("SELECT * FROM ApplicationData",null);
					// Any row in ApplicationData counts as an existing account, so the login
					// dialog is shown.
					if(c.moveToFirst())
					{
						LoginDialogActivity lc=new LoginDialogActivity(MainActivity.this);
						lc.setCanceledOnTouchOutside(false);
						lc.show();

					}else{


						try {
							// The backup is looked for at ".PasswordArc/ArcBackup.arc" under the
							// external storage root. The folder path is kept in extStorage so the
							// Ok handler can build the same File later.
							File folder = new File(Environment.getExternalStorageDirectory().toString()+"/.PasswordArc");
							extStorage=folder.toString();
							File backupFile = new File(extStorage, "ArcBackup.arc");
							if(! backupFile.exists())
							{
								intent=new Intent(MainActivity.this,SignupActivity.class);
								startActivity(intent);
							}else
							{
								alertDialog = new AlertDialog.Builder(MainActivity.this);
								alertDialog.setTitle("Back-up available");
								alertDialog.setCancelable(false);
								alertDialog.setPositiveButton("Restore", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {
										AlertDialog.Builder passDialog=new AlertDialog.Builder(MainActivity.this);
										passDialog.setTitle("Enter previous Arc password ");
										final EditText input=new EditText(MainActivity.this);
										input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
										input.setTransformationMethod(PasswordTransformationMethod.getInstance());
										passDialog.setView(input);
										passDialog.setCancelable(false);
										passDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface arg0, int arg1) {
												InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(input.getWindowToken(), 
														InputMethodManager.HIDE_NOT_ALWAYS);
												// Checked again because the file can disappear
												// between opening the dialog and pressing Ok.
												File backupFile = new File(extStorage, "ArcBackup.arc");
												if(! backupFile.exists())
													Toast.makeText(MainActivity.this, "File Does Not Exist", Toast.LENGTH_SHORT).show();
												else{
													StringBuilder line = new StringBuilder();
													BufferedReader br;
													FileReader fr = null;
													try {
														fr = new FileReader(backupFile);
													} catch (FileNotFoundException e) {
														e.printStackTrace();
														Toast.makeText(MainActivity.this, "File has been corrupted.\n Please sign-in as new user..", Toast.LENGTH_LONG).show();
														return;
													}
													br = new BufferedReader(fr);
													try {
														// readLine strips line endings, so the lines of a
														// multi-line file are joined with no separator
														// before decoding.
														while (true) {
															String l = br.readLine();
															if (l == null)
																break;
															line.append(l);
														}
														br.close();
													} catch (IOException e) {
														e.printStackTrace();
													}
													// After decoding, the fields are separated by the
													// backspace character. Field 19 holds two parts
													// joined by the BEL character, as
													// LoginDialogActivity splits the stored password.
													// parts[1] is MD5-hashed to give the CipherUtils
													// key, and TestKey then decrypts the result to
													// produce the old Arc password.
													String[] data=shiftUp(line.toString()).split("\b");
													// data[2]-username, data[3]-password
													cipher=data[19];
													final String[]parts=cipher.split("\007");
													byte[] key=MsgDigest.caculateMd5(parts[1]);
													String cipherText=CipherUtils.decrypt(parts[0],key);
													TestKey.decrypt(cipherText, parts[1].trim());
													String arcPassword=TestKey.getPlainData();
													// The typed text must match exactly, while the
													// decrypted password is trimmed. On a match,
													// AuthenPattern receives the backed-up username and
													// password with restore set to false.
													if(input.getText().toString().equals(arcPassword.trim()))
													{
														Intent i = new Intent(MainActivity.this,AuthenPattern.class);
														i.putExtra("restore", false);
														i.putExtra("username", data[2]);
														i.putExtra("password", data[3]);
														startActivity(i);

													}else{
														Toast.makeText(MainActivity.this, "Incorrect password", Toast.LENGTH_LONG).show();
													}
												}
											}
										});
										passDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface arg0, int arg1) {
												MainActivity.this.finish();

											}
										});
										passDialog.show();
									}
								});
								alertDialog.setNegativeButton("Sign-up as new user", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface arg0, int arg1) {
										intent=new Intent(MainActivity.this,SignupActivity.class);
										startActivity(intent);

									}
								});
								alertDialog.show();

							}
						}catch(Exception e){
							// Catches exceptions raised while building the dialogs or looking up
							// the file. The Ok handler runs later, outside this try, so its
							// exceptions do not reach here.
							Toast.makeText(MainActivity.this,"File has been corrupted.\n Please sign-in as new user..",
									Toast.LENGTH_LONG).show();
						}
					}
					// The cursor is closed after either branch.
					c.close();
				}
			}, 500);
	}
	/**
	 * Adds 5 to each char, so 'a' (97) becomes 102 ('f'). The byte cast wraps results above 127 to
	 * negative values before the String is built with the default charset.
	 */
	public String shiftUp(String s){
		// Each char holds one byte that BackupSetting shifted down by 5.
		byte[] d=new byte[s.length()];
		for(int i=0;i<d.length;i++)
		{
			d[i]=(byte) (s.charAt(i)+5);
		}
		return new String(d);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Acts only on the forgot-password item and opens ForgetPattern.
	 */
	public void forgetPassword(MenuItem item){
		if(item.getItemId()==R.id.action_forgot_password){
			Intent intent=new Intent(this,ForgetPattern.class);
			startActivity(intent);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Makes the shared builder cancelable before finishing; a dialog already shown from it
		// keeps the setting it was created with.
		alertDialog.setCancelable(true);
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The session time is refreshed on every pause, so it records when this screen last lost
		// focus.
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		Date d=new Date();
		SharedPreferences.Editor editor=sharedPrefs.edit();
		editor.putLong("session", d.getTime());
		editor.commit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent=getIntent();
		SharedPreferences sharedPrefs = getSharedPreferences("renderTheme", MODE_PRIVATE);
		// Repeats the logout check from onCreate for the case where this instance is resumed
		// instead of created.
		boolean alert=sharedPrefs.getBoolean("logout", false);
		if(alert){
			SharedPreferences.Editor editor=sharedPrefs.edit();
			editor.putBoolean("logout", false);
			editor.commit();
			finish();

		}
	}
}
