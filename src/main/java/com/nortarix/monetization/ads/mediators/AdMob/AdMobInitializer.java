/*
 * Starts the Google Mobile Ads SDK once, when the object is built. It reads the app id from string
 * resources through the module's shared activity, then marks the instance initialized. The
 * per-format init and query methods do no work. Instead, setListener reports interstitial, banner
 * and rewarded video as initialized under the AdMob mediator name as soon as it is called.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerListenerInterface;


public class AdMobInitializer implements InitializerInterface
{
    private InitializerListenerInterface mInitializationListener;

    private boolean rewardedVideoInitiallized = false, isInitialized = false;

    public AdMobInitializer()
    {
        // AdsModule._activity must already be set when this object is built, because the app id
        // comes from its resources.
        MobileAds.initialize(AdsModule._activity, AdsModule._activity.getResources().getString(R.string.admob_app_id));

        Reskinner_Flurry();
        Reskinner_Applovin();
        Reskinner_AOL();
        Reskinner_Fyber();
        Reskinner_MoPub();
        Reskinner_Smaato();

        // Set only after the SDK call and the hooks above return, so isInitialized() stays false
        // if any of them throws.
        isInitialized = true;
    }

    @Override
    public void initInterstitial()
    {

    }

    @Override
    public boolean interstitialInitialized()
    {
        return false;
    }

    @Override
    public void initBanner()
    {

    }

    @Override
    public boolean bannerInitialized()
    {
        return false;
    }

    @Override
    public void initRewardedVideo()
    {

    }

    @Override
    public boolean rewardedVideoInitialized()
    {
        return rewardedVideoInitiallized;
    }

    @Override
    public void setListener(InitializerListenerInterface listener)
    {
        // The listener is dereferenced at once, so it must not be null. The three callbacks fire
        // synchronously, in this order, before setListener returns.
        mInitializationListener = listener;

        mInitializationListener.interstitialInitialized(AdsModule.Mediators.AdMob.name());
        mInitializationListener.bannerInitialized(AdsModule.Mediators.AdMob.name());
        mInitializationListener.rewardedVideoInitialized(AdsModule.Mediators.AdMob.name());
    }

    private void trackingLog(String tag, String txt) { Log.i("AdsTracker", tag + " : AdMob Init : " + txt); }

    public boolean isInitialized() { return isInitialized; }

    private void Reskinner_Flurry()
    {
        // Flurry
    }

    private void Reskinner_Applovin()
    {
        // Applovin
    }

    private void Reskinner_AOL() {
        // AOL
    }

    private void Reskinner_Fyber() {
        // Fyber
    }

    private void Reskinner_MoPub() {
        // Mopub
    }

    private void Reskinner_Smaato() {
        // Smaato
    }


}
