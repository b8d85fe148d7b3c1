// Stand-in for the in-app-billing helper class com.android.google.util.Inventory: the purchases the
// user owns, by SKU.
package com.android.google.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory() {
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
