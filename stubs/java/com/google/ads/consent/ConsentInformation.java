package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for Google's Consent SDK ConsentInformation: the process's consent status and the
 * user's location. No consent server is reached, so the location is the debug geography when one
 * is set, and otherwise unknown, which counts as in the EEA or unknown.
 */
public class ConsentInformation {
    private static final String TAG = "ConsentInformation";
    private static ConsentInformation sInstance;

    private ConsentStatus mConsentStatus = ConsentStatus.UNKNOWN;
    private DebugGeography mDebugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private boolean mIsRequestLocationInEeaOrUnknown = true;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConsentInformation();
        }
        return sInstance;
    }

    public void addTestDevice(String deviceId) {
        // Only logged: the debug geography applies on every device here, while the SDK limits it
        // to test devices.
        Log.i(TAG, "Test device " + deviceId);
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        mDebugGeography = debugGeography;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        mConsentStatus = consentStatus;
    }

    /** The location of the last answered request; true until one is answered. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return mIsRequestLocationInEeaOrUnknown;
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String publisherId : publisherIds) {
                if (TextUtils.isEmpty(publisherId)) {
                    listener.onFailedToUpdateConsentInfo("Invalid publisher id");
                    return;
                }
            }
            mIsRequestLocationInEeaOrUnknown = mDebugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
            listener.onConsentInfoUpdated(mConsentStatus);
        });
    }
}
