package com.nortarix.monetization.ads.mediators.Interfaces;

import com.nortarix.monetization.ads.AdsModule;

/**
 * The interstitial's events. msg carries each event as text, e.g. "... Loaded : (adapter) (unit)".
 */
public interface InterstitialListenerInterface {
    void msg(String msg);

    /**
     * mediators names the network whose load failed, so the caller can tell the networks apart.
     */
    void onAdFailedToLoad(String msg, AdsModule.Mediators mediators);

    void adOpened();

    void adClicked();

    /**
     * The ad is over (closed, failed to show or nothing to show): the game may go on.
     */
    void callbackAndDismiss();
}
