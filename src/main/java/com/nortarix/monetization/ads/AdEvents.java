package com.nortarix.monetization.ads;

/**
 * Ad events reported to Firebase. The event name says what happened; the ad it happened to goes
 * in the event's placement (AdType or NativeAdLocation).
 */
public enum AdEvents {
    /**
     * The lower-case strings are the event names Firebase receives; renaming one changes what the
     * reports count.
     */
    INTERSTITIAL_TAP("interstitial_tap"),
    INTERSTITIAL_IMPRESSION("interstitial_impression"),
    BANNER_TAP("banner_tap"),
    BANNER_IMPRESSION("banner_impression");

    private final String mAdEventName;

    AdEvents(String adEventName) {
        mAdEventName = adEventName;
    }

    public String getAdEventName() {
        return mAdEventName;
    }
}
