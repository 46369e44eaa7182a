package com.nortarix.monetization.nativeads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.NativeAd;
import com.nortarix.monetization.ads.AdEvents;
import com.nortarix.monetization.ads.AdsCppManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.FireBaseAnalytics;

/**
 * Shows the native ad of the location its request code names (session start, else interstitial)
 * with a close button. When it finishes, the main activity's onActivityResult tells the game the ad
 * is over; with no ad to show it finishes at once.
 */
public class NativAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any request code other than the session one, including a missing extra (0), selects the
        // interstitial location.
        NativeAdLocation location = getIntent().getIntExtra("requestCode", 0) == AdsModule.ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE
                ? NativeAdLocation.SESSION_START : NativeAdLocation.INTERSTITIAL;
        // sAdsModule may be null here; the activity then finishes at once, as it does with no ad.
        AdsModule adsModule = AdsCppManager.sAdsModule;
        NativeAd nativeAd = null;
        if (adsModule != null) {
            nativeAd = location == NativeAdLocation.SESSION_START ? adsModule.getSessionStartNativeAd() : adsModule.getIntersTitialNativeAd();
        }
        // Finishing before setContentView is enough; onActivityResult still tells the game the ad
        // is over.
        if (nativeAd == null) {
            finish();
            return;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(NativeAdsMachine.createNativeAdView(this, nativeAd));
        Button closeButton = new Button(this);
        closeButton.setText(android.R.string.cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(closeButton);
        setContentView(layout);

        // adsModule is non-null here, since nativeAd can only be set through it. The interstitial
        // impression event serves both locations, with the location as the placement.
        FireBaseAnalytics.reportFireBaseNativeAdEvent(location, AdEvents.INTERSTITIAL_IMPRESSION);
        // The shown ad is used up; the next one loads for the next time.
        adsModule.getNativeAdsMachine().loadNativeAdForLocation(location, null);
    }
}
