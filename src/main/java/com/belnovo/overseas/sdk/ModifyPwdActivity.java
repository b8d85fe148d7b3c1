/*
 * Runs the change-password screen for the logged-in user. startMe stores the callback and the
 * calling context in static fields and launches the activity. onCreate reads those fields, then
 * findView binds the widgets and setOnClick wires the handlers, so startMe must come first and
 * findView must run before setOnClick. Submit checks the input, sends the change request through
 * HttpUtil and, on success, saves the 3DES-encrypted new password in two preference files before
 * finishing.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.belnovo.overseas.sdk.net.RequestListener;
import com.belnovo.overseas.sdk.util.AccessTokenKeeper;
import com.belnovo.overseas.sdk.util.CusProcessDialog;
import com.belnovo.overseas.sdk.util.LqSDK_3DesKey;
import com.belnovo.overseas.sdk.util.RegisterCheck;

import java.io.IOException;

public class ModifyPwdActivity extends Activity {
	/**
	 * Context from the latest startMe call, shared by every instance; onCreate and the click
	 * handlers read it, and the back button casts it to Activity.
	 */
	static Context mContext;
	private AccessTokenKeeper atk;
	private EditText oldPwd,newPwd;
	private static String toastText;
	private CheckBox showPwd;
	private Button submit,gamecenterback;
	CusProcessDialog cusProcessDialog;
	private SharedPreferences sp;
	/**
	 * Callback from startMe; the back button calls backToGame on it, but a successful change does
	 * not notify it.
	 */
	private static BelnovoSDKInterface listener;
	public static void startMe(Context context,BelnovoSDKInterface callBack) {
		listener = callBack;
		Intent intent = new Intent(context, ModifyPwdActivity.class);
		context.startActivity(intent);
		// Set after startActivity returns, yet before the new activity's onCreate, which runs
		// later on the main thread and reads this field.
		mContext = context;
	}
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(MResource.getIdByName(mContext, "layout", "modify_pwd_activity"));
	atk = new AccessTokenKeeper(mContext);
	// Saved passwords, keyed by login user name.
	sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
	String loading_submit =getResources().getString(MResource.getIdByName(getApplication(), "string", "loading_submit"));
	cusProcessDialog = new CusProcessDialog(this, loading_submit, false);
	findView();
	setOnClick();
}
public void setOnClick(){
	gamecenterback.setText(MResource.getIdByName(this, "string", "modpwd_goback_btn"));
	gamecenterback.setTextColor(Color.WHITE);
	gamecenterback.setGravity(Gravity.CENTER);
	// mContext must be an Activity or this cast throws ClassCastException; a PersonalActivity
	// caller is closed too, so going back skips it.
	gamecenterback.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			Activity ac =(Activity) mContext;
			if(ac instanceof PersonalActivity){
				ac.finish();
			}
			listener.backToGame();
			finish();
		}
	});
	// Only newPwd switches between plain and masked text; oldPwd is left as the layout sets it.
	showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (showPwd.isChecked()) {
				newPwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				newPwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
		}
	});
	// The checks run in order (old empty, new empty, new rejected by RegisterCheck.isPwdUseful);
	// the first one that fails shows a toast and no request is sent.
	submit.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			if(oldPwd.getText().toString()==null||"".equals(oldPwd.getText().toString())){
				toastText = getResources().getString(
						MResource.getIdByName(getApplication(), "string",
								"toast_modifypwd_old"));
				Toast.makeText(mContext, toastText,
						Toast.LENGTH_LONG).show();
			}else if(newPwd.getText().toString()==null||"".equals(newPwd.getText().toString())){
				toastText = getResources().getString(
						MResource.getIdByName(getApplication(), "string",
								"toast_modifypwd_new"));
				Toast.makeText(mContext, toastText,
						Toast.LENGTH_LONG).show();
			}else if(!RegisterCheck.isPwdUseful(newPwd.getText().toString())){
				toastText = getResources().getString(
						MResource.getIdByName(getApplication(), "string",
								"toast_reset_newpwd"));
				// The vertical margin of 0.5, a fraction of the screen, moves this toast away from
				// its default spot.
				Toast toast =Toast.makeText(ModifyPwdActivity.this, toastText, Toast.LENGTH_SHORT);
				toast.setMargin(0, 0.5f);
				toast.show();
			}else{
				// The dialog stays up until one of the two request callbacks dismisses it.
				cusProcessDialog.show();
				// The request carries the user name, old and new passwords, advert info, the login
				// token and BelnovoSDK.iRemark.
				HttpUtil.belnoVo_DoGet(
						HttpUtil.belnoVo_phonerevisepass(ModifyPwdActivity.this, Users.getLogin_userName(),
								oldPwd.getText().toString(), newPwd
										.getText().toString(), BelnovoSDK.getAdvertInfo(ModifyPwdActivity.this),
								Users.getLogin_tocken(),BelnovoSDK.iRemark),
						new RequestListener() {
							
							public void onIOException(IOException e, Exception p) {
								LqDebug.debug("onIOException", "onIOException");
								// The dialog and toasts must be touched on the UI thread, so each
								// callback posts its work through runOnUiThread.
								runOnUiThread(new Runnable() {
									public void run() {
										cusProcessDialog.dismiss();
										Toast.makeText(ModifyPwdActivity.this, getResources().getString(
												MResource.getIdByName(getApplication(), "string", "toast_login_error")),
												Toast.LENGTH_LONG).show();
									}
								});
							}
							
							public void onComplete(String str) {
								LqDebug.debug("onComplete", "onComplete");
								runOnUiThread(new Runnable() {
									
									public void run() {
										cusProcessDialog.dismiss();
										// A refused reply shows the server's message and returns,
										// leaving both stored passwords as they were and the
										// screen open.
										if (HttpUtil.isRefused(str)) {
											Toast.makeText(ModifyPwdActivity.this, HttpUtil.getHttpErrorMsg(str),
													Toast.LENGTH_LONG).show();
											return;
										}
										// commit writes synchronously, so the new encrypted
										// password is on disk before lastLoginInfo is rewritten.
										sp.edit()
												.putString(Users.getLogin_userName(),
														LqSDK_3DesKey.DES3_encrypt(newPwd
																.getText()
																.toString()))
												.commit();
										SharedPreferences splastLoginInfo = getSharedPreferences("lastLoginInfo",
												MODE_PRIVATE);
										SharedPreferences.Editor lastEditor = splastLoginInfo.edit();
										// clear removes every other key, so afterwards
										// lastLoginInfo holds only account and password.
										lastEditor.clear();
										lastEditor.putString("account",Users.getLogin_userName());
										lastEditor.putString("password", LqSDK_3DesKey.DES3_encrypt(newPwd.getText().toString()));
										lastEditor.commit();
										// This local shadows the static field; the cast needs the
										// caller to be an Activity.
										Activity mContext =(Activity) ModifyPwdActivity.mContext;
										toastText = getResources().getString(
												MResource.getIdByName(getApplication(),
														"string",
														"toast_modifypwd_success"));
										Toast.makeText(mContext, toastText,
												Toast.LENGTH_LONG).show();
										finish();
									}
								});
							}
						});
			}
		}
	});
}
	public void findView() {
		gamecenterback=(Button) findViewById(MResource.getIdByName(this,
				"id", "mopw_gamecenterback"));
		oldPwd = (EditText) findViewById(MResource.getIdByName(this,
				"id", "oldPwd"));
		newPwd = (EditText) findViewById(MResource.getIdByName(this,
				"id", "newPwd"));
		showPwd = (CheckBox)findViewById(MResource.getIdByName(this, "id", "show_pwd"));
		submit = (Button)findViewById(MResource.getIdByName(this, "id", "modify_pwd_submit"));
	}
	
}
