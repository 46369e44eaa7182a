/*
 * Robolectric tests of rewarded videos driven through VideoAds and AdsCppManager. The results are
 * checked against the callbacks logged in GameLog, the ad requests recorded in MobileAds.requests,
 * saved preferences and analytics user properties. Settings come from the remote.config key, which
 * the After method clears.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import java.util.Collections;

import nova.bubble.host.GameHost;
import nova.bubble.host.GameLog;
import nova.bubble.main.BridgeInterfaceMethods;
import nova.bubble.main.BubbleShooterOriginal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rewarded videos, the interstitial in their place, and the consent jobs, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {
    @After
    public void clearServer() {
        System.clearProperty("remote.config");
    }

    /**
     * Reads the npa extra of the most recent AdMob request; it throws if no request has been made
     * yet.
     */
    private static String lastNpa() {
        Pair<String, AdRequest> last = MobileAds.requests.get(MobileAds.requests.size() - 1);
        return last.second.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    @Test
    public void rewardedVideoFinishesNotSkipped() {
        GameHost.start();
        // Starting the activity loads a video and reports it available before any show.
        assertTrue(GameLog.has("VideoAds.callBackVideoAvailable(true)"));
        assertTrue(new BridgeInterfaceMethods().hasVideoAd());

        VideoAds.Show("map");
        GameHost.idle();
        assertTrue(GameLog.has("CrossPromotion.nativeOpened()"));
        // Exactly one finished callback, with false as its second argument, and none with true.
        assertEquals(1, Collections.frequency(GameLog.calls, "VideoAds.callBackVideoFinished(map, false)"));
        assertFalse(GameLog.has("VideoAds.callBackVideoFinished(map, true)"));
        assertTrue(VideoAds.canShow()); // the next one loaded after the close
    }

    @Test
    public void waterfallPlaysAdMobWhenThePreferredIronSourceIsMissing() throws Exception {
        GameHost.startWith("remote.config", "{\"enable_water_fall\": true, \"mediator_rv_priority\": 2}");
        GameHost.restart(); // with the saved waterfall and priority
        VideoAds.Show("shop");
        GameHost.idle();
        // The finished callback shows that the show went on through another network instead of
        // stalling on the missing preferred one.
        assertTrue(GameLog.has("VideoAds.callBackVideoFinished(shop, false)"));
    }

    @Test
    public void interstitialReplacesVideoWithNoFill() throws Exception {
        GameHost.startWith("remote.config", "{\"enable_interstitial_instead_of_rv_with_no_fill\": true}");
        MobileAds.noFill = true;
        VideoAds.Show("a");
        GameHost.idle(); // the video after it gets no fill, and nor does the interstitial
        assertTrue(GameLog.has("VideoAds.callBackVideoAvailable(false)"));
        assertFalse(VideoAds.canShow());

        MobileAds.noFill = false;
        VideoAds.Show("b"); // no interstitial yet: finished at once, then one loads
        GameHost.idle();
        assertTrue(GameLog.has("VideoAds.callBackVideoFinished(b, false)"));
        assertTrue(VideoAds.canShow());
        // Two available(true) calls: one from the video loaded at start and one from the
        // interstitial loaded after b.
        assertEquals(2, Collections.frequency(GameLog.calls, "VideoAds.callBackVideoAvailable(true)"));

        VideoAds.Show("c");
        GameHost.idle();
        assertTrue(GameLog.has("VideoAds.callBackVideoFinished(c, false)"));
        assertEquals(3, Collections.frequency(GameLog.calls, "CrossPromotion.nativeOpened()"));

        GameHost.idleFor(60000); // the video's retry a minute later fills
        MobileAds.noFill = true;
        VideoAds.Show("d"); // the video is watched, and the load after it gets no fill
        GameHost.idle();
        assertTrue(GameLog.has("VideoAds.callBackVideoFinished(d, false)"));
        assertEquals(2, Collections.frequency(GameLog.calls, "VideoAds.callBackVideoAvailable(false)"));
    }

    @Test
    public void nonPersonalizedAdsSavedAndSetOnRequests() {
        GameHost.start();
        assertEquals("0", lastNpa()); // the first video

        // Turning non-personalized ads on saves npa and tag_children, marks the next request with
        // npa 1 and sets child-directed treatment in the global request configuration.
        AdsCppManager.setUseNonPersonalizedAds(true);
        AdsCppManager.loadFullScreenAdPopup();
        GameHost.idle();
        assertEquals("1", lastNpa());
        assertTrue(SharedPreferncesManager.getInstance().getBoolean("npa", false));
        assertTrue(SharedPreferncesManager.getInstance().getBoolean("tag_children", false));
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());

        // Turning it off removes tag_children, and later requests carry npa 0 again.
        AdsCppManager.setUseNonPersonalizedAds(false);
        VideoAds.Show("map");
        GameHost.idle();
        assertEquals("0", lastNpa()); // the video loaded after the shown one
        assertFalse(SharedPreferncesManager.getInstance().contains("tag_children"));
    }

    @Test
    public void eeaLocationPassedToGame() {
        BubbleShooterOriginal activity = GameHost.start();
        // No consent server: the location is unknown, which counts as in the EEA.
        assertTrue(GameLog.has("AdsCppManager.setUserInEea(true)"));
        // The same EEA result is also stored as the string user property isInEea.
        assertEquals("true", FirebaseAnalytics.getInstance(activity).userProperties.get("isInEea"));

        // The game is told false and is_location_in_EAA is saved as false; reading it with a
        // default of true shows that the key was written.
        AdsCppManager.setLocationToEEA(false);
        assertTrue(GameLog.has("AdsCppManager.setUserInEea(false)"));
        assertFalse(SharedPreferncesManager.getInstance().getBoolean("is_location_in_EAA", true));
    }
}
