package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Play Store's in-app billing service interface (IInAppBillingService.aidl,
 * billing API v3), in an in-process Binder form: the service binder is a Stub, and asInterface
 * hands back the Stub itself. Only the calls the app makes are declared.
 */
public interface IInAppBillingService extends IInterface {

    /** Returns 0 (OK) when the given API version and item type are supported for the package. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** skusBundle holds the SKUs under "ITEM_ID_LIST"; the answer holds RESPONSE_CODE and DETAILS_LIST. */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /** The answer holds RESPONSE_CODE and, when it is 0, the purchase screen as a PendingIntent under BUY_INTENT. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * The answer holds RESPONSE_CODE, INAPP_PURCHASE_ITEM_LIST, INAPP_PURCHASE_DATA_LIST and
     * INAPP_DATA_SIGNATURE_LIST for the items the user owns.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /** Returns the response code of consuming the purchase with this token. */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here; generated AIDL code wraps it in a proxy.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
