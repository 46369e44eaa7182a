/*
 * Writes module log lines to the Android log at info level, behind one process-wide on/off switch.
 * Callers pass one of the tag constants declared here, plus a format string and its arguments.
 * logmsg formats the message with the default locale and puts NORTARIX_QA_LOGS in front of the
 * tag. The switch starts off and changes only through setJavaLogFlagEnable, which also stores the
 * choice in SharedPreferncesManager under KEY_LOGGING. logmsgJni wraps logmsg for text that must
 * not be read as a format pattern.
 */
package com.nortarix.global_module;

import android.text.TextUtils;

import com.nortarix.global_module.utils.SharedPreferncesManager;

import java.util.Locale;

/**
 * Central log helper. Every tag is prefixed with NORTARIX_QA_LOGS, so all module output can be
 * filtered by that one prefix.
 */
public class Logger {

	public static final String GENERAL_TAG 					= "GeneralAllMsg";
	public static final boolean LOG_ALL_UNDER_GENERAL_APP_TAG = true;

	/**
	 * Tag suffixes passed as msg_tag; logmsg joins each one directly after NORTARIX_QA_LOGS, with
	 * no separator.
	 */
	public static final String AD_LOADING 					= "CP_Ad";
	public static final String ACTIVITY_LIFE_CYCLE 			= "activity_life_cycle";
	public static final String LIBRARY_LOAD 				= "LibLoadNortarix";
	public static final String FIREBASE 					= "FireBaseRemoteConfig";
	public static final String FIREBASE_EVENT 				= "FireBaseEvenet";
	public static final String ILYONFCM 					= "ILYNFCM";
	public static final String IN_APP 						= "in_app_purchase";
	public static final String FACEBOOK_SDK 				= "NortarixFBSDK";
	public static final String FIREBASE_TOKEN 				= "nortarix_fb_token";
	public static final String GOOGLE_API 					= "nortarix_google_api";
	public static final String RV_STORE 					= "Nortarix_rv_store";
	public static final String FIRE_BASE_REMOTE_CONFIG 		= "fbRemoteConfig";

	public static final String ADS_MODULE 					= "AdsModule";
	public static final String BANNERS_SPECIAL_PLACEMENTS 	= "banners_special";

	public static final String LEVEL_MOVES 					= "ben_levels";
	public static final String DYNAMIC_AB_TESTING 			= "dynamic_ab_testing";
	public static final String CHURN_ABC_TESTING 			= "churn_abc_testing";
	public static final String ORG_LEVEL_SET_ABC_TESTING 	= "ORG_LEVEL_SET_ABC_TESTING";

	public static final String CAROUSEL 					= "Carousel";
	public static final String REWARDED_VIDEOS 				= "Rewarded_Videos";
	public static final String SERVER 						= "qa_server";
	public static final String ACHIEVEMENT 					= "qa_achivment";
	public static final String LIDERBOARD 					= "qa_liderbord";
	public static final String SIGMENTATION 				= "qa_sigmentation";
	public static final String NOTIFICATIONS 				= "qa_notifications";
	public static final String EVENT 						= "qa_event";


	public static final String OFFLINE_ADS 			  		= "offline_ads";
	public static final String OFFLINE_BANNER 		  		= "offline_banner";
	public static final String OFFLINE_INTERSTITIAL   		= "offline_interstitial";

	/* Video widget */
	public static final String FACEBOOK_VIDEO_WIDGET 		= "fb_video_widget";
	public static final String INTER_INSTEAD_VIDEO 			= "interForRv";

	/* Ad Mob interface module */
	public static final String ADMOB 						= "AdMobAds";
	public static final String NATIVE_ADS_ADMOB_MEDIATION = "NativeAdsAdMob";

	/* Iron Source Mediation module */
	public static final String SAME_AD = "SameAd";
	public static final String IRON_SOURCE_FULL_MEDIATION = "MediatorIRSO";
	public static final String MOPUB_FULL_MEDIATION 		= "MediatorMO";
	public static final String MEDIATOR_PRIORITY 			= "mediator_priority";

	public static final String PRE_INTERSTITIAL_ERROR = "PreInterstitialLayer";
	public static final String PRE_INTERSTITIAL_CONFIG = "preInterstitialConfig";
	public static final String NETWORK_BRODCAST_RECEIVER = "netWorkbr";

	public static final String NEW_GDPR = "new_gdpr";

	public static final String FYBER_OFFER_WALL = "fyber_of_wa";


	public static final String HUAWEI = "Nortarix_Huawei_log";
	public static final String HUAWEI_BANNER = "Nortarix_Huawei_banner";
	public static final String HUAWEI_VIDEO = "Nortarix_Huawei_video";
	public static final String HUAWEI_INTERSTITIAL = "Nortarix_Huawei_interstitial";

	public static final String FB_PREDICTION_25 = "fb_prediction_25";
	public static final String FB_USER_PROPERTIES = "fb_user_porps";

	public static final String NATIVE_RATE_US = "native_rate_us";
	public static final String REWARDED_INTERSTITIAL = "rewarded_interstitial";

	/**
	 * Prefix for every tag logmsg writes; passing this constant itself as msg_tag logs under the
	 * bare prefix instead of doubling it.
	 */
	public static final String NORTARIX_QA_LOGS = "IlyonQaLogs>>>>";

	public static final String T_0 = "Dorvel";
	public static final String T_1 = "_BANR_";
	public static final String T_2 = "_INTR_";
	public static final String T_3 = "_RWVD_"; // reward video
	public static final String T_4 = "_GNRL_"; // GENERAL
	public static final String T_5 = "_NONE_"; // for empty handling
	public static final String T_6 = "_Z0NE_"; // for interstitial zone
	public static final String T_7 = "_FRBS_"; // firebase standard
	public static final String T_8 = "_GDPR_";
	public static final String T_9 = "_ADMB_"; // ADMOB


	// Logging
	public static final String KEY_LOGGING = "logging_enabled";
	/**
	 * Starts false, so logmsg drops everything until setJavaLogFlagEnable(true) runs; this class
	 * never loads the stored preference back into it.
	 */
	private static boolean sLoggingEnabled = false;

	private static Boolean sIsAllowedLogDevice;

	/**
	 * Returns without logging when the tag or message is null or empty, or when logging is off.
	 * That check runs before formatting, so a disabled logger does no formatting work. For
	 * example, logmsg(ADMOB, "cached %d ads", 3) writes "cached 3 ads" under the tag
	 * "IlyonQaLogs>>>>AdMobAds". A specifier in msg with no matching argument in more makes
	 * String.format throw.
	 */
	public static void logmsg(final String msg_tag, final String msg, Object... more)
	{
		/* Check that given parameters provided and log is switched ON */
		if(TextUtils.isEmpty(msg_tag) || TextUtils.isEmpty(msg) || !sLoggingEnabled)
		{
			return;
		}

		// Uses the device's default locale, so numbers in the text follow the user's regional
		// settings.
		String formattedMsg = String.format(Locale.getDefault(), msg, more);
		// Skips the write when formatting yields nothing, such as msg "%s" with an empty string
		// argument.
		if (!TextUtils.isEmpty(formattedMsg))
		{

			// For example, tag "AdMobAds" is logged under "NortarixQaLogs>>>>AdMobAds".
			if (!msg_tag.equals(NORTARIX_QA_LOGS))
			{
				android.util.Log.i(NORTARIX_QA_LOGS + msg_tag, formattedMsg);
			}
			else
			{
				android.util.Log.i(NORTARIX_QA_LOGS, formattedMsg);
			}
		}

	}

	/**
	 * Two-argument entry point, presumably meant for native code. The message is logged as it is,
	 * so a literal percent sign in it is kept.
	 */
	public static void logmsgJni(final String msg_tag, final String msg) {
		// Doubling every percent sign makes the String.format in logmsg, which gets no arguments
		// here, turn each pair back into one: "50% done" becomes "50%% done" and is logged as "50%
		// done". A null message stays null, which logmsg then drops.
		logmsg(msg_tag, msg == null ? null : msg.replace("%", "%%"));
	}


	public static boolean isLoggingEnabled()
	{
		return sLoggingEnabled;
	}

	/**
	 * Stores the preference before updating the field; if that write throws, the in-memory flag
	 * keeps its old value.
	 */
	public static void setJavaLogFlagEnable(boolean isEnabled) {
		SharedPreferncesManager.setBool(KEY_LOGGING,isEnabled);
		sLoggingEnabled = isEnabled;
	}
}
