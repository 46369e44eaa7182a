/*
 * Robolectric tests for the analytics, sale download, installed-app, web view, token and logging
 * bridges, each read back from what the doubles recorded. Every test starts the launcher activity
 * through GameHost and calls the static entry points. It then runs GameHost.idle so that posted
 * work finishes before the asserts. Logged events are read from the FirebaseAnalytics double's
 * loggedEvents list through the event helper. Sale JSON files are written into a temporary folder,
 * and the firebase.storage system property points the storage at that folder.
 */
package nova.bubble.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.global_module.utils.genericWebView;
import com.nortarix.monetization.ads.AdEvents;
import com.nortarix.monetization.nativeads.NativeAdLocation;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import nova.bubble.host.GameHost;
import nova.bubble.host.GameLog;
import nova.bubble.main.BubbleShooterOriginal;
import nova.bubble.outsource.SalesCMSConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * The object is left open on purpose. Appending a store_percentage field and a brace gives a
     * complete sale. Appending only a brace gives the broken sale, which lacks store_percentage.
     */
    private static final String SALE = "{\"sale_id\":\"summer\",\"is_valid\":true,\"time_zone\":\"UTC\","
            + "\"start_date\":\"2024-06-01\",\"end_date\":\"2024-06-08\",\"duration\":48,\"repeat\":false,"
            + "\"repeat_type\":1,\"repeat_counter\":2,\"repeat_on\":3";

    /**
     * JUnit creates a new folder before each test and deletes it afterwards, so sale files from
     * one test are never seen by another.
     */
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    private BubbleShooterOriginal activity;

    @Before
    public void setUp() {
        activity = GameHost.start();
        System.setProperty("firebase.storage", bucket.getRoot().getPath());
    }

    @After
    public void tearDown() {
        // Cleared so that later tests in the same JVM do not point at the deleted folder.
        System.clearProperty("firebase.storage");
    }

    @Test
    public void gameEventBecomesTypedBundleWithLevelForVideos() {
        // The game's level, 42, is expected to replace the i_level of 7 sent in the JSON, but only
        // for video events.
        GameLog.currentLevel = 42;
        // One payload covers each value kind. Booleans, small ints, strings and doubles are
        // expected to keep their types in the Bundle. The long 12345678901, which is beyond int
        // range, and the nested object are expected to be dropped.
        FireBaseAnalytics.firebaseEvent("video_watched", "{\"flag\":true,\"count\":3,\"name\":\"store\","
                + "\"ratio\":0.5,\"big\":12345678901,\"nested\":{\"a\":1},\"i_level\":7}");
        // Not a video event, so no i_level is added.
        FireBaseAnalytics.firebaseEvent("level_won", "{\"count\":4}");
        // Null params still log the event, with an empty Bundle.
        FireBaseAnalytics.firebaseEvent("no_params", null);
        // Expected to be stored as the user property i_segment.
        FireBaseAnalytics.setSegmentationType("whale");
        // The events are logged from posted work, so the main looper must run before they are
        // read.
        GameHost.idle();

        Bundle video = event("video_watched");
        assertTrue(video.getBoolean("flag"));
        assertEquals(3, video.getInt("count"));
        assertEquals("store", video.getString("name"));
        assertEquals(0.5, video.getDouble("ratio"), 0);
        assertEquals(42, video.getInt("i_level"));
        assertFalse(video.containsKey("big") || video.containsKey("nested"));
        assertFalse(event("level_won").containsKey("i_level"));
        assertTrue(event("no_params").isEmpty());
        assertEquals("whale", FirebaseAnalytics.getInstance(activity).userProperties.get("i_segment"));
    }

    @Test
    public void adEventsCarryTheGamesLevelAndCoins() {
        // The ad reports are expected to read level, max level and coins from the game state, so
        // that state is set first.
        GameLog.currentLevel = 12;
        GameLog.maxLevel = 30;
        GameLog.coins = 450;
        com.nortarix.monetization.ads.FireBaseAnalytics.reportFireBaseNativeAdEvent(NativeAdLocation.BANNER, AdEvents.BANNER_TAP);
        com.nortarix.monetization.ads.FireBaseAnalytics.reportFireBaseSimpleEvent("store_open", "source", "map");
        com.nortarix.monetization.ads.FireBaseAnalytics.reportAdsExceptionCatch(com.nortarix.monetization.ads.FireBaseAnalytics.ADS_EXCEPTION_BANNER);
        GameHost.idle();

        Bundle tap = event("banner_tap");
        assertEquals(12, tap.getInt("i_level"));
        assertEquals(30, tap.getInt("i_max_level"));
        assertEquals(450, tap.getInt("i_balance"));
        // The banner location is written under the key Placment with the value native_banner.
        assertEquals("native_banner", tap.getString("Placment"));
        assertEquals("map", event("store_open").getString("source"));
        // Checked by name only, because this report's Bundle is not inspected.
        assertTrue(FirebaseAnalytics.getInstance(activity).loggedEvents.stream().anyMatch(e -> e.first.equals("ads_exception_3")));
    }

    @Test
    public void saleIsDownloadedAndParsedOnlyWhenComplete() throws Exception {
        writeJson("sale", SALE + ",\"store_percentage\":30}");
        writeJson("broken", SALE + "}");
        // The download completes asynchronously, and idle lets it finish.
        BubbleShooterOriginal._activity._FireBaseStorage.getJsonFromFirebaseStorage("sale");
        GameHost.idle();
        assertTrue(FireBaseStorage.getIsDownloadFinished());
        SalesCMSConfiguration sale = FireBaseStorage.getSalesCMSConfiguration();
        assertEquals("summer", sale.sale_id);
        assertEquals("2024-06-08", sale.end_date);
        assertEquals(3, sale.repeat_on);
        assertEquals(30, sale.store_percentage);
        assertTrue(FireBaseStorage.getIsDownloadSuccess());

        writeJson("winter", SALE.replace("summer", "winter") + ",\"store_percentage\":50}");
        BubbleShooterOriginal._activity._FireBaseStorage.getJsonFromFirebaseStorage("winter");
        // A new request clears the finished flag at once, before idle completes the download.
        assertFalse(FireBaseStorage.getIsDownloadFinished());
        GameHost.idle();
        assertEquals("winter", FireBaseStorage.getSalesCMSConfiguration().sale_id);

        GameHost.start();
        // The broken file lacks store_percentage. The download is expected to finish but not
        // succeed.
        BubbleShooterOriginal._activity._FireBaseStorage.getJsonFromFirebaseStorage("broken");
        GameHost.idle();
        FireBaseStorage.getSalesCMSConfiguration();
        assertTrue(FireBaseStorage.getIsDownloadFinished());
        assertFalse(FireBaseStorage.getIsDownloadSuccess());
    }

    @Test
    public void missingSaleFinishesUnsuccessfully() {
        // No file was written in this test's folder, so the download finds nothing and no
        // configuration is set.
        BubbleShooterOriginal._activity._FireBaseStorage.getJsonFromFirebaseStorage("sale");
        GameHost.idle();
        assertTrue(FireBaseStorage.getIsDownloadFinished());
        assertFalse(FireBaseStorage.getIsDownloadSuccess());
        assertNull(FireBaseStorage.getSalesCMSConfiguration());
    }

    @Test
    public void installedListedAppsAreReportedByPosition() {
        // With no listed app installed, the callback receives an empty list.
        IdentifyAppsEvent.CheckInstalledApps(activity);
        assertTrue(GameLog.has("IdentifyAppsEvent.callBackIdentifyAppsEvent([])"));

        // An unlisted package adds nothing to the reported positions.
        install("com.example.unlisted");
        install("com.playrix.gardenscapes");
        IdentifyAppsEvent.CheckInstalledApps(activity);
        assertTrue(GameLog.has("IdentifyAppsEvent.callBackIdentifyAppsEvent([15, 16])"));
    }

    @Test
    public void supportPageOpensInPopup() throws Exception {
        assertFalse(genericWebView.isWebViewOpen());
        // openWebView is private, so it is reached by reflection. It is invoked with a null
        // receiver because it is static.
        Method openWebView = genericWebView.class.getDeclaredMethod("openWebView", String.class);
        openWebView.setAccessible(true);
        openWebView.invoke(null, "https://support.example.com/faq");
        GameHost.idle();
        assertTrue(genericWebView.myWebViewPopupWindow.isShowing());
        // The WebView shadow records the last URL that was loaded.
        assertEquals("https://support.example.com/faq", shadowOf(genericWebView.myWebView).getLastLoadedUrl());
        assertTrue(genericWebView.isWebViewOpen());
    }

    @Test
    public void tokenIsCopiedToClipboard() {
        // The copy and the toast are expected to happen on the main thread, so idle runs before
        // the clipboard is read.
        FireBaseAnalytics.getFirebaseToken();
        GameHost.idle();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertFalse(clipboard.getPrimaryClip().getItemAt(0).getText().toString().isEmpty());
        assertEquals("Firebase token copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameLogsShowOnlyWithLoggingEnabled() {
        // Logger writes under the QA prefix joined to the category tag.
        String tag = Logger.NORTARIX_QA_LOGS + Logger.EVENT;
        // Logging is still disabled here, so nothing is written under the tag.
        Logger.logmsgJni(Logger.EVENT, "level 3 started");
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());

        Logger.setJavaLogFlagEnable(true);
        Logger.logmsgJni(Logger.EVENT, "level 3 started");
        // The percent sign must come through as plain text and not be treated as a format pattern.
        Logger.logmsgJni(Logger.EVENT, "level 3 100% cleared");
        assertEquals("level 3 started", ShadowLog.getLogsForTag(tag).get(0).msg);
        assertEquals("level 3 100% cleared", ShadowLog.getLogsForTag(tag).get(1).msg);
        // A missing key returns the given default, which is null here.
        assertNull(SharedPreferncesManager.getBool("no_such_flag", null));
    }

    /**
     * Returns the Bundle of the last logged event with this name, or null if there is none,
     * because later matches overwrite earlier ones.
     */
    private Bundle event(String name) {
        Bundle found = null;
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(activity).loggedEvents) {
            if (event.first.equals(name)) {
                found = event.second;
            }
        }
        return found;
    }

    private void writeJson(String name, String json) throws Exception {
        // mkdirs creates the jsons folder on first use so that the write does not fail.
        File file = new File(bucket.getRoot(), "jsons/" + name + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Registers the package with the shadow package manager so that the installed-app check can
     * see it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
