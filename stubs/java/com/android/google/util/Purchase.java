// Stand-in for the in-app-billing helper class com.android.google.util.Purchase: a bought item and
// the payload the purchase was made with.
package com.android.google.util;

public class Purchase {
	private final String sku;
	private final String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
