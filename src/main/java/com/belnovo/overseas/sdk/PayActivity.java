/*
 * Shows a payment web page whose URL is passed to startMe. onCreate sets the orientation from
 * BelnovoSDK.sStatus, shows a loading dialog, loads the URL into a JavaScript-enabled WebView
 * built in code and adds it to the webLL container. The dialog closes when a page finishes.
 * mHandler treats a message with what equal to 1 as a load timeout. The back image finishes the
 * screen and calls payFinish on the stored callback.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.util.CusProcessDialog;

public class PayActivity extends Activity {
	public static BelnovoSDKInterface _callback;
	private static String payUrl;
	CusProcessDialog cusProcessDialog;
	private WebView payWV;
	private ImageView pay_back;
	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that builds the
	 * activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			LqDebug.debug("handleMessage", msg.what + "");
			switch (msg.what) {
			// Acts only while the field payWV is non-null and its progress is below 100: it
			// dismisses the dialog and shows an error toast; a finished load ignores the message.
			case 1:
				if (payWV != null && payWV.getProgress() < 100) {
					LqDebug.debug("timeout", "timeout");
					cusProcessDialog.dismiss();
					String toastText = getResources()
							.getString(
									MResource.getIdByName(getApplication(),
											"string", "toast_webview_error"));
					Toast toast = Toast.makeText(PayActivity.this, toastText,
							Toast.LENGTH_SHORT);
					// A vertical margin of 0.5, as a fraction of the screen, moves the toast away
					// from its default position.
					toast.setMargin(0, 0.5f);
					toast.show();
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * The URL and callback go into static fields read by onCreate, so the latest call wins.
	 */
	public static void startMe(Context context,String url,BelnovoSDKInterface callback) {
		payUrl=url;
		_callback=callback;
		Intent intent = new Intent(context, PayActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 1 gives sensor portrait, 2 sensor landscape; other values keep the default orientation.
		if (BelnovoSDK.sStatus == 1) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else if (BelnovoSDK.sStatus == 2) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"pay_activity"));
		String loading_load = getResources().getString(
				MResource.getIdByName(getApplication(), "string",
						"loading_load"));
		cusProcessDialog = new CusProcessDialog(this, loading_load,true);
		// This local WebView is the one loaded and shown; it shadows the payWV field that mHandler
		// checks.
		final WebView payWV = new WebView(this);
		LinearLayout mll=(LinearLayout)findViewById(MResource.getIdByName(getApplication(), "id","webLL"));
		WebSettings webSetting = payWV.getSettings();
		webSetting.setJavaScriptEnabled(true);					//设置可以使用的JavaScript
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);		 //控件显示大小
		webSetting.setSupportZoom(true);				// webview放大缩小
		payWV.setWebChromeClient(new WebChromeClient());
		
		// Shown before the load begins and dismissed in onPageFinished.
		cusProcessDialog.show();
		payWV.setWebViewClient(new WebViewClient() {
				// Loading each link in the same view and returning true keeps navigation inside
				// the page.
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
			
        //加载支付页面
		payWV.loadUrl(payUrl);
		
		pay_back=(ImageView)findViewById(MResource.getIdByName(getApplication(), "id", "pay_back"));
		pay_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				// Finishes first, then reports the end of payment through the callback.
				_callback.payFinish();
			}
		});
			// Added to the container after its load has been started.
			mll.addView(payWV);
	}

	 /**
	  * Falls through to default handling, so the Back key closes the screen without calling
	  * payFinish.
	  */
	 public  boolean onKeyDown(int keyCode,KeyEvent event) {
	 	return super.onKeyDown(keyCode, event);
	 }
}
