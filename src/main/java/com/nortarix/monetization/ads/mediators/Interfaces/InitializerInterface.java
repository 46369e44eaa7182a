package com.nortarix.monetization.ads.mediators.Interfaces;

/**
 * Starts a network's SDK for each ad type and reports through its listener when it is ready.
 */
public interface InitializerInterface {
    void initBanner();

    void initInterstitial();

    void initRewardedVideo();

    /**
     * These getters let a caller check readiness without waiting for the listener.
     */
    boolean bannerInitialized();

    boolean interstitialInitialized();

    boolean rewardedVideoInitialized();

    void setListener(InitializerListenerInterface listener);
}
