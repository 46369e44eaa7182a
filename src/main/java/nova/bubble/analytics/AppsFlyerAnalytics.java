/*
 * Holds a lazily created single instance, an enabled flag and a set of static reporting entry
 * points for game, ad, video and purchase events, plus one native method. initSdK and every
 * tracking and reporting method have empty bodies, so calling them has no side effects. isEnabled
 * reports false because nothing in this class ever sets the flag.
 */
package nova.bubble.analytics;

import android.app.Application;

import in.app.billing.Purchase;

public class AppsFlyerAnalytics {

    private static AppsFlyerAnalytics instance = null;
    private boolean isEnable = false;
    private String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    protected AppsFlyerAnalytics() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the
     * protected constructor limits other construction to this package and subclasses.
     */
    public static AppsFlyerAnalytics getInstance() {
        if (instance == null) {
            instance = new AppsFlyerAnalytics();
        }
        return instance;
    }

    public void initSdK(Application app) {
    }

    private static int iCurrentLevel = 0;

    public boolean isEnabled() {
        return isEnable;
    }

    public static void trackEventAppsFlyerDailyBonusPopup(int iDay, int iCoins, int iGems, int iLives, int iPowerUps, int iCurrentLevel, String sPopupName, String sTapOnLabel) {

    }

    public static void trackEventAppsFlyerBannerShow(String sBannerID) {

    }

    public static void trackEventAppsFlyerBannerTap(String sBannerID) {
    }

    public static void trackEventAppsFlyerInterstitialShow(String sInterstitialID) {

    }

    public static void trackEventAppsFlyerInterstitialTap(String sInterstitialID) {

    }

    public static void trackEventAppsFlyerAdTap() {
    }

    public static void trackEventAppsFlyerInapp() {
    }

    public static void trackEventAppsFlyerStarterPack(int iStarterPackPrice) {
    }

    public static void trackEventAppsFlyerLevelReached(int level) {
    }


    public static void trackEventAppsFlyerLevel(int level, int source) {
    }

    public static void trackEventAppsFlyerLevelStarted(int level, int badge, int sub_screen) {
    }

    public static void trackEventAppsFlyerLevelUp(int badge, int sub_screen, int grid_count, int grid_rows, int time_duration, String clan_original_id) {
    }

    public static void reportVideoStarted(String adUnit) {
    }

    public static void reportVideoEnded(String adUnit) {
    }

    public static void reportVideoTap(String adUnit) {

    }

    public static void trackEventIAd(String category, String subcategory, String action) {
    }

    public static void verifyDeveloperPayloadByApsFlayer(Purchase purchase) {

    }

    public void checkAppsflyerValidationCallBack() {

    }

    /**
     * Declared native, so its body must come from a loaded native library; calling it before that
     * library is registered throws UnsatisfiedLinkError.
     */
    public native static void callBackWithCampaignName(String campaignName);
}
