/*
 * Shows and drives the account login dialog, keeping nearly all of its state in static fields that
 * are shared across calls. doLogin is the entry point. It records the calling Activity and
 * callback, builds the progress dialogs, and reads the saved auto-login account. It then either
 * opens the form through displayLoginAlert or shows the auto-login progress. displayLoginAlert
 * inflates the form, fills it from the last-login preferences, and wires the suggestions, the
 * saved-account popup and the login, register, forgotten-password and close controls. Passwords
 * are stored 3DES-encrypted in SharedPreferences and decrypted with LqSDK_3DesKey before they are
 * shown or used.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.util.AccessTokenKeeper;
import com.belnovo.overseas.sdk.util.CusProcessDialog;
import com.belnovo.overseas.sdk.util.LqSDK_3DesKey;
import com.belnovo.overseas.sdk.util.RegisterCheck;

import java.util.Map;

public class LoginAlert extends Activity {
	
	private static AccessTokenKeeper atk;
	static Handler mUiThreadHandler;
	/**
	 * Set by doLogin. Every dialog handler reports through this field, so doLogin must run before
	 * the dialog's buttons are used.
	 */
	public static BelnovoSDKInterface _callback;
	public static Activity fromWhere;

	public static CheckBox autoLoginCB;
	public static AutoCompleteTextView cardNumAuto;
	public static EditText mEditPwd;
	private static PopupWindow mPopup; 
	private static ListView mListView;
	static CusProcessDialog cusProcessDialog_login;
	static CusProcessDialog cusProcessDialog_AutoLogin;
	static CusProcessDialog cusProcessDialog_network;
	
	
	public static Dialog dia;
	private static ImageView alertClosed;
	private static TextView findBackPWD;
	private static Button loginBtn;
	static Map<String,String> result;
	private static String mUserName, mPassword, toastText;
    private static Button registerBtn;
    
	/**
	 * Holds one entry per remembered account, keyed by user name with the encrypted password as
	 * the value. Every key here is offered as a user name suggestion.
	 */
	private static SharedPreferences sp;
	private static SharedPreferences spInitPlantform;
	/**
	 * Holds the "account" and encrypted "password" that prefill the dialog.
	 */
	private static SharedPreferences splastLoginInfo;
	/**
	 * Holds the "name" and encrypted "password" that doLogin reads for auto-login.
	 */
	private static SharedPreferences spAutoLogin;
	private static String lastLoginAccount;
	private static String lastLoginPWD;
	private static String threeDesmPassword;
	private static UiLifecycleHelper uiHelper;
	private static GraphUser user;
	private static boolean isSavePWDCheck = true;
	/**
	 * Lasts across dialog openings in the same process. It sets the checkbox's initial state, and
	 * the checkbox listener writes changes back to it.
	 */
	private static boolean isAutoLoginCheck = true;
	private static boolean autoLoginState = true;//自动登录的开关  为true自动登录   false手动登录
	LoginButton fb_login_button;
	
	static RelativeLayout showId;
	static String[] allUserName;
	/**
	 * fromWhere_Context must be an Activity, because it is cast to one. When atk.getInitState() is
	 * false, nothing is shown. When ifIgnoreAtoLogin is true or autoLoginState is false, the form
	 * opens. Otherwise an empty saved name opens the form and a non-empty one shows the auto-login
	 * progress. For example, saved name "user1" with ifIgnoreAtoLogin false gives the progress
	 * dialog and no form.
	 */
	public static void doLogin(final Context fromWhere_Context,Boolean ifIgnoreAtoLogin, BelnovoSDKInterface callback){
		fromWhere = (Activity) fromWhere_Context;
        LqDebug.debug("======fromWhere", fromWhere + "");
        LqDebug.debug("======context", fromWhere_Context + "");		
        _callback = callback;

		atk = new AccessTokenKeeper(fromWhere_Context);
		String loadingLoginText=fromWhere_Context.getResources().getString(MResource.getIdByName(fromWhere_Context, "string", "loading_login"));
		String loadingAutoLoginText=fromWhere_Context.getResources().getString(MResource.getIdByName(fromWhere_Context, "string", "loading_auto_login"));
		String loadingInitText=fromWhere_Context.getResources().getString(MResource.getIdByName(fromWhere_Context, "string", "loading_init"));
		cusProcessDialog_login = new CusProcessDialog(fromWhere_Context,loadingLoginText,false);
		cusProcessDialog_AutoLogin = new CusProcessDialog(fromWhere_Context,loadingAutoLoginText,false);
		cusProcessDialog_network = new CusProcessDialog(fromWhere_Context,loadingInitText,false);
        //获得SharedPreferences对象  用于保存账号和密码
		sp = fromWhere_Context.getSharedPreferences("passwordFile", Activity.MODE_PRIVATE);
        //获得SharedPreferences对象  用于保存上次登录的账号和密码
		splastLoginInfo = fromWhere_Context.getSharedPreferences("lastLoginInfo", Activity.MODE_PRIVATE);
		spAutoLogin = fromWhere_Context.getSharedPreferences("autoLoginInfo",Activity.MODE_PRIVATE);
		mUserName=spAutoLogin.getString("name","");
		threeDesmPassword=spAutoLogin.getString("password","");		
		// The saved auto-login password is decrypted here whichever branch follows.
		mPassword = LqSDK_3DesKey.DES3_Decrypt(threeDesmPassword);
			if(atk.getInitState()){
				if(autoLoginState==false||ifIgnoreAtoLogin){//手动登录auto=false
					displayLoginAlert(fromWhere_Context,_callback);
				}else{
					if(mUserName==null||mUserName.equals("")||mUserName.length()==0){
						displayLoginAlert(fromWhere_Context,_callback);
					}else{//自动登录 auto=true
						cusProcessDialog_AutoLogin.show();
					}
				}
			}
			    
        
	}
   /**
    * Does nothing when the dialog was never built or is not currently showing.
    */
   public static void closeDialog(){
        if(dia != null && dia.isShowing()){
        	dia.dismiss();
        }
    }
	public static void displayLoginAlert(Context fromWhere_Context,BelnovoSDKInterface callback){
        LayoutInflater inflater = LayoutInflater.from(fromWhere_Context);      	
    	View view = inflater.inflate( MResource.getIdByName(fromWhere_Context, "layout", "manage_username_dialog"), null);
        //创建编辑框的alertDialog并设置全屏style
        dia = new  Dialog(fromWhere_Context,MResource.getIdByName(fromWhere_Context, "style", "edit_AlertDialog_style"));   
        // A touch outside does not close the form. The close icon does, and it also reports the
        // cancellation.
        dia.setCanceledOnTouchOutside(false);
        dia.setContentView(view);
        cardNumAuto = (AutoCompleteTextView) view.findViewById(MResource.getIdByName(fromWhere_Context, "id", "username_text"));
        mEditPwd = (EditText) view.findViewById(MResource.getIdByName(fromWhere_Context, "id", "password_text"));
        loginBtn = (Button) view.findViewById(MResource.getIdByName(fromWhere_Context, "id", "login_button"));
        registerBtn = (Button) view.findViewById(MResource.getIdByName(fromWhere_Context, "id", "need_an_account"));
        autoLoginCB = (CheckBox) view.findViewById(MResource.getIdByName(fromWhere_Context, "id", "autoLoginCB"));
        alertClosed = (ImageView) view.findViewById(MResource.getIdByName(fromWhere_Context, "id", "alert_close"));
        findBackPWD = (TextView) view.findViewById(MResource.getIdByName(fromWhere_Context, "id", "forgot_pwd"));
        showId = (RelativeLayout) view.findViewById(MResource.getIdByName(fromWhere_Context, "id", "show_pic"));
        isSavePWDCheck = true;
        //是否自动登录
        
        if (isAutoLoginCheck) {
        	autoLoginCB.setChecked(true);
		}else{
			autoLoginCB.setChecked(false);
		}
        autoLoginCB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isAutoLoginCheck = true;
				}else{
					isAutoLoginCheck = false;
				}
			}
		});

        //获取上次登陆账号和密码
        lastLoginAccount = splastLoginInfo.getString("account", "");
        String threeDesPWD = splastLoginInfo.getString("password", "");
        // The stored value is encrypted, so it is decrypted before being put into the password
        // field.
        lastLoginPWD = LqSDK_3DesKey.DES3_Decrypt(threeDesPWD);
        //显示上次登录账号密码
        cardNumAuto.setText(lastLoginAccount);
        // Both fields are filled before the text watcher is attached, so these setText calls do
        // not trigger the password lookup in afterTextChanged.
        mEditPwd.setText(lastLoginPWD);
        
        
        //下拉框
        cardNumAuto.setThreshold(1);
        //添加TextView的文本改变监听器
        cardNumAuto.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}	
			// On every change, rebuilds the suggestion adapter from all saved user names. With a
			// threshold of 1, suggestions appear after the first typed character.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				LqDebug.debug("onTextChanged", "" + isSavePWDCheck);
				if (isSavePWDCheck) {
					String[] allUserName1 = sp.getAll().keySet().toArray(new String[0]); 
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(fromWhere_Context, MResource.getIdByName(fromWhere_Context, "layout", "simple_dropdown_item_2line"), allUserName1);
					cardNumAuto.setAdapter(adapter);
				}					
			}
			// Uses the typed text as a key in the saved-password store and puts the decrypted
			// value in the password field. Choosing a saved account therefore also fills in its
			// password.
			public void afterTextChanged(Editable s) {
				LqDebug.debug("afterTextChanged", "" + isSavePWDCheck);
				String threeDESPWD = sp.getString(cardNumAuto.getText().toString(), "");	
                mEditPwd.setText(LqSDK_3DesKey.DES3_Decrypt(threeDESPWD));				
			}
		});		
  
		// Opens a list of all saved user names below the account box, as wide as the box. Choosing
		// one sets the account text, which fires the text watcher and fills the matching password.
		showId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allUserName = sp.getAll().keySet().toArray(new String[0]); //获取所有用户名
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(fromWhere_Context, MResource.getIdByName(fromWhere_Context, "layout", "simple_dropdown_item_1line"), allUserName);
				mListView = new ListView(fromWhere_Context);
				mListView.setAdapter(adapter);
				mListView.setItemsCanFocus(false);
				mListView.setCacheColorHint(Color.TRANSPARENT);
				mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				mPopup = new PopupWindow(mListView, cardNumAuto.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT); 
				mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				// Focusable so the popup takes touches while shown; setOutsideTouchable then lets
				// a tap outside close it.
				mPopup.setFocusable(true);
				mPopup.showAsDropDown(cardNumAuto);
				mPopup.setOutsideTouchable(true);

				
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						cardNumAuto.setText(allUserName[position]);
						mPopup.dismiss();
					}
				});
				
				mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mPopup.dismiss();
					}
				});
			}
		});
        
        //Login事件处理
			loginBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order: empty name, then empty password, then format. Only a
					// name that RegisterCheck accepts as an email or a usable account name starts
					// a login. Each failed check shows a toast with a vertical margin of 0.5.
					LqDebug.debug("测试", "==登录==");
					mUserName = cardNumAuto.getText().toString();
					mPassword = mEditPwd.getText().toString();
					if (!mUserName.equals(lastLoginAccount)){
					//如果输入的账号与上次登录的账号不一致   则清除记住的密码
						sp.edit().remove("accountname").commit();
						sp.edit().remove("password").commit();					
					}
					if (mUserName.equals("")||mUserName.length()==0) {
						//用户名非空的判断
						toastText = fromWhere_Context.getResources().getString(MResource.getIdByName(fromWhere_Context, "string", "toast_login_uname"));
					    Toast toast= Toast.makeText(fromWhere_Context,toastText,Toast.LENGTH_SHORT);
					    toast.setMargin(0, (float)0.5);
                        toast.show();
					}else if (mPassword.equals("")||mPassword.length()==0) {
						//密码非空的判断
						toastText = fromWhere_Context.getResources().getString(MResource.getIdByName(fromWhere_Context, "string", "toast_login_pword"));
					    Toast toast= Toast.makeText(fromWhere_Context,toastText,Toast.LENGTH_SHORT);
					    toast.setMargin(0, (float)0.5);
                        toast.show();
					}else if(RegisterCheck.isEmail(mUserName)||RegisterCheck.isAccountNameUseful(mUserName)){
					    //用户名邮箱形式的判断
					    	atk = new AccessTokenKeeper(fromWhere_Context);
						    cusProcessDialog_login.show();
						    BelnovoInternal.Login(fromWhere_Context, true, mUserName, mPassword,autoLoginCB.isChecked(),cusProcessDialog_login,_callback,"abcde","YOUR_APP_KEY");
				    }else{
				    	toastText = fromWhere_Context.getResources().getString(MResource.getIdByName(fromWhere_Context, "string", "toast_login_uname_check"));
					    Toast toast= Toast.makeText(fromWhere_Context,toastText,Toast.LENGTH_LONG);
					    toast.setMargin(0, (float)0.5);
                        toast.show();
				    }
				}
 			 });
					registerBtn.setOnClickListener(new View.OnClickListener() {
				       @Override  
			           public void onClick(View v) {
					        LqDebug.debug("测试", "==注册==");					
			                // Opens registration with the same callback, so its result reaches the
			                // caller.
			                RegisterActivity.startMeFromLoginDia(fromWhere_Context,fromWhere_Context,_callback);
			           }
					});
					
					findBackPWD.setOnClickListener(new View.OnClickListener() {
						        @Override
								public void onClick(View view) {
							        LqDebug.debug("测试", "==找密码==");
							        // Hands the account text currently in the box to
							        // FindPwdActivity.
							        FindPwdActivity.startMe(fromWhere_Context, cardNumAuto.getText().toString(), 1);
								}					
					});
					alertClosed.setOnClickListener(new View.OnClickListener() {
						@Override   
			            public void onClick(View view) {
							//关窗口则取消登录
							LqDebug.debug("测试", "==关窗口==");
							// The caller learns of the cancellation before the dialog closes.
							_callback.cancellogin();
				            dia.dismiss();									
				        }
				    });        
			dia.show();
			// After showing, shifts the dialog window by fixed x and y offsets through its layout
			// attributes.
			Window w  =  dia.getWindow();
	        WindowManager.LayoutParams lp =  w.getAttributes();
	        lp.x =10;
	        lp.y =-207;
	        dia.onWindowAttributesChanged(lp);
	}
	
	public synchronized Handler getMainThreadHandler() {
		// Creates one Handler on the main Looper on the first call and returns that same instance
		// afterwards.
		if (null == mUiThreadHandler) {
			mUiThreadHandler = new Handler(Looper.getMainLooper());
		}
		return mUiThreadHandler;
	}
}
