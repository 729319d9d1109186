/*
 * Hashes a string with SHA-1 or MD5 and turns each digest byte into one char with a code from 0 to
 * 255, not a pair of hex digits. The MD5 form lowers each byte by 50 first. caculateMd5 folds that
 * MD5 string into a narrower char range and returns its bytes, and main prints both hashes of a
 * sample word.
 */
package com.soldenor.passwordarc.algorithms;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final public class MsgDigest {

    public static void main(String[] args) {
        System.out.println("SHA:   " + computeSHAHash("Password"));
        System.out.println("Md5:   " + computeMD5Hash("Password"));
    }

    private static String convertToBase64(byte[] data) throws IOException {

        return Base64.encodeToString(data, 0, data.length, Base64.DEFAULT);

    }

    public static String computeSHAHash(String password) {

        StringBuffer SHAHash = new StringBuffer();

        MessageDigest mdSha1 = null;
        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {

            // The text is encoded as ASCII here, while the MD5 method uses the platform default
            // charset.
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] data = mdSha1.digest();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff maps the signed byte into 0..255, so byte -1 becomes char 255.
            char h = (char) (data[i] & 0xff);
            SHAHash.append(h);
        }
        return SHAHash.toString();
    }

    public static String computeMD5Hash(String password) {
        StringBuffer MD5Hash = new StringBuffer();
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();

            for (int i = 0; i < messageDigest.length; i++) {
                // Subtraction binds tighter than &, so this is (b - 50) & 0xff: byte -1 gives 205
                // and byte 10 gives 216.
                char h = (char) (messageDigest[i] - 50 & 0xff);
                MD5Hash.append(h);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        return MD5Hash.toString();
    }
    
    /**
     * Each char of the MD5 string ends up in 25..120. Values below 25 gain 25. Values above 120
     * are reduced mod 120 and then raised by 25 if they fall below 25, so 205 becomes 85 and 240
     * becomes 25.
     */
    public static byte[] caculateMd5(String mdata) {
        String tem = computeMD5Hash(mdata);
        StringBuilder cmdHash = new StringBuilder();
        for (int i = 0; i < tem.length(); i++) {
            int cc = tem.charAt(i);
            if (cc < 25) {
                cc += 25;
            } else if (cc > 120) {
                cc = cc % 120;
                if( cc<25){
                    cc +=25;
                }
            }
            cmdHash.append((char) cc);
        }
        tem = cmdHash.toString();
        return tem.getBytes();
    }
}
