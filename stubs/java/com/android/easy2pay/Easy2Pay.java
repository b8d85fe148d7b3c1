// Stand-in for the Easy2Pay carrier-billing SDK class com.android.easy2pay.Easy2Pay. Carrier billing
// is not available here, so no purchase is ever charged: without a mobile network the listener hears
// error 303 (network unknown), with one a failed purchase result.
package com.android.easy2pay;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class Easy2Pay {

	public enum Language {
		EN
	}

	/** onError code: the mobile country and network code cannot be read (no SIM card). */
	private static final int ERROR_NO_NETWORK = 303;
	/** purchaseCode of a purchase that was not charged. */
	private static final int PURCHASE_NOT_CHARGED = -1;

	private final Context context;
	private Easy2PayListener listener;

	public Easy2Pay(Context context, String merchantId, String secretKey, int maxTxCount, boolean landscape,
			String payMethodId, String filterMethod, Language language) {
		this.context = context;
	}

	public void setEasy2PayListener(Easy2PayListener listener) {
		this.listener = listener;
	}

	/** Answers on the calling thread. */
	public void purchase(String ptxId, String userId, String priceId) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = telephony.getNetworkOperator();
		if (TextUtils.isEmpty(networkOperator)) {
			listener.onError(ptxId, userId, "", ERROR_NO_NETWORK,
					"mobile country and network code not found");
		} else {
			listener.onPurchaseResult(ptxId, userId, "", priceId, PURCHASE_NOT_CHARGED,
					"carrier billing is not available");
		}
	}

	/** No purchase runs in the background, so there is nothing to hold while the screen is paused. */
	public void onActivityPause() {
	}

	public void onActivityResume() {
	}
}
