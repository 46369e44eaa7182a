/*
 * Parses one signed purchase record from its JSON text into four final fields; only productId is
 * required, so a record without it fails construction with JSONException.
 */
package in.app.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the purchase data JSON the Play Store signs
 * (productId, purchaseToken, developerPayload, purchaseTime, ...).
 */
public class Purchase {
	private final String mSku;
	private final String mToken;
	private final String mDeveloperPayload;
	private final long mPurchaseTime;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		// optString and optLong return an empty string or zero for absent keys, so a missing
		// token, payload or time never throws.
		mToken = o.optString("purchaseToken");
		mDeveloperPayload = o.optString("developerPayload");
		mPurchaseTime = o.optLong("purchaseTime");
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}
}
