/*
 * Keeps two maps from location to the last native ad loaded there, one for app install ads and one
 * for content ads. loadNativeAdForLocation clears a location and starts an AdLoader whose
 * callbacks later fill one of the maps. The getters, hasAdForPlacementAndType and
 * shouldShowNativeAdOnLocation read those maps, with the remote config flags deciding whether a
 * held ad may be used. createNativeAdView turns an ad into a simple view, both for the banner
 * container here and for NativAdActivity. onDestroy destroys every held ad and empties both maps.
 */
package com.nortarix.monetization.nativeads;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigKeys;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdEvents;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.FireBaseAnalytics;
import com.nortarix.monetization.ads.NativeAdsRemoteConfig;

import java.util.EnumMap;
import java.util.Map;

/**
 * Loads and holds one native ad per location, in either format, and tells whether one should be
 * shown there as NativeAdsRemoteConfig says. Ad units come from remote config; a location without
 * one is not loaded. Runs on the UI thread.
 */
public class NativeAdsMachine {
    /**
     * EnumMap keys on the enum's ordinal, so each location holds at most one ad of this format and
     * a null location cannot be stored.
     */
    private final Map<NativeAdLocation, NativeAppInstallAd> mAppInstallAds = new EnumMap<>(NativeAdLocation.class);
    private final Map<NativeAdLocation, NativeContentAd> mContentAds = new EnumMap<>(NativeAdLocation.class);
    /**
     * Only the setter writes this flag; nothing in this class reads it, so it is state kept for
     * callers.
     */
    private boolean mIsNativeBannerShowing;

    /**
     * The module argument is not kept; both maps start empty and nothing is held until a load
     * callback fires.
     */
    public NativeAdsMachine(AdsModule adsModule) {
    }

    /**
     * A new load replaces what the location held, so an ad that was shown is not shown again. The
     * callers give no listener.
     */
    public void loadNativeAdForLocation(final NativeAdLocation location, AdListener listener) {
        // A null default means a missing key yields null, and isEmpty treats null and "" alike as
        // no ad unit.
        String adUnitId = RemoteConfigManger.getInstance().sharedPreferenceValuesAsString(getAdUnitKey(location), null);
        if (TextUtils.isEmpty(adUnitId)) {
            Logger.logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "No ad unit for native location %s, not loading", location.name());
            // Returning before the removes leaves whatever the location already held in place.
            return;
        }
        // Both formats are dropped, so an old ad of the other format cannot outlive this load;
        // until a callback fires, hasAd for this location is false.
        mAppInstallAds.remove(location);
        mContentAds.remove(location);

        // The loader runs against AdsModule._activity; the listeners below fire later, after this
        // method has returned.
        AdLoader.Builder builder = new AdLoader.Builder(AdsModule._activity, adUnitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // put replaces any ad of this format already held for the location.
                        mAppInstallAds.put(location, ad);
                        Logger.logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "App install ad loaded for location %s", location.name());
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        mContentAds.put(location, ad);
                        Logger.logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "Content ad loaded for location %s", location.name());
                    }
                });

        // The stored "npa" choice goes with native requests as with the others.
        Bundle extras = new Bundle();
        // A stored true sends "1", anything else "0"; when nothing was ever stored the default
        // false gives "0".
        extras.putString(AdsModule.KEY_NON_PERSONOLIZED_ADS, AdsModule.sBridge.getSharedPreferncesInstance().getBoolean(AdsModule.KEY_NON_PERSONOLIZED_ADS, false) ? "1" : "0");
        Logger.logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "Loading native ad for location %s with unit id %s", location.name(), adUnitId);
        builder.build().loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    }

    public boolean hasAdForPlacementAndType(NativeAdLocation location, NativeAdType type) {
        // Any type other than APP_INSTALL is looked up in the content map.
        return type == NativeAdType.APP_INSTALL ? mAppInstallAds.containsKey(location) : mContentAds.containsKey(location);
    }

    public NativeAd getInterstitialAppInstall() {
        return mAppInstallAds.get(NativeAdLocation.INTERSTITIAL);
    }

    public NativeAd getInterstitialContentAd() {
        return mContentAds.get(NativeAdLocation.INTERSTITIAL);
    }

    public NativeAd getSessionStartAppInstall() {
        return mAppInstallAds.get(NativeAdLocation.SESSION_START);
    }

    public NativeAd getSessionStartContentAd() {
        return mContentAds.get(NativeAdLocation.SESSION_START);
    }

    /**
     * A native ad is shown where it is turned on and one is loaded. Checking remote config also asks
     * that native has the priority there; without the check it serves as the fallback.
     */
    public boolean shouldShowNativeAdOnLocation(NativeAdLocation location, boolean shouldCheckRemoteConfig) {
        // For example, with a content ad held for INTERSTITIAL, native interstitial on and its
        // priority off, the call gives false with the check and true without it.
        boolean hasAd = hasAdForPlacementAndType(location, NativeAdType.APP_INSTALL) || hasAdForPlacementAndType(location, NativeAdType.CONTENT_AD);
        return hasAd && isOn(location) && (!shouldCheckRemoteConfig || hasPriority(location));
    }

    /**
     * Each location reads its own remote config flag; the default branch is reached by none of the
     * three current constants.
     */
    public boolean shuoldBanRegularAdType(NativeAdLocation location) {
        switch (location) {
            case BANNER:
                return NativeAdsRemoteConfig.shouldBanRegularBannerAd();
            case INTERSTITIAL:
                return NativeAdsRemoteConfig.shouldBanRegularInterstitialAd();
            case SESSION_START:
                return NativeAdsRemoteConfig.shouldBanRegularSessionStartAd();
            default:
                return false;
        }
    }

    public boolean isIsNativeBannerShowing() {
        return mIsNativeBannerShowing;
    }

    public void setIsNativeBannerShowing(boolean isNativeBannerShowing) {
        mIsNativeBannerShowing = isNativeBannerShowing;
    }

    /**
     * Puts the banner location's ad in the banner's popup, the app install ad first.
     */
    public void displayNativeAdViewForBanner(ViewGroup container) {
        // The app install ad wins when both are held; with neither, the content lookup returns
        // null and nothing is added.
        NativeAd nativeAd = mAppInstallAds.containsKey(NativeAdLocation.BANNER) ? mAppInstallAds.get(NativeAdLocation.BANNER) : mContentAds.get(NativeAdLocation.BANNER);
        if (nativeAd == null) {
            return;
        }
        // The ad stays in the map after it is shown, and every call adds a new view and reports
        // another impression.
        container.addView(createNativeAdView(container.getContext(), nativeAd));
        FireBaseAnalytics.reportFireBaseNativeAdEvent(NativeAdLocation.BANNER, AdEvents.BANNER_IMPRESSION);
    }

    public void onDestroy() {
        // Each ad is destroyed before the maps are cleared, so afterwards every getter returns
        // null.
        for (NativeAppInstallAd ad : mAppInstallAds.values()) {
            ad.destroy();
        }
        for (NativeContentAd ad : mContentAds.values()) {
            ad.destroy();
        }
        mAppInstallAds.clear();
        mContentAds.clear();
    }

    /**
     * The ad's headline, body and call to action, one under the other.
     */
    static View createNativeAdView(Context context, NativeAd nativeAd) {
        // The view is built in code; each text is set from the ad as it is.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView headlineView = new TextView(context);
        headlineView.setText(nativeAd.getHeadline());
        headlineView.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(headlineView);
        TextView bodyView = new TextView(context);
        bodyView.setText(nativeAd.getBody());
        layout.addView(bodyView);
        Button callToActionView = new Button(context);
        callToActionView.setText(nativeAd.getCallToAction());
        layout.addView(callToActionView);
        return layout;
    }

    /**
     * The default branch serves SESSION_START.
     */
    private static String getAdUnitKey(NativeAdLocation location) {
        switch (location) {
            case BANNER:
                return RemoteConfigKeys.Ads.ADMOB_NATIVE_BANNER_UNIT_ID;
            case INTERSTITIAL:
                return RemoteConfigKeys.Ads.ADMOB_NATIVE_INTER_UNIT_ID;
            default:
                return RemoteConfigKeys.Ads.ADMOB_NATIVE_SESSION_START_UNIT_ID;
        }
    }

    /**
     * The default branch serves SESSION_START.
     */
    private static boolean isOn(NativeAdLocation location) {
        switch (location) {
            case BANNER:
                return NativeAdsRemoteConfig.isNativeBannerOn();
            case INTERSTITIAL:
                return NativeAdsRemoteConfig.isIsNativeInterstitialOn();
            default:
                return NativeAdsRemoteConfig.isNativeSessionStartOn();
        }
    }

    /**
     * The default branch serves SESSION_START.
     */
    private static boolean hasPriority(NativeAdLocation location) {
        switch (location) {
            case BANNER:
                return NativeAdsRemoteConfig.isIsNativeBannerHasPriority();
            case INTERSTITIAL:
                return NativeAdsRemoteConfig.isIsNativeInterstitialHasPriority();
            default:
                return NativeAdsRemoteConfig.isIsNativeSessionStartHasPriority();
        }
    }
}
