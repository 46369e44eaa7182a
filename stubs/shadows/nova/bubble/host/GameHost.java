/*
 * Unlike a real device, nothing runs on its own. The main looper advances only through idle and
 * idleFor, and every start shares one JVM, so only the static fields that resetProcess lists start
 * over; any other static keeps its value from the previous test.
 */
package nova.bubble.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.ads.consent.ConsentInformation;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.MyWebViewClient;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.global_module.utils.genericWebView;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AppConfig;
import com.nortarix.monetization.ads.InterstitialInsteadVideoManager;
import com.nortarix.monetization.ads.NativeAdsRemoteConfig;
import com.nortarix.monetization.ads.VideoAds;
import com.nortarix.monetization.ads.mediators.AdMob.AdMob_RewardedVideo;
import com.nortarix.monetization.ads.mediators.MediationSelector;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

import nova.bubble.analytics.FireBaseAnalytics;
import nova.bubble.analytics.FireBaseStorage;
import nova.bubble.api.Platform;
import nova.bubble.main.BubbleShooterOriginal;
import nova.bubble.outsource.InAppPurchases;
import nova.bubble.outsource.notifications.FireBaseUpdateMessagesHandler;
import nova.bubble.outsource.notifications.Notifications;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device and the launcher for RunApp and the tests: a device with Google Play services,
 * an ANDROID_ID and the Play Store, on which Android starts the app's launcher activity.
 * Robolectric gives every test a new application but keeps the classes' static fields, so the
 * process state of the app and of the stand-ins is reset first, as a new process would have it.
 */
public class GameHost {
    public static ActivityController<BubbleShooterOriginal> controller;
    private static boolean sKeepSaved;

    public static BubbleShooterOriginal start() {
        return start(launchIntent());
    }

    public static BubbleShooterOriginal start(Intent launch) {
        resetProcess();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // The package is known by name only, with no version code or signature info.
        shadowOf(app.getPackageManager()).installPackage(playServices);
        // Every start plays the same device with this fixed ANDROID_ID, where real devices each
        // report their own.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // billing: bind the Play Store
        PlayStore.install(app);
        controller = Robolectric.buildActivity(BubbleShooterOriginal.class, launch).setup();
        idle();
        return controller.get();
    }

    /**
     * Points a stand-in server's setting (e.g. remote.config) at a file holding json, then starts
     * the app.
     */
    public static BubbleShooterOriginal startWith(String setting, String json) throws IOException {
        Path file = Files.createTempFile(setting, ".json");
        file.toFile().deleteOnExit();
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        // resetProcess leaves this property set, so later starts in the same JVM keep reading this
        // file until another startWith replaces it.
        System.setProperty(setting, file.toString());
        return start();
    }

    /** Starts the app again in a new process, which finds what the last one saved. */
    public static BubbleShooterOriginal restart() {
        sKeepSaved = true;
        try {
            return start();
        } finally {
            sKeepSaved = false;
        }
    }

    /** The intent the home screen starts the app with. */
    public static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs what is due on the main looper, as the app's UI thread would. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread for the given time of the device's clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void resetProcess() {
        GameLog.reset();
        // A start wipes the saved preferences, as a new install would, but restart keeps them, as
        // a relaunch on the same device would.
        if (SharedPreferncesManager.getInstance() != null && !sKeepSaved) {
            SharedPreferncesManager.getInstance().edit().clear().commit();
        }
        Logger.setJavaLogFlagEnable(false);
        // remote config
        ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "sInstance", null);
        ReflectionHelpers.setStaticField(FirebaseInstallations.class, "sInstance", null);
        ReflectionHelpers.setStaticField(FirebaseAnalytics.class, "sInstance", null);
        ReflectionHelpers.setStaticField(RemoteConfigManger.class, "RCStartPresentMove", 4);
        ReflectionHelpers.setStaticField(RemoteConfigManger.class, "sInstance", null);
        RemoteConfigManger.mAppModulesBridge = null;
        // ads
        AdsCppManager.sAdsModule = null;
        for (String field : new String[] {"_activity", "sBridge", "mNativeAdsMachine", "sActivityContentView", "consentInformation", "mTimeInLastInterstitial"}) {
            ReflectionHelpers.setStaticField(AdsModule.class, field, null);
        }
        for (String field : new String[] {"sShouldCallVideoAvailable", "sBannerMarginsON", "sIsCocosLoaded", "mHasShownOnSessionStart", "sIsPremium"}) {
            ReflectionHelpers.setStaticField(AdsModule.class, field, false);
        }
        for (String field : new String[] {"mIronSourceRV", "mSelectedRV", "mAdmobRV"}) {
            ReflectionHelpers.setStaticField(VideoAds.class, field, null);
        }
        ReflectionHelpers.setStaticField(VideoAds.class, "mShowInterInsteadOfRv", false);
        for (Class<?> c : new Class<?>[] {VideoAds.class, AdMob_RewardedVideo.class}) {
            ReflectionHelpers.setStaticField(c, "isSkiped", true);
            ReflectionHelpers.setStaticField(c, "sZone", "");
        }
        ReflectionHelpers.setStaticField(InterstitialInsteadVideoManager.class, "mVideoInterstitial", null);
        for (Field field : NativeAdsRemoteConfig.class.getDeclaredFields()) {
            if (field.getType() == boolean.class) {
                ReflectionHelpers.setStaticField(field, false);
            }
        }
        AppConfig.ENABLE_NATIVE_ADS = false;
        AppConfig.ENABLE_WATER_FALL = false;
        MediationSelector.BannerMediator = AdsModule.Mediators.AdMob;
        MediationSelector.InterstitialMediator = AdsModule.Mediators.AdMob;
        MediationSelector.RewardedVideoMediator = AdsModule.Mediators.AdMob;
        CrossPromotion.isCPOpened = false;
        MobileAds.noFill = false;
        MobileAds.requests.clear();
        ReflectionHelpers.setStaticField(MobileAds.class, "sRewardedVideoAd", null);
        ReflectionHelpers.setStaticField(MobileAds.class, "sRequestConfiguration", new RequestConfiguration.Builder().build());
        ReflectionHelpers.setStaticField(ConsentInformation.class, "sInstance", null);
        ReflectionHelpers.setStaticField(MediationTestSuite.class, "sTestDevices", new ArrayList<String>());
        // billing
        PlayStore.reset();
        // This is set only when absent and never cleared, so a server a test names stays in force
        // for later tests.
        if (System.getProperty("fixer.url") == null) {
            System.setProperty("fixer.url", RateServer.OFFLINE); // the played device has no internet
        }
        InAppPurchases.mHelper = null;
        InAppPurchases.skuPrices = null;
        InAppPurchases.has_currency.set(false);
        InAppPurchases.current_currency.set("");
        InAppPurchases.currentCurrency = "USD";
        InAppPurchases.productId = "";
        InAppPurchases.ConvertedRateToUSD.set(1.0);
        InAppPurchases.exchangeRate.set(1.0);
        InAppPurchases.purchaseQueue.clear();
        BubbleShooterOriginal.mService = null;
        // play games
        Platform.setApiInstance(null);
        ReflectionHelpers.setStaticField(GoogleSignIn.class, "sLastSignedInAccount", null);
        // facebook
        ReflectionHelpers.setStaticField(FacebookSdk.class, "sIsInitialized", false);
        AccessToken.setCurrentAccessToken(null);
        ReflectionHelpers.setStaticField(LoginManager.class, "sInstance", null);
        // notifications
        ReflectionHelpers.setStaticField(Notifications.class, "isFromNotification", false);
        ReflectionHelpers.setStaticField(Notifications.class, "isFromWelcomeBackNotification", 0);
        ReflectionHelpers.setStaticField(FireBaseUpdateMessagesHandler.class, "sIsLatestVerion", true);
        // analytics
        ReflectionHelpers.setStaticField(FirebaseApp.class, "sDefaultApp", null);
        ReflectionHelpers.setStaticField(FireBaseAnalytics.class, "mFirebaseAnalyticss", null);
        FireBaseStorage.jsonFile = null;
        FireBaseStorage.salesConfig = null;
        FireBaseStorage.isDownloadFinished = false;
        FireBaseStorage.isDownloadSuccess = false;
        FireBaseStorage.isJsonParsed = false;
        genericWebView.myWebViewPopupWindow = null;
        genericWebView.myWebView = null;
        MyWebViewClient.mUploadMessage = null;
        MyWebViewClient.uploadMessage = null;
    }
}
