/*
 * Callback for an indexed response, an I/O failure, or an LqException error.
 */
package com.belnovo.overseas.sdk.net;

import com.belnovo.overseas.sdk.LqException;

import java.io.IOException;

public interface Request_Listener {
	public void onComplete(int index, String response);
	public void onIOException(IOException e);
	public void onError(LqException e);
}
