/*
 * Runs the pay centre opened by PayAllActivity.startMe against a stub server, after signing in a
 * user and setting the app id. The first test checks that the web pay page's URL carries both
 * values, that a purchase in Easy2payActivity is refused without a network operator and ends
 * unpaid with one, and that payFinish and backToGame count the endings. The second test steps
 * through GooglePayActivity's two buttons and reads the billing log to see the purchase fail.
 */
package com.belnovo.overseas.sdk;

import static com.belnovo.overseas.sdk.SdkTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belnovo.overseas.open.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** The pay centre (web pay, Easy2Pay unpaid, back), and GooglePayActivity through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayCentreTest {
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
	public void payCentreOpensWebPayAndEasy2payAndGoesBack() throws Exception {
		// The signed-in account dave1 is what appears as the account parameter of the pay URL.
		SdkTestSupport.signIn("dave1", "secret1");
		// wd1001 becomes the app_id parameter of the same URL.
		BelnovoSDK.initformInfo("wd1001", "key");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SdkTestSupport.Callback callback = new SdkTestSupport.Callback();
		PayAllActivity.startMe(game, callback, BelnovoSDK.version);
		PayAllActivity payAll = started(PayAllActivity.class);

		payAll.findViewById(R.id.payall_webpay).performClick();
		PayActivity web = started(PayActivity.class);
		WebView page = (WebView) ((LinearLayout) web.findViewById(R.id.webLL)).getChildAt(0);
		assertEquals(server.url() + "/pay/web?app_id=wd1001&account=dave1", shadowOf(page).getLastLoadedUrl());
		web.findViewById(R.id.pay_back).performClick();
		assertTrue(web.isFinishing());
		// Backing out of web pay counts as one ended pay.
		assertEquals(1, callback.payFinish);

		payAll.findViewById(R.id.payall_easy2pay).performClick();
		Easy2payActivity easy2pay = started(Easy2payActivity.class);
		easy2pay.findViewById(R.id.easy2pay_buy).performClick();
		// Idling lets queued main-thread work, such as showing the dialog, run before the latest
		// dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(unpaid.isShowing());
		assertTrue(shadowOf(unpaid).getMessage().toString().contains("mobile country and network code"));
		// with a mobile network the purchase comes back unpaid, and the game hears that the pay ended
		shadowOf((TelephonyManager) easy2pay.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("52001");
		// With an operator set, the purchase goes further, comes back with purchaseCode -1 and
		// reports payFinish a second time.
		easy2pay.findViewById(R.id.easy2pay_buy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("purchaseCode = -1"));
		assertEquals(2, callback.payFinish);
		easy2pay.findViewById(R.id.per_gamecenterback).performClick();
		assertTrue(easy2pay.isFinishing());
		// Leaving Easy2payActivity returns to the pay centre without closing it.
		assertFalse(payAll.isFinishing());

		payAll.findViewById(R.id.payall_back).performClick();
		// The pay centre's back button finishes it and brings backToGame to 2.
		assertEquals(2, callback.backToGame);
		assertTrue(payAll.isFinishing());
	}

	@Test
	public void googlePayPurchaseEndsUnpaid() {
		GooglePayActivity pay = Robolectric.buildActivity(GooglePayActivity.class).setup().get();
		// The buy button starts disabled, and clickButton enables it while disabling itself, so a
		// purchase needs that click first.
		assertFalse(pay.findViewById(R.id.buyButton).isEnabled());
		pay.findViewById(R.id.clickButton).performClick();
		assertTrue(pay.findViewById(R.id.buyButton).isEnabled());
		assertFalse(pay.findViewById(R.id.clickButton).isEnabled());

		pay.findViewById(R.id.buyButton).performClick();
		List<String> log = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Google inappbilling")) {
			log.add(item.msg);
		}
		// The collected log is the assertion message, so a failure shows what was logged instead.
		assertTrue(log.toString(), log.contains("OnIabPurchaseFinishedListener failure"));
		// a paid purchase would disable the buy button
		assertTrue(pay.findViewById(R.id.buyButton).isEnabled());
	}
}
