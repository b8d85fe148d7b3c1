package com.belnovo.overseas.sdk.util;

import java.io.IOException;

/**
 * Class that represents an Exception occurred as a result of reaching the end
 * of an InputStream while decoding Base64 encoded data.
 */
public class CEStreamExhausted extends IOException {
}
