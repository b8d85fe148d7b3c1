/*
 * Checks what WebViewActivity loads and how it closes, with the stub server serving the pages.
 * BelnovoSDK.openUrl starts the activity, and opened reads the address its WebView last loaded.
 * The floating ball's FAQ, question and fan-page buttons must open addresses built by HttpUtil or
 * returned by the server. A GOOGLEPAY link in the pay centre page must hide the WebView, then
 * close the screen with a toast three seconds later when issetUp is false. The callback subclass
 * counts webviewFinish calls, one per closing.
 */
package com.belnovo.overseas.sdk;

import static com.belnovo.overseas.sdk.SdkTestSupport.get;
import static com.belnovo.overseas.sdk.SdkTestSupport.started;
import static com.belnovo.overseas.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;

import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Web pages in WebViewActivity (openUrl, back, out; FAQ, question, fan page from the ball), and its Google Pay link. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private StubServer server;
	private Activity game;
	/**
	 * Incremented by the callback below on each webviewFinish; JUnit makes a fresh instance per
	 * test, so it starts at 0.
	 */
	private int webviewFinish;
	private final SdkTestSupport.Callback callback = new SdkTestSupport.Callback() {
		public void webviewFinish() {
			webviewFinish++;
		}
	};

	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The page that the program opened last, and the address its WebView loaded. */
	private String opened() {
		// Fails unless WebViewActivity was the next activity started.
		WebViewActivity page = started(WebViewActivity.class);
		return shadowOf((WebView) page.findViewById(R.id.gameWebView)).getLastLoadedUrl();
	}

	@Test
	public void opensPagesGoesBackAndOutAndTheBallOpensTheServicePages() throws Exception {
		String faq = HttpUtil.belnoVo_GetServiceFaqURL("app1");
		BelnovoSDK.openUrl(game, faq, callback);
		WebViewActivity page = started(WebViewActivity.class);
		assertEquals(faq, shadowOf((WebView) page.findViewById(R.id.gameWebView)).getLastLoadedUrl());
		page.findViewById(R.id.webview_back).performClick(); // no history: leaves the page
		// Each way out, back with no history or out, calls webviewFinish once, so the count goes 1
		// then 2.
		assertEquals(1, webviewFinish);
		assertTrue(page.isFinishing());

		BelnovoSDK.openUrl(game, faq, callback);
		page = started(WebViewActivity.class);
		page.findViewById(R.id.webview_out).performClick();
		assertEquals(2, webviewFinish);
		assertTrue(page.isFinishing());

		// the ball's service buttons, signed in
		BelnovoSDK.initformInfo("app1", "key1");
		SdkTestSupport.signIn("erin1", "secret1");
		// Static FloatWindows flags set before showView, with each of the three service buttons
		// switched on.
		FloatWindows.ft_Long = false;
		FloatWindows.faq_sign = FloatWindows.fb_sign = FloatWindows.question_sign = 1;
		FloatWindows.showView(game, 0, callback);
		FloatWindowsTest.tapBall();
		FloatWindowsTest.click(FloatWindows.faq);
		assertEquals(faq, opened());
		// The stub server answers the FAQ address with a page titled FAQ, so the ball opened an
		// address the server serves.
		assertTrue(get(faq).contains("<title>FAQ</title>"));

		FloatWindowsTest.tapBall();
		FloatWindowsTest.click(FloatWindows.question);
		String question = opened();
		// The question page address carries the signed-in user's id, and the served form echoes it
		// back in its uid field.
		assertEquals(HttpUtil.belnoVo_GetServiceSendURL("app1", Users.getLogin_id()), question);
		assertTrue(get(question).contains("name=\"uid\" value=\"" + Users.getLogin_id() + "\""));

		FloatWindowsTest.tapBall();
		FloatWindowsTest.click(FloatWindows.fb);
		// The fan-page address comes from a server request made in the background, so the test
		// waits until an activity has been started before reading it.
		waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
		assertEquals(server.url() + "/page/fan", opened());
		// Closes the ball and clears the sign-in so this static state does not reach the next
		// test.
		FloatWindows.closeFloatWindow();
		Users.setLoginResult(false);
	}

	@Test
	public void googlePayLinkOfThePayCentreEndsUnpaid() throws Exception {
		// Creates order T1 on the stub server first; its order_no is what the GOOGLEPAY link must
		// hand to the page.
		JSONObject order = new JSONObject(get(HttpUtil.belnoVo_GetLQSDKPayJsonURL("1000", "T1", "app1", 10001,
				"gem60", 60, "USD", "0", "android", "u1", 1, "s1", "S1", "r1", "R1", "", "")));
		String centre = HttpUtil.belnoVo_GetPayCenterURL("pay1", "app1", "T1");
		BelnovoSDK.issetUp = false; // as initPayInfo leaves it: the billing stand-in does not set up
		BelnovoSDK.openUrl(game, centre, callback);
		WebViewActivity page = started(WebViewActivity.class);
		WebView web = (WebView) page.findViewById(R.id.gameWebView);
		assertEquals(centre, shadowOf(web).getLastLoadedUrl());

		// The pay centre page is fetched directly and its first link containing #GOOGLEPAY= is
		// taken, then resolved against the centre address in case it is relative.
		Matcher href = Pattern.compile("href=\"([^\"]*#GOOGLEPAY=[^\"]*)\"").matcher(get(centre));
		assertTrue(href.find());
		String link = new URL(new URL(centre), href.group(1)).toString();
		// Calls the WebViewClient as the WebView would for a tap on that link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		assertEquals(order.getString("order_no"), page.app_order_no);
		// Right after the link, the WebView is hidden, no toast has been shown yet and the screen
		// stays open.
		assertEquals(View.INVISIBLE, web.getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());

		// Three seconds of looper time run the delayed step, which with issetUp false shows the
		// not-open toast and closes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Google payment is currently not open !", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}
}
