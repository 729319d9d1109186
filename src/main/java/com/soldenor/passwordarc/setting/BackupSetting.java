package com.soldenor.passwordarc.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.soldenor.passwordarc.SqliteHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BackupSetting extends Activity {
    Intent intent;
    private String extStorage;
    SqliteHelper helper;

    /**
     *  onCreate of BackupSetting integrates Backup and Store on External functionality.
     */
    
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	helper = new SqliteHelper(this);
	String encData = helper.getSecData();
	String password = helper.getData();
	// The trimmed password is appended after the secure data, so the backup holds both in that
	// order.
	encData += password.trim();
	
	// The activity finishes whether or not the write succeeded; only success shows the extra
	// toast.
	if (createExternal(encData))
	    Toast.makeText(this, "Updated the file", Toast.LENGTH_LONG).show();
	finish();
    }

    /**
     *  createExternal enables backup and store on external functionality
     *  @param str : is the string contanining all the account credentials
     *  @return whether the file was written
     */
    
    @TargetApi(9)
    public boolean createExternal(String str) {
	File myDir = new File(Environment.getExternalStorageDirectory()
		.toString() + "/.PasswordArc");
	myDir.mkdirs();
	extStorage = myDir.toString();
	
	helper = new SqliteHelper(this);
	try {
	    File myFile = new File(extStorage, "ArcBackup.arc");
	    // FileOutputStream truncates an existing ArcBackup.arc, so each backup replaces the last
	    // one.
	    FileOutputStream fos = new FileOutputStream(myFile);
	    str = shiftDown(str);
	    fos.write(str.getBytes());
	    fos.flush();
	    fos.close();
	    Toast.makeText(this, "File Created in External Drive",
		    Toast.LENGTH_SHORT).show();
	    return true;
	} catch (IOException e) {
	    Toast.makeText(this, "Error in Creating File", Toast.LENGTH_SHORT)
		    .show();
	    return false;
	}
    }

    /**
     *  shiftDown obscures the data by shifting each byte down by 5
     *  @param str is input string to encode
     */
    
    public String shiftDown(String str) {
	byte[] d = str.getBytes();
	byte ii;
	StringBuilder st = new StringBuilder();
	char temp;
	for (int i = 0; i < d.length; i++) {
	    // Each byte drops by 5, for example 'A' (65) becomes '<' (60); a byte that goes below -128
	    // wraps around, and the char cast sign-extends negative bytes.
	    ii = (byte) (d[i]-5);
	    temp = (char) ii;
	    st.append(temp);
	}
	return st.toString();
    }
}
