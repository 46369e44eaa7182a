/*
 * Robolectric tests that drive the ad module through AdsCppManager's static calls, as the game
 * would. The results are observed through the content view's children, popup windows, started
 * activities, recorded FirebaseAnalytics events and the calls logged in GameLog. Each test starts
 * the activity through GameHost, may set its settings through the remote.config key, and advances
 * the main looper with idle or idleFor. Setting MobileAds.noFill makes later loads return no fill.
 * The After method clears the config property.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.nativeads.NativAdActivity;

import java.util.Collections;

import nova.bubble.host.GameHost;
import nova.bubble.host.GameLog;
import nova.bubble.main.BubbleShooterOriginal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The banner, interstitial, special placement and native ad jobs, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The game-side calls the tests count with Collections.frequency or look for with GameLog.has.
     */
    private static final String AD_FINISHED = "AdsCppManager.callBackAdFinished()";
    private static final String OPENED = "CrossPromotion.nativeOpened()";

    @After
    public void clearServer() {
        System.clearProperty("remote.config");
    }

    /**
     * Scans every logged analytics event for one with this name whose Placment extra, spelled as
     * the code logs it, equals placement; a missing extra never matches because equals is called
     * on placement.
     */
    private static boolean hasEvent(BubbleShooterOriginal activity, String name, String placement) {
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(activity).loggedEvents) {
            if (event.first.equals(name) && placement.equals(event.second.getString("Placment"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void shownInterstitialCallsBackAdFinishedWhenClosed() {
        BubbleShooterOriginal activity = GameHost.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counting the children first lets the test see the extra layer added while the ad is up
        // and removed after it closes.
        int children = content.getChildCount();
        AdsCppManager.loadFullScreenAdPopup();
        GameHost.idle();

        AdsCppManager.showFullScreenAdPopup();
        // Only a single task runs, so the close that idleFor later brings about has not happened
        // yet.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the ad opens
        assertEquals(children + 1, content.getChildCount()); // the pre layer covers the game
        assertFalse(GameLog.has(AD_FINISHED));

        GameHost.idleFor(1000); // the player closes it
        assertEquals(children, content.getChildCount());
        // Exactly one finish callback for the one shown ad.
        assertEquals(1, Collections.frequency(GameLog.calls, AD_FINISHED));
        assertTrue(GameLog.has(OPENED));
        assertTrue(hasEvent(activity, "interstitial_impression", "regular_interstitial"));
    }

    @Test
    public void gameGetsAdFinishedWithoutAdWhenPremiumCrossPromotionOrNoFill() {
        GameHost.start();
        AdsCppManager.loadFullScreenAdPopup();
        GameHost.idle();

        // A premium user and an open cross promotion each skip the ad but still get AD_FINISHED,
        // which makes two finishes and no OPENED.
        AdsCppManager.updateIsPremium(true);
        AdsCppManager.showFullScreenAdPopup();
        GameHost.idleFor(1000);
        AdsCppManager.updateIsPremium(false);
        CrossPromotion.isCPOpened = true;
        AdsCppManager.moreGamesClicked();
        GameHost.idleFor(1000);
        assertEquals(2, Collections.frequency(GameLog.calls, AD_FINISHED));
        assertFalse(GameLog.has(OPENED));

        CrossPromotion.isCPOpened = false;
        // The earlier load is still unused, so this show opens it and gives the single OPENED.
        // With noFill set, the next load fails and the show after it only calls back, which brings
        // the finishes to four.
        AdsCppManager.showFullScreenAdPopup(); // shows the loaded one
        GameHost.idleFor(1000);
        MobileAds.noFill = true;
        AdsCppManager.loadFullScreenAdPopup();
        GameHost.idle();
        AdsCppManager.showFullScreenAdPopup();
        GameHost.idleFor(1000);
        assertEquals(4, Collections.frequency(GameLog.calls, AD_FINISHED));
        assertEquals(1, Collections.frequency(GameLog.calls, OPENED));
    }

    @Test
    public void inactiveInterstitialShowsOnResumeOnlyAfterCoolDown() throws Exception {
        GameHost.startWith("remote.config", "{\"inactive_interstitial_cool_down\": 0}");
        AdsCppManager.loadFullScreenAdPopup();
        GameHost.idle();

        // A zero inactive cool-down still needs a pause of at least one whole second: the
        // immediate pause and resume shows nothing, while the pause with a one-second sleep opens
        // the interstitial.
        GameHost.controller.pause();
        GameHost.controller.resume();
        GameHost.idleFor(1000);
        assertFalse(GameLog.has(OPENED));

        GameHost.controller.pause();
        Thread.sleep(1000); // the pause is timed by the wall clock, in whole seconds
        GameHost.controller.resume();
        GameHost.idleFor(1000);
        assertTrue(GameLog.has(OPENED));
        assertTrue(GameLog.has(AD_FINISHED));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void bannerPopupShowsRemoteAdUnitAndReportsHeight() throws Exception {
        BubbleShooterOriginal activity = GameHost.startWith("remote.config", "{\"admob_banner_unit_id\": \"ca-app-pub-1/1\"}");
        // An adaptive banner 411 dp wide is 411 * 50 / 320 = 64 dp high, 192 px at density 3.
        assertEquals(192, AdsCppManager.getBannerHeight());

        AdsCppManager.showAdPopup();
        GameHost.idle();
        // The banner sits in a PopupWindow, found as the application's latest one; the first child
        // of its content view is the AdView.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdView banner = (AdView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals("ca-app-pub-1/1", banner.getAdUnitId());
        assertTrue(hasEvent(activity, "banner_impression", "regular_banner"));

        // removeAds hides this same popup, a later showAdPopup shows it again instead of building
        // another, and destroying the activity dismisses it.
        AdsCppManager.removeAds();
        GameHost.idle();
        assertFalse(popup.isShowing());

        AdsCppManager.showAdPopup();
        GameHost.idle();
        assertTrue(popup.isShowing());
        GameHost.controller.pause().stop().destroy();
        assertFalse(popup.isShowing());
    }

    @Test
    public void interstitialOfANetworkWithoutOneOnlyCallsBack() throws Exception {
        GameHost.startWith("remote.config", "{\"mediator_interstitial_priority\": 2}");
        GameHost.restart(); // the saved priority selects IronSource, which has no interstitial here
        AdsCppManager.showFullScreenAdPopup();
        GameHost.idleFor(1000);
        // Even with no interstitial to show, the game must still be called back.
        assertTrue(GameLog.has(AD_FINISHED));
    }

    @Test
    public void specialPlacementBannerReportsFillAfterLoadingWhenTurnedOn() throws Exception {
        GameHost.start();
        AdsCppManager.createSpecificAd("banner", "MAP", 200, 100, 320, 50);
        GameHost.idle();
        // Without the placement flag, the MAP banner reports no fill even after it has loaded.
        assertFalse(AdsCppManager.getIfHasFillForSpecificAdLocation("MAP", "banner"));

        GameHost.startWith("remote.config", "{\"use_special_banners_placements_map\": true}");
        Logger.setJavaLogFlagEnable(true);
        assertFalse(AdsCppManager.getIfHasFillForSpecificAdLocation("MAP", "banner"));
        AdsCppManager.changeVisibilityToSpecificAd("banner", "MAP", true); // before its popup exists
        AdsCppManager.createSpecificAd("banner", "MAP", 200, 100, 320, 50);
        // Only the map placement is switched on, so LEVEL_FAIL is created but reports no fill.
        AdsCppManager.createSpecificAd("banner", "LEVEL_FAIL", 200, 100, 320, 50);
        GameHost.idle();
        assertTrue(AdsCppManager.getIfHasFillForSpecificAdLocation("MAP", "banner"));
        assertFalse(AdsCppManager.getIfHasFillForSpecificAdLocation("LEVEL_FAIL", "banner"));

        // Now that the popup exists, the same visibility call shows it.
        AdsCppManager.changeVisibilityToSpecificAd("banner", "MAP", true);
        GameHost.idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        new AdsOnSpecialPlacementsManager().loadBannerForPlacement("LEVEL_FAIL"); // logs, no throw
    }

    @Test
    public void nativeInterstitialShowsInItsScreenAndFinishes() throws Exception {
        // The native_ad_interstitial value is itself JSON inside a JSON string, so its quotes are
        // escaped twice; enabled 1 with priority native sends the interstitial to the native
        // screen.
        BubbleShooterOriginal activity = GameHost.startWith("remote.config", "{\"use_native_ads\": true, \"admob_native_inter_unit_id\": \"ca-app-pub-1/9\","
                + " \"native_ad_interstitial\": \"{\\\"enabled\\\":1,\\\"priority\\\":\\\"native\\\"}\"}");
        GameHost.idle();

        AdsCppManager.showFullScreenAdPopup();
        // The native interstitial is a separate activity started for a result, identified by the
        // request code AdsModule defines.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AdsModule.ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE, started.requestCode);
        NativAdActivity nativeScreen = Robolectric.buildActivity(NativAdActivity.class, started.intent).setup().get();
        assertFalse(nativeScreen.isFinishing());
        assertTrue(hasEvent(activity, "interstitial_impression", "native_interstitial"));

        // Cancelling that screen is enough to produce AD_FINISHED.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(GameLog.has(AD_FINISHED));
        // Launched directly with the session request code, the native screen finishes during
        // setup.
        Intent noAd = new Intent(activity, NativAdActivity.class).putExtra("requestCode", AdsModule.ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE);
        assertTrue(Robolectric.buildActivity(NativAdActivity.class, noAd).setup().get().isFinishing());
    }

    @Test
    public void mediationTestMenuOpensWithAppIdAndTestDevices() {
        BubbleShooterOriginal activity = GameHost.start();
        // The test menu intent carries the AdMob app id from resources and a list of test devices.
        AdsCppManager.startAdmobMediationTestMenu();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(com.nortarix.monetization.R.string.admob_app_id), intent.getStringExtra("app_id"));
        assertEquals(1, intent.getStringArrayListExtra("test_devices").size()); // both digests agree
    }
}
