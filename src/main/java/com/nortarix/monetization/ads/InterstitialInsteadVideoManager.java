/*
 * Keeps one shared interstitial that VideoAds shows in place of a rewarded video when no video is
 * available. VideoAds creates and loads it on a no-fill, asks hasValidInterstitial from canShow,
 * and calls showInterstitial from Show. Creation, loading and load-state checks run on the
 * activity's UI thread. The listener reports back through the VideoAds native callbacks, so a
 * dismissed interstitial finishes the pending video request just as a rewarded video would.
 */
package com.nortarix.monetization.ads;

import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialListenerInterface;
import com.nortarix.monetization.ads.mediators.MediationSelector;

import java.util.concurrent.CountDownLatch;

public class InterstitialInsteadVideoManager {
    /**
     * Null until the first creation runnable runs, and stays null when the selector has no
     * interstitial mediator; every method here checks for that.
     */
    private static InterstitialInterface mVideoInterstitial;

    static void createVideoInterstitial(MediationSelector mediationSelector) {
        // Only the first creation counts; later calls, such as repeated no-fill callbacks, reuse
        // the same instance.
        if(mVideoInterstitial != null)
            return;
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoInterstitial = mediationSelector.getInterstitial(MediationSelector.InterstitialMediator);
                if(mVideoInterstitial == null)
                    return;
                mVideoInterstitial.create(R.string.admob_interstitial_instead_rv_ad_unit_id);
                Logger.logmsg("interForRv", "Video ads created interstitial");
                mVideoInterstitial.setListener(new InterstitialListenerInterface() {
                    @Override
                    public void msg(String message) {
                        // Any message containing Loaded tells native code a video is available, so
                        // the interstitial is offered as if it were a rewarded video.
                        if(message.contains("Loaded"))
                            VideoAds.callBackVideoAvailable(true);
                        Logger.logmsg("interForRv", "Video ads interstitial callback, Got msg - %s", message);
                    }

                    @Override
                    public void adOpened() {
                        Logger.logmsg("interForRv", "Video ads interstitial callback, Ad opened");
                    }

                    @Override
                    public void adClicked() {
                        Logger.logmsg("interForRv", "Video ads interstitial callback, Ad Clicked");
                    }

                    @Override
                    public void callbackAndDismiss() {
                        Logger.logmsg("interForRv", "Video ads interstitial callback, Ad Dismissed");
                        VideoAds.callBackVideoFinished();
                        // A shown interstitial is spent, so it is reloaded only while VideoAds
                        // reports nothing it could show.
                        if(!VideoAds.canShow())
                            loadVideoInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(String reason, AdsModule.Mediators currentMediator) {
                        Logger.logmsg("interForRv", "Video ads interstitial callback, Ad Failed to load. Reason is %s", reason);
                    }
                });
            }
        });
    }

    static boolean hasValidInterstitial() {
        final CountDownLatch latch = new CountDownLatch(1);
        // The one-element array lets the UI-thread runnable hand its answer back, and the latch
        // makes this method wait until the answer is written.
        final boolean[] isLoaded = new boolean[1];
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mVideoInterstitial != null)
                    isLoaded[0] = mVideoInterstitial.isLoaded();
                else
                    isLoaded[0] = false;
                latch.countDown();
            }
        });
        try {
            // Blocks the caller until the UI thread has run the check; Activity.runOnUiThread runs
            // it at once when already on the UI thread.
            latch.await();
            boolean answer = mVideoInterstitial != null && isLoaded[0];
            Logger.logmsg("interForRv", "Video ad Asking if has valid interstitial answer is %b", answer);
            return answer;
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupted wait counts as no interstitial ready.
            return false;
        }
    }

    static void loadVideoInterstitial() {
        Logger.logmsg("interForRv", "Video ads Asking to load interstitial");
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the request when an ad is already loaded or loading, so repeated no-fill
                // callbacks don't stack load calls.
                if(mVideoInterstitial != null && !mVideoInterstitial.isLoaded() && !mVideoInterstitial.isLoading()) {
                    mVideoInterstitial.load();
                    Logger.logmsg("interForRv", "Video ads starting to load interstitial");
                }
                else
                    Logger.logmsg("interForRv", "Video ads Interstitial ad is alreadu loaded or being loaded");
            }
        });
    }

    static void showInterstitial() {
        if(mVideoInterstitial != null)
                mVideoInterstitial.show();
        else
            VideoAds.callBackVideoFinished();
    }
}
