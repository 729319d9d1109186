/*
 * Stores accounts and recovery data in two SQLite tables: ApplicationData (id, title, user name,
 * stored password text, image) and SecondData (id, question, answer, pattern). Each insert, update
 * and delete opens the writable database, makes one change and closes it again. Readers open the
 * readable database, run a query, close only the cursor and return the first matching column, or
 * "" or 0 when nothing matches. Bulk readers instead return every row, either as arrays or as one
 * string with a backspace after each field.
 */
package com.soldenor.passwordarc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {
	

	Context context;
	public SqliteHelper(Context context) {
		// The file is "Arc.db" at schema version 1. Raising the version runs onUpgrade, which
		// wipes both tables.
		super(context, "Arc.db", null, 1);
	}

	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Neither table has a primary key or unique constraint. Inserting an id twice therefore
		// leaves duplicate rows: getters by id read whichever row the cursor returns first, and
		// updates and deletes by id hit every match.
		db.execSQL("CREATE TABLE ApplicationData(id INTEGER,title TEXT,usrname TEXT,passwd TEXT,image INTEGER)");
		db.execSQL("CREATE TABLE SecondData(id INTEGER,quest TEXT,ans TEXT,pattern TEXT)");
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// There is no migration: both tables are dropped and recreated empty, so all stored rows
		// are lost.
		db.execSQL("DROP TABLE IF EXISTS ApplicationData");
		db.execSQL("DROP TABLE IF EXISTS SecondData");
		onCreate(db);
	}
	/**
	 * The int i goes into the image column. SocialFragment reads it back through getImageID and
	 * uses it as a button's top drawable resource.
	 */
	public void onAccountInserting(int id,String title,String name,String pwd,int i)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues values=new ContentValues(); 
		values.put("id", id);
		values.put("title",title );
		values.put("usrname",name );
		values.put("passwd",pwd );
		values.put("image",i);
		db.insert("ApplicationData", null, values);
		db.close();
		}
	
	public void onSecondInserting(int id,String quest,String ans,String pattern)
	{
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues values=new ContentValues(); 
		values.put("id", id);
		values.put("quest", quest);
		values.put("ans",ans );
		values.put("pattern",pattern);
		db.insert("SecondData", null, values);
		db.close();
		}
	
	
	 /**
	  * Every field, including the last of each row, is followed by '\b'. For example, the row
	  * (3,"Mail","me","x",7) gives "3\bMail\bme\bx\b7\b". An empty table gives "", and a null text
	  * column is appended as "null".
	  */
	 public String getData() {
		 
		 String query = "SELECT id,title,usrname,passwd,image FROM ApplicationData";

	        SQLiteDatabase db = this.getReadableDatabase();

	        Cursor cursor = db.rawQuery(query, null);
	        StringBuilder str=new StringBuilder();
	        
	        if (cursor.moveToFirst()) {
	        	do{
	            
	        			int id=cursor.getInt(0);
	        			str.append(id);
	        			str.append('\b');
	        			
	        		
	        		String title=cursor.getString(1);
	        		str.append(title);
	        		str.append('\b');
	        		
	        		String name=cursor.getString(2);
	        		str.append(name);
	        		str.append('\b');
	        		String passwd=cursor.getString(3);
	        		str.append(passwd);
	        		str.append('\b');
	        		int image=cursor.getInt(4);
	        		str.append(image);
	    			str.append('\b');
	        
	        	}
	            while (cursor.moveToNext());
	        }
	       
	        cursor.close();
	        return str.toString();
	}
	/**
	 * Uses the same format as getData but with four fields per row, so each row adds four '\b'
	 * separators.
	 */
	public String getSecData() {
		 
		 String query = "SELECT id,quest,ans,pattern FROM SecondData";

	        SQLiteDatabase db = this.getReadableDatabase();

	        Cursor cursor = db.rawQuery(query, null);
	        StringBuilder str=new StringBuilder();
	        
	        if (cursor.moveToFirst()) {
	        	do{
	            
	        			int id=cursor.getInt(0);
	        			str.append(id);
	        			str.append('\b');
	        			
	        		
	        		String quest=cursor.getString(1);
	        		str.append(quest);
	        		str.append('\b');
	        		
	        		String ans=cursor.getString(2);
	        		str.append(ans);
	        		str.append('\b');
	        		String pattern=cursor.getString(3);
	        		str.append(pattern);
	        		str.append('\b');
	        		
	        	}
	            while (cursor.moveToNext());
	        }
	       
	        cursor.close();
	        return str.toString();
	}
	
	public int getImageID(int id)
	{
		// The id is quoted as text, but SQLite's INTEGER affinity on the id column lets the
		// literal '5' match the stored 5.
		String query = "SELECT id,title,usrname,passwd,image FROM ApplicationData WHERE id='"+id+"'";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
      
        // Stays 0 when no row matches. SocialFragment passes this to
        // setCompoundDrawablesWithIntrinsicBounds, where 0 means no drawable.
        int s=0;
        if (cursor.moveToFirst()) {
        	
        		s=cursor.getInt(4);
        }
		cursor.close();
		return s;
        
	}
	
	public String getPassword(int id)
	{
		String query="SELECT id,title,usrname,passwd FROM ApplicationData WHERE id='"+id+"'";
		SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        
        String s="";
        if (cursor.moveToFirst()) {
        	
        		s+=cursor.getString(3);
        }
		cursor.close();
		return s;
	
	}
	
	/**
	 * Same lookup as getPassword, but returns the usrname column (index 2).
	 */
	public String getName(int id)
	{
		String query="SELECT id,title,usrname,passwd FROM ApplicationData WHERE id='"+id+"'";
		SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        
        String s="";
        if (cursor.moveToFirst()) {
        	
        		s+=cursor.getString(2);
        }
		cursor.close();
		return s;
	
	}
	
	
	/**
	 * Returns the title column (index 1). SocialFragment shortens titles longer than 10 characters
	 * to 8 characters plus "..".
	 */
	public String getTitle(int id)
	{
		String query="SELECT id,title,usrname,passwd FROM ApplicationData WHERE id='"+id+"'";
		SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        
        String s="";
        if (cursor.moveToFirst()) {
        	
        		s+=cursor.getString(1);
        }
		cursor.close();
		return s;
	
	}
	
	
	public String[] getPasswordArray()
	{
		String query="SELECT passwd FROM ApplicationData";
		SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        // The array is sized from getCount before the loop, so its length equals the row count,
        // and an empty table gives a zero-length array. There is no ORDER BY, so the order is
        // whatever SQLite returns.
        String arr[]=new String[cursor.getCount()];
        int i=0;
        if (cursor.moveToFirst()) {
        	do{
        		
        		arr[i++]=cursor.getString(0);
        	   }while (cursor.moveToNext());
		            }
		cursor.close();
		return arr;
	
	}
	

	public String[] getTitleArray()
	{
		String query="SELECT title FROM ApplicationData";
		SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        String arr[]=new String[cursor.getCount()];
        int i=0;
        if (cursor.moveToFirst()) {
        	do{
        		
        		arr[i++]=cursor.getString(0);
        	   }while (cursor.moveToNext());
		            }
		cursor.close();
		return arr;
	
	}
	
	/**
	 * SocialFragment loops over this array from index 1 and keeps only ids in the R.id.s1 to
	 * R.id.s12 range, treating each as a button id.
	 */
	public int[] getId()
	{
		String query="SELECT id FROM ApplicationData";
		SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        int arr[]=new int[cursor.getCount()];
        int i=0;
        if (cursor.moveToFirst()) {
        	do{
        		
        		arr[i++]=cursor.getInt(0);
        	   }while (cursor.moveToNext());
		            }
		cursor.close();
		return arr;
	
	}
	
	/**
	 * These SecondData lookups use the same first-row-or-empty-string rule and the same quoted-id
	 * matching as the ApplicationData getters.
	 */
	public String getPattern(int id)
	{
		String query="SELECT id,quest,ans,pattern FROM SecondData WHERE id='"+id+"'";
		SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        
        String s="";
        if (cursor.moveToFirst()) {
        	
        		s+=cursor.getString(3);
        }
		cursor.close();
		return s;
	
	}
	
	public String getQuest(int id)
	{
		String query="SELECT id,quest,ans,pattern FROM SecondData WHERE id='"+id+"'";
		SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        
        String s="";
        if (cursor.moveToFirst()) {
        	
        		s+=cursor.getString(1);
        }
		cursor.close();
		return s;
	
	}
	
	public String getAns(int id)
	{
		String query="SELECT id,quest,ans,pattern FROM SecondData WHERE id='"+id+"'";
		SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        
        String s="";
        if (cursor.moveToFirst()) {
        	
        		s+=cursor.getString(2);
        }
		cursor.close();
		return s;
	
	}
	
	public void onAccountUpdating(String id,String pwd )
	{
		SQLiteDatabase db=this.getWritableDatabase();

		ContentValues values=new ContentValues();
		values.put("passwd", pwd);
		// Only passwd is changed. The id is bound as a string argument, and column affinity
		// converts it for comparison.
		db.update("ApplicationData", values, "id=?", new String[]{id});
		// Inside a transaction, the one who began it closes the database.
		if (!db.inTransaction())
			db.close();
	}
	
	public void onSecondUpdating(String id,String pattern )
	{
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("pattern", pattern);
		// Replaces just the pattern column on every SecondData row with this id.
		db.update("SecondData", values, "id=?", new String[]{id});
		db.close();
	}
	
	public void onAccountDeleting(String id )
	{
		SQLiteDatabase db=this.getWritableDatabase();
		// SocialFragment passes a button's view id as text, removing that slot's rows so the slot
		// can be reused.
		db.delete("ApplicationData", "id=?", new String[]{id});
		db.close();
	}
	
	public void onSecondDeleting(String id )
	{
		SQLiteDatabase db=this.getWritableDatabase();
		db.delete("SecondData", "id=?", new String[]{id});
		db.close();
	}
	
}
