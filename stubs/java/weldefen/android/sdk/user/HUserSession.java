// Stand-in for the shell platform SDK's weldefen.android.sdk.user.HUserSession: the platform user of
// this app. This program has no platform sign-in, so it holds an empty user.
package weldefen.android.sdk.user;

public class HUserSession {
	private static final HUserSession INSTANCE = new HUserSession();

	private final HUserInfo userInfo = new HUserInfo();

	private HUserSession() {
	}

	public static HUserSession instance() {
		return INSTANCE;
	}

	public HUserInfo getUserInfo() {
		return userInfo;
	}
}
