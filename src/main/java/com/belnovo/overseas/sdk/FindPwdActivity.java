/*
 * Shows the account passed to startMe, asks the server to send a validation code for it, and
 * forwards the typed code with the account to ResetPwdActivity. The account and flag live in
 * static fields written by startMe before the activity starts, so the screen shows whichever
 * account the latest call gave.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.belnovo.overseas.sdk.net.RequestListener;

import java.io.IOException;

/**
 * Lost password: the server mails a validation code to the account's bound e-mail, and the code goes
 * on to ResetPwdActivity, which finishes this screen after the reset.
 */
public class FindPwdActivity extends Activity {
	/**
	 * Static so startMe can set it before onCreate runs; the last startMe call wins for every open
	 * instance.
	 */
	private static String UserName;
	static int mFlag; // handed to ResetPwdActivity: 0 from the login screen, 1 from the login dialog
	private EditText etCode;

	public static void startMe(Context context, String userName, int flag) {
		UserName = userName;
		mFlag = flag;
		Intent intent = new Intent(context, FindPwdActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Mode 1 forces portrait and 2 landscape; other values keep the default orientation.
		if (BelnovoSDK.sStatus == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else if (BelnovoSDK.sStatus == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setContentView(MResource.getIdByName(getApplication(), "layout", "findpwd_activity"));
		TextView account = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "findpwd_account"));
		Button getCode = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "findpwd_getcode"));
		etCode = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "findpwd_code"));
		Button next = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "findpwd_next"));
		account.setText(UserName);

		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account, the device's ANDROID_ID and BelnovoSDK.iRemark go in the query
				// string.
				HttpUtil.belnoVo_DoGet(HttpUtil.belnoVo_PhoneValidateCode(FindPwdActivity.this, UserName,
						BelnovoSDK.getAdvertInfo(FindPwdActivity.this), BelnovoSDK.iRemark), new RequestListener() {
					@Override
					public void onComplete(final String response) {
						LqDebug.debug("==验证码网络回调==", response);
						// The listener runs on HttpUtil's worker thread, so the toast is posted to
						// the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Success and refusal both end here: getHttpErrorMsg shows the
								// error message, the reply's own message, or the raw text if the
								// reply is not JSON.
								Toast.makeText(FindPwdActivity.this, HttpUtil.getHttpErrorMsg(response),
										Toast.LENGTH_LONG).show();
							}
						});
					}

					@Override
					public void onIOException(IOException e, Exception ex) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(FindPwdActivity.this, getResources().getString(
										MResource.getIdByName(getApplication(), "string", "toast_login_error")),
										Toast.LENGTH_LONG).show();
							}
						});
					}
				});
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is passed as typed, even when empty; nothing here checks it before
				// ResetPwdActivity.
				ResetPwdActivity.startMe(FindPwdActivity.this, UserName, etCode.getText().toString(), mFlag);
			}
		});
	}
}
