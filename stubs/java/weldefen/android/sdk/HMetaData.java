// Stand-in for the shell platform SDK's weldefen.android.sdk.HMetaData: values read from the app's
// manifest meta-data by Weldefen.init.
package weldefen.android.sdk;

public class HMetaData {
	public static String GameCode;
}
