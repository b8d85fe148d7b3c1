/*
 * Activity that shows the "payweb" layout and loads the URL given in the launching intent's "url"
 * extra into its WebView with JavaScript enabled.
 */
package weldefen.android.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import weldefen.android.bean.util.RUtils;

public class ShellForWebview extends Activity{
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.getLayoutId("payweb"));
		// Both extras are read from the launching intent; only the URL goes on to be loaded.
		String myurl = getIntent().getStringExtra("url");
		String params=getIntent().getStringExtra("params");
		// initView must run before initData because it assigns the webview that initData uses.
		initView();
		initData(myurl,params);
		initListener();
	
	}
	private void initListener() {
		
	}
	private void initData(String myurl,String params) {
		
		// JavaScript is enabled before loadUrl so scripts on the page run from the first load.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(myurl);
	}
	private void initView() {
		webview=(WebView) findViewById(RUtils.getViewId("payweb"));
	}
	

}
