package com.belnovo.overseas.sdk.util;

/**
 * Base64 text of the stored passwords.
 */
public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
