/*
 * Runs against a StubServer started before each test and stopped after, pressing DemoActivity's
 * buttons and polling with waitFor because the SDK's requests answer on background threads.
 */
package com.belnovo.overseas.sdk;

import static com.belnovo.overseas.sdk.SdkTestSupport.get;
import static com.belnovo.overseas.sdk.SdkTestSupport.started;
import static com.belnovo.overseas.sdk.SdkTestSupport.string;
import static com.belnovo.overseas.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.util.AccessTokenKeeper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** BelnovoSDK from the demo host's buttons: login (keys first), logout, pay. */
@RunWith(RobolectricTestRunner.class)
public class BelnovoSDKTest {
	private StubServer server;
	private DemoActivity demo;

	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
		demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginFetchesTheKeysOnceThenOpensLoginActivity() throws Exception {
		// With empty id and key the init reply counts as a failure: the init error toast shows and
		// no keys are saved.
		BelnovoSDK.initformInfo("", "");
		BelnovoSDK.login(demo, demo, "abcd");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(string("toast_init_200_error"), ShadowToast.getTextOfLatestToast());
		assertFalse(new AccessTokenKeeper(demo).getInitState());

		BelnovoSDK.initformInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		demo.findViewById(R.id.test_login).performClick();
		// Nothing starts at once, since the key request is still on its worker thread.
		assertNull(shadowOf(demo.getApplication()).peekNextStartedActivity());
		waitFor(() -> shadowOf(demo.getApplication()).peekNextStartedActivity() != null);
		AccessTokenKeeper keys = new AccessTokenKeeper(demo);
		assertTrue(keys.getInitState());
		assertNotEquals("0", keys.getSecretKey());
		assertNotEquals("0", keys.getGpKey());
		started(LoginActivity.class);

		// keys kept: the next login opens the screen at once
		BelnovoSDK.login(demo, demo, "abcd");
		started(LoginActivity.class);
		// The public key is unchanged, so no second fetch replaced it.
		assertEquals(keys.getPublicKey(), new AccessTokenKeeper(demo).getPublicKey());
	}

	@Test
	public void logoutEndsTheSignedInState() {
		// A signed-in user with saved auto-login data gives loginOut something to clear.
		Users.setLoginResult(true);
		Users.setLogin_userName("player1");
		SharedPreferences auto = demo.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE);
		auto.edit().putString("account", "player1").putString("sid", "s1").putString("state", "abcde").commit();

		demo.findViewById(R.id.loginOut).performClick();

		assertFalse(Users.getLogin_Result());
		assertEquals("", Users.getLogin_userName());
		assertTrue(auto.getAll().isEmpty());
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast()); // DemoActivity.loginOutFinish
	}

	@Test
	public void payCreatesTheOrderAndOpensItsPayCentre() throws Exception {
		// Clearing the order number first lets waitFor see the one the new order sets.
		Users.setOrderNo("");
		demo.findViewById(R.id.pay).performClick();
		waitFor(() -> !Users.getOrderNo().isEmpty());
		assertEquals("com.sevenyou.mix.jewel60", Users.getPayMent_Product_id());
		assertFalse(BelnovoSDK.issetUp); // billing stand-in: unpaid

		WebViewActivity page = started(WebViewActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.gameWebView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "/pay/center?"));
		// The page itself is fetched from the stub and must link Google Pay with the new order
		// number and product.
		assertTrue(get(url).contains("#GOOGLEPAY=" + Users.getOrderNo() + "&product=com.sevenyou.mix.jewel60\">Google Pay</a>"));
	}
}
