package com.soldenor.passwordarc.algorithms;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.Rule;

/** The Arc password's round trip through TestKey and KeyGen, as sign-up and login make it. */
public class KeyGenTest {

	/**
	 * A run that never stops rotating would hang; the timeout turns that into a failure.
	 */
	@Rule
	public Timeout timeout = new Timeout(20, TimeUnit.SECONDS);

	@Test
	public void everyRunComesBackRight() {
		// Passwords whose runs rotated ten or more times, or never stopped rotating.
		for (String password : new String[] { "abcd", "Pass1234", "Qwerty12", "A1r4J2o8K4t5Q9q5Q4v0", "0000" }) {
			// Sixty runs per password, so results that differ between calls are covered.
			for (int run = 0; run < 60; run++) {
				TestKey.encrypt(password);
				String cipher = TestKey.getEncryptedData();
				// The key and the plain data are trimmed before use and comparison, so padding
				// around them is ignored.
				TestKey.decrypt(cipher, TestKey.getKey().trim());
				assertEquals(password, TestKey.getPlainData().trim());
			}
		}
	}

	@Test
	public void eachHalfUndoesTheOther() {
		// A single character has no neighbour; "w" also has to rotate onto itself.
		for (String text : new String[] { "Hello", "a", "w", "0000" }) {
			assertEquals(text, KeyGen.decryptCipher(KeyGen.encryptCipher(text)));
			assertEquals(text, KeyGen.decryptKey(KeyGen.encryptKey(text)));
		}
	}

	@Test
	public void nothingOfThePasswordIsWrittenOut() {
		// System.out is swapped for a buffer and put back in finally, so a failure cannot leave it
		// redirected; any output at all fails the test.
		PrintStream out = System.out;
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		System.setOut(new PrintStream(written));
		try {
			TestKey.encrypt("Pass1234");
			String cipher = TestKey.getEncryptedData();
			MsgDigest.caculateMd5(TestKey.getKey());
			TestKey.decrypt(cipher, TestKey.getKey());
			KeyGen.decryptKey(KeyGen.encryptKey("Pass1234"));
		} finally {
			System.setOut(out);
		}
		assertEquals("", written.toString().trim());
	}
}
