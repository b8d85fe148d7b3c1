// Stand-in for the shell platform SDK's platform user (package weldefen.android.sdk.user): the
// signed-in user's access token, empty while nobody is signed in.
package weldefen.android.sdk.user;

public class HUserInfo {
	private String accessToken = "";

	public String getAccessToken() {
		return accessToken;
	}
}
