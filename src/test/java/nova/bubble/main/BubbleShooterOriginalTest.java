package nova.bubble.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;

import nova.bubble.api.Platform;
import nova.bubble.api.google.GooglePlatformApi;
import nova.bubble.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: Android starts the launcher activity, which creates the modules and joins them. */
@RunWith(RobolectricTestRunner.class)
public class BubbleShooterOriginalTest {

    /**
     * A single start must join every module: activity references, ads, platform API, Facebook,
     * Firebase and billing.
     */
    @Test
    public void startJoinsTheParts() {
        BubbleShooterOriginal activity = GameHost.start();

        assertSame(activity, BubbleShooterOriginal._activity);
        assertSame(activity, AdsModule._activity);
        assertNotNull(AdsCppManager.sAdsModule);
        assertTrue(AdsModule.sIsCocosLoaded);
        assertTrue(Platform.getApiInstance() instanceof GooglePlatformApi);
        assertNotNull(activity.facebook);
        assertNotNull(BubbleShooterOriginal.callbackManager);
        assertNotNull(activity._FireBaseAnalytics.getFirebaseAnalyticsInstance());
        // The Play Store's billing service is bound
        assertNotNull(BubbleShooterOriginal.mService);
        // The remote config fetch completed (with no server it fails) and created the ads, so the
        // game's load reaches the interstitial
        AdsCppManager.loadFullScreenAdPopup();
        // The fetch result and ad creation arrive on posted tasks, and idle() runs them before the
        // requests are read.
        GameHost.idle();
        String interstitialUnit = activity.getString(com.nortarix.monetization.R.string.admob_interstitial_ad_unit_id);
        // Only the last request is checked, since other ad requests may come before it.
        assertEquals(interstitialUnit, MobileAds.requests.get(MobileAds.requests.size() - 1).first);
    }
}
