/*
 * Drives rewarded video ads for native game code and falls back to an interstitial when no video
 * is available. The constructor picks one provider, or with the waterfall on keeps both AdMob and
 * IronSource and chooses by configured priority; each provider gets a listener from
 * createListener. Availability callbacks switch providers on a no-fill, set the
 * interstitial-fallback flag and report to native code. Show and canShow then route to either the
 * selected provider or InterstitialInsteadVideoManager. Nearly all state is static and shared, and
 * the fallback flag is read and written only under mLock.
 */
package com.nortarix.monetization.ads;

import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;
import com.nortarix.monetization.ads.mediators.MediationSelector;

public class VideoAds
{
    /**
     * Skip state and zone of the last Show request, reused by the no-argument
     * callBackVideoFinished when the fallback interstitial finishes.
     */
    private static boolean isSkiped = true;
    private static String sZone = "";
    private static RewardedVideoInterface mIronSourceRV;
    private static RewardedVideoInterface mSelectedRV;
    private static RewardedVideoInterface mAdmobRV;
    private static final Object mLock = new Object();
    /**
     * True while the last availability callback reported no video and remote config allows an
     * interstitial instead; set only in videoAvailable.
     */
    private static boolean mShowInterInsteadOfRv;
    private final MediationSelector mMediationSelector;

    public static boolean canShow()
    {
        synchronized (mLock)
        {
            if (mShowInterInsteadOfRv) {
                Logger.logmsg("interForRv", "Video ad Asking if can show video flag for showing inter is on");
                // The answer comes from the fallback interstitial's load state, not from any
                // rewarded provider.
                return InterstitialInsteadVideoManager.hasValidInterstitial();
            } else {
                boolean shouldShow =  mSelectedRV.canShow();
                Logger.logmsg("interForRv", "Video ad Asking if can show video. flag for showing inter is off. Asking if there's an available video. Answer is %b", shouldShow);
                return shouldShow;
            }
        }
    }

    public VideoAds(MediationSelector mediationSelector) {
        if (!AppConfig.ENABLE_WATER_FALL) {
            Logger.logmsg("Rewarded_Videos", "Video Ads water fall is OFF");
            // This path has no null check, so the selector has to return a provider for the
            // configured mediator.
            mSelectedRV = mediationSelector.getRewardedVideo(MediationSelector.RewardedVideoMediator);
            mSelectedRV.setListener(createListener());
            mSelectedRV.load();
        } else {
            Logger.logmsg("Rewarded_Videos", "Video Ads water fall is ON");
            mAdmobRV = mediationSelector.getRewardedVideo(AdsModule.Mediators.AdMob);
            if (mAdmobRV != null) {
                mAdmobRV.setListener(createListener());
            }

            mIronSourceRV = mediationSelector.getRewardedVideo(AdsModule.Mediators.IronSource);
            if (mIronSourceRV != null) {
                mIronSourceRV.setListener(createListener());
            }

            // With either provider missing there is nothing to switch to, so the waterfall is
            // turned off globally for later availability callbacks.
            if (mIronSourceRV == null || mAdmobRV == null) {
                AppConfig.ENABLE_WATER_FALL = false;
            }

            // This picks mSelectedRV: the preferred provider, or the other one when the preferred
            // is missing. The later getMediatorName calls need it to be non-null.
            initRewardedMediatorPriority();
        }
        Logger.logmsg("Rewarded_Videos", "Video Ads Selected RV provider is " + mSelectedRV.getMediatorName());


        Logger.logmsg("Rewarded_Videos", "Video Ads Loading video with mediator [%s]", mSelectedRV.getMediatorName());
        mMediationSelector = mediationSelector;
    }

    public static void Show(final String zone)
    {
        synchronized (mLock)
        {
            if(mShowInterInsteadOfRv)
            {
                try {
                    // The interstitial path marks the request as not skipped, so its dismissal
                    // reports a completed video; if posting to the UI thread throws, the request
                    // ends at once as skipped.
                    AdsModule._activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CrossPromotion.nativeOpened();
                            sZone = zone;
                            isSkiped = false;
                            InterstitialInsteadVideoManager.showInterstitial();
                        }
                    });
                } catch (Exception e) {
                    VideoAds.callBackVideoFinished(zone, true);
                }
            }
            else
            {
                // Starts as skipped; the provider's own videoFinished callback reports the real
                // outcome, and a throwing show ends the request at once as skipped.
                isSkiped = true;
                sZone = zone;
                try {
                    CrossPromotion.nativeOpened();
                    mSelectedRV.show(sZone);
                } catch (Exception e) {
                    VideoAds.callBackVideoFinished(sZone, true);
                }
            }
        }
    }

    private void switchRVMediatorOnFail() {
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toggles providers: IronSource goes to AdMob, anything else goes to IronSource.
                // The waterfall stays on only when both exist, so each no-fill makes the other
                // provider load.
                if (mSelectedRV == mIronSourceRV && mAdmobRV != null) {
                    Logger.logmsg("Rewarded_Videos", "switching to provider Admob and loading");
                    mSelectedRV = mAdmobRV;
                    mSelectedRV.load();
                } else {
                    Logger.logmsg("Rewarded_Videos", "switching to provider IronSource and loading");
                    mSelectedRV = mIronSourceRV;
                    mSelectedRV.load();
                }
            }
        });
    }


    /**
     * Goes back to the configured preferred provider after a switch, or to AdMob when IronSource
     * is preferred but missing. It loads only when it actually switched and nothing is ready.
     */
    private void initRewardedMediatorPriority() {
        boolean switchedRV = false;
        if (MediationSelector.RewardedVideoMediator == AdsModule.Mediators.IronSource && mIronSourceRV != null) {
            if (mSelectedRV != mIronSourceRV) {
                mSelectedRV = mIronSourceRV;
                switchedRV = true;
            }
        } else {
            if (mSelectedRV != mAdmobRV && mAdmobRV != null) {
                mSelectedRV = mAdmobRV;
                switchedRV = true;
            }
        }


        // A newly chosen provider that already has a video ready is not reloaded; with nothing
        // selected yet, a present preferred provider is chosen and loaded.
        if (switchedRV)
            if (!mSelectedRV.canShow()) {
                mSelectedRV.load();
            }
    }

    public static void callBackVideoFinished() {
        // Used by the interstitial fallback, which has no zone of its own, so both values come
        // from the last Show call.
        callBackVideoFinished(sZone, isSkiped);
    }

    private RewardedVideoListenerInterfce createListener() {
        return new RewardedVideoListenerInterfce() {
            @Override
            public void videoFinished(final String zone, final boolean isSkiped) {
                AdsModule._activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the preferred provider before telling native code, so the next
                        // request starts from it again.
                        initRewardedMediatorPriority();
                        VideoAds.callBackVideoFinished(zone, isSkiped);
                        Logger.logmsg("Rewarded_Videos", "Rewarded video finished. Calling back to cpp. Zone is [%s], skiped [%b]", zone, isSkiped);
                    }
                });

            }

            @Override
            public void videoAvailable(final boolean isAvailable) {
                synchronized (mLock)
                {
                    // The fallback turns on only for a no-fill while remote config allows it, and
                    // any later available callback turns it off again.
                    mShowInterInsteadOfRv = !isAvailable && RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();
                    Logger.logmsg("interForRv", "Video ad callback isAvailable = %b, Remote Config = %b", isAvailable, RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill());

                    if(mShowInterInsteadOfRv) {
                        // Both steps post to the UI thread in this order, so the interstitial is
                        // created before the load request checks for it.
                        InterstitialInsteadVideoManager.createVideoInterstitial(mMediationSelector);
                        Logger.logmsg("interForRv", "Video ad failed to load, marking that from now will try to show interstitial instead RV");
                        InterstitialInsteadVideoManager.loadVideoInterstitial();
                    }
                    else {
                        Logger.logmsg("interForRv", "Video ad loaded, marking not to show interstitial");
                    }
                }

                AdsModule._activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logmsg("Rewarded_Videos", "Video Ads provider [%s] received callback RV availaable-->%b",
                                mSelectedRV.getMediatorName(), isAvailable);
                        // Providers are switched only with the waterfall on and only on a no-fill.
                        if (AppConfig.ENABLE_WATER_FALL) {
                            if (!isAvailable)
                                switchRVMediatorOnFail();
                        }
                    }
                });


                // Before the Cocos side is loaded, only a positive result is kept in
                // AdsModule.sShouldCallVideoAvailable; a no-fill is not recorded.
                if (AdsModule.sIsCocosLoaded)
                    VideoAds.callBackVideoAvailable(isAvailable);
                else if (isAvailable)
                    AdsModule.sShouldCallVideoAvailable = true;
            }
        };
    }

    public static void Hide() {
    }

    public void onPause() {
        // Lifecycle calls reach only the currently selected provider, not the other waterfall
        // provider.
        if (mSelectedRV != null)
            mSelectedRV.onPause();
    }

    public void onResume() {
        if (mSelectedRV != null)
            mSelectedRV.onResume();
    }

    public void onDestroy() {
        if (mSelectedRV != null)
            mSelectedRV.onDestroy();
    }

    /**
     * Implemented in native code; the error paths here pass skipped as true, and the interstitial
     * path passes the false set in Show.
     */
    public static native void callBackVideoFinished(String zone, boolean isSkiped);

    public static native void callBackVideoAvailable(boolean isAvailable);

}
