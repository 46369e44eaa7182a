package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Stand-in for the Google Mobile Ads SDK's entry point (MobileAds) and its ad network. No network
 * is reached: a load of an ad unit fills, unless a test sets noFill, and every answer reaches the
 * listeners on the main looper, as the SDK's do. The requests are kept in requests, as the network
 * would receive them.
 */
public class MobileAds {
    private static final String TAG = "MobileAds";
    static final String ADAPTER_CLASS_NAME = AdMobAdapter.class.getName();

    /** Set only by tests: every load is then answered with no fill. */
    public static volatile boolean noFill;
    /** The ad unit id and the request of every load, in order. */
    public static final List<Pair<String, AdRequest>> requests = Collections.synchronizedList(new ArrayList<>());

    private static RequestConfiguration sRequestConfiguration = new RequestConfiguration.Builder().build();
    private static RewardedVideoAd sRewardedVideoAd;

    /**
     * Only the id is logged; the SDK's initialize also starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
        Log.i(TAG, "Initialized with application id " + applicationCode);
    }

    public static RequestConfiguration getRequestConfiguration() {
        return sRequestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        sRequestConfiguration = requestConfiguration;
    }

    /** The stand-in's ads make no sound, so the volume is only logged. */
    public static void setAppVolume(float volume) {
        Log.i(TAG, "App volume " + volume);
    }

    /** The one rewarded video ad of the process. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideoAd == null) {
            sRewardedVideoAd = new StandInRewardedVideoAd();
        }
        return sRewardedVideoAd;
    }

    /** Sends a load of adUnitId and answers it on the main looper: fill, or no fill when noFill is set. */
    static void answerLoad(String adUnitId, AdRequest request, Runnable onLoaded, IntConsumer onFailedToLoad) {
        if (TextUtils.isEmpty(adUnitId)) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        requests.add(Pair.create(adUnitId, request));
        final boolean fill = !noFill;
        post(() -> {
            if (fill) {
                onLoaded.run();
            } else {
                onFailedToLoad.accept(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A rewarded video that, once shown, is watched to the end and rewards one unit. */
    private static class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener mListener;
        private ResponseInfo mResponseInfo;
        private boolean mIsLoaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            mListener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            answerLoad(adUnitId, adRequest, () -> {
                mIsLoaded = true;
                mResponseInfo = new ResponseInfo(ADAPTER_CLASS_NAME);
                if (mListener != null) {
                    mListener.onRewardedVideoAdLoaded();
                }
            }, errorCode -> {
                if (mListener != null) {
                    mListener.onRewardedVideoAdFailedToLoad(errorCode);
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return mIsLoaded;
        }

        @Override
        public void show() {
            if (!mIsLoaded) {
                Log.w(TAG, "The rewarded video ad has not loaded.");
                return;
            }
            mIsLoaded = false;
            post(() -> {
                if (mListener == null) {
                    return;
                }
                mListener.onRewardedVideoAdOpened();
                mListener.onRewardedVideoStarted();
                mListener.onRewardedVideoCompleted();
                mListener.onRewarded(() -> 1);
                mListener.onRewardedVideoAdClosed();
            });
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return mResponseInfo;
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
            mListener = null;
            mIsLoaded = false;
        }
    }
}
