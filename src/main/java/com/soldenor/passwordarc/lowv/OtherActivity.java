package com.soldenor.passwordarc.lowv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.soldenor.passwordarc.AccountOtherListActivity;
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

public class OtherActivity extends Activity {
	PopupWindow popupWindow;

	public static int NEW_ACCOUNT_SOC = 1;
	public static int NEW_ACCOUNT_PER = 2;
	public static int NEW_ACCOUNT_OTH = 3;
	public static int EDIT_ACCOUNT = 5;
	int index = 0;
	SqliteHelper helper;

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";

	 @Override
	   public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.activity_other_fragment);
	   helper=new SqliteHelper(this);
		 SQLiteDatabase db=helper.getReadableDatabase();
			Cursor c=db.rawQuery("SELECT * FROM ApplicationData",null);
			int filled=0;
			boolean b=c.moveToFirst()&&c.moveToNext();
			c.close();
			if(b){
				int[] id=helper.getId();
				for(int index=1;index<id.length;index++){

					if(id[index]>=R.id.o1&&id[index]<=R.id.o12){

						filled++;
						Button button=getButton(id[index]);//select the btn

						button.setVisibility(View.VISIBLE);
						String title=helper.getTitle(id[index]);
						int imageID=helper.getImageID(id[index]);
						setImage(button,imageID);
						if(title.length()>10){
							String rtitle=title.substring(0, 8);//shorten title
							title=rtitle+"..";
						}
						button.setText(title);

					}

				}
				if(filled==12){
					Button plusBtn=(Button)findViewById(R.id.o13);
					plusBtn.setVisibility(View.GONE);
				}

			}

			Button button=(Button)findViewById(R.id.o1);
			button.setOnLongClickListener(new LongPressEvent());

			Button button2=(Button)findViewById(R.id.o2);
			button2.setOnLongClickListener(new LongPressEvent());

			Button button3=(Button)findViewById(R.id.o3);
			button3.setOnLongClickListener(new LongPressEvent());

			Button button4=(Button)findViewById(R.id.o4);
			button4.setOnLongClickListener(new LongPressEvent());
			Button button5=(Button)findViewById(R.id.o5);
			button5.setOnLongClickListener(new LongPressEvent());
			Button button6=(Button)findViewById(R.id.o6);
			button6.setOnLongClickListener(new LongPressEvent());
			Button button7=(Button)findViewById(R.id.o7);
			button7.setOnLongClickListener(new LongPressEvent());
			Button button8=(Button)findViewById(R.id.o8);
			button8.setOnLongClickListener(new LongPressEvent());
			Button button9=(Button)findViewById(R.id.o9);
			button9.setOnLongClickListener(new LongPressEvent());
			Button button10=(Button)findViewById(R.id.o10);
			button10.setOnLongClickListener(new LongPressEvent());
			Button button11=(Button)findViewById(R.id.o11);
			button11.setOnLongClickListener(new LongPressEvent());
			Button button12=(Button)findViewById(R.id.o12);
			button12.setOnLongClickListener(new LongPressEvent());

	   }
		 private void setImage(Button button, int imageID) {
			 button.setCompoundDrawablesWithIntrinsicBounds(0, imageID, 0, 0);
		}
		private Button getButton(int i) {
				Button btn=null;
				switch(i){
				case R.id.o1 : {
					btn=(Button)findViewById(R.id.o1);
					break;
				}
				case R.id.o2:{btn=(Button)findViewById(R.id.o2); break;}
				case R.id.o3:{btn=(Button)findViewById(R.id.o3); break;}
				case R.id.o4:{btn=(Button)findViewById(R.id.o4); break;}
				case R.id.o5:{btn=(Button)findViewById(R.id.o5); break;}
				case R.id.o6:{btn=(Button)findViewById(R.id.o6); break;}
				case R.id.o7:{btn=(Button)findViewById(R.id.o7); break;}
				case R.id.o8:{btn=(Button)findViewById(R.id.o8); break;}
				case R.id.o9:{btn=(Button)findViewById(R.id.o9); break;}
				case R.id.o10:{btn=(Button)findViewById(R.id.o10); break;}
				case R.id.o11:{btn=(Button)findViewById(R.id.o11); break;}
				case R.id.o12:{btn=(Button)findViewById(R.id.o12); break;}

				}
				return btn;
			}
	  	 private static int setOtherImage(Button btn, String title, String icon) {
				String title1;
				int image=0;
				if(title.length()>10){
					String rtitle=title.substring(0, 8);//shorten title
					title1=rtitle+"..";
				}
				else title1=title;

				btn.setText(title1);

				if(icon.equals("Shaadi.com")){          image=R.drawable.shaadi;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shaadi, 0, 0); }

				else if(icon.equals("Jeevansathi.com")){image=R.drawable.jevaansathi;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jevaansathi, 0, 0);}

				else if(icon.equals("IndianDating.com")) {image=R.drawable.dating;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dating, 0, 0);}

				else if(icon.equals("MatchMaker.com")){image=R.drawable.match;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.match, 0, 0);}

				else if(icon.equals("Matrimonial"))  {image=R.drawable.matrimonial;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.matrimonial, 0, 0);}

				else if(icon.equals("Naukari.com"))  {image=R.drawable.naukari;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.naukari, 0, 0);}

				else if(icon.equals("Monster.com"))  {image=R.drawable.monster;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.monster, 0, 0);}

				else if(icon.equals("Elance.com"))   {image=R.drawable.elance;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.elance, 0, 0);}

				else if(icon.equals("WordPress"))    {image=R.drawable.wordpress;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wordpress, 0, 0);}

				else if(icon.equals("Oracle"))       {image=R.drawable.oracle;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.oracle, 0, 0);}

				else if(icon.equals("Microsoft"))    {image=R.drawable.microsoft;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.microsoft, 0, 0);}

				else if(icon.equals("Pearson"))      {image=R.drawable.pearson;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pearson, 0, 0);}

				else if(icon.equals("Cisco"))        {image=R.drawable.cisco;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cisco, 0, 0);}

				else if(icon.equals("IBM"))          {image=R.drawable.ibm;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ibm, 0, 0);}

				else if(icon.equals("PayPal"))       {image=R.drawable.paypal;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.paypal, 0, 0);}

				else if(icon.equals("OLX"))          {image=R.drawable.olx;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.olx, 0, 0);}

				else if(icon.equals("FlipKart"))     {image=R.drawable.flipcart;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.flipcart, 0, 0);}

				else if(icon.equals("Quikr"))        {image=R.drawable.quikr;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quikr, 0, 0);}

				else if(icon.equals("Myntra.com"))   {image=R.drawable.myntra;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.myntra, 0, 0);}

				else if(icon.equals("Jabong.com"))   {image=R.drawable.jabong;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jabong, 0, 0);}

				else if(icon.equals("eBay"))         {image=R.drawable.ebay;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ebay, 0, 0);}

				else if(icon.equals("Amazon"))       {image=R.drawable.amazon;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.amazon, 0, 0);}

				else if(icon.equals("Pendrive"))     {image=R.drawable.pendrive;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pendrive, 0, 0);}

				else if(icon.equals("Folder"))       {image=R.drawable.folder;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.folder, 0, 0);}

				else if(icon.equals("Storage"))      {image=R.drawable.storage; btn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.storage, 0, 0);}

				else if(icon.equals("Other"))          {image=R.drawable.oother;
				btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.oother, 0, 0);}
				return image;
			}
		  	public void onAdd(View view){
		  		if(view.getId()==R.id.o13){
		  			Intent i=new Intent(this, AccountOtherListActivity.class);
		  			startActivityForResult(i, NEW_ACCOUNT_OTH);
		  		}
			}

		  	// Fills the first free other slot shown on page: this screen, or the dashboard's page.
		  	public static void onOtAdd(Activity page, SqliteHelper helper, String title, String name, String password, String icon){
				int slot;
				Button selectedButton = null;
		  		int hiddenCount=0;
		  		//find id as placeholder for the new account

		  		int image=0;

		  		if(page.findViewById(R.id.o1).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o2).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o3).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o4).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o5).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o6).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o7).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o8).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o9).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o10).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o11).getVisibility()==View.GONE)hiddenCount++;
		  		if(page.findViewById(R.id.o12).getVisibility()==View.GONE)hiddenCount++;


		  		if(hiddenCount==1){
		  			Button plusBtn=(Button)page.findViewById(R.id.o13);
				plusBtn.setVisibility(View.GONE);
					}

		  		if(page.findViewById(R.id.o1).getVisibility()==View.GONE)slot=1;
		 		else if(page.findViewById(R.id.o2).getVisibility()==View.GONE)slot=2;
		 		else if(page.findViewById(R.id.o3).getVisibility()==View.GONE)slot=3;
		 		else if(page.findViewById(R.id.o4).getVisibility()==View.GONE)slot=4;
		 		else if(page.findViewById(R.id.o5).getVisibility()==View.GONE)slot=5;
		 		else if(page.findViewById(R.id.o6).getVisibility()==View.GONE)slot=6;
		 		else if(page.findViewById(R.id.o7).getVisibility()==View.GONE)slot=7;
		 		else if(page.findViewById(R.id.o8).getVisibility()==View.GONE)slot=8;
		 		else if(page.findViewById(R.id.o9).getVisibility()==View.GONE)slot=9;
		 		else if(page.findViewById(R.id.o10).getVisibility()==View.GONE)slot=10;
		 		else if(page.findViewById(R.id.o11).getVisibility()==View.GONE)slot=11;
		 		else slot=12;

				switch(slot){
					case 1: {
						selectedButton=(Button)page.findViewById(R.id.o1);
						selectedButton.setVisibility(View.VISIBLE);
										  image=setOtherImage( selectedButton, title,  icon);
										  break;
									  }

					case 2: {
						selectedButton=(Button)page.findViewById(R.id.o2);
						selectedButton.setVisibility(View.VISIBLE);
										  image= setOtherImage( selectedButton, title,  icon);
										  break;
									  }
					case 3: {
						 selectedButton=(Button)page.findViewById(R.id.o3);
						 selectedButton.setVisibility(View.VISIBLE);
										  image=setOtherImage( selectedButton, title,  icon);
										  break;
									  }
					case 4: {
						 selectedButton=(Button)page.findViewById(R.id.o4);
						 selectedButton.setVisibility(View.VISIBLE);
									     image=setOtherImage( selectedButton, title,  icon);
									     break;
									  }
					case 5: {
						 selectedButton=(Button)page.findViewById(R.id.o5);
						 selectedButton.setVisibility(View.VISIBLE);
										  image=setOtherImage( selectedButton, title,  icon);
										  break;
									  }
					case 6: {
						 selectedButton=(Button)page.findViewById(R.id.o6);
						 selectedButton.setVisibility(View.VISIBLE);
										  image=setOtherImage( selectedButton, title,  icon);
										  break;
									  }
					case 7: {
						 selectedButton=(Button)page.findViewById(R.id.o7);
						 selectedButton.setVisibility(View.VISIBLE);
										  image=setOtherImage( selectedButton, title,  icon);
										  break;
									  }
					case 8: {
						selectedButton=(Button)page.findViewById(R.id.o8);
						selectedButton.setVisibility(View.VISIBLE);
									  image=setOtherImage( selectedButton, title,  icon);
									  break;
									  }
					case 9: {
						selectedButton=(Button)page.findViewById(R.id.o9);
						selectedButton.setVisibility(View.VISIBLE);
										  image=setOtherImage( selectedButton, title,  icon);
										  break;
									  }
					case 10: {
						     selectedButton=(Button)page.findViewById(R.id.o10);
						     selectedButton.setVisibility(View.VISIBLE);
										  image=setOtherImage( selectedButton, title,  icon);
										  break;
									  }
					case 11: {
						selectedButton=(Button)page.findViewById(R.id.o11);
						selectedButton.setVisibility(View.VISIBLE);
							     image=setOtherImage( selectedButton, title,  icon);
							     break;
									  }
					case 12: {
						selectedButton=(Button)page.findViewById(R.id.o12);
						selectedButton.setVisibility(View.VISIBLE);
								  image=setOtherImage( selectedButton, title,  icon);
					  			  page.findViewById(R.id.o13).setVisibility(View.GONE);
					  			  break;
									  }

				}
		  		//perform insert into db

		  		helper.onAccountInserting(selectedButton.getId(), title, name, password, image);
		  	}

		@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
			String icon;
			String title;
			String name;
			String password;

			if(requestCode==SHOW_ACCOUNT && resultCode==RESULT_OK){

			}
			else if (requestCode==EDIT_ACCOUNT && resultCode==RESULT_OK){

			}
			else if(requestCode==NEW_ACCOUNT_OTH && resultCode==RESULT_OK){
				icon=data.getStringExtra("icon");
				title=data.getStringExtra("title");
				name=data.getStringExtra("name");
				password=data.getStringExtra("password");
				onOtAdd(this, helper, title, name, password, icon);
			}
		}
		protected static final int SHOW_ACCOUNT = 4;
		public void onClickAccount(View view){
			Intent i=new Intent(this, ShowDetailActivity.class);
			i.putExtra("id", view.getId());
			startActivityForResult(i, SHOW_ACCOUNT);
		}



		class LongPressEvent implements View.OnLongClickListener{

	 	@Override
		public boolean onLongClick(final View view){
	 		AlertDialog.Builder alertDialog =new AlertDialog.Builder(OtherActivity.this);
	 		     alertDialog.setTitle("Select your choice");
	 		     alertDialog.setAdapter(new DialogAdapter(OtherActivity.this, new String[]{"Edit","Delete"}), new DialogInterface.OnClickListener() {
				 	@Override
					public void onClick(DialogInterface arg0, final int arg) {
						AlertDialog.Builder passDialog=new AlertDialog.Builder(OtherActivity.this);
						 passDialog.setTitle("Enter Arc password ");
						 final EditText input =new EditText(OtherActivity.this);
						 input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						 input.setTransformationMethod(PasswordTransformationMethod.getInstance());
						 passDialog.setView(input);
						 passDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() { //ok listener
								@Override
								public void onClick(DialogInterface arg0, int arg1) { //ok listener
									InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				// stored Arc password: encrypted part and key part separated by \u0007
			     String [] parts = helper.getPassword(10646).split("\u0007");
			     byte[] key = MsgDigest.caculateMd5(parts[1]);
			     String cipherText = CipherUtils.decrypt(parts[0], key);
			     TestKey.decrypt(cipherText, parts[1].trim());
				 String arcPassword = TestKey.getPlainData();
				 //get input as string
				 String input1=input.getText().toString();
				 if(input1.equals(arcPassword.trim())){
					 if(arg==0){
						 Intent i=new Intent(OtherActivity.this, EditAccountData.class);
						 i.putExtra("id", view.getId());
						 startActivityForResult(i, EDIT_ACCOUNT);
					 }
					 else{
						 Button b=(Button)findViewById(view.getId());
						 helper.onAccountDeleting(view.getId()+"");
						 b.setVisibility(View.GONE);
						 Button plusBtn=(Button)findViewById(R.id.o13);
						plusBtn.setVisibility(View.VISIBLE);
					 }
				  }
				 else{
					 Toast.makeText(OtherActivity.this, "Incorrect password", Toast.LENGTH_LONG).show();
				  }
			  }
			 });
			 passDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
				passDialog.show();
				}
			});
			alertDialog.show();
	       return true;
		}
	}

		@Override
		public void onBackPressed(){
			super.onBackPressed();
			//set the logout flag and go to start up scr
			Intent i=new Intent(this,MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("dash", true);
			SharedPreferences sharedPrefs= getSharedPreferences("renderTheme", MODE_PRIVATE);
	 		SharedPreferences.Editor editor=sharedPrefs.edit();
		editor.putBoolean("logout",true);
		editor.commit();
			startActivity(i);
		}
		@Override
		protected void onPause(){
			super.onPause();
			SharedPreferences sharedPrefs= getSharedPreferences("renderTheme", MODE_PRIVATE);
			Date d=new Date();

			SharedPreferences.Editor editor=sharedPrefs.edit();
			editor.putLong("session",d.getTime());
			editor.commit();
		}
		 @Override
		protected void onResume() {
			super.onResume();
			SharedPreferences sharedDefPrefs=PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences sharedPrefs= getSharedPreferences("renderTheme", MODE_PRIVATE);
			Date d=new Date();
			long t=sharedPrefs.getLong("session",d.getTime());
			if(d.getTime()-t>Long.parseLong(sharedDefPrefs.getString("logoutTime", "30000"))){
				Intent i=new Intent(this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		}

}
