/*
 * Game activity that fixes the screen to landscape and otherwise passes every callback straight to
 * ShellActivity with the same argument, so all behavior comes from the base class. Most callbacks
 * take a Bundle of parameters; onPaySuccess takes none, and dealBgDrawable returns the base
 * class's result unchanged.
 */
package weldefen.android.shell;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

/**
 * 游戏的Activity程序, 所有回调均交由 ShellActivity 处理
 */
public class MainActivity extends ShellActivity {
	// flurry apikey
	private static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
	boolean broadcastPush = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation is set before super.onCreate, so it is already in place when the base
		// class's creation steps run.
		this.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBuyToys(Bundle parm) {
		super.onBuyToys(parm);
	}

	@Override
	public void onAreaSelected(Bundle parm) {
		super.onAreaSelected(parm);
	};

	@Override
	public void checkRoleName(Bundle parm) {
		super.checkRoleName(parm);
	};

	@Override
	public void onPromoteCode(Bundle parm) {
		super.onPromoteCode(parm);
	};

	@Override
	public void onOpenMemberCenter(Bundle parm) {
		super.onOpenMemberCenter(parm);
	}

	@Override
	public void onExit(Bundle parm) {
		super.onExit(parm);
	};

	/**
	 * 支付回调
	 */
	@Override
	public void onPay(Bundle parm) {
		// Forwarded unchanged; any payment handling specific to this game would go here, before or
		// after the super call.
		super.onPay(parm);
	}

	@Override
	public void onPayFinished(Bundle parm) {
		super.onPayFinished(parm);
	}

	@Override
	public void showAnnounce(Bundle parm) {
		super.showAnnounce(parm);
	}

	@Override
	public void showWebView(Bundle parm) {
		super.showWebView(parm);
	}

	@Override
	public void closeWebView(Bundle parm) {
		super.closeWebView(parm);
	}

	@Override
	public void onCrash(Bundle parm) {
		super.onCrash(parm);
	};

	@Override
	public void serverPipeline(Bundle parm) {
		super.serverPipeline(parm);
	};

	@Override
	public void onSwitchAccount(Bundle parm) {
		super.onSwitchAccount(parm);
	};

	@Override
	public void onShare(Bundle parm) {
		super.onShare(parm);
	}

	@Override
	public void onLevelUp(Bundle parm) {
		super.onLevelUp(parm);
	}

	@Override
	public void onWebPay(Bundle parm) {
		super.onWebPay(parm);
	}

	@Override
	public void onBuyItem(Bundle parm) {
		super.onBuyItem(parm);
	}

	@Override
	public void onUseItem(Bundle parm) {
		super.onUseItem(parm);
	}

	@Override
	public void getProductConfigs(Bundle parm) {
		super.getProductConfigs(parm);
	}

	@Override
	public void onEnterGame(Bundle parm) {
		super.onEnterGame(parm);
	}

	/**
	 * 支付成功后回调
	 */
	@Override
	public void onPaySuccess() {
		// Takes no Bundle, unlike the other callbacks, and only forwards to the base class.
		super.onPaySuccess();
	}

	/**
	 * 播放视频
	 */
	@Override
	public void openVideo(Bundle parm) {
		super.openVideo(parm);
	}

	/**
	 * 首屏处理画面
	 */
	@Override
	protected BitmapDrawable dealBgDrawable(BitmapDrawable backgroudDrawable) {
		// Returns the base class's drawable as is; overriding here is where the first-screen
		// background could be altered before display.
		return super.dealBgDrawable(backgroudDrawable);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
