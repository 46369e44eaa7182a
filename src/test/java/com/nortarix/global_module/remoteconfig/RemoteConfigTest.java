/*
 * Robolectric tests of the remote config path. GameHost starts the activity, optionally with a
 * JSON config under the remote.config key, and the static RemoteConfigPlatformBridge getters are
 * then checked against fetched values, saved values, built-in defaults, QA override keys and
 * analytics user properties. The After method clears the property so that one test's config does
 * not reach the next.
 */
package com.nortarix.global_module.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import nova.bubble.host.GameHost;
import nova.bubble.main.BridgeInterfaceMethods;
import nova.bubble.main.BubbleShooterOriginal;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearServer() {
        System.clearProperty("remote.config");
    }

    @Test
    public void fetchAtStartThenGameReadsFileValuesElseDefaults() throws Exception {
        // Values arrive as mixed JSON types: the string yes reads as true for super_boost_enabled,
        // the string 7 under testparam feeds getStartPresentMove, and churn_group_abc_testing B
        // becomes the user property value churnB.
        BubbleShooterOriginal activity = GameHost.startWith("remote.config", "{\"interstitial_cool_down\": 45, \"race_controller\": \"2\","
                + " \"super_boost_enabled\": \"yes\", \"move_board_up\": 6.5, \"testparam\": \"7\","
                + " \"is_churn_75_100\": true, \"churn_group_abc_testing\": \"B\"}");

        assertEquals(45, RemoteConfigPlatformBridge.getInterstitialCoolDown());
        assertEquals("2", RemoteConfigPlatformBridge.getRaceControllerValue());
        assertTrue(RemoteConfigPlatformBridge.getIsSuperBoosterEnabled());
        assertEquals(6.5, RemoteConfigPlatformBridge.getMoveBoardUp(), 0);
        assertEquals(7, RemoteConfigPlatformBridge.getStartPresentMove());
        assertEquals("churnB", FirebaseAnalytics.getInstance(activity).userProperties.get("IsChurn"));
        // Absent keys: the defaults.
        assertEquals(5, RemoteConfigPlatformBridge.getNumOfMaxLosses());
        assertEquals(20, RemoteConfigPlatformBridge.getSuperBoostMinActiveLevel());
        assertEquals("error", RemoteConfigPlatformBridge.getPackagesData());
    }

    @Test
    public void restartWithoutFetchReadsSavedValues() throws Exception {
        GameHost.startWith("remote.config", "{\"interstitial_cool_down\": 45, \"race_controller\": \"2\", \"super_boost_enabled\": true}");

        // Clearing the singleton and building a new manager without fetching acts like a restart,
        // so the getters must answer from what the first run saved.
        ReflectionHelpers.setStaticField(RemoteConfigManger.class, "sInstance", null);
        RemoteConfigManger.getInstance(new BridgeInterfaceMethods());

        assertEquals(45, RemoteConfigPlatformBridge.getInterstitialCoolDown());
        assertEquals("2", RemoteConfigPlatformBridge.getRaceControllerValue());
        assertTrue(RemoteConfigPlatformBridge.getIsSuperBoosterEnabled());
        // A key that was never fetched still gives its default of 5.
        assertEquals(5, RemoteConfigPlatformBridge.getNumOfMaxLosses());
    }

    @Test
    public void unparsableValueFallsBackToSavedOrDefault() throws Exception {
        // Each key is present, but its value does not parse as the type its getter expects.
        GameHost.startWith("remote.config", "{\"num_of_max_losess\": \"many\", \"move_board_up\": \"high\", \"super_boost_enabled\": \"maybe\","
                + " \"testparam\": \"x\"}");

        // Unparsable values give the defaults: 5, 8.0, false and 4.
        assertEquals(5, RemoteConfigPlatformBridge.getNumOfMaxLosses());
        assertEquals(8.0, RemoteConfigPlatformBridge.getMoveBoardUp(), 0);
        assertFalse(RemoteConfigPlatformBridge.getIsSuperBoosterEnabled());
        assertEquals(4, RemoteConfigPlatformBridge.getStartPresentMove());

        // A parsable saved string under the same key then wins, so an unparsable fetched value
        // falls back to the saved one before the default.
        SharedPreferncesManager.saveString("num_of_max_losess", "7", true);
        assertEquals(7, RemoteConfigPlatformBridge.getNumOfMaxLosses());
    }

    @Test
    public void qaKeyWinsOnlyWithLoggingEnabled() throws Exception {
        // The qa_ key is present from the start but is ignored until Java logging is enabled;
        // after that, the same getter returns 5 instead of 45.
        GameHost.startWith("remote.config", "{\"interstitial_cool_down\": 45, \"qa_interstitial_cool_down\": 5}");
        assertEquals(45, RemoteConfigPlatformBridge.getInterstitialCoolDown());

        Logger.setJavaLogFlagEnable(true);
        assertEquals(5, RemoteConfigPlatformBridge.getInterstitialCoolDown());
    }

    @Test
    public void failedFetchTellsListenerFalseAndLeavesDefaults() throws Exception {
        // With no config given, the getters return their built-in defaults of 90, "3" and 4.
        BubbleShooterOriginal activity = GameHost.start();
        assertEquals(90, RemoteConfigPlatformBridge.getInterstitialCoolDown());
        assertEquals("3", RemoteConfigPlatformBridge.getRaceControllerValue());
        assertEquals(4, RemoteConfigPlatformBridge.getStartPresentMove());

        List<Boolean> results = new ArrayList<>();
        // Three fetches are started: one with no config set, one with a truncated JSON file and
        // one pointing at a file that does not exist. The listener must hear false from each.
        RemoteConfigManger.getInstance().fetchFireBaseRemoteConfig(activity, results::add);
        File unparsable = folder.newFile();
        Files.write(unparsable.toPath(), "{\"interstitial_cool_down\": ".getBytes(StandardCharsets.UTF_8));
        System.setProperty("remote.config", unparsable.getPath());
        RemoteConfigManger.getInstance().fetchFireBaseRemoteConfig(activity, results::add);
        System.setProperty("remote.config", new File(folder.getRoot(), "missing.json").getPath());
        RemoteConfigManger.getInstance().fetchFireBaseRemoteConfig(activity, results::add);
        // GameHost.idle lets the pending fetch callbacks run before the results are read.
        GameHost.idle();

        assertEquals(List.of(false, false, false), results);
        // The failed fetches leave the default in place.
        assertEquals(90, RemoteConfigPlatformBridge.getInterstitialCoolDown());
    }

    @Test
    public void setUserPropertiesSetsCpiLevel4To23() throws Exception {
        BubbleShooterOriginal activity = GameHost.start();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);

        // cpi_level_4_23 is "true" for level 4 with the flag set, "false" at level 24, and "false"
        // at level 10 with the flag off, so both the level range and the flag must hold.
        RemoteConfigManger.getInstance().setUserProperties(4, true);
        assertEquals("true", analytics.userProperties.get("cpi_level_4_23"));
        RemoteConfigManger.getInstance().setUserProperties(24, true);
        assertEquals("false", analytics.userProperties.get("cpi_level_4_23"));
        RemoteConfigManger.getInstance().setUserProperties(10, false);
        assertEquals("false", analytics.userProperties.get("cpi_level_4_23"));
    }
}
