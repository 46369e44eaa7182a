/*
 * Exposes remote configuration values through static methods, so callers need no reference to the
 * config manager. Most methods fetch RemoteConfigManger.getInstance() on each call and forward it
 * unchanged, so each result is whatever that instance holds at the moment. A few read static
 * fields of RemoteConfigManger directly or return fixed values, and these never call
 * getInstance(). Two methods log the value they return. setShownPromotionalDailod passes a value
 * to the manager instead of reading one.
 */
package com.nortarix.global_module.remoteconfig;

import com.nortarix.global_module.Logger;

public class RemoteConfigPlatformBridge {

	public static int getInterstitialCoolDown(){
		// The singleton is fetched again on every call and nothing is cached in this class, so
		// repeated calls can see changed values.
		return RemoteConfigManger.getInstance().getInterstitialCoolDown();
	}

	/**
	 * Reads a field of RemoteConfigDefaultValues instead of asking the manager instance, so the
	 * answer is whatever that field holds, independent of the manager.
	 */
	public static boolean nativeAdsRemoteConfigValueEnabled() {
		return RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS;
	}

	/**
	 * Protected, so it is reachable only from this package or subclasses, unlike the public
	 * getters. The value is logged under the fbRemoteConfig tag through a %d placeholder before it
	 * is returned, so it has to stay an int for the format to match.
	 */
	protected static int getMinimumLevelToShowInterstitialFrom() {
		int MinLevel = RemoteConfigManger.getInstance().getMinimumLevelToShowInterFrom();
		Logger.logmsg("fbRemoteConfig", "Cpp code asks java for MinimumLevelToShowInterstitialFrom. Answer is %d." ,MinLevel);

		return MinLevel;
	}

	/*
	 *  Out of moves video
 	*/
	public static boolean getIsVideoFocusedOOMon(){
		// Reads a static field without going through getInstance(), so it returns the field's
		// current value and does not touch the manager instance.
		return RemoteConfigManger.sIsOOMvideoFocusedOn;
	}

	public static int getRoboOutMovesTimer(){
		return RemoteConfigManger.sOOMvideoFocusedTimer;
	}

	/**
	 * Always returns 0; no configuration value is read.
	 */
	public static int getRoboOutMovesMoveAmount(){ return 0; }

	/**
	 * The cap here and the cooldown below come from static fields as well, not from the instance.
	 */
	public static int getRoboOutMovesCap(){ return RemoteConfigManger.sOOMvideoFocusedCap; }

	public static int getInterAfterRVcooldown(){ return RemoteConfigManger.sOOMvideoFocusedCool; }

	/*
	 * Promotional Dialog Popup
	 * */

	public static boolean shouldShowPromotionalDialog(int handlerId){
		// The handler id is passed through unchanged, and the decision for each id is made
		// entirely inside the manager.
		return RemoteConfigManger.getInstance().shouldShowPromotionalDialog(handlerId);
	}
	/**
	 * Unlike the getters around it, this passes the handler id to a setter on the manager and
	 * returns nothing.
	 */
	public static void setShownPromotionalDailod(int handlerId){
		RemoteConfigManger.getInstance().setShouldShowPromotionalDialog(handlerId);
	}


	/**
	 * This and getVideoPopupPlaces return static fields of RemoteConfigManger directly. The String
	 * is handed back as it is, with no parsing here.
	 */
	public static int getStartPresentMove(){
		return RemoteConfigManger.RCStartPresentMove;
	}
	public static String getVideoPopupPlaces(){
		return RemoteConfigManger.popupArray;
	}

	public static boolean getIsSuperBoosterEnabled() {
		return RemoteConfigManger.getInstance().getIsSuperBoosterEnabled();
	}

	public static int getSuperBoostMinActiveLevel() {
		return RemoteConfigManger.getInstance().getSuperBoostMinActiveLevel();
	}

	public static int getSuperBoostMaxStep() {
		return RemoteConfigManger.getInstance().getSuperBoostMaxStep();
	}

	public static int getSuperBoostMaxTimesUsedPerLevel() {
		return RemoteConfigManger.getInstance().getSuperBoostMaxTimesUsedPerLevel();
	}

	public static String getLevelFails(){
		return RemoteConfigManger.getInstance().getLevelFails();
	}

	public static String getORGLevelSetUserType(){
		return RemoteConfigManger.getInstance().getORGLevelSetUserType();
	}

	public static String getBoostRvSegmentEnable(){
		return RemoteConfigManger.getInstance().getBoostRvSegmentEnable();
	}
	public static boolean getBoostRvIsActive(){
		return RemoteConfigManger.getInstance().getBoostRvIsActive();
	}
	public static boolean getFireballRvIsActive(){
		return RemoteConfigManger.getInstance().getFireballRvIsActive();
	}
	public static boolean getBombRvIsActive(){
		return RemoteConfigManger.getInstance().getBombRvIsActive();
	}
	public static boolean getNativeRateUsIsActive(){
		return RemoteConfigManger.getInstance().getNativeRateUsIsActive();
	}
	public static int getBoostRvMaxCountPerLevel(){
		return RemoteConfigManger.getInstance().getBoostRvMaxCountPerLevel();
	}
	public static int getHitsCountsToGetFireball(){
		return RemoteConfigManger.getInstance().getHitsCountsToGetFireball();
	}
	public static int getComboCountToGetBomb(){
		return RemoteConfigManger.getInstance().getComboCountToGetBomb();
	}

	public static String getLevelMoves() {
		return RemoteConfigManger.getInstance().getLevelMoves();
	}

    /**
     * Returned as a double, the only floating-point value this class exposes.
     */
    public static double getMoveBoardUp(){
		return RemoteConfigManger.getInstance().getMoveBoardUp();
	}

    public static int getNumOfMaxLosses(){
		return RemoteConfigManger.getInstance().getNumOfMaxLosses();
	}

    /**
     * Argument order matters: index is forwarded first and adType second, matching
     * shouldUseAdsOnSpecialLocationsForAdType, so swapping them would query the wrong combination.
     */
    public static boolean getIfSpecificAdLocationIsActive(String index,String adType){
		return RemoteConfigManger.getInstance().shouldUseAdsOnSpecialLocationsForAdType(index,adType);
	}

    public static String getRaceControllerValue(){
		return RemoteConfigManger.getInstance().getRaceControllerValue();
	}
    public static boolean getTournamentBtnAnimActive(){
		return RemoteConfigManger.getInstance().getTournamentBtnAnimActive();
	}

	public static boolean getCupAnimActiveOnTournamentBtn() {
		return RemoteConfigManger.getInstance().getCupAnimActiveOnTournamentBtn();
	}

	public static boolean getIfInviteFriendsActive(){
		return RemoteConfigManger.getInstance().shouldUseInviteFriends();
	}

	public static int getSessionsQuantityBeforeRepeatingGdprPopup() {
		return RemoteConfigManger.getInstance().getSessionsQuantityBeforeRepeatingGdprPopup();
	}
	public static int getGdprPopupsQuantity() {
		return RemoteConfigManger.getInstance().getGdprPopupsQuantity() ;
	}
	public static boolean getCanShowNonTargetedAds() {
		return RemoteConfigManger.getInstance().getCanShowNonTargetedAds();
	}

	public static int getVideoQuantityBeforeRepeatingGdprPopup() {
		return RemoteConfigManger.getInstance().getVideoQuantityBeforeRepeatingGdprPopup();
	}

	public static boolean getRateUsPopupFromRemoteConfig(){
		return RemoteConfigManger.getInstance().getRateUsPopupActive();
	}

	public static boolean shouldValidateDynamicAssets(){
		// The result is logged under the tag "Dynamic assets," (comma included) before it is
		// returned, so every query leaves a log line.
		boolean result = RemoteConfigManger.getInstance().shouldValidateDynamicAssets();
		Logger.logmsg("Dynamic assets," ,"JNI JAVA shouldValidateDynamicAsset "+result);
		return result;
	}

	public static int getRateUsWinLevelFromRemoteConfig(){
		return RemoteConfigManger.getInstance().getRateUsPopupMinLevel();
	}

	public static boolean shouldPlayCoinsAnimationOnArcade( ){ return RemoteConfigManger.getInstance().shouldPlayCoinsAnimationOnArcade();
	}


	public static boolean shouldShowCoinsBarOnArcade( ){ return RemoteConfigManger.getInstance().shouldShowCoinsBarOnArcade();
	}

	public static boolean shouldShowCoinsProgressOnGameEndPopUp( ){ return RemoteConfigManger.getInstance().shouldShowCoinsProgressOnGameEndPopUp();
	}

	public static boolean shouldShowOfflineBanners( ){ return RemoteConfigManger.getInstance().shouldShowOfflineBanners();
	}

	public static boolean shouldShowOfflineInterstitial( ){ return RemoteConfigManger.getInstance().shouldShowOfflineInterstitial();
	}

	public static boolean isMapRvActive() { return RemoteConfigManger.getInstance().isMapRvActive(); }

	public static boolean isUserExpectedToSpendInTop25Percentage() { return RemoteConfigManger.getInstance().isUserExpectedToSpendInTop25Percentage(); }

	public static int getInAppUpdateType(){ return RemoteConfigManger.getInstance().getInAppUpdateType(); }
  
    	public static String getSegmentToShowRvStore(){ return RemoteConfigManger.getInstance().getSegmentToShowRvStore(); }

	public static int getMinLevelToShowRvStore(){ return RemoteConfigManger.getInstance().getMinLevelToShowRvStore(); }
	public static int getRvStoreBegginerVideoNum(){ return RemoteConfigManger.getInstance().getRvStoreBegginerVideoNum(); }
	public static int getRvStoreShooterVideoNum(){ return RemoteConfigManger.getInstance().getRvStoreShooterVideoNum(); }
	public static int getRvStoreSuperVideoNum(){ return RemoteConfigManger.getInstance().getRvStoreSuperVideoNum(); }

	public static boolean isRvStoreActiveFromRemoteConfig(){ return RemoteConfigManger.getInstance().isRvStoreActiveFromRemoteConfig(); }

	public static String getPackagesData(){ return RemoteConfigManger.getInstance().getPackagesData(); }

	public static int getBrickBreakerBallSpeed(){ return RemoteConfigManger.getInstance().getBrickBreakerBallSpeed(); }
	public static boolean getBrickBreakerBallSpeedGetFaster(){ return RemoteConfigManger.getInstance().getBrickBreakerBallSpeedGetFaster(); }
	public static int getBrickBreakerScheduleBallGetFaster() { return RemoteConfigManger.getInstance().getBrickBreakerScheduleBallGetFaster(); }

	/**
	 * Each ease-mechanism getter makes its own call to the manager, so values read one after
	 * another do not form a single snapshot.
	 */
	public static boolean isEaseMechanismActive(){ return RemoteConfigManger.getInstance().isEaseMechanismActive(); }
	public static int getLoosesBeforeEase(){ return RemoteConfigManger.getInstance().getLoosesBeforeEase(); }
	public static boolean isEaseMechanismColorsDecreasing(){ return RemoteConfigManger.getInstance().isEaseMechanismColorsDecreasing(); }
	public static boolean isEaseMechanismBestColor(){ return RemoteConfigManger.getInstance().isEaseMechanismBestColor(); }
}
