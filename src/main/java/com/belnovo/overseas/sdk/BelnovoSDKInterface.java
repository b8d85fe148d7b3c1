package com.belnovo.overseas.sdk;

/**
 * The callbacks through which the SDK reports to the game.
 */
public interface BelnovoSDKInterface {
	void payOpenOrNot();
	void loginFinish(String code, String state, String account);
	void loginOutFinish();
	void exitGameFinish();
	void exitGameCancel();
	void paySuccess();
	void payFinish();
	void animationFinish();
	void backToGame();
	void cancellogin();
	void versionReqFinish();
	void webviewFinish();
}
