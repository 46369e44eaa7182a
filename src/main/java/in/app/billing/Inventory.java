package in.app.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by SKU, as the Play Store listed them.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** Returns the purchase of this SKU, or null when the user does not own it. */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase purchase) {
		// Keyed by SKU, so a second purchase of the same SKU replaces the first.
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}
