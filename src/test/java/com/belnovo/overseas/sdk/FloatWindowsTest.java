package com.belnovo.overseas.sdk;

import static com.belnovo.overseas.sdk.SdkTestSupport.started;
import static com.belnovo.overseas.sdk.SdkTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.entity.Users;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating ball: shown, dragged and snapped to an edge, its row opened (gated on login), hidden, closed. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowsTest {

	/** The views that the ball's window manager holds. */
	static List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(FloatWindows.mWindowManager)).getViews();
	}

	/** Clears the ball's 800 ms double-click guard (static, real clock), so the next click counts. */
	static void clickCounts() throws Exception {
		java.lang.reflect.Field last = FloatWindows.MyUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	static void touch(View v, int action, long downTime, long eventTime, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(downTime, eventTime, action, x, y, 0));
	}

	/** A tap on the ball (down to up in under 200 ms), which opens its row. */
	static void tapBall() throws Exception {
		clickCounts();
		touch(FloatWindows.menubtn, MotionEvent.ACTION_DOWN, 1000, 1000, 10, 10);
		touch(FloatWindows.menubtn, MotionEvent.ACTION_UP, 1000, 1050, 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View row) throws Exception {
		clickCounts();
		row.performClick();
	}

	@Test
	public void showsDragsOpensGatedRowHidesAndCloses() throws Exception {
		FloatWindows.ft_Long = false;
		FloatWindows.myself_sign = FloatWindows.pay_sign = FloatWindows.faq_sign = FloatWindows.fb_sign
				= FloatWindows.question_sign = 1;
		Users.setLoginResult(false);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SdkTestSupport.Callback callback = new SdkTestSupport.Callback();

		FloatWindows.showView(game, 0, callback);
		shadowOf(Looper.getMainLooper()).idle();
		View ball = FloatWindows.menubtn;
		assertTrue(windows().contains(ball));
		int width = ball.getWidth();
		assertTrue(width > 0);

		// dragged past the middle and let go slowly: it snaps to the right edge, no row opens
		touch(ball, MotionEvent.ACTION_DOWN, 0, 0, 10, 10);
		touch(ball, MotionEvent.ACTION_MOVE, 0, 300, FloatWindows.screenWidth * 3 / 4, 200);
		touch(ball, MotionEvent.ACTION_UP, 0, 600, FloatWindows.screenWidth * 3 / 4, 200);
		assertEquals(FloatWindows.screenWidth - width, FloatWindows.param_menu.x);
		assertEquals(200 - ball.getHeight() / 2, FloatWindows.param_menu.y);
		assertEquals(1, FloatWindows.mPosition);
		assertFalse(windows().contains(FloatWindows.closehide));

		// a tap opens the row; with nobody signed in a row button closes it and asks for a sign-in
		tapBall();
		View[] row = { FloatWindows.closehide, FloatWindows.myself, FloatWindows.pay, FloatWindows.faq,
				FloatWindows.fb, FloatWindows.question };
		for (View v : row) {
			assertTrue(windows().contains(v));
		}
		click(FloatWindows.myself);
		assertFalse(windows().contains(FloatWindows.myself));
		assertEquals(string("toast_unlogin"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game.getApplication()).peekNextStartedActivity());

		// signed in, it opens the personal centre
		Users.setLoginResult(true);
		Users.setLogin_userName("dave1");
		tapBall();
		click(FloatWindows.myself);
		PersonalActivity personal = started(PersonalActivity.class);
		assertEquals("dave1", ((TextView) personal.findViewById(R.id.personal_account)).getText().toString());

		// hide folds the row back; close takes the ball away
		tapBall();
		row = new View[] { FloatWindows.closehide, FloatWindows.myself, FloatWindows.question };
		click(FloatWindows.closehide);
		for (View v : row) {
			assertFalse(windows().contains(v));
		}
		assertTrue(windows().contains(ball));

		// a row closed at once, then a second tap within 800 ms: nothing opens, the ball closes alone
		tapBall();
		FloatWindows.closehide.performClick();
		assertFalse(windows().contains(FloatWindows.closehide));
		touch(ball, MotionEvent.ACTION_DOWN, 2000, 2000, 10, 10);
		touch(ball, MotionEvent.ACTION_UP, 2000, 2050, 10, 10);
		assertFalse(windows().contains(FloatWindows.closehide));
		assertFalse(FloatWindows.ft);
		FloatWindows.closeFloatWindow();
		assertFalse(windows().contains(ball));
		assertFalse(FloatWindows.ft_Long);
		Users.setLoginResult(false);
	}
}
