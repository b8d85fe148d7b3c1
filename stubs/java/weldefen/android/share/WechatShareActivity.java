// Stand-in for the WeChat share screen (the Activity that the manifest meta-data WechatActivity
// names): WeChat cannot be reached here, so it logs what it was handed to share and finishes.
package weldefen.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WechatShareActivity extends Activity {
	private static final String TAG = "WechatShareActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Log.i(TAG, "share: action=" + intent.getIntExtra("action", 0)
				+ ", picture=" + intent.getStringExtra("picture")
				+ ", url=" + intent.getStringExtra("url")
				+ ", title=" + intent.getStringExtra("title")
				+ ", content=" + intent.getStringExtra("content")
				+ ", shareType=" + intent.getIntExtra("shareType", 0));
		finish();
	}
}
