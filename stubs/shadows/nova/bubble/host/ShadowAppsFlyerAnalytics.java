/*
 * The native campaign-name callback only records its argument in GameLog.
 */
package nova.bubble.host;

import nova.bubble.analytics.AppsFlyerAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The C++ game's side of AppsFlyerAnalytics' native callback. */
@Implements(value = AppsFlyerAnalytics.class, callNativeMethodsByDefault = true)
public class ShadowAppsFlyerAnalytics {
    @Implementation
    protected static void callBackWithCampaignName(String campaignName) {
        GameLog.record("AppsFlyerAnalytics.callBackWithCampaignName", campaignName);
    }
}
