/*
 * Logs Firebase Analytics events for ads. Ad-event reports take the event name from AdEvents and a
 * placement label from a NativeAdLocation or an AdType. sendFireBaseEvent then posts a task to the
 * UI thread that adds level, max level and coin balance from NativeCodeBridge.
 * reportFireBaseSimpleEvent sends one caller-named string parameter, and reportAdsExceptionCatch
 * logs a bare event named by its code. Every send goes through AdsModule._activity, which must be
 * set.
 */
package com.nortarix.monetization.ads;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.nativeads.NativeAdLocation;
import com.nortarix.monetization.nativeads.NativeCodeBridge;

import java.util.Locale;

public class FireBaseAnalytics {
    /**
     * Codes passed to reportAdsExceptionCatch, where the decimal code after "ads_exception_"
     * becomes the event name, which must start with a letter.
     */
    public static final int ADS_EXCEPTION_INTERSTITIAL_MAIN              = 0;
    public static final int ADS_EXCEPTION_INTERSTITIAL_INACTIVE          = 1;
    public static final int ADS_EXCEPTION_INTERSTITIAL_MORE_GAMES        = 2;
    public static final int ADS_EXCEPTION_BANNER                         = 3;
    public static final int ADS_EXCEPTION_NATIVE_BANNER                  = 4;
    public static final int ADS_EXCEPTION_NATIVE_INTERSTITIAL            = 5;
    public static final int ADS_EXCEPTION_NATIVE_SESSION_START           = 6;
    public static final int ADS_EXCEPTION_REWARDED_VIDEO                 = 7;
    /**
     * Reports to the app that a fire base event happened with a native ads location. Specific place intended to handle logic from events coming from native ads object
     */
    public static void reportFireBaseNativeAdEvent(NativeAdLocation location, AdEvents adEvent) {
        String specificName = location.getPlaceMentNameForFireBaseEvents();
        String eventName = adEvent.getAdEventName();

        sendFireBaseEvent(eventName, specificName);

        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(),"Sending fire base event %s for location %s",adEvent,location.name()));
    }

    public static void reportFireBaseRegularAdEvent(AdType adType, AdEvents adEvent) {

        Logger.logmsg("_FRBS_", "FireEvent: (" + adType + "," + adEvent + ")");
        String eventName = adEvent.getAdEventName();

        // AdType supplies the placement label the same way NativeAdLocation does above, and both
        // paths share sendFireBaseEvent.
        String adName = adType.getPlaceMentNameForFireBaseEvents();

        sendFireBaseEvent(eventName, adName);


        Logger.logmsg("AdMobAds", String.format(Locale.getDefault(),"Sending fire base event %s for ad of type %s",adEvent,adType.name()));
    }

    private static void sendFireBaseEvent(final String pEventName, final String placementName) {
        Logger.logmsg("_FRBS_", "Bundle-ing: (" + pEventName + "," + placementName + ")");
        // Level, max level and balance are read when the UI-thread task runs, not when the report
        // was made; any exception in that task, including one from NativeCodeBridge, is caught and
        // dropped.
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 5 is only the initial capacity; four entries are added.
                    Bundle params = new Bundle(5);
                    int currentLevel = NativeCodeBridge.getCurrentLevel();
                    int maxLevel = NativeCodeBridge.getMaxLevel();
                    int coinsBalance = NativeCodeBridge.getCoinsBalance();

                    params.putInt("i_max_level", maxLevel);
                    params.putInt("i_level", currentLevel);
                    params.putInt("i_balance", coinsBalance);
                    // The keys are fixed, so these reports differ only in event name and Placment
                    // value.
                    params.putString("Placment", placementName);

                    Logger.logmsg("_FRBS_", "Logging");
                    FirebaseAnalytics.getInstance(AdsModule._activity).logEvent(pEventName, params);
                } catch (Exception ex) {
                }
            }
        });
    }

    public static void reportFireBaseSimpleEvent(final String eventName, final String placementName, final String pValue) {
        Logger.logmsg("_FRBS_", "reportFireBaseSimpleEvent: (" + eventName + ", " + placementName + ", " + pValue + ")");
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle params = new Bundle(5);

                    // The placement name is used as the parameter key and pValue as its string
                    // value, so the event carries a single caller-chosen key.
                    params.putString(placementName, pValue);

                    Logger.logmsg("_FRBS_", "Logging");
                    FirebaseAnalytics.getInstance(AdsModule._activity).logEvent(eventName, params);
                } catch (Exception ex) {
                }
            }
        });
    }



    public static void reportAdsExceptionCatch(int exceptionType){
        // Runs on the calling thread with no try block and null params; e.g. ADS_EXCEPTION_BANNER
        // logs the event ads_exception_3.
        FirebaseAnalytics.getInstance(AdsModule._activity).logEvent("ads_exception_" + exceptionType,null);
    }
}
