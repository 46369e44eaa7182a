/*
 * The three purchase callbacks only record their name and arguments in GameLog, nothing more.
 */
package nova.bubble.host;

import nova.bubble.outsource.InAppPurchases;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The C++ game's side of InAppPurchases' native callbacks. */
@Implements(value = InAppPurchases.class, callNativeMethodsByDefault = true)
public class ShadowInAppPurchases {
    @Implementation
    protected static void callBackPurchaseSuccess(int item_id, int transactionStatus, String token, String product_id) {
        GameLog.record("InAppPurchases.callBackPurchaseSuccess", item_id, transactionStatus, token, product_id);
    }

    @Implementation
    protected static void callBackPurchaseFailed() {
        GameLog.record("InAppPurchases.callBackPurchaseFailed");
    }

    @Implementation
    protected static void callBackRestorePurchases(boolean restored_nun_consumable) {
        GameLog.record("InAppPurchases.callBackRestorePurchases", restored_nun_consumable);
    }
}
