package com.belnovo.overseas.sdk.util;

import java.io.IOException;

/**
 * Class that represents an Exception occurred as a result of decoding while
 * decoding Base64 encoded data.
 */
public class CEFormatException extends IOException {

	public CEFormatException(String s) {
		super(s);
	}
}
