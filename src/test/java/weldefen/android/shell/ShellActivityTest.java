/*
 * Robolectric tests drive MainActivity through its bridge methods (showWebView, closeWebView,
 * onWebPay, onShare, onExit) and check the results through shadows: the requested orientation, the
 * root view's background, started services, activities started with or without a result, and the
 * latest popup window. Each test builds a fresh activity through start(). ShadowFinishActivity
 * keeps the request code in a static field, which the web view test resets before it reads it.
 */
package weldefen.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.belnovo.overseas.open.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import weldefen.android.webview.ShellForWebview;

@RunWith(RobolectricTestRunner.class)
public class ShellActivityTest {

	/** Records finishActivity(requestCode), which Robolectric otherwise drops. */
	@Implements(Activity.class)
	public static class ShadowFinishActivity extends ShadowActivity {
		/**
		 * -1 means nothing was recorded; being static, the value outlives a test, so a test must
		 * reset it before relying on it.
		 */
		static int finished = -1;

		@Implementation
		protected void finishActivity(int requestCode) {
			finished = requestCode;
		}
	}

	private MainActivity start() {
		// setup() runs the whole create-to-resume lifecycle, so onCreate's work, such as starting
		// the service, is already done when the activity is returned.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void gameScreenStartsLandscapeWithBackgroundAndPushService() {
		MainActivity activity = start();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Child 0 of the content frame is the view the activity set as its content.
		assertTrue(content.getChildAt(0).getBackground() instanceof BitmapDrawable);
		// getNextStartedService hands out recorded service starts oldest first; with none it gives
		// null and the next line fails with a NullPointerException.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	@Config(shadows = ShadowFinishActivity.class)
	public void webViewOpensOnTheUrlAndCloses() {
		MainActivity activity = start();
		Bundle parm = new Bundle();
		parm.putString("url", "http://127.0.0.1:8790/pay");
		parm.putString("params", "order=7");
		activity.showWebView(parm);

		// The recorded request code is kept so the close step can be matched against what
		// finishActivity receives.
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ShellForWebview.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals("order=7", opened.intent.getStringExtra("params"));
		// The web page is started from the very intent MainActivity built, so its url extra is
		// what the WebView loads, and the shadow records that load.
		ShellForWebview page = Robolectric.buildActivity(ShellForWebview.class, opened.intent).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.payweb);
		assertEquals("http://127.0.0.1:8790/pay", shadowOf(webView).getLastLoadedUrl());

		// Reset because the static field may still hold a code from an earlier test.
		ShadowFinishActivity.finished = -1;
		activity.closeWebView(new Bundle());
		assertEquals(opened.requestCode, ShadowFinishActivity.finished);

		// The first for-result start was already taken at the earlier check, so this reads the
		// start made by onWebPay, which reuses the same bundle.
		activity.onWebPay(parm);
		assertEquals("http://127.0.0.1:8790/pay",
				shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("url"));
	}

	@Test
	public void shareSheetButtonsStartWechatShareAndCancelDismisses() {
		MainActivity activity = start();
		Bundle parm = new Bundle();
		parm.putString("picture", "pic.png");
		parm.putString("url", "http://127.0.0.1:8790/game");
		parm.putString("title", "Join me");
		parm.putString("content", "A new level");
		parm.putInt("shareType", 2);

		// Each pass opens a new sheet, because a button click dismisses the previous one. The
		// friend button must send action 1 and the timeline button action 2.
		for (int button : new int[] { R.id.hl_share_wechat_friend, R.id.hl_share_wechat_timeline }) {
			activity.onShare(parm);
			// getLatestPopupWindow gives the most recently shown popup, here the sheet from this
			// pass's onShare.
			PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(sheet.isShowing());
			sheet.getContentView().findViewById(button).performClick();
			assertFalse(sheet.isShowing());
			Intent share = shadowOf(activity).getNextStartedActivity();
			assertEquals("weldefen.android.share.WechatShareActivity", share.getComponent().getClassName());
			assertEquals(button == R.id.hl_share_wechat_friend ? 1 : 2, share.getIntExtra("action", 0));
			assertEquals("pic.png", share.getStringExtra("picture"));
			assertEquals("http://127.0.0.1:8790/game", share.getStringExtra("url"));
			assertEquals("Join me", share.getStringExtra("title"));
			assertEquals("A new level", share.getStringExtra("content"));
			assertEquals(2, share.getIntExtra("shareType", 0));
		}

		activity.onShare(parm);
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(R.id.hl_share_cancel).performClick();
		assertFalse(sheet.isShowing());
		// Both share intents were taken inside the loop, so null here shows that cancel started no
		// activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void onExitFinishesTheGameScreen() {
		MainActivity activity = start();
		activity.onExit(new Bundle());
		assertTrue(activity.isFinishing());
	}
}
