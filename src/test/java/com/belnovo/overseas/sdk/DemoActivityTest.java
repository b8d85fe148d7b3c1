/*
 * Drives DemoActivity, the sample host, under Robolectric, with a stub server started before and
 * stopped after each test. One test checks the static SDK fields set when the activity is created.
 * It then checks that the login button sets AccessTokenKeeper's init state and opens
 * LoginActivity, and that the clean button clears the state so the next click fetches again. The
 * other test checks the back-key dialog, the version name read from the manifest, and that
 * LqDebug's flag gates the host's debug log lines.
 */
package com.belnovo.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.util.AccessTokenKeeper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
	private StubServer server;

	/**
	 * Runs before every test method, so the fetch started by the login button always has a server
	 * to answer it.
	 */
	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The host initialises the SDK; its login button fetches the keys, its clean button drops them. */
	@Test
	public void hostInitialisesSdkAndKeysAreFetchedAgainAfterCleaning() throws Exception {
		// setup() takes the activity through create, start and resume, so its onCreate has run
		// before the SDK fields are read below.
		final DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
		assertEquals("YOUR_APP_ID", BelnovoSDK.iGameId);
		assertEquals("YOUR_APP_ID", BelnovoSDK.iPayGameId);
		// sStatus is expected to be 0 straight after the host's creation.
		assertEquals(0, BelnovoSDK.sStatus);

		demo.findViewById(R.id.test_login).performClick();
		// The state may be set only after the click returns, so the test polls with waitFor rather
		// than asserting at once.
		SdkTestSupport.waitFor(() -> new AccessTokenKeeper(demo).getInitState());
		SdkTestSupport.started(LoginActivity.class);

		demo.findViewById(R.id.cleanatk).performClick();
		// The clean button clears the state before performClick returns, so no wait is needed
		// here.
		assertFalse(new AccessTokenKeeper(demo).getInitState());

		// A second click after cleaning must fetch again, so the button does not act only on first
		// launch.
		demo.findViewById(R.id.test_login).performClick();
		SdkTestSupport.waitFor(() -> new AccessTokenKeeper(demo).getInitState());
		SdkTestSupport.started(LoginActivity.class);
	}

	/** Back asks before quitting and cancel keeps the game; the version name is the manifest's; debug lines can be turned off. */
	@Test
	public void backAsksBeforeQuittingAndVersionNameIsRead() {
		DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
		// A true result means the key is consumed and the activity does not finish; a dialog
		// appears instead.
		assertTrue(demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(SdkTestSupport.string("exit_alert_title"), shadowOf(alert).getTitle().toString());
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismissal run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
		assertFalse(demo.isFinishing());

		// getVersionCode returns the manifest's version name as a String.
		assertEquals("1.0", DemoActivity.getVersionCode(demo));

		// the host can turn the SDK's debug lines off and on again
		LqDebug.setDebugFlag(false);
		demo.webviewFinish();
		assertTrue(ShadowLog.getLogsForTag("webviewFinish").isEmpty());
		LqDebug.setDebugFlag(true);
		demo.webviewFinish();
		// Exactly one entry means the call made while the flag was off left nothing behind, and
		// each call logs once.
		assertEquals(1, ShadowLog.getLogsForTag("webviewFinish").size());
	}
}
