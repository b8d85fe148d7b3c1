/*
 * Hosts a game web page in a WebView and hands purchase requests from that page to an in-app
 * billing helper. startMe stores the caller's context, URL, callback and IabHelper in static
 * fields, and onCreate then sets up the WebView, three loading dialogs and the back and close
 * buttons before loading the URL. When a navigated URL contains "#GOOGLEPAY", an order number is
 * split out of it and the page is hidden. A handler message sent three seconds later clicks a
 * hidden button whose listener runs showGooglePay. onActivityResult delivers file-chooser picks,
 * posts finished purchases (request codes 10000 to 10099) to a server, and passes every result on
 * to the billing helper.
 */
package com.belnovo.overseas.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.google.util.IabHelper;
import com.android.google.util.IabResult;
import com.android.google.util.Inventory;
import com.android.google.util.Purchase;
import com.belnovo.overseas.debug.LqDebug;
import com.belnovo.overseas.sdk.net.HttpUtil;
import com.belnovo.overseas.sdk.net.RequestListener;
import com.belnovo.overseas.sdk.util.CusProcessDialog;

import java.io.IOException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields set by startMe carry state into the instance the system creates, so a single
 * static slot is shared by all instances of this activity.
 */
public class WebViewActivity extends Activity{

    /**
     * Request code for the file chooser, checked in onActivityResult; it stays outside the 10000
     * to 10099 purchase range, which includes the 10001 used by showGooglePay.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private WebView gameWebView;
    /**
     * Optional listener told of webviewFinish, paySuccess, payFinish and backToGame; it is
     * null-checked before each use.
     */
    public static BelnovoSDKInterface _callback;
    /**
     * Context passed to startMe, later cast to Activity in the server reply and cancel-dialog
     * handlers, so those paths need startMe to be called with an Activity.
     */
    public static Context mcontext;
    private static String gameUrl;
    /**
     * Shared billing helper; onDestroy disposes it and sets it to null, and onActivityResult calls
     * it without a null check.
     */
    private static IabHelper mHelper;
    /**
     * Pending page callback for a file input; openFileChooser sets it, and onActivityResult
     * delivers the picked Uri (or null) once and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ImageView goBack;
    private ImageView out;
    /**
     * Set to this in onCreate so the anonymous listeners can finish the activity.
     */
    public WebViewActivity wbaActivity;
    /**
     * Product id copied from BelnovoSDK.product_id in onCreate; used to launch the purchase, match
     * the finished purchase, look it up in inventory and report it to the server.
     */
    public String ITEM_SKU;
    /**
     * Second token of the pay URL after splitting on '=' or '&'; passed as the developer payload
     * to launchPurchaseFlow.
     */
    public String app_order_no;
    /**
     * Button whose click listener is replaced with one that calls showGooglePay; handler message 0
     * clicks it in code.
     */
    private Button gamecenterback;

    /**
     * gameUrl has to be set before this activity's onCreate reads it. The billing helper and
     * callback are stored here as well, so each launch replaces the previous values.
     */
    public static void startMe(Context _context, String url,BelnovoSDKInterface callback,IabHelper googleHelper) {
        mcontext = _context;
        gameUrl = url;
        Intent intent = new Intent(_context, WebViewActivity.class);
        _context.startActivity(intent);
        _callback = callback;
        mHelper = googleHelper;
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity.
     * Message 0 starts payment through the button click. Message 1 is a load timeout check that
     * only acts while the page is not fully loaded.
     */
    Handler mHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LqDebug.debug("handleMessage",""+msg.what);
            switch (msg.what) {
                case 0:
                    gamecenterback.performClick();
                    break;
                case 1:
                    if(gameWebView!=null){
                        int webProgress=gameWebView.getProgress();
                        // getProgress reports 0 to 100; for example a value of 60 means the page
                        // is still loading, so the dialog is dismissed and an error toast is
                        // shown.
                        if (webProgress<100) {
                            LqDebug.debug("handleMessage", "timeout.......");
                            cusProcessDialog.dismiss();
                            String toastText = getResources().getString(MResource.getIdByName(getApplication(), "string", "toast_webview_error"));
                            Toast  toast = Toast.makeText(WebViewActivity.this,toastText, Toast.LENGTH_SHORT);
                            toast.setMargin(0, (float) 0.5);
                            toast.show();
                        }
                    }
                    break;
            }
        }

    };
    /**
     * cusProcessDialog covers the first load, cpsDialog covers the wait before payment starts, and
     * jjcpsDialog covers in-page navigation. onPageFinished dismisses all three.
     */
    CusProcessDialog cusProcessDialog,cpsDialog,jjcpsDialog;
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String loadingText = getResources().getString(MResource.getIdByName(getApplication(), "string", "loading_load"));
        cusProcessDialog = new CusProcessDialog(this,loadingText, true);
        cpsDialog = new CusProcessDialog(this,loadingText, true);
        jjcpsDialog = new CusProcessDialog(this,loadingText, true);
        // 1 locks the screen to sensor portrait and 2 to sensor landscape; any other value keeps
        // the default orientation.
        if(BelnovoSDK.sStatus == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }else if (BelnovoSDK.sStatus == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Layouts, ids and strings in this class are looked up by name through MResource, which
        // returns the int id the Android APIs expect.
        setContentView(MResource.getIdByName(getApplication(), "layout", "webview_activity"));

        wbaActivity = this;

        gamecenterback =(Button)findViewById(MResource.getIdByName(this,"id","per_gamecenterback"));
        ITEM_SKU=BelnovoSDK.product_id;
        LqDebug.debug("ZQSDK",ITEM_SKU);
        System.out.println("ITEM_SKU~~~~~~==="+ITEM_SKU);

        goBack = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "webview_back"));
        out = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "webview_out"));
        gameWebView = (WebView) findViewById(MResource.getIdByName(getApplication(), "id", "gameWebView"));

        // The page and both buttons stay hidden behind the loading dialog until onPageFinished
        // shows them.
        gameWebView.setVisibility(View.INVISIBLE);
        goBack.setVisibility(View.INVISIBLE);
        out.setVisibility(View.INVISIBLE);

        gameWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // JavaScript and script-opened windows are allowed, and wide viewport with overview mode
        // makes the page fit the screen width.
        WebSettings webSetting = gameWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        // The openFileChooser overloads are not part of the public WebChromeClient API, so they
        // carry no @Override. Each one stores the page's callback and opens a system chooser under
        // FILECHOOSER_RESULTCODE.
        gameWebView.setWebChromeClient(new WebChromeClient() {

            // File chooser callbacks for <input type="file"> in the page
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

            }

            // This overload ignores acceptType and offers files of any type, while the other two
            // allow only images.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                WebViewActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

            }

        });

        // Shown before loadUrl; it is closed by onPageFinished, by the timeout message or in
        // onDestroy.
        cusProcessDialog.show();


        gameWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

               boolean  isB;
                System.out.println("能进来不2222222url是===="+url);
                if(url.contains("#GOOGLEPAY")){
                    System.out.println("截取成功2");
                    Pattern p = Pattern.compile("[=&]");
                    String result[] = p.split(url);
                    System.out.println("result-----"+result[1]);
                    app_order_no = result[1];
                    // The listener below is attached before the 3000 ms delay ends, so the
                    // programmatic click then runs showGooglePay.
                    Message message = mHandler.obtainMessage(0);
                    mHandler.sendMessageDelayed(message, 3000);
                    gamecenterback.setVisibility(View.INVISIBLE);
                    cpsDialog.show();
                    gamecenterback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showGooglePay();
                        }
                    });

                    gameWebView.setVisibility(View.INVISIBLE);
                    goBack.setVisibility(View.INVISIBLE);
                    out.setVisibility(View.INVISIBLE);
                    System.out.println("是在这里进去的吧？？？？？");
                    // WebViewClient's default returns false, which leaves loading to the WebView.
                    isB = super.shouldOverrideUrlLoading(view, url);

                }else{
                    isB = true;
                    gameWebView.setVisibility(View.VISIBLE);
                    goBack.setVisibility(View.VISIBLE);
                    out.setVisibility(View.VISIBLE);
                    jjcpsDialog.show();
                    view.loadUrl(url);
                    System.out.println("是在这里进去的吧？");

                }

                return isB;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameWebView.setVisibility(View.VISIBLE);
                        goBack.setVisibility(View.VISIBLE);
                        out.setVisibility(View.VISIBLE);

                        cusProcessDialog.dismiss();
                        cpsDialog.dismiss();
                        jjcpsDialog.dismiss();

                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("这个原始的url是？？=="+url);
                if(url.contains("#GOOGLEPAY")){
                    // The replacement handles pay URLs the same way as the outer client. For other
                    // URLs it only shows the views and returns true without loading anything, so
                    // the WebView stays on the current page.
                    gameWebView.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                            boolean  isB;
                            System.out.println("能进来不？？？？url是===="+url);
                            if(url.contains("#GOOGLEPAY")){
                                System.out.println("截取成功1");
                                Pattern p = Pattern.compile("[=&]");
                                String result[] = p.split(url);
                                System.out.println("result-----"+result[1]);
                                app_order_no = result[1];
                                System.out.println("打开谷歌支付！！！！！！！！！");
                                Message message = mHandler.obtainMessage(0);
                                mHandler.sendMessageDelayed(message, 3000);
                                gamecenterback.setVisibility(View.INVISIBLE);
                                cpsDialog.show();
                                gamecenterback.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        showGooglePay();
                                    }
                                });

                                gameWebView.setVisibility(View.INVISIBLE);
                                goBack.setVisibility(View.INVISIBLE);
                                out.setVisibility(View.INVISIBLE);
                                isB = super.shouldOverrideUrlLoading(view, url);

                            }else{
                                isB = true;
                                gameWebView.setVisibility(View.VISIBLE);
                                goBack.setVisibility(View.VISIBLE);
                                out.setVisibility(View.VISIBLE);
                            }

                            return isB;
                        }

                    });
                }


                // Calling super after the swap does not undo it; the new client gets the callbacks
                // that follow.
                super.onPageStarted(view, url, favicon);
            }

        });
        // Downloads are handed to another app through an ACTION_VIEW intent for the URL;
        // startActivity throws ActivityNotFoundException when no app can handle it.
        gameWebView.setDownloadListener(new  DownloadListener(){

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                LqDebug.debug("======setDownloadListener",url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });

        gameWebView.loadUrl(gameUrl);


        // Goes back through page history first. When there is no history left, it notifies the
        // callback and closes the activity.
        goBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (gameWebView.canGoBack() == true) {
                    gameWebView.goBack();
                }else{
                    if(_callback!=null){
                        _callback.webviewFinish();
                    }
                    wbaActivity.finish();
                }
            }
        });


        // Closes the activity immediately, whatever the page history holds.
        out.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(_callback!=null){
                    _callback.webviewFinish();
                }
                wbaActivity.finish();
            }
        });



    }

    /**
     * Client that loads every URL in the same WebView and returns true so the WebView does not
     * load it again.
     */
    public class myWebClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
        public boolean shouldOverrideUrlLoading(WebView view, String url)   {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Same rule as the on-screen back button: step back through history, and on the first page
     * notify and finish.
     */
    @Override
    public void onBackPressed() {
        if (gameWebView.canGoBack() == true) {
            gameWebView.goBack();
        }else{
            if(_callback!=null){
                _callback.webviewFinish();
            }
            wbaActivity.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && gameWebView.canGoBack()) {
            gameWebView.goBack();
            result = true;
        } else {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && !gameWebView.canGoBack()) {
                if(_callback!=null){
                    _callback.webviewFinish();
                }
                wbaActivity.finish();
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        LqDebug.debug("ZQSDK", "OnConsumeFinishedListener destroy");

        // Disposing the helper and setting the shared static field to null means the helper from
        // startMe can't be used after this activity is destroyed.
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }

        // Dismisses whichever dialog the field holds at this point, which may be the one created
        // in onActivityResult.
        cusProcessDialog.dismiss();

    }
    /**
     * Accepts every purchase; the payload is read but not compared with anything.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }



    /**
     * Runs up to three steps in order: file-chooser delivery, the purchase branch for codes 10000
     * to 10099, then the billing helper. The early return when no file callback is pending also
     * skips the helper call at the end.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        LqDebug.debug("ZQSDK", "onActivityResult1|" + requestCode + "|" + resultCode);
        System.out.println("onActivityResult1|" + requestCode + "|" + resultCode);

        if(requestCode==FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage) return;
            // Null is passed to the page when the user cancelled or returned no data, which
            // releases the pending file input.
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }


        // The bounds are exclusive, so codes 10000 to 10099 match, including 10001 from
        // showGooglePay. The data Intent must not be null here because its extras are read before
        // resultCode is checked.
        if(requestCode> 9999 && requestCode<10100){
            LqDebug.debug("ZQSDK", "onActivityResult3");
            System.out.println("onActivityResult3___________________");

            int response = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            LqDebug.debug("ZQSDK", "onActivityResult3 " + response + " " + dataSignature);
            System.out.println("onActivityResult3*********** " + response + " " + dataSignature);



            // paySuccess fires as soon as the billing result is OK, before the server has
            // confirmed anything.
            if (resultCode == RESULT_OK) {
                if(_callback!=null){
                    _callback.paySuccess();
                }


                try {

                    // getString throws JSONException if any of the seven keys is missing; the
                    // catch below then only logs it, and nothing is sent to the server.
                    JSONObject jo = new JSONObject(purchaseData);
                    String orderId = jo.getString("orderId");
                    String packageName = jo.getString("packageName");
                    String productId = jo.getString("productId");
                    String purchaseTime = jo.getString("purchaseTime");
                    String purchaseState = jo.getString("purchaseState");
                    String developerPayload = jo.getString("developerPayload");
                    String purchaseToken = jo.getString("purchaseToken");

                    LqDebug.debug("ZQSDK", "onActivityResult3 RESULT: " +
                            orderId + "|" +
                            packageName + "|" +
                            productId + "|" +
                            purchaseTime + "|" +
                            purchaseState + "|" +
                            developerPayload);


                    this.getResources().getString(MResource.getIdByName(this,"string", "loading_wait"));
                    // Replaces the field, so the first-load dialog object is dropped and onDestroy
                    // dismisses this one.
                    cusProcessDialog = new CusProcessDialog(this,"", false);
                    cusProcessDialog.show();


                    // The purchase fields, the constant "1000" and ITEM_SKU are built into the
                    // request by HttpUtil, and the reply arrives through the listener below.
                    HttpUtil.belnoVo_DoPost("http://api.paygate.example/payments/notify/googlepay", (HttpUtil.belnoVo_GetLQSDKGooglePayURL("1000",
                                    orderId,
                                    packageName,
                                    productId,
                                    purchaseTime,
                                    purchaseState,
                                    developerPayload,
                                    purchaseToken,
                                    ITEM_SKU)),
                            new RequestListener() {

                                @Override
                                public void onIOException(IOException e,Exception ex) {
                                    LqDebug.debug("==GP onIOException==", "");
                                    wbaActivity.finish();
                                }

                                @Override
                                public void onComplete(String stringResult) {
                                    LqDebug.debug("==GP成功回调==", stringResult);
                                    // Throws ClassCastException if startMe was given a context
                                    // that is not an Activity.
                                    Activity ac = (Activity) mcontext;
                                    // Looper.prepare lets this thread show Toasts, and it throws
                                    // if the thread already has a Looper.
                                    Looper.prepare();
                                    // Only an exact "ok" reply counts as success, which leads to a
                                    // toast, payFinish and finish. Any other text is shown as a
                                    // toast after finishing.
                                    if("ok".equals(stringResult)){
                                        System.out.println("pay succeess!");
                                        Toast.makeText(ac, "pay succeess!", Toast.LENGTH_LONG).show();
                                        if(_callback!=null){
                                            _callback.payFinish();
                                        }
                                        wbaActivity.finish();
                                    }else{
                                        wbaActivity.finish();
                                        Toast.makeText(ac, stringResult, Toast.LENGTH_LONG).show();
                                    }
                                    System.out.println("返回的响应是" + stringResult);
                                    cusProcessDialog.dismiss();
                                    // Looper.loop blocks until the looper quits, so setGooleClose
                                    // runs only after that happens.
                                    Looper.loop();
                                    BelnovoSDK.setGooleClose();


                                }
                            });



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A cancelled or failed purchase shows an alert. Its OK button calls backToGame,
                // finishes the caller if it is a BindEmailActivity or ModifyPwdActivity, and then
                // finishes this activity.
                LqDebug.debug("ZQSDK", "onActivityResult3 ELSE");
                System.out.println("onActivityResult3 ELSE///////**");
                new AlertDialog.Builder(WebViewActivity.this).
                        setTitle("")
                        .setMessage(MResource.getIdByName(this, "string", "paycenter_pay_cancel_back_to_game"))
                        .setPositiveButton(MResource.getIdByName(this, "string", "exit_alert_ok"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialoginterface, int i) {
                                        Activity ac = (Activity) mcontext;
                                        if(_callback!=null){
                                            _callback.backToGame();
                                        }
                                        if(ac instanceof BindEmailActivity){
                                            ac.finish();
                                        }
                                        if(ac instanceof ModifyPwdActivity){
                                            ac.finish();
                                        }
                                        WebViewActivity.this.finish();


                                    }
                                }).show();
            }




        }
        // Reached for every request code that gets this far, including file-chooser codes, so the
        // static helper must still be set. If the helper reports the result as not handled, the
        // framework's default handling runs.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            LqDebug.debug("ZQSDK", "onActivityResult2|" + requestCode + "|" + resultCode);
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Builds a chain of three listeners: a finished purchase triggers an inventory query, and a
     * purchase found in that inventory is consumed. Only the launch at the bottom starts the
     * chain, and it runs only when BelnovoSDK.issetUp is true.
     */
    public void showGooglePay(){
        IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
                new IabHelper.OnConsumeFinishedListener() {
                    public void onConsumeFinished(Purchase purchase,IabResult result) {

                        if (result.isSuccess()) {
                            LqDebug.debug("ZQSDK", "OnConsumeFinishedListener success");
                            System.out.println("//////OnConsumeFinishedListener success//////");
                        }
                        else {
                            LqDebug.debug("ZQSDK", "OnConsumeFinishedListener failure");
                            System.out.println("//////OnConsumeFinishedListener failure//////");
                        }
                    }
                };
        IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener =
                new IabHelper.QueryInventoryFinishedListener() {

                    public void onQueryInventoryFinished(IabResult result,
                                                         Inventory inventory) {

                        if (result.isFailure()) {
                            LqDebug.debug("ZQSDK", "QueryInventoryFinishedListener failure");
                            System.out.println("//////QueryInventoryFinishedListener failure//////");

                        } else {
                            LqDebug.debug("ZQSDK", "QueryInventoryFinishedListener success");
                            System.out.println("//////QueryInventoryFinishedListener success//////");

                            // Consuming the purchase found here lets the same product be bought
                            // again; when the inventory has no purchase for ITEM_SKU, nothing is
                            // consumed.
                            Purchase gasPurchase = inventory.getPurchase(ITEM_SKU);

                            if(gasPurchase != null && verifyDeveloperPayload(gasPurchase)){
                                mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU), mConsumeFinishedListener);

                            }
                        }

                    }
                };


        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase)
            {
                // A failed purchase stops the chain, and a successful purchase of a different SKU
                // also leads to no inventory query.
                if (result.isFailure()) {
                    LqDebug.debug("ZQSDK", "OnIabPurchaseFinishedListener failure");
                    System.out.println("//////OnIabPurchaseFinishedListener failure//////");

                    return;
                }else if (purchase.getSku().equals(ITEM_SKU)) {
                    LqDebug.debug("ZQSDK", "OnIabPurchaseFinishedListener success");
                    System.out.println("//////OnIabPurchaseFinishedListener success//////");

                    mHelper.queryInventoryAsync(mReceivedInventoryListener);
                }


            }};

        if(BelnovoSDK.issetUp){
            System.out.println("BelnovoSDK.issetUp===="+BelnovoSDK.issetUp);
            cpsDialog.dismiss();
            // Request code 10001 sends the result into the purchase branch of onActivityResult,
            // and the order number travels as the developer payload.
            mHelper.launchPurchaseFlow(this, ITEM_SKU, 10001, mPurchaseFinishedListener,app_order_no);
        }else{
            // cpsDialog is dismissed in both branches; when billing is not ready, the user gets a
            // toast and the activity closes.
            cpsDialog.dismiss();
            Toast.makeText(this, "Google payment is currently not open !", 1000).show();
            wbaActivity.finish();


        }


    }






}
