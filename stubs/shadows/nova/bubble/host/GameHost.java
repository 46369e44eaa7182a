package nova.bubble.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import nova.bubble.main.BubbleShooterOriginal;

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

    public static BubbleShooterOriginal start() {
        return start(launchIntent());
    }

    public static BubbleShooterOriginal start(Intent launch) {
        resetProcess();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // billing: bind the Play Store
        PlayStore.install(app);
        controller = Robolectric.buildActivity(BubbleShooterOriginal.class, launch).setup();
        idle();
        return controller.get();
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

    static void resetProcess() {
        GameLog.reset();
        if (SharedPreferncesManager.getInstance() != null) {
            SharedPreferncesManager.getInstance().edit().clear().commit();
        }
        Logger.setJavaLogFlagEnable(false);
        // remote config
        ReflectionHelpers.setStaticField(com.google.firebase.remoteconfig.FirebaseRemoteConfig.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.google.firebase.installations.FirebaseInstallations.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.google.firebase.analytics.FirebaseAnalytics.class, "sInstance", null);
        ReflectionHelpers.setStaticField(RemoteConfigManger.class, "RCStartPresentMove", 4);
        ReflectionHelpers.setStaticField(RemoteConfigManger.class, "sInstance", null);
        RemoteConfigManger.mAppModulesBridge = null;
        // ads
        com.nortarix.monetization.ads.AdsCppManager.sAdsModule = null;
        for (String field : new String[] {"_activity", "sBridge", "mNativeAdsMachine", "sActivityContentView", "consentInformation", "mTimeInLastInterstitial", "sUnityAdsVersion"}) {
            ReflectionHelpers.setStaticField(com.nortarix.monetization.ads.AdsModule.class, field, null);
        }
        for (String field : new String[] {"sShouldCallVideoAvailable", "sBannerMarginsON", "sIsCocosLoaded", "mHasShownOnSessionStart", "sIsPremium"}) {
            ReflectionHelpers.setStaticField(com.nortarix.monetization.ads.AdsModule.class, field, false);
        }
        for (String field : new String[] {"mIronSourcedRV", "mSelectedRV", "mAdmobRvRV"}) {
            ReflectionHelpers.setStaticField(com.nortarix.monetization.ads.VideoAds.class, field, null);
        }
        ReflectionHelpers.setStaticField(com.nortarix.monetization.ads.VideoAds.class, "mShowInterInsteadOfRv", false);
        for (Class<?> c : new Class<?>[] {com.nortarix.monetization.ads.VideoAds.class, com.nortarix.monetization.ads.mediators.AdMob.AdMob_RewardedVideo.class}) {
            ReflectionHelpers.setStaticField(c, "isSkiped", true);
            ReflectionHelpers.setStaticField(c, "sZone", "");
        }
        ReflectionHelpers.setStaticField(com.nortarix.monetization.ads.InterstitialInsteadVideoManager.class, "mVideoInterstitial", null);
        for (java.lang.reflect.Field field : com.nortarix.monetization.ads.NativeAdsRemoteConfig.class.getDeclaredFields()) {
            if (field.getType() == boolean.class) {
                ReflectionHelpers.setStaticField(field, false);
            }
        }
        com.nortarix.monetization.ads.AppConfig.ENABLE_NATIVE_ADS = false;
        com.nortarix.monetization.ads.AppConfig.ENABLE_WATER_FALL = false;
        com.nortarix.monetization.ads.mediators.MediationSelector.BannerMediator = com.nortarix.monetization.ads.AdsModule.Mediators.AdMob;
        com.nortarix.monetization.ads.mediators.MediationSelector.InterstitialMediator = com.nortarix.monetization.ads.AdsModule.Mediators.AdMob;
        com.nortarix.monetization.ads.mediators.MediationSelector.RewardedVideoMediator = com.nortarix.monetization.ads.AdsModule.Mediators.AdMob;
        com.nortarix.crosspromotion.CrossPromotion.isCPOpened = false;
        com.google.android.gms.ads.MobileAds.noFill = false;
        com.google.android.gms.ads.MobileAds.requests.clear();
        ReflectionHelpers.setStaticField(com.google.android.gms.ads.MobileAds.class, "sRewardedVideoAd", null);
        ReflectionHelpers.setStaticField(com.google.android.gms.ads.MobileAds.class, "sRequestConfiguration", new com.google.android.gms.ads.RequestConfiguration.Builder().build());
        ReflectionHelpers.setStaticField(com.google.android.gms.ads.MobileAds.class, "sAppVolume", 1f);
        ReflectionHelpers.setStaticField(com.google.ads.consent.ConsentInformation.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.google.android.ads.mediationtestsuite.MediationTestSuite.class, "sTestDevices", new java.util.ArrayList<String>());
        // billing
        PlayStore.reset();
        if (System.getProperty("fixer.url") == null) {
            System.setProperty("fixer.url", RateServer.OFFLINE); // the played device has no internet
        }
        nova.bubble.outsource.InAppPurchases.mHelper = null;
        nova.bubble.outsource.InAppPurchases.skuPrices = null;
        nova.bubble.outsource.InAppPurchases.has_currency.set(false);
        nova.bubble.outsource.InAppPurchases.current_currency.set("");
        nova.bubble.outsource.InAppPurchases.currentCurrency = "USD";
        nova.bubble.outsource.InAppPurchases.productId = "";
        nova.bubble.outsource.InAppPurchases.ConvertedRateToUSD.set(1.0);
        nova.bubble.outsource.InAppPurchases.exchangeRate.set(1.0);
        nova.bubble.outsource.InAppPurchases.purchaseQueue.clear();
        BubbleShooterOriginal.mService = null;
        // play games
        nova.bubble.api.Platform.setApiInstance(null);
        ReflectionHelpers.setStaticField(com.google.android.gms.auth.api.signin.GoogleSignIn.class, "sLastSignedInAccount", null);
        // facebook
        ReflectionHelpers.setStaticField(com.facebook.FacebookSdk.class, "sIsInitialized", false);
        com.facebook.AccessToken.setCurrentAccessToken(null);
        ReflectionHelpers.setStaticField(com.facebook.login.LoginManager.class, "sInstance", null);
        // notifications
        ReflectionHelpers.setStaticField(nova.bubble.outsource.notifications.Notifications.class, "isFromNotification", false);
        ReflectionHelpers.setStaticField(nova.bubble.outsource.notifications.Notifications.class, "isFromWelcomeBackNotification", 0);
        ReflectionHelpers.setStaticField(nova.bubble.outsource.notifications.FireBaseUpdateMessagesHandler.class, "sIsLatestVerion", true);
        // analytics
        ReflectionHelpers.setStaticField(com.google.firebase.FirebaseApp.class, "sDefaultApp", null);
        ReflectionHelpers.setStaticField(nova.bubble.analytics.FireBaseAnalytics.class, "mFirebaseAnalyticss", null);
        nova.bubble.analytics.FireBaseStorage.jsonFile = null;
        nova.bubble.analytics.FireBaseStorage.salesConfig = null;
        nova.bubble.analytics.FireBaseStorage.isDownloadFinished = false;
        nova.bubble.analytics.FireBaseStorage.isDownloadSuccess = false;
        nova.bubble.analytics.FireBaseStorage.isJsonParsed = false;
        com.nortarix.global_module.utils.genericWebView.myWebViewPopupWindow = null;
        com.nortarix.global_module.utils.genericWebView.myWebView = null;
        com.nortarix.global_module.utils.MyWebViewClient.mUploadMessage = null;
        com.nortarix.global_module.utils.MyWebViewClient.uploadMessage = null;
    }
}
