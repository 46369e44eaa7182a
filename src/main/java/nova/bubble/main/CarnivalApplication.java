/*
 * Serves as the application entry point: it enables multidex, initialises the shared preferences
 * manager before anything reads it, and turns Java logging on or off from the stored
 * "logging_enabled" flag, which is off by default. The AppsFlyer SDK is started only when its
 * wrapper reports that it is enabled.
 */
package nova.bubble.main;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import nova.bubble.analytics.AppsFlyerAnalytics;

public class CarnivalApplication extends MultiDexApplication {

    public AppsFlyerAnalytics _AppsFlyerAnalytics;
    private static final String TAG = "CarnivalApplication";
    public static int GENERAL_TRACKER;

    @Override public void onCreate() {
        super.onCreate();
        // Must precede the getBool call below, which reads through the manager.
        SharedPreferncesManager.init(this);
        Logger.setJavaLogFlagEnable(SharedPreferncesManager.getBool("logging_enabled", false));
        _AppsFlyerAnalytics = AppsFlyerAnalytics.getInstance();
        if(_AppsFlyerAnalytics.isEnabled())
            _AppsFlyerAnalytics.initSdK(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs before onCreate, so classes in secondary dex files can be loaded once onCreate
        // starts.
        MultiDex.install(this);
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
    }
}
