package androidx.multidex;

import android.app.Application;

/**
 * Stand-in for AndroidX MultiDexApplication: an Application for apps that install MultiDex
 * (CarnivalApplication does so itself in attachBaseContext).
 */
public class MultiDexApplication extends Application {
}
