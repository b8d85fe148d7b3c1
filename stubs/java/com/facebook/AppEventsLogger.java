// Stand-in for the Facebook SDK 3.x class com.facebook.AppEventsLogger: app events are written to
// the Android log, not sent to Facebook.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		Log.i(TAG, "event: " + eventName);
	}
}
