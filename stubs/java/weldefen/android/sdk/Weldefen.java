// Stand-in for the shell platform SDK's weldefen.android.sdk.Weldefen: init loads the app's
// manifest meta-data (GameCode) into HMetaData.
package weldefen.android.sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Weldefen {
	private static final String TAG = "Weldefen";

	private Weldefen() {
	}

	public static void init(Application application) {
		try {
			ApplicationInfo info = application.getPackageManager().getApplicationInfo(
					application.getPackageName(), PackageManager.GET_META_DATA);
			HMetaData.GameCode = info.metaData.getString("GameCode");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "meta-data not readable", e);
		}
	}
}
