/*
 * Turns Firebase Remote Config values into native-ad switches for the banner, interstitial and
 * session-start locations. Each location has a config key whose value is a JSON object with an
 * enabled integer and a comma-separated priority list such as regular,native. setNativeAdsConfig
 * walks every NativeAdLocation, parses its value in handleFireBaseResults, and stores three flags
 * per location in static fields: native on, native first, and regular banned. Until then, or when
 * a value is empty or unparsable, the fields keep their defaults: native off, regular first,
 * nothing banned.
 */
package com.nortarix.monetization.ads;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.nativeads.NativeAdLocation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdsRemoteConfig {
    private static final String KEY_ENABLED = "enabled";

    private static final String KEY_PRIORITY = "priority";
    private static final String DEFAULT_VALUE_REGULAR_AD = "regular";
    private static final String DEFAULT_VALUE_NATIVE_AD = "native";

    private static final String KEY_NATIVE_BANNER = "native_ad_banner";
    private static final String KEY_NATIVE_INTERSTITIAL = "native_ad_interstitial";
    private static final String KEY_NATIVE_SESSION_START = "native_session_start";

    /**
     * Used both to set the initial flags and as the fallback when a config object lacks the
     * enabled key; only 1 means on, so 0 keeps every location off.
     */
    private static final Map<NativeAdLocation, Integer> DEFAULT_VALUES_ENABLED = new HashMap<>(3);
    private static final Map<NativeAdLocation, String> DEFAULT_VALUES_PRIORITY;

    static {
        // These maps must be filled before the flag fields below run their initializers; Java runs
        // static initializers in text order, so moving those fields above this block would read
        // empty maps and throw while unboxing a null Integer.
        DEFAULT_VALUES_ENABLED.put(NativeAdLocation.BANNER, 0);
        DEFAULT_VALUES_ENABLED.put(NativeAdLocation.INTERSTITIAL, 0);
        DEFAULT_VALUES_ENABLED.put(NativeAdLocation.SESSION_START, 0);

        DEFAULT_VALUES_PRIORITY = new HashMap<>(3);
        DEFAULT_VALUES_PRIORITY.put(NativeAdLocation.BANNER, generatePriorityString(DEFAULT_VALUE_REGULAR_AD, DEFAULT_VALUE_NATIVE_AD));
        DEFAULT_VALUES_PRIORITY.put(NativeAdLocation.INTERSTITIAL, generatePriorityString(DEFAULT_VALUE_REGULAR_AD, DEFAULT_VALUE_NATIVE_AD));
        DEFAULT_VALUES_PRIORITY.put(NativeAdLocation.SESSION_START, generatePriorityString(DEFAULT_VALUE_REGULAR_AD, DEFAULT_VALUE_NATIVE_AD));
    }

    private static boolean sBanRegularBannerAd = false;
    private static boolean sBanRegularInterstitialAd = false;
    private static boolean sBanRegularSessionStartAd = false;

    private static boolean sIsNativeBannerOn = DEFAULT_VALUES_ENABLED.get(NativeAdLocation.BANNER) == 1;
    private static boolean sIsNativeInterstitialOn = DEFAULT_VALUES_ENABLED.get(NativeAdLocation.INTERSTITIAL) == 1;
    private static boolean sIsSessionStartOn = DEFAULT_VALUES_ENABLED.get(NativeAdLocation.SESSION_START) == 1;

    /**
     * The default list regular,native starts with regular, so every has-priority flag starts
     * false.
     */
    private static boolean sIsNativeBannerHasPriority = getProirtyFromString(DEFAULT_VALUES_PRIORITY.get(NativeAdLocation.BANNER)).contentEquals(DEFAULT_VALUE_NATIVE_AD);
    private static boolean sIsNativeInterstitialHasPriority = getProirtyFromString(DEFAULT_VALUES_PRIORITY.get(NativeAdLocation.INTERSTITIAL)).contentEquals(DEFAULT_VALUE_NATIVE_AD);
    private static boolean sIsNativeSessionStartHasPriority = getProirtyFromString(DEFAULT_VALUES_PRIORITY.get(NativeAdLocation.SESSION_START)).contentEquals(DEFAULT_VALUE_NATIVE_AD);

    /**
     * Reads whatever values the passed config holds now; each location is handled on its own, so
     * one bad value leaves the others' results intact.
     */
    static void setNativeAdsConfig(FirebaseRemoteConfig firebaseRemoteConfig) {
        for (NativeAdLocation nativeAdLocation : NativeAdLocation.values()) {
            handleFireBaseResults(firebaseRemoteConfig, nativeAdLocation);
        }
    }

    public static boolean isIsNativeInterstitialOn() {
        return sIsNativeInterstitialOn;
    }

    public static boolean isNativeSessionStartOn() {
        return sIsSessionStartOn;
    }

    public static boolean isNativeBannerOn() {
        return sIsNativeBannerOn;
    }

    public static boolean isIsNativeBannerHasPriority() {
        return sIsNativeBannerHasPriority;
    }

    public static boolean isIsNativeInterstitialHasPriority() {
        return sIsNativeInterstitialHasPriority;
    }

    public static boolean isIsNativeSessionStartHasPriority() {
        return sIsNativeSessionStartHasPriority;
    }

    public static boolean shouldBanRegularBannerAd() {
        return sBanRegularBannerAd;
    }

    public static boolean shouldBanRegularInterstitialAd() {
        return sBanRegularInterstitialAd;
    }

    public static boolean shouldBanRegularSessionStartAd() {
        return sBanRegularSessionStartAd;
    }

    /**
     * Produces text holding enabled 0 and priority regular,native; a JSONException is only
     * printed, and the object built so far is returned.
     */
    private static String getDefaultStringJsonParams(NativeAdLocation nativeAdLocation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ENABLED, DEFAULT_VALUES_ENABLED.get(nativeAdLocation));
            jsonObject.put(KEY_PRIORITY, DEFAULT_VALUES_PRIORITY.get(nativeAdLocation));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private static String generatePriorityString(String first, String second) {
        return first.concat(",").concat(second);
    }

    /**
     * Returns 1 while logging is on, otherwise 12*60*60 = 43200, the number of seconds in twelve
     * hours.
     */
    private static int getFireBaseExpiration(FirebaseRemoteConfig firebaseRemoteConfig) {
        if (Logger.isLoggingEnabled())
            return 1;
        else
            return 12 * 60 * 60;
    }

    /**
     * Maps each of the three config keys to its default JSON text, in the same shape
     * handleFireBaseResults parses.
     */
    private static HashMap<String, Object> getDefaultsMap() {
        HashMap<String, Object> defaultsMap = new HashMap<>();
        defaultsMap.put(KEY_NATIVE_BANNER, getDefaultStringJsonParams(NativeAdLocation.BANNER));
        defaultsMap.put(KEY_NATIVE_INTERSTITIAL, getDefaultStringJsonParams(NativeAdLocation.INTERSTITIAL));
        defaultsMap.put(KEY_NATIVE_SESSION_START, getDefaultStringJsonParams(NativeAdLocation.SESSION_START));
        return defaultsMap;
    }

    private static void handleFireBaseResults(FirebaseRemoteConfig fbRemoteConfig, NativeAdLocation adLocation) {
        String configValue = fbRemoteConfig.getString(getFireBaseKeyForAdLocation(adLocation));
        // An empty value changes nothing, so the location keeps its current flags.
        if (TextUtils.isEmpty(configValue))
            Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Configuration for %s is empty", adLocation.name()));
        else {
            Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Configuration for %s is %s", adLocation.name(), configValue));
            try {
                JSONObject jsonObject = new JSONObject(configValue);
                // Native is on only when enabled is exactly 1 and the global native-ads switch in
                // RemoteConfigManger is also on; a missing key falls back to 0, and a value such
                // as 2 also yields off.
                setIson(adLocation, (1 == jsonObject.optInt(KEY_ENABLED, DEFAULT_VALUES_ENABLED.get(adLocation)) && RemoteConfigManger.getInstance().isNativeAdsEnabled()));

                // A missing priority falls back to regular,native.
                String priority = jsonObject.optString(KEY_PRIORITY, DEFAULT_VALUES_PRIORITY.get(adLocation));
                // A single priority entry means only that ad type is allowed at this location
                String[] priorityValues = priority.split(",");
                // Only the first entry decides priority: native,regular gives priority with no
                // ban, a lone native gives priority and bans regular, and a lone regular or an
                // empty string gives neither.
                boolean isNativePriority = priorityValues[0].contentEquals("native");
                setHasPriority(adLocation, isNativePriority);
                if(priorityValues.length == 1)
                {
                    setShouldBanRegularFlag(adLocation, isNativePriority);
                }
                else
                {
                    setShouldBanRegularFlag(adLocation, false);
                }
            } catch (JSONException e) {
                // Text that is not JSON leaves all three flags of this location unchanged, since
                // the JSONObject constructor throws before any setter runs.
                Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Couldn't parse configuration %s for %s", configValue, adLocation.name()));
                e.printStackTrace();
            }
        }
    }

    /**
     * Each setter maps a location to its own static field; a location outside the three cases
     * changes nothing but is still logged.
     */
    private static void setIson(NativeAdLocation nativeAdLocation, boolean isOn) {
        switch (nativeAdLocation) {
            case BANNER: {
                sIsNativeBannerOn = isOn;
                break;
            }
            case INTERSTITIAL: {
                sIsNativeInterstitialOn = isOn;
                break;
            }
            case SESSION_START: {
                sIsSessionStartOn = isOn;
                break;
            }
            default:
                break;
        }
        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Setting native location %s enabled to %b ", nativeAdLocation.name(), isOn));
    }

    private static void setHasPriority(NativeAdLocation nativeAdLocation, boolean hasPriority) {
        switch (nativeAdLocation) {
            case BANNER: {
                sIsNativeBannerHasPriority = hasPriority;
                break;
            }
            case INTERSTITIAL: {
                sIsNativeInterstitialHasPriority = hasPriority;
                break;
            }
            case SESSION_START: {
                sIsNativeSessionStartHasPriority = hasPriority;
                break;
            }
            default:
                break;
        }
        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Setting native location %s priority to %b ", nativeAdLocation.name(), hasPriority));
    }

    private static void setShouldBanRegularFlag(NativeAdLocation nativeAdLocation, boolean shouldBanRegularFlag) {
        switch (nativeAdLocation) {
            case BANNER: {
                sBanRegularBannerAd = shouldBanRegularFlag;
                break;
            }
            case INTERSTITIAL: {
                sBanRegularInterstitialAd = shouldBanRegularFlag;
                break;

            }
            case SESSION_START: {
                sBanRegularSessionStartAd = shouldBanRegularFlag;
                break;
            }
            default:
                break;
        }
        Logger.logmsg("NativeAdsAdMob", String.format(Locale.getDefault(), "Setting native location %s ban regular to %b ", nativeAdLocation.name(), shouldBanRegularFlag));
    }

    /**
     * Returns null for any location other than the three handled here.
     */
    private static String getFireBaseKeyForAdLocation(NativeAdLocation nativeAdLocation) {
        switch (nativeAdLocation) {
            case BANNER: {
                return KEY_NATIVE_BANNER;
            }
            case INTERSTITIAL: {
                return KEY_NATIVE_INTERSTITIAL;
            }
            case SESSION_START: {
                return KEY_NATIVE_SESSION_START;
            }
            default:
                return null;
        }
    }

    private static String getProirtyFromString(String priority) {
        // Takes the text before the first comma, or the whole string when there is none;
        // regular,native gives regular.
        return priority.split(",")[0];
    }

}
