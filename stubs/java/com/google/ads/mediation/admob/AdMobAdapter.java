package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK's AdMobAdapter: the adapter class that keys the AdMob
 * network extras of a request (AdRequest.Builder.addNetworkExtrasBundle).
 */
public class AdMobAdapter {
}
