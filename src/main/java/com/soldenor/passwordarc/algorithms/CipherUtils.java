package com.soldenor.passwordarc.algorithms;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the stored passwords, keyed with the 16 bytes of MsgDigest.caculateMd5. The
 * text is encrypted as its UTF-16 code units, so any characters come back unchanged, and the result
 * is one line of Base64: a random IV followed by the cipher text.
 */
final public class CipherUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String plain, byte[] key) {
        // Two bytes per UTF-16 unit, in ByteBuffer's default big-endian order, which decrypt also
        // uses. Example: 5 characters make 10 bytes, PKCS5 pads them to 16, and the 16-byte IV
        // brings the output to 32 bytes, or 44 Base64 characters. An empty text pads to one full
        // block.
        ByteBuffer text = ByteBuffer.allocate(plain.length() * 2);
        text.asCharBuffer().put(plain);
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV per call makes the same password encrypt differently each time. decrypt takes
        // it back from the first 16 bytes.
        new SecureRandom().nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // AES takes only 16, 24 or 32-byte keys; any other length ends in
            // IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.array());
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @throws IllegalArgumentException when the text is not one that encrypt made, or its padding shows
     *         another key
     */
    public static String decrypt(String encrypted, byte[] key) {
        // Malformed Base64, or fewer than 16 bytes after decoding, throws IllegalArgumentException
        // before the cipher runs.
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] text = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return ByteBuffer.wrap(text).asCharBuffer().toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not encrypted with this key", e);
        }
    }
}
