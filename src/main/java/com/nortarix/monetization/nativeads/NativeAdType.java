package com.nortarix.monetization.nativeads;

/**
 * AdMob's native ad formats: an app to install, or content.
 */
public enum NativeAdType {
    /**
     * Each type has its own per-location map in NativeAdsMachine.
     */
    APP_INSTALL,
    CONTENT_AD
}
