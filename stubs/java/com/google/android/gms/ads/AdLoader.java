package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Stand-in for the Google Mobile Ads SDK's AdLoader: loads a native ad of its ad unit in the
 * formats asked for. A fill is an app install ad when that format is asked for, else a content ad.
 */
public class AdLoader {
    private final String mAdUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallAdLoadedListener;
    private final NativeContentAd.OnContentAdLoadedListener mContentAdLoadedListener;

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mAppInstallAdLoadedListener = builder.mAppInstallAdLoadedListener;
        mContentAdLoadedListener = builder.mContentAdLoadedListener;
    }

    public void loadAd(AdRequest adRequest) {
        MobileAds.answerLoad(mAdUnitId, adRequest, () -> {
            if (mAppInstallAdLoadedListener != null) {
                mAppInstallAdLoadedListener.onAppInstallAdLoaded(new NativeAppInstallAd("Native ad", mAdUnitId, "Install"));
            } else if (mContentAdLoadedListener != null) {
                mContentAdLoadedListener.onContentAdLoaded(new NativeContentAd("Native ad", mAdUnitId, "Open"));
            }
        }, errorCode -> {
            // no fill: nothing is handed on, and the location stays empty
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallAdLoadedListener;
        private NativeContentAd.OnContentAdLoadedListener mContentAdLoadedListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mAppInstallAdLoadedListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentAdLoadedListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
