// Stand-in for the shell platform SDK's weldefen.android.bean.util.RUtils: resource ids by name,
// read by reflection from the nested classes (layout, id, drawable, style) of the R class named in
// init. A name that is not there gives 0, as Resources.getIdentifier does.
package weldefen.android.bean.util;

import android.util.Log;

public class RUtils {
	private static final String TAG = "RUtils";

	private static String rClassName;

	private RUtils() {
	}

	public static void init(String rClassName) {
		RUtils.rClassName = rClassName;
	}

	public static int getLayoutId(String name) {
		return getId("layout", name);
	}

	public static int getViewId(String name) {
		return getId("id", name);
	}

	public static int getDrawableId(String name) {
		return getId("drawable", name);
	}

	public static int getStyle(String name) {
		return getId("style", name);
	}

	private static int getId(String type, String name) {
		try {
			return Class.forName(rClassName + "$" + type).getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			Log.w(TAG, "no " + type + " " + name + " in " + rClassName, e);
			return 0;
		}
	}
}
