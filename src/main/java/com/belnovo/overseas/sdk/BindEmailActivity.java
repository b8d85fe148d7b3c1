/*
 * Screen that binds an email address to the logged-in account. startMe stores the caller's context
 * and callback in static fields before the activity starts. onCreate, the back button and the
 * submit handler all read those fields, so startMe must run first. Submitting checks for a login
 * name and a valid address, then shows a loading dialog. It sends a GET request carrying the user
 * name, address, advert info and token, and on either network callback it dismisses the dialog and
 * shows a toast on the UI thread.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.belnovo.overseas.sdk.net.RequestListener;
import com.belnovo.overseas.sdk.util.AccessTokenKeeper;
import com.belnovo.overseas.sdk.util.CusProcessDialog;
import com.belnovo.overseas.sdk.util.RegisterCheck;

import java.io.IOException;
import java.util.Timer;

public class BindEmailActivity extends Activity {

	private Button gamecenterback;
	private TextView bindmail;
	private Button mail_submit;
	CusProcessDialog cusProcessDialog;
	Timer timer;
	
	/**
	 * Caller's context, also used to resolve the layout and view ids. On back it is cast to
	 * Activity, so startMe must be given an Activity.
	 */
	static Context mContext;
	static BelnovoSDKInterface listener;
	static String payUrl;
	Handler mUiThreadHandler;
	String[] needUrl;
	int requestCode;
	private static String toastText;
	private static AccessTokenKeeper atk;
	static int ft;

	public static void startMe(Context context,BelnovoSDKInterface callBack) {
		listener = callBack;
		Intent intent = new Intent(context, BindEmailActivity.class);
		context.startActivity(intent);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(MResource.getIdByName(mContext, "layout", "bind_email_activity"));
		atk=new AccessTokenKeeper(mContext);
		String loadingText = getResources().getString(MResource.getIdByName(getApplication(), "string", "loading_load"));
		cusProcessDialog = new CusProcessDialog(this,loadingText,false);
		findView();
		setOnClick();
	}

	public void setOnClick() {
		gamecenterback.setText(MResource.getIdByName(this, "string",
				"bindemail_goback_btn"));
		gamecenterback.setTextColor(Color.WHITE);
		gamecenterback.setGravity(Gravity.CENTER);
		gamecenterback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports backToGame to the caller. If the screen that opened this one is
				// PersonalActivity, that screen is finished too, so both close together.
				Activity ac = (Activity) mContext;
				listener.backToGame();
				if(ac instanceof PersonalActivity) {
					ac.finish();
				}	
				finish();
			}
		});

		mail_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No request is sent without a non-empty login name; the login-result toast is
				// shown instead.
				if(Users.getLogin_userName() != null && !"".equals(Users.getLogin_userName())) {		
						String mail = bindmail.getText().toString();
						if (RegisterCheck.isEmail(mail)) {
							cusProcessDialog.show();
							HttpUtil.belnoVo_DoGet(HttpUtil
									.belnoVo_phonebindingemail(BindEmailActivity.this,
											Users.getLogin_userName(), mail,BelnovoSDK.getAdvertInfo(BindEmailActivity.this),
											
											Users.getLogin_tocken(), BelnovoSDK.iRemark), new RequestListener() {

										public void onIOException(IOException e,
												Exception ex) {
											LqDebug.debug("onIOException", "onIOException");
											// Dialog and toast work is handed to runOnUiThread, so
											// it happens on the UI thread whichever thread
											// delivers the callback.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													cusProcessDialog.dismiss();
													Toast.makeText(BindEmailActivity.this, getResources().getString(
															MResource.getIdByName(getApplication(), "string", "toast_login_error")),
															Toast.LENGTH_LONG).show();
												}
											});						
										}

										public void onComplete(final String response) {
											LqDebug.debug("onComplete", "onComplete");
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													cusProcessDialog.dismiss();
													// Every completed response ends in a toast of the
													// message HttpUtil derives from it, and the screen
													// stays open either way.
													Toast.makeText(BindEmailActivity.mContext, HttpUtil.getHttpErrorMsg(response), Toast.LENGTH_LONG).show();
												}
											});
										}
									});
							
						} else {
							// An address rejected by RegisterCheck.isEmail gets an address-format
							// toast and no request is made.
							toastText = getResources().getString(
									MResource.getIdByName(getApplication(),
											"string",
											"toast_bindemail_addr_check"));
							Toast.makeText(mContext, toastText, Toast.LENGTH_LONG)
									.show();
						}
				} else {
					toastText = getResources().getString(
							MResource.getIdByName(getApplication(), "string",
									"toast_bindemail_loginresult"));
					Toast.makeText(BindEmailActivity.this, toastText, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	public void findView() {
		gamecenterback = (Button) findViewById(MResource.getIdByName(
				mContext, "id", "mail_gamecenterback"));
		bindmail = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "bindmail"));
		mail_submit = (Button) findViewById(MResource.getIdByName(mContext,
				"id", "mail_submit"));
	}

}
