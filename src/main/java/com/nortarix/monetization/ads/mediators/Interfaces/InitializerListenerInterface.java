package com.nortarix.monetization.ads.mediators.Interfaces;

/**
 * Told when a network is ready for an ad type; the argument is the mediator's name.
 */
public interface InitializerListenerInterface {
    /**
     * The mediator's name is passed in, so one listener can serve every network.
     */
    void bannerInitialized(String mediation);

    void interstitialInitialized(String mediation);

    void rewardedVideoInitialized(String mediation);
}
