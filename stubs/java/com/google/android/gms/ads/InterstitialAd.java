package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: a full-screen ad of its ad unit. A
 * loaded ad is shown once: it opens, and the player closes it.
 */
public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private String mAdUnitId;
    private AdListener mAdListener;
    private String mMediationAdapterClassName;
    private boolean mIsLoading;
    private boolean mIsLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        MobileAds.answerLoad(mAdUnitId, adRequest, () -> {
            mIsLoading = false;
            mIsLoaded = true;
            mMediationAdapterClassName = MobileAds.ADAPTER_CLASS_NAME;
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }, errorCode -> {
            mIsLoading = false;
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(errorCode);
            }
        });
        mIsLoading = true;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }

    /** Opening and closing are two steps on the main looper, as the player sees the ad between them. */
    public void show() {
        if (!mIsLoaded) {
            Log.w(TAG, "The interstitial has not loaded.");
            return;
        }
        mIsLoaded = false;
        MobileAds.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdOpened();
            }
        });
        MobileAds.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdClosed();
            }
        });
    }
}
