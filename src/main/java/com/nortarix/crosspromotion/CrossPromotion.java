package com.nortarix.crosspromotion;

/**
 * The game's cross promotion screen. isCPOpened is true while it is open, and no interstitial is
 * shown over it; nativeOpened tells the game that an Android screen is about to open over it.
 */
public class CrossPromotion {

    /**
     * Plain static field with no synchronization, read and written by whichever thread touches it.
     */
    public static boolean isCPOpened;

    /**
     * Implemented in native code.
     */
    public static native void nativeOpened();
}
