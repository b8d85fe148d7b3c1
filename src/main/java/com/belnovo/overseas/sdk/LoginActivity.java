/*
 * Shows the account login screen and drives several ways to sign in: typed account and password,
 * quick login, saved auto-login, Facebook and Google+. Before launching, the static starters store
 * the caller context, the callback and a mode flag. onCreate reads that flag to prefill the fields
 * either from the last saved login or from a just-reset password. Saved accounts sit in a
 * preferences file keyed by account name, which feeds both the dropdown popup and the autocomplete
 * list. Each login path shows the progress dialog before handing off to the internal login helper
 * with the game id and callback. Google+ relies on onStart connecting the client and on
 * onActivityResult routing results by request code.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.util.CusProcessDialog;
import com.belnovo.overseas.sdk.util.LqSDK_3DesKey;
import com.belnovo.overseas.sdk.util.RegisterCheck;
import com.belnovo.overseas.sdk.util.SysApplication;

import java.util.Date;
import java.util.List;

/**
 * Implements the Google API client callbacks, so this activity receives the connect, suspend and
 * failure events of the client built in onCreate.
 */
public class LoginActivity extends Activity implements OnClickListener,ConnectionCallbacks, OnConnectionFailedListener {

	/**
	 * Must be set by startMe or reset_startMe before the activity is created, because onCreate
	 * reads the autoCheck preferences through it and the back handlers cast it to Activity.
	 */
	public static Context mContext=null;
	
	private Button loginBtn;
	private Button fastLoginBtn;
	private EditText mEditPwd;
	private AutoCompleteTextView cardNumAuto;
	private TextView reg_contract_link;
	private CheckBox zq_user_policy;
	private TextView forgot_pwd;
	/** 记住密码CheckBox控件 */
	public static CheckBox autoLoginCB;
	private Button need_an_account;
	private static boolean isAutoLoginCheck;
	
	/**
	 * Gates the autocomplete refresh and the password fill in the text watcher; it starts true and
	 * nothing in this class reassigns it.
	 */
	private static boolean isSavePWDCheck = true;
	private static String toastText;
	/**
	 * Opened as "passwordFile": each key is a saved account name and its value is the stored
	 * password string, which DES3_Decrypt turns back into text.
	 */
	private SharedPreferences sp;
	/**
	 * Opened as "lastLoginInfo", holding the keys "account" and "password"; it is reread in both
	 * onCreate and onResume.
	 */
	private SharedPreferences splastLoginInfo;
	
	private String mUserName;
	private String mPassword;
	private ImageView login_back;
	private LinearLayout llProfileLayout;
	private RelativeLayout showId;
	private PopupWindow mPopup;
	private Button fb_login_button;
	private GraphUser user;
	private Button visitor_login;
	/**
	 * Snapshot of the saved account names taken when the popup opens; the list item positions
	 * index into this array.
	 */
	String[] allUserName;
	/**
	 * Static so the starters can set it before an instance exists; it is passed to every login
	 * call and receives cancellogin on back.
	 */
	public static  BelnovoSDKInterface _callback = null;
	Handler mUiThreadHandler;
	
	CusProcessDialog cusProcessDialog;
	
	// ********Google+
		private static final int RC_SIGN_IN = 0;
		// Google client to communicate with Google
		private GoogleApiClient mGoogleApiClient;
		/**
		 * True while a resolution intent is running, so that onConnectionFailed does not launch a
		 * second one; it is cleared in onActivityResult or when sending the intent fails.
		 */
		private boolean mIntentInProgress;
		/**
		 * Set by signInWithGplus and cleared when the resolution returns without RESULT_OK;
		 * failures are only resolved while it is true, so the automatic connect in onStart never
		 * prompts on its own.
		 */
		private boolean mSignInClicked;
		/**
		 * Latest failure result that allows a resolution, kept for resolveSignInError to act on.
		 */
		private ConnectionResult mConnectionResult;
		private ProgressDialog mConnectionProgressDialog;
		private PlusClient mPlusClient;
		private Button btnSignIn, btnSignOut, btnRevokeAccess;
		private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
		private static final String TAG = "Full_LoginActivity";
		private static final int PROFILE_PIC_SIZE = 400;
		
		public SharedPreferences atSP;

	private String lastLoginAccount;

	private String lastLoginPWD;
	/**
	 * 0 for a normal start and 1 after a password reset; it chooses where the account and password
	 * fields are prefilled from.
	 */
	static int flag=0;
	static String lastUserName;
	static String reset_password;

	
	/**
	 * The first context starts the activity, while the second becomes mContext, so the two may
	 * differ.
	 */
	public static void startMe(Context c, Context fromwhere,BelnovoSDKInterface callback) {
		_callback = callback;
		mContext = fromwhere;
		flag=0;
		Intent intent = new Intent(c, LoginActivity.class);
		c.startActivity(intent);
	}
	
	/**
	 * Sets flag to 1 so that onCreate fills in the reset account name and the new password instead
	 * of the last login.
	 */
	public static void reset_startMe(Context c, String reUserName,String newPW,BelnovoSDKInterface callback){
		mContext=c;
		lastUserName=reUserName;
		reset_password=newPW;
		flag=1;
		_callback = callback;
		Intent intent = new Intent(c, LoginActivity.class);
		c.startActivity(intent);
	}
	// 加载所有/panel/login元素
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LqDebug.debug("了QSDK","!!!!!!start");
		// sStatus 1 forces portrait and 2 forces landscape; any other value leaves the orientation
		// unchanged.
		if(BelnovoSDK.sStatus==1){
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if(BelnovoSDK.sStatus==2){
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// The layout and all views are looked up by resource name through MResource at runtime.
		setContentView(MResource.getIdByName(getApplication(), "layout", "login_activity"));
		SysApplication.getInstance().addActivity(this);
		
		String loadingText =getResources().getString(MResource.getIdByName(getApplication(), "string", "loading_login"));
		cusProcessDialog=new CusProcessDialog(this, loadingText, false);
		
		showId = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "showid_pic"));
		cardNumAuto = (AutoCompleteTextView) findViewById(MResource.getIdByName(getApplication(), "id", "username_text"));
		mEditPwd = (EditText)findViewById(MResource.getIdByName(getApplication(), "id", "password_text"));
		need_an_account = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "need_an_account"));
		login_back = (ImageView)findViewById(MResource.getIdByName(getApplication(), "id", "back_view"));
		autoLoginCB = (CheckBox) findViewById(MResource.getIdByName(getApplication(), "id", "autoLoginCB"));
		forgot_pwd = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "forgot_pwd"));
		loginBtn = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "login_button"));
		reg_contract_link = (TextView)findViewById(MResource.getIdByName(getApplication(), "id", "reg_contract_link"));
		zq_user_policy = (CheckBox)findViewById(MResource.getIdByName(getApplication(), "id", "reg_checkbox"));
		fastLoginBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "fast_login_button"));
		// These three views are hidden, though their listeners are still attached further down.
		forgot_pwd.setVisibility(View.INVISIBLE);
		zq_user_policy.setVisibility(View.INVISIBLE);
		reg_contract_link.setVisibility(View.INVISIBLE);
		//Facebook
		fb_login_button = (Button)findViewById(MResource.getIdByName(getApplication(), "id", "fb_login_button"));
		fb_login_button.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "facebook_logo"));
		fb_login_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				openFacebookSession();
			}
		});
	//Google+
		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setMessage("Signing in...");

		btnSignIn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "sign_in_button"));
		btnSignIn.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "google_logo"));
		btnSignIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without Play services a toast is shown. When the client is not connected, the
				// progress dialog and sign-in flow start. When it is already connected, the tap
				// goes straight to the profile fetch and SNS login.
				if(isGooglePlayServiceInstalled()){
					if (!mGoogleApiClient.isConnected()) {
						System.out.println("======Connect??="+mGoogleApiClient.isConnected());
						// Signing in start
						mConnectionProgressDialog.show();
						signInWithGplus();
					} else {
						// onClick on GoogleSignIn Button
						getProfileInformation(autoLoginCB.isChecked());
					}
				}else{		
					toastText = getResources().getString(MResource.getIdByName(
							getApplication(), "string", "google_login_error0"));
					Toast.makeText(LoginActivity.this, ""+toastText, Toast.LENGTH_LONG).show();
				}

			}
		});

		// Built here before onStart runs, because onStart connects it and onStop disconnects it.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this).addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_LOGIN).build();
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		splastLoginInfo = getSharedPreferences("lastLoginInfo", Context.MODE_PRIVATE);
		lastLoginAccount=splastLoginInfo.getString("account", "");
		String threeDesPWD = splastLoginInfo.getString("password", "");
		lastLoginPWD = LqSDK_3DesKey.DES3_Decrypt(threeDesPWD);
	
		// In reset mode only the account name comes from the reset; the password is set further
		// down from reset_password.
		if(flag==1){
			cardNumAuto.setText(lastUserName);
		}else{
			cardNumAuto.setText(lastLoginAccount);
			mEditPwd.setText(lastLoginPWD);
		}
		showId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The key set is read again on every tap, so accounts saved since the last tap
				// appear; the order follows the preference map, not sorting.
				allUserName =sp.getAll().keySet().toArray(new String[0]);
				
				ArrayAdapter<String> adapter =new ArrayAdapter<String>(LoginActivity.this,MResource.getIdByName(getApplication(), "layout", "simple_dropdown_item_1line"), allUserName);
				ListView mListView =new ListView(LoginActivity.this);
				mListView.setAdapter(adapter);
				mListView.setItemsCanFocus(false);
				mListView.setCacheColorHint(Color.TRANSPARENT);
				mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				// The popup's width matches the account field so the list lines up under it.
				mPopup =new PopupWindow(mListView,cardNumAuto.getWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);
				
				mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				//设置外部可以点击  
				mPopup.setFocusable(true);
				mPopup.showAsDropDown(cardNumAuto);
				mPopup.setOutsideTouchable(true);
				mListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						cardNumAuto.setText(allUserName[position]);
						mPopup.dismiss();
					}
				});
				mPopup.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						mPopup.dismiss();
					}
				});
			}
		});
		
		// Reads "autoC" from mContext's preferences, falling back to the shared isCheckBox value;
		// the result decides both the checkbox state and whether auto-login runs below.
		SharedPreferences autoChecked =mContext.getSharedPreferences("autoCheck", Context.MODE_PRIVATE);
		final
		boolean isAutoCheck =autoChecked.getBoolean("autoC", BelnovoSDK.isCheckBox);
		System.out.println("是或者否？？？===="+isAutoCheck);
		autoLoginCB.setChecked(isAutoCheck);
		// Toggling only mirrors the state into the shared isCheckBox, which the typed and quick
		// logins pass on; it does not write "autoC" here.
		autoLoginCB.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					BelnovoSDK.isCheckBox=true;
				}else{
					BelnovoSDK.isCheckBox=false;
				}
			}
		});
		
		if(flag==0){
			mEditPwd.setText(lastLoginPWD);
		}
		// The watcher is attached only after these prefills, so the setText calls above do not
		// trigger a password fill from "passwordFile".
		if(flag==1){
			mEditPwd.setText(reset_password);
		}

		//监听TextView的内容的改变
		cardNumAuto.setThreshold(1);
		cardNumAuto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				LqDebug.debug("ZQSDK", "onTextChanged" + isSavePWDCheck);
				//当checkBox保存密码被勾选时会进行记住账号的判断
				if (isSavePWDCheck) {
					// The adapter is rebuilt from the saved names on every edit, so the
					// suggestions always match the current file.
					String[] allUserName = sp.getAll().keySet().toArray(new String[0]);

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							LoginActivity.this, 
							MResource.getIdByName(LoginActivity.this, "layout","simple_dropdown_item_1line"), allUserName);
					cardNumAuto.setAdapter(adapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				LqDebug.debug("ZQSDK", "afterTextChanged" + isSavePWDCheck);
				//当checkBox保存密码被勾选时会进行记住账号的判断
				if (isSavePWDCheck) {
					// Uses the current field text as the key into "passwordFile", so picking or
					// typing a saved name fills in its password; the lookup runs on every edit,
					// partial names included.
					String threeDESPWD = sp.getString(cardNumAuto.getText().toString(), "");
					mEditPwd.setText(LqSDK_3DesKey.DES3_Decrypt(threeDESPWD));
				}

			}
		});

		loginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mUserName = cardNumAuto.getText().toString();
				mPassword = mEditPwd.getText().toString();
				// Whenever the typed name differs from the last login account, the "accountname"
				// and "password" keys are removed from "passwordFile" before validation.
				if(!mUserName.equals(lastLoginAccount)){
					sp.edit().remove("accountname").commit();
					sp.edit().remove("password").commit();
				}
				
				// Checks run in order: an empty name, then an empty password, then a name that is
				// neither an email nor passes isAccountNameUseful; each failure shows its own
				// toast and stops the login.
				if (mUserName.equals("") || mUserName.length() == 0) {
					toastText = getResources().getString(MResource.getIdByName(
							getApplication(), "string", "toast_login_uname"));
					Toast toast=Toast.makeText(LoginActivity.this, ""+toastText, Toast.LENGTH_SHORT);
					// A vertical margin of 0.5 moves the toast half the screen height up from its
					// default position.
					toast.setMargin(0, (float) 0.5);
					toast.show();
				
				} else {
					if (mPassword.equals("") || mPassword.length() == 0) {
						toastText = getResources().getString(MResource.getIdByName(
								getApplication(), "string","toast_login_pword"));
						Toast toast=Toast.makeText(LoginActivity.this, ""+toastText, Toast.LENGTH_SHORT);
						toast.setMargin(0, (float) 0.5);
						toast.show();
					} else {
						if(RegisterCheck.isEmail(mUserName)||RegisterCheck.isAccountNameUseful(mUserName)){
							cusProcessDialog.show();
							// Passes the shared checkbox state and hands the visible dialog to the
							// helper together with the callback and game id.
							BelnovoInternal.Login(LoginActivity.this, false, mUserName, mPassword, BelnovoSDK.isCheckBox,
									cusProcessDialog,_callback,"abcde",BelnovoSDK.iGameId);
						}else{
							toastText = getResources().getString(MResource.getIdByName(
									getApplication(), "string","toast_login_uname_check"));
							Toast toast=Toast.makeText(LoginActivity.this, ""+toastText, Toast.LENGTH_LONG);
							toast.setMargin(0, (float) 0.5);
							toast.show();
						}
					
					}
				}
			}
		});
		fastLoginBtn.setOnClickListener(new OnClickListener()  {
			@Override
			public void onClick(View v) {
				cusProcessDialog.show();
				// Quick login uses no typed fields, only the game id, the checkbox state and the
				// callback.
				BelnovoInternal.fast_login(LoginActivity.this, BelnovoSDK.iGameId,"abcde",cusProcessDialog,BelnovoSDK.isCheckBox,_callback);
			}
		});
		reg_contract_link.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
		});
		 need_an_account.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Registration receives the current checkbox state and the same callback, so it
				// can finish the login flow.
				RegisterActivity.startMe(LoginActivity.this, mContext, _callback,false,autoLoginCB.isChecked(),"abcde");
			}
		});
		 
		login_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires mContext to be an Activity. When the caller is the
				// reset-password screen it is finished too, so back does not return to it.
				Activity ac = (Activity) mContext;
				_callback.cancellogin();
				if (ac instanceof ResetPwdActivity) {
					ac.finish();
				}
				finish();
			}
		});
		
		forgot_pwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mUserName = cardNumAuto.getText().toString();
			}
		});
		
		
		// Auto-login runs only when the "autoC" preference is set and the saved state, account and
		// sid are all non-empty.
		if(isAutoCheck){
			SharedPreferences spAutoLogin  = getApplication().getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE);
			String autoLoginState = spAutoLogin.getString("state", "");
			String autoLoginAccount = spAutoLogin.getString("account", "");
			String autoLoginSid = spAutoLogin.getString("sid", "");
			String autoLoginAppID = spAutoLogin.getString("app_id", "");

			if (!"".equals(autoLoginState) && !"".equals(autoLoginAccount) && !"".equals(autoLoginSid)) {
				// onCreate already runs on the UI thread, so runOnUiThread shows the dialog
				// immediately, before autoLogin is called.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						cusProcessDialog.show();
					}

				});
					BelnovoInternal.autoLogin(this, this,cusProcessDialog,autoLoginState,autoLoginAccount,autoLoginSid,BelnovoSDK.iGameId,_callback,autoLoginCB.isChecked());
			}
		}
	}
	
	/**
	 * Opens the active Facebook session with the login UI allowed. The status callback sends a me
	 * request on every call, whatever the state or exception, and a non-null user triggers
	 * updateUI.
	 */
	private void openFacebookSession() {
		LqDebug.debug("ZQSDK", "openFacebookSession start");
		Session.StatusCallback statusCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				LqDebug.debug("ZQSDK", "openFacebookSession call");
				if (exception != null) {
					LqDebug.debug("ZQSDK", "openFacebookSession Facebook " + exception.getMessage());
				}
				LqDebug.debug("ZQSDK", "openFacebookSession Facebook Session State: " + session.getState());
				Request.newMeRequest(session, new GraphUserCallback(){

					@Override
					public void onCompleted(GraphUser graphuser, Response response) {
						if(graphuser != null){
							user = graphuser;
							System.out.println("user================"+user);
							updateUI();
						}
					}}).executeAsync();
			}
		};
		Session.openActiveSession(this, true, statusCallback);
	}
	
	/**
	 * Builds a new session and makes it active only when a token was cached or the login UI is
	 * allowed; otherwise it returns null without opening anything.
	 */
	private Session openActiveSession(Activity context, boolean allowLoginUI, List permissions, Session.StatusCallback callback) {
		LqDebug.debug("ZQSDK", "openActiveSession start");
	    Session.OpenRequest openRequest = new Session.OpenRequest(context).setPermissions(permissions).setCallback(callback);
	    Session session = new Session.Builder(context).build();
	    if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) || allowLoginUI) {
	    	LqDebug.debug("ZQSDK", "openActiveSession in");
	        Session.setActiveSession(session);
	        session.openForRead(openRequest);
	        return session;
	    }
	    return null;
	}
	
	/**
	 * Proceeds only when the active session is open and a user has been fetched, then starts the
	 * SNS login with the Facebook user id and platform "facebook".
	 */
	private void updateUI() {
		Session session = Session.getActiveSession();
		boolean connected = session != null && session.isOpened();
		if(connected && (user != null)){
			LqDebug.debug("ZQSDK", user.getId()+" "+user.getName());
			String fb_userid=user.getId();
			System.out.println("^^^^^^^^^^^^^^^^"+fb_userid);
			String platform = "facebook";
			String facebook_token =session.getAccessToken();
			long facebook_ExpiredTime =session.getExpirationDate().getTime();
			cusProcessDialog.show();
			BelnovoInternal.snsLogin(this, fb_userid, platform, "abcde", "1000", BelnovoSDK.iGameId, cusProcessDialog, _callback,autoLoginCB.isChecked());
		}else{
			LqDebug.debug("ZQSDK", "User is null !!!!!!!!!!!!!!!!");	
		}
	}
	
	/**
	 * Results with RC_SIGN_IN belong to the Google sign-in resolution; every other request code is
	 * forwarded to the active Facebook session.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LqDebug.debug("ZQSDK", "onActivityResult start");
		System.out.println("onActivityResult start==============");
		super.onActivityResult(requestCode, resultCode, intent);
		String s1 =String.valueOf(requestCode);
		String s2 =String.valueOf(resultCode);
		LqDebug.debug("ZQSDK", s1+"|"+s2);
		System.out.println("code========="+s1+"|"+s2);
		if (requestCode == RC_SIGN_IN) {
			mConnectionProgressDialog.dismiss();
			LqDebug.debug("ZQSDK", "onActivityResult google");
			System.out.println("onActivityResult google++++++++++++++++++");
			// A cancelled or failed resolution clears mSignInClicked, so the next connection
			// failure does not reopen the account picker unprompted.
			if (resultCode != RESULT_OK) {
				LqDebug.debug("ZQSDK", "onActivityResult RESULT_OK");
				System.out.println("onActivityResult RESULT_OK~~~~~~~~~~~~~~~");
				mSignInClicked = false;
			}
			mIntentInProgress = false;
			// Reconnects after the resolution so the client can pick up the account the user
			// chose.
			if (!mGoogleApiClient.isConnecting()) {
				LqDebug.debug("ZQSDK", "onActivityResult not isConnecting");
				System.out.println("onActivityResult not isConnecting///////////////////");
				mGoogleApiClient.connect();
		    }
			} else {
				LqDebug.debug("ZQSDK", "onActivityResult facebook");
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, intent);
			}
	}
	/**
	 * Returns true only when the availability check reports SUCCESS; any other status code counts
	 * as not installed.
	 */
	public boolean isGooglePlayServiceInstalled() {
		int queryPlayService = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (queryPlayService != ConnectionResult.SUCCESS) {
			return false;
		}
		return true;
	}

	/**
	 * Rereads the last login each time the screen returns to the front. In normal mode, setting
	 * the account text fires the watcher, which fills the password from "passwordFile", and then
	 * the following line overwrites it with the last login password.
	 */
	@Override
	protected void onResume() {
		LqDebug.debug("ZQSDK", "onResume");
		super.onResume();
		lastLoginAccount=splastLoginInfo.getString("account", "");
		String threeDesPWD = splastLoginInfo.getString("password", "");
		lastLoginPWD = LqSDK_3DesKey.DES3_Decrypt(threeDesPWD);
		if(flag==0){
			cardNumAuto.setText(lastLoginAccount);
			mEditPwd.setText(lastLoginPWD);
		}
		AppEventsLogger.newLogger(mContext).logEvent("fb_mobile_activate_app");
	}

	/**
	 * Paired with onStop: the client is connected only when Play services are available, and it is
	 * disconnected when the screen stops.
	 */
	@Override 
	protected void onStart() {
		super.onStart();
		LqDebug.debug("ZQSDK", "onStart start");
		if (isGooglePlayServiceInstalled()) {
			LqDebug.debug("ZQSDK", "onStart GooglePlayServiceInstalled");
			mGoogleApiClient.connect();
		}

	}

	@Override
	protected void onStop() {
		LqDebug.debug("ZQSDK", "onStop start");
		super.onStop();
		Editor editor=getSharedPreferences("spinnerItem", Context.MODE_PRIVATE).edit();
		editor.commit();
		if (mGoogleApiClient.isConnected()) {
			LqDebug.debug("ZQSDK", "onStop mGoogleApiClient isConnected");
			mGoogleApiClient.disconnect();
		}

	}

	/**
	 * Without a resolution, the progress dialog is closed and Play services' own error dialog is
	 * shown. Otherwise the result is stored and resolved only after a sign-in tap and when no
	 * resolution intent is already running.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		LqDebug.debug("ZQSDK", "onConnectionFailed start");
		if (!result.hasResolution()) {
			LqDebug.debug("ZQSDK", "onConnectionFailed result not hasResolution");
			mConnectionProgressDialog.dismiss();
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
					0).show();
			return;
		}

		if (!mIntentInProgress) {
			LqDebug.debug("ZQSDK", "onConnectionFailed not mIntentInProgress");
			mConnectionResult = result;
			if (mSignInClicked) {
				LqDebug.debug("ZQSDK", "onConnectionFailed mSignInClicked");
				resolveSignInError();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LqDebug.debug("ZQSDK", "ConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Back with a repeat count of 0 behaves like the back arrow and consumes the event; other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LqDebug.debug("ZQSDK", "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		Activity ac = (Activity) mContext;
		_callback.cancellogin();
			if (ac instanceof ResetPwdActivity) {
				ac.finish();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Only closes the progress dialog; the profile is fetched on the next tap of the Google
	 * button, which then finds the client connected.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		LqDebug.debug("ZQSDK", "onConnected");
		mConnectionProgressDialog.dismiss();
	}
	
	private void updateUI_Go(boolean isSignedIn) {
	}

	/**
	 * Fetching user's information name, email, profile pic
	 * */
	private void getProfileInformation(boolean autoLoginCB) {
		// Any exception, such as a profile URL shorter than 24 characters or a null URL, is caught
		// and logged before the dialog is shown, so no login starts.
		try {
			LqDebug.debug("ZQSDK", "getProfileInformation start");
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				LqDebug.debug("ZQSDK", "getProfileInformation CurrentPerson not null");
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
				String personName = currentPerson.getDisplayName();
				String personPhotoUrl = currentPerson.getImage().getUrl();
				String personGooglePlusProfile = currentPerson.getUrl();
				String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				LqDebug.debug("ZQSDK", "Name: " + personName + ", plusProfile: "
						+ personGooglePlusProfile + ", email: " + email
						+ ", Image: " + personPhotoUrl);
				String platform = "google";
				// Takes the profile URL from index 24 onward as the user id; a 30-character URL,
				// for example, yields its last 6 characters.
				String google_userId= personGooglePlusProfile.substring(24);
				long google_ExpiredTime =new Date().getTime();
				cusProcessDialog.show();
				BelnovoInternal.snsLogin(this, google_userId, platform, "abcde", "1000", BelnovoSDK.iGameId, cusProcessDialog, _callback,autoLoginCB);
			} else {
				LqDebug.debug("ZQSDK", "getProfileInformation CurrentPerson is null");
				Toast.makeText(getApplicationContext(),"Person information is null", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			LqDebug.debug("ZQSDK", "getProfileInformation Exception");
			e.printStackTrace();
		}
	}

	public void onDisconnected() {
		LqDebug.debug("ZQSDK", "onDisconnected");
	}
	/**
	 * Method to resolve any signin errors
	 * */
	private void resolveSignInError() {
		// Acts only when the stored result has a resolution. Launching it with RC_SIGN_IN routes
		// the outcome back to onActivityResult; if sending fails, the flag is cleared and the
		// client reconnects.
		LqDebug.debug("ZQSDK", "resolveSignInError start");
		if (mConnectionResult.hasResolution()) {
			try {
				LqDebug.debug("ZQSDK", "resolveSignInError hasResolution");
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(this,RC_SIGN_IN);
			} catch (SendIntentException e) {
				LqDebug.debug("ZQSDK", "resolveSignInError Exception");
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	/**
	 * Reconnects at once whatever the cause of the suspension.
	 */
	public void onConnectionSuspended(int cause) {
		LqDebug.debug("ZQSDK", "onConnectionSuspended");
		mGoogleApiClient.connect();
		updateUI_Go(false);
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		LqDebug.debug("ZQSDK", "onCreateOptionsMenu");
		return true;
	}

	@Override
	public void onClick(View v) {
	}
// ** Sign-in into google **//	
	private void signInWithGplus() {
		// Acts only when the client is not already connecting: it marks the tap and resolves the
		// stored failure.
		LqDebug.debug("ZQSDK", "signInWithGplus start");
		if (!mGoogleApiClient.isConnecting()) {
			LqDebug.debug("ZQSDK", "signInWithGplus isConnecting");
			System.out.println("已经在连接中~~~~");
			mSignInClicked = true;
			resolveSignInError();
		}
	}

// ** Sign-out from google **//	
	private void signOutFromGplus() {
		// Clearing the default account before disconnecting and reconnecting makes the next
		// sign-in ask for an account again.
		if (mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
			updateUI_Go(false);
		}
	}

// ** Revoking access from google **//	
	private void revokeGplusAccess() {
		// Reconnection happens only in the result callback, after the revocation has completed.
		if (mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
			.setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status arg0) {
					Log.e(TAG, "User access revoked!");
					mGoogleApiClient.connect();
					updateUI_Go(false);
				}

			});
		}
	}

}
