/*
 * Robolectric tests for the in-app purchase bridge: buying, refused purchases, restore, prices in
 * USD and in other currencies, and the local purchase log. A PlayStore double answers the purchase
 * screen and can grant items. The play.catalog property supplies store prices, and a local
 * RateServer serves exchange rates at the fixer.url address. Some of the work runs on background
 * threads, so await polls while idling the UI thread until the expected state appears.
 */
package nova.bubble.outsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import nova.bubble.host.GameHost;
import nova.bubble.host.GameLog;
import nova.bubble.host.PlayStore;
import nova.bubble.host.RateServer;
import nova.bubble.main.BubbleShooterOriginal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchasesTest {
    private static final int MINI = InAppPurchases.MINI_COIN_PACK;
    /**
     * The callback the tests expect whenever a purchase ends without delivering an item.
     */
    private static final String CANCELLED = "InAppPurchases.callBackPurchaseSuccess(0, 2, , )";

    @After
    public void clearSettings() {
        // Both properties are cleared after each test so that catalogue and rate settings do not
        // carry into the next test.
        System.clearProperty("play.catalog");
        System.clearProperty("fixer.url");
    }

    /** Runs the UI thread until the condition holds, while the app's background threads work. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds in total, and idles the UI thread
        // between checks so posted callbacks can run.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            GameHost.idle();
        }
        // Fails the test if the condition never held within the time allowed.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void buyAnsweredUnpaidReportsCancelled() throws Exception {
        BubbleShooterOriginal activity = GameHost.start();
        InAppPurchases.Buy(MINI);
        assertTrue(PlayStore.answerPurchaseScreen(activity));
        GameHost.idle();
        // The purchase flow is expected to also notify CrossPromotion.nativeOpened.
        assertTrue(GameLog.has("CrossPromotion.nativeOpened()"));
        assertTrue(GameLog.has(CANCELLED));
    }

    @Test
    public void purchasesThatDoNotCheckOutAreRefused() throws Exception {
        BubbleShooterOriginal activity = GameHost.start();
        // the store takes the payment, but signs with a key that is not the app's
        PlayStore.grant("mini_coin_pack_android");
        InAppPurchases.Buy(MINI);
        assertTrue(PlayStore.answerPurchaseScreen(activity));
        GameHost.idle();
        // The refused purchase reports code 1 rather than the cancelled callback. It never reports
        // success with the item id, and nothing is added to the purchase log.
        assertTrue(GameLog.has("InAppPurchases.callBackPurchaseSuccess(0, 1, , )"));
        assertFalse(GameLog.calls.stream().anyMatch(c -> c.contains("Success(" + MINI)));
        assertEquals(0, activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE).getInt("Items_count", 0));

        // a purchase whose validation fails
        GameLog.reset();
        // Drives the validation callback directly with a failed result.
        InAppPurchases.callBackAfterValidate(false);
        GameHost.idle();
        assertTrue(GameLog.has(CANCELLED));
    }

    @Test
    public void restoreWithNothingOwnedReportsCancelled() throws Exception {
        GameHost.start();
        InAppPurchases.RestorePurchases();
        // Restore works off the UI thread, so await waits for its callback.
        await(() -> GameLog.has("InAppPurchases.callBackRestorePurchases(false)"));
        assertTrue(GameLog.has(CANCELLED));
    }

    @Test
    public void pricesOfAUsdStoreComeFromTheCatalogue() throws Exception {
        // Catalogue prices are in micros, so 990000 becomes 0.99 and 2990000 becomes 2.99.
        GameHost.startWith("play.catalog", "{\"currency\":\"USD\",\"prices\":{\"mini_coin_pack_android\":990000,"
                + "\"noads.bundle.premium\":2990000}}");
        await(() -> InAppPurchases.GetUSDPrice(MINI) > 0 && InAppPurchases.GetUSDPrice(InAppPurchases.NO_ADS_ID) > 0);
        assertEquals("$0.99", InAppPurchases.GetLocalePrice(MINI));
        assertEquals("$2.99", InAppPurchases.GetLocalePrice(InAppPurchases.NO_ADS_ID));
        // An item missing from the catalogue gets an empty locale price and a USD price of 0.
        assertEquals("", InAppPurchases.GetLocalePrice(InAppPurchases.XL_COIN_PACK));
        assertEquals(0.99, InAppPurchases.GetUSDPrice(MINI), 1e-9);
        assertEquals(0.0, InAppPurchases.GetUSDPrice(InAppPurchases.XL_COIN_PACK), 0);
        assertEquals("USD", InAppPurchases.GetCurrency());
        assertEquals(500, InAppPurchases.GetStPackCoinsAmount());
    }

    @Test
    public void nonUsdStoreConvertsThroughTheRateServer() throws Exception {
        // The server gives 0.8 as the EUR rate, so 1.00 EUR divided by 0.8 is the 1.25 USD
        // asserted below.
        RateServer rates = RateServer.start(Map.of("EUR", 0.8));
        try {
            System.setProperty("fixer.url", rates.url());
            GameHost.startWith("play.catalog", "{\"currency\":\"EUR\",\"prices\":{\"mini_coin_pack_android\":1000000}}");
            await(() -> InAppPurchases.GetUSDPrice(MINI) > 0);
            assertEquals("€1.00", InAppPurchases.GetLocalePrice(MINI));
            assertEquals("EUR", InAppPurchases.GetCurrency());
            assertEquals(0.8, InAppPurchases.GetExchangeRate(), 1e-9);
            assertEquals(1.25, InAppPurchases.GetUSDPrice(MINI), 1e-9);
        } finally {
            // Stopped in finally so that the server is shut down even when an assert fails.
            rates.stop();
        }
    }

    @Test
    public void purchaseLogCountsItemsAndShowsThem() {
        BubbleShooterOriginal activity = GameHost.start();
        InAppPurchases.AddItemToLog(MINI, 1000L);
        InAppPurchases.AddItemToLog(0, 2000L); // counted, not shown
        InAppPurchases.ShowItemsLog();
        assertEquals(2, activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE).getInt("Items_count", 0));
        // ShowItemsLog writes under the tag Jomar. Only its lines are kept: the count line, then
        // one line per shown item with its index and time.
        List<String> shown = ShadowLog.getLogsForTag("Jomar").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("ShowItemsLog")).collect(Collectors.toList());
        assertEquals(List.of("ShowItemsLog items_count:2", "ShowItemsLog item_id_0:" + MINI + " PurchaseTime_0:1000"), shown);
    }
}
