package com.belnovo.overseas.sdk;

import android.content.Context;

/**
 * Looks up the app's resource ids by type and name, so the SDK needs no compiled R of its own.
 */
public class MResource {
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
