/*
 * Wraps one private SharedPreferences file, shared across the process, behind static methods. init
 * must run first. Until then, readers return their default or null and writers do nothing. Most
 * methods hold LOCK so that init and access do not interleave, but setBool checks the field
 * without it. Writers either commit synchronously and return the result, or apply asynchronously
 * and return null.
 */
package com.nortarix.global_module.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferncesManager {

    private static final Object LOCK = new Object();

    private static SharedPreferences sSharedPrefs;

    public static final String KEY_CLEARED_NOTIFICATIONS = "key_cn";

    public static final String ISPREMIUM_SP_STRING = "ISPREMIUM_SP_STRING";

    public static final String KEY_GAID = "key_gaid";

    public static final String INTERSTITAL_SEQ_TEST = "inter_ts_logic";

    public static void init(Context ctx) {
        synchronized (LOCK) {
            // Only the first call opens the file. Later calls, even with a different Context, keep
            // the existing instance.
            if (sSharedPrefs == null) {
                sSharedPrefs = ctx.getSharedPreferences(getSharedPreferncesFileName(ctx), Context.MODE_PRIVATE);
            }
        }
    }

    public static boolean isInitialised() {
        synchronized (LOCK) {
            return sSharedPrefs != null;
        }
    }

    private static String getSharedPreferncesFileName(Context context) {
        // For a package named com.example.game, the file is com.example.game.shared_preferences.
        return context.getPackageName().concat(".shared_preferences");
    }

    /**
     * A null return means either not initialised or an asynchronous apply, so only a non-null
     * value reports success or failure. saveInt follows the same rule.
     */
    public static Boolean saveString(String key, String value, boolean shouldCommit) {
        synchronized (LOCK) {
            if (!isInitialised()) {
                return null;
            } else if (shouldCommit) {
                return sSharedPrefs.edit().putString(key, value).commit();
            } else {
                sSharedPrefs.edit().putString(key, value).apply();
                return null;
            }
        }
    }

    public static String getString(String key) {
        synchronized (LOCK) {
            if (!isInitialised()) {
                return null;
            } else {
                return sSharedPrefs.getString(key, null);
            }
        }
    }

    public static void setBool(String key, Boolean value) {
        if ((TextUtils.isEmpty(key)) || (value == null)) {
            return;
        }
        // The two-argument form always uses apply, which returns before the write reaches disk.
        setBool(key, value, false);
    }

    public static void setBool(String key, Boolean value, boolean shouldCommit) {
        if ((TextUtils.isEmpty(key)) || (value == null)) {
            return;
        }

        if (sSharedPrefs != null) {
            SharedPreferences.Editor editor = sSharedPrefs.edit();
            if (editor == null) { return; }
            editor = editor.putBoolean(key, value);
            if (editor == null) { return; }

            if (shouldCommit) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    /**
     * Before init, or when the key is missing, the default is returned unchanged, and it may be
     * null.
     */
    public static Boolean getBool(String key, Boolean defValue) {
        synchronized (LOCK) {
            if (!isInitialised()) {
                return defValue;
            } else {
                // contains is checked first, so a stored false comes back as false and a missing
                // key yields defValue. The false passed to getBoolean is never used as a result.
                return sSharedPrefs.contains(key) ? Boolean.valueOf(sSharedPrefs.getBoolean(key, false)) : defValue;
            }
        }
    }

    public static Boolean saveInt(String key, int value, boolean shouldCommit) {
        synchronized (LOCK) {
            if (!isInitialised()) {
                return null;
            } else if (shouldCommit) {
                return sSharedPrefs.edit().putInt(key, value).commit();
            } else {
                sSharedPrefs.edit().putInt(key, value).apply();
                return null;
            }
        }
    }

    public static int getInt(String key, int defValue) {
        synchronized (LOCK) {
            if (!isInitialised()) {
                return defValue;
            } else {
                return sSharedPrefs.getInt(key, defValue);
            }
        }
    }

    /**
     * Returns the raw SharedPreferences, or null before init, without taking LOCK or making the
     * checks above.
     */
    public static SharedPreferences getInstance() {
        return sSharedPrefs;
    }

    public static void remove(String key) {
        synchronized (LOCK) {
            if (!isInitialised()) {
                return;
            } else {
                SharedPreferences.Editor editor = sSharedPrefs.edit();
                editor.remove(key);
                // apply makes the disk write asynchronous, but the in-memory map is updated at
                // once, so a read straight after already sees the key gone.
                editor.apply();
            }
        }
    }
}
