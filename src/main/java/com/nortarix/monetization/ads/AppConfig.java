/*
 * Build-time ad feature switches for this app. The static block copies eight of them into
 * RemoteConfigDefaultValues.Ads when AppConfig is first initialized, so those defaults change only
 * once something touches this class. Later changes to the non-final fields are not copied again.
 */
package com.nortarix.monetization.ads;

import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;

public class AppConfig {
    /*-------NATIVE ADS----------------------------*/

    public static boolean ENABLE_NATIVE_ADS = false;

    public static boolean ENABLE_WATER_FALL = false;

    public static final boolean FAKE_RV_WATERAFLL_ADMOB_IS_SELECTED_FIERST = false;
    public static final boolean FAKE_RV_WATERAFLL_IRON_SOURCE_IS_SELECTED_FIRST = false;

    public static final boolean USE_ADAPTIVE_BANNERS = true;
    public static boolean GDPR_ACTIVE_V3 = true;
    public static final boolean USE_INTERSTITIAL_INSTEAD_RV_ON_NO_FILL = false;

    public static boolean ENABLE_VIDEO_WIDGET_AD = false;

    public static boolean ENABLE_BANNER_SPECIAL_PLACEMENTS = false;

    public static boolean USE_FYBER_OFFER_WALL = false;

    public static boolean ENABLE_SPECIAL_LOCATIONS_ADS = false;

    static {

        //OVERRIDE DEFAULS
        RemoteConfigDefaultValues.Ads.ENABLE_WATER_FALL = ENABLE_WATER_FALL;
        // Names differ between the two sides, e.g. ENABLE_NATIVE_ADS sets USE_NATIVE_ADS and
        // ENABLE_VIDEO_WIDGET_AD sets SHOULD_SHOW_VIDEO_WIDGET_AT_ALL; the FAKE_RV and GDPR fields
        // are not copied.
        RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS = ENABLE_NATIVE_ADS;
        RemoteConfigDefaultValues.Ads.ENABLE_INTERSTITIAL_INSTEAD_OF_RV_WITH_NO_FILL = USE_INTERSTITIAL_INSTEAD_RV_ON_NO_FILL;
        RemoteConfigDefaultValues.Ads.ENABLE_BANNER_SPECIAL_FOR_ALL_PLACEMENTS = ENABLE_BANNER_SPECIAL_PLACEMENTS;
        RemoteConfigDefaultValues.Ads.USE_ADAPTIVE_BANNERS = USE_ADAPTIVE_BANNERS;
        RemoteConfigDefaultValues.Ads.USE_FYBER_OFFER_WALL = USE_FYBER_OFFER_WALL;
        RemoteConfigDefaultValues.Ads.ENABLE_SPECIAL_LOCATIONS_ADS = ENABLE_SPECIAL_LOCATIONS_ADS;
        RemoteConfigDefaultValues.Ads.SHOULD_SHOW_VIDEO_WIDGET_AT_ALL = ENABLE_VIDEO_WIDGET_AD;
    }

}
