/*
 * Coordinates an activity's ads: banners, interstitials, rewarded video, native ads, ads on
 * special placements and the consent state that shapes their requests. The constructor stores the
 * activity and bridge in static fields, reads consent and feature flags, and starts the mediation
 * selector; createAds then builds every ad type once. Show and load calls go to the currently
 * selected mediator object, and with the waterfall on, failure listeners move the selection to
 * another mediator. Interstitial and native flows end in AdsCppManager.callBackAdFinished, and the
 * activity lifecycle methods are forwarded to each ad object that exists.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.nortarix.monetization.ads.mediators.MediationSelector;
import com.nortarix.monetization.nativeads.NativAdActivity;
import com.nortarix.monetization.nativeads.NativeAdLocation;
import com.nortarix.monetization.nativeads.NativeAdType;
import com.nortarix.monetization.nativeads.NativeAdsMachine;
import com.unity3d.ads.UnityAds;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manage all of the Ads in one place
 */
public class AdsModule {

    /**
     * Static, so a second AdsModule replaces the activity that every instance and the static
     * methods use.
     */
    public static Activity _activity;
    /**
     * Both request codes are passed to startActivityForResult for the native ad screen, and
     * onActivityResult matches against them to report the ad as finished.
     */
    public static final int ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE = 562;
    public static final int ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE = 5466;


    /**
     * Built in the constructor and asked for each mediator's ad object; a null answer means that
     * mediator has no ad of that kind.
     */
    private MediationSelector mMediationSelector;
    /**
     * Flipped once by createAds, so only the first call per instance creates the ads.
     */
    private final AtomicBoolean mHasCreatedAds = new AtomicBoolean(false);

    private final Object LOCK = new Object(); // LOCK for dismissing and callback
    /**
     * mSelectedBanner is the banner that show, refresh and height calls use; with the waterfall on
     * it points at one of the other two, otherwise it holds a banner of its own.
     */
    private BannerInterface mAdMobBanner,mSelectedBanner,mIronSourceBanner;
    /**
     * With the waterfall on, the three mediator interstitials are created together and
     * mSelectedInterstitial points at whichever one is active; otherwise only
     * mSelectedInterstitial is set.
     */
    private InterstitialInterface mAdMobInterstitial,mSelectedInterstitial,mIronSourceInterstitial,mMoPubInterstitial;
    private InterstitialPreLayer mPreInterstitialLayer;
    public VideoAds mVideoAds = null;
    /**
     * Set in onPause and read by showInactiveInter; while null, no inactive interstitial is shown.
     */
    private Date mTimeThatGoOnPause = null;
    /**
     * True only when the consent response arrived after Cocos was loaded; reset to false when it
     * arrived earlier.
     */
    private boolean mIsLocationSaved = false;


    // -------------------------------------------------------
    public static boolean sShouldCallVideoAvailable;
    public static boolean sBannerMarginsON;
    public static BridgeInterfaceHeader sBridge;
    public static NativeAdsMachine mNativeAdsMachine;
    /**
     * Decides whether a consent response is sent straight to the native side or only saved to
     * preferences.
     */
    public static boolean sIsCocosLoaded;
    /**
     * Static and set only in showNativeAdOnSessionStart, so after one session-start native ad the
     * flag blocks another for as long as the class stays loaded.
     */
    private static boolean mHasShownOnSessionStart;


    //-------------Ads on special locations-------------
    private AdsOnSpecialPlacementsManager mAdsOnSpecialPlacementsManager;


    /**
     * Preference keys: the non-personalized choice, the child-directed tag written along with it,
     * and the saved EEA location.
     */
    public static final String KEY_NON_PERSONOLIZED_ADS = "npa";

    public static final String KEY_TAG_FOR_CHILDREN = "tag_children";

    public static final String KEY_TAG_FOR_IS_LOCATION_IN_EAA = "is_location_in_EAA";

    // -------------------------------------------------------


    public static final long PRE_INTERSTITIAL_CONFIG_FETCH_TIME_OUT = 10000L;
    private boolean mPopUpIsShowing;

    // GDPR DATA ---------------------------
    private static ConsentInformation consentInformation;
    /**
     * Starts true and is overwritten only by a successful consent update; a failed update leaves
     * it as it was.
     */
    private boolean isRequestLocationInEAAOrUnknown = true;
    // -------------------------------------

    public static ViewGroup sActivityContentView;

    public static boolean sIsPremium;
    /**
     * Time of the last mediator interstitial shown; shouldShowNativeOnSessionStart measures its
     * cooldown from here.
     */
    private static Date mTimeInLastInterstitial;

    /**
     * Starts as a fixed string from the constructor and is overwritten by getUnityAdsVersion with
     * the version the SDK reports.
     */
    private static String sUnityAdsVersion;


    /**
     * The consent request is started before the bridge is stored; the bridge must be set before
     * setWaterFallEnabled and setNativeAdsEnabled, which otherwise fall back to defaults, and both
     * flags are set before the selector is built and initialized.
     */
    public AdsModule(Activity startActivity, ViewGroup activityContentView, BridgeInterfaceHeader bridge) {
        _activity = startActivity;

        // GDPR - Get Consent Instance
        if(AppConfig.GDPR_ACTIVE_V3) {
            consentInformation = ConsentInformation.getInstance(_activity);
            handleRequestLocationInEuropeanEconomicAreaOrUnknown();
        }

        sUnityAdsVersion = "3.0.0";
        sBridge = bridge;
        setWaterFallEnabled();
        setNativeAdsEnabled();
        sActivityContentView = activityContentView;
        mMediationSelector = new MediationSelector(this);
        mMediationSelector.startInitialization();
    }

    /**
     * compareAndSet makes creation happen once even if several threads or repeated calls arrive;
     * native ads are built only when the native flag set in the constructor is on.
     */
    public void createAds() {
        if (mHasCreatedAds.compareAndSet(false, true)) {
            createBanner();
            createInterstitial();
            createSpecialPlacementsAds();
            if (AppConfig.ENABLE_NATIVE_ADS)
                createNativeAds();
        }
    }

    // -----------------------------GDPR-----------START--------------


    public void setUseNonPersonalizedAds(boolean useNpa) {
        // The consent SDK status is updated only when GDPR v3 is active, but the preference below
        // is written in every case.
        if(AppConfig.GDPR_ACTIVE_V3) {
            consentInformation.setConsentStatus(useNpa ? ConsentStatus.NON_PERSONALIZED : ConsentStatus.PERSONALIZED);
            Logger.logmsg("new_gdpr", "Cpp says use npa = [%b]. Saving to prefs", useNpa);
        }

        sBridge.getSharedPreferncesInstance().edit()
                .putBoolean(KEY_NON_PERSONOLIZED_ADS, useNpa)
                .apply();

        // Turning non-personalized ads on also tags requests as child-directed, both in
        // preferences and in the SDK; turning it off only removes the preference, and the SDK
        // configuration is left as it is.
        if (useNpa) {
            sBridge.getSharedPreferncesInstance().edit()
                    .putBoolean(KEY_TAG_FOR_CHILDREN, true)
                    .apply();

            setSdkToTagForChildren(true);
        } else {
            sBridge.getSharedPreferncesInstance().edit()
                    .remove(KEY_TAG_FOR_CHILDREN)
                    .apply();
        }
    }


    /**
     * Asks the consent SDK whether the user is in the EEA or unknown, reports the answer to
     * Firebase, and either saves it for later or sends it to the native side, depending on whether
     * Cocos has loaded.
     */
    public void handleRequestLocationInEuropeanEconomicAreaOrUnknown() {
        // A one-element array lets the listener created below read the start time that is assigned
        // only just before the request.
        long[] timeStampForRequest = new long[1];

        String admobAppId = _activity.getString(R.string.admob_app_id);
        // The greedy pattern takes everything from "pub" up to the last "~"; for an id shaped like
        // "ca-app-pub-123~456" the match is "pub-123". With no match the id stays null and the
        // array holds a null entry.
        Matcher adMobAppIdMatcher = Pattern.compile("pub.+(?=~)").matcher(admobAppId);
        String publisherId = null;
        if (adMobAppIdMatcher.find()) {
            publisherId = adMobAppIdMatcher.group();
        }
        String[] publisherIds = {publisherId};

        ConsentInfoUpdateListener consentInfoUpdateListener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // The answer is read from the SDK singleton rather than from the consentStatus
                // argument.
                isRequestLocationInEAAOrUnknown = ConsentInformation.getInstance(_activity).isRequestLocationInEeaOrUnknown();

                FirebaseAnalytics.getInstance(_activity).setUserProperty("isInEea",
                        String.valueOf(isRequestLocationInEAAOrUnknown));
                Logger.logmsg("new_gdpr", "onConsentInfoUpdated, setting Firebase user property isInEea to [%s]",
                        String.valueOf(isRequestLocationInEAAOrUnknown));

                boolean npa = sBridge.getSharedPreferncesInstance().getBoolean(KEY_NON_PERSONOLIZED_ADS, false);
                FirebaseAnalytics.getInstance(_activity).setUserProperty("useNPA", String.valueOf(npa));
                Logger.logmsg("new_gdpr", "onConsentInfoUpdated setting firebase user property useNPA to [%s]", String.valueOf(npa));

                // Cocos was not yet loaded
                if (!sIsCocosLoaded) {
                    Logger.logmsg("new_gdpr", "onConsentInfoUpdated, but not saved to cpp, took %d milliseconds. User is in European Economic Area or unknown = [%b]",
                            System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);

                    // Save the location so it can be passed to cpp later
                    sBridge.getSharedPreferncesInstance().edit()
                            .putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, isRequestLocationInEAAOrUnknown)
                            .apply();

                    mIsLocationSaved = false;

                } else // Cocos was already created
                {
                    // When Cocos is loaded and a saved location is already in preferences, nothing
                    // more is sent, so a value saved earlier (for example by setLocationToEEA)
                    // takes precedence over this response.
                    mIsLocationSaved = true;

                    // If sharedPrefernce contains we dont need to do anything
                    if (!sBridge.getSharedPreferncesInstance().contains(KEY_TAG_FOR_IS_LOCATION_IN_EAA)) {
                        Logger.logmsg("new_gdpr", "onConsentInfoUpdated, saved to cpp from consent sdk response, took %d milliseconds. User is in European Economic Area or unknown = [%b]",
                                System.currentTimeMillis() - timeStampForRequest[0], isRequestLocationInEAAOrUnknown);
                        AdsCppManager.setLocationToEEA(isRequestLocationInEAAOrUnknown);
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

                // Only logged; the flag and preferences keep their previous values.
                Logger.logmsg("new_gdpr", "onFailedToUpdateConsentInfo because [%s], unknown user location", errorDescription);
            }

        };

        Logger.logmsg("new_gdpr", "Requesting consent info update now");
        timeStampForRequest[0] = System.currentTimeMillis();

        consentInformation.requestConsentInfoUpdate(publisherIds, consentInfoUpdateListener);


    }

    public boolean getIsLocationSaved() {
        return mIsLocationSaved;
    }

    public boolean getIsShouldCallVideoAvailable() {
        return sShouldCallVideoAvailable;
    }

    public void setIsCocosLoaded(boolean isCocosLoaded) {
        sIsCocosLoaded = isCocosLoaded;
    }


    //-----------------------------GDPR-----------END--------------

    // --------------- Banner Related Methods -------------------------
    // ---------------------- Banner------------------

    private void createBanner() {
        // The waterfall needs both AdMob and IronSource banners; if either is missing the global
        // waterfall flag is switched off, which also changes how showBanner and the interstitial
        // code behave afterwards.
        if (AppConfig.ENABLE_WATER_FALL) {

            if (mAdMobBanner == null) {
                mAdMobBanner = mMediationSelector.getBanner(Mediators.AdMob);
                if (mAdMobBanner != null) {
                    mAdMobBanner.create();
                }
            }

            if (mIronSourceBanner == null) {
                mIronSourceBanner = mMediationSelector.getBanner(Mediators.IronSource);
                if (mIronSourceBanner != null) {
                    mIronSourceBanner.create();
                }
            }
            if (mAdMobBanner == null || mIronSourceBanner == null) {
                AppConfig.ENABLE_WATER_FALL = false;
            }
            // Still runs when the waterfall was just disabled, so a remaining banner can still be
            // selected by priority.
            initBannerMediatorPriority();
        }
        // without waterfall
        else {
            if (mSelectedBanner == null) {
                mSelectedBanner = mMediationSelector.getBanner(MediationSelector.BannerMediator);
                if (mSelectedBanner != null) {
                    mSelectedBanner.create();
                }
            }
        }
    }

    private void initBannerMediatorPriority() {
        // Remote config priority 1 selects AdMob and 2 selects IronSource; any other value leaves
        // mSelectedBanner unchanged, possibly null.
        if (RemoteConfigManger.getInstance().getMediatorPriority(RemoteConfigManger.Selectors.Banner) == 1) {
            mSelectedBanner = mAdMobBanner;
        }
        else if (RemoteConfigManger.getInstance().getMediatorPriority(RemoteConfigManger.Selectors.Banner) == 2) {
            mSelectedBanner = mIronSourceBanner;
        }
    }

    /**
     * Clearing mSelectedBanner when it is the same object as a waterfall banner keeps that banner
     * from being destroyed twice; the last block destroys only a banner held solely by
     * mSelectedBanner.
     */
    private void destroyBanner() {
        try {
            if (mAdMobBanner != null) {
                mAdMobBanner.destroy();
                if (mSelectedBanner == mAdMobBanner) {
                    mSelectedBanner = null;
                }
                mAdMobBanner = null;
            }

            if (mIronSourceBanner != null) {
                mIronSourceBanner.destroy();
                if (mSelectedBanner == mIronSourceBanner) {
                    mSelectedBanner = null;
                }
                mIronSourceBanner = null;
            }

            if (mSelectedBanner != null) {
                mSelectedBanner.destroy();
                mSelectedBanner = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void showBanner() {
        if (AppConfig.ENABLE_WATER_FALL) {
            // One listener is shared by both waterfall banners and is replaced on each call; on a
            // load failure it switches to the other mediator and shows it.
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    switchBannerMediatorOnFail();
                    mSelectedBanner.show();
                }
            };
            if (mIronSourceBanner != null) {
                mIronSourceBanner.setLoadListener(adListener);
            }
            if (mAdMobBanner != null) {
                mAdMobBanner.setLoadListener(adListener);
            }
        }
        if (mSelectedBanner == null) {
            createBanner();
        }
        // Nothing is shown if createBanner still gives no banner, for example when the selector
        // returns null.
        if (mSelectedBanner != null) {
            mSelectedBanner.show();
        }
    }

    /**
     * Toggles between the two waterfall banners: the failed one is removed from view and the other
     * becomes selected. With the waterfall off nothing changes.
     */
    private void switchBannerMediatorOnFail() {
        if (AppConfig.ENABLE_WATER_FALL) {
            if (mSelectedBanner.equals(mAdMobBanner)) {
                mAdMobBanner.remove();
                mSelectedBanner = mIronSourceBanner;
            } else {
                mIronSourceBanner.remove();
                mSelectedBanner = mAdMobBanner;
            }
        }
    }

    public void removeBanner() {
        if (mAdMobBanner != null) {
            mAdMobBanner.remove();
        }
        if (mIronSourceBanner != null) {
            mIronSourceBanner.remove();
        }
        if (mSelectedBanner != null) {
            mSelectedBanner.remove();
        }
    }

    public int getBannerHeight() {
        if (mSelectedBanner == null) {
            // With no banner selected, the height of a smart banner for this activity is returned
            // in pixels so layout can still reserve space.
            return AdSize.SMART_BANNER.getHeightInPixels(_activity);
        } else {
            return mSelectedBanner.getHeight();
        }
    }

    public boolean isBannerAdLoaded() {
        return mSelectedBanner.isLoaded();
    }


    public void refreshBanner() {
        mSelectedBanner.refresh();
    }

    // -----------Interstitial---------------
    private void createInterstitial() {
        // Runs on the UI thread, so right after createAds returns the interstitial fields may
        // still be unset.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AppConfig.ENABLE_WATER_FALL) {
                    // A mediator with no interstitial leaves none selected, and showing then only
                    // calls back.
                    mSelectedInterstitial = mMediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                    if (mSelectedInterstitial != null) {
                        mSelectedInterstitial.create();
                        mSelectedInterstitial.setListener(getInterstitialListener());
                    }
                } else {
                    // Each waterfall interstitial gets its own listener, and the priority step
                    // then chooses which one becomes selected and starts loading.
                    mIronSourceInterstitial = mMediationSelector.getInterstitial(Mediators.IronSource);
                    if (mIronSourceInterstitial != null) {
                        mIronSourceInterstitial.create();
                        mIronSourceInterstitial.setListener(getInterstitialListener());
                    }
                    mAdMobInterstitial = mMediationSelector.getInterstitial(Mediators.AdMob);
                    if (mAdMobInterstitial != null) {
                        mAdMobInterstitial.create();
                        mAdMobInterstitial.setListener(getInterstitialListener());
                    }
                    mMoPubInterstitial = mMediationSelector.getInterstitial(Mediators.MoPub);
                    if (mMoPubInterstitial != null) {
                        mMoPubInterstitial.create();
                        mMoPubInterstitial.setListener(getInterstitialListener());
                    }
                    initInterstitialMediatorPriority();
                }
            }
        });

    }

    /**
     * Selects the interstitial of the preferred mediator and loads it only when the selection
     * actually changed and it is not already loading. For example, with AdMob preferred, an AdMob
     * failure moves the selection to IronSource; when that ad closes, callbackAndDismiss calls
     * this and the selection returns to AdMob, which loads.
     */
    private void initInterstitialMediatorPriority() {
        boolean autoLoad = false;
        if (Mediators.AdMob == MediationSelector.InterstitialMediator) {
            if (mSelectedInterstitial != mAdMobInterstitial && mAdMobInterstitial != null) {
                mSelectedInterstitial = mAdMobInterstitial;
                autoLoad = true;
            }
        } else if (Mediators.IronSource == MediationSelector.InterstitialMediator) {
            if (mSelectedInterstitial != mIronSourceInterstitial && mIronSourceInterstitial != null) {
                mSelectedInterstitial = mIronSourceInterstitial;
                autoLoad = true;
            }
        } else if (Mediators.MoPub == MediationSelector.InterstitialMediator) {
            if (mSelectedInterstitial != mMoPubInterstitial && mMoPubInterstitial != null) {
                mSelectedInterstitial = mMoPubInterstitial;
                autoLoad = true;
            }
        }
        if (autoLoad) {
            if (!mSelectedInterstitial.isLoading()) {
                mSelectedInterstitial.load();
            }
        }

    }

    /**
     * destroy may reach the selected interstitial twice when it is also one of the waterfall
     * objects.
     */
    private void destroyInterstitial() {
        try {
            if (mSelectedInterstitial != null)
                mSelectedInterstitial.destroy();

            if (mIronSourceInterstitial != null)
                mIronSourceInterstitial.destroy();

            if (mMoPubInterstitial != null)
                mMoPubInterstitial.destroy();

            if (mAdMobInterstitial != null)
                mAdMobInterstitial.destroy();

        } catch (NullPointerException ignored) {
        }
    }

    /**
     * The listener ties mediator events back to this class: failures trigger fallback, close runs
     * the native callback, and opening shows the pre-interstitial layer that dismissAndCallback
     * later removes.
     */
    private InterstitialListenerInterface getInterstitialListener() {
        return new InterstitialListenerInterface() {
            @Override
            public void onAdFailedToLoad(String msg, Mediators mediators) {
                switchInterstitialMediatorOnFail(mediators);
            }

            @Override
            public void callbackAndDismiss() {
                dismissAndCallback();
                initInterstitialMediatorPriority(); // Once inter is closed re set priority
            }

            @Override
            public void msg(String msg) {
                Logger.logmsg("IlyonQaLogs>>>>", msg);
            }

            @Override
            public void adClicked() {

                FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.INTERSTITIAL, AdEvents.INTERSTITIAL_TAP);
            }

            @Override
            public void adOpened() {
                getPreInterstitialPreLayer().showPreInterstitial(sActivityContentView, mSelectedInterstitial);
            }
        };
    }

    /**
     * Worked trace of the last branch: a MoPub failure, or an AdMob failure while no IronSource
     * interstitial exists, both switch to AdMob and load again.
     */
    private void switchInterstitialMediatorOnFail(Mediators mediators) {
        if (AppConfig.ENABLE_WATER_FALL) {
            // Fallback order: an AdMob failure goes to IronSource, an IronSource failure goes to
            // MoPub, and anything else goes to AdMob. Each switch runs on the UI thread and loads
            // at once.
            if (Mediators.AdMob == mediators && mIronSourceInterstitial != null) {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectedInterstitial = mIronSourceInterstitial;
                        mSelectedInterstitial.load();
                    }
                });

            } else if (Mediators.IronSource == mediators && mMoPubInterstitial != null) {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectedInterstitial = mMoPubInterstitial;
                        mMoPubInterstitial.load();
                    }
                });
            } else if (mAdMobInterstitial != null) {
                _activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectedInterstitial = mAdMobInterstitial;
                        mSelectedInterstitial.load();
                    }
                });

            }
        }
    }

    /**
     * Every path either shows an ad or calls dismissAndCallback: a mediator interstitial calls
     * back through its listener when closed, and a native ad does so through onActivityResult.
     */
    public void showInterstitialAd() {
        if (_activity == null)
            return;

        try {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // If cross promotion is open or player is premium, dont show any inter
                    if (CrossPromotion.isCPOpened || sIsPremium) {
                        dismissAndCallback();
                        return;
                    }

                    // Check if we should show native on this location or not
                    if (shouldShowNativeAdOnLocation(NativeAdLocation.INTERSTITIAL, true)) {
                        showNativeAdForInterstitial();
                    } else {
                        // The isShowing check keeps a second show request from reaching an
                        // interstitial already on screen.
                        if (mSelectedInterstitial != null && mSelectedInterstitial.isLoaded() && !mSelectedInterstitial.isShowing()) {
                            CrossPromotion.nativeOpened();
                            mSelectedInterstitial.show();
                            mTimeInLastInterstitial = new Date();
                            FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.INTERSTITIAL, AdEvents.INTERSTITIAL_IMPRESSION);
                        } else if (shouldShowNativeAdOnLocation(NativeAdLocation.INTERSTITIAL, false)) {
                            showNativeAdForInterstitial();
                        }
                        else {
                            if (mSelectedInterstitial != null && mSelectedInterstitial.isLoaded()) {
                                Logger.logmsg("intertitial ad", "no fill yet");
                            }
                            dismissAndCallback();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the waterfall on, loading always restarts from AdMob, whatever mediator was selected
     * before.
     */
    public void loadInterstitialAd() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.ENABLE_WATER_FALL && mAdMobInterstitial != null) {
                    mSelectedInterstitial = mAdMobInterstitial;
                    mSelectedInterstitial.load();
                } else if (mSelectedInterstitial != null)
                    mSelectedInterstitial.load();

            }
        });

    }

    public void cppCalledMoreGamesInter() {
        showInterstitialAd();
    }

    /**
     * Shows an interstitial only when the pause lasted longer than the remote config cooldown in
     * seconds. With a 60 s cooldown, a 45 s pause returns early and a 90 s pause shows; the
     * milliseconds are truncated, so 60.9 s counts as 60 and also returns early.
     */
    private void showInactiveInter() {
        if (mTimeThatGoOnPause != null) {
            Date currentTimeWhenResume = new Date();
            long diff = currentTimeWhenResume.getTime() - mTimeThatGoOnPause.getTime();

            long timeDiff = TimeUnit.MILLISECONDS.toSeconds(diff);

            if (timeDiff <= RemoteConfigManger.getInstance().getInactiveInterstitialCoolDown()) {
                Logger.logmsg("inactive ad", "inactive time limit didn't pass");
                return;
            }

            showInterstitialAd();
        }
    }

    // ----------------------------- Inter -------end ---------------------------------


    private void dismissAndCallback() {

        // The pre-interstitial layer is dismissed on the UI thread, while the native callback is
        // posted 200 ms later on the content view; both hold LOCK so they do not run at the same
        // time.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    getPreInterstitialPreLayer().dismissPreInterstitial();
                }
            }
        });
        try {
            if (sActivityContentView != null) {
                sActivityContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LOCK) {
                            AdsCppManager.callBackAdFinished();
                        }
                    }
                }, 200);
            } else {
                // Without a content view, or if posting throws, the callback runs at once on the
                // calling thread without taking the lock.
                AdsCppManager.callBackAdFinished();
            }

        } catch (Exception e) {
            AdsCppManager.callBackAdFinished();

        }

    }


    // ------------------- Pre Interstitial --------- start -------------
    private InterstitialPreLayer getPreInterstitialPreLayer() {
        // Created lazily on first use, so adOpened and dismissAndCallback share one layer
        // instance.
        if (mPreInterstitialLayer == null) {
            mPreInterstitialLayer = new InterstitialPreLayer();
        }
        return mPreInterstitialLayer;
    }

    // ------------------- Pre Interstitial --------- end -------------


    //--------------- Rewarded videos ---------------------------------------------------
    public void createRewardedVideo() {
        // Creates the rewarded video wrapper only once per instance.
        if (mVideoAds == null) {
            mVideoAds = new VideoAds(mMediationSelector);
        }
    }


    // Static method - means we are not dependent on the existence of video Ad
    public static boolean hasVideoAd() {
        return VideoAds.canShow();
    }


    // --------------- Native Ads ---------------
    private void initNativeAds() {
        // Preloads a native ad for each placement whose remote config flag is on, passing no
        // listener.
        if (mNativeAdsMachine != null) {
            if (NativeAdsRemoteConfig.isNativeBannerOn())
                mNativeAdsMachine.loadNativeAdForLocation(NativeAdLocation.BANNER, null);

            if (NativeAdsRemoteConfig.isIsNativeInterstitialOn())
                mNativeAdsMachine.loadNativeAdForLocation(NativeAdLocation.INTERSTITIAL, null);

            if (NativeAdsRemoteConfig.isNativeSessionStartOn())
                mNativeAdsMachine.loadNativeAdForLocation(NativeAdLocation.SESSION_START, null);
        }

    }

    private void createNativeAds() {
        // Replaces the static machine. The remote config is applied before preloading, so the
        // first loads use its flags.
        mNativeAdsMachine = new NativeAdsMachine(this);
        NativeAdsRemoteConfig.setNativeAdsConfig(FirebaseRemoteConfig.getInstance());
        initNativeAds();
    }

    /**
     * False when native ads were never created.
     */
    public boolean shouldShowNativeAdOnLocation(NativeAdLocation nativeAdLocation, boolean shouldCheckRemoteConfig) {
        return mNativeAdsMachine != null && mNativeAdsMachine.shouldShowNativeAdOnLocation(nativeAdLocation, shouldCheckRemoteConfig);
    }

    private void showNativeAdForInterstitial() {
        launchNatuveAdActivity(ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE);
    }

    /**
     * Passes the decor view size and the request code to the native ad activity; the same code
     * comes back through onActivityResult.
     */
    private void launchNatuveAdActivity(int requestCode) {
        CrossPromotion.nativeOpened();
        Intent intent = new Intent(_activity, NativAdActivity.class);
        View v = _activity.getWindow().getDecorView();
        intent.putExtra("screenHeight", v.getHeight());
        intent.putExtra("screenWidth", v.getWidth());
        intent.putExtra("requestCode", requestCode);
        _activity.startActivityForResult(intent, requestCode);
    }


    public void showNativeAdOnSessionStart() {
        launchNatuveAdActivity(ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE);
        mHasShownOnSessionStart = true;
    }

    /**
     * True only while no session-start native ad has been shown and the native machine says to
     * block regular ads for that placement.
     */
    public boolean shouldBanCpOnSessionStart() {
        return mNativeAdsMachine != null && mNativeAdsMachine.shuoldBanRegularAdType(NativeAdLocation.SESSION_START) && !mHasShownOnSessionStart;
    }

    public static boolean shouldShowNativeOnSessionStart(boolean shouldCheckRemoteConfig) {
        Date now = new Date();
        // A null last-interstitial time counts as past the cooldown; otherwise more seconds than
        // the cooldown must have passed, so with a 30 s cooldown exactly 30 s is still too soon.
        boolean canShowInterTime = mTimeInLastInterstitial == null ? true : TimeUnit.MILLISECONDS.toSeconds(now.getTime() - mTimeInLastInterstitial.getTime()) > RemoteConfigManger.getInstance().getInactiveInterstitialCoolDown();
        boolean shouldShowNative = mNativeAdsMachine != null && mNativeAdsMachine.shouldShowNativeAdOnLocation(NativeAdLocation.SESSION_START, shouldCheckRemoteConfig);
        return canShowInterTime && !mHasShownOnSessionStart && shouldShowNative;
    }

    public NativeAdsMachine getNativeAdsMachine() {
        return mNativeAdsMachine;
    }

    /**
     * An app-install ad is preferred over a content ad; null when the machine is missing or has
     * neither.
     */
    public NativeAd getIntersTitialNativeAd() {
        NativeAd nativeAd = null;
        if (mNativeAdsMachine != null) {
            if (mNativeAdsMachine.hasAdForPlacementAndType(NativeAdLocation.INTERSTITIAL, NativeAdType.APP_INSTALL))
                nativeAd = mNativeAdsMachine.getInterstitialAppInstall();
            else if (mNativeAdsMachine.hasAdForPlacementAndType(NativeAdLocation.INTERSTITIAL, NativeAdType.CONTENT_AD))
                nativeAd = mNativeAdsMachine.getInterstitialContentAd();
        }
        return nativeAd;
    }

    public NativeAd getSessionStartNativeAd() {
        NativeAd nativeAd = null;
        if (mNativeAdsMachine != null) {
            if (mNativeAdsMachine.hasAdForPlacementAndType(NativeAdLocation.SESSION_START, NativeAdType.APP_INSTALL))
                nativeAd = mNativeAdsMachine.getSessionStartAppInstall();
            else if (mNativeAdsMachine.hasAdForPlacementAndType(NativeAdLocation.SESSION_START, NativeAdType.CONTENT_AD))
                nativeAd = mNativeAdsMachine.getSessionStartContentAd();
        }
        return nativeAd;
    }

    //----------------- native ads end -------------------------------------

    // --------------------------- overrides -----------------------------
    public void onActivityResult(int requestCode) {

        // Only the native ad activity codes call back here, because mediator interstitials call
        // back through their listener.
        boolean fromNative = requestCode == ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE || requestCode == ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE;

        if (fromNative) {
            AdsCppManager.callBackAdFinished();
        }
    }

    public void setIsPremium(boolean isPremium) {
        sIsPremium = isPremium;

    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Each destroy is guarded by its own null check, so the method can run even when createAds
     * never ran.
     */
    public void onDestroy() {
        destroyBanner();
        destroyInterstitial();
        try {
            if (mNativeAdsMachine != null)
                mNativeAdsMachine.onDestroy();
        } catch (NullPointerException ignored) {
        }

        if (mAdsOnSpecialPlacementsManager != null) {
            mAdsOnSpecialPlacementsManager.onDestroy();
        }

        if (mVideoAds != null)
            mVideoAds.onDestroy();
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * The pause time feeds the inactive-interstitial check on resume. The selected banner may be
     * the same object as a waterfall banner, in which case it gets onPause twice.
     */
    public void onPause() {
        mTimeThatGoOnPause = new Date();

        if (mSelectedBanner != null)
            mSelectedBanner.onPause();

        if (mAdMobBanner != null) {
            mAdMobBanner.onPause();
        }
        if (mIronSourceBanner != null) {
            mIronSourceBanner.onPause();
        }
        if (mVideoAds != null) {
            mVideoAds.onPause();
        }
        if (mAdsOnSpecialPlacementsManager != null) {
            mAdsOnSpecialPlacementsManager.onPause();
        }
    }

    public void onResume() {
        // An interstitial that is not loaded when the app returns starts loading again.
        if (mSelectedInterstitial != null && !mSelectedInterstitial.isLoaded()) {
            mSelectedInterstitial.load();
        }

        if (RemoteConfigManger.getInstance().isInactiveInterstitialEnabled()) {
            // A Handler created without a looper uses the calling thread's looper, so the inactive
            // check runs on that thread 200 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInactiveInter();
                }
            }, 200);
        }

        if (mSelectedBanner != null)
            mSelectedBanner.onResume();

        if (mAdMobBanner != null) {
            mAdMobBanner.onResume();
        }
        if (mIronSourceBanner != null) {
            mIronSourceBanner.onResume();
        }
        if (mAdsOnSpecialPlacementsManager != null) {
            mAdsOnSpecialPlacementsManager.onResume();
        }

        if (mVideoAds != null) {
            mVideoAds.onResume();
        }

    }

    public void onRestart() {
    }

    /**
     * Delegates to the mediation selector after logging.
     */
    public void handleGDPR() {
        Log.i("_GDPR_", "GDPR OK PRESSED : AdsModule");
        mMediationSelector.handleGDPR();
    }

    // Get unity ads version
    public static String getUnityAdsVersion() {
        sUnityAdsVersion = UnityAds.getVersion();
        return sUnityAdsVersion;
    }

    /**
     * The enums name the mediators and the ad kinds used when selecting and initializing them;
     * None stands for no mediator or type.
     */
    public enum Mediators {AdMob, MoPub, IronSource, None}

    public enum InitializerAdType {Banner, Interstitial, RewardedVideo, Other}

    public enum SelectorAdType {Banner, Interstitial, RewardedVideo, None}

    // -------------------------------------------------------------------------------------------

    public void setWaterFallEnabled() {
        // The preference value is used only when the bridge, its preferences and the key all
        // exist; in every other case the remote config default applies.
        if (sBridge != null && sBridge.getSharedPreferncesInstance() != null) {
            if (sBridge.getSharedPreferncesInstance().contains("enable_water_fall")) {
                AppConfig.ENABLE_WATER_FALL = RemoteConfigManger.getInstance().sharedPreferenceValuesAsBoolean("enable_water_fall", RemoteConfigDefaultValues.Ads.ENABLE_WATER_FALL);
            } else {
                AppConfig.ENABLE_WATER_FALL = RemoteConfigDefaultValues.Ads.ENABLE_WATER_FALL;
            }
        } else {
            AppConfig.ENABLE_WATER_FALL = RemoteConfigDefaultValues.Ads.ENABLE_WATER_FALL;
        }
    }

    // -------------------- native ---------------------------------------------------
    public void setNativeAdsEnabled() {
        // Same lookup as setWaterFallEnabled, for the native ads flag and its key.
        if (sBridge != null && sBridge.getSharedPreferncesInstance() != null) {
            if (sBridge.getSharedPreferncesInstance().contains("use_native_ads")) {
                AppConfig.ENABLE_NATIVE_ADS = RemoteConfigManger.getInstance().sharedPreferenceValuesAsBoolean("use_native_ads", RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS);
            } else {
                AppConfig.ENABLE_NATIVE_ADS = RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS;
            }
        } else {
            AppConfig.ENABLE_NATIVE_ADS = RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS;
        }
    }

    private void setSdkToTagForChildren(boolean shouldTagForChildren) {
        // toBuilder copies the current request configuration, so only the child-directed setting
        // changes and the rest is kept.
        RequestConfiguration requestConfiguration = MobileAds
                .getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(shouldTagForChildren ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .build();

        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    /**
     * Registers this device as a test device and forces the consent SDK's debug geography, which
     * the SDK applies to test devices. The saved preference then makes a later consent response
     * skip sending its own value to the native side.
     */
    public static void setLocationToEEA(boolean shouldSetLocationInEEA) {
        final String testDeviceId = AdsCppManager.getTestDeviceId();
        consentInformation.addTestDevice(testDeviceId);

        if (shouldSetLocationInEEA)
            consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        else {
            consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);

        }
        sBridge.getSharedPreferncesInstance().edit().
                putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, shouldSetLocationInEEA).
                apply();


        AdsCppManager.setUserInEea(shouldSetLocationInEEA);
    }

    // ===================== Ads on Special Locations ====================

    public boolean getIfHasFillForSpecificAdLocation(String placementName, String adType) {
        // False when the special placements manager was never created.
        boolean hasFillForSpecificAd = false;
        if (mAdsOnSpecialPlacementsManager != null) {
            hasFillForSpecificAd = mAdsOnSpecialPlacementsManager.getIfHasFillForSpecificAdLocation(placementName, adType);
        }

        return hasFillForSpecificAd;
    }

    private void createSpecialPlacementsAds() {
        // The manager exists only when remote config enables ads on some special location;
        // otherwise the calls below just log.
        boolean shouldCreate = RemoteConfigManger.getInstance().shouldUseAnyAdsOnAnySpecialLocation();

        if (shouldCreate) {
            mAdsOnSpecialPlacementsManager = new AdsOnSpecialPlacementsManager();
            mAdsOnSpecialPlacementsManager.createAdsForSpecialPlacements();
        } else
            Logger.logmsg("banners_special", "Remote config says not to use special locations ads in any location");

    }

    /**
     * The placement's top-left corner is passed on as a Point together with its size.
     */
    public void createSpecificAd(String placementName, int topLeftX, int topLeftY, int width, int height, String adType) {
        if (mAdsOnSpecialPlacementsManager != null) {
            mAdsOnSpecialPlacementsManager.createSpecificAd(placementName, new Point(topLeftX, topLeftY), width, height, adType);
        } else {
            Logger.logmsg("banners_special", "Trying to create banner for placement %s , but banner manager is null", placementName);
        }
    }

    /**
     * Logs the request first, so the log shows it even when the manager is missing.
     */
    public void changeVisibiltyToSpecificAd(String placementName, boolean visibility, String adType) {
        Logger.logmsg("banners_special", "Cpp code is telling to change visibilty for placement %s to %b", placementName, visibility);

        if (mAdsOnSpecialPlacementsManager != null) {
            mAdsOnSpecialPlacementsManager.changeVisibiltyToSpecificAd(placementName, visibility, adType);
        } else {
            Logger.logmsg("banners_special", "Trying to change visibilty of banner for placement %s , but banner manager is null", placementName);
        }
    }


}
