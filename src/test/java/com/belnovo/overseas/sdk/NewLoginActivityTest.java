/*
 * Opens the two web login screens from a plain host activity, each through its static startMe. It
 * checks that NewLoginActivity loads the URL it was given into the WebView under lwebLL. For each
 * screen, pay_back must finish it and count one more payFinish on the shared callback. No stub
 * server is started in this test.
 */
package com.belnovo.overseas.sdk;

import static com.belnovo.overseas.sdk.SdkTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.net.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web login screens NewLoginActivity (loads its url) and NLoginActivity; back ends both with payFinish. */
@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

	@Test
	public void opensTheLoginPagesAndGoesBack() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SdkTestSupport.Callback callback = new SdkTestSupport.Callback();
		String url = HttpUtil.belnoVo_GetServiceFaqURL("app1"); // a page of the stub server; nothing is fetched
		NewLoginActivity.startMe(game, url, callback);
		NewLoginActivity login = started(NewLoginActivity.class);
		// The page's WebView is found as the first child of lwebLL.
		WebView web = (WebView) ((ViewGroup) login.findViewById(R.id.lwebLL)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		login.findViewById(R.id.pay_back).performClick();
		assertTrue(login.isFinishing());
		assertEquals(1, callback.payFinish);

		NLoginActivity.startMe(game, callback);
		NLoginActivity nLogin = started(NLoginActivity.class);
		nLogin.login.performClick(); // builds a WebView and loads nothing
		nLogin.findViewById(R.id.pay_back).performClick();
		assertTrue(nLogin.isFinishing());
		// The count reaches 2 because both screens report to the same callback.
		assertEquals(2, callback.payFinish);
	}
}
