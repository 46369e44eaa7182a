/*
 * Shows an AdMob banner in a popup window pinned near the bottom of the activity, or puts a native
 * ad in that popup when the native ads machine asks for one. create() builds the AdView on the UI
 * thread, and show() needs it to exist. The first show() after create() or destroy() builds the
 * popup, attaches the ad listener and issues the single load request; later calls only reposition
 * the popup. The loaded, showing and impression flags are shared by show(), remove() and the
 * listener to decide when the shown and impression events are reported.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdEvents;
import com.nortarix.monetization.ads.AdMobMetaDataManager;
import com.nortarix.monetization.ads.AdType;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.AdsUnitProvider;
import com.nortarix.monetization.ads.AppConfig;
import com.nortarix.monetization.ads.FireBaseAnalytics;
import com.nortarix.monetization.ads.mediators.Interfaces.BannerInterface;
import com.nortarix.monetization.nativeads.NativeAdLocation;
import com.nortarix.monetization.nativeads.NativeAdsMachine;

public class AdMobBanner implements BannerInterface {
    private static final String TAG = "BannerTrace";
    private static final String sMediatorName = "AdMobBanner";
    /**
     * Adaptive size computed once by getAdSize() and then reused; it stays null while adaptive
     * banners are off.
     */
    private AdSize mAdSize;
    private AdView mBanner;
    /**
     * Outside listener that is told only about load failures; destroy() clears it.
     */
    private AdListener mLoadListener;


    private PopupWindow mPopUpWindow;

    /**
     * Set after a successful showAtLocation in show() and cleared by remove(). refresh() and the
     * ad listener read it to tell whether the banner is on screen.
     */
    private boolean popUpIsShowing = false;
    /**
     * Set true by the listener's onAdLoaded and false by onAdFailedToLoad. show() reads it to
     * report an impression at once when the ad loaded before the popup appeared.
     */
    private boolean mIsLoaded = false;
    /**
     * True from show() until remove(); one of the conditions for the listener's impression event.
     */
    private boolean mIsNewBanner = false;
    /**
     * Reset by every show(), so each showing may report one impression from the listener.
     */
    private boolean mHasSentRegularBannerImpressionEvent = false;
    @Override
    public void create() {
        // The AdView is built inside a posted runnable. When called off the UI thread, mBanner can
        // still be null for a moment afterwards, which is why show() checks it.
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBanner = new AdView(AdsModule._activity);
                mBanner.setBackgroundColor(AdsModule._activity.getResources().getColor(android.R.color.transparent));
                mBanner.setAdSize(getAdSize());
                // Index 0 selects the first banner unit that the provider returns for this
                // activity.
                String adUnitId = AdsUnitProvider.getAdUnit(AdsModule._activity, AdType.BANNER, (short)0);
                mBanner.setAdUnitId(adUnitId);
                Logger.logmsg("AdMobAds", "Creating Banner ad with unit id" + mBanner.getAdUnitId());
            }
        });
    }

    @Override
    public void destroy() {
        // The popup is dismissed and dropped. A later show() builds a new popup, and because
        // mPopUpWindow is null again it also issues a new load.
        if (mBanner != null) {
            mBanner.destroy();
        }
        mLoadListener = null;
        if (mPopUpWindow != null && mPopUpWindow.isShowing()) {
            mPopUpWindow.dismiss();
        }
        mPopUpWindow = null;
    }

    // Does nothing until the banner view has been created
    @Override
    public void show() {
        Log.i(TAG, "AdMobBanner: show");
        if (mBanner == null)
        {
            return;
        }
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBanner.resume();
                // Marks a fresh showing and re-arms the impression report for the listener below.
                mIsNewBanner = true;
                mHasSentRegularBannerImpressionEvent = false;

                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                // The popup is only null after create() or destroy(), so this block, and with it
                // the one loadAd call, runs once per AdView lifetime; later shows reuse the view
                // that has already loaded.
                if (mPopUpWindow == null) {
                    mPopUpWindow = new PopupWindow(AdsModule._activity);
                    mPopUpWindow.setWidth(320);
                    mPopUpWindow.setHeight(50);
                    // The fixed 320x50 size is replaced by a layout mode of full width and content
                    // height.
                    mPopUpWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPopUpWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    mPopUpWindow.setClippingEnabled(false);

                    LinearLayout linearLayout = new LinearLayout(AdsModule._activity);
                    Rect rect = new Rect();
                    mPopUpWindow.getBackground().getPadding(rect);
                    // Negative padding cancels any padding the background drawable reports, so the
                    // banner sits flush with the popup edges.
                    linearLayout.setPadding(-rect.left, -rect.top, -rect.right, -rect.bottom);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    mPopUpWindow.setContentView(linearLayout);

                    // The listener is attached only once, so repeated popup rebuilds do not stack
                    // listeners.
                    if (mBanner.getAdListener() == null) {
                        mBanner.setAdListener(new AdListener() {
                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                                FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_TAP);
                                Logger.logmsg("AdMobAds", sMediatorName + " Banner ad left application");
                                AdsModule.sBridge.reportEventBannerTap(mBanner.getMediationAdapterClassName());
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                mIsLoaded = false;
                                Logger.logmsg("AdMobAds", sMediatorName + " Banner ad failed to load, details: " + AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode));
                                // On failure the view is paused and the error is forwarded to the
                                // outside listener, if one is set.
                                mBanner.pause();
                                if (mLoadListener != null) {
                                    mLoadListener.onAdFailedToLoad(errorCode);
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                Logger.logmsg("AdMobAds", sMediatorName + " Banner ad opened");
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                Logger.logmsg("AdMobAds", sMediatorName + " Banner ad closed");
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                Logger.logmsg("AdMobAds", sMediatorName + " Banner ad clicked");
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The shown event is reported only when the popup is already on
                                // screen as the ad arrives.
                                if (popUpIsShowing) {
                                    AdsModule.sBridge.reportEventBannerShown(mBanner.getMediationAdapterClassName());
                                }
                                Logger.logmsg("AdMobAds", sMediatorName + " Banner ad loaded , adapter class name is " + mBanner.getMediationAdapterClassName() + " ad unit id is " + mBanner.getAdUnitId());
                                mIsLoaded = true;

                                boolean nativeIsShowing = false;
                                if (AdsModule.mNativeAdsMachine != null) {
                                    nativeIsShowing = AdsModule.mNativeAdsMachine.isIsNativeBannerShowing();
                                }
                                // The impression is counted only for a fresh showing that has not
                                // reported one yet, with the popup up and no native banner in its
                                // place.
                                if (mIsNewBanner && mHasSentRegularBannerImpressionEvent == false
                                        && popUpIsShowing && !nativeIsShowing) {
                                    // Analytics exceptions are swallowed, and the flag is set
                                    // whether or not the report succeeded.
                                    try {
                                        FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_IMPRESSION);
                                    } catch (Exception e) {

                                    }
                                    mHasSentRegularBannerImpressionEvent = true;
                                }
                            }
                        });
                    }
                    Logger.logmsg("AdMobAds", sMediatorName + " Loading banner, ad unit id is " + mBanner.getAdUnitId());
                    // A load error thrown at once is only logged; mIsLoaded stays false.
                    try {
                            mBanner.loadAd(buildAdRequest());
                    } catch (Exception e) {
                        Logger.logmsg("AdMobAds", sMediatorName + " Error while banner, ad unit id is " + mBanner.getAdUnitId());
                    }
                }

                mBanner.setEnabled(true);
                mBanner.setVisibility(View.VISIBLE);

                ViewGroup popUpViewGroup = (ViewGroup) mPopUpWindow.getContentView();
                NativeAdsMachine mNativeAdsMachine = AdsModule.mNativeAdsMachine;
                // Without a content view to anchor to, nothing is shown and no flag changes.
                if (AdsModule.sActivityContentView != null) {
                    if (mNativeAdsMachine != null
                            && mNativeAdsMachine.shouldShowNativeAdOnLocation(NativeAdLocation.BANNER, true)) {
                        // A popup that is already showing ignores showAtLocation, so it is
                        // dismissed first and then shown again at the new position.
                        mPopUpWindow.dismiss();

                        popUpViewGroup.removeAllViews();
                        mNativeAdsMachine.displayNativeAdViewForBanner(popUpViewGroup);
                        int bannerMargin = 0;
                        if (AdsModule.sBannerMarginsON) {
                            // The margin is 5dp in pixels; for example, at density 3.0 it is 15
                            // px.
                            bannerMargin = (int)(5.0f * AdsModule._activity.getResources().getDisplayMetrics().density);
                        }
                        Log.d("ALOG! ", "margins are = " + bannerMargin);

                        // The y offset is measured from the top: decor height minus ad height
                        // minus margin. For example, 2340 - 150 - 15 = 2175, so the banner's
                        // bottom edge sits 15 px above the window bottom.
                        mPopUpWindow.showAtLocation(AdsModule.sActivityContentView, Gravity.NO_GRAVITY, 0,
                                AdsModule._activity.getWindow().getDecorView().getHeight() - getAdSize().getHeightInPixels(AdsModule._activity) - bannerMargin);
                        mPopUpWindow.update();
                        popUpIsShowing = true;
                        mNativeAdsMachine.setIsNativeBannerShowing(true);
                    } else if (mNativeAdsMachine == null || (mNativeAdsMachine != null
                            && !mNativeAdsMachine.shuoldBanRegularAdType(NativeAdLocation.BANNER))) {
                        mPopUpWindow.dismiss();
                        popUpViewGroup.removeAllViews();
                        // A view can have only one parent, so the AdView is detached from any
                        // earlier container before it is added to the popup.
                        ViewParent parent = mBanner.getParent();
                        if (parent != null) {
                            ((ViewGroup) mBanner.getParent()).removeAllViews();
                        }
                        popUpViewGroup.addView(mBanner, params);

                        int bannerMargin = 0;
                        if (AdsModule.sBannerMarginsON) {
                            bannerMargin = (int)(5 * AdsModule._activity.getResources().getDisplayMetrics().density);
                        }
                        Log.d("ALOG! ", "margins are = " + bannerMargin);

                        try {
                            mPopUpWindow.showAtLocation(AdsModule.sActivityContentView, Gravity.NO_GRAVITY, 0,
                                    AdsModule._activity.getWindow().getDecorView().getHeight() - getAdSize().getHeightInPixels(AdsModule._activity) - bannerMargin);
                            mPopUpWindow.update();
                            popUpIsShowing = true;
                            if (mNativeAdsMachine != null) {
                                mNativeAdsMachine.setIsNativeBannerShowing(false);
                            }
                            // If the ad loaded before this show, onAdLoaded will not fire for it,
                            // so the impression is reported here.
                            if (mIsLoaded) {
                                FireBaseAnalytics.reportFireBaseRegularAdEvent(AdType.BANNER, AdEvents.BANNER_IMPRESSION);
                                mHasSentRegularBannerImpressionEvent = true;
                            }
                        }
                        catch (WindowManager.BadTokenException e) {
                            // Do nothing
                        }

                    }
                }
            }
        });
    }

    @Override
    public void remove() {
        // Hides the view and the popup but keeps both, so the next show() reuses the loaded ad
        // without a new request.
        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsNewBanner = false;
                if (mBanner != null) {
                    mBanner.setEnabled(false);
                    mBanner.setVisibility(View.INVISIBLE);
                }
                if (mPopUpWindow != null) {
                    if (mPopUpWindow.isShowing())
                        mPopUpWindow.dismiss();
                }
                popUpIsShowing = false;
                if (AdsModule.mNativeAdsMachine != null) {
                    AdsModule.mNativeAdsMachine.setIsNativeBannerShowing(false);
                }
            }
        });
    }

    @Override
    public int getHeight() {
        int bannerMargin = 0;
        if (AdsModule.sBannerMarginsON) {
            // A 10dp margin is added to the ad height; for example, a 100 px ad at density 2.0
            // gives 100 + 20 = 120 px.
            bannerMargin = (int)(10.0f* AdsModule._activity.getResources().getDisplayMetrics().density);
        }
        return getAdSize().getHeightInPixels(AdsModule._activity) + bannerMargin;
    }

    @Override
    public void refresh() {
        // Re-running show() places the popup again; no new load happens because the popup already
        // exists.
        if (popUpIsShowing)
            show();
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public void onPause() {
        if (mBanner != null)
            mBanner.pause();
    }

    @Override
    public void onResume() {
        if (mBanner != null)
            mBanner.resume();
    }


    private AdRequest buildAdRequest() {
        AdRequest.Builder requestBuilder;
        // When the GDPR flag is on, the stored "npa" preference (false by default) becomes "1" or
        // "0" in the AdMob network extras; otherwise a plain request is built.
        if (AppConfig.GDPR_ACTIVE_V3) {
            boolean npaEnabled = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("npa", false);
            String npaValue = npaEnabled ? "1" : "0";
            Bundle extras = new Bundle();
            extras.putString("npa", npaValue);
            Logger.logmsg("new_gdpr", "AdRequest for banners use npa = [%s]", npaEnabled);
            requestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        else {
            requestBuilder = new AdRequest.Builder();
        }
        return requestBuilder.build();
    }

    @Override
    public void setLoadListener(AdListener listener) {
        this.mLoadListener = listener;
    }

    private AdSize getAdSize() {
        // The remote config switch is read on every call, so turning it off returns SMART_BANNER
        // even after an adaptive size was cached.
        if (RemoteConfigManger.getInstance().shouldUseAdaptiveBanners()) {
            if (mAdSize == null) {
                Display display = AdsModule._activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Converts the screen width from pixels to dp, truncating; for example, 1080 /
                // 2.75 = 392.7 becomes 392.
                int adWidth = (int) (widthPixels / density);

                // Adaptive size for the full screen width in dp
                mAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdsModule._activity, adWidth);
            }
            Logger.logmsg("AdMobAds", "Using adaptive banners");
            return mAdSize;
        }
        Logger.logmsg("AdMobAds", "Not using adaptive banners");
        return AdSize.SMART_BANNER;
    }
}
