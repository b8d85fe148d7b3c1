/*
 * Runs the SDK's account flows against a remote server: password login, auto login, quick login,
 * social-network login, order creation and fetching a fan-page address. Each entry point builds a
 * URL through HttpUtil, sends it with belnoVo_DoGet and handles the reply in a RequestListener.
 * Every listener except snsLogin's moves its success path onto the calling Activity's UI thread. A
 * successful login parses the reply with an HttpUtil analyser, writes several SharedPreferences
 * files, reports to a BelnovoSDKInterface and finishes the Activity. Context, dialog, callbacks
 * and the preference handle sit in static fields that each call overwrites, so a listener that
 * completes late acts on whatever the latest call stored.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.belnovo.overseas.sdk.net.RequestListener;
import com.belnovo.overseas.sdk.util.AccessTokenKeeper;
import com.belnovo.overseas.sdk.util.CusProcessDialog;
import com.belnovo.overseas.sdk.util.LqSDK_3DesKey;

import java.io.IOException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BelnovoInternal {
	/**
	 * Context from the most recent entry-point call. mhandler and every listener read it when a
	 * reply arrives, not when the request was made, so it must be set before any message is
	 * posted.
	 */
	static Context _context;
	static CusProcessDialog _cusProcessDialog;
	/**
	 * Three separate callback slots: autoLogin reports to mcallback, fast_login to mrcallback, and
	 * Login and snsLogin to _callback. Each call replaces only its own slot.
	 */
	static BelnovoSDKInterface _callback;
	public static BelnovoSDKInterface mcallback;
	public static BelnovoSDKInterface mrcallback;
	private static AccessTokenKeeper atk;

	static String toastText;
	static String ex_toastText;
	/**
	 * Handle on the "passwordFile" preferences. It maps each account to its encrypted password,
	 * and entries build up across logins because nothing here clears it.
	 */
	static SharedPreferences sp;

	public static String oder_sku = "";
	private static boolean autoLoginCB;
	public static boolean isOK;


	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that first initialises
	 * this class, so toasts posted through it appear on that thread.
	 */
	public static Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 shows the generic login-error string resource, 1 the login-success
			// string, and 2 the error text held in Users. For example, snsLogin posts 2 when its
			// analyser returns an empty map.
			switch (msg.what) {
			case 0:
				ex_toastText = _context.getResources().getString(
						MResource.getIdByName(_context, "string",
								"toast_login_error"));
				Toast.makeText(_context, ex_toastText, Toast.LENGTH_LONG).show();
				break;
			case 1:
				toastText = _context.getResources().getString(
						MResource.getIdByName(_context, "string",
								"toast_login_success"));
				Toast.makeText(_context, toastText, 1000).show();
				break;
			case 2:
				Toast.makeText(_context, Users.getLogin_Error(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			
		}
		
	};
	
	// 用户自动登录的内部处理
	public static void autoLogin( final Context context,
		final Activity fromWhere, CusProcessDialog cusProcessDialog,
		final String state, final String account, final String sid,
		final String app_id,final BelnovoSDKInterface sdkInterface , final boolean autoCheckBox) {
		// Stores the context, dialog and callback in shared statics before the request, because
		// the listener below reads _context and _cusProcessDialog through those fields.
		_context = context;
		_cusProcessDialog = cusProcessDialog;
		mcallback = sdkInterface;		
		// The context must be an Activity; any other Context fails with ClassCastException here,
		// before the request is sent.
		final Activity lac = (Activity) context;
		String tk = "";
		String securel = "1000";
		
		HttpUtil.belnoVo_DoGet(HttpUtil.belnoVo_GetAutoLoginURL(context,
			state, account, sid, app_id, tk, securel),
			new RequestListener() {
			
				@Override
				public void onIOException(IOException e, Exception ex) {
					// On a network failure the dialog is closed and an error toast is shown. No
					// callback fires, so the caller sees no loginFinish.
					fromWhere.runOnUiThread(new Runnable() {
					public void run() {
					_cusProcessDialog.dismiss();
					ex_toastText = _context.getResources().getString(MResource.getIdByName(_context, "string","toast_login_error"));
					Toast.makeText(_context, ex_toastText, Toast.LENGTH_LONG).show();}});
				}
			
				@Override
				public void onComplete(String response) {
					LqDebug.debug("loginComplete", response);
					fromWhere.runOnUiThread(new Runnable() {
						@Override
						public void run() {	
							// The analyser decides the outcome. A null map returns silently once
							// the dialog is closed, an empty map shows Users' error text, and any
							// other map counts as success.
							Map<String,String> map = HttpUtil.belnoVo_AnalyticalAutoLoginData(response,context);										
								_cusProcessDialog.dismiss();
								if(map == null){
									return;
								}else{
									if(map.size() <= 0){
										Toast.makeText(context, Users.getLogin_Error(), Toast.LENGTH_LONG).show();
									}else{
										try {
											// The raw reply is parsed a second time to read
											// account, sid and app_id. These locals shadow the
											// method's parameters of the same names, so the stored
											// values come from the server.
											JSONObject jo = new JSONObject(response);
											final String account = jo.optString("account");
											final String sid = jo.optString("sid");
											final String app_id = jo.optString("app_id");
											
											toastText = _context.getResources().getString(MResource.getIdByName(_context, "string","toast_login_success"));
											Toast.makeText(_context, toastText, 1000).show();
											
											Users.setLoginResult(true);
											
											
											SharedPreferences sharedPreferences = _context.getSharedPreferences("autoLoginInfo",Context.MODE_PRIVATE);	
											// When auto login is not chosen, the keys are
											// overwritten with empty strings rather than removed,
											// so later readers find "" instead of a missing key.
											if(autoCheckBox){
												SharedPreferences.Editor editor = sharedPreferences.edit();
												editor.putString("state", state);
												editor.putString("account", account);
												editor.putString("sid", sid);
												editor.putString("app_id", app_id);
												editor.commit();
											}
											else{
												SharedPreferences.Editor editor = sharedPreferences.edit();
												editor.putString("state","");
												editor.putString("account","");
												editor.putString("sid", "");
												editor.putString("app_id", "");
												editor.commit();
											}
											
											SharedPreferences spLoginInfo = _context
													.getSharedPreferences(
															"loginInfo",
															Context.MODE_PRIVATE);
											// The pattern puts a literal "%20" between date and
											// time so that URL decoding can turn it into a space
											// later.
											SimpleDateFormat dateformat1 = new SimpleDateFormat(
													"yyyy-MM-dd%20HH:mm:ss E");
											// Taking the first 21 characters keeps the
											// 10-character date, 3-character "%20" and 8-character
											// time, and drops the trailing space and day-of-week
											// name.
											String optTime = dateformat1
													.format(new Date())
													.substring(0, 21);
											String time = "";
											try {
												// Decoding turns the 21 characters into a
												// 19-character "date time" string. If decoding
												// throws, the literal "error" is stored instead.
												time = URLDecoder.decode(optTime,
														"UTF-8");
												LqDebug.debug("==time=Decode==",
														time);
											} catch (Exception e) {
												time = "error";
												e.printStackTrace();
											}
											SharedPreferences.Editor editor1 = spLoginInfo
													.edit();
											// "loginInfo" keeps one last-login time per account,
											// keyed by account name, so it grows over time instead
											// of being cleared.
											editor1.putString(account, time);
											editor1.commit();												
																					
											SharedPreferences UserInfo = _context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
											SharedPreferences.Editor UserInfoEditor = UserInfo.edit();
											// "UserInfo" is cleared first so it only ever
											// describes the account that just logged in, with an
											// empty head-picture entry.
											UserInfoEditor.clear();
											UserInfoEditor.putString("account", account);
											UserInfoEditor.putString("headpic", "");
											UserInfoEditor.commit();
												
											Users.setLoginResult(true);
											
											Toast.makeText(
													context,
													new StringBuilder(String
															.valueOf(account))
															.append(",welcome!")
															.toString(), 500)
													.show();
										
											
											// Unlike the other login paths, this reports the
											// caller's state and the account from the reply
											// directly, not Users' stored state and user name.
											mcallback.loginFinish(Users.getCode(),state,account);
											System.out.println("%%%%%%code="+Users.getCode());
											// The login Activity is closed only after the callback
											// has run.
											lac.finish();
											
										}catch (JSONException e) {
											// A reply that passed the analyser but is not valid
											// JSON is only printed. No callback fires and the
											// Activity stays open.
											e.printStackTrace();
										}						
									}

								}
						}
					});
				}
			});
	}
	
	
	public static void Login(final Context context, boolean ishalf,
			String userName, String passWord, final boolean autoCheckBox,
			CusProcessDialog cusProcessDialog, BelnovoSDKInterface callback,
			String state, String app_id) {
		// Login replaces every shared static, including sp, so calls to this class must not
		// overlap if each reply is to reach its own dialog and callback.
		atk = new AccessTokenKeeper(context);
		
		// The context must be an Activity, because the reply is handed back through runOnUiThread
		// and the Activity is finished on success.
		final Activity ac = (Activity) context;
		_context = context;
		_cusProcessDialog = cusProcessDialog;
		_callback = callback;
		autoLoginCB = autoCheckBox;
		sp = _context.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		String tk = "";
		String securel = "1000";
		
		HttpUtil.belnoVo_DoGet(HttpUtil.belnoVo_GetLoginURL(context, userName,
				passWord, state, app_id, tk, securel), new RequestListener() {
			@Override
			public void onIOException(IOException e, Exception ex) {
				ac.runOnUiThread(new Runnable() {
				public void run() {
				_cusProcessDialog.dismiss();
				ex_toastText = _context.getResources().getString(MResource.getIdByName(_context, "string","toast_login_error"));
				Toast.makeText(_context, ex_toastText, Toast.LENGTH_LONG).show();}});
			}

			@Override
			public void onComplete(String response) {
				LqDebug.debug("==登录回调==", response);
				ac.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is closed before parsing, so it disappears even when the
						// reply is rejected.
						_cusProcessDialog.dismiss();
						Map<String,String> AnalyticalLoginData = HttpUtil.belnoVo_AnalyticalLoginData(response,_context);

							if(AnalyticalLoginData == null){
								return;
							}
							
							if(AnalyticalLoginData.size() <= 0){
								Toast.makeText(_context, Users.getLogin_Error(), Toast.LENGTH_LONG).show();
								
								// An empty analyser result marks the login as failed in Users
								// without calling the callback.
								Users.setLoginResult(false);
							}else{
								
								try {
									JSONObject jo = new JSONObject(response);			
									// The password saved below is the passWord argument the user
									// typed, encrypted with DES3_encrypt. Only account, sid and
									// app_id come from the reply.
									final String account = jo.optString("account");
									String sid = jo.optString("sid");
									String app_id = jo.optString("app_id");
									
									toastText = _context
											.getResources()
											.getString(
													MResource
															.getIdByName(
																	_context,
																	"string",
																	"toast_login_success"));
									Toast.makeText(_context, toastText,1000).show();
									
									Users.setLoginResult(true);
									
									SharedPreferences splastLoginInfo = _context.getSharedPreferences("lastLoginInfo",Context.MODE_PRIVATE);
									SharedPreferences.Editor lastEditor = splastLoginInfo.edit();
									// "lastLoginInfo" is cleared first, so it always holds just
									// the most recent account and its encrypted password.
									lastEditor.clear();
									lastEditor.putString("account", account);
									lastEditor.putString("password",LqSDK_3DesKey.DES3_encrypt(passWord));
									lastEditor.commit();
									// The same encrypted password also goes into passwordFile
									// under the account key, which keeps earlier accounts as well.
									sp.edit().putString(account,LqSDK_3DesKey.DES3_encrypt(passWord)).commit();
									

									SharedPreferences sharedPreferences = _context.getSharedPreferences("autoLoginInfo",Context.MODE_PRIVATE);	
									// Stores sid and the server's app_id together with the
									// caller's state, so a later autoLogin call can rebuild its
									// request from these keys.
									if(autoCheckBox){
										SharedPreferences.Editor editor = sharedPreferences.edit();
										editor.putString("state", state);
										editor.putString("account", account);
										editor.putString("sid", sid);
										editor.putString("app_id", app_id);
										editor.commit();
									}
									else{
										SharedPreferences.Editor editor = sharedPreferences.edit();
										editor.putString("state","");
										editor.putString("account","");
										editor.putString("sid", "");
										editor.putString("app_id", "");
										editor.commit();
									}


									SharedPreferences spLoginInfo = _context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
									SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss E");
									String optTime = dateformat1.format(new Date()).substring(0, 21);
									String time = "";
									
									try {
										time = URLDecoder.decode(optTime,"UTF-8");
										LqDebug.debug("==time=Decode==", time);
									} catch (Exception e) {
										time = "error";
										e.printStackTrace();
									}
									
									SharedPreferences.Editor editor1 = spLoginInfo.edit();
									editor1.putString(account, time);
									editor1.commit();
									

									SharedPreferences UserInfo = _context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
									SharedPreferences.Editor UserInfoEditor = UserInfo.edit();
									UserInfoEditor.clear();
									UserInfoEditor.putString("account", account);
									UserInfoEditor.putString("headpic","");
									UserInfoEditor.commit();

									// "autoCheck" records whether the auto-login box was ticked,
									// replacing any previous value.
									SharedPreferences autoChecked = _context.getSharedPreferences("autoCheck", Context.MODE_PRIVATE);
									SharedPreferences.Editor autoCheckEditor = autoChecked.edit();
									autoCheckEditor.clear();
									autoCheckEditor.putBoolean("autoC",autoCheckBox);
									autoCheckEditor.commit();
				
									// The callback reads code, state and user name from Users, not
									// from the locals parsed above.
									_callback.loginFinish(Users.getCode(),Users.getLogin_State(),Users.getLogin_userName());
									System.out.println("code@@@@@@==="+Users.getCode());
									ac.finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						
					}
				});
			}
		});
	}
	
	public static void getOpenOrder(final Context context,final BelnovoSDKInterface listener ,final String app_trade_no) {
		// The context must be an Activity because the reply is handled through runOnUiThread.
		final Activity ac = (Activity) context;
		// The order timestamp is sent in "yyyy-MM-dd HH:mm:ss" form. Timestamp extends Date, so
		// SimpleDateFormat accepts it directly.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Timestamp now = new Timestamp(System.currentTimeMillis()); 
		// Every order field apart from the trade number and time comes from BelnovoSDK's static
		// fields, so they must be filled before this call.
		HttpUtil.belnoVo_DoGet(HttpUtil.belnoVo_GetLQSDKPayJsonURL(
				BelnovoSDK.sdk_id,
				app_trade_no,
				BelnovoSDK.iGameId,
				BelnovoSDK.uid,
				BelnovoSDK.product_id,
				BelnovoSDK.amount,
				BelnovoSDK.currency,
				df.format(now),
				BelnovoSDK.platform,
				BelnovoSDK.app_uid,
				BelnovoSDK.rate,
				BelnovoSDK.server_id,
				BelnovoSDK.server_name,
				BelnovoSDK.role_id,
				BelnovoSDK.role_name,
				BelnovoSDK.app_ext1,
				"12"),new RequestListener() {
		
					@Override
					public void onIOException(IOException e,Exception ex) {
						// A network failure only posts message 0, the generic login-error toast,
						// through mhandler.
						mhandler.obtainMessage(0).sendToTarget();
					}
					
					@Override
					public void onComplete(String response) {
						ac.runOnUiThread(new Runnable() {
							public void run() {
							// Order replies use their own analyser. A null map returns silently,
							// and an empty map shows Users' error text and clears the login
							// result.
							Map<String,String> AnalyticalLoginData = HttpUtil.belnoVo_AnalyticalOrderData(response,context);
							if(AnalyticalLoginData == null){
								return;
							}
							
							if(AnalyticalLoginData.size() <= 0){
								Toast.makeText(context, Users.getLogin_Error(), Toast.LENGTH_LONG).show();
								Users.setLoginResult(false);
							}else{
								try {
									JSONObject jo = new JSONObject(response);
									String order_no = jo.optString("order_no");
									String payment_product_id = jo.optString("product_id");
									// The order number and payment product id are handed on only
									// by storing them in Users, where other code can read them
									// after this reply.
									Users.setOrderNo(order_no);
									Users.setPayMent_Product_id(payment_product_id);
									System.out.println("payment_product_id===="+payment_product_id);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							}
						});
					}
				}
				);
	}
	
	public static void fast_login(final Context context, String app_id, String state,
			CusProcessDialog cusProcessDialog, final boolean autoCheckBox, BelnovoSDKInterface mcallback) {//快速登录
	
			// Quick login needs no credentials; the server's reply supplies the account and
			// password that are then stored locally.
			atk = new AccessTokenKeeper(context);
			final Activity ac = (Activity) context;
			_context = context;
			// The parameter named mcallback shadows the static field of the same name, so this
			// assignment fills mrcallback and leaves the static mcallback untouched.
			mrcallback = mcallback;	
			_cusProcessDialog = cusProcessDialog;
			sp = _context.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
			String tk = "";
			String securel = "1000";
			// The URL is built from app_id and state only, with the same empty token and security
			// value as the other login requests.
			HttpUtil.belnoVo_DoGet(HttpUtil.belnoVo_GetFastLoginURL(context, app_id,
					state, tk, securel), new RequestListener() {
				@Override
				public void onIOException(IOException e, Exception ex) {
					ac.runOnUiThread(new Runnable() {
					public void run() {
					_cusProcessDialog.dismiss();
					ex_toastText = _context.getResources().getString(MResource.getIdByName(_context, "string","toast_login_error"));
					Toast.makeText(_context, ex_toastText, Toast.LENGTH_LONG).show();}});
				}

				@Override
				public void onComplete(String response) {
					LqDebug
							.debug("==登录回调==",
									response);
					ac.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_cusProcessDialog.dismiss();
							Map<String,String> AnalyticalLoginData = HttpUtil.belnoVo_AnalyticalLoginData(response,_context);
							if(AnalyticalLoginData == null){
								return;
							}
							
							if(AnalyticalLoginData.size() <= 0){
								Toast.makeText(_context, Users.getLogin_Error(), Toast.LENGTH_LONG).show();
								Users.setLoginResult(false);
								
							}else{
								
								try {
									JSONObject jo = new JSONObject(response);			
									final String account = jo.optString("account");
									// The password comes from the server's reply here, unlike
									// Login, where it is the user's input. It is encrypted before
									// both saves below.
									String passWord = jo.optString("password");
									String sid = jo.optString("sid"); 
									String app_id = jo.optString("app_id"); 
									
									toastText = _context
											.getResources()
											.getString(
													MResource
															.getIdByName(
																	_context,
																	"string",
																	"toast_login_success"));
									Toast.makeText(_context, toastText,
											1000).show();
									
									Users.setLoginResult(true);
									
									SharedPreferences splastLoginInfo = _context.getSharedPreferences("lastLoginInfo",Context.MODE_PRIVATE);
									SharedPreferences.Editor lastEditor = splastLoginInfo.edit();
									lastEditor.clear();
									lastEditor.putString("account", account);
									lastEditor.putString("password",LqSDK_3DesKey
													.DES3_encrypt(passWord));
									lastEditor.commit();
									sp.edit()
											.putString(
													account,LqSDK_3DesKey
															.DES3_encrypt(passWord))
											.commit();

									SharedPreferences sharedPreferences = _context.getSharedPreferences("autoLoginInfo",Context.MODE_PRIVATE);
									
									// The auto-login keys take the caller's state plus the sid and
									// app_id read from the reply, as in Login.
									if(autoCheckBox){
									
										SharedPreferences.Editor editor = sharedPreferences.edit();
										editor.putString("state", state);
										editor.putString("account", account);
										editor.putString("sid", sid);
										editor.putString("app_id", app_id);
										editor.commit();
									}
									else{
										SharedPreferences.Editor editor = sharedPreferences.edit();
										editor.putString("state","");
										editor.putString("account","");
										editor.putString("sid", "");
										editor.putString("app_id", "");
										editor.commit();
									}
									


									SharedPreferences spLoginInfo = _context
											.getSharedPreferences(
													"loginInfo",
													Context.MODE_PRIVATE);
									SimpleDateFormat dateformat1 = new SimpleDateFormat(
											"yyyy-MM-dd%20HH:mm:ss E");
									String optTime = dateformat1
											.format(new Date())
											.substring(0, 21);
									String time = "";
									try {
										time = URLDecoder.decode(optTime,
												"UTF-8");
										LqDebug.debug("==time=Decode==",
												time);
									} catch (Exception e) {
										time = "error";
										e.printStackTrace();
									}
									SharedPreferences.Editor editor1 = spLoginInfo
											.edit();
									editor1.putString(account, time);
									editor1.commit();
									

									
									SharedPreferences UserInfo = _context.getSharedPreferences(
											"UserInfo", Context.MODE_PRIVATE);
									SharedPreferences.Editor UserInfoEditor = UserInfo
											.edit();
									UserInfoEditor.clear();
									UserInfoEditor.putString("account", account);
									UserInfoEditor.putString("headpic", "");
									UserInfoEditor.commit();
									
									
									SharedPreferences autoChecked = _context.getSharedPreferences("autoCheck", Context.MODE_PRIVATE);
									SharedPreferences.Editor autoCheckEditor = autoChecked.edit();
									autoCheckEditor.clear();
									autoCheckEditor.putBoolean("autoC", autoCheckBox);
									autoCheckEditor.commit();
													
									
									
									// The callback slot here is mrcallback, so a caller of
									// fast_login must listen on the interface passed to this
									// method, not on the one given to autoLogin.
									mrcallback.loginFinish(Users.getCode(), Users
											.getLogin_State(), Users.getLogin_userName());
									System.out.println("^^^^^^^^code="+Users.getCode());
									ac.finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}

						}
					});
				}
			});
	}
	
	public static void snsLogin(Context context, final String openid,
			final String platform, final String state, String sdk_id, String app_id, CusProcessDialog cusProcessDialog,
			BelnovoSDKInterface callback,final boolean autoLoginCB) {
		// The last parameter shadows the static autoLoginCB field; only the parameter decides what
		// goes into "autoLoginInfo".
		atk = new AccessTokenKeeper(context);
		final Activity ac = (Activity) context;
		_context = context;
		_cusProcessDialog = cusProcessDialog;
		_callback = callback;
		sp = _context.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		// The final argument to the URL builder is null, where the other login URLs receive an
		// empty token and security value.
		HttpUtil.belnoVo_DoGet(HttpUtil.belnoVo_GetOpenLoginURL(context, app_id, platform, openid,state,sdk_id,null),new RequestListener() {
			
			@Override
			public void onIOException(IOException e,Exception ex) {
				// This listener does not switch threads. Its toasts go through mhandler, and the
				// preference writes, callback and finish run on whatever thread delivers the
				// reply.
				_cusProcessDialog.dismiss();
				mhandler.obtainMessage(0).sendToTarget();
			}
			
			@Override
			public void onComplete(String response) {
				_cusProcessDialog.dismiss();
				// The social-login reply has its own analyser, with the same contract: null
				// returns silently, empty posts message 2, and anything else counts as success.
				Map<String,String> AnalyticalLoginData = HttpUtil.belnoVo_AnalyticalOpenLoginData(response,_context);

				if(AnalyticalLoginData == null){
					return;
				}else{
						if(AnalyticalLoginData.size() <= 0){
						mhandler.obtainMessage(2).sendToTarget();
						Users.setLoginResult(false);
					}else{
						
						
						JSONObject jo;
						try {
							jo = new JSONObject(response);
							
							final String account = jo.optString("account");
							String passWord = jo.optString("password");
							String sid = jo.optString("sid");
							// The success toast is posted as message 1 so that it reaches
							// mhandler's thread.
							mhandler.obtainMessage(1).sendToTarget();
							
							
							Users.setLoginResult(true);
							
							SharedPreferences splastLoginInfo = _context.getSharedPreferences("lastLoginInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor lastEditor = splastLoginInfo.edit();
							lastEditor.clear();
							lastEditor.putString("account", account);
							lastEditor.putString("password", LqSDK_3DesKey.DES3_encrypt(passWord));
							lastEditor.commit();
							sp.edit().putString(account, LqSDK_3DesKey.DES3_encrypt(passWord)).commit();

							
							SharedPreferences sharedPreferences = _context.getSharedPreferences("autoLoginInfo",Context.MODE_PRIVATE);								
							if(autoLoginCB){
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("state", state);
								editor.putString("account", account);
								editor.putString("sid", sid);
								// No local app_id is declared in this listener, so the caller's
								// app_id argument is stored rather than a value from the reply.
								editor.putString("app_id", app_id);
								editor.commit();
							}
							else{
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("state","");
								editor.putString("account","");
								editor.putString("sid", "");
								editor.putString("app_id", "");
								editor.commit();
							}
							
							
							SharedPreferences spLoginInfo = _context
								.getSharedPreferences(
										"loginInfo",
										Context.MODE_PRIVATE);
							SimpleDateFormat dateformat1 = new SimpleDateFormat(
								"yyyy-MM-dd%20HH:mm:ss E");
							String optTime = dateformat1
								.format(new Date())
								.substring(0, 21);
							String time = "";
							try {
								time = URLDecoder.decode(optTime,
										"UTF-8");
								LqDebug.debug("==time=Decode==",
										time);
							} catch (Exception e) {
								time = "error";
								e.printStackTrace();
							}
							SharedPreferences.Editor editor1 = spLoginInfo
								.edit();
							editor1.putString(account, time);
							editor1.commit();
						
							SharedPreferences UserInfo = _context.getSharedPreferences(
								"UserInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor UserInfoEditor = UserInfo
								.edit();
							UserInfoEditor.clear();
							UserInfoEditor.putString("account", account);
							UserInfoEditor.putString("headpic", "");
							UserInfoEditor.commit();
						
							// Reports through _callback with Users' code, state and user name,
							// then closes the Activity.
							_callback.loginFinish(
							Users.getCode(), Users
									.getLogin_State(), Users.getLogin_userName());
							System.out.println("((((((((((((code=" + Users.getCode());
							ac.finish();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	
	public static void getFBUrl(final Context context, String remark,
			CusProcessDialog cusProcessDialog, BelnovoSDKInterface callback) {
		// Replaces the shared context, dialog and callback like the login methods do, although
		// this request only fetches a URL.
		atk = new AccessTokenKeeper(context);
		final Activity ac = (Activity) context;
		_context = context;
		_cusProcessDialog = cusProcessDialog;
		_callback = callback;
		sp = _context.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		

		// The remark argument goes into the request URL built by belnoVo_GetFBURL.
		HttpUtil.belnoVo_DoGet(HttpUtil.belnoVo_GetFBURL(context,remark), new RequestListener(){

			@Override
			public void onIOException(IOException e,Exception ex) {
				ac.runOnUiThread(new Runnable() {
				public void run() {
				ex_toastText = _context.getResources().getString(MResource.getIdByName(_context, "string","toast_login_error"));
				Toast.makeText(_context, ex_toastText, Toast.LENGTH_LONG).show();}});
			}

			@Override
			public void onComplete(String response) {
				LqDebug.debug("==获取fb粉丝页地址回调==", response);
				ac.runOnUiThread(new Runnable() {
					@Override
					public void run() {	
				String fbUrl = HttpUtil.belnoVo_AnalyticalFBData(_context,response);
				// The analyser's empty-string result means no address was returned. It shows the
				// init-error string and marks the login result false.
				if(fbUrl.equals("")){                                              
					toastText = _context
							.getResources()
							.getString(
									MResource
											.getIdByName(
													_context,
													"string",
													"toast_init_200_error"));
					Toast.makeText(_context, toastText,
							1).show();
					Users.setLoginResult(false);
				}
				else{					                                       
					// The address is opened through BelnovoSDK.openUrl with a callback whose
					// methods all do nothing, so nothing is reported back when the page closes.
					BelnovoSDK.openUrl(context,fbUrl, new BelnovoSDKInterface(){

						@Override
						public void payOpenOrNot() {

						}

						@Override
						public void loginFinish(String code, String state,
								String account) {

						}

						@Override
						public void loginOutFinish() {

						}

						@Override
						public void exitGameFinish() {

						}

						@Override
						public void exitGameCancel() {

						}

						@Override
						public void paySuccess() {

						}

						@Override
						public void payFinish() {

						}

						@Override
						public void animationFinish() {

						}

						@Override
						public void backToGame() {

						}

						@Override
						public void cancellogin() {

						}

						@Override
						public void versionReqFinish() {

						}

						@Override
						public void webviewFinish() {

						}}
						);                                
				}
					}});
			}});
		}
}
