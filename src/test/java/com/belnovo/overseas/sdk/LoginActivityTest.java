/*
 * Exercises LoginActivity, opened through BelnovoSDK.login, against a stub server whose accounts
 * are created over HTTP by account(). setUp builds a plain host activity and a Finished callback
 * for each test. open() starts the login screen, and login() fills name and password, taps the
 * button and returns the toast that tap produced. The tests cover input checks and password
 * sign-in, remembered accounts and passwords, automatic sign-in through a session kept in shared
 * preferences, guest sign-in, and the Facebook and Google buttons.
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The login screen that BelnovoSDK.login opens, and its ways of signing in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StubServer server;
	private Activity game;
	/**
	 * Replaced in setUp, so values recorded in one test never reach the next.
	 */
	private Finished callback;

	/** A callback that keeps what loginFinish was handed and counts cancellogin. */
	static class Finished extends SdkTestSupport.Callback {
		/**
		 * volatile because the test thread reads these inside waitFor lambdas while the SDK may
		 * set them elsewhere; each write is then visible to the polling.
		 */
		volatile String code, state, account;
		/**
		 * Read only right after the click that triggers cancellogin, so no volatile is needed.
		 */
		int cancelled;

		@Override
		public void loginFinish(String code, String state, String account) {
			this.code = code;
			this.state = state;
			this.account = account;
		}

		@Override
		public void cancellogin() {
			// A count rather than a flag lets a test tell one cancel from several.
			cancelled++;
		}
	}

	/** An account on the stub server. */
	static void account(String name, String password) throws Exception {
		get(HttpUtil.belnoVo_GetRegisterURL(RuntimeEnvironment.getApplication(), name, password, password, "abcde",
				"", "", "1000"));
	}

	/**
	 * Used only for ids whose views are TextViews; any other view type would throw
	 * ClassCastException.
	 */
	static TextView text(Activity screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	/** The next toast after a tap on the screen's login button with this name and password. */
	static String login(Activity screen, String name, String password) throws InterruptedException {
		text(screen, R.id.username_text).setText(name);
		text(screen, R.id.password_text).setText(password);
		// The count is taken before the click, so waitFor reacts only to a toast this tap causes;
		// comparing counts works even when the new text equals the previous one.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.login_button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// This is the tap's toast as long as nothing else shows a toast in between.
		return ShadowToast.getTextOfLatestToast();
	}

	@Before
	public void setUp() {
		server = SdkTestSupport.startServer();
		// Gives the SDK an app id and key before any login in the test runs.
		BelnovoSDK.initformInfo("wd1001", "key1001");
		// isCheckBox is static, so it is reset here to stop one test's value carrying into the
		// next.
		BelnovoSDK.isCheckBox = false;
		callback = new Finished();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Clears Session's test user so a Facebook identity set in one test cannot answer in the
		// next.
		Session.setTestUser(null, null);
		server.stop();
	}

	private LoginActivity open() throws InterruptedException {
		// login starts the screen without waiting; waitFor polls until the application records a
		// started activity, and started() then yields that LoginActivity.
		BelnovoSDK.login(game, callback, "abcd");
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return started(LoginActivity.class);
	}

	/** The screen (opened after the SDK keys are fetched) checks the input, the server the password; then the sign-in. */
	@Test
	public void loginScreenSignsInWithNameAndPassword() throws Exception {
		account("alice1", "alicepw1");
		LoginActivity screen = open();
		// Each case leaves its toast behind, which is why login() compares toast counts instead of
		// reading the text at once.
		assertEquals(string("toast_login_uname"), login(screen, "", "alicepw1"));
		assertEquals(string("toast_login_pword"), login(screen, "alice1", ""));
		// "a-b" fails the screen's own name check, so this toast is a resource string rather than
		// a server reply.
		assertEquals(string("toast_login_uname_check"), login(screen, "a-b", "alicepw1"));
		// A literal: the server's refusal text is shown as it arrives, unlike the resource strings
		// above.
		assertEquals("Wrong password.", login(screen, "alice1", "wrong1"));
		// A refused password must not reach loginFinish.
		assertNull(callback.account);
		assertEquals(string("toast_login_success"), login(screen, "alice1", "alicepw1"));
		assertEquals("alice1", callback.account);
		// The state equals the "abcde" given when the account was registered, not the "abcd"
		// passed to BelnovoSDK.login.
		assertEquals("abcde", callback.state);
		// code is whatever the SDK stored in Users during this sign-in.
		assertEquals(Users.getCode(), callback.code);
		assertTrue(Users.getLogin_Result());
		assertTrue(screen.isFinishing());
	}

	/** The last account is shown; the drop-down lists the saved ones; a saved name brings its password. */
	@Test
	public void savedAccountsComeBackWithTheirPasswords() throws Exception {
		// Two sign-ins on separate screens save both accounts, with bob22 signed in last.
		account("alice1", "alicepw1");
		account("bob22", "bobpw22");
		login(open(), "alice1", "alicepw1");
		login(open(), "bob22", "bobpw22");
		LoginActivity screen = open();
		TextView name = text(screen, R.id.username_text), password = text(screen, R.id.password_text);
		// A new screen opens on the last signed-in account with its saved password already filled
		// in.
		assertEquals("bob22", name.getText().toString());
		assertEquals("bobpw22", password.getText().toString());

		// showid_pic opens a PopupWindow whose content is the ListView of saved names.
		screen.findViewById(R.id.showid_pic).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			shown.add((String) list.getItemAtPosition(i));
		}
		// Compared as sets because the order of the list is not part of the check.
		assertEquals(Set.of("alice1", "bob22"), new HashSet<>(shown));
		// Choosing alice1 by its position closes the popup and fills both fields.
		list.performItemClick(null, shown.indexOf("alice1"), 0);
		assertFalse(popup.isShowing());
		assertEquals("alice1", name.getText().toString());
		assertEquals("alicepw1", password.getText().toString());

		// Typing a saved name fills its password at once; an unknown name like carol3 empties the
		// field.
		name.setText("bob22");
		assertEquals("bobpw22", password.getText().toString());
		name.setText("carol3");
		assertEquals("", password.getText().toString());
	}

	/** With the box ticked at sign-in, the screen signs the account in by itself; an ended session is refused. */
	@Test
	public void tickedAccountSignsInByItself() throws Exception {
		account("alice1", "alicepw1");
		login(open(), "alice1", "alicepw1");
		LoginActivity screen = open();
		CheckBox box = (CheckBox) screen.findViewById(R.id.autoLoginCB);
		assertFalse(box.isChecked());
		// The box must be ticked before the sign-in below for the next screens to sign in on their
		// own.
		box.performClick();
		login(screen, "alice1", "alicepw1");

		for (int i = 0; i < 2; i++) { // each auto-login keeps its new session for the next
			callback.account = null;
			// No login() call: the screen signs in by itself, so the test only waits for
			// loginFinish.
			LoginActivity next = open();
			assertTrue(((CheckBox) next.findViewById(R.id.autoLoginCB)).isChecked());
			waitFor(() -> callback.account != null);
			assertEquals("alice1", callback.account);
			assertTrue(next.isFinishing());
		}

		// Overwriting sid in autoLoginInfo with a value the server does not accept makes the next
		// automatic sign-in fail.
		game.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE).edit().putString("sid", "ended").commit();
		callback.account = null;
		int toasts = ShadowToast.shownToastCount();
		LoginActivity refused = open();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("The session has ended. Please sign in again.", ShadowToast.getTextOfLatestToast());
		assertNull(callback.account);
		// After a refusal the callback stays empty and the screen stays open, so the user can sign
		// in by hand.
		assertFalse(refused.isFinishing());
	}

	/** A guest account from the server; its password is saved, so the guest can sign in again. */
	@Test
	public void guestLoginSavesTheGuestAccount() throws Exception {
		LoginActivity screen = open();
		// The guest button gets an account from the server and signs it in without any typed
		// input.
		screen.findViewById(R.id.fast_login_button).performClick();
		waitFor(() -> callback.account != null);
		String guest = callback.account;
		// The message argument shows the name the server gave if the prefix check fails.
		assertTrue(guest, guest.startsWith("guest"));
		assertEquals(guest, Users.getLogin_userName());
		assertTrue(screen.isFinishing());

		callback.account = null;
		LoginActivity again = open();
		assertEquals(guest, text(again, R.id.username_text).getText().toString());
		// Signing in with the prefilled password shows that the guest's password was stored along
		// with the name.
		assertEquals(string("toast_login_success"),
				login(again, guest, text(again, R.id.password_text).getText().toString()));
		assertEquals(guest, callback.account);
	}

	/** Facebook signs in only the user it was handed, through the server; Google reports missing services. */
	@Test
	public void facebookSignsInAndGoogleIsMissing() throws Exception {
		LoginActivity screen = open();
		screen.findViewById(R.id.sign_in_button).performClick();
		// The Google button's toast is checked straight after the click, with no wait.
		assertEquals(string("google_login_error0"), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.fb_login_button).performClick();
		// With no Session test user set, the Facebook button signs nobody in.
		assertNull(callback.account);

		// the server's refusal comes back as its message
		Session.setTestUser("", "No Id");
		// An empty user id still goes to the server, and the refusal arrives later as a toast, so
		// the count is taken first.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.fb_login_button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("The platform and its user id are required.", ShadowToast.getTextOfLatestToast());
		assertNull(callback.account);

		// With a user id set, the account name becomes facebook_ followed by that id.
		Session.setTestUser("4711", "Fay Book");
		screen.findViewById(R.id.fb_login_button).performClick();
		waitFor(() -> callback.account != null);
		assertEquals("facebook_4711", callback.account);
		assertEquals("facebook_4711", Users.getLogin_userName());
		// The screen may finish only after the callback, so finishing is awaited too.
		waitFor(screen::isFinishing);
	}
}
