/*
 * Callback that receives a request's result text or its failure.
 */
package com.belnovo.overseas.sdk.net;

import java.io.IOException;

public interface RequestListener {
	
	void onComplete(String result);
	/**
	 * Two exceptions are passed, so an implementation must check which one is set.
	 */
	void onIOException(IOException e,Exception ex);
}
