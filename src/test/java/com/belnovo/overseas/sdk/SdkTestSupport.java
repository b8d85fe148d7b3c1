package com.belnovo.overseas.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** What the SDK's screen tests share: the stub server, waiting for background replies, screens started. */
final class SdkTestSupport {
	private SdkTestSupport() {
	}

	static StubServer startServer() {
		StubServer server = StubServer.start(0);
		HttpUtil.HOST = server.url();
		Users.setLoginResult(false);
		return server;
	}

	/** Runs the main looper until the condition holds; replies arrive on background threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The screen that the program started last, created and resumed. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T started(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
			fail(screen.getSimpleName() + " was not started: " + intent);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String string(String name) {
		return RuntimeEnvironment.getApplication().getString(
				MResource.getIdByName(RuntimeEnvironment.getApplication(), "string", name));
	}

	/** A reply of the stub server, read directly (for setting up an account). */
	static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}

	/** Registers an account on the server and signs it in as the SDK does with a sign-in reply. */
	static void signIn(String name, String password) throws Exception {
		String reply = get(HttpUtil.belnoVo_GetRegisterURL(RuntimeEnvironment.getApplication(), name, password,
				password, "abcde", BelnovoSDK.iGameId, "", "1000"));
		if (HttpUtil.belnoVo_AnalyticalLoginData(reply, RuntimeEnvironment.getApplication()).isEmpty()) {
			fail(reply);
		}
		Users.setLoginResult(true);
	}

	/** A callback that counts backToGame and payFinish. */
	static class Callback implements BelnovoSDKInterface {
		int backToGame, payFinish;

		public void payOpenOrNot() {}
		public void loginFinish(String code, String state, String account) {}
		public void loginOutFinish() {}
		public void exitGameFinish() {}
		public void exitGameCancel() {}
		public void paySuccess() {}
		public void payFinish() { payFinish++; }
		public void animationFinish() {}
		public void backToGame() { backToGame++; }
		public void cancellogin() {}
		public void versionReqFinish() {}
		public void webviewFinish() {}
	}
}
