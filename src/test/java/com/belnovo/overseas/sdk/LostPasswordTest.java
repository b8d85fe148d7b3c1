/*
 * Walks the forgot-password flow against a stub server. Accounts are registered, and e-mail
 * addresses bound, by direct HTTP calls. The login dialog's link opens FindPwdActivity, whose code
 * request is read back from the server's mail log, and ResetPwdActivity sets the new password.
 * setUp stores a public key so LoginAlert shows its dialog, and forgotPassword seeds lastLoginInfo
 * so the dialog and FindPwdActivity show the intended account. The tests cover a full reset ending
 * in sign-in, a wrong code, an unreachable server, and a code request for an account with no
 * e-mail.
 */
package com.belnovo.overseas.sdk;

import static com.belnovo.overseas.sdk.SdkTestSupport.get;
import static com.belnovo.overseas.sdk.SdkTestSupport.started;
import static com.belnovo.overseas.sdk.SdkTestSupport.string;
import static com.belnovo.overseas.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A lost password, from the login dialog's link, through the mailed code to a new password and back to login. */
@RunWith(RobolectricTestRunner.class)
public class LostPasswordTest {
	private StubServer server;
	private Activity game;

	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// SDK keys already fetched, as the login dialog needs
		game.getSharedPreferences("networkInitInfo", Context.MODE_PRIVATE).edit().putString("publicKey", "k").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The dialog's forgot-password link opens FindPwdActivity on the account shown (the last one signed in). */
	private FindPwdActivity forgotPassword(String lastAccount) {
		// Written before doLogin so the dialog fills its name field from it; FindPwdActivity then
		// shows the same account.
		game.getSharedPreferences("lastLoginInfo", Context.MODE_PRIVATE).edit().putString("account", lastAccount).commit();
		LoginAlert.doLogin(game, true, new SdkTestSupport.Callback());
		assertEquals(lastAccount, ((TextView) LoginAlert.dia.findViewById(R.id.username_text)).getText().toString());
		LoginAlert.dia.findViewById(R.id.forgot_pwd).performClick();
		FindPwdActivity find = started(FindPwdActivity.class);
		assertEquals(lastAccount, ((TextView) find.findViewById(R.id.findpwd_account)).getText().toString());
		return find;
	}

	@Test
	public void mailedCodeResetsThePasswordAndLeadsBackToLogin() throws Exception {
		// The token returned by registration is passed to the e-mail binding call on the next
		// line.
		String token = new JSONObject(get(HttpUtil.belnoVo_GetRegisterURL(game, "alice1", "oldpass1", "oldpass1",
				"abcde", "", "", "1000"))).getString("token");
		get(HttpUtil.belnoVo_phonebindingemail(game, "alice1", "alice@example.com", "", token, ""));

		FindPwdActivity find = forgotPassword("alice1");
		find.findViewById(R.id.findpwd_getcode).performClick();
		// The request completes in the background: the test first waits for the server to log a
		// mail, then for the toast.
		waitFor(() -> !server.mailLog().isEmpty());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("A validation code was sent to the e-mail address of alice1.", ShadowToast.getTextOfLatestToast());
		List<String> mails = server.mailLog();
		// The mail line is the assertion message, so a failure shows what was actually sent.
		assertTrue(mails.get(0), mails.get(0).startsWith("to=alice@example.com account=alice1 code="));
		// "code=" is five characters, so the substring starts right after it: a line ending
		// "code=1234" yields "1234".
		String code = mails.get(0).substring(mails.get(0).indexOf("code=") + 5);

		((TextView) find.findViewById(R.id.findpwd_code)).setText(code);
		// The next button does not check the code; as the second test shows, only the reset
		// request reaches the server with it.
		find.findViewById(R.id.findpwd_next).performClick();
		ResetPwdActivity reset = started(ResetPwdActivity.class);
		TextView newPwd = (TextView) reset.findViewById(R.id.newpwd);
		TextView again = (TextView) reset.findViewById(R.id.re_newpwd);
		newPwd.setText("abc");
		reset.findViewById(R.id.changpwd).performClick();
		// A three-character password is refused by the screen before any request, so the toast is
		// read without waiting.
		assertEquals(string("toast_reset_newpwd"), ShadowToast.getTextOfLatestToast());
		newPwd.setText("newpass1");
		again.setText("newpass2");
		reset.findViewById(R.id.changpwd).performClick();
		// Mismatched entries are also caught locally.
		assertEquals(string("toast_reset_newpwd_check"), ShadowToast.getTextOfLatestToast());

		again.setText("newpass1");
		reset.findViewById(R.id.changpwd).performClick();
		// Success comes after the request, so finishing is awaited; FindPwdActivity has closed
		// along with it.
		waitFor(reset::isFinishing);
		assertEquals(string("toast_reset_success"), ShadowToast.getTextOfLatestToast());
		assertTrue(find.isFinishing());

		// half a second later the login screen opens on the account and its new password
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// idleFor advances the main looper's clock by the delay, so the delayed start runs without
		// real waiting.
		LoginActivity login = started(LoginActivity.class);
		assertEquals("alice1", ((TextView) login.findViewById(R.id.username_text)).getText().toString());
		assertEquals("newpass1", ((TextView) login.findViewById(R.id.password_text)).getText().toString());
		// Signing in with the prefilled password proves the server now holds the new one.
		login.findViewById(R.id.login_button).performClick();
		waitFor(Users::getLogin_Result);
		assertEquals("alice1", Users.getLogin_userName());
	}

	/** A wrong code is refused and a server out of reach is told: the old password stays, the screen stays. */
	@Test
	public void refusedOrUnreachedResetKeepsTheOldPassword() throws Exception {
		get(HttpUtil.belnoVo_GetRegisterURL(game, "carl11", "oldpass1", "oldpass1", "abcde", "", "", "1000"));
		FindPwdActivity find = forgotPassword("carl11");
		((TextView) find.findViewById(R.id.findpwd_code)).setText("x");
		find.findViewById(R.id.findpwd_next).performClick();
		// The next button passes any code through, so the bad code is only refused at the reset
		// below.
		ResetPwdActivity reset = started(ResetPwdActivity.class);
		((TextView) reset.findViewById(R.id.newpwd)).setText("newpass1");
		((TextView) reset.findViewById(R.id.re_newpwd)).setText("newpass1");
		int refused = ShadowToast.shownToastCount();
		reset.findViewById(R.id.changpwd).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > refused);
		assertEquals("Wrong validation code.", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
		// No entry for carl11 in passwordFile means a refused reset saved nothing locally.
		assertNull(game.getSharedPreferences("passwordFile", Context.MODE_PRIVATE).getString("carl11", null));

		// A server started and stopped at once leaves a URL where nothing listens; pointing
		// HttpUtil.HOST at it makes the next request fail to connect.
		StubServer gone = StubServer.start(0);
		gone.stop();
		HttpUtil.HOST = gone.url();
		int unreached = ShadowToast.shownToastCount();
		reset.findViewById(R.id.changpwd).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > unreached);
		assertEquals(string("toast_login_error"), ShadowToast.getTextOfLatestToast());
		// An unreachable server gives the generic toast_login_error, and the progress dialog is
		// closed rather than left showing.
		assertFalse(reset.cusProcessDialog.isShowing());
	}

	@Test
	public void codeRequestForAnAccountWithoutEmailIsRefused() throws Exception {
		get(HttpUtil.belnoVo_GetRegisterURL(game, "bobby1", "oldpass1", "oldpass1", "abcde", "", "", "1000"));

		FindPwdActivity find = forgotPassword("bobby1");
		find.findViewById(R.id.findpwd_getcode).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No e-mail address is bound to bobby1.", ShadowToast.getTextOfLatestToast());
		// An account with no address gets its refusal and no mail is logged.
		assertTrue(server.mailLog().isEmpty());
	}
}
