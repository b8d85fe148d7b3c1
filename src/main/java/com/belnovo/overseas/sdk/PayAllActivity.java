/*
 * Offers two ways to pay, one button each: the web pay page for the game's id and the signed-in
 * account, opened in PayActivity, or Easy2payActivity; a back button tells the game and closes the
 * screen. Both pay screens receive the callback saved by startMe.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;

/**
 * Pay centre, opened from the floating ball: the server's web pay page (PayActivity) or carrier
 * billing (Easy2payActivity). Neither depends on the SDK version that the caller passes.
 */
public class PayAllActivity extends Activity {
	/**
	 * Static and shared by every instance: each startMe replaces the callback, and one must be set
	 * before any button is pressed, or the back button throws a NullPointerException.
	 */
	private static BelnovoSDKInterface listener;

	public static void startMe(Context context, BelnovoSDKInterface callBack, String version) {
		listener = callBack;
		Intent intent = new Intent(context, PayAllActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (BelnovoSDK.sStatus == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else if (BelnovoSDK.sStatus == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setContentView(MResource.getIdByName(getApplication(), "layout", "payall_activity"));
		Button webPay = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "payall_webpay"));
		Button easy2pay = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "payall_easy2pay"));
		Button back = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "payall_back"));

		webPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is built at click time, so it carries the account signed in at that
				// moment.
				PayActivity.startMe(PayAllActivity.this,
						HttpUtil.belnoVo_GetWebPayURL(BelnovoSDK.iGameId, Users.getLogin_userName()), listener);
			}
		});
		easy2pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Easy2payActivity.startMe(PayAllActivity.this, listener);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The game is told before the screen closes.
				listener.backToGame();
				finish();
			}
		});
	}
}
