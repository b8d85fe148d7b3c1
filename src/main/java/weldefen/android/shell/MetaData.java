/*
 * Copies the WechatActivity entry of the application's manifest meta-data into a static field;
 * init must run before the field is read, and if the package lookup fails the field keeps its
 * previous value, null at first.
 */
package weldefen.android.shell;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * The application's meta-data from AndroidManifest.xml.
 */
public class MetaData {

	// class name of the share Activity
	public static String WechatActivity;

	public static void init(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			WechatActivity = info.metaData.getString("WechatActivity");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
