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
        ReflectionHelpers.setStaticField(RemoteConfigManger.class, "sInstance", null);
        RemoteConfigManger.mAppModulesBridge = null;
        // ads
        // billing
        // play games
        // facebook
        // notifications
        // analytics
    }
}
