package com.nortarix.monetization.nativeads;

/**
 * Where a native ad can be shown, with its placement name for Firebase events.
 */
public enum NativeAdLocation {
    /**
     * These strings go to Firebase as the placement, alongside AdType's names; keep them distinct
     * from those.
     */
    BANNER("native_banner"),
    INTERSTITIAL("native_interstitial"),
    SESSION_START("native_session_start");

    private final String mPlaceMentNameForFireBaseEvents;

    NativeAdLocation(String placeMentNameForFireBaseEvents) {
        mPlaceMentNameForFireBaseEvents = placeMentNameForFireBaseEvents;
    }

    public String getPlaceMentNameForFireBaseEvents() {
        return mPlaceMentNameForFireBaseEvents;
    }
}
