// Stand-in for the shell platform SDK's weldefen.android.sdk.HConstant: the platform server's
// address, a setting (by default the stub server on this machine; tests point it at their own).
package weldefen.android.sdk;

public class HConstant {
	public static String URL = "http://127.0.0.1:8790";
}
