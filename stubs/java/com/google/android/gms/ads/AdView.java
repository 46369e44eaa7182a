package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's AdView: a banner view of its ad size that loads an ad
 * of its ad unit. The stand-in does not refresh ads, so pause and resume have nothing to stop.
 */
public class AdView extends View {
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;
    private String mMediationAdapterClassName;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        requestLayout();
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

    public AdListener getAdListener() {
        return mAdListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (mAdSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        MobileAds.answerLoad(mAdUnitId, adRequest, () -> {
            mMediationAdapterClassName = MobileAds.ADAPTER_CLASS_NAME;
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }, errorCode -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    /** The adapter that filled the last load, or null before one did. */
    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Only the listener is dropped here; after the SDK's destroy, the view is not to be used
     * again.
     */
    public void destroy() {
        mAdListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(mAdSize.getWidthInPixels(getContext()), mAdSize.getHeightInPixels(getContext()));
        }
    }
}
