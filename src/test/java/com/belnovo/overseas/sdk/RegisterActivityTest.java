/*
 * Exercises RegisterActivity against the stub server, reaching it from LoginActivity, from the
 * login dialog and by starting it directly. Each form check is driven through toastOf, which waits
 * for a fresh toast. A successful registration goes through registerNew, which waits for
 * BelnovoSDK.reg_Result and then moves the main looper on so the delayed sign-in runs. setUp
 * resets static SDK flags that an earlier test may have left set. The assertions read the account
 * and state that the callback was given.
 */
package com.belnovo.overseas.sdk;

import static com.belnovo.overseas.sdk.LoginActivityTest.account;
import static com.belnovo.overseas.sdk.LoginActivityTest.text;
import static com.belnovo.overseas.sdk.SdkTestSupport.started;
import static com.belnovo.overseas.sdk.SdkTestSupport.string;
import static com.belnovo.overseas.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;

import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Registering from the login screen and from the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private StubServer server;
	/**
	 * Host activity that starts the SDK's screens and owns the preferences checked at the end.
	 */
	private Activity game;
	private LoginActivityTest.Finished callback;

	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
		// Sets the game id and key before any screen opens; every test here needs them.
		BelnovoSDK.initformInfo("wd1001", "key1001");
		// isCheckBox and reg_Result are static and keep their value between tests, so both are
		// reset here; registerNew's wait is only meaningful if reg_Result starts false.
		BelnovoSDK.isCheckBox = false;
		BelnovoSDK.reg_Result = false;
		callback = new LoginActivityTest.Finished();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// The login screens get a publicKey in networkInitInfo, as in the other screen tests.
		game.getSharedPreferences("networkInitInfo", Context.MODE_PRIVATE).edit().putString("publicKey", "k").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Fills the form and taps register. */
	private static void submit(RegisterActivity screen, String name, String password, String again, boolean agreed) {
		text(screen, R.id.username_text).setText(name);
		text(screen, R.id.password_text).setText(password);
		text(screen, R.id.rep_password_text).setText(again);
		((CheckBox) screen.findViewById(R.id.reg_checkbox)).setChecked(agreed);
		screen.findViewById(R.id.login_btn).performClick();
	}

	/**
	 * Returns the toast raised by this submit: the count is taken first, so a toast still showing
	 * from an earlier submit does not end the wait.
	 */
	private static String toastOf(RegisterActivity screen, String name, String password, String again, boolean agreed)
			throws InterruptedException {
		int toasts = ShadowToast.shownToastCount();
		submit(screen, name, password, again, agreed);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Registers a new account; the sign-in follows 100 ms after the server's reply. */
	private void registerNew(RegisterActivity screen, String name, String password) throws InterruptedException {
		submit(screen, name, password, password, true);
		// reg_Result turns true once the server's reply has been handled.
		waitFor(() -> BelnovoSDK.reg_Result);
		// Advancing the main looper's clock by 100 ms runs the delayed sign-in without waiting in
		// real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** From the login screen: the form's checks, a taken name refused by the server, then the new account signed in. */
	@Test
	public void registerFromLoginScreen() throws Exception {
		// taken1 exists on the server before the screen opens, so trying to register it must be
		// refused.
		account("taken1", "takenpw1");
		BelnovoSDK.login(game, callback, "abcd");
		LoginActivity login = started(LoginActivity.class);
		// Ticks auto-login on the login screen; the last part of this test depends on it.
		login.findViewById(R.id.autoLoginCB).performClick();
		login.findViewById(R.id.need_an_account).performClick();
		RegisterActivity screen = started(RegisterActivity.class);
		// The form opens with a suggested name: lq followed by eight digits.
		assertTrue(text(screen, R.id.username_text).getText().toString().matches("lq[0-9]{8}"));

		// Each of the next four lines breaks one rule while the others hold: a name starting with
		// underscore, a three-character password, the policy box unticked, a repeat that differs.
		// Each gets its own local toast.
		assertEquals(string("toast_reg_uname_check"), toastOf(screen, "_ab1", "carolpw3", "carolpw3", true));
		assertEquals(string("toast_reg_pwd_check"), toastOf(screen, "carol3", "abc", "abc", true));
		assertEquals(string("toast_reg_user_policy_check"), toastOf(screen, "carol3", "carolpw3", "carolpw3", false));
		assertEquals(string("toast_reset_newpwd_check"), toastOf(screen, "carol3", "carolpw3", "carolpw4", true));
		// With a valid form and a taken name, the refusal text comes from the server's reply.
		assertEquals("The account name taken1 is already taken.", toastOf(screen, "taken1", "takenpw1", "takenpw1", true));

		registerNew(screen, "carol3", "carolpw3");
		assertEquals("carol3", callback.account);
		assertEquals(string("toast_login_success"), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// Success closes both the register screen and the login screen behind it, and fills Users
		// with the new sign-in.
		assertTrue(login.isFinishing());
		assertTrue(Users.getLogin_Result());
		assertEquals("carol3", Users.getLogin_userName());

		// the box was ticked: the new account signs in by itself next time
		callback.account = null;
		BelnovoSDK.login(game, callback, "abcd");
		started(LoginActivity.class);
		waitFor(() -> callback.account != null);
		assertEquals("carol3", callback.account);
	}

	/** Started with its own state and auto-login: both reach the sign-in; a reply that is not JSON ends in the failure toast. */
	@Test
	public void registerKeepsTheCallersStateAndAutoLogin() throws Exception {
		// s-42 is the state that must come back with the sign-in, as checked at the end.
		RegisterActivity.startMe(game, game, callback, false, true, "s-42");
		RegisterActivity screen = started(RegisterActivity.class);
		// The trailing # turns whatever path the SDK appends into a URL fragment, which is not
		// sent, so every request fetches this page.
		HttpUtil.HOST = server.url() + "/page/fan#"; // a page, not JSON
		assertEquals(string("toast_reg_fail"), toastOf(screen, "erin55", "erinpw55", "erinpw55", true));
		assertFalse(screen.cusProcessDialog_reg.isShowing());

		// Restored before the real registration; erin55 is still free because the failed attempt
		// only ever fetched the page.
		HttpUtil.HOST = server.url();
		registerNew(screen, "erin55", "erinpw55");
		assertEquals("erin55", callback.account);
		assertEquals("s-42", callback.state);
		// With auto-login on, the registered account is saved under autoLoginInfo.
		assertEquals("erin55", game.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE).getString("account", ""));
	}

	/** From the login dialog: the new account is signed in and kept as the last account. */
	@Test
	public void registerFromDialog() throws Exception {
		// The dialog's register link opens the same RegisterActivity; afterwards the login screen
		// prefills dave44 and its password, which shows it was kept as the last account.
		LoginAlert.doLogin(game, true, callback);
		LoginAlert.dia.findViewById(R.id.need_an_account).performClick();
		registerNew(started(RegisterActivity.class), "dave44", "davepw44");
		assertEquals("dave44", callback.account);
		BelnovoSDK.login(game, callback, "abcd");
		LoginActivity login = started(LoginActivity.class);
		assertEquals("dave44", text(login, R.id.username_text).getText().toString());
		assertEquals("davepw44", text(login, R.id.password_text).getText().toString());
	}
}
