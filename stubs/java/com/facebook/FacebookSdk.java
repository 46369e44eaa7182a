package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's FacebookSdk: the SDK is usable once initialized. */
public final class FacebookSdk {
    private static volatile boolean sIsInitialized;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        // Context ignored here; the SDK reads its app settings from it.
        sIsInitialized = true;
    }

    public static boolean isInitialized() {
        return sIsInitialized;
    }
}
