/*
 * Tests LoginAlert.doLogin, which puts its login dialog in the static LoginAlert.dia only once a
 * public key is stored in the networkInitInfo preferences. It reuses LoginActivityTest's account
 * helper and Finished callback. One test signs an account in through the dialog; the other follows
 * the dialog's register and forgot-password links and checks that closing the dialog reports
 * exactly one cancel.
 */
package com.belnovo.overseas.sdk;

import static com.belnovo.overseas.sdk.LoginActivityTest.account;
import static com.belnovo.overseas.sdk.SdkTestSupport.started;
import static com.belnovo.overseas.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.entity.Users;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The login dialog of LoginAlert.doLogin. */
@RunWith(RobolectricTestRunner.class)
public class LoginAlertTest {
	private StubServer server;
	private Activity game;
	private LoginActivityTest.Finished callback;

	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
		// dia is static, so it is cleared here; otherwise the null check in dialogSignsIn could
		// see a dialog left by an earlier test.
		LoginAlert.dia = null;
		callback = new LoginActivityTest.Finished();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void storeKeys() {
		// A stored publicKey, here just "k", is what doLogin checks before showing its dialog.
		game.getSharedPreferences("networkInitInfo", Context.MODE_PRIVATE).edit().putString("publicKey", "k").commit();
	}

	private TextView field(int id) {
		return (TextView) LoginAlert.dia.findViewById(id);
	}

	/** No dialog before the SDK keys are stored; then it shows and signs the account in. */
	@Test
	public void dialogSignsIn() throws Exception {
		account("alice1", "alicepw1");
		LoginAlert.doLogin(game, true, callback);
		// Without a stored key, doLogin shows nothing and leaves dia null.
		assertNull(LoginAlert.dia);

		storeKeys();
		LoginAlert.doLogin(game, true, callback);
		assertTrue(LoginAlert.dia.isShowing());
		field(R.id.username_text).setText("alice1");
		field(R.id.password_text).setText("alicepw1");
		LoginAlert.dia.findViewById(R.id.login_button).performClick();
		// The sign-in finishes later, so the test waits for loginFinish before reading the
		// account.
		waitFor(() -> callback.account != null);
		assertEquals("alice1", callback.account);
		assertEquals("alice1", Users.getLogin_userName());
		assertTrue(Users.getLogin_Result());
	}

	/** The register and forgot-password links open their screens; the close button cancels the login. */
	@Test
	public void linksOpenTheirScreensAndCloseCancels() {
		storeKeys();
		LoginAlert.doLogin(game, false, callback);
		LoginAlert.dia.findViewById(R.id.need_an_account).performClick();
		started(RegisterActivity.class);
		LoginAlert.dia.findViewById(R.id.forgot_pwd).performClick();
		started(FindPwdActivity.class);
		// Opening the other screens through the links does not count as cancelling the login.
		assertEquals(0, callback.cancelled);
		LoginAlert.dia.findViewById(R.id.alert_close).performClick();
		assertEquals(1, callback.cancelled);
		assertFalse(LoginAlert.dia.isShowing());
	}
}
