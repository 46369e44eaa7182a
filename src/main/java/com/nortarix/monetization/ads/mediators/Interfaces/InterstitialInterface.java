package com.nortarix.monetization.ads.mediators.Interfaces;

/**
 * A network's interstitial. create (or create with a string resource id of the ad unit) must run
 * before setListener, load and show.
 */
public interface InterstitialInterface {
    void create();

    void create(int adUnitResId);

    void setListener(InterstitialListenerInterface listener);

    void load();

    /**
     * Shows a loaded ad; whatever happens, the listener's callbackAndDismiss is reached.
     */
    void show();

    void destroy();

    boolean isLoaded();

    boolean isLoading();

    /**
     * InterstitialPreLayer adds its layer only while this returns true.
     */
    boolean isShowing();
}
