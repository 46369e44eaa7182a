/*
 * Static entry points that forward ad requests (interstitial, banner, special placements, premium
 * status, consent flags) to one shared AdsModule held in sAdsModule, plus helpers for muting ads
 * and for the AdMob mediation test suite. sAdsModule is set by the constructor or by setAdsModule,
 * and the methods that forward to it dereference it, so one of those must run before them. Methods
 * that touch the UI or device settings go through AdsModule._activity, which must also be set. The
 * two native methods are only declared here, and their bodies come from a loaded native library.
 */
package com.nortarix.monetization.ads;

import android.provider.Settings;
import android.util.Log;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.MobileAds;
import com.nortarix.monetization.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdsCppManager {
	private static final String TAG = "Marlo";
	private static final String TAG_LOCAL = "AdsModule";
	private static final String TAG_INTER = "_INTER_";
    private static boolean AdmobMediationTestMenuActive = true;
	private static final String TAG_MAIN = "AdsCppManager";
	/* pointer to ads module class*/
	public static AdsModule sAdsModule;
	
	public native static void callBackAdFinished();
	public native static void setUserInEea(boolean value);

	private static void trackingLog(String message)
	{
		Log.i(TAG, TAG_INTER +" : " + "cppManager"+" : " + message);
	}
	public AdsCppManager(AdsModule adsModule)
	{
		sAdsModule = adsModule;
	}
	
	private static void localLog(String log){
		Log.i(TAG_MAIN,TAG_LOCAL+" : "+log);
	}
	
    /**
     * Maps the flag to MobileAds app volume 0 (silent) or 1 (full volume); any exception is logged
     * and dropped, so callers never see it.
     */
    public static void setMobileAdsMute(boolean value) {
        try {
            if (value) {
                MobileAds.setAppVolume(0);
            } else {
                MobileAds.setAppVolume(1);
            }
        } catch (Exception ex) {
            Log.i(TAG, "setMobileAdsMute: Crash on null - " + ex.getMessage());
        }
    }
    
	public static void showFullScreenAdPopup() {
		localLog("-> showFullScreenAdPopup");
		sAdsModule.showInterstitialAd();		
	}
	
	public static void showAdPopup(){
		localLog("-> showAdPopup");
		sAdsModule.showBanner();
	}
	public static void createSpecificAd(String pAdType, String pPlacement, int middlePointX, int middlePointY, int width, int height){
		localLog("-> showAdPopup");
		// The argument order differs from this method's own signature: placement comes first and
		// ad type last on the AdsModule side.
		sAdsModule.createSpecificAd(pPlacement,middlePointX,middlePointY,width,height,	pAdType);
	}
	
	public static void changeVisibilityToSpecificAd(String adType,String placement, boolean value) {
		sAdsModule.changeVisibiltyToSpecificAd(placement,value,adType);
	}
	
	public static boolean getIfHasFillForSpecificAdLocation(String placement, String adType) {
		return sAdsModule.getIfHasFillForSpecificAdLocation(placement,adType);
	}
	
	public static void removeAds(){
		localLog("-> removeAds");
		sAdsModule.removeBanner();
	}
	public static void loadFullScreenAdPopup(){
		localLog("-> loadFullScreenAdPopup");
		trackingLog("\n"+"-----Inter: Call Load from cpp");
		sAdsModule.loadInterstitialAd();
	}
	public static int getBannerHeight(){
		return sAdsModule.getBannerHeight();
	}
	public static void moreGamesClicked(){
		localLog("-> moreGamesClicked");
		// cppCalledMoreGamesInter runs on the UI thread through the activity, so this can return
		// before it has run.
		AdsModule._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sAdsModule.cppCalledMoreGamesInter();
			}
		});
	}
	public static void updateIsPremium(boolean premiumStatus){
		sAdsModule.setIsPremium(premiumStatus);
	}

	public static boolean shouldShowNativeOnSessionStart(boolean isLogedIn){

	    return AdsModule.shouldShowNativeOnSessionStart(isLogedIn);
    }

    public static boolean shouldBanCpOnSessionStart(){
	    return sAdsModule.shouldBanCpOnSessionStart();
    }

    public static void ShowNativeOnSessionStart() {
        sAdsModule.showNativeAdOnSessionStart();
    }

    public static void startAdmobMediationTestMenu() {
        // Hashes ANDROID_ID with both MD5 helpers and uppercases each result, registering both as
        // test devices before launching the suite with the app id from resources; ANDROID_ID must
        // be non-null, since both helpers call getBytes on it.
        String deviceId = Settings.Secure.getString(AdsModule._activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceIdMD5 = md5(deviceId).toUpperCase();
        String otherDeviceIdMD5 = MD5(deviceId).toUpperCase();
        MediationTestSuite.addTestDevice(deviceIdMD5);
        MediationTestSuite.addTestDevice(otherDeviceIdMD5);
        MediationTestSuite.launch(AdsModule._activity, AdsModule._activity.getString(R.string.admob_app_id));
    }

    public static final String md5(final String pToEncode) {
        String toReturn = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(pToEncode.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The 0xFF mask turns the signed byte into 0..255, e.g. byte -6 becomes 250 and
                // gives "fa"; the loop pads short results, so 0x0A gives "a" and then "0a".
                String nextHexChar = Integer.toHexString(0xFF & messageDigest[i]);
                while (nextHexChar.length() < 2)
                    nextHexChar = "0" + nextHexChar;
                hexString.append(nextHexChar);
            }
            toReturn = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // On failure the empty string set above is returned.
            e.printStackTrace();
        }
        return toReturn;
    }

    /**
     * Returns the MD5 encoding of the given string.
     */
    private static String MD5(String toEncode) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(toEncode.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits and substring(1, 3) drops the leading 1,
                // e.g. 0x0A becomes "10a" and then "0a", giving the same two-digit padding as md5
                // without a loop.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        }
        // Returns null, not an empty string, when MD5 is unavailable.
        return null;
    }

    public static void setAdsModule(AdsModule adsModule) {
        sAdsModule = adsModule;
    }
    public static void setUseNonPersonalizedAds(boolean value) {
        sAdsModule.setUseNonPersonalizedAds(value);
    }

    public static void setLocationToEEA(boolean value) {
        AdsModule.setLocationToEEA(value);
    }

    public static String getTestDeviceId() {
        String deviceId = Settings.Secure.getString(AdsModule._activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Same uppercase hash that startAdmobMediationTestMenu registers through this helper.
        return MD5(deviceId).toUpperCase();
    }
}
