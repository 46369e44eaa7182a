package com.nortarix.monetization.ads.mediators.Interfaces;

import com.google.android.gms.ads.AdListener;

/**
 * A network's banner, shown at the bottom of the activity. AdsModule drives it; create must run
 * before show.
 */
public interface BannerInterface {
    void create();

    void destroy();

    /**
     * Calling show before create breaks the order the interface requires.
     */
    void show();

    void remove();

    void refresh();

    /**
     * The height in pixels the banner takes, so the game can keep that space free.
     */
    int getHeight();

    boolean isLoaded();

    void onPause();

    void onResume();

    /**
     * Told when a load fails, so the waterfall can switch to another network.
     */
    void setLoadListener(AdListener listener);
}
