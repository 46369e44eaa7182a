/*
 * Declares what module code expects its host to provide: the current Activity and Context, shared
 * FirebaseAnalytics and SharedPreferences instances, whether a video ad is available, and a report
 * call for each tap, show, start or end of interstitial, banner and video ads, keyed by a
 * placement string.
 */
package com.nortarix.global_module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

public interface BridgeInterfaceHeader {
	public abstract Activity 	getActivity();
	public abstract Context 	getContext();
	public abstract FirebaseAnalytics getFireBaseAnalyticsInstance();
	public abstract SharedPreferences getSharedPreferncesInstance();

	public abstract boolean 			hasVideoAd();
	public abstract void 			reportEventInterstitialTap(String placement);
	public abstract void 			reportEventInterstitialShown(String placement);
	public abstract void 			reportEventBannerTap(String placement);
	public abstract void 			reportEventBannerShown(String placement);
	public abstract void 			reportVideoStarted(String placement);
	public abstract void 			reportVideoTap(String placement);
	public abstract void 			reportVideoEnded(String placement);
}
