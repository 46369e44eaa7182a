package in.app.billing;

import android.util.Base64;

import com.nortarix.global_module.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by the Play Store with the key of this app's listing.
 * A purchase whose signature does not verify is not to be trusted.
 */
public class Security {
	private static final String KEY_FACTORY_ALGORITHM = "RSA";

	private final String mSignatureAlgorithm;
	private PublicKey mPublicKey;

	/**
	 * @param base64PublicKey the listing's public key, Base64 of its X.509 encoding
	 * @param signatureAlgorithm the algorithm the store signs with, e.g. "SHA1withRSA"
	 */
	public Security(String base64PublicKey, String signatureAlgorithm) {
		mSignatureAlgorithm = signatureAlgorithm;
		try {
			// Any decoding or key error leaves mPublicKey null, and verifyPurchase then returns
			// false for every purchase.
			byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
			mPublicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (Exception e) {
			// without a key nothing verifies
			Logger.logmsg(Logger.IN_APP, "Invalid public key: %s", e.toString());
		}
	}

	/**
	 * Returns true only when signature (Base64) is a valid signature of signedData under the key.
	 */
	boolean verifyPurchase(String signedData, String signature) {
		// A missing key, data or signature counts as not verified rather than as an error.
		if (mPublicKey == null || signedData == null || signature == null) {
			return false;
		}
		try {
			Signature sig = Signature.getInstance(mSignatureAlgorithm);
			sig.initVerify(mPublicKey);
			// A signature covers exact bytes, so the data is encoded as UTF-8 before checking.
			sig.update(signedData.getBytes(StandardCharsets.UTF_8));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// An unknown algorithm, malformed Base64 or an unusable key all end as false.
			Logger.logmsg(Logger.IN_APP, "Signature check error: %s", e.toString());
		}
		return false;
	}
}
