/*
 * Keeps one BANNER-size AdView per fixed placement (MAP, LEVEL_CLEAR, LEVEL_START) and shows each
 * in its own PopupWindow at a caller-given centre point. createAdsForSpecialPlacements or
 * createBanners gives each view its ad unit and drops placements without a valid one.
 * createSpecificAd then builds the popup on the UI thread, starts the load and stores the computed
 * top-left corner as the content view's tag. changeVisibilityToSpecificBanner reads that tag to
 * show or hide the popup, while the load listener records fill in mBannersLoadStatus for
 * getIfHasFillForSpecificAdLocation. The activity lifecycle is forwarded through onResume, onPause
 * and onDestroy.
 */
package com.nortarix.monetization.ads;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsOnSpecialPlacementsManager {


    public static final String PLACEMENT_MAP = "MAP";
    public static final String PLACEMENT_LEVEL_CLEARED = "LEVEL_CLEAR";
    public static final String PLACEMENT_LEVEL_FAIL = "LEVEL_FAIL";
    public static final String PLACEMENT_LEVEL_START = "LEVEL_START";

    public static final String AD_UNIT_LEGIT_PREFIX = "ca-app-pub-";

    public static final String AD_TYPE_VIDEO_WIDGET = "video_widget";
    public static final String AD_TYPE_BANNER = "banner";

    private String mLevelClearAdUnit;
    private String mLevelStartAdUnit;
    private String mMapAdUnit;
    private boolean FORE_USE_OF_REAL_AD_UNITS = false;
    /**
     * Popups by placement, created lazily in createSpecificBanner; an entry is never replaced or
     * removed, so the first call's size and position hold for that placement.
     */
    private final Map<String, PopupWindow> mPopUps = new HashMap<>();

    /**
     * Guards mPopUps between the put made on the UI thread and the lookup in
     * changeVisibilityToSpecificBanner, which runs on the caller's thread.
     */
    private final Object LOCK = new Object();

    /**
     * The AdViews are built when this object is constructed, so AdsModule._activity must already
     * be set; placements lacking a valid ad unit are later removed by createBanners.
     */
    private final Map<String, AdView> mBannersMap = new HashMap<String, AdView>(3) {{
        put(PLACEMENT_MAP, new AdView(AdsModule._activity));
        put(PLACEMENT_LEVEL_CLEARED, new AdView(AdsModule._activity));
        put(PLACEMENT_LEVEL_START, new AdView(AdsModule._activity));
    }};

    /**
     * Fill flags per placement, written by the load listener and read by
     * getIfHasFillForSpecificAdLocation; entries stay when createBanners drops a placement's view,
     * and then remain false because that placement can no longer load.
     */
    private final Map<String, Boolean> mBannersLoadStatus = new HashMap<String, Boolean>(3) {{
        put(PLACEMENT_MAP, false);
        put(PLACEMENT_LEVEL_CLEARED, false);
        put(PLACEMENT_LEVEL_START, false);
    }};
    /**
     * Last placement and mode passed to changeVisibilityToSpecificBanner, used to skip a repeated
     * identical call.
     */
    private String mLastPlacementThatWasCalledToChangeVisibilty;
    private boolean mLastVisibiltyChangeMode;


    public void createAdsForSpecialPlacements() {
        // When remote config allows no special-location banner, the views get no ad unit and none
        // are removed.
        if (RemoteConfigManger.getInstance().shouldShowAnyBannerAdOnAnySpecialLocation())
            createBanners();
    }

    public void createBanners() {
        // Removals are gathered first and applied after the loop, since removing from keySet while
        // iterating it would throw ConcurrentModificationException.
        List<String> bannersToRemove = new ArrayList<>(mBannersMap.size());
        for (String placement : mBannersMap.keySet()) {
            if (!setSizeAndAdUnitForBanner(placement)) {
                bannersToRemove.add(placement);
            }
        }
        mBannersMap.keySet().removeAll(bannersToRemove);
    }

    public void onResume() {
        for (AdView adView : mBannersMap.values()) {
            if (adView != null) {
                adView.resume();
            }
        }
    }

    public void onPause() {
        for (AdView adView : mBannersMap.values()) {
            if (adView != null)
                adView.pause();
        }
    }

    /**
     * Load flags are reset so no placement reports fill after its AdView is destroyed, and the
     * popups still showing are dismissed. The views stay in the map.
     */
    public void onDestroy() {
        for (AdView adView : mBannersMap.values()) {
            if (adView != null) {
                adView.destroy();
            }
        }

        for (PopupWindow popupWindow : mPopUps.values()) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        // A put on an existing key is not a structural change, so updating values while iterating
        // keySet is allowed.
        for (final String placement : mBannersLoadStatus.keySet()) {
            mBannersLoadStatus.put(placement, false);
        }
    }

    private boolean setSizeAndAdUnitForBanner(final String pPlacement) {
        if (!TextUtils.isEmpty(pPlacement)) {
            final AdView adView = mBannersMap.get(pPlacement);
            if (adView != null) {

                // The size is set even when the method then returns false for lack of an ad unit.
                adView.setAdSize(AdSize.BANNER);

                String adUnitId = getAdUnitIdForPlacement(pPlacement);
                if (!TextUtils.isEmpty(adUnitId)) {
                    // Only ids with the ca-app-pub- prefix count; a null or empty id, including
                    // the null returned for an unknown placement, falls through to the log and
                    // false, so createBanners drops that placement.
                    if (adUnitId.startsWith(AD_UNIT_LEGIT_PREFIX)) {
                        adView.setAdUnitId(adUnitId);
                        return true;
                    }
                }
                Log.e("banners_special", "Theres is no legit ad unit for banner with placment " + pPlacement);
            }
        }
        return false;
    }


    public void loadBannerForPlacement(final String pPlacement) {
        final AdView adView = mBannersMap.get(pPlacement);
        // Views removed by createBanners, or placements never listed such as LEVEL_FAIL, end here
        // with a log and no load.
        if (adView == null) {
            Logger.logmsg("banners_special","Asking to load banner for placement %s but banner does not exist in map",pPlacement);
            return;
        }

        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each load sets a new listener, replacing the previous one on this view.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s closed",pPlacement,adView.getAdUnitId());
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // A failure clears fill, so a placement that loaded earlier reports no
                        // fill after a later failed load.
                        mBannersLoadStatus.put(pPlacement, false);
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s failed to load. Reason - %s",pPlacement,adView.getAdUnitId(), AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode));
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s left app",pPlacement,adView.getAdUnitId());
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s Opened",pPlacement,adView.getAdUnitId());
                    }

                    @Override
                    public void onAdLoaded() {
                        // Fill becomes true only here; it turns false again on a failed load or in
                        // onDestroy.
                        mBannersLoadStatus.put(pPlacement, true);
                        super.onAdLoaded();
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s Loaded. Adapter class name is %s",pPlacement,adView.getAdUnitId(),adView.getMediationAdapterClassName());
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s Clicked",pPlacement,adView.getAdUnitId());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        Logger.logmsg("banners_special", "Banner for placement %s with id %s logged impression",pPlacement,adView.getAdUnitId());
                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();
                if (adRequest != null) {
                    try {
                        adView.loadAd(adRequest);
                        Logger.logmsg("banners_special", "Loading Banner for placement %s with id %s",pPlacement,adView.getAdUnitId());
                    } catch (Exception e) {
                        Logger.logmsg("banners_special", "Could not load ad. IllegalStateException triggered. Stack trace is %s",e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    Logger.logmsg("banners_special","Could not create an ad request from thr builder. Aborting load");
                }
            }
        });
    }


    private String getAdUnitIdForPlacement(final String pPlacement) {


        // Each id is read from resources once and cached in its field; it is read again only while
        // the cached value is empty.
        if (PLACEMENT_LEVEL_CLEARED.contentEquals(pPlacement)) {
            if (TextUtils.isEmpty(mLevelClearAdUnit)) {
                mLevelClearAdUnit = AdsModule._activity.getResources().getString(R.string.admob_banner_level_clear_id);
            }
            return mLevelClearAdUnit;
        }


        if (PLACEMENT_LEVEL_START.contentEquals(pPlacement)) {
            if (TextUtils.isEmpty(mLevelStartAdUnit)) {
                mLevelStartAdUnit = AdsModule._activity.getResources().getString(R.string.admob_banner_level_start_id);
            }
            return mLevelStartAdUnit;
        }


        if (PLACEMENT_MAP.contentEquals(pPlacement)) {
            if (TextUtils.isEmpty(mMapAdUnit)) {
                mMapAdUnit = AdsModule._activity.getResources().getString(R.string.admob_banner_map_id);
            }
            return mMapAdUnit;
        }
        // Any other placement, including LEVEL_FAIL, has no ad unit.
        return null;
    }

    public void createSpecificAd(final String pPlacement, final Point middlePoint, final int width, final int height, final String pAdType) {
        // Only the banner type is handled; other types, such as video_widget, are ignored.
        if (AD_TYPE_BANNER.contentEquals(pAdType)) {
            createSpecificBanner(pPlacement, middlePoint, width, height);
        }
    }


    private void createSpecificBanner(final String pPlacement, final Point middlePoint, final int width, final int height) {

        final AdView adView = mBannersMap.get(pPlacement);
        if (adView == null) {
            Logger.logmsg("banners_special", "Trying to create Specific Banner for placement %s , but banner does not exist in map", pPlacement);
            return;
        }

        AdsModule._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first call per placement builds a popup and starts a load; later calls
                // with other sizes or positions do nothing.
                PopupWindow popUpOfPlacement = mPopUps.get(pPlacement);
                if (popUpOfPlacement == null) {
                    // This already runs on the UI thread, so runOnUiThread inside
                    // loadBannerForPlacement starts the load at once, before the popup below is
                    // built; the popup is not shown until changeVisibilityToSpecificBanner is
                    // called.
                    loadBannerForPlacement(pPlacement);

                    Logger.logmsg("banners_special", "PopupWindow of banner for placement %s creating new one. midpoint(%d,%d) .width=%d. height=%d", pPlacement, middlePoint.x, middlePoint.y, width,height);
                    final PopupWindow adPopup = new PopupWindow(AdsModule._activity);
                    adPopup.setAnimationStyle(R.style.BannerSpecialPlacement);
                    synchronized (LOCK) {
                        mPopUps.put(pPlacement, adPopup);
                    }
                    adPopup.setWidth(width);
                    adPopup.setHeight(height);
                    adPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Clipping is off so the popup may be placed partly off screen at the given
                    // coordinates.
                    adPopup.setClippingEnabled(false);

                    FrameLayout contentView = new FrameLayout(AdsModule._activity);
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    Gravity.CENTER_HORIZONTAL);

                    contentView.setLayoutParams(layoutParams);
                    // The shared AdView from mBannersMap becomes the popup's only child.
                    contentView.addView(adView);

                    adPopup.setContentView(contentView);

                    int screenHeightFix = AdsModule._activity.getWindow().getDecorView().getHeight();
                    //todo: check what happens on devices with no onscreen buttons

                    int positionX = middlePoint.x - width / 2;
                    // The y axis is flipped, so middlePoint.y counts from the bottom of the decor
                    // view. With decor height 1920, centre (540, 300), width 320 and height 50,
                    // the corner is x = 540 - 160 = 380 and y = 1920 - 300 - 25 = 1595.
                    int positionY = screenHeightFix - middlePoint.y - height / 2;

                    // The top-left corner is stored on the content view so
                    // changeVisibilityToSpecificBanner can show the popup there later.
                    adPopup.getContentView().setTag(new Point(positionX, positionY));
                }
            }
        });
    }

    public void changeVisibilityToSpecificBanner(final String placement, final boolean mode) {
        // A repeat of the same placement and mode returns early. A call made before the popup
        // exists clears this state again, so an identical retry is not blocked.
        if (!TextUtils.isEmpty(mLastPlacementThatWasCalledToChangeVisibilty) && mLastPlacementThatWasCalledToChangeVisibilty.contentEquals(placement) && mLastVisibiltyChangeMode == mode) {
            return;
        }

        mLastPlacementThatWasCalledToChangeVisibilty = placement;
        mLastVisibiltyChangeMode = mode;

        // The lookup holds LOCK, while the show and dismiss themselves are posted to the UI thread
        // and run outside it.
        synchronized (LOCK) {
            final PopupWindow popupWindow = mPopUps.get(placement);
            if (popupWindow == null) {
                Logger.logmsg("banners_special", "Trying to change banner visibility of placement %s to %b but popup does not exist in map. Aborting!!!", placement,mode);
                mLastPlacementThatWasCalledToChangeVisibilty = null;
                return;
            }
            if (mode) {
                // The tag holds the corner computed when the popup was built.
                final Point point = (Point) popupWindow.getContentView().getTag();
                Logger.logmsg("banners_special", "Showing banner for placement %s on position (%d , %d)", placement, point.x, point.y);

                AdsModule._activity.runOnUiThread(new Runnable() {
                    @SuppressLint("RtlHardcoded")
                    @Override
                    public void run() {

                        if (!popupWindow.isShowing()) {
                            // NO_GRAVITY makes x and y offsets from the top-left of the window
                            // holding sActivityContentView.
                            popupWindow.showAtLocation(AdsModule.sActivityContentView, Gravity.NO_GRAVITY, point.x, point.y);
                            popupWindow.update();
                        }
                    }
                });


            } else {

                AdsModule._activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logmsg("banners_special", "Hiding banner for placement %s", placement);
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });

            }
        }
    }

    public void changeVisibiltyToSpecificAd(final String pPlacement, final boolean value, final String pAdType) {
        if (AD_TYPE_BANNER.contentEquals(pAdType)) {
            changeVisibilityToSpecificBanner(pPlacement, value);
        }
    }

    public boolean getIfHasFillForSpecificAdLocation(String placement, String adType) {
        // Null or empty arguments, non-banner types and placements with no status entry all give
        // false.
        if (TextUtils.isEmpty(placement) || TextUtils.isEmpty(adType)) return false;

        if (AD_TYPE_BANNER.contentEquals(adType)) {
            Boolean loadStatus = mBannersLoadStatus.get(placement);
            return loadStatus == null ? false : loadStatus;
        }
        return false;
    }
}
