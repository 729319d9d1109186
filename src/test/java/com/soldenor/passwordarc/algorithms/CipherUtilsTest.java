package com.soldenor.passwordarc.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored passwords' encryption: what KeyGen gives may hold any characters. */
@RunWith(RobolectricTestRunner.class)
public class CipherUtilsTest {

	@Test
	public void anyTextComesBackAndTheCipherIsOneSafeLine() {
		byte[] key = MsgDigest.caculateMd5("45:9O%&*");
		String text = "\u0000\u0007\b\n\r\u001f\u007f\u00e9\ud83d\ude00\ud800x";
		String cipher = CipherUtils.encrypt(text, key);
		assertFalse(cipher.matches("(?s).*[\\x00-\\x1f].*"));
		assertEquals(text, CipherUtils.decrypt(cipher, key));
	}
}
