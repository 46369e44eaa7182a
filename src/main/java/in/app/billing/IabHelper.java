/*
 * startSetup binds to the billing service and sets mSetupDone only when the service reports
 * support. Each later operation first requires setup and then claims the single async flag, which
 * flagEndAsync releases. A purchase keeps its request code and listener until the activity passes
 * the result to handleActivityResult. Inventory queries and consumes run on their own threads and
 * release the flag there. The expected order is startSetup, then waiting for its listener, then
 * purchases, queries and consumes.
 */
package in.app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.nortarix.global_module.Logger;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Runs in-app purchases over the Play Store's billing service (API v3): binds to the service,
 * starts the store's purchase screen and reads its result, lists the owned items and consumes
 * them. Every purchase the store reports is checked against the app's key (Security) and is
 * refused when its signature does not verify. One asynchronous operation runs at a time.
 */
public class IabHelper {

	// response codes of the billing service
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * startSetup also uses this code when the bind itself fails.
	 */
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// the helper's own codes
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * The helper's codes are negative, unlike the service codes defined here, so a caller can tell
	 * which side failed.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	/**
	 * Every service call passes version 3 and the "inapp" type, so only one-time items are
	 * handled.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	// keys of the service's bundles and of the purchase screen's result
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	/**
	 * This list is only checked for presence; the data and signature lists carry the purchases.
	 */
	private static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

	private final Context mContext;
	private final Security mSecurity;
	private boolean mDebugLog = false;
	/**
	 * Volatile because the connection callback writes it and the calling threads read it.
	 */
	private volatile boolean mSetupDone = false;
	/**
	 * Volatile because the worker threads of queryInventoryAsync and consumeAsync clear it.
	 */
	private volatile boolean mAsyncInProgress = false;
	/**
	 * Kept only so that log and exception messages can name the running operation.
	 */
	private String mAsyncOperation = "";
	/**
	 * Null until the service connects, and set to null again on disconnect.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;

	// the purchase whose screen is open
	private int mRequestCode;
	/**
	 * Non-null only while a purchase screen's result is awaited: set when the screen is launched,
	 * cleared when its result is handled.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	// the type of consumeAsync's listener, which the app never gives
	public interface OnConsumeFinishedListener {
	}

	/**
	 * Nothing is bound here; the service connection comes from startSetup.
	 */
	public IabHelper(Context ctx, Security security) {
		mContext = ctx;
		mSecurity = security;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds to the Play Store's billing service; the listener hears whether in-app billing is
	 * supported once the service is connected.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					// Setup counts as done only on response 0; any other code is passed to the
					// listener as the result.
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
					result = new IabResult(response, mSetupDone ? "Setup successful." : "In-app billing not supported.");
				} catch (RemoteException e) {
					// A remote exception leaves mSetupDone as it was, false on the first setup.
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				logDebug("Setup finished: %s", result);
				// The listener hears the result here, once the service has connected.
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect every operation fails its setup check until a new setup
				// succeeds.
				mSetupDone = false;
				mService = null;
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// When the bind fails the listener is told at once with code 3, and mService stays null.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	public boolean isSetupDone() {
		return mSetupDone;
	}

	public boolean isAsyncInProgress() {
		return mAsyncInProgress;
	}

	/**
	 * Opens the store's purchase screen for sku; the listener hears the outcome through
	 * handleActivityResult. Throws IllegalStateException when setup is not done or another
	 * operation is running.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
								   OnIabPurchaseFinishedListener listener, String extraData) {
		// Setup is checked before the flag is claimed, so a failed check does not leave the helper
		// marked busy.
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCodeFromBundle(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				// The flag is released before the listener runs on each failure path, so the
				// listener may start another operation.
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			logDebug("Launching purchase screen for %s", sku);
			// On success the flag stays set until handleActivityResult receives this request code.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Reads the purchase screen's result; a result that is not the purchase's is ignored.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A null listener means no purchase is awaited, so a second delivery of the same result is
		// ignored.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		// The listener is cleared and the flag released before any callback, so the callback may
		// start a consume or another purchase.
		flagEndAsync();

		// Checks run in order: cancel, other result code, null data, service response, signature,
		// then JSON parse.
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
			return;
		}
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result."), null);
			return;
		}
		int response = getResponseCodeFromBundle(data.getExtras());
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
			return;
		}
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		// Both strings go to Security as received; a failed check returns no purchase.
		if (!mSecurity.verifyPurchase(purchaseData, dataSignature)) {
			Logger.logmsg(Logger.IN_APP, "Purchase signature verification FAILED");
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
			return;
		}
		try {
			Purchase purchase = new Purchase(purchaseData);
			logDebug("Purchase successful: %s", purchase.getSku());
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
		}
	}

	/**
	 * Lists the items the user owns on a background thread; the listener runs on the calling
	 * thread's looper. Purchases whose signature does not verify are left out, and make the
	 * result a failure.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		// The Handler is made on the calling thread before the worker starts, so that thread needs
		// a Looper and receives the callback.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result;
				try {
					int response = queryPurchases(inventory);
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Inventory refresh successful." : "Error refreshing inventory (querying owned items).");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				// The flag is released on the worker thread before the post, so the listener can
				// start another operation.
				flagEndAsync();
				final IabResult finalResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The inventory is passed even on failure and then holds whatever verified
						// purchases were added before the error.
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}).start();
	}

	/**
	 * Consumes the purchase on a background thread, so the item can be bought again.
	 */
	public void consumeAsync(final Purchase purchase, OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		flagStartAsync("consume");
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					// The purchase's token identifies it to the service.
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
				}
				// The result is only logged; no listener is called.
				logDebug("Consume finished: %s", result);
				flagEndAsync();
			}
		}).start();
	}

	/**
	 * Public so a caller can release the flag itself.
	 */
	public void flagEndAsync() {
		logDebug("Ending async operation: %s", mAsyncOperation);
		mAsyncOperation = "";
		mAsyncInProgress = false;
	}

	/**
	 * synchronized so two threads cannot both see the flag clear and both claim it.
	 */
	private synchronized void flagStartAsync(String operation) {
		if (mAsyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		mAsyncInProgress = true;
	}

	private void checkSetupDone(String operation) {
		if (!mSetupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
		Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
		int response = getResponseCodeFromBundle(ownedItems);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return response;
		}
		// All three lists must be present, or the query fails with IABHELPER_BAD_RESPONSE.
		if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
				|| !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
				|| !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
			return IABHELPER_BAD_RESPONSE;
		}
		ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
		ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
		boolean verificationFailed = false;
		// The data and signature lists are read by the same index, so entry i of one belongs to
		// entry i of the other.
		for (int i = 0; i < purchaseDataList.size(); ++i) {
			if (mSecurity.verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
				inventory.addPurchase(new Purchase(purchaseDataList.get(i)));
			} else {
				Logger.logmsg(Logger.IN_APP, "Owned item signature verification FAILED, item left out");
				verificationFailed = true;
			}
		}
		// For example, with three owned items where only the second fails its check, the first and
		// third are added and -1003 is returned.
		return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
	}

	// the service leaves RESPONSE_CODE out when it is OK
	private int getResponseCodeFromBundle(Bundle b) {
		// A null bundle or a missing key counts as OK; an Integer 3 returns 3, and a non-number
		// such as the String "3" returns IABHELPER_BAD_RESPONSE.
		Object o = b == null ? null : b.get(RESPONSE_CODE);
		if (o == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		return IABHELPER_BAD_RESPONSE;
	}

	private void logDebug(String format, Object... args) {
		// Messages are dropped unless enableDebugLogging(true) was called.
		if (mDebugLog) {
			Logger.logmsg(Logger.IN_APP, format, args);
		}
	}
}
