/*
 * Decodes Base64 after dropping all whitespace; a length not divisible by four throws
 * CEStreamExhausted, bad characters CEFormatException.
 */
package com.belnovo.overseas.sdk.util;

import java.io.IOException;

/**
 * Reads the Base64 text that {@link Base64} writes.
 */
public class BASE64Decoder {
	public byte[] decodeBuffer(String text) throws IOException {
		String data = text.replaceAll("\\s", "");
		if (data.length() % 4 != 0) {
			throw new CEStreamExhausted();
		}
		try {
			return java.util.Base64.getDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			throw new CEFormatException(e.getMessage());
		}
	}
}
