/*
 * Checks that LqSDK_3DesKey changes a password and gives it back, and that it returns null for
 * empty or undecodable input. It then pins each RegisterCheck rule with passing examples and
 * failing ones beside them.
 */
package com.belnovo.overseas.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored passwords and the rules that names, passwords and e-mail addresses must meet. */
@RunWith(RobolectricTestRunner.class)
public class StoredPasswordTest {

	@Test
	public void passwordsAreStoredEncryptedAndReadBack() {
		String stored = LqSDK_3DesKey.DES3_encrypt("secret_42");
		assertNotEquals("secret_42", stored);
		assertEquals("secret_42", LqSDK_3DesKey.DES3_Decrypt(stored));
		assertNull(LqSDK_3DesKey.DES3_encrypt(""));
		assertNull(LqSDK_3DesKey.DES3_Decrypt(""));
		// text that is not Base64 of a stored password reads back as nothing
		assertNull(LqSDK_3DesKey.DES3_Decrypt("abc"));
		assertNull(LqSDK_3DesKey.DES3_Decrypt("ab$d"));
	}

	@Test
	public void registerCheckRules() {
		assertTrue(RegisterCheck.isEmail("player.one@mail.example.com"));
		assertFalse(RegisterCheck.isEmail("player.one"));
		assertFalse(RegisterCheck.isEmail(""));

		assertTrue(RegisterCheck.isAccountNameUseful("lq_1234"));
		assertFalse(RegisterCheck.isAccountNameUseful("_lq1234"));
		assertFalse(RegisterCheck.isAccountNameUseful("abc"));
		// A 34-character name fails, as do a three-character name and one containing a hyphen.
		assertFalse(RegisterCheck.isAccountNameUseful("a234567890123456789012345678901234"));
		assertFalse(RegisterCheck.isAccountNameUseful("lq-1234"));

		assertTrue(RegisterCheck.isPwdUseful("abc_12"));
		// abc12 has five characters and fails while abc_12 with six passes, so six is the shortest
		// password shown accepted; a space fails too.
		assertFalse(RegisterCheck.isPwdUseful("abc12"));
		assertFalse(RegisterCheck.isPwdUseful("abc 123"));

		assertTrue(RegisterCheck.isEquals("abc123", "abc123"));
		assertFalse(RegisterCheck.isEquals("abc123", "abc124"));

		// Masking keeps the first character of the local part and puts six asterisks after it,
		// both for a one-letter and a ten-character local part.
		assertEquals("p******@mail.example.com", RegisterCheck.replaceEmail("p@mail.example.com"));
		assertEquals("p******@mail.example.com", RegisterCheck.replaceEmail("player.one@mail.example.com"));
		assertTrue(RegisterCheck.isMobileNO("13812345678"));
		// Eleven digits starting 13 pass, while the same length starting 12 fails.
		assertFalse(RegisterCheck.isMobileNO("12812345678"));
	}
}
