/*
 * Drives a signed-in account through the personal centre while the stub server answers.
 * PersonalActivity opens ModifyPwdActivity and then BindEmailActivity, and each form is first
 * given input that its own checks reject, then input the server accepts. Toasts are the main
 * readout, so steps that reach the server wait for a new toast or for the screen to finish. Both
 * ways back to the game are counted on one callback, and the login dialog opened at the end must
 * fill in the new password.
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

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.net.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The personal centre of a signed-in account: change the password, bind an e-mail, back to the game. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
	/**
	 * Started before each test and stopped after it; startServer also points HttpUtil.HOST at it,
	 * so every request the screens make goes to this instance.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void changesPasswordBindsEmailAndGoesBack() throws Exception {
		// Registers carol1 on the server and marks the SDK as signed in, so the personal centre
		// has an account to show, as checked a few lines below.
		SdkTestSupport.signIn("carol1", "oldpass1");
		// A plain activity plays the game: it starts the SDK's screens and owns the shared
		// preferences read later.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SdkTestSupport.Callback callback = new SdkTestSupport.Callback();
		PersonalActivity.startMe(game, callback);
		PersonalActivity personal = started(PersonalActivity.class);
		assertEquals("carol1", ((TextView) personal.findViewById(R.id.personal_account)).getText().toString());

		personal.findViewById(R.id.personal_modifypwd).performClick();
		ModifyPwdActivity modify = started(ModifyPwdActivity.class);
		TextView oldPwd = (TextView) modify.findViewById(R.id.oldPwd);
		TextView newPwd = (TextView) modify.findViewById(R.id.newPwd);
		// Submitting with fields missing hits the local checks in order: old password missing,
		// then new password missing, then a new password that is too short; no server reply is
		// involved, so no waitFor is needed.
		modify.findViewById(R.id.modify_pwd_submit).performClick();
		assertEquals(string("toast_modifypwd_old"), ShadowToast.getTextOfLatestToast());
		oldPwd.setText("oldpass1");
		modify.findViewById(R.id.modify_pwd_submit).performClick();
		assertEquals(string("toast_modifypwd_new"), ShadowToast.getTextOfLatestToast());
		newPwd.setText("ab");
		modify.findViewById(R.id.modify_pwd_submit).performClick();
		assertEquals(string("toast_reset_newpwd"), ShadowToast.getTextOfLatestToast());
		// a wrong old password is refused: nothing is stored and the screen stays
		oldPwd.setText("wrongpw1");
		newPwd.setText("newpass1");
		// Counted before the click so that the wait below ends only on a toast raised by this
		// submit, not on one left from an earlier step.
		int toasts = ShadowToast.shownToastCount();
		modify.findViewById(R.id.modify_pwd_submit).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("The old password is wrong.", ShadowToast.getTextOfLatestToast());
		assertFalse(modify.isFinishing());
		// The refused attempt must leave passwordFile without an entry for carol1.
		assertNull(game.getSharedPreferences("passwordFile", Context.MODE_PRIVATE).getString("carol1", null));
		oldPwd.setText("oldpass1");
		modify.findViewById(R.id.modify_pwd_submit).performClick();
		// The screen finishes itself only after the server accepts the change.
		waitFor(modify::isFinishing);
		assertEquals(string("toast_modifypwd_success"), ShadowToast.getTextOfLatestToast());
		// Signing in directly with newpass1 and getting a token back shows the server now holds
		// the new password.
		assertTrue(get(HttpUtil.belnoVo_GetLoginURL(game, "carol1", "newpass1", "", "", "", "")).contains("\"token\""));

		personal.findViewById(R.id.personal_bindmail).performClick();
		BindEmailActivity bind = started(BindEmailActivity.class);
		TextView mail = (TextView) bind.findViewById(R.id.bindmail);
		// Without an @ sign the address fails the local check, so a toast appears at once.
		mail.setText("carol.example.com");
		bind.findViewById(R.id.mail_submit).performClick();
		assertEquals(string("toast_bindemail_addr_check"), ShadowToast.getTextOfLatestToast());
		mail.setText("carol@example.com");
		bind.findViewById(R.id.mail_submit).performClick();
		// Waits until the latest toast is no longer the local check's, which happens only when the
		// server's reply has been handled.
		waitFor(() -> !string("toast_bindemail_addr_check").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("The e-mail address carol@example.com is now bound to carol1.", ShadowToast.getTextOfLatestToast());

		// Going back from the bind screen closes both it and the personal centre and calls
		// backToGame once.
		bind.findViewById(R.id.mail_gamecenterback).performClick();
		assertEquals(1, callback.backToGame);
		assertTrue(bind.isFinishing() && personal.isFinishing());

		PersonalActivity.startMe(game, callback);
		personal = started(PersonalActivity.class);
		// The personal centre's own back button is the second way to the game, so the count
		// reaches 2.
		personal.findViewById(R.id.personal_back).performClick();
		assertEquals(2, callback.backToGame);
		assertTrue(personal.isFinishing());

		// the login dialog shows the account with its new password
		game.getSharedPreferences("networkInitInfo", Context.MODE_PRIVATE).edit().putString("publicKey", "k").commit();
		LoginAlert.doLogin(game, true, callback);
		assertEquals("carol1", ((TextView) LoginAlert.dia.findViewById(R.id.username_text)).getText().toString());
		assertEquals("newpass1", ((TextView) LoginAlert.dia.findViewById(R.id.password_text)).getText().toString());
	}
}
