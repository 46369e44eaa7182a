package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for Google's Mediation Test Suite: launch opens the suite's screen for the app id, with
 * the test devices added so far.
 */
public class MediationTestSuite {
    private static final String ACTION_LAUNCH = "com.google.android.ads.mediationtestsuite.LAUNCH";
    private static ArrayList<String> sTestDevices = new ArrayList<>();

    public static void addTestDevice(String deviceId) {
        if (!sTestDevices.contains(deviceId)) {
            sTestDevices.add(deviceId);
        }
    }

    public static void launch(Context context, String appId) {
        Intent intent = new Intent(ACTION_LAUNCH)
                .setPackage(context.getPackageName())
                .putExtra("app_id", appId)
                .putStringArrayListExtra("test_devices", new ArrayList<>(sTestDevices));
        context.startActivity(intent);
    }
}
