/*
 * Payment screen that runs a purchase through the Easy2Pay library and reports back to the game.
 * startMe stores the caller's context and callback statically. onCreate builds an Easy2Pay
 * instance with fixed merchant settings, registers this activity as its listener and creates a
 * Handler on the main thread. buyClick starts a purchase with a time-based transaction id and the
 * current login id. The library answers through onError, onEvent and onPurchaseResult, which use
 * that handler for their dialogs; pause and resume are forwarded to the library.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.easy2pay.Easy2Pay;
import com.android.easy2pay.Easy2PayListener;
import com.belnovo.overseas.sdk.entity.Users;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Easy2payActivity extends Activity implements Easy2PayListener {

	/**
	 * Public static view fields outlive the instance; findView reassigns gamecenterback on every
	 * onCreate.
	 */
	public static TextView easy2pay;
	public static Button gamecenterback;
	/**
	 * Caller's context, also used by onCreate to resolve the layout. It is cast to Activity when
	 * the back button is pressed, so startMe must be given an Activity.
	 */
	private static Context mContext;
	private Easy2Pay e2p;
	private Context context;

	private static BelnovoSDKInterface listener;
	/**
	 * Sent as the price id by buyClick.
	 */
	private static String easy2pay_pay_method_id="56";
	public LinearLayout layout;

	private Handler handler;
	
	public static void startMe(Context context,BelnovoSDKInterface callBack) {
		listener = callBack;
		Intent intent = new Intent(context, Easy2payActivity.class);
		context.startActivity(intent);
		mContext = context;
	}

	private String[] buy_info_text;
	private String[] currency;
	private String[] gold;
	private String[] giftcoin;
	private String[] first_buy_giftcoin;
	private String[] money;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "easy2pay_activity"));
		String merchantId    =     "YOUR_MERCHANT_ID";
        String secretKey     =     "YOUR_SECRET_KEY";
        int maxTxCount       =      60;
        boolean landscape    =    true;
        String payMethodId   =   "520";
        String filterMethod  =    "01";
        Easy2Pay.Language language  = Easy2Pay.Language.EN;
        
        context = this;
        // Must exist before onPause or onResume run, since both forward to it; onCreate always
        // precedes them.
        e2p = new Easy2Pay(context, merchantId, secretKey, maxTxCount, landscape, payMethodId, filterMethod, language);
        e2p.setEasy2PayListener(this);
        // Created in onCreate on the main thread, so runnables posted to it run on the main
        // thread, where dialogs can be shown.
        handler = new Handler();
		
		findView();
		setOnClick();
		layout=(LinearLayout)findViewById(MResource.getIdByName(
				getApplication(), "id", "relativeLayout2"));
		
	}


	/**
	 * Takes a View so it can be bound as a click handler. Each call starts a new purchase with a
	 * newly generated transaction id.
	 */
	public void buyClick(View v) {
		makePurchase(getPtxid(), getLoginId(), easy2pay_pay_method_id);
	}

	private void makePurchase(String ptxid, String userId, String priceId) {
	       Log.w("Easy2Pay", "Easy2Pay is initializing ("+ptxid+", "+userId+", "+priceId+") ...");
	       e2p.purchase(ptxid, userId, priceId);
	 }
	
	 /**
	  * Builds a 20-character id: the yyyyMMdd date followed by the time of day to the millisecond.
	  * The SSSSSS pattern zero-pads the millisecond field to six digits, so 14:05:09.123 yields
	  * the time part 140509000123.
	  */
	 private String getPtxid() {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
	        String date = sdf.format(new Date());
	        
	        SimpleDateFormat sdf_2 = new SimpleDateFormat("HHmmssSSSSSS", Locale.US);
	        String time = sdf_2.format(new Date());
	        
	        return date+time;
	 }
	 
	 /**
	  * The id from Users.getLogin_id is passed unchanged as the purchase's user id.
	  */
	 private String getLoginId() {
		 return Users.getLogin_id();
	 }
	

	@Override
	public void onError(final String ptxId, final String userId, final String txId, final int errCode, final String description) {
		// Only codes 301 to 306 show a dialog; any other error code is only logged.
		switch(errCode) {
		case 301:
           // The dialog is posted to the handler so it runs on the main thread, whatever thread
           // calls onError.
           handler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
	  	
	  	        // Non-cancelable, so the user must press OK; the null listener just lets the
	  	        // button dismiss the dialog.
	  	        alert.setCancelable(false);	 
	  	 		alert.setMessage("Price ID is invalid or your mobile network does not support!")		
	  	 			.setPositiveButton("OK", null )
	  	 			.show();
	  	
	  	        Log.w("Easy2Pay", "onError(ptxId="+ptxId+", userId="+userId+", txId="+txId+");\n\nError("+errCode+") -- "+description);
			}
           });
	    break;
	    case 302:
	    	handler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
		  	
		  	        alert.setCancelable(false);	 
		  	 		alert.setMessage("SDK internal error (error code: 302)!")		
		  	 			.setPositiveButton("OK", null )
		  	 			.show();
		  	
		  	        Log.w("Easy2Pay", "onError(ptxId="+ptxId+", userId="+userId+", txId="+txId+");\n\nError("+errCode+") -- "+description);
				}
	        });	     	
	    break;
	    case 303:
	    	handler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
		  	
		  	        alert.setCancelable(false);	 
		  	 		alert.setMessage("Sorry! I can not detect your mobile country and network code. It may cause of you are not inserted a sim card.")		
		  	 			.setPositiveButton("OK", null )
		  	 			.show();
		  	
		  	        Log.w("Easy2Pay", "onError(ptxId="+ptxId+", userId="+userId+", txId="+txId+");\n\nError("+errCode+") -- "+description);
				}
	        });	    	
	    break;
	    case 304:
	    	handler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
		  	
		  	        alert.setCancelable(false);	 
		  	 		// Same message as code 301.
		  	 		alert.setMessage("Price ID is invalid or your mobile network does not support!")		
		  	 			.setPositiveButton("OK", null )
		  	 			.show();		  	
		  	        Log.w("Easy2Pay", "onError(ptxId="+ptxId+", userId="+userId+", txId="+txId+");\n\nError("+errCode+") -- "+description);
				}
	        });    	
	    break;
	    case 305:
	    	handler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
		  	
		  	        alert.setCancelable(false);	 
		  	 		alert.setMessage("SNS sending fail!")		
		  	 			.setPositiveButton("OK", null )
		  	 			.show();
		  	
		  	        Log.w("Easy2Pay", "onError(ptxId="+ptxId+", userId="+userId+", txId="+txId+");\n\nError("+errCode+") -- "+description);
				}
	        });
	    break;
	    case 306:
	    	handler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
		  	
		  	        alert.setCancelable(false);	 
		  	 		alert.setMessage("Charging fail! Please try again later.")		
		  	 			.setPositiveButton("OK", null )
		  	 			.show();
		  	
		  	        Log.w("Easy2Pay", "onError(ptxId="+ptxId+", userId="+userId+", txId="+txId+");\n\nError("+errCode+") -- "+description);
				}
	        });
	    break;
	    default:
	        // Unlisted codes are logged directly on the calling thread, not through the handler.
	        Log.w("Easy2Pay", "onError(ptxId="+ptxId+", userId="+userId+", txId="+txId+");\n\nError("+errCode+") -- "+description);
	    }		
	}

	
	@Override
	public void onEvent(final String ptxId, final String userId, final String txId, final int eventCode, final String description) {
		// Events are only logged, through the same handler queue as the dialogs, so they appear in
		// order with them.
		handler.post(new Runnable() {
	          public void run() {
		 Log.w("Easy2Pay", "onEvent(ptxId="+ptxId+", userId="+userId+", txId="+txId+", eventCode="+eventCode+", description="+description+") -- \n\n"+description);
	     
	          }
	    });		
	}

	
	@Override
	public void onPurchaseResult(final String ptxId, final String userId, final String txId,
                                 final String priceId, final int purchaseCode, final String description) {		
		// The same dialog is shown for every purchase result, successful or not; purchaseCode is
		// only displayed. The game hears payFinish after each result.
		handler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
		  	
		  	    alert.setCancelable(false);	 
		  	 	
		  	 	// Builds a technical summary from every callback argument, and this becomes the
		  	 	// dialog text.
		  	 	String msg = "[Technical info]\n"+
		  	 	             "ptxId  = "+ptxId+"\n"+
 		  	 	             "userId = "+userId+"\n"+
		  	 	             "txId   = "+txId+"\n"+
		  	 	             "priceId      = "+priceId+"\n"+
		  	 	             "purchaseCode = "+purchaseCode+"\n"+
		  	 	             "description  = "+description+"\n";	 
		  	 	
		  		 alert.setMessage(msg)		
		  	 			.setPositiveButton("OK", null )
		  	 			.show();
		  	
		  	    Log.w("Easy2Pay", "onPurchaseResult(ptxId="+ptxId+", userId="+userId+", txId="+txId+", priceId="+priceId+", purchaseCode="+purchaseCode+", description="+description+");\n\n");
		  	    // Runs inside the posted runnable, so the game's payFinish fires on the main
		  	    // thread right after the dialog is shown, not after it is closed.
		  	    listener.payFinish();
			}
	    });
	}

	@Override
	public void onPause() {
		super.onPause();
		// The library is told about pause and resume in step with the activity lifecycle.
		e2p.onActivityPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		e2p.onActivityResume();
	}
	public void findView() {
		gamecenterback = (Button) findViewById(MResource.getIdByName(this,
				"id", "per_gamecenterback"));
	}

	public void setOnClick() {
		gamecenterback.setText(MResource.getIdByName(this, "string",
				"person_goback_btn"));
		gamecenterback.setTextColor(Color.WHITE);
		gamecenterback.setGravity(Gravity.CENTER);
		gamecenterback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reports backToGame, then finishes the screen that opened this one when it is
				// BindEmailActivity or ModifyPwdActivity, and finally finishes this screen.
				Activity ac = (Activity)mContext;
				listener.backToGame();
				if(ac instanceof BindEmailActivity ) {
			   		ac.finish();
			   	}
				if(ac instanceof ModifyPwdActivity ) {
			   		ac.finish();
			   	}
				finish();
			}
	   });
	}
}
