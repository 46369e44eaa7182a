package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads SDK's UnityAds: only its version is asked for.
 */
public class UnityAds {
    private static final String VERSION = "3.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
