/*
 * Runs the registration screen. It prefills an "lq" account name with eight random digits, checks
 * the form when the register button is pressed, and sends a GET request through HttpUtil with this
 * activity as the RequestListener. One of the static start methods must run before the activity
 * starts, because they fill the static callback, the launching context and the auto-login flag
 * that onCreate and the callbacks read. A successful response goes to updateUi. On the main thread
 * it writes the account into several preferences files, reports loginFinish to the callback, and
 * finishes both this screen and the launching activity.
 */
package com.belnovo.overseas.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.belnovo.overseas.sdk.net.RequestListener;
import com.belnovo.overseas.sdk.util.AccessTokenKeeper;
import com.belnovo.overseas.sdk.util.CusProcessDialog;
import com.belnovo.overseas.sdk.util.LqSDK_3DesKey;
import com.belnovo.overseas.sdk.util.RegisterCheck;
import com.belnovo.overseas.sdk.util.SysApplication;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener, RequestListener{

	private EditText reg_userName, reg_passWord, reg_rep_passWord;
	private String regUserName, regUserPwd, regRepUserPwd;
	private Button regButton;// 注册按钮

	private ImageView back_view;

	private CheckBox zq_user_policy;
	
	private RelativeLayout clean_btn;
	
	private TextView reg_contract_link;

	CusProcessDialog cusProcessDialog_reg, cusProcessDialog_login;

	Handler mUiThreadHandler;

	/**
	 * Static and shared by every validation branch and every callback, so each toast overwrites it
	 * just before it is shown.
	 */
	private static String toastText;

	static Context _Context;
	
	AlertDialog alert;

	private AccessTokenKeeper atk;

	/**
	 * This text is put back into a password field that loses focus while empty.
	 */
	String randomPassWord;

	// 创建SharedPreferences对象
	SharedPreferences sp, lastLoginInfo, spAutoLogin;

	private static BelnovoSDKInterface _callback;
	
	/**
	 * The launching context. It is used for toasts and preferences after registration and is cast
	 * to Activity and finished on success.
	 */
	static Context _context;
	
	/**
	 * Set to 1 by startMeFromLoginDia and to 2 by startMe.
	 */
	private static int fromWhere;
	
	private static boolean _needTabBar = false;
	
	/**
	 * The auto-login choice handed to updateUi. It decides whether autoLoginInfo keeps the new
	 * session or is blanked.
	 */
	private static boolean CBStatus;

	public static String message = "";
	
	CusProcessDialog cusProcessDialog_sth;
	
	private String sid,	app_id;

	/**
	 * Read from the "state" intent extra. It is null when the screen is opened through
	 * startMeFromLoginDia, because that method sets no extra.
	 */
	public String state;
	
	public boolean autoCheckBox;
	
	/**
	 * Copies the checked state of LoginAlert.autoLoginCB, so that checkbox must already exist when
	 * this is called.
	 */
	public static void startMeFromLoginDia(Context context, Context activity, BelnovoSDKInterface callback) {
        Intent intent = new Intent(context, RegisterActivity.class);
        _callback = callback;
		_context = context;
		_Context = activity;
		fromWhere = 1;		
		CBStatus = LoginAlert.autoLoginCB.isChecked();
        context.startActivity(intent);
	}

	/**
	 * Unlike startMeFromLoginDia, this passes state as an intent extra, and onComplete prefers it
	 * over the server's value.
	 */
	public static void startMe(Context context, Context activity, BelnovoSDKInterface callback, boolean needTabBar, boolean autoCheckBox, String state) {
        Intent intent = new Intent(context, RegisterActivity.class);
        _callback = callback;
		_context = context;
		_Context = activity;
		fromWhere = 2;
		_needTabBar = needTabBar;
		CBStatus = autoCheckBox;
		intent.putExtra("state", state);
        context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		// An sStatus of 1 locks portrait and 2 locks landscape. Any other value leaves the
		// orientation at its default.
		if (BelnovoSDK.sStatus == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else if (BelnovoSDK.sStatus == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		atk = new AccessTokenKeeper(this);
		state = getIntent().getStringExtra("state");

		// The layout and every view id are looked up by resource name through MResource, so the
		// names must match the layout resources.
		this.setContentView(MResource.getIdByName(this.getApplication(), "layout", "register_activity"));
		SysApplication.getInstance().addActivity(this);

		// findView has to run after setContentView, or findViewById finds nothing.
		findView();

		String loadingRegText = getResources().getString(MResource.getIdByName(this.getApplication(), "string", "loading_reg"));

		String loadingloginText = getResources().getString(MResource.getIdByName(this.getApplication(), "string", "loading_login"));

		cusProcessDialog_reg = new CusProcessDialog(RegisterActivity.this, loadingRegText, false);

		cusProcessDialog_login = new CusProcessDialog(RegisterActivity.this, loadingloginText, false);

		cusProcessDialog_sth= new CusProcessDialog(RegisterActivity.this, "读取中", false);

		// 创建SharedPreferences对象
		spAutoLogin = this.getSharedPreferences("autoLoginInfo", MODE_PRIVATE);

		// 创建密码SharedPreferences对象
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);

		// 构建上次登陆的帐号密码SharedPreferences对象
		lastLoginInfo = getSharedPreferences("lastLoginInfo", Context.MODE_PRIVATE);

		// 随机生成账号
		String randomUserName = genRandomNum(8);
		// For example, if genRandomNum returns "04718325", the field shows "lq04718325".
		reg_userName.setText("lq" + randomUserName);

		// Gaining focus clears the field. Losing focus keeps the typed text, or puts back
		// randomPassWord if the field was left empty.
		reg_passWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String tempStr = randomPassWord;
				if (hasFocus) {
					reg_passWord.setText("");
				} else {
					regUserPwd = reg_passWord.getText().toString();
					if (regUserPwd == null || "".equals(regUserPwd)) {
						reg_passWord.setText(tempStr);
					} else {
						reg_passWord.setText(regUserPwd);
					}
				}
			}
		});
		
		// Same focus behaviour as the password field, for the repeat field.
		reg_rep_passWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String tempStr = randomPassWord;
				if (hasFocus) {
					reg_rep_passWord.setText("");
				} else {
					regRepUserPwd = reg_rep_passWord.getText().toString();
					if (regRepUserPwd == null || "".equals(regRepUserPwd)) {
						reg_rep_passWord.setText(tempStr);
					} else {
						reg_rep_passWord.setText(regRepUserPwd);
					}
				}
			}
		});

		regButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// All three values are trimmed before checking, so leading and trailing spaces are
				// never sent.
				regUserName = reg_userName.getText().toString().trim();
				regUserPwd = reg_passWord.getText().toString().trim();
				regRepUserPwd = reg_rep_passWord.getText().toString().trim();
				// The checks run in order: account name, passwords, policy checkbox, then match.
				// The first one that fails shows its toast and stops. The request is sent only
				// when all of them pass.
				if (!RegisterCheck.isAccountNameUseful(regUserName)) {
					toastText = RegisterActivity.this.getResources().getString(
							MResource.getIdByName(RegisterActivity.this.getApplication(), "string", "toast_reg_uname_check"));
					Toast toast = Toast.makeText(RegisterActivity.this, toastText, Toast.LENGTH_SHORT);
					toast.setMargin(0, 0.5f);
					toast.show();
				} else if (!RegisterCheck.isPwdUseful(regUserPwd) && !RegisterCheck.isPwdUseful(regRepUserPwd)) {
					toastText = RegisterActivity.this.getResources().getString(
							MResource.getIdByName(RegisterActivity.this.getApplication(), "string", "toast_reg_pwd_check"));
					Toast toast = Toast.makeText(RegisterActivity.this, toastText, Toast.LENGTH_SHORT);
					toast.setMargin(0, 0.5f);
					toast.show();
				} else if (!zq_user_policy.isChecked()) {
					toastText = RegisterActivity.this.getResources().getString(
							MResource.getIdByName(RegisterActivity.this.getApplication(), "string", "toast_reg_user_policy_check"));
					Toast toast = Toast.makeText(RegisterActivity.this, toastText, Toast.LENGTH_SHORT);
					toast.setMargin(0, 0.5f);
					toast.show();
				} else if (!RegisterCheck.isEquals(regRepUserPwd, regUserPwd)) {
					System.out.println("regRepUserPwd and regUserPwd do not match");
					toastText = RegisterActivity.this.getResources().getString(
							MResource.getIdByName(RegisterActivity.this.getApplication(), "string", "toast_reset_newpwd_check"));
					Toast toast = Toast.makeText(RegisterActivity.this, toastText, Toast.LENGTH_SHORT);
					toast.setMargin(0, 0.5f);
					toast.show();
				} else {
					getSharedPreferences("networkInitInfo", Context.MODE_PRIVATE);
					// The URL is built from the trimmed account and both passwords, plus fixed
					// arguments passed as they stand and the game id.
					String regUserUrl = HttpUtil.belnoVo_GetRegisterURL(RegisterActivity.this, regUserName, regUserPwd, regRepUserPwd, "abcde", BelnovoSDK.iGameId,
							"", "1000");

					// The reply comes back through onComplete or onIOException. Both dismiss the
					// registration dialog shown next.
					HttpUtil.belnoVo_DoGet(regUserUrl, RegisterActivity.this);

					cusProcessDialog_reg.show();

				}
			}
		});

		// Clears only the account name field. The password fields are left as they are.
		clean_btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				reg_userName.setText("");
				
			}
		});

		// 返回按钮监听
		back_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterActivity.this.finish();
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	
	/**
	 * Created lazily on the main looper. Because the method is synchronized, concurrent callers
	 * share one instance.
	 */
	public synchronized Handler getMainThreadHandler() {
		if (null == mUiThreadHandler) {
			mUiThreadHandler = new Handler(Looper.getMainLooper());
		}
		return mUiThreadHandler;
	}
	@Override
	public void onComplete(String response) {
		LqDebug.debug("==注册网络回调==", response);
		try {
			// A response with an "error" object that has a non-empty message shows that message.
			// An "error" object with an empty message counts as a generic failure. No "error"
			// object means success. Text that is not JSON also ends as a generic failure.
			JSONObject errOb =  new JSONObject(response).optJSONObject("error");
			if(errOb != null){
				final String message = errOb.optString("message");
				if(!"".equals(message)){
					
					getMainThreadHandler().post(new Runnable() {
				         @Override
				         public void run() {
				        	 cusProcessDialog_reg.dismiss();
				        	 Toast.makeText(_context, message, Toast.LENGTH_LONG).show();
				         }
				    });
				}else{
					onIOException(null, null);
				}
			}else{
	    		// The intent's state wins. Only when it is null is the response's "state" field
	    		// used.
	    		updateUi(response, RegisterActivity.this, CBStatus, state != null ? state : new JSONObject(response).optString("state"));
	    		
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onIOException(null, e);
		}
	}
	
	@Override
	public void onIOException(IOException e, Exception ex) {
		// Marks the registration as failed before the failure toast is posted to the UI thread.
		Users.setReg_Result(false);

		runOnUiThread(new Runnable() {

			public void run() {
				cusProcessDialog_reg.dismiss();
				toastText = _context.getResources().getString(
						MResource.getIdByName(_context, "string", "toast_reg_fail"));
				Toast.makeText(_context, toastText, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@SuppressLint("SimpleDateFormat")
	private void updateUi(final String response, Context context, final boolean autoCheckBox, final String state){
		LqDebug.debug("======updateUi_response", response);
		final Activity ac = (Activity) context;
		// _context must be an Activity, or this cast throws ClassCastException before anything is
		// posted.
		final Activity lac = (Activity) _context;
		getMainThreadHandler().post(new Runnable() {
	         @Override
	         public void run() {
	        	 cusProcessDialog_reg.dismiss();
	    			// The registration result and credentials are recorded before the login step
	    			// starts.
	    			BelnovoSDK.reg_Result = true; 
					Users.setReg_Username(regUserName);
					Users.setReg_Password(regUserPwd);
					
					
					cusProcessDialog_login.show();
					// After the login dialog is shown, the account data is handled 100 ms later
					// through a Handler on the posting (main) thread.
					new Handler().postDelayed(new Runnable() {
						@SuppressLint("SimpleDateFormat")
						@Override
						public void run() {
							try {
								JSONObject jo = new JSONObject(response);
								String account = jo.optString("account");
								String sid = jo.optString("sid");
								String app_id = jo.optString("app_id");
	    						String code = jo.optString("code");
								// The full response is also handed to HttpUtil for its own
								// login-data parsing.
								HttpUtil.belnoVo_AnalyticalLoginData(response, _context);
								toastText = _context.getResources().getString(
										MResource.getIdByName(_context, "string", "toast_login_success"));
								Toast.makeText(_context, toastText, 1000).show();
								Users.setLoginResult(true);
								SharedPreferences splastLoginInfo = _context.getSharedPreferences("lastLoginInfo", Context.MODE_PRIVATE);
								Editor lastEditor = splastLoginInfo.edit();
	
								// 先清空lastLoginInfo
								lastEditor.clear();
								lastEditor.putString("account", account);
								lastEditor.putString("password", LqSDK_3DesKey.DES3_encrypt(regUserPwd));
								lastEditor.commit();
								// passwordFile builds up one entry per account, keyed by account
								// name and overwritten when the same account registers again.
								sp.edit().putString(account, LqSDK_3DesKey.DES3_encrypt(regUserPwd)).commit();
	
								//保存用于自动登录的参数
								SharedPreferences sharedPreferences =_context.getSharedPreferences("autoLoginInfo",
										Context.MODE_PRIVATE);
								// When auto-login is off, all four keys are written as empty
								// strings, so the fields hold empty values rather than those of
								// any earlier session.
								if(autoCheckBox){
									Editor editor3 = sharedPreferences.edit();
									editor3.putString("state", state);
									editor3.putString("account", account);
									editor3.putString("sid", sid);
									editor3.putString("app_id", app_id);
									editor3.commit();
								}else{
									Editor editor3 = sharedPreferences.edit();
									editor3.putString("state", "");
									editor3.putString("account", "");
									editor3.putString("sid", "");
									editor3.putString("app_id", "");
									editor3.commit();
								}
								
								// 记录当前登陆用户和登陆时间
								SharedPreferences spLoginInfo = _context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
								// The pattern yields 10 date characters, the literal "%20", then 8
								// time characters, which makes 21. substring(0, 21) drops the
								// space and weekday from "E", and decoding turns "%20" into a
								// space, leaving 19 characters.
								SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss E");
								String optTime = dateformat1.format(new Date()).substring(0, 21);
								String time;
	
								try {
									time = URLDecoder.decode(optTime, "UTF-8");
									LqDebug.debug("==time=Decode==", time);
								} catch (Exception e) {
									// If decoding throws, the stored time is the literal "error".
									time = "error";
									e.printStackTrace();
								}
							
	
								Editor editor11 = spLoginInfo.edit();
								// Each account maps to its latest login time. PopupAdapter later
								// lists these keys as the saved accounts.
								editor11.putString(account, time);
								editor11.commit();

								//保存用户信息
								SharedPreferences UserInfo = _context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
								Editor UserInfoEditor = UserInfo.edit();
								// UserInfo holds only the current account, with an empty headpic.
								UserInfoEditor.clear();
								UserInfoEditor.putString("account", account);
								UserInfoEditor.putString("headpic", "");
								UserInfoEditor.commit();
								cusProcessDialog_login.dismiss();
								// The callback gets the server code, the chosen state and the
								// account. Then the register screen and the launching activity are
								// both finished.
								_callback.loginFinish(code, state, account);
								System.out.println("#####code===" + code);
								ac.finish();
								lac.finish();
	
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, 100);		
	         }
	    });
	}

	/**
	 * 产生指定长度的随机数字串
	 * 
	 * @return
	 */
	public static String genRandomNum(int pwd_len) {
		// Each draw takes a value from 0 to 35, and only draws below 10 are kept as digits. For
		// example, a draw of 23 is skipped and a draw of 7 appends '7'. The loop ends after
		// exactly pwd_len digits, and a pwd_len of zero or less returns "".
		final int maxNum = 36;

		int i; // 生成的随机数

		int count = 0; // 已生成的长度

		char[] str = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

		StringBuffer pwd = new StringBuffer("");
		Random r = new Random();

		while (count < pwd_len) {
			// 生成随机数，取绝对值，防止生成负数，

			i = Math.abs(r.nextInt(maxNum)); // 生成的数最大为36-1

			if (i >= 0 && i < str.length) {
				pwd.append(str[i]);
				count++;
			}
		}

		return pwd.toString();
	}

	/**
	 * The register button is looked up under the id "login_btn". Every id is resolved by name at
	 * runtime.
	 */
	private void findView() {
		regButton = (Button) findViewById(MResource.getIdByName(this, "id", "login_btn"));

		reg_userName = (EditText) findViewById(MResource.getIdByName(this, "id", "username_text"));

		reg_passWord = (EditText) findViewById(MResource.getIdByName(this, "id", "password_text"));

		zq_user_policy = (CheckBox) findViewById(MResource.getIdByName(this, "id", "reg_checkbox"));

		reg_contract_link = (TextView) findViewById(MResource.getIdByName(this, "id", "reg_contract_link"));

		back_view = (ImageView) findViewById(MResource.getIdByName(this, "id", "back_view"));

		clean_btn = (RelativeLayout) findViewById(MResource.getIdByName(this, "id", "clean"));

		reg_rep_passWord = (EditText) findViewById(MResource.getIdByName(this, "id", "rep_password_text"));
	}

	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
