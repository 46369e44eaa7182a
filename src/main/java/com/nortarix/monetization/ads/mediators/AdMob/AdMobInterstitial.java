/*
 * Wraps one Google Mobile Ads InterstitialAd for the mediation layer. create builds the ad with
 * its unit id from a string resource, and setListener attaches an AdListener that forwards SDK
 * events to the module listener, the logs and the bridge. load requests an ad, and show displays
 * it or dismisses at once. Calls must follow that order, because setListener and load use the ad
 * that create built, and create replaces that ad, so the listener has to be set again after it.
 * The ad's open and close events drive mIsShowing, which isShowing reads.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdMobMetaDataManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AppConfig;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdMobInterstitial implements InterstitialInterface {

    private static final String TAG = "AdsTracker";
    private static final String TAG_INTER = "_INTER_";
    private static final String sMediatorName = "AdMobInterstitial";

    private InterstitialAd interstitialAd;
    /**
     * Read by show(). The AdListener below calls the parameter it was built with, not this field.
     */
    InterstitialListenerInterface listenerInterface = null;

    /**
     * Written from the SDK's open and close callbacks and read through isShowing().
     */
    private AtomicBoolean mIsShowing;

    public AdMobInterstitial()
    {
        mIsShowing = new AtomicBoolean(false);

        trackingLog("C'tor");
    }

    @Override
    public void create(int adUnitResId) {
        // A fresh InterstitialAd carries no listener, so setListener must be called after each
        // create.
        interstitialAd = new InterstitialAd(AdsModule._activity);
        String adUnitId = AdsModule._activity.getResources().getString(adUnitResId);
        interstitialAd.setAdUnitId(adUnitId);
    }

    @Override
    public void create() {
        trackingLog("Create");
        interstitialAd = new InterstitialAd(AdsModule._activity);
        String adUnitId = AdsModule._activity.getResources().getString(R.string.admob_interstitial_ad_unit_id);
        interstitialAd.setAdUnitId(adUnitId);
    }

    @Override
    public void setListener(final InterstitialListenerInterface listenerInterface) {
        trackingLog("Setting new Listener");
        this.listenerInterface = listenerInterface;

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                // Cleared before the listener hears of the close, so isShowing() already returns
                // false inside callbackAndDismiss.
                mIsShowing.set(false);

                super.onAdClosed();
                listenerInterface.msg("AdMob Inter Listener - " + "Closed");
                Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad closed");
                listenerInterface.callbackAndDismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);

                Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad failed to load, details: " + AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode));
                listenerInterface.msg("AdMob Inter Listener - " + "Failed : " + errorCode);
                // The numeric code is turned into a message through AdMobMetaDataManager before it
                // reaches the listener, which is told the failure came from the AdMob mediator.
                listenerInterface.onAdFailedToLoad(AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode), AdsModule.Mediators.AdMob);
            }

            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
                listenerInterface.msg("AdMob Inter Listener - " + "LeftApp");
                // Leaving the app is also reported to the listener as a click.
                listenerInterface.adClicked();
                Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad left application");
            }

            @Override
            public void onAdOpened()
            {
                mIsShowing.set(true);
                super.onAdOpened();
                listenerInterface.msg("AdMob Inter Listener - " + "Opened");
                Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad opened");
                listenerInterface.adOpened();

                String adapterClassName = interstitialAd.getMediationAdapterClassName();
                String adUnitId = interstitialAd.getAdUnitId();

                // Identifies which network served the ad, e.g. "(SomeAdapter) (unit-id)". A null
                // adapter name appears as "(null)" through string concatenation.
                String source = "(" + adapterClassName + ") ("+ adUnitId +")";
                AdsModule.sBridge.reportEventInterstitialShown(source);
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                String adapterClassName = interstitialAd.getMediationAdapterClassName();
                String adUnitId = interstitialAd.getAdUnitId();

                String source = "(" + adapterClassName + ") ("+ adUnitId +")";

                // A load is only logged here. Callers learn that an ad is ready by polling
                // isLoaded().
                listenerInterface.msg("AdMob Inter Listener - " + "Loaded : " + source);

                Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad loaded , adapter class name is " +
                        adapterClassName + " ad unit id is " + adUnitId);
            }

            @Override
            public void onAdClicked()
            {
                super.onAdClicked();
                listenerInterface.msg("AdMob Inter Listener - " + "Clicked");
                Logger.logmsg("AdMobAds", sMediatorName + " Interstitial ad clicked");
                listenerInterface.adClicked();

                String adapterClassName = interstitialAd.getMediationAdapterClassName();
                String adUnitId = interstitialAd.getAdUnitId();
                String source = "(" + adapterClassName + ") ("+ adUnitId +")";
                AdsModule.sBridge.reportEventInterstitialTap(source);
            }

            @Override
            public void onAdImpression()
            {
                super.onAdImpression();

                listenerInterface.msg("AdMob Inter Listener - " + "Impression");
            }
        });
    }


    @Override
    public void load()
    {
        try {
            trackingLog( "Try to load.");

            // Requests an ad only when one exists and is neither loaded nor loading. A load
            // already in progress is skipped without a log line.
            if(interstitialAd != null && !interstitialAd.isLoaded() && !interstitialAd.isLoading())
            {
                trackingLog("Loading...");

                // With the GDPR flag on, the request carries the stored non-personalized-ads
                // choice; otherwise a plain request is sent.
                if(AppConfig.GDPR_ACTIVE_V3)
                {
                    interstitialAd.loadAd(getAdRequest());
                }
                else {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
            else if(interstitialAd == null)
                trackingLog( "LoadErr - null");
            else if (interstitialAd.isLoaded())
                trackingLog( "LoadErr - AlreadyLoaded");
        }
        catch (OutOfMemoryError | Exception e)
        {
            // Load failures are silently ignored.
        }
    }

    private AdRequest getAdRequest() {
        // The "npa" preference defaults to false. It is sent in the extras for the AdMob adapter
        // as "1" when true and "0" when false.
        boolean npaEnabled = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
        String npaValue = npaEnabled ? "1" : "0";
        Bundle extras = new Bundle();
        extras.putString("npa", npaValue);

        Logger.logmsg("new_gdpr", "AdRequest for interstitial use npa = [%s]", npaEnabled);

        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    @Override
    public boolean isLoaded()
    {
        return (interstitialAd != null && interstitialAd.isLoaded());
    }

    @Override
    public void show()
    {
        // isLoaded is checked first, so show() never asks the SDK to display an ad that is not
        // ready.
        if(interstitialAd != null && interstitialAd.isLoaded())
        {
            trackingLog("Show");

            try {
                interstitialAd.show();
            } catch (ActivityNotFoundException e) {
                // If no activity can display the ad, the caller's flow is released as if the ad
                // had closed.
                listenerInterface.callbackAndDismiss();
            }
        }
        else
        {
            if(interstitialAd == null)
                trackingLog("Show Error - NULL");
            else if(!interstitialAd.isLoaded())
                trackingLog("Show Error - NotLoaded");

            // With no ad to show, the listener still gets callbackAndDismiss so the waiting flow
            // continues. A null listener is skipped.
            if(listenerInterface != null)
                listenerInterface.callbackAndDismiss();
        }
    }

    @Override
    public void destroy()
    {
        trackingLog("Destroy");
        // Only the reference is dropped. Afterwards isLoaded and isLoading return false, load only
        // logs, and show dismisses at once. mIsShowing keeps its last value.
        interstitialAd = null;
    }

    @Override
    public boolean isLoading() {
        return (interstitialAd != null && interstitialAd.isLoading());
    }

    @Override
    public boolean isShowing()
    {
        return mIsShowing.get();
    }

    private void trackingLog(String txt) { Log.i(TAG, TAG_INTER + " : AdMobInter : " + txt); }
}
