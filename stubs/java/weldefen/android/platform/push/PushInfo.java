// Stand-in for the shell platform's weldefen.android.platform.push.PushInfo: one daily push, its time
// of day ("HH:mm"), title and text.
package weldefen.android.platform.push;

public class PushInfo {
	private String pushTime;
	private String pushTitle;
	private String pushContent;

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getPushContent() {
		return pushContent;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}
}
