/*
 * Shows a web login page whose URL is passed to startMe. startMe stores the URL and callback in
 * static fields, and onCreate sets the orientation from BelnovoSDK.sStatus, builds a
 * JavaScript-enabled WebView, shows a loading dialog and loads the URL. The page's first finished
 * load dismisses the dialog. The WebView is added to the lwebLL container at the end of onCreate.
 * The back image finishes the screen and calls payFinish.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belnovo.overseas.sdk.util.CusProcessDialog;

public class NewLoginActivity extends Activity implements View.OnClickListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	public static BelnovoSDKInterface _callback;
	/**
	 * Read by onCreate for loadUrl, so startMe must set it before the activity is created; the
	 * latest call wins.
	 */
	private static String nLoginUrl;
	CusProcessDialog cusProcessDialog;
	private ImageView pay_back;
	public static void startMe(Context context,String url,BelnovoSDKInterface callback) {
		nLoginUrl=url;
		_callback=callback;
		Intent intent = new Intent(context, NewLoginActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 1 gives sensor portrait, 2 sensor landscape; other values leave the orientation
		// unchanged.
		if (BelnovoSDK.sStatus == 1) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else if (BelnovoSDK.sStatus == 2) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"new_login_activity"));
		String loading_load = getResources().getString(
				MResource.getIdByName(getApplication(), "string",
						"loading_load"));
		cusProcessDialog = new CusProcessDialog(this, loading_load,true);
		// Built in code rather than the layout; it joins the view tree through mll.addView at the
		// end of onCreate.
		final WebView loginWV = new WebView(this);
		LinearLayout mll=(LinearLayout)findViewById(MResource.getIdByName(getApplication(), "id","lwebLL"));
		WebSettings webSetting = loginWV.getSettings();
		webSetting.setJavaScriptEnabled(true);					//设置可以使用的JavaScript
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);		 //控件显示大小
		webSetting.setSupportZoom(true);				// webview放大缩小
		webSetting.supportMultipleWindows();		
		loginWV.setWebChromeClient(new WebChromeClient());
			
		// Shown before the load starts; only onPageFinished dismisses it, with no timeout path.
		cusProcessDialog.show();
		loginWV.setWebViewClient(new WebViewClient() {
				// Loading every link in this view and returning true keeps navigation in the
				// WebView.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					//加载网页页面 WebView 中
					view.loadUrl(url);
					return true;
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					//加载完页面后取消转圈
					runOnUiThread(new Runnable() {
						public void run() {
							cusProcessDialog.dismiss();
						}
					});
				}
			});
			
		//加载登录页面
		loginWV.loadUrl(nLoginUrl);

		
		pay_back=(ImageView)findViewById(MResource.getIdByName(getApplication(), "id", "pay_back"));
		pay_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes the screen, then notifies the caller through payFinish.
				finish();
				_callback.payFinish();
			}
		});
			// Attached last, after loading has already been started.
			mll.addView(loginWV);
	}



	/**
	 * Empty body needed by View.OnClickListener, like the three Google API callbacks below it.
	 */
	public void onClick(View arg0) {
	}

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
	  * Default handling only, so the Back key closes the screen without payFinish.
	  */
	 public boolean onKeyDown(int keyCode,KeyEvent event) {
	 	return super.onKeyDown(keyCode, event);
	 }
	 
}
