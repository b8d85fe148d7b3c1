/*
 * Puts a draggable floating ball over the host activity through WindowManager. On a short tap, the
 * ball expands into a row of buttons that open the personal, payment, FAQ, feedback and question
 * screens. showView measures the display, adds the ball and installs a touch listener; the
 * listener moves the ball while dragging and, on release, snaps it to the nearer side edge, clamps
 * its height and may open the row through showViewOpen. All state is static and shared: the window
 * manager, the two layout-param objects, the button views, the per-button *_sign switches and the
 * ft/ft_Long flags. hideView and closeFloatWindow read those flags to know what is attached.
 * showView must run first, because showViewOpen depends on the density it sets, and hideView and
 * closeFloatWindow need the mWindowManager it assigns.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.entity.Users;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.belnovo.overseas.sdk.util.CusProcessDialog;
import com.belnovo.overseas.sdk.util.showImageButton;

/**
 * 悬浮球业务
 */
public class FloatWindows implements BelnovoSDKInterface {
	public static Context context;
	/**
	 * Reassigned by showView and showViewOpen from the context each receives. hideView and
	 * closeFloatWindow remove views through whatever manager it holds last.
	 */
	public static WindowManager mWindowManager;
	/**
	 * Layout params of the ball. The touch listener mutates x and y in place and hands the same
	 * object back to updateViewLayout.
	 */
	public static WindowManager.LayoutParams param_menu;
	/**
	 * One params object is reused for the close button and every menu button. Its width and x are
	 * changed between addView calls to place each button.
	 */
	public static WindowManager.LayoutParams param;
	/**
	 * A value of 1 puts that button in the row. showViewOpen adds and hideView removes under the
	 * same tests, so a flag must keep its value while the row is open.
	 */
	public static int myself_sign = 1, pay_sign = 1, faq_sign = 1, fb_sign = 1, question_sign = 1;
	/**
	 * 0 means the ball sits on the left edge and 1 on the right. The caller sets it, the release
	 * handler rewrites it, and showViewOpen treats any value other than 1 as left.
	 */
	static int mPosition;
	/**
	 * Pixel sizes copied from metric by screenMonitor. They are used to snap the ball to an edge
	 * and to clamp its height.
	 */
	static int screenWidth, screenHeight,densityDPI;
	/**
	 * Pixels per dp. A 50 dp size at density 3.0 becomes 150 px.
	 */
	static float density;
	static DisplayMetrics metric;
	/**
	 * Handed to PersonalActivity and PayAllActivity when those buttons are tapped.
	 */
	static BelnovoSDKInterface mCallback;
	static String areaId, payMark, gameCenterUrl;
	private static String oder_no_sku;
	/**
	 * ft_Long is true while the ball is attached. ft is true while the row is open: set when a tap
	 * opens it and cleared by hideView, and closeFloatWindow reads it to decide whether to collapse
	 * first.
	 */
	static boolean ft_Long = false, ft;
	public static ImageButton menubtn, online, closehide, gamecenter, bbs;
	public static Button myself, pay, faq, fb, question;
	/**
	 * Passed as it stands to BelnovoInternal.getFBUrl by the feedback buttons.
	 */
	static CusProcessDialog cusProcessDialog;
	/**
	 * 显示悬浮控件
	 *
	 * @param context
	 */
	public static void showView(final Context context, int position, BelnovoSDKInterface callback) {
		// Callback and position are stored even when the ball is already attached, though no view
		// is touched in that case.
		mCallback = callback;
		mPosition = position;
		// Guards against adding the ball twice. A repeat call while attached changes nothing on
		// screen, and closeFloatWindow resets the flag.
		if (!ft_Long) {
			// context must be an Activity, or this cast throws ClassCastException.
			metric = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metric);
			final showImageButton menuBtn = new showImageButton();

			densityDPI = metric.densityDpi;
			density = metric.density;

			// screenMonitor reads metric, so it must come after getMetrics has filled it.
			screenMonitor(context);
			LqDebug.debug( "======Init_screenWidth", screenWidth + "");
			LqDebug.debug( "======Init_screenHeight", screenHeight + "");
			LqDebug.debug( "======Init_densityDPI", densityDPI + "");
			LqDebug.debug( "======Init_density", density + "");
			LqDebug.debug("======ZqgameSDK.sStatus",BelnovoSDK.sStatus+"");
			// 创建浮动小球
			
				mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				// Not focusable, so key input keeps going to the game window. No-limits lets the
				// ball be placed past the screen bounds.
				param_menu = new WindowManager.LayoutParams();
				param_menu.format = PixelFormat.RGBA_8888;
				param_menu.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				param_menu.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
				param_menu.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;//允许超出屏幕边界
				param_menu.alpha = 1.0f;
				// Offsets are measured from the corner chosen by gravity, so (0, 2) hugs that
				// corner just below the top.
				param_menu.x = 0;
				// 设置间距，顶部导航栏
				param_menu.y = 2;

				menubtn = new ImageButton(context);
				// Only 0 and 1 set an image and a gravity here.
				if (mPosition == 0) {
					menuBtn.showButton(context, menubtn, "menu_btn.png");
				
					// The two gravity constants have separate bits, so the sum equals their OR.
					// The touch listener compares gravity against this same sum.
					param_menu.gravity = Gravity.LEFT + Gravity.TOP;
				} else if (mPosition == 1) {
					menuBtn.showButton(context, menubtn, "menu_btn.png");
					param_menu.gravity = Gravity.RIGHT + Gravity.TOP;

				}
				// The ball is a 50 dp square, for example 150 x 150 px at density 3.
				param_menu.width = (int) (50 * density);
				param_menu.height = (int) (50 * density);
				
				// Set before addView so that closeFloatWindow knows the ball must be removed.
				ft_Long = true;
				ft = false;
				mWindowManager.addView(menubtn, param_menu);



			// 触碰事件
			menubtn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Read on every event, after layout, so they hold the ball's drawn size in
					// pixels.
					final int menuBtnWidth = menubtn.getWidth();
					final int menuBtnHeigh = menubtn.getHeight();

					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							LqDebug.debug( "Down", event.getDownTime() + "");
							LqDebug.debug( "======Down_mPosition", mPosition+ "");
							break;
						case MotionEvent.ACTION_MOVE:
							LqDebug.debug( "Move", event.getRawX() + "");
							// With left gravity, x counts from the left edge, so rawX minus half
							// the width centres the ball under the finger. With width 150 and rawX
							// 500, x becomes 425; near the left edge it stays at 0.
							if(param_menu.gravity ==(Gravity.LEFT + Gravity.TOP)){
								if (event.getRawX() < menuBtnWidth / 2) {
									param_menu.x = 0;
								} else {
									param_menu.x = (int) event.getRawX() - menuBtnWidth / 2;
								}
							}else{
								// With right gravity, x counts from the right edge. With
								// screenWidth 1080, rawX 500 and width 150, x = 1080 - (500 + 75)
								// = 505.
								if (event.getRawX() < menuBtnWidth / 2) {
									param_menu.x = FloatWindows.screenWidth;
								} else {
									param_menu.x = FloatWindows.screenWidth-((int) event.getRawX() + menuBtnWidth / 2);
								}
							}
							LqDebug.debug("Move param_menu.x", "" + param_menu.x);
							
							// Raw coordinates are screen-based, so subtracting half the height
							// centres the ball vertically on the finger.
							param_menu.y = (int) event.getRawY() - menuBtnHeigh/2;

							mWindowManager.updateViewLayout(menubtn, param_menu);
							break;
						case MotionEvent.ACTION_UP:
							// The press duration in ms decides below whether the release counts as
							// a tap.
							Long dTime = event.getDownTime();
							Long eTime = event.getEventTime();
							Long resultTime = eTime - dTime;
							LqDebug.debug("Up_eTime", eTime + "");
							LqDebug.debug("Up_dTime", dTime + "");
							LqDebug.debug("Up_resultTime", resultTime + "");

							LqDebug.debug("Up_resultTime", resultTime + "");
							LqDebug.debug("======param_menu.x1111", param_menu.x + "");
							LqDebug.debug("======param_menu.y1111", param_menu.y + "");
							// 判断自动跟随吸附
							param_menu.x = param_menu.x < (screenWidth >> 1) ? 0: screenWidth - menuBtnWidth;
							
							// Keeps the ball between y = 2 and the bottom edge minus its height.
							if (param_menu.y < 2) {
								param_menu.y = 2;
							} else if (param_menu.y > (screenHeight - menuBtnHeigh)) {
								LqDebug.debug("======screenHeight", screenHeight+"");
								param_menu.y = screenHeight - menuBtnHeigh;
							}
							LqDebug.debug("======param_menu.x2222", param_menu.x + "");
							LqDebug.debug("======param_menu.y2222", param_menu.y + "");
							// Turns the gravity and snapped x into the physical edge. With left
							// gravity x 0 is the left edge, and with right gravity x = screenWidth
							// - width is also the left edge, so both give 0. The two mirrored
							// cases give 1.
							if(param_menu.x==0&& param_menu.gravity== (Gravity.LEFT + Gravity.TOP)){
								mPosition = 0;
							}else if(param_menu.x==(screenWidth - menuBtnWidth) && param_menu.gravity == (Gravity.RIGHT + Gravity.TOP)){
								mPosition = 0;
							}  else if (param_menu.x == (screenWidth - menuBtnWidth) && param_menu.gravity == (Gravity.LEFT + Gravity.TOP)) {
								mPosition = 1;
							}  else if (param_menu.x ==0&& param_menu.gravity == (Gravity.RIGHT + Gravity.TOP)) {
								mPosition = 1;
							}
							LqDebug.debug("======screenHeight", screenHeight+"");
							LqDebug.debug("======menuBtnHeigh", menuBtnHeigh+"");
							// Applies the snapped position before any row is opened next to it.
							mWindowManager.updateViewLayout(menubtn, param_menu);

							// Only presses shorter than 200 ms open the row. Longer presses just
							// reposition the ball.
							if (resultTime < 200) {
								// A second tap within 800 ms of the last accepted one opens nothing.
								if (!MyUtils.isFastDoubleClick()) {
									// Marks the row open, so that hideView and closeFloatWindow
									// will remove it.
									ft = true;
									LqDebug.debug( "======mPosition", mPosition + "");
									// 显示放开后的图标
									showViewOpen(context, mPosition,param_menu.y);
								}
							}
							break;
					}
					// Returning false leaves the event unconsumed, so the ImageButton's own touch
					// handling still runs.
					return false;
				}
			});

			
		}
	}
	/**
	 * Divides by a fixed 1.5 rather than the current density. For example, 300 returns 200.
	 */
	public static int px2dip(int pxValue){
		int dip = (int) (pxValue / 1.5f);
		return dip ;

	}
	/**
	 * 放开后显示的个人、支付、问题反馈、论坛图标
	 *
	 * @param contextF
	 * @param position
	 */
	public static void showViewOpen(final Context contextF, int position,int y) {
		LqDebug.debug("YYYYYYY", y+"");
		// Every call creates new views and overwrites the static fields, so hideView removes the
		// latest instances.
		closehide = new ImageButton(contextF);

		final showImageButton rightHide = new showImageButton();
		rightHide.showButton(contextF, closehide, "menu_open.png");

		// Every menu button shares the drawable named "myself" and gets a string label looked up
		// by name through MResource.
		myself = new Button(contextF);
		myself.setBackgroundResource(MResource.getIdByName(contextF,
				"drawable", "myself"));
		myself.setText(MResource.getIdByName(contextF,
				"string", "floatwindows_person_btn"));
		myself.setTextSize(10);
		myself.setTextColor(Color.WHITE);
		myself.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		pay = new Button(contextF);
		pay.setBackgroundResource(MResource.getIdByName(contextF,
				"drawable", "myself"));
		pay.setText(MResource.getIdByName(contextF,
				"string", "pay_btn"));
		pay.setTextSize(10);
		pay.setTextColor(Color.WHITE);
		pay.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		fb = new Button(contextF);
		fb.setBackgroundResource(MResource.getIdByName(contextF,
				"drawable", "myself"));
		fb.setText(MResource.getIdByName(contextF,
				"string", "question_btn"));
		fb.setTextSize(10);
		fb.setTextColor(Color.WHITE);
		fb.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		question = new Button(contextF);
		question.setBackgroundResource(MResource.getIdByName(contextF,
				"drawable", "myself"));
		question.setText(MResource.getIdByName(contextF, "string", "question_btn"));
		question.setTextSize(10);
		question.setTextColor(Color.WHITE);
		question.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		faq = new Button(contextF);
		faq.setBackgroundResource(MResource.getIdByName(contextF,
				"drawable", "myself"));
		faq.setText(MResource.getIdByName(contextF,
				"string", "faq_btn"));
		faq.setTextSize(10);
		faq.setTextColor(Color.WHITE);
		faq.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		// The row uses the ball's flags, and its y comes from the ball so that the row lines up
		// with the ball's top.
		mWindowManager = (WindowManager) contextF
				.getSystemService(Context.WINDOW_SERVICE);
		param = new WindowManager.LayoutParams();
		param.format = PixelFormat.RGBA_8888;
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		param.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		param.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;//允许超出屏幕边界
		param.alpha = 1.0f;
		param.x = 0;
		param.y = y;



		// The close button is 50 dp square, at offset 0 from the side that position selects.
		param.width =(int) (50*density);
		param.height =(int) (50*density);

		// Sizes are in dp and multiplied by density where they are used.
		final int icon_width = 50;

		final int button_width  = 80;

		// Position 1 anchors the row to the right, so growing x offsets lay the buttons out
		// leftwards. The default branch anchors left and lays them out rightwards.
		switch(position){
			case 1:
				param.gravity = Gravity.RIGHT + Gravity.TOP;
				mWindowManager.addView(closehide, param);
				closehide.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideView();
					}
				});
				// After the close button is added, the params are reshaped to 80 x 50 dp buttons,
				// the first placed 50 dp in from the edge.
				param.width = (int)(button_width * density);
				param.height =(int) (icon_width * density);
				param.x = (int) (icon_width*density);
				// Holds the dp width used so far, so each next button goes at (50 + addp) *
				// density. At density 2 that is 100, 260 and 420 px, and a disabled button leaves
				// no gap.
				int addp=0;
				if (myself_sign == 1) {
					mWindowManager.addView(myself, param);
					myself.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The row is closed before any action runs, so a new activity or page
							// opens with the row gone.
							hideView();
							LqDebug.debug("======myself", "======");
							// Logged-out users get a toast instead of the screen.
							if (!Users.getLogin_Result()) {
								String string = contextF
										.getResources()
										.getString(MResource.getIdByName(contextF,"string", "toast_unlogin"));
								Toast.makeText(contextF, string,
										Toast.LENGTH_LONG).show();
							} else {
								PersonalActivity.startMe(contextF,
										mCallback);
							}
						}
					});
					addp+= button_width;
				}
				if (pay_sign == 1) {
					param.x =(int) ((icon_width+addp)*density) ;
					mWindowManager.addView(pay, param);

					pay.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							hideView();
							LqDebug.debug("======pay", "======");
							if (!Users.getLogin_Result()) {
								String string = contextF
										.getResources()
										.getString(MResource.getIdByName(contextF,
												"string", "toast_unlogin"));
								Toast.makeText(contextF, string,
										Toast.LENGTH_LONG).show();
							} else {
								LqDebug.debug("======pay", "in");
								PayAllActivity.startMe(contextF,
										mCallback, BelnovoSDK.version);
							}
						}
					});
					addp+= button_width;
				}
				if (faq_sign == 1) {
					param.x =(int) ((icon_width+addp)*density) ;
					mWindowManager.addView(faq, param);

					faq.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							hideView();
							LqDebug.debug("======faq", "======");
							if (!Users.getLogin_Result()) {
								String string = contextF
										.getResources()
										.getString(MResource.getIdByName(contextF,
												"string", "toast_unlogin"));
								Toast.makeText(contextF, string,
										Toast.LENGTH_LONG).show();
							} else {
								LqDebug.debug("======faq", "in");
								// Opens the FAQ page for this game id. The empty callback ignores
								// every event the page reports.
								BelnovoSDK.openUrl(contextF,
										HttpUtil.belnoVo_GetServiceFaqURL(BelnovoSDK
												.getGameId(contextF)),
										new BelnovoSDKInterface(){

											@Override
											public void loginFinish(String code, String state, String account) {}

											@Override
											public void backToGame() {}

											@Override
											public void exitGameFinish() {}

											@Override
											public void exitGameCancel() {}

											@Override
											public void versionReqFinish() {}

											@Override
											public void loginOutFinish() {}

											@Override
											public void cancellogin() {}

											@Override
											public void payFinish() {}

											@Override
											public void animationFinish() {}

											@Override
											public void paySuccess() {

											}

											@Override
											public void webviewFinish() {}

											@Override
											public void payOpenOrNot() {}
										});
							}
						}
					});
					addp+= button_width;
				}
				if (fb_sign == 1) {
					param.x =(int) ((icon_width+addp)*density) ;
					mWindowManager.addView(fb, param);

					fb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							hideView();
							LqDebug.debug("======fb", "======");
							if (!Users.getLogin_Result()) {
								String string = contextF.getResources().getString(
										MResource.getIdByName(contextF,
												"string", "toast_unlogin"));
								Toast.makeText(contextF, string,
										Toast.LENGTH_LONG).show();
							} else {
								LqDebug.debug("======fb", "in");
								// An empty action and a null callback are passed for the feedback
								// request.
								String act = "";
								BelnovoSDKInterface _callback = null;
								BelnovoInternal.getFBUrl(
										contextF, act, cusProcessDialog,
										_callback);
							}
						}
					});
					addp+= button_width;
				}
				if (question_sign == 1) {
					param.x =(int) ((icon_width+addp)*density) ;
					mWindowManager.addView(question, param);
					question.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							hideView();
							LqDebug.debug("======question", "======");
							if (!Users.getLogin_Result()) {
								String string = contextF
										.getResources()
										.getString(MResource.getIdByName(contextF,
												"string", "toast_unlogin"));
								Toast.makeText(contextF, string,
										Toast.LENGTH_LONG).show();
							} else {
								LqDebug.debug("======question", "in");
								// The question page URL is built from both the game id and the
								// logged-in user's id.
								BelnovoSDK.openUrl(contextF,
										HttpUtil.belnoVo_GetServiceSendURL(BelnovoSDK
														.getGameId(contextF),
												Users.getLogin_id()),
										new BelnovoSDKInterface(){

											@Override
											public void animationFinish() {}

											@Override
											public void payFinish() {}

											@Override
											public void loginFinish(String code, String state, String account) {}

											@Override
											public void backToGame() {}

											@Override
											public void exitGameFinish() {}

											@Override
											public void exitGameCancel() {}

											@Override
											public void versionReqFinish() {}

											@Override
											public void loginOutFinish() {}

											@Override
											public void cancellogin() {}

											@Override
											public void paySuccess() {

											}

											@Override
											public void webviewFinish() {}

											@Override
											public void payOpenOrNot() {}
										});
							}
						}
					});
				}
				break;
				// Same sequence as case 1, but anchored to the left edge.
				default://为1以外都设定为默认0，就是显示在靠左边的意思
			param.gravity = Gravity.LEFT + Gravity.TOP;
			mWindowManager.addView(closehide, param);
			closehide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideView();
				}
			});
			param.width = (int)(button_width * density);
			param.height =(int) (icon_width * density);
			param.x = (int) (icon_width*density);

			// Same role as addp in case 1.
			int addp0=0;
			if (myself_sign == 1) {
				// Same handler as the right-hand personal button.
				mWindowManager.addView(myself, param);
				myself.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideView();
						LqDebug.debug("======myself", "======");
						if (!Users.getLogin_Result()) {
							String string = contextF
									.getResources()
									.getString(MResource.getIdByName(contextF,"string", "toast_unlogin"));
							Toast.makeText(contextF, string,
									Toast.LENGTH_LONG).show();
						} else {
							PersonalActivity.startMe(contextF,
									mCallback);
						}
					}
				});
				addp0+= button_width;
			}
			if (pay_sign == 1) {
				// x places pay after whichever buttons came before it.
				param.x =(int) ((icon_width+addp0)*density) ;
				mWindowManager.addView(pay, param);

				pay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideView();
						LqDebug.debug("======pay", "======");
						if (!Users.getLogin_Result()) {
							String string = contextF
									.getResources()
									.getString(MResource.getIdByName(contextF,
											"string", "toast_unlogin"));
							Toast.makeText(contextF, string,
									Toast.LENGTH_LONG).show();
						} else {
							LqDebug.debug("======pay", "in");
							PayAllActivity.startMe(contextF,
									mCallback, BelnovoSDK.version);
						}
					}
				});
				addp0+= button_width;
			}
			// From here on, each button mirrors its case 1 counterpart, including the login check
			// and hideView first.
			if (faq_sign == 1) {
				param.x =(int) ((icon_width+addp0)*density) ;
				mWindowManager.addView(faq, param);

				faq.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideView();
						LqDebug.debug("======faq", "======");
						if (!Users.getLogin_Result()) {
							String string = contextF
									.getResources()
									.getString(MResource.getIdByName(contextF,
											"string", "toast_unlogin"));
							Toast.makeText(contextF, string,
									Toast.LENGTH_LONG).show();
						} else {
							LqDebug.debug("======faq", "in");
							BelnovoSDK.openUrl(contextF,
									HttpUtil.belnoVo_GetServiceFaqURL(BelnovoSDK
											.getGameId(contextF)),
									new BelnovoSDKInterface(){

										@Override
										public void loginFinish(String code, String state, String account) {}

										@Override
										public void backToGame() {}

										@Override
										public void exitGameFinish() {}

										@Override
										public void exitGameCancel() {}

										@Override
										public void versionReqFinish() {}

										@Override
										public void loginOutFinish() {}

										@Override
										public void cancellogin() {}

										@Override
										public void payFinish() {}

										@Override
										public void animationFinish() {}

										@Override
										public void paySuccess() {

										}

										@Override
										public void webviewFinish() {}

										@Override
										public void payOpenOrNot() {}
									});
						}
					}
				});
				addp0+= button_width;
			}
			if (fb_sign == 1) {
				param.x =(int) ((icon_width+addp0)*density) ;
				mWindowManager.addView(fb, param);

				fb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideView();
						LqDebug.debug("======fb", "======");
						if (!Users.getLogin_Result()) {
							String string = contextF.getResources().getString(
									MResource.getIdByName(contextF,
											"string", "toast_unlogin"));
							Toast.makeText(contextF, string,
									Toast.LENGTH_LONG).show();
						} else {
							LqDebug.debug("======fb", "in");
							String act = "";
							BelnovoSDKInterface _callback = null;
							BelnovoInternal.getFBUrl(
									contextF, act, cusProcessDialog,
									_callback);
						}
					}
				});
				addp0+= button_width;
			}
			if (question_sign == 1) {
				param.x =(int) ((icon_width+addp0)*density) ;
				mWindowManager.addView(question, param);
				question.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideView();
						LqDebug.debug("======question", "======");
						if (!Users.getLogin_Result()) {
							String string = contextF
									.getResources()
									.getString(MResource.getIdByName(contextF,
											"string", "toast_unlogin"));
							Toast.makeText(contextF, string,
									Toast.LENGTH_LONG).show();
						} else {
							LqDebug.debug("======question", "in");
							BelnovoSDK.openUrl(contextF,
									HttpUtil.belnoVo_GetServiceSendURL(BelnovoSDK
													.getGameId(contextF),
											Users.getLogin_id()),
									new BelnovoSDKInterface(){

										@Override
										public void animationFinish() {}

										@Override
										public void payFinish() {}

										@Override
										public void loginFinish(String code, String state, String account) {}

										@Override
										public void backToGame() {}

										@Override
										public void exitGameFinish() {}

										@Override
										public void exitGameCancel() {}

										@Override
										public void versionReqFinish() {}

										@Override
										public void loginOutFinish() {}

										@Override
										public void cancellogin() {}

										@Override
										public void paySuccess() {

										}

										@Override
										public void webviewFinish() {}

										@Override
										public void payOpenOrNot() {}
									});
						}
					}
				});
			}

			}
	}



	/**
	 * 隐藏控件，
	 */
	public static void hideView() {
		// Only an open row is removed. The button's own action still runs afterwards.
		if (ft) {
			// Removes in reverse order under the same *_sign tests used when adding, then removes
			// the close button.
			if (question_sign == 1) {
				mWindowManager.removeView(question);
			}

			if (fb_sign == 1) {
				mWindowManager.removeView(fb);
			}
			if (faq_sign == 1) {
				mWindowManager.removeView(faq);
			}
			if (pay_sign == 1) {
				mWindowManager.removeView(pay);
			}
			if (myself_sign == 1) {
				mWindowManager.removeView(myself);
			}
			mWindowManager.removeView(closehide);
			// Cleared so that a second call, from another button or from closeFloatWindow, removes
			// nothing.
			ft = false;
		}
	}

	/**
	 * 
	 * @Title: closeFloatWindow
	 * @Description: 关闭小球
	 */
	public static void closeFloatWindow() {
		// The row goes first and the ball second. Resetting ft_Long lets a later showView attach a
		// fresh ball.
		if (ft) {
			hideView();
		}
		if (ft_Long) {
			mWindowManager.removeView(menubtn);
			ft_Long = false;
		}

	}

	/**
	 * 
	 * @Title: screenMonitor
	 * @Description: 横竖屏监控
	 * @param context
	 */
	public static void screenMonitor(Context context) {
		// Both branches copy the same metric values, so width and height reflect the orientation
		// at the time getMetrics ran. Any other orientation value leaves the earlier sizes in
		// place.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LqDebug.debug( "======orientation", "now the screen orient is landscape");
			screenWidth = metric.widthPixels;
			screenHeight = metric.heightPixels;
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LqDebug.debug( "======orientation", "now the screen orient is portrait");
			screenWidth = metric.widthPixels;
			screenHeight = metric.heightPixels;
		}
	}


	/**
	 * Creates one main-looper Handler per instance on first use. Synchronisation makes concurrent
	 * callers share it.
	 */
	public synchronized Handler getMainThreadHandler() {
		if (mUiThreadHandler == null)
			mUiThreadHandler = new Handler(Looper.getMainLooper());
		return mUiThreadHandler;
	}

	Handler mUiThreadHandler;


	/**
	 * lastClickTime is static, so every caller in the process shares a single 800 ms window.
	 */
	public static class MyUtils { // 利用静态变量记录上次点击时间
		private static long lastClickTime = 0;

		// 两次点击间隔小于800毫秒视为快速点击
		public static boolean isFastDoubleClick() {
			long time = System.currentTimeMillis();
			long timeD = time - lastClickTime;
			// Example: last accepted at 1000 and now 1500 gives 500, which is rejected without
			// updating lastClickTime. At 1900 the gap is 900, so the tap is accepted and recorded.
			// A zero or negative gap is accepted.
			if (0 < timeD && timeD < 800) {
				return true;
			}
			lastClickTime = time;
			return false;
		}
	}

	/**
	 * Every SDK callback is empty, so a FloatWindows used as a callback reacts to none of them.
	 */
	@Override
	public void loginFinish(String code, String state, String account) {}

	@Override
	public void backToGame() {}

	@Override
	public void exitGameFinish() {}

	@Override
	public void exitGameCancel() {}

	@Override
	public void versionReqFinish() {}

	@Override
	public void loginOutFinish() {}

	@Override
	public void cancellogin() {}

	@Override
	public void paySuccess() {

	}

	@Override
	public void payFinish() {}

	@Override
	public void animationFinish() {}

	@Override
	public void webviewFinish() {}

	@Override
	public void payOpenOrNot() {}
}
