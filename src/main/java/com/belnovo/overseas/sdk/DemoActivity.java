/*
 * Sample host screen showing how a game drives the SDK. It registers form and pay settings, then
 * wires buttons to login, logout, token clearing, payment and a REST request. It receives SDK
 * outcomes through its own BelnovoSDKInterface callbacks, most of which only log. The SDK setup
 * calls in onCreate run before any button can be pressed, so login and pay find the settings
 * already registered. The back key asks for confirmation before ending the process.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.open.R;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.belnovo.overseas.sdk.net.RequestListener;
import com.belnovo.overseas.sdk.util.AccessTokenKeeper;

import java.io.IOException;
import java.util.Random;

public class DemoActivity extends Activity implements BelnovoSDKInterface,RequestListener {
	private static final Logger log = LoggerFactory
			.getLogger(DemoActivity.class);
	static BelnovoSDKInterface mCallback;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Context mmcontext;

	private static String toastText;
	
	Handler mUiThreadHandler;
	
	public String oder_no_sku;
	
	public RelativeLayout main;


	public static final int REQUEST_CODE=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_activity);
		mmcontext = this;
		Button loginBtn = (Button) findViewById(R.id.test_login);
		Button payButton = (Button) findViewById(R.id.pay);
		Button shareToFbButton = (Button) findViewById(R.id.sharetofb);
		Button shareToLineButton = (Button) findViewById(R.id.sharetoline);
		Button floatWindows = (Button) findViewById(R.id.floatwindows);
		Button floatWindows_right = (Button) findViewById(R.id.floatwindows_right);
		Button closeFloatWindow = (Button) findViewById(R.id.closewindow);
		Button newlogin = (Button) findViewById(R.id.newlogin);
		Button loginOutBtn = (Button) findViewById(R.id.loginOut);
		Button cleanAtk = (Button) findViewById(R.id.cleanatk);
		// These three calls register the app's settings with the SDK before any button handler
		// uses them.
		BelnovoSDK.initformInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		BelnovoSDK.initPayFormInfo("YOUR_APP_ID");
		BelnovoSDK.setScreenAndStatus(0);

		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this activity as both the context and the BelnovoSDKInterface callback,
				// together with a fixed string argument.
				BelnovoSDK.login(DemoActivity.this, DemoActivity.this, "abcd");
			}
	
		});
		newlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Toast.makeText(getApplicationContext(), "暂时不需要", 300).show();
			}
	
		});
		loginOutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			BelnovoSDK.loginOut(DemoActivity.this, DemoActivity.this);
			}
	
		});
		cleanAtk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Clears whatever token the keeper has stored.
			AccessTokenKeeper atk = new AccessTokenKeeper(DemoActivity.this);
			atk.cleanAccessToken();
			}
	
		});
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap draws a new order number from 0 to 9998, so repeated test payments are
				// unlikely to share one.
				Random random = new Random();
				int no = random.nextInt(9999);
				String noo = String.valueOf(no);
				BelnovoSDK.initPayInfo(DemoActivity.this, "1000", noo, BelnovoSDK.iGameId, 10204, "com.sevenyou.mix.jewel60","xcccdddd", 0,"USD", System.currentTimeMillis(), "android", "4409", 100,"","","","","",DemoActivity.this);
			}
	
		});
		shareToFbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Despite the button's label, this only issues a REST GET and ignores both the
				 // response and any IO failure.
				 HttpUtil.belnoVo_DoGet(HttpUtil.belnoVo_getLQSDKRestURL("YOUR_REST_APP_ID", "1000"), new RequestListener() {
					@Override
					public void onComplete(String response) {
						
					}
					@Override
					public void onIOException(IOException e, Exception ex) {
						
					}
					}
				 );
			}
	
		});
		shareToLineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "暂时不需要", 300).show();
			}
	
		});
		floatWindows.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "暂时不需要", 300).show();
			}

		});
		floatWindows_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "暂时不需要", 300).show();
			}
	
		});
		closeFloatWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "暂时不需要", 300).show();
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){//返回键
	boolean flag = false;
		// Only the first event of a back press is handled, so holding the key does not stack
		// several dialogs.
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)){
			alert = new AlertDialog.Builder(DemoActivity.this)
			.setTitle(getResources().getString(MResource.getIdByName(this, "string", "exit_alert_title")))
			.setCancelable(false)
			.setPositiveButton(getResources().getString(MResource.getIdByName(this, "string", "exit_alert_ok")), 
					   new DialogInterface.OnClickListener(){ 
						  public void onClick(DialogInterface dialog, int which) {
							  // Confirming ends the whole process at once rather than finishing
							  // just this activity.
							  System.exit(0);
						  }
				}).setNegativeButton(getResources().getString(MResource.getIdByName(this, "string", "exit_alert_cancel")),
						 new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 alert.cancel();
							         }  }).show();
							      // Returning true marks the back key as consumed, so the default
							      // finish-on-back does not also run.
							      flag = true;
							     }else {
							      flag=super.onKeyDown(keyCode, event);
							     }

		return flag;
	}
	
	/**
	 * Kept as a field so the cancel button's listener can reach the dialog built in onKeyDown.
	 */
	AlertDialog alert;
	@Override
	public synchronized Handler getMainThreadHandler() {
		if (mUiThreadHandler == null) {
			mUiThreadHandler = new Handler(Looper.getMainLooper());
		}
		return mUiThreadHandler;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onComplete(String response) {
		
	}


	@Override
	public void onIOException(IOException e, Exception ex) {
		LqDebug.debug("onIOException", "onIOException");
	}


	@Override
	public void cancellogin() {
		LqDebug.debug("======取消登录", "======");
	}


	@Override
	public void loginFinish(String code,String state,String account) {
	}


	@Override
	public void payOpenOrNot() {
	}


	@Override
	public void paySuccess() {
		// A successful payment is also reported as a finished one, so the payFinish logging runs
		// in both cases.
		LqDebug.debug("======支付成功", "======");
		payFinish();
	}
	
	/**
	 * Returns the package's versionName, not its versionCode. If the package lookup fails, an
	 * empty string is returned.
	 */
	public static String getVersionCode(Context context)
	{
	    String versionCode = "";
	    try {
	        // ---get the package info---
	        PackageManager pm = context.getPackageManager();
	        PackageInfo pi= pm.getPackageInfo(context.getPackageName(), 0);
	        versionCode = pi.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionCode;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// public one shot events: activation, setup tracking, etc
		AppEventsLogger.newLogger(this).logEvent("fb_mobile_activate_app");
	}
	
	public void registerFinish(boolean IsResgOK, String accountname,
			String password) {
		LqDebug.debug("IsResgOK", ""+IsResgOK);
		LqDebug.debug("accountname", accountname);
		// The password itself is never logged, only a mask.
		LqDebug.debug("password", "******");
		
	}


	@Override
	public void payFinish() {
		LqDebug.debug("payFinish", "payFinish");
		
	}


	@Override
	public void webviewFinish() {
		LqDebug.debug("webviewFinish", "webviewFinish");
		
	}


	

	@Override
	public void animationFinish() {
		LqDebug.debug("animationFinish", "animationFinish");		
	}


	@Override
	public void loginOutFinish() {
		
		// Logout is the only callback here that shows the user a toast; the others only log or do
		// nothing.
		Toast.makeText(DemoActivity.this, "注销成功", Toast.LENGTH_LONG).show();
		LqDebug.debug("注销回调", "返注销回调");
	}


	@Override
	public void exitGameFinish() {
		LqDebug.debug("退出", "退出");
		//表示退出游戏
	}


	@Override
	public void exitGameCancel() {
		LqDebug.debug("取消退出并返回游戏", "取消退出并返回游戏");
	}


	@Override
	public void versionReqFinish() {
		LqDebug.debug("版本更新回调","版本更新回调");
		
	}


	@Override
	public void backToGame() {
		LqDebug.debug("返回游戏回调", "返回游戏回调");
	}
}
