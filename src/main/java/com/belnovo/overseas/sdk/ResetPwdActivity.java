/*
 * Collects a new password twice, checks it, and sends it with the user name and validation code
 * given to startMe in a reset request built by HttpUtil. startMe must run first, because it fills
 * the static fields that the click listeners in onCreate read later. On a successful response, the
 * value DES3_encrypt returns for the new password is saved under the user name in "passwordFile"
 * and as the only entry in "lastLoginInfo". Login then restarts through LoginActivity or
 * BelnovoSDK.login, depending on mFlag.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.belnovo.overseas.sdk.net.RequestListener;
import com.belnovo.overseas.sdk.util.AccessTokenKeeper;
import com.belnovo.overseas.sdk.util.CusProcessDialog;
import com.belnovo.overseas.sdk.util.LqSDK_3DesKey;
import com.belnovo.overseas.sdk.util.RegisterCheck;

import java.io.IOException;

/**
 * Every BelnovoSDKInterface callback below has an empty body. The activity only passes itself as
 * that interface to LoginActivity.reset_startMe and BelnovoSDK.login.
 */
public class ResetPwdActivity extends Activity implements BelnovoSDKInterface {
	private EditText etNewpwd;
	private EditText etReNewpwd;
	private Button changpwd;
	private String newPWD;
	private String reNewPWD;
	private static String UserName;
	private AccessTokenKeeper atk;
	private static String passValidateCode;
	static int mFlag; // 0=登录页面点操作 1游戏运行时
	static Context _context;
	private static String toastText;
	private SharedPreferences sp;
	private ImageView goback;

	CusProcessDialog cusProcessDialog;

	/**
	 * The arguments are kept in static fields, so each call replaces the values seen by any
	 * instance that is still open.
	 */
	public static void startMe(Context context, String name, String passCode,
			int flag) {
		mFlag = flag;
		UserName = name;
		passValidateCode = passCode;
		_context = context;
		Intent i = new Intent(context, ResetPwdActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Any sStatus other than 1 or 2 leaves the requested orientation unchanged.
		if (BelnovoSDK.sStatus == 1) // screen direction=1 portrait;
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else if (BelnovoSDK.sStatus == 2) // screen direction=2 landscape;
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"resetpwd_activity"));

		String loadingWait = getResources().getString(
				MResource.getIdByName(getApplication(), "string",
						"loading_wait"));
		// The dialog is shown while the request runs and is dismissed in both network callbacks.
		cusProcessDialog = new CusProcessDialog(this, loadingWait, false);
		etNewpwd = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "newpwd"));
		etReNewpwd = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "re_newpwd"));
		changpwd = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "changpwd"));
		goback = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "goback"));

		atk = new AccessTokenKeeper(this);

		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);

		goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// _context must be an Activity, or this cast throws ClassCastException. When it is
				// a FindPwdActivity, that screen closes together with this one.
				Activity ac = (Activity) _context;
				if (ac instanceof FindPwdActivity) {
					ac.finish();
				}
				finish();
			}
		});

		changpwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newPWD = etNewpwd.getText().toString();
				reNewPWD = etReNewpwd.getText().toString();
				// The strength check runs before the match check. If the new password fails
				// isPwdUseful, the user sees toast_reset_newpwd even when the two fields also
				// differ.
				if (!RegisterCheck.isPwdUseful(newPWD)) {
					toastText = getResources().getString(
							MResource.getIdByName(getApplication(), "string",
									"toast_reset_newpwd"));
					Toast toast = Toast.makeText(ResetPwdActivity.this,
							toastText, Toast.LENGTH_SHORT);
					// The vertical margin of 0.5 is a fraction of the container height, which
					// moves the toast away from its default position.
					toast.setMargin(0, (float) 0.5);
					toast.show();
				} else {
					if (!newPWD.equals(reNewPWD)) {
						toastText = getResources().getString(
								MResource.getIdByName(getApplication(),
										"string", "toast_reset_newpwd_check"));
						Toast toast = Toast.makeText(ResetPwdActivity.this,
								toastText, Toast.LENGTH_SHORT);
						toast.setMargin(0, (float) 0.5);
						toast.show();
					} else {
						cusProcessDialog.show();
						// The request URL carries the user name, the new password, the code from
						// startMe, the advert info and iRemark.
						String url = HttpUtil.belnoVo_PhoneNewPassword(
								ResetPwdActivity.this, UserName, newPWD,
								passValidateCode,
								BelnovoSDK.getAdvertInfo(ResetPwdActivity.this),
								BelnovoSDK.iRemark);
						// Both callbacks post their work through runOnUiThread before they touch
						// the dialog or show a toast.
						HttpUtil.belnoVo_DoGet(url, new RequestListener() {

							@Override
							public void onComplete(String response) {
								LqDebug.debug("==重置密码网络回调==", response);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										cusProcessDialog.dismiss();
										// A refused response shows the server's message and
										// returns. Nothing is stored and this screen stays open,
										// so the user can try again.
										if (HttpUtil.isRefused(response)) {
											Toast.makeText(ResetPwdActivity.this, HttpUtil.getHttpErrorMsg(response),
													Toast.LENGTH_LONG).show();
											return;
										}
										// A LoginActivity caller is closed before the new
										// credentials are stored.
										Activity ac = (Activity) _context;
										if (ac instanceof LoginActivity) {
											ac.finish();
										}
										// commit writes synchronously, so the stored value is in
										// place before login restarts.
										sp.edit()
												.putString(
														UserName,
														LqSDK_3DesKey
																.DES3_encrypt(newPWD))
												.commit();

										// 将成功登录的用户信息存储到最近登陆信息中
										SharedPreferences splastLoginInfo = getSharedPreferences(
												"lastLoginInfo",
												Context.MODE_PRIVATE);
										Editor lastEditor = splastLoginInfo
												.edit();
										// Clearing first leaves "account" and "password" as the
										// only keys in lastLoginInfo.
										lastEditor.clear();
										lastEditor.putString("account", UserName);
										lastEditor.putString("password",
												LqSDK_3DesKey
														.DES3_encrypt(newPWD));
										lastEditor.commit();

										// For any flag other than 0 or 1, no login is restarted,
										// but the success toast still shows and the activity
										// finishes.
										if (mFlag == 0) {
											LoginActivity.reset_startMe(
													ResetPwdActivity.this,
													UserName, newPWD,
													ResetPwdActivity.this);

										} else if (mFlag == 1) {
											LoginAlert.closeDialog();
											// This Handler is created inside the UI-thread
											// runnable, so it posts to the main looper. The
											// delayed login call therefore runs on the UI thread.
											Handler handler = new Handler();
											Runnable runnable = new Runnable() {
												@Override
												public void run() {
													BelnovoSDK
															.login(_context,
																	ResetPwdActivity.this,
																	"abcd");
												}
											};
											handler.postDelayed(runnable, 500); // 500毫秒后重新登录
										}

										toastText = getResources()
												.getString(
														MResource
																.getIdByName(
																		getApplication(),
																		"string",
																		"toast_reset_success"));
										Toast toast = Toast.makeText(
												ResetPwdActivity.this,
												toastText, Toast.LENGTH_SHORT);
										toast.setMargin(0, (float) 0.5);
										toast.show();

										
										LqDebug.debug("======_context", ""
												+ _context);
										// The same caller is checked again, so a FindPwdActivity
										// closes only after the success path has finished.
										if (ac instanceof FindPwdActivity) {
											ac.finish();
										}
										finish();

									}
								});
							}

							@Override
							public void onIOException(IOException e, Exception ex) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// An IO failure dismisses the dialog and shows the generic
										// login error. The entered passwords stay in place for a
										// retry.
										cusProcessDialog.dismiss();
										Toast.makeText(ResetPwdActivity.this, getResources().getString(
												MResource.getIdByName(getApplication(), "string", "toast_login_error")),
												Toast.LENGTH_LONG).show();
									}
								});
							}
						});

					}
				}
			}
		});
	}

	@Override
	public void loginFinish(String code, String state,
			String account) {
	}

	@Override
	public void cancellogin() {
	}

	@Override
	public void animationFinish() {
	}

	@Override
	public void paySuccess() {
	}

	@Override
	public void payFinish() {
	}

	@Override
	public void payOpenOrNot() {
	}

	@Override
	public void versionReqFinish() {
	}

	@Override
	public void backToGame() {
	}

	@Override
	public void exitGameFinish() {
	}

	@Override
	public void exitGameCancel() {
	}

	@Override
	public void webviewFinish() {
	}

	@Override
	public void loginOutFinish() {
	}

}
