package com.nortarix.monetization.ads;

import android.app.Activity;

import com.nortarix.global_module.remoteconfig.RemoteConfigKeys;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;

/**
 * Gives the ad unit ids that remote config may change. The remote value is read from the values the
 * last fetch saved, with the ad unit in resources as fallback.
 */
public class AdsUnitProvider {

    /**
     * Only the banner's ad unit is given here; other types return null. Each type has one ad
     * unit, so index 0 is the only one.
     */
    public static String getAdUnit(Activity activity, AdType adType, short index) {
        // index is never read. INTERSTITIAL falls to default and gives null, so a caller asking
        // for it must cope with null.
        switch (adType) {
            case BANNER:
                // The resource string is read on every call, even when a stored value wins.
                return RemoteConfigManger.getInstance().sharedPreferenceValuesAsString(RemoteConfigKeys.Ads.ADMOB_BANNER_UNIT_ID,
                        activity.getString(R.string.admob_banner_ad_unit_id));
            default:
                return null;
        }
    }
}
