package com.nortarix.monetization.ads;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.mediators.Interfaces.InterstitialInterface;

/**
 * A black layer over the activity's content view while an interstitial is open, so the game does
 * not show or take touches between the ad and its callback. Remote config can turn it off. Both
 * methods run on the UI thread.
 */
public class InterstitialPreLayer {
    private View mLayer;

    /**
     * Shown only while the interstitial is still showing, so a late open does not leave the layer
     * over the game.
     */
    public void showPreInterstitial(ViewGroup contentView, InterstitialInterface interstitial) {
        if (!RemoteConfigManger.getInstance().shouldShowPreInterstitialLayer()) {
            Logger.logmsg(Logger.PRE_INTERSTITIAL_CONFIG, "Remote config says not to use the pre interstitial layer");
            return;
        }
        // mLayer != null keeps a second call from stacking another layer; only one layer exists
        // until dismissPreInterstitial.
        if (contentView == null || interstitial == null || !interstitial.isShowing() || mLayer != null) {
            Logger.logmsg(Logger.PRE_INTERSTITIAL_ERROR, "Not showing the pre interstitial layer");
            return;
        }
        mLayer = new View(contentView.getContext());
        mLayer.setBackgroundColor(Color.BLACK);
        // A clickable full-size view takes the touches itself, so the game views beneath it get
        // none.
        mLayer.setClickable(true);
        // Added last, so it is drawn above every other child of the content view.
        contentView.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismissPreInterstitial() {
        if (mLayer != null) {
            ViewGroup parent = (ViewGroup) mLayer.getParent();
            if (parent != null) {
                parent.removeView(mLayer);
            }
            // Cleared even when the view had no parent, so the next show can add a fresh layer.
            mLayer = null;
        }
    }
}
