/*
 * Decides whether to show an update popup by comparing the installed version with a latest-version
 * number. handleUpdate stores that number from a notification payload in shared preferences.
 * checkForDataReceivedFromFcm later reads the stored value, or the launcher intent's extras when
 * nothing is stored, and compares it. When the app is behind, the flag read by isLatestVerion
 * becomes false and the native popup is requested; otherwise the stored value is removed and the
 * flag is set true. The check path needs BubbleShooterOriginal._activity to be set.
 */
package nova.bubble.outsource.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import java.util.Map;

import nova.bubble.main.BubbleShooterOriginal;

/**
 * Responsible for retrieve/check data regarding the app version.
 * in case the app is not the latest version it will show a pop up.
 * the latest version is received either in a notification payload
 * or in the extras of the launcher intent.
 */

public class FireBaseUpdateMessagesHandler
{
    /**
     * Preference key holding the latest version number. It stays stored while the app is behind,
     * so every check shows the popup again, and it is removed once the app is current.
     */
    private static final String SHOW_UPDATE_POP_BELOW_VERSION_CODE = "show_update_pop_below_version_code";
    private static final String KEY_UPDATE = "update";
    /**
     * Starts true, so until a check finds an older build the app counts as up to date; only
     * showUpdatePop sets it false.
     */
    private static boolean sIsLatestVerion = true;

    private static final String TAG = "ILYNFCM";


    /**
     * Only stores the value, even an empty one; no comparison happens until
     * checkForDataReceivedFromFcm runs.
     */
    static void handleUpdate(Context context, Map<String, String> payload)
    {
        if (payload.containsKey(KEY_UPDATE))
        {
            final String value = payload.get(KEY_UPDATE);
            Logger.logmsg(TAG, "Map received on notification payload has key %s. Latest version value is %s", KEY_UPDATE, value);
            SharedPreferncesManager.saveString(SHOW_UPDATE_POP_BELOW_VERSION_CODE, value, false);
            return;
        }
        Logger.logmsg(TAG, "Map received on notification payload does not contain key %s", KEY_UPDATE);
    }

    public static void checkForDataReceivedFromFcm()
    {
        String latestVersionCode = SharedPreferncesManager.getString(SHOW_UPDATE_POP_BELOW_VERSION_CODE);
        // A stored value wins; the launcher extras are only read when preferences hold nothing or
        // an empty string.
        if (!TextUtils.isEmpty(latestVersionCode))
        {
            Logger.logmsg(TAG, "Sharedprefs has value %s of latest version", latestVersionCode);
            if (currentVersionIsLowerThenLatest(latestVersionCode))
            {
                showUpdatePop();
                return;
            }
            handleIsLatestVersion(latestVersionCode);
            return;
        }
        Logger.logmsg(TAG, "Sharedprefs has no value of latest version");
        Intent intent = BubbleShooterOriginal._activity.getIntent();
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                if (extras.containsKey(KEY_UPDATE))
                {
                    Logger.logmsg(TAG, "Extras received on launcher intent has key %s", KEY_UPDATE);
                    String value = extras.getString(KEY_UPDATE);
                    Logger.logmsg(TAG, "Extras received on launcher intent value for key %s is %s", KEY_UPDATE, value);
                    if (!TextUtils.isEmpty(value))
                    {
                        // The extra is saved before comparing, so later checks take the stored
                        // branch and skip the intent.
                        SharedPreferncesManager.saveString(SHOW_UPDATE_POP_BELOW_VERSION_CODE, value, false);
                        if (currentVersionIsLowerThenLatest(value))
                        {
                            showUpdatePop();
                            return;
                        }
                        handleIsLatestVersion(value);
                        return;
                    }
                    Logger.logmsg(TAG, "Extras received on launcher has no value for key");
                }
            }
            else Logger.logmsg(TAG, "Extras received on launcher intent is NULL");
        }
        else Logger.logmsg(TAG, "Intent received on launcher intent is NULL");
    }

    private static void handleIsLatestVersion(String latestVersionCode)
    {
        SharedPreferncesManager.remove(SHOW_UPDATE_POP_BELOW_VERSION_CODE);
        setsIsLatestVerion(true);
        Logger.logmsg(TAG, "Version %s is the latest", latestVersionCode);
    }


    /**
     * Compares the installed versionCode, without its first digit, against the given number. For
     * example versionCode 1052 gives 52, and against "53" this returns true. A value that is not
     * an integer returns false, which the callers treat as being on the latest version, so they
     * clear the stored value.
     */
    private static boolean currentVersionIsLowerThenLatest(String latestVersionCode)
    {
        int longVersionNumber = getLongVersionNumber();
        Logger.logmsg(TAG, "Long version number is %d", longVersionNumber);
        int version = getShortVersionNumberFronLongVersionNumber(longVersionNumber);
        Logger.logmsg(TAG, "Short version number is %d", version);
        try
        {
            return version < Integer.valueOf(latestVersionCode);
        }
        catch (NumberFormatException e)
        {
            Logger.logmsg(TAG, "Cannot parse latest version code");
            return false;
        }
    }
    /**
     * Drops the leading digit by string slicing: 1052 becomes "052", which parses to 52.
     */
    private static int getShortVersionNumberFronLongVersionNumber(int longVersionNumber)
    {
        return Integer.valueOf(String.valueOf(longVersionNumber).substring(1));
    }

    /**
     * Returns -1 when the package manager cannot find this app's own package.
     */
    private static int getLongVersionNumber()
    {
        try
        {
            BubbleShooterOriginal activity = BubbleShooterOriginal._activity;
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * marks the app as outdated and shows the update popup through native code
     */

    private static void showUpdatePop()
    {
        Logger.logmsg(TAG,"show update popup!!!!");
        setsIsLatestVerion(false);
        showUpdatePopUp();
    }

    public static native void showUpdatePopUp();

    public static boolean isLatestVerion() { return sIsLatestVerion; }

    private static void setsIsLatestVerion(boolean isLatestVerion) {FireBaseUpdateMessagesHandler.sIsLatestVerion = isLatestVerion; }
}
