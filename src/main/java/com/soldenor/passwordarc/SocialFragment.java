package com.soldenor.passwordarc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soldenor.passwordarc.algorithms.CipherUtils;
import com.soldenor.passwordarc.algorithms.MsgDigest;
import com.soldenor.passwordarc.algorithms.TestKey;
import com.soldenor.passwordarc.editdata.EditAccountData;

public class SocialFragment extends Fragment {
    
    public static final String ARG_SECTION_NUMBER = "section_number";
    Button selectedButton=null;
    int count=1;
    SqliteHelper helper;
    View rootView;
    PopupWindow popupWindow;
int slotIndex=0;
private static final int EDIT_ACCOUNT=5;
            //If data exists setTextualdata in buttons
	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {    
	        super.onCreate(savedInstanceState);
	        rootView = inflater.inflate( R.layout.activity_social_fragment,
	                container, false);
	        
	      
	      
	        	helper=new SqliteHelper(getActivity());
	   		 SQLiteDatabase db = helper.getReadableDatabase();
	            Cursor cursor = db.rawQuery("SELECT * FROM ApplicationData",null);  
	            int filled=0;
	            if(cursor.moveToFirst() && cursor.moveToNext()) {
	        		int[] id_array=helper.getId();
	        		for(int ix=1;ix<id_array.length;ix++)
	        		{
	        			if((id_array[ix]>= R.id.s1)&&(id_array[ix]<= R.id.s12))
	        			{
	        				filled+=1;
	        			Button b=getButton(id_array[ix]);
	        			b.setVisibility(View.VISIBLE);
	        			String title=helper.getTitle(id_array[ix]);
	        			int id=helper.getImageID(id_array[ix]);
	        			setImage(b, id);
	        			if(title.length()>10)
	    				{
	    				title=title.substring(0,8);
	    				title=title+"..";
	    				b.setText(title);
	    				}
	        			else
	    				b.setText(title);
	        	}
	        		}
	            }
	            cursor.close();
	      //when all twelve slots are used, hide the s13 button
	            if(filled==12)
	            {
	            	Button b2=(Button) rootView.findViewById(R.id.s13);
	            	b2.setVisibility(View.GONE);
	            }
	            Button b=(Button) rootView.findViewById(R.id.s1);
	            b.setOnLongClickListener(new LongPressEvent());
	            
	            Button b1=(Button) rootView.findViewById(R.id.s2);
	            b1.setOnLongClickListener(new LongPressEvent());
	            
	            Button b2=(Button) rootView.findViewById(R.id.s3);
	            b2.setOnLongClickListener(new LongPressEvent());
		           
	            Button b3=(Button) rootView.findViewById(R.id.s4);
	            b3.setOnLongClickListener(new LongPressEvent());
	            
	            Button b4=(Button) rootView.findViewById(R.id.s5);
	            b4.setOnLongClickListener(new LongPressEvent());
	            
	            Button b5=(Button) rootView.findViewById(R.id.s6);
	            b5.setOnLongClickListener(new LongPressEvent());
	           
	            Button b6=(Button) rootView.findViewById(R.id.s7);
	            b6.setOnLongClickListener(new LongPressEvent());
	            
	            Button b7=(Button) rootView.findViewById(R.id.s8);
	            b7.setOnLongClickListener(new LongPressEvent());
	            
	            Button b8=(Button) rootView.findViewById(R.id.s9);
	            b8.setOnLongClickListener(new LongPressEvent());
	           
	            Button b9=(Button) rootView.findViewById(R.id.s10);
	            b9.setOnLongClickListener(new LongPressEvent());
	            
	            Button b10=(Button) rootView.findViewById(R.id.s11);
	            b10.setOnLongClickListener(new LongPressEvent());
	            
	            Button b11=(Button) rootView.findViewById(R.id.s12);
	            b11.setOnLongClickListener(new LongPressEvent());
	        return rootView;
	    }


	private void setImage(Button b,int id) {
		b.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
	}

	   
	  private Button getButton(int i) {
		Button b=null;
		switch(i)
		{
		case R.id.s1:
				    b=(Button) rootView.findViewById(R.id.s1); break;
		case R.id.s2:
		    	   b=(Button) rootView.findViewById(R.id.s2);break;
		case R.id.s3:
		    	   b=(Button) rootView.findViewById(R.id.s3);break;
		case R.id.s4:
		    	   b=(Button) rootView.findViewById(R.id.s4);break;
		case R.id.s5:
		    	   b=(Button) rootView.findViewById(R.id.s5);break;
		case R.id.s6:
		    	   b=(Button) rootView.findViewById(R.id.s6);break;
		case R.id.s7:
		    	   b=(Button) rootView.findViewById(R.id.s7);break;
		case R.id.s8:
		    	   b=(Button) rootView.findViewById(R.id.s8);break;
		case R.id.s9:
		    	   b=(Button) rootView.findViewById(R.id.s9);break;
		case R.id.s10:
		    	   b=(Button) rootView.findViewById(R.id.s10);break;
		case R.id.s11:
		    	   b=(Button) rootView.findViewById(R.id.s11);break;
		case R.id.s12:
		    	   b=(Button) rootView.findViewById(R.id.s12);break;
		}
		return b;
	}//method ends


	@Override
	public void onResume()
	{
		super.onResume();
		SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM ApplicationData",null);  
        if(cursor.moveToFirst() && cursor.moveToNext()) {
    		int[] id_array=helper.getId();
    		for(int ix=1;ix<id_array.length;ix++)
    		{
    			if((id_array[ix]>= R.id.s1)&&(id_array[ix]<= R.id.s12))
    			{
    			Button b=getButton(id_array[ix]);
    			String title=helper.getTitle(id_array[ix]);
    			if(title.length()>10)
				{
				title=title.substring(0,8);
				title=title+"..";
				
				}
    			b.setText(title);
    	}
    		}
        }
        cursor.close();
		
	}
    class LongPressEvent implements View.OnLongClickListener
    {
    	public boolean onLongClick(final View view) {
    		
    		AlertDialog.Builder a_builder = new AlertDialog.Builder(getActivity());
            final AlertDialog alert = a_builder.create();
           
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            
         
            a_builder.setTitle("Select your choice");
            final String arr[]={"Edit","Delete"};
            ListAdapter adapter=new DialogAdapter(getActivity(),arr);
           
            a_builder.setAdapter(adapter,
                    new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog,final int which) {
                               
                              
                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                    			alert.setTitle("Enter Arc password ");
                    			final EditText input = new EditText(getActivity());
                    			input.setTextSize(15);
                    		    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    		    
                    			  input.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
                    			  
                    			  alert.setView(input);
                    			  
                    		      alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    		      public void onClick(DialogInterface dialog, int whichButton) {
                    		        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                	imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                	         	// the Arc password is stored under a fixed record id
                               	         	String dbpwd=helper.getPassword(10646);
                                	     	String [] parts=dbpwd.split("\\u0007");
                                	     	byte [] key=MsgDigest.caculateMd5(parts[1]);
                                	     	String cipherText=CipherUtils.decrypt(parts[0], key);
                                	     	TestKey.decrypt(cipherText,parts[1].trim());
                                	     	String arcPassword=TestKey.getPlainData();
                                	     	String password=input.getText().toString();
                                	     	if(password.equals(arcPassword.trim()))
                                	     	{
                                	     		if(which==0)
                                	     		{
                                	     			
                                	     			Intent i1=new Intent(getActivity(),EditAccountData.class);
                                	     			i1.putExtra("id", view.getId());
                                	     			i1.putExtra("no", 1);
                                	     			startActivityForResult(i1, EDIT_ACCOUNT);
                                	     			
                                	     		}
                                	     		else
                                	     		{
                                	     			final Button b1=(Button) getActivity().findViewById(view.getId());
                                	     			helper.onAccountDeleting(""+view.getId());
                                	     			b1.setVisibility(View.GONE);
                                	     			Button b=(Button) getActivity().findViewById(R.id.s13);
                        			           	b.setVisibility(View.VISIBLE);
                                	     		}
                                	     	}
                                	     	else
                                	     		Toast.makeText(getActivity(), "Incorrect password", Toast.LENGTH_LONG).show();
                                	     	
                    		               
                    		        
                    		      }});

                    		      alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    		        public void onClick(DialogInterface dialog, int whichButton) {
                    		          // Canceled.
                    		        }});

                    		     alert.show();                      
       
                                
       
                   
                            }
                    });
    		
    		
            a_builder.show();                   
    		return true;
    	}
    }

}//class ends
