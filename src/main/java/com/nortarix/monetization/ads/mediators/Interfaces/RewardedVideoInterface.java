package com.nortarix.monetization.ads.mediators.Interfaces;

/**
 * A network's rewarded video. VideoAds drives it and hears its results through the listener.
 */
public interface RewardedVideoInterface {
    void setListener(RewardedVideoListenerInterfce listener);

    void load();

    /**
     * Check this before show, so show is called only when a video is ready.
     */
    boolean canShow();

    /**
     * Shows the video for the game's zone; the zone comes back in videoFinished.
     */
    void show(String zone);

    void hide();

    CharSequence getMediatorName();

    void onPause();

    void onResume();

    void onDestroy();
}
