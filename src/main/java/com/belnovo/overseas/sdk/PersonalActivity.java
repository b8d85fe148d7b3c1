/*
 * Shows the signed-in account name and opens BindEmailActivity or ModifyPwdActivity with the
 * callback from startMe; the back button reports backToGame and then finishes this screen.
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
import android.widget.TextView;

import com.belnovo.overseas.sdk.entity.Users;

/**
 * Personal centre, opened from the floating ball: the signed-in account, binding an e-mail and
 * changing the password. Those screens are started with this one as their context, so their back
 * buttons finish it too.
 */
public class PersonalActivity extends Activity {
	/**
	 * Static, so the callback given by the latest startMe serves every instance; it must be set
	 * before the back button is used.
	 */
	private static BelnovoSDKInterface listener;

	public static void startMe(Context context, BelnovoSDKInterface callBack) {
		listener = callBack;
		Intent intent = new Intent(context, PersonalActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Mode 1 forces portrait and 2 landscape; any other value keeps the default orientation.
		if (BelnovoSDK.sStatus == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else if (BelnovoSDK.sStatus == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setContentView(MResource.getIdByName(getApplication(), "layout", "personal_activity"));
		TextView account = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "personal_account"));
		Button bindMail = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "personal_bindmail"));
		Button modifyPwd = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "personal_modifypwd"));
		Button back = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "personal_back"));
		// Read once in onCreate, so a sign-in change while the screen stays open is not shown
		// until it is created again.
		account.setText(Users.getLogin_userName());

		bindMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindEmailActivity.startMe(PersonalActivity.this, listener);
			}
		});
		modifyPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModifyPwdActivity.startMe(PersonalActivity.this, listener);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// backToGame fires before finish, in the same order as PayAllActivity.
				listener.backToGame();
				finish();
			}
		});
	}
}
