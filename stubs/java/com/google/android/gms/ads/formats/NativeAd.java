package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeAd: the base of the native ad formats.
 */
public abstract class NativeAd {
}
