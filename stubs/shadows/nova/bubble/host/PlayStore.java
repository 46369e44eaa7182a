package nova.bubble.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the Play Store on the played device (not rebuilt): its in-app billing service,
 * bound for the app's bind intent, and its purchase screen. It answers unpaid: the user owns
 * nothing and a purchase screen ends RESULT_CANCELED, unless a test grants the SKU first
 * (grant): then the screen ends RESULT_OK with purchase data signed with this stand-in's own
 * key (which the app's key does not verify), and the item stays owned until consumed.
 * The catalogue comes from the setting play.catalog=FILE, JSON such as
 * {"currency":"EUR","prices":{"mini_coin_pack_android":990000}} (prices in micros); no setting,
 * no items.
 */
public class PlayStore {
    public static final String PACKAGE = "com.android.vending";
    /** Action of the purchase screen's intent (the BUY_INTENT PendingIntent). */
    public static final String PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";

    private static final Set<String> granted = ConcurrentHashMap.newKeySet();
    /** Owned items: SKU -> {purchase data, signature, token}. */
    private static final Map<String, String[]> owned = new ConcurrentHashMap<>();
    private static ShadowActivity.IntentSenderRequest answered;
    private static KeyPair keys;

    /** Installs the store on the device: its billing service answers the app's bind intent. */
    public static void install(Application app) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PACKAGE, "com.android.vending.billing.InAppBillingService"), new BillingService());
    }

    /** Lets the next purchase of sku go through (the user pays). */
    public static void grant(String sku) {
        granted.add(sku);
    }

    static void reset() {
        granted.clear();
        owned.clear();
        answered = null;
    }

    /**
     * Plays the purchase screen that the activity started last (with startIntentSenderForResult)
     * and delivers its result to the activity. Returns false when no new screen was started.
     */
    public static boolean answerPurchaseScreen(Activity activity) throws Exception {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        PendingIntent pending = ((RoboIntentSender) request.intentSender).getPendingIntent();
        Intent screen = shadowOf(pending).getSavedIntent();
        String sku = screen.getStringExtra("sku");
        Intent result = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (granted.remove(sku)) {
            String token = UUID.randomUUID().toString();
            String data = new JSONObject()
                    .put("orderId", "GPA." + token.substring(0, 18))
                    .put("packageName", screen.getStringExtra("packageName"))
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", screen.getStringExtra("developerPayload"))
                    .put("purchaseToken", token)
                    .toString();
            String signature = sign(data);
            owned.put(sku, new String[] {data, signature, token});
            result.putExtra("RESPONSE_CODE", 0);
            result.putExtra("INAPP_PURCHASE_DATA", data);
            result.putExtra("INAPP_DATA_SIGNATURE", signature);
            resultCode = Activity.RESULT_OK;
        } else {
            result.putExtra("RESPONSE_CODE", 1); // user canceled
        }
        shadowOf(activity).internalCallDispatchActivityResult(null, request.requestCode, resultCode, result);
        return true;
    }

    private static synchronized String sign(String data) throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private static JSONObject catalogue() {
        String file = System.getProperty("play.catalog");
        try {
            return new JSONObject(file == null ? "{\"currency\":\"USD\",\"prices\":{}}"
                    : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalArgumentException("play.catalog: cannot read " + file, e);
        }
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    static class BillingService extends IInAppBillingService.Stub {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Subscriptions get 3 here, billing unavailable, though the Play Store also supports
            // the subs type under API 3.
            return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            // The catalogue file is read again on each call. An unreadable one throws
            // IllegalArgumentException out of the call instead of answering with an error code.
            JSONObject catalogue = catalogue();
            String currency = catalogue.optString("currency", "USD");
            JSONObject prices = catalogue.optJSONObject("prices");
            // Prices are formatted for US English whatever the device locale, where the Play Store
            // formats them for the user.
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(currency));
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (sku == null || prices == null || !prices.has(sku)) {
                    continue;
                }
                long micros = prices.optLong(sku);
                // Each entry lacks the title and description that the Play Store's details carry,
                // so code reading them finds no such keys.
                details.add(new JSONObject(Map.of("productId", sku, "type", type,
                        "price", format.format(micros / 1e6), "price_amount_micros", micros,
                        "price_currency_code", currency)).toString());
            }
            Bundle bundle = response(0);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Only ownership of the SKU is checked; type and apiVersion are not looked at.
            if (owned.containsKey(sku)) {
                return response(7); // item already owned
            }
            Intent screen = new Intent(PURCHASE_SCREEN).setPackage(PACKAGE)
                    .putExtra("sku", sku)
                    .putExtra("packageName", packageName)
                    .putExtra("developerPayload", developerPayload);
            Bundle bundle = response(0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            // Every owned item is listed whatever type is asked, in one page and with no
            // continuation token.
            for (Map.Entry<String, String[]> item : owned.entrySet()) {
                skus.add(item.getKey());
                data.add(item.getValue()[0]);
                signatures.add(item.getValue()[1]);
            }
            Bundle bundle = response(0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            for (Map.Entry<String, String[]> item : owned.entrySet()) {
                if (item.getValue()[2].equals(purchaseToken)) {
                    owned.remove(item.getKey());
                    return 0;
                }
            }
            return 8; // item not owned
        }
    }
}
