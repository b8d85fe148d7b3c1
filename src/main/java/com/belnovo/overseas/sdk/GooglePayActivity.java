/*
 * Buys one fixed SKU through in-app billing and then consumes it so it can be bought again.
 * onStart builds the IabHelper and starts its setup. buyClick launches the purchase flow; the
 * result comes back through onActivityResult into the helper and then to
 * mPurchaseFinishedListener. A successful purchase starts an inventory query, and the purchase
 * found there is consumed. The two buttons take turns: a finished consume enables clickButton,
 * buttonClicked switches back to buyButton, and onDestroy disposes the helper.
 */
package com.belnovo.overseas.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.google.util.IabHelper;
import com.android.google.util.IabResult;
import com.android.google.util.Inventory;
import com.android.google.util.Purchase;

public class GooglePayActivity extends Activity{
	private static final String TAG = "Google inappbilling";
	static final String ITEM_SKU = "com.example.buttonclick";
	private Button buyButton;
	private Button clickButton;
	IabHelper mHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout", "googlepay_activity"));
		buyButton = (Button) findViewById(MResource.getIdByName(this, "id", "buyButton"));
		clickButton = (Button) findViewById(MResource.getIdByName(this, "id", "clickButton"));
	}

	@Override
	protected void onStart() {		
		super.onStart();
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// A new helper is built on every start. Its setup finishes asynchronously, and the result
		// is only logged.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.i(TAG, "In-app Billing setup failed: " + result);	
				} else {
					Log.i(TAG, "In-app Billing is set up OK");
				}
			}
		}); 		
	}

	public void buyClick(View arg0) {
		Log.i(TAG, "buyClick");
		// The helper matches request code 10001 later in handleActivityResult. The last argument
		// is the payload attached to the purchase.
		mHelper.launchPurchaseFlow(this, ITEM_SKU, 10001, mPurchaseFinishedListener, "mypurchasetoken");
	}
	
	public void buttonClicked (View view) {
		clickButton.setEnabled(false);
		buyButton.setEnabled(true);
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				Log.i(TAG, "OnIabPurchaseFinishedListener failure");
			} else if (purchase.getSku().equals(ITEM_SKU)) {
				Log.i(TAG, "OnIabPurchaseFinishedListener success");
				// Consuming goes through an inventory query first. buyButton stays disabled until
				// the consume listener enables clickButton and buttonClicked switches the buttons
				// back.
				consumeItem();
				buyButton.setEnabled(false);
			} 
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult1");
		// The helper sees the result first. Only results it does not handle, such as other request
		// codes, reach the default Activity handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.i(TAG, "onActivityResult2");
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	public void consumeItem() {
		Log.i(TAG, "consumeItem");
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}
	
	IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {
				Log.i(TAG, "QueryInventoryFinishedListener failure");
			} else {
				Log.i(TAG, "QueryInventoryFinishedListener success");
				// Takes the purchase for ITEM_SKU from the new inventory and consumes it; the
				// outcome arrives in mConsumeFinishedListener.
				mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU), mConsumeFinishedListener);
			}
		}

	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				Log.i(TAG, "OnConsumeFinishedListener success");
				clickButton.setEnabled(true);
			} else {
				Log.i(TAG, "OnConsumeFinishedListener failure");
			}
		}
	};
	
	@Override
	public void onDestroy() {
		Log.i(TAG, "OnConsumeFinishedListener destroy");
		super.onDestroy();
		// Releases the helper, then clears the field so no later call reaches a disposed helper.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}
}
