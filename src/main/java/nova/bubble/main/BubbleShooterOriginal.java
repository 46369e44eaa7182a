/*
 * Runs the game's activity. onCreate builds analytics, storage, remote config, ads, billing,
 * Facebook and the Play Games platform in a fixed order, and publishes the activity and several
 * services through static fields. The end of the remote config fetch triggers ad creation, and the
 * billing service connection triggers price loading. Every activity result is passed on to the
 * platform, purchases, ads and Facebook. Resume, pause and destroy are forwarded to the ads
 * module, and the billing service is unbound on destroy.
 */
package nova.bubble.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.OnFireBaseRemoteConfigFetchCompleted;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;

import nova.bubble.analytics.FireBaseAnalytics;
import nova.bubble.analytics.FireBaseStorage;
import nova.bubble.api.Platform;
import nova.bubble.api.google.GooglePlatformApi;
import nova.bubble.outsource.Facebook;
import nova.bubble.outsource.InAppPurchases;
import nova.bubble.outsource.notifications.FireBaseUpdateMessagesHandler;
import nova.bubble.outsource.notifications.Notifications;

/**
 * The game's activity. It creates the Java side's modules and joins them; the game itself runs in
 * native code and reaches them through their static entry points.
 */
public class BubbleShooterOriginal extends Activity implements OnFireBaseRemoteConfigFetchCompleted {

    /**
     * Assigned in onCreate; before that, getContext returns null and HasInternetConnection throws.
     */
    public static BubbleShooterOriginal _activity;
    /**
     * The data Uri of the launch intent, e.g. a Facebook request link.
     */
    public static Uri target;
    /**
     * Null until the asynchronous bind to the billing service completes, and set back to null on
     * disconnect.
     */
    public static IInAppBillingService mService;
    public static CallbackManager callbackManager;

    public Facebook facebook;
    public FireBaseAnalytics _FireBaseAnalytics;
    public FireBaseStorage _FireBaseStorage;

    private AdsModule mAdsModule;
    private InAppPurchases mInAppPurchases;

    private final ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            // mInAppPurchases is created before bindService in onCreate, so it is already non-null
            // when this runs.
            mInAppPurchases.GetAllPrices();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so the static accessors work for every module built below.
        _activity = this;
        // getData is null when the launch intent carries no Uri.
        target = getIntent().getData();
        Notifications.InitNotificationData(getIntent());

        _FireBaseAnalytics = new FireBaseAnalytics();
        _FireBaseAnalytics.initSdK(this);
        _FireBaseStorage = new FireBaseStorage();
        _FireBaseStorage.initStorage(this);

        // The remote config manager gets the bridge first, so the ads module reads its saved
        // values through it.
        BridgeInterfaceMethods bridge = new BridgeInterfaceMethods();
        RemoteConfigManger remoteConfig = RemoteConfigManger.getInstance(bridge);
        mAdsModule = new AdsModule(this, findViewById(android.R.id.content), bridge);
        AdsCppManager.setAdsModule(mAdsModule);
        // The fetch starts only after mAdsModule is assigned, because onFetchCompleted
        // dereferences it.
        remoteConfig.fetchFireBaseRemoteConfig(this, this);

        mInAppPurchases = new InAppPurchases();
        // Binding by action with an explicit package targets the Play Store's billing service;
        // BIND_AUTO_CREATE starts it if needed, and onDestroy unbinds this same connection.
        Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billingIntent.setPackage("com.android.vending");
        bindService(billingIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        facebook = new Facebook();
        callbackManager = CallbackManager.Factory.create();

        // Installed before silentSignIn so that Platform.getApiInstance is non-null for the
        // sign-in and for later onActivityResult calls.
        Platform.setApiInstance(new GooglePlatformApi(this));
        Platform.getApiInstance().silentSignIn();

        FireBaseUpdateMessagesHandler.checkForDataReceivedFromFcm();
        mAdsModule.setIsCocosLoaded(true);
    }

    /**
     * The ads are created once the remote values are in, or known to be missing, so they start
     * with the freshest values.
     */
    @Override
    public void onFetchCompleted(boolean isSuccessful) {
        Logger.logmsg(Logger.FIREBASE, "Remote config fetch completed, success = [%b]", isSuccessful);
        mAdsModule.setNativeAdsEnabled();
        mAdsModule.createAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches all four receivers in turn, so their request codes must not
        // collide; the ads module is given only the request code.
        Platform.getApiInstance().onActivityResult(requestCode, resultCode, data);
        mInAppPurchases.onActivityResult(requestCode, resultCode, data);
        mAdsModule.onActivityResult(requestCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdsModule.onResume();
    }

    @Override
    protected void onPause() {
        mAdsModule.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAdsModule.onDestroy();
        unbindService(mServiceConn);
        super.onDestroy();
    }

    public static Context getContext() {
        return _activity;
    }

    public static boolean HasInternetConnection() {
        // Having no active network counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isGooglePlayServicesAvailable() {
        try {
            // Checks only that the Google Play services package is installed, not its version; a
            // missing package throws NameNotFoundException, which becomes false.
            getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
