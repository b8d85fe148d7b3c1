/*
 * Opens with a full-screen view whose background is the shell_bg drawable after dealBgDrawable,
 * then starts PushService. The Bundle callbacks route share requests to a popup at the bottom of
 * the window and page requests to ShellForWebview, which is started for a result under one request
 * code so closeWebView can finish it; onExit finishes the shell.
 */
package weldefen.android.shell;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import weldefen.android.bean.util.RUtils;
import weldefen.android.webview.ShellForWebview;
import weldefen.android.widget.SharePopupWindow;

/**
 * The game shell: first screen, push service, and the game's callbacks (MainActivity overrides
 * them). Callbacks with empty bodies are hooks for the game.
 */
public class ShellActivity extends Activity {

	/**
	 * finishActivity matches on this code, so one call closes whichever page openWebView left
	 * open.
	 */
	private static final int REQUEST_WEBVIEW = 1;

	/**
	 * Read only in onCreate, so setScreenOrientation affects the screen only when called before
	 * that runs.
	 */
	private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(screenOrientation);
		// The cast expects a bitmap resource; a drawable of another kind throws
		// ClassCastException.
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(
				RUtils.getDrawableId("shell_bg"));
		View firstScreen = new View(this);
		firstScreen.setBackgroundDrawable(dealBgDrawable(bg));
		setContentView(firstScreen);
		startService(new Intent(this, PushService.class));
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	/**
	 * 首屏处理画面
	 */
	protected BitmapDrawable dealBgDrawable(BitmapDrawable backgroudDrawable) {
		return backgroudDrawable;
	}

	/**
	 * Reads picture, url, title and content as strings and shareType as an int; missing strings
	 * arrive as null and a missing shareType as 0.
	 */
	public void onShare(Bundle parm) {
		SharePopupWindow share = new SharePopupWindow(this,
				parm.getString("picture"), parm.getString("url"),
				parm.getString("title"), parm.getString("content"),
				parm.getInt("shareType"));
		share.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void showWebView(Bundle parm) {
		openWebView(parm);
	}

	public void onWebPay(Bundle parm) {
		openWebView(parm);
	}

	private void openWebView(Bundle parm) {
		Intent intent = new Intent(this, ShellForWebview.class);
		intent.putExtra("url", parm.getString("url"));
		// Both extras are passed as strings, null when the Bundle lacks them.
		intent.putExtra("params", parm.getString("params"));
		startActivityForResult(intent, REQUEST_WEBVIEW);
	}

	// closes the page opened by showWebView or onWebPay
	public void closeWebView(Bundle parm) {
		finishActivity(REQUEST_WEBVIEW);
	}

	public void onExit(Bundle parm) {
		finish();
	}

	public void onBuyToys(Bundle parm) {
	}

	public void onAreaSelected(Bundle parm) {
	}

	public void checkRoleName(Bundle parm) {
	}

	public void onPromoteCode(Bundle parm) {
	}

	public void onOpenMemberCenter(Bundle parm) {
	}

	public void onPay(Bundle parm) {
	}

	public void onPayFinished(Bundle parm) {
	}

	public void showAnnounce(Bundle parm) {
	}

	public void onCrash(Bundle parm) {
	}

	public void serverPipeline(Bundle parm) {
	}

	public void onSwitchAccount(Bundle parm) {
	}

	public void onLevelUp(Bundle parm) {
	}

	public void onBuyItem(Bundle parm) {
	}

	public void onUseItem(Bundle parm) {
	}

	public void getProductConfigs(Bundle parm) {
	}

	public void onEnterGame(Bundle parm) {
	}

	public void onPaySuccess() {
	}

	public void openVideo(Bundle parm) {
	}
}
