/*
 * Sends real requests to a stub server through belnoVo_DoGet and feeds each body to the HttpUtil
 * parsers. It checks both what they return and what they store in the static Users fields. A
 * refused login yields an empty map and the server's message as the login error. An accepted one
 * yields a map whose account, sid and token match Users. Auto-login succeeds only with the sid
 * from that login, and replies that are not JSON give null for login data and an empty string for
 * the fan page.
 */
package com.belnovo.overseas.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belnovo.overseas.sdk.entity.Users;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The server's replies through belnoVo_DoGet and the Analytical parsers into Users. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	private StubServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = StubServer.start(0);
		HttpUtil.HOST = server.url();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The body that belnoVo_DoGet hands to onComplete. */
	private static String doGet(String url) throws InterruptedException {
		// The listener may run on another thread, so the body is passed back through a one-element
		// array and the latch marks that either callback ran.
		final String[] body = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		HttpUtil.belnoVo_DoGet(url, new RequestListener() {
			public void onComplete(String result) {
				body[0] = result;
				done.countDown();
			}

			public void onIOException(IOException e, Exception ex) {
				// On an I/O failure the latch is still released and body[0] stays null, so the
				// test fails on its assertions rather than hanging.
				done.countDown();
			}
		});
		// Ten seconds is the limit; false here means neither callback ran.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return body[0];
	}

	@Test
	public void refusedAndAcceptedRepliesFillUsers() throws Exception {
		// There is no account nobody1 yet, so the server refuses it, and Users and getHttpErrorMsg
		// must give the same message.
		String refused = doGet(HttpUtil.belnoVo_GetLoginURL(context, "nobody1", "secret1", "abcde", "app", "", "1000"));
		assertTrue(HttpUtil.belnoVo_AnalyticalLoginData(refused, context).isEmpty());
		assertEquals("There is no account nobody1.", Users.getLogin_Error());
		assertEquals("There is no account nobody1.", HttpUtil.getHttpErrorMsg(refused));

		// The registration reply is not checked here; the wrong-password and right-password logins
		// below show that it worked.
		doGet(HttpUtil.belnoVo_GetRegisterURL(context, "player1", "secret1", "secret1", "abcde", "app", "", "1000"));
		String wrong = doGet(HttpUtil.belnoVo_GetLoginURL(context, "player1", "secret2", "abcde", "app", "", "1000"));
		assertTrue(HttpUtil.belnoVo_AnalyticalLoginData(wrong, context).isEmpty());
		assertEquals("Wrong password.", Users.getLogin_Error());

		String accepted = doGet(HttpUtil.belnoVo_GetLoginURL(context, "player1", "secret1", "abcde", "app", "", "1000"));
		Map<String, String> map = HttpUtil.belnoVo_AnalyticalLoginData(accepted, context);
		assertEquals("player1", map.get("account"));
		assertEquals("player1", Users.getLogin_userName());
		assertEquals("abcde", Users.getLogin_State());
		assertEquals("app", Users.getLogin_App_id());
		assertEquals(map.get("sid"), Users.getLogin_Sid());
		assertEquals(map.get("token"), Users.getLogin_tocken());
		// The login id, code and sid must all be non-empty after an accepted login.
		assertTrue(!Users.getLogin_id().isEmpty() && !Users.getCode().isEmpty() && !Users.getLogin_Sid().isEmpty());

		// auto-login takes that session id only
		String auto = doGet(HttpUtil.belnoVo_GetAutoLoginURL(context, "abcde", "player1", "wrong", "app", "", "1000"));
		// A wrong sid is refused even for an existing account.
		assertTrue(HttpUtil.belnoVo_AnalyticalAutoLoginData(auto, context).isEmpty());
		auto = doGet(HttpUtil.belnoVo_GetAutoLoginURL(context, "abcde", "player1", map.get("sid"), "app", "", "1000"));
		assertEquals("player1", HttpUtil.belnoVo_AnalyticalAutoLoginData(auto, context).get("account"));

		// Given HTML instead of JSON, the login parser returns null, not an empty map.
		assertNull(HttpUtil.belnoVo_AnalyticalLoginData("<html></html>", context));
		assertEquals(server.url() + "/page/fan",
				HttpUtil.belnoVo_AnalyticalFBData(context, doGet(HttpUtil.belnoVo_GetFBURL(context, ""))));
		assertEquals("", HttpUtil.belnoVo_AnalyticalFBData(context, "<html></html>"));
	}
}
