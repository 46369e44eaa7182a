/*
 * Chooses which ad network serves banners, interstitials and rewarded videos, and starts their
 * initialization. The three static mediator fields start as AdMob, and the constructor copies
 * their codes into the remote config defaults. startInitialization() then overwrites the fields
 * from remote config before initializing each ad type: in waterfall mode both AdMob and IronSource
 * are asked for each type, otherwise only the chosen network. Only AdMob has an initializer and ad
 * objects here, so other networks initialize nothing and the getters return null for them.
 */
package com.nortarix.monetization.ads.mediators;

import android.util.Log;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AppConfig;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobBanner;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInitializer;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInterstitial;
import com.nortarix.monetization.ads.mediators.AdMob.AdMob_RewardedVideo;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InitializerListenerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;

public class MediationSelector {
    private int mNumberOfRvMediatorsInitialized = 0;
    /**
     * Static, so the mediator chosen by one instance is seen by every caller.
     */
    public static AdsModule.Mediators BannerMediator = AdsModule.Mediators.AdMob;
    public static AdsModule.Mediators InterstitialMediator = AdsModule.Mediators.AdMob;
    public static AdsModule.Mediators RewardedVideoMediator = AdsModule.Mediators.AdMob;
    private AdMobInitializer adMobInitializer;
    private AdsModule mAdsModule;

    private boolean alreadyInit_Banner = false, alreadyInit_Inter = false, alreadyInit_RV = false;
    public MediationSelector(AdsModule mAdsModule)
    {
        this.mAdsModule = mAdsModule;
        // Until remote config supplies a value, each type's default priority equals its current
        // mediator code; for example, AdMob gives 1.
        RemoteConfigDefaultValues.Ads.MEDIATOR_BANER_PREORITY = getDefaultMediatorPraiorityAsInt(BannerMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_INTERSTITIAL_PREORITY = getDefaultMediatorPraiorityAsInt(InterstitialMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_RV_PREORITY = getDefaultMediatorPraiorityAsInt(RewardedVideoMediator);
    }

    // 1 = AdMob, 2 = IronSource, 3 = MoPub
    private int getDefaultMediatorPraiorityAsInt(AdsModule.Mediators mUsedMediator) {
        // Null or any unlisted mediator falls back to 1, the AdMob code.
        if (mUsedMediator == AdsModule.Mediators.AdMob)
            return 1;
        if (mUsedMediator == AdsModule.Mediators.IronSource)
            return 2;
        if (mUsedMediator == AdsModule.Mediators.MoPub)
            return 3;
        return 1;
    }

    public void SetMediatorPriority(RemoteConfigManger.Selectors selector)
    {
        String TAG = "mediator_priority";
        Logger.logmsg(TAG, "Setting mediator priority for ad of type [%s]", selector.name());
        // Only the values 1, 2 and 3 change a mediator; any other value leaves the current choice
        // in place. Each call updates just the field that matches the selector.
        int fireBaseValueForMediatorPriority = RemoteConfigManger.getInstance().getMediatorPriority(selector);
        Logger.logmsg(TAG, "Priority received from firebase for ad of type [%s] is [%d]", selector.name(), fireBaseValueForMediatorPriority);

        if (fireBaseValueForMediatorPriority == 1) // AdMob priority
        {
            if (RemoteConfigManger.Selectors.Banner == selector)
            {
                BannerMediator = AdsModule.Mediators.AdMob;
                Logger.logmsg(TAG, "Setting mediator of banner to [%s]", BannerMediator.name());
            }
            else if (RemoteConfigManger.Selectors.Interstitial == selector)
            {
                InterstitialMediator = AdsModule.Mediators.AdMob;
                Logger.logmsg(TAG, "Setting mediator of interstitial to [%s]", InterstitialMediator.name());
            }
            else if (RemoteConfigManger.Selectors.RewardedVideo == selector)
            {
                RewardedVideoMediator = AdsModule.Mediators.AdMob;
                Logger.logmsg(TAG, "Setting mediator of RV to [%s]", RewardedVideoMediator.name());
            }
        }
        if (fireBaseValueForMediatorPriority == 2) // IronSource priority
        {
            if (RemoteConfigManger.Selectors.Banner == selector)
            {
                BannerMediator = AdsModule.Mediators.IronSource;
                Logger.logmsg(TAG, "Setting mediator of Banner to [%s]", BannerMediator.name());
            }
            else if (RemoteConfigManger.Selectors.Interstitial == selector)
            {
                InterstitialMediator = AdsModule.Mediators.IronSource;
                Logger.logmsg(TAG, "Setting mediator of interstitial to [%s]", InterstitialMediator.name());
            }
            else if (RemoteConfigManger.Selectors.RewardedVideo == selector)
            {
                RewardedVideoMediator = AdsModule.Mediators.IronSource;
                Logger.logmsg(TAG, "Setting mediator of RV to [%s]", RewardedVideoMediator.name());
            }
        }

        if (fireBaseValueForMediatorPriority == 3) // MoPub priority
        {
            if (RemoteConfigManger.Selectors.Banner == selector)
            {
                BannerMediator = AdsModule.Mediators.MoPub;
                Logger.logmsg(TAG, "Setting mediator of Banner to [%s]", BannerMediator.name());
            }
            else if (RemoteConfigManger.Selectors.Interstitial == selector)
            {
                InterstitialMediator = AdsModule.Mediators.MoPub;
                Logger.logmsg(TAG, "Setting mediator of interstitial to [%s]", InterstitialMediator.name());
            }
            else if (RemoteConfigManger.Selectors.RewardedVideo == selector)
            {
                RewardedVideoMediator = AdsModule.Mediators.MoPub;
                Logger.logmsg(TAG, "Setting mediator of RV to [%s]", RewardedVideoMediator.name());
            }
        }
    }

    public void startInitialization()
    {
        // Priorities must be set before the init calls below so that the non-waterfall branch uses
        // the remote choices.
        SetMediatorPriority(RemoteConfigManger.Selectors.Banner);
        SetMediatorPriority(RemoteConfigManger.Selectors.Interstitial);
        SetMediatorPriority(RemoteConfigManger.Selectors.RewardedVideo);
        if (AppConfig.ENABLE_WATER_FALL)
        {
            initMediation(AdsModule.SelectorAdType.Banner, AdsModule.Mediators.AdMob);
            // getInitializer returns null for IronSource, so the IronSource calls do nothing.
            initMediation(AdsModule.SelectorAdType.Banner, AdsModule.Mediators.IronSource);
            initMediation(AdsModule.SelectorAdType.Interstitial, AdsModule.Mediators.AdMob);
            initMediation(AdsModule.SelectorAdType.Interstitial, AdsModule.Mediators.IronSource);
            initMediation(AdsModule.SelectorAdType.RewardedVideo, AdsModule.Mediators.AdMob);
            initMediation(AdsModule.SelectorAdType.RewardedVideo, AdsModule.Mediators.IronSource);
        }
        else {
            initMediation(AdsModule.SelectorAdType.Interstitial, InterstitialMediator);
            initMediation(AdsModule.SelectorAdType.RewardedVideo, RewardedVideoMediator);
            initMediation(AdsModule.SelectorAdType.Banner, BannerMediator);
        }
    }


    private void initMediation(AdsModule.SelectorAdType adsType, AdsModule.Mediators mediation) {
        // Mediators without an initializer are skipped silently.
        InitializerInterface initializer = getInitializer(mediation);
        if (initializer != null) {
            switch (adsType) {
                case Banner:
                {
                    initializer.initBanner();
                }
                break;
                case Interstitial:
                {
                    initializer.initInterstitial();
                }
                break;
                case RewardedVideo:
                {
                    initializer.initRewardedVideo();
                }
                break;
            }
        }
    }

    /**
     * Returns a new instance on each call; mediators other than AdMob get null.
     */
    public BannerInterface getBanner(AdsModule.Mediators mediation) {
        switch (mediation) {
            case AdMob: { return new AdMobBanner(); }
        }
        return null;
    }

    public InterstitialInterface getInterstitial(AdsModule.Mediators mediation) {
        switch (mediation) {
            case AdMob: { return new AdMobInterstitial(); }
        }
        return null;
    }

    public RewardedVideoInterface getRewardedVideo(AdsModule.Mediators mediation) {
        switch (mediation) {
            case AdMob: { return new AdMob_RewardedVideo(); }
        }
        return null;
    }

    /**
     * Only the rewarded-video callback acts: it makes the module create the rewarded video once
     * that type is ready.
     */
    private InitializerListenerInterface getInitilizerListener() {
        return new InitializerListenerInterface() {
            @Override
            public void bannerInitialized(String mediation) {
            }

            @Override
            public void interstitialInitialized(String mediation) {
            }

            @Override
            public void rewardedVideoInitialized(String mediation) {
                mAdsModule.createRewardedVideo();
            }
        };
    }

    /**
     * Only logs; no mediator state changes.
     */
    public void handleGDPR() {
        Log.i("_GDPR_", "GDPR OK PRESSED : MediationSelector");
    }


    /**
     * The AdMob initializer is created lazily and shared by every initMediation call, so the
     * listener is attached only once.
     */
    private InitializerInterface getInitializer(AdsModule.Mediators mediation) {
        if (AdsModule.Mediators.AdMob == mediation) {
            if (adMobInitializer == null) {
                adMobInitializer = new AdMobInitializer();
                adMobInitializer.setListener(getInitilizerListener());
            }
            return adMobInitializer;
        }
        return null;
    }
}
