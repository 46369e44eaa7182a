/*
 * Drives AdMob rewarded video through the SDK's shared RewardedVideoAd instance, with this object
 * registered as its event listener. load and show post their work to the UI thread, and the loaded
 * and failed callbacks report availability to the listener. When waterfall is off, each failure
 * schedules a reload one minute later through RvRefresher, and a successful load cancels it.
 * During playback the start and reward callbacks set the skip flag, and the close callback passes
 * the zone and the flag to videoFinished, then starts the next load. setListener should be called
 * before any load, since the load callbacks use the listener.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdMobMetaDataManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AppConfig;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.RewardedVideoListenerInterfce;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AdMob_RewardedVideo implements RewardedVideoInterface, RewardedVideoAdListener {

    private RewardedVideoAd mRewardedVideoAd;
    /** [true - skipped, false - rewarded] */
    private static boolean isSkiped = true;
    /**
     * Static like isSkiped, so every instance shares the zone from the latest show() call.
     */
    private static String sZone = "";
    private RvRefresher mRvRefresher;
    private RewardedVideoListenerInterfce mListener;
    /**
     * Boxed and volatile so canShow can use null to mean "not yet answered" and still see the UI
     * thread's write.
     */
    private volatile Boolean mIsVideoLoaded;
    /**
     * Set false on a failed load and back to true when a video loads, so the one-minute retries
     * report videoAvailable(false) once per run of failures.
     */
    private boolean rvAvailability = true;

    public AdMob_RewardedVideo()
    {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AdsModule._activity);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    public void load() {
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadRewardedVideoAd();
            }
        });
    }

    private void loadRewardedVideoAd() {
        final String id = AdsModule._activity.getResources().getString(R.string.admob_rewardedvideo_ad_unit_id);
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video loading ad with unit id --> [%s]", id));

        if(AppConfig.GDPR_ACTIVE_V3)
        {
            mRewardedVideoAd.loadAd(id, getAdRequest());
        }
        else
        {
            mRewardedVideoAd.loadAd(id, new AdRequest.Builder().build());
        }
    }

    @Override
    public boolean canShow()
    {
        // Cleared first so a result left over from an earlier call is not returned.
        mIsVideoLoaded = null;

        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsVideoLoaded = mRewardedVideoAd.isLoaded();
            }
        });

        // Activity.runOnUiThread runs the task at once when called on the UI thread. From any
        // other thread, the caller spins here until the posted task writes the field.
        while (mIsVideoLoaded == null) {}

        return mIsVideoLoaded;
    }

    @Override
    public void show(String zone) {

        // Stored before the show is posted so the close callback reports the video against this
        // zone.
        sZone = zone;

        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardedVideoAd.show();
                Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video showing ad mediator class name is  --> [%s]", getMediatorAdapterClassName()));
            }
        });
    }

    @Override
    public void hide() {

    }

    @Override
    public void setListener(RewardedVideoListenerInterfce listener) {
        mListener = listener;
    }

    @Override
    public void onPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(AdsModule._activity);
            Logger.logmsg("Rewarded_Videos", "AdMob Rewarded Video Ad onPaused");
        }
    }

    @Override
    public void onResume() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(AdsModule._activity);
            Logger.logmsg("Rewarded_Videos", "AdMob Rewarded Video Ad onResume");
        }
    }

    @Override
    public void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(AdsModule._activity);
            Logger.logmsg("Rewarded_Videos", "AdMob Rewarded Video Ad onDestroy");
        }

    }

    @Override
    public CharSequence getMediatorName() {
        return AdsModule.Mediators.AdMob.name();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video ad loaded mediator class name is  --> [%s]", getMediatorAdapterClassName()));
        mListener.videoAvailable(true);
        rvAvailability = true;

        // With waterfall off, a successful load cancels every pending retry message.
        if (!AppConfig.ENABLE_WATER_FALL) {
            getRvRefresher().removeMessages(RvRefresher.MESSAGE_REFRESH_RV);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video ad opened mediator class name is  --> [%s]", getMediatorAdapterClassName()));
    }

    @Override
    public void onRewardedVideoStarted() {
        AdsModule.sBridge.reportVideoStarted("AdmobRV");
        // Each playback starts as skipped, and only onRewarded clears the flag before the close is
        // reported.
        isSkiped = true;
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video ad started mediator class name is  --> [%s]", getMediatorAdapterClassName()));
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video ad closed mediator class name is  --> [%s]", getMediatorAdapterClassName()));
        // For example, start, reward, close reports (zone, false), while start then close with no
        // reward reports (zone, true).
        mListener.videoFinished(sZone, isSkiped);
        // Reloads right away so a fresh video is ready for the next show.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only marks the video as watched; the close reports it to the listener with this flag.
        isSkiped = false;
        AdsModule.sBridge.reportVideoEnded("AdmobRV");
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video ad rewarded user mediator class name is  --> [%s]. reward is %d", getMediatorAdapterClassName(), rewardItem.getAmount()));
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video ad left app, mediator class name is  --> [%s]", getMediatorAdapterClassName()));
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video ad failed to load reason --> [%s]", AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode)));
        // Only the first failure after construction or after a successful load notifies the
        // listener. Later retries in the same run of failures stay silent.
        if (rvAvailability) {
            rvAvailability = false;
            if (mListener != null) {
                mListener.videoAvailable(false);
            } else {
                // That first failure requires a listener; without one, it throws here.
                throw new NullPointerException("Listener not initialized. [AdMob_RewardedVideo]");
            }
        }

        if (!AppConfig.ENABLE_WATER_FALL) {
            // 60000 ms is the one-minute retry. Each failure posts another message, and the
            // handler skips the reload if a video has loaded in the meantime.
            getRvRefresher().sendEmptyMessageDelayed(RvRefresher.MESSAGE_REFRESH_RV, 60000);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        Logger.logmsg("Rewarded_Videos", String.format(Locale.getDefault(), "AdMob Rewarded video ad completed, mediator class name is  --> [%s]", getMediatorAdapterClassName()));
    }

    // utils
    private RvRefresher getRvRefresher() {
        // Built lazily. Handler's no-argument constructor binds it to the Looper of the thread
        // that makes this first call.
        if (mRvRefresher == null) {
            mRvRefresher = new RvRefresher(this);
        }

        return mRvRefresher;
    }

    /**
     * A static nested class holding a WeakReference, so pending delayed messages do not keep the
     * wrapper reachable. Once the wrapper is collected, the message does nothing.
     */
    public static class RvRefresher extends Handler {
        private final WeakReference<AdMob_RewardedVideo> mAdMobRv;
        static final int MESSAGE_REFRESH_RV = 0;

        RvRefresher(AdMob_RewardedVideo rv) {
            mAdMobRv = new WeakReference<>(rv);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MESSAGE_REFRESH_RV) {
                AdMob_RewardedVideo rewardedVideo = mAdMobRv.get();
                // Checks isLoaded again because a load may have finished after the message was
                // posted.
                if (rewardedVideo != null && !rewardedVideo.mRewardedVideoAd.isLoaded()) {
                    rewardedVideo.loadRewardedVideoAd();
                }
            }
        }
    }

    /**
     * @return the ad request; a plain one when the bridge or its shared preferences are missing.
     */
    private AdRequest getAdRequest() {
        // This plain request is the fallback returned when the bridge or its preferences are
        // missing.
        AdRequest adRequest = new AdRequest.Builder().build();
        if(AdsModule.sBridge != null && AdsModule.sBridge.getSharedPreferncesInstance() != null) {
            // Uses the same mapping as the interstitial request: the stored flag, default false,
            // goes out as "1" or "0".
            boolean npaEnabled = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
            String npaValue = npaEnabled ? "1" : "0";
            Bundle extras = new Bundle();
            extras.putString("npa", npaValue);
            Logger.logmsg("new_gdpr", "AdRequest for videos use npa = [%s]", npaEnabled);

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        return adRequest;
    }

    private String getMediatorAdapterClassName() {
        // Returns "Unknown" when there is no ad object or the SDK has no response info yet.
        if (mRewardedVideoAd == null) {
            return "Unknown";
        }

        ResponseInfo responseInfo = mRewardedVideoAd.getResponseInfo();
        if (responseInfo == null) {
            return "Unknown";
        }

        return responseInfo.getMediationAdapterClassName();
    }
}
