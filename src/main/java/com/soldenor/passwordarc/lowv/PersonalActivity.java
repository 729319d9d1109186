package com.soldenor.passwordarc.lowv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldenor.passwordarc.AccountPersonalListActivity;
import com.soldenor.passwordarc.DialogAdapter;
import com.soldenor.passwordarc.MainActivity;
import com.soldenor.passwordarc.R;
import com.soldenor.passwordarc.ShowDetailActivity;
import com.soldenor.passwordarc.SqliteHelper;
import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.algorithms.TestKey;
import com.soldenor.passwordarc.editdata.EditAccountData;

import java.util.Date;

public class PersonalActivity extends Activity {

	public static final String ARG_SECTION_NUMBER = "section_number";
	public static int NEW_ACCOUNT_SOC = 1;
	public static int NEW_ACCOUNT_PER = 2;
	public static int NEW_ACCOUNT_OTH = 3;
	PopupWindow popupWindow;
	protected static final int SHOW_ACCOUNT = 4;
	private static final int EDIT_ACCOUNT = 5;
	SqliteHelper helper;
	int index = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new SqliteHelper(this);
		setContentView(R.layout.activity_personal_fragment);
		int filled=0;  	   	
		int id[];
		int icon;
		String title;
		Button button;

		Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM ApplicationData", null);
		if (c.moveToFirst()) {
			if (c.moveToNext()){
				id = helper.getId();
				for(int i=1;i<id.length;i++){
					if(id[i]>=R.id.p1 && id[i]<=R.id.p12){
						filled++;
						button =  getButton(id[i]);
						button.setVisibility(View.VISIBLE);
						title = helper.getTitle(id[i]);							
						icon = helper.getImageID(id[i]);
						setImage(button,icon);
						if(title.length()>10){
							title = title.substring(0,8);
							title = title + "..";
						}		
						button.setText(title);	
					}
				}
			}			
		}	
		c.close();
		if(filled==12) {
			Button b13 = (Button) findViewById(R.id.p13);
			b13.setVisibility(View.GONE);	
		}
		Button b1 = (Button) findViewById(R.id.p1);
		b1.setOnLongClickListener(new LongPressEvent());
		Button b2 = (Button) findViewById(R.id.p2);
		b2.setOnLongClickListener(new LongPressEvent());
		Button b3 = (Button) findViewById(R.id.p3);
		b3.setOnLongClickListener(new LongPressEvent());
		Button b4 = (Button) findViewById(R.id.p4);
		b4.setOnLongClickListener(new LongPressEvent());
		Button b5 = (Button) findViewById(R.id.p5);
		b5.setOnLongClickListener(new LongPressEvent());
		Button b6 = (Button) findViewById(R.id.p6);
		b6.setOnLongClickListener(new LongPressEvent());
		Button b7 = (Button) findViewById(R.id.p7);
		b7.setOnLongClickListener(new LongPressEvent());
		Button b8 = (Button) findViewById(R.id.p8);
		b8.setOnLongClickListener(new LongPressEvent());
		Button b9 = (Button) findViewById(R.id.p9);
		b9.setOnLongClickListener(new LongPressEvent());
		Button b10 = (Button) findViewById(R.id.p10);
		b10.setOnLongClickListener(new LongPressEvent());
		Button b11 = (Button) findViewById(R.id.p11);
		b11.setOnLongClickListener(new LongPressEvent());
		Button b12 = (Button) findViewById(R.id.p12);
		b12.setOnLongClickListener(new LongPressEvent());		
	}

	private void setImage(Button b, int icon){
		b.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
	}

	private Button getButton(int id){
		Button button = null;
		switch(id){
		case  R.id.p1:
			button = (Button)findViewById(R.id.p1);
			break;
		case  R.id.p2:
			button = (Button)findViewById(R.id.p2);
			break;
		case  R.id.p3:
			button = (Button)findViewById(R.id.p3);
			break;
		case  R.id.p4:
			button = (Button)findViewById(R.id.p4);
			break;
		case  R.id.p5:
			button = (Button)findViewById(R.id.p5);
			break;
		case  R.id.p6:
			button = (Button)findViewById(R.id.p6);
			break;
		case  R.id.p7:
			button = (Button)findViewById(R.id.p7);
			break;
		case  R.id.p8:
			button = (Button)findViewById(R.id.p8);
			break;
		case  R.id.p9:
			button = (Button)findViewById(R.id.p9);
			break;
		case  R.id.p10:
			button = (Button)findViewById(R.id.p10);
			break;
		case  R.id.p11:
			button = (Button)findViewById(R.id.p11);
			break;
		case  R.id.p12:
			button = (Button)findViewById(R.id.p12);
			break;


		}
		return button;
	}

	// Fills the first free personal slot shown on page: this screen, or the dashboard's page.
	public static void onPerAdd(Activity page, SqliteHelper helper, String title, String username, String password,String icon) {
		int slot = 0;
		Button selectedButton = null;
		int hiddenCount = 0;
		Button b0 = (Button)page.findViewById(R.id.p1);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p2);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p3);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p4);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p5);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p6);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p7);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p8);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p9);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p10);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p11);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		b0 = (Button)page.findViewById(R.id.p12);        
		if(b0.getVisibility()==View.GONE)
			hiddenCount++;
		if(hiddenCount==1){
			Button b13 = (Button) page.findViewById(R.id.p13);
			b13.setVisibility(View.GONE); 			
		}
		b0 = (Button)page.findViewById(R.id.p1);        
		if(b0.getVisibility()==View.GONE)
			slot = 1;
		else {
			b0 = (Button)page.findViewById(R.id.p2);        
			if(b0.getVisibility()==View.GONE)
				slot = 2;
			else{
				b0 = (Button)page.findViewById(R.id.p3);        
				if(b0.getVisibility()==View.GONE)
					slot = 3;
				else {
					b0 = (Button)page.findViewById(R.id.p4);        
					if(b0.getVisibility()==View.GONE)
						slot = 4;
					else {
						b0 = (Button)page.findViewById(R.id.p5);        
						if(b0.getVisibility()==View.GONE)
							slot = 5;
						else {
							b0 = (Button)page.findViewById(R.id.p6);        
							if(b0.getVisibility()==View.GONE)
								slot = 6;
							else {
								b0 = (Button)page.findViewById(R.id.p7);        
								if(b0.getVisibility()==View.GONE)
									slot = 7;
								else {
									b0 = (Button)page.findViewById(R.id.p8);        
									if(b0.getVisibility()==View.GONE)
										slot = 8;		
									else {
										b0 = (Button)page.findViewById(R.id.p9);        
										if(b0.getVisibility()==View.GONE)
											slot = 9;
										else{
											b0 = (Button)page.findViewById(R.id.p10);        
											if(b0.getVisibility()==View.GONE)
												slot = 10;	
											else {
												b0 = (Button)page.findViewById(R.id.p11);        
												if(b0.getVisibility()==View.GONE)
													slot = 11;
												else
													slot = 12;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		int image = 0;
		switch(slot){
		case 1:
			selectedButton = (Button)page.findViewById(R.id.p1);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 2:
			selectedButton = (Button)page.findViewById(R.id.p2);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 3:
			selectedButton = (Button)page.findViewById(R.id.p3);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 4:
			selectedButton = (Button)page.findViewById(R.id.p4);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 5:
			selectedButton = (Button)page.findViewById(R.id.p5);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 6:
			selectedButton = (Button)page.findViewById(R.id.p6);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 7:
			selectedButton = (Button)page.findViewById(R.id.p7);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 8:
			selectedButton = (Button)page.findViewById(R.id.p8);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 9:
			selectedButton = (Button)page.findViewById(R.id.p9);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 10:
			selectedButton = (Button)page.findViewById(R.id.p10);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 11:
			selectedButton = (Button)page.findViewById(R.id.p11);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			break;
		case 12:
			selectedButton = (Button)page.findViewById(R.id.p12);  
			selectedButton.setVisibility(View.VISIBLE);
			image = setPersonalImage(selectedButton, title, icon);
			Button b13 = (Button) page.findViewById(R.id.p13);
			b13.setVisibility(View.GONE);
			break;
		}

		helper.onAccountInserting(selectedButton.getId(), title, username, password, image);
	}

	public void onAdd(View v) {      
		if(v.getId() == R.id.s13){
			Intent intent = new Intent(this,AccountPersonalListActivity.class);
			startActivityForResult(intent, NEW_ACCOUNT_SOC);
		}
		else if ( v.getId() == R.id.p13 ){
			Intent intent = new Intent(this,AccountPersonalListActivity.class);
			startActivityForResult(intent, NEW_ACCOUNT_PER);
		}
		else if ( v.getId() == R.id.o13){
			Intent intent = new Intent(this,AccountPersonalListActivity.class);
			startActivityForResult(intent, NEW_ACCOUNT_OTH);
		}

	}

	private static int setPersonalImage(Button b, String title, String icon){
		if(title.length()>10){
			title = title.substring(0,8);
			title = title + "..";
		}		
		b.setText(title);
		int image = 0;
		if(icon.equals("HDFC")) {
			image = R.drawable.hdfc;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hdfc, 0, 0);
		}else if(icon.equals("ICICI")){
			image = R.drawable.icici;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icici, 0, 0);	
		}else if(icon.equals("NationalBank")){
			image = R.drawable.nationalbank;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nationalbank, 0, 0);					
		}else if(icon.equals("AxisBank")){
			image = R.drawable.axisbank;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.axisbank, 0, 0);					
		}else if(icon.equals("CitiBank")){
			image = R.drawable.citibank;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.citibank, 0, 0);					
		}else if(icon.equals("BankOfBaroda")){
			image = R.drawable.bankofbaroda;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bankofbaroda, 0, 0);					
		}else if(icon.equals("SouthIndian")){
			image = R.drawable.southindian;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.southindian, 0, 0);					
		}else if(icon.equals("IndianBank")){
			image = R.drawable.indianbank;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.indianbank, 0, 0);					
		}else if(icon.equals("SBI")) {
			image = R.drawable.sbi;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sbi, 0, 0);	                                                
		}else if(icon.equals("BankOfIndia")){
			image = R.drawable.bankofindia;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bankofindia, 0, 0);
		}else if(icon.equals("UnionBank")){
			image = R.drawable.union;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.union, 0, 0);			
		}else if(icon.equals("StandardChartered")){
			image = R.drawable.standard;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.standard, 0, 0);					
		}else if(icon.equals("BankOfAmerica")){
			image = R.drawable.bankofamerica;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bankofamerica, 0, 0);					
		}else if(icon.equals("HSBC")){
			image = R.drawable.hsbc;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hsbc, 0, 0);					
		}else if(icon.equals("BankOfMaharashtra")){
			image = R.drawable.bankofmah;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bankofmah, 0, 0);					
		}else if(icon.equals("PunjabNational")){
			image = R.drawable.punjab;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.punjab, 0, 0);					
		}else if(icon.equals("CanaraBank")) {
			image = R.drawable.canara;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.canara, 0, 0);	                                                
		}else if(icon.equals("SaraswatBank")){
			image = R.drawable.saraswat;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.saraswat, 0, 0);	
		}else if(icon.equals("LIC")){
			image = R.drawable.lic;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.lic, 0, 0);
		}else if(icon.equals("IndusIndBank")){
			image = R.drawable.indusindbank;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.indusindbank, 0, 0);
		}else if(icon.equals("IDBI")){
			image = R.drawable.idbi;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.idbi, 0, 0);
		}else if(icon.equals("IndianOverseas")){
			image = R.drawable.indianoverseas;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.indianoverseas, 0, 0);
		}else if(icon.equals("ING")){
			image = R.drawable.ing;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ing, 0, 0);
		}else if(icon.equals("Kotak")){
			image = R.drawable.kotak;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kotak, 0, 0);
		}else if(icon.equals("GreaterBank")){
			image = R.drawable.greaterbank;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.greaterbank, 0, 0);
		}else if(icon.equals("Syndicate")){
			image = R.drawable.syndicate;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.syndicate, 0, 0);
		}else if(icon.equals("Dena")){
			image = R.drawable.dena;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dena, 0, 0);
		}else if(icon.equals("YesBank")){
			image = R.drawable.yesbank;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.yesbank, 0, 0);
		}else if(icon.equals("Bank")){
			image = R.drawable.bank;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bank, 0, 0);
		}else if(icon.equals("MasterCard")){
			image = R.drawable.mastercard;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mastercard, 0, 0);
		}else if(icon.equals("Visa")){
			image = R.drawable.visa;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.visa, 0, 0);
		}else if(icon.equals("Discover")){
			image = R.drawable.discover;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.discover, 0, 0);
		}else if(icon.equals("Maestro")){
			image = R.drawable.maestro;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.maestro, 0, 0);
		}else if(icon.equals("Android")){
			image = R.drawable.android;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.android, 0, 0);
		}else if(icon.equals("Linux")){
			image = R.drawable.linux;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.linux, 0, 0);
		}else if(icon.equals("Apple")){
			image = R.drawable.apple;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.apple, 0, 0);
		}else if(icon.equals("Windows")){
			image = R.drawable.windows;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.windows, 0, 0);
		}else if(icon.equals("Wifi")){
			image = R.drawable.wifi;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wifi, 0, 0);
		}else if(icon.equals("Computer")){
			image = R.drawable.computer;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.computer, 0, 0);
		}else if(icon.equals("Mobile")){
			image = R.drawable.mobile;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mobile, 0, 0);
		}else if(icon.equals("Tablet")){
			image = R.drawable.tablet;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tablet, 0, 0);
		}else if(icon.equals("Locker")){
			image = R.drawable.locker;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.locker, 0, 0);
		}else if(icon.equals("Office")){
			image = R.drawable.office;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.office, 0, 0);
		}else if(icon.equals("Other")){
			image = R.drawable.pother;
			b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pother, 0, 0);
		}
		return image;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SHOW_ACCOUNT && resultCode == Activity.RESULT_OK) {

		}
		else if ( requestCode == EDIT_ACCOUNT && resultCode == Activity.RESULT_OK ){

		}
		else if (requestCode == NEW_ACCOUNT_PER && resultCode == Activity.RESULT_OK) {
			String icon = data.getStringExtra("icon");
			String title = data.getStringExtra("title");
			String username = data.getStringExtra("name");				
			String password = data.getStringExtra("password");
			onPerAdd(this, helper, title,username,password,icon);				
		}
	}
	public void onClickAccount(View v) {
		Intent i = new Intent(this, ShowDetailActivity.class);
		i.putExtra("id", v.getId());
		startActivityForResult(i, SHOW_ACCOUNT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("dash", true);
		SharedPreferences sharedPrefs = getSharedPreferences(
				"renderTheme", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("logout", true);
		editor.commit();
		startActivity(i);

	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences sharedPrefs = getSharedPreferences(
				"renderTheme", MODE_PRIVATE);
		Date d = new Date();
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong("session", d.getTime());
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedDefPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences sharedPrefs = getSharedPreferences(
				"renderTheme", MODE_PRIVATE);
		Date d = new Date();
		long t = sharedPrefs.getLong("session", d.getTime());
		if (d.getTime() - t > Long.parseLong(sharedDefPrefs.getString(
				"logoutTime", "30000"))) {
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	@SuppressLint("NewApi") class LongPressEvent implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(final View view) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(PersonalActivity.this);
			alertDialog.setTitle("Select your choice");

			final DialogAdapter adapt = new DialogAdapter(PersonalActivity.this, new String[]{"Edit","Delete"});
			alertDialog.setAdapter(adapt, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, final int choice) {
					AlertDialog.Builder passDialog = new AlertDialog.Builder(PersonalActivity.this);
					passDialog.setTitle("Enter Arc password ");
					final EditText input = new EditText(PersonalActivity.this);
					input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); 
					input.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passDialog.setView(input); 
					passDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						String arcPassword;

						@Override
						public void onClick(DialogInterface dialog,int which) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(input.getWindowToken(), 
									InputMethodManager.HIDE_NOT_ALWAYS);
							// stored value is "<cipher text>\u0007<key>"
							String[] parts = helper.getPassword(10646).split("\\a");
							byte[] key = MsgDigest.caculateMd5(parts[1]);	
							String cipherText = CipherUtils.decrypt(parts[0], key);
							TestKey.decrypt(cipherText, parts[1].trim());
							arcPassword = TestKey.getPlainData();
							if(input.getText().toString().equals(arcPassword.trim())){
								if(choice==0){
									Intent intent = new Intent(PersonalActivity.this, EditAccountData.class);
									intent.putExtra("id", view.getId());
									startActivityForResult(intent, EDIT_ACCOUNT);							
								}
								else{									
									Button b = (Button)findViewById(view.getId());																		
									helper.onAccountDeleting(view.getId()+"");
									b.setVisibility(View.GONE);

									Button b13 = (Button)findViewById(R.id.p13);
									b13.setVisibility(View.VISIBLE);

								}
							}
							else
								Toast.makeText(PersonalActivity.this, "Incorrect password", Toast.LENGTH_LONG).show();								
						}
					}); 

					passDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int wich){

						}

					});
					passDialog.show();
				}});
			alertDialog.show();
			return true;
		}	

	}

}
