package com.nortarix.monetization.ads;

/**
 * The regular (not native) ad types, with their placement names for Firebase events.
 */
public enum AdType {
    /**
     * These strings are the placement that Firebase events carry; changing one changes what the
     * reports group under.
     */
    INTERSTITIAL("regular_interstitial"),
    BANNER("regular_banner");

    private final String mPlaceMentNameForFireBaseEvents;

    AdType(String placeMentNameForFireBaseEvents) {
        mPlaceMentNameForFireBaseEvents = placeMentNameForFireBaseEvents;
    }

    public String getPlaceMentNameForFireBaseEvents() {
        return mPlaceMentNameForFireBaseEvents;
    }
}
