/*
 * Holds the SDK's process-wide state in static fields: the app id and key from initformInfo, the
 * screen mode, and the current order's parameters. login fetches publicKey, secretKey and gpKey
 * from the server's init endpoint, saves them in the networkInitInfo preferences and opens
 * LoginActivity; while AccessTokenKeeper reports the init state, later calls open the screen at
 * once. initPayInfo copies the order into the statics that BelnovoInternal.getOpenOrder reads,
 * starts Google Play billing setup, then opens the order's pay centre through openUrl with the
 * same IabHelper. setGooleClose releases that helper.
 */
package com.belnovo.overseas.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.android.google.util.IabHelper;
import com.android.google.util.IabResult;
import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.belnovo.overseas.sdk.net.RequestListener;
import com.belnovo.overseas.sdk.util.AccessTokenKeeper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's public face: the game sets its app info, then calls login, loginOut, initPayInfo and openUrl.
 */
public class BelnovoSDK {
	public static String iGameId = "";
	static String iAppKey = "";
	static String iPayGameId = "";
	public static String iRemark = "";
	public static String version = "1.0";
	/**
	 * Only 1 and 2 change the orientation in the SDK screens shown here; any other value,
	 * including the default 0, leaves the system's choice.
	 */
	public static int sStatus; // 1竖屏 2横屏
	public static boolean isCheckBox;
	public static boolean reg_Result;
	/**
	 * Written by the billing setup callback in initPayInfo, which can arrive after the order
	 * request and pay page have started; setGooleClose resets it to false.
	 */
	public static boolean issetUp;

	// 支付参数, BelnovoInternal.getOpenOrder读取
	public static String sdk_id = "";
	public static int uid;
	public static String product_id = "";
	public static int amount;
	public static String currency = "";
	public static String platform = "";
	public static String app_uid = "";
	public static int rate;
	public static String server_id = "";
	public static String server_name = "";
	public static String role_id = "";
	public static String role_name = "";
	public static String app_ext1 = "";

	/**
	 * Null until the first initPayInfo and again after setGooleClose; openUrl hands the current
	 * value, null included, to WebViewActivity.
	 */
	private static IabHelper mHelper;

	public static void initformInfo(String appId, String appKey) {
		iGameId = appId;
		iAppKey = appKey;
	}

	public static void initPayFormInfo(String appId) {
		iPayGameId = appId;
	}

	public static void setScreenAndStatus(int status) {
		sStatus = status;
	}

	public static String getGameId(Context context) {
		return iGameId;
	}

	// 设备号,随请求发送
	public static String getAdvertInfo(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void login(final Context context, final BelnovoSDKInterface callback, String state) {
		if (new AccessTokenKeeper(context).getInitState()) {
			LoginActivity.startMe(context, context, callback);
			return;
		}
		// 先向服务器取SDK的key
		HttpUtil.belnoVo_DoGet(HttpUtil.belnoVo_GetInitURL(iGameId, iAppKey), new RequestListener() {
			@Override
			public void onComplete(final String response) {
				LqDebug.debug("==初始化回调==", response);
				// HttpUtil calls back on its own worker thread, so the toast and the activity
				// start are posted to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						try {
							JSONObject jo = new JSONObject(response);
							// A reply with an error object, or one that is not JSON, falls through
							// to the init error toast below.
							if (jo.optJSONObject("error") == null) {
								SharedPreferences.Editor editor = context.getSharedPreferences("networkInitInfo",
										Context.MODE_PRIVATE).edit();
								editor.putString("publicKey", jo.optString("publicKey"));
								editor.putString("secretKey", jo.optString("secretKey"));
								editor.putString("gpKey", jo.optString("gpKey"));
								// commit writes synchronously, so the keys are stored before
								// LoginActivity opens.
								editor.commit();
								LoginActivity.startMe(context, context, callback);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Toast.makeText(context, context.getResources().getString(
								MResource.getIdByName(context, "string", "toast_init_200_error")), Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onIOException(IOException e, Exception ex) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(context, context.getResources().getString(
								MResource.getIdByName(context, "string", "toast_login_error")), Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	public static void loginOut(Context context, BelnovoSDKInterface callback) {
		// The signed-in flag and account fields are reset in memory before the auto-login
		// preferences are cleared on disk.
		Users.setLoginResult(false);
		Users.setLogin_userName("");
		Users.setLogin_id("");
		Users.setLogin_tocken("");
		Users.setLogin_Sid("");
		// 清空自动登录信息,下次不会立即自动登录
		context.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE).edit().clear().commit();
		FloatWindows.closeFloatWindow();
		callback.loginOutFinish();
	}

	public static void initPayInfo(Context context, String sdk_id, String app_trade_no, String app_id, int uid,
			String product_id, String product_name, int amount, String currency, long time, String platform,
			String app_uid, int rate, String server_id, String server_name, String role_id, String role_name,
			String app_ext1, BelnovoSDKInterface callback) {
		BelnovoSDK.sdk_id = sdk_id;
		// This also replaces the iGameId set by initformInfo, so requests that read it afterwards
		// send app_id.
		BelnovoSDK.iGameId = app_id;
		BelnovoSDK.uid = uid;
		BelnovoSDK.product_id = product_id;
		BelnovoSDK.amount = amount;
		BelnovoSDK.currency = currency;
		BelnovoSDK.platform = platform;
		BelnovoSDK.app_uid = app_uid;
		BelnovoSDK.rate = rate;
		BelnovoSDK.server_id = server_id;
		BelnovoSDK.server_name = server_name;
		BelnovoSDK.role_id = role_id;
		BelnovoSDK.role_name = role_name;
		BelnovoSDK.app_ext1 = app_ext1;

		mHelper = new IabHelper(context, new AccessTokenKeeper(context).getGpKey());
		// Setup runs asynchronously; getOpenOrder and openUrl below do not wait for it, and
		// issetUp records only whether it succeeded.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				issetUp = result.isSuccess();
			}
		});
		BelnovoInternal.getOpenOrder(context, callback, app_trade_no);
		openUrl(context, HttpUtil.belnoVo_GetPayCenterURL(iPayGameId, app_id, app_trade_no), callback);
	}

	public static void openUrl(Context context, String url, BelnovoSDKInterface callback) {
		WebViewActivity.startMe(context, url, callback, mHelper);
	}

	public static void setGooleClose() {
		// A second call finds mHelper null and only clears issetUp.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		issetUp = false;
	}
}
