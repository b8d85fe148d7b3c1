/*
 * Opens a screen with login, cancel and top-up buttons whose orientation follows
 * BelnovoSDK.sStatus. Pressing login builds a new WebView that runs JavaScript and keeps every
 * link inside itself. The back image finishes the screen and calls payFinish on the callback
 * stored by startMe. The key handler and the View and Google API connection callbacks add no
 * behavior of their own.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belnovo.overseas.sdk.util.CusProcessDialog;

public class NLoginActivity extends Activity implements View.OnClickListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Static and shared by every instance, so the callback from the latest startMe call wins.
	 */
	public static BelnovoSDKInterface _callback;
	private static String nLoginUrl;
	CusProcessDialog cusProcessDialog;
	public Button chongzhi,cancle,login;
	private ImageView pay_back;
	public static void startMe(Context context,BelnovoSDKInterface callback) {
		_callback=callback;
		Intent intent = new Intent(context, NLoginActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 1 locks to sensor portrait and 2 to sensor landscape; any other value keeps the default
		// orientation.
		if (BelnovoSDK.sStatus == 1) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else if (BelnovoSDK.sStatus == 2) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"n_login_activity"));
		login=(Button)findViewById(MResource.getIdByName(getApplication(), "id","test_login"));
		cancle=(Button)findViewById(MResource.getIdByName(getApplication(), "id","test_cancle"));
		chongzhi=(Button)findViewById(MResource.getIdByName(getApplication(), "id","test_chongzhi"));
		String loading_load = getResources().getString(
				MResource.getIdByName(getApplication(), "string",
						"loading_load"));
		// The loading dialog; only the login WebView's onPageFinished dismisses it.
		cusProcessDialog = new CusProcessDialog(this, loading_load,true);
		login.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each press of login builds and configures a fresh WebView.
				WebView loginWV = new WebView(NLoginActivity.this);
				WebSettings webSetting = loginWV.getSettings();
				webSetting.setJavaScriptEnabled(true);	
				webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
				webSetting.setUseWideViewPort(true);
				webSetting.setLoadWithOverviewMode(true);	
				webSetting.setSupportZoom(true);
				webSetting.supportMultipleWindows();
				loginWV.setWebChromeClient(new WebChromeClient());
				loginWV.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true after loading the URL in this view keeps navigation in the
					// WebView and away from an external browser.
					view.loadUrl(url);
					return true;
					}
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// Dismisses the loading dialog once a page has finished loading.
						runOnUiThread(new Runnable() {
							public void run() {
								cusProcessDialog.dismiss();
							}
						});
					}
					});
			}

		});

		pay_back=(ImageView)findViewById(MResource.getIdByName(getApplication(), "id", "pay_back"));
		pay_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes the screen first, then reports through payFinish on the shared callback.
				finish();
				_callback.payFinish();
			}
		});
	}



	/**
	 * The interface needs this method; its body is empty.
	 */
	public void onClick(View arg0) {
	}

	/**
	 * Connection callbacks from the Google API interfaces; each body is empty.
	 */
	@Override
	public void onConnected(Bundle arg0) {
	}

	@Override
	public void onConnectionSuspended(int arg0) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	 /**
	  * Defers to the default handling, so the system Back key closes the screen without calling
	  * payFinish.
	  */
	 public boolean onKeyDown(int keyCode,KeyEvent event) {
	 	return super.onKeyDown(keyCode, event);
	 }
	 
}
