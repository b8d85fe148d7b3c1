// Stand-in for the Google Play services interface com.google.android.gms.common.api.PendingResult:
// the result of a call that comes later, to the callback set on it.
package com.google.android.gms.common.api;

public interface PendingResult<R> {
	void setResultCallback(ResultCallback<R> callback);
}
