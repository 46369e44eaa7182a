/*
 * Gives the shared module's bridge the app's context, activity, Firebase Analytics instance and
 * SharedPreferences, all taken from BubbleShooterOriginal's static state, and reports whether a
 * video ad can be shown. The ad event reporting callbacks have empty bodies, so those events are
 * accepted and discarded here.
 */
package nova.bubble.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.monetization.ads.VideoAds;

public class BridgeInterfaceMethods implements BridgeInterfaceHeader {

    @Override
    public Context getContext() {
        return BubbleShooterOriginal.getContext();
    }

    @Override
    public Activity getActivity() {
        return BubbleShooterOriginal._activity;
    }

    @Override
    public FirebaseAnalytics getFireBaseAnalyticsInstance() {
        // A FirebaseAnalytics instance is fetched on each call from the static activity, so that
        // activity must be set before this is used.
        return FirebaseAnalytics.getInstance(BubbleShooterOriginal._activity);
    }

    @Override
    public SharedPreferences getSharedPreferncesInstance() {
        // Initialises the manager from the context when no earlier init happened, so getInstance
        // has an instance to return.
        if(!SharedPreferncesManager.isInitialised())
            SharedPreferncesManager.init(getContext());
        return SharedPreferncesManager.getInstance();
    }

    @Override
    public void reportEventInterstitialShown(String placeName) {

    }

    @Override
    public void reportEventInterstitialTap(String placeName) {

    }

    @Override
    public void reportEventBannerShown(String placeName) {

    }

    @Override
    public void reportEventBannerTap(String placeName) {

    }

    @Override
    public void reportVideoStarted(String placeName) {

    }

    @Override
    public void reportVideoEnded(String placeName) {

    }

    @Override
    public boolean hasVideoAd() {
        // The answer comes from VideoAds at call time, so it can change between calls.
        return VideoAds.canShow();
    }

    @Override
    public void reportVideoTap(String placeName) { }
}
