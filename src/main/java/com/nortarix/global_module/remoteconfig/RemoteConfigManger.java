/*
 * Serves remote configuration values to the app. A successful fetch copies every parameter into an
 * in-memory map and saves each one as a string in the bridge's SharedPreferences. Each getter then
 * resolves its value in up to three tiers: the in-memory map, the saved string, and a compiled
 * default. A single shared instance owns the map, while the bridge, RCStartPresentMove, the
 * promotional dialog flags and the OOM video fields are static state shared across callers.
 * getInstance(bridge) should run before any getter that needs SharedPreferences or the app
 * version, because without a bridge those tiers fall back to defaults. After a fetch, analytics
 * user properties are set from the loaded values, and getKeyToUse lets a qa_-prefixed parameter
 * take the place of its plain one while logging is enabled.
 */
package com.nortarix.global_module.remoteconfig;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.Interval;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton: the constructor is private, so the only instance comes from one of the two
 * getInstance overloads, which create it lazily on the first call.
 */
public class RemoteConfigManger {
	/**
	 * Public names for an analytics event and its parameter keys, shared with callers of this
	 * class.
	 */
	public static final String DYNAMIC_AB_TESTING_EVENT_NAME = "p13n_choice";
	public static final String DYNAMIC_AB_TESTING_EVENT_PARAM_KEY_NAME = "p13n_name";
    public static final String DYNAMIC_AB_TESTING_EVENT_PARAM_KEY_CHOICE = "choice";
    /**
     * Analytics user property written by setUserPropertyCPILevel4_23 with the text "true" or
     * "false".
     */
    public static final String USER_PROPERTY_CPI_LEVEL_4_23 = "cpi_level_4_23";

	/**
	 * Public entry point for user properties; it forwards only to the CPI level property below.
	 */
	public void setUserProperties(int level, boolean isCpi){
		setUserPropertyCPILevel4_23(level, isCpi);
	}

	private void setUserPropertyCPILevel4_23(int level, boolean isCpi){
		Logger.logmsg("fb_user_porps", "Trying to set user property. Level is [%d]. Is user CPI = [%b]", level, isCpi);
		// The level range is inclusive at both ends. For example, isCpi true with level 4 or 23
		// gives true, level 3 or 24 gives false, and isCpi false always gives false.
		boolean shouldSetToCPI = isCpi && level >= 4 && level <= 23;
		String valueAsString = String.valueOf(shouldSetToCPI).toLowerCase();
		// mAppModulesBridge is dereferenced with no null check, so getInstance(bridge) must have
		// supplied a bridge before this runs.
		Context c = mAppModulesBridge.getActivity();
		FirebaseAnalytics fa = FirebaseAnalytics.getInstance(c);
		fa.setUserProperty(USER_PROPERTY_CPI_LEVEL_4_23, valueAsString);
		Logger.logmsg("fb_user_porps", "Setting user property [%s] to [%s]", USER_PROPERTY_CPI_LEVEL_4_23, valueAsString);
    }


	/**
	 * Ad types that getMediatorPriority maps to remote keys; None has no key and resolves to
	 * priority 0 when nothing is stored.
	 */
	public enum Selectors {
		Banner,
		Interstitial,
		RewardedVideo,
		None
	}

    /**
     * Prefix used in the fbRemoteConfig log lines.
     */
    private final String CLASS_NAME = RemoteConfigManger.class.getSimpleName();
	private static RemoteConfigManger sInstance;
	/**
	 * Sorted copy of all fetched parameters. It stays null until the first successful fetch, and
	 * getters treat null or empty as "no remote data".
	 */
	private Map<String, FirebaseRemoteConfigValue> mValues;
	/**
	 * Static and public, so every caller shares one bridge. It supplies the Activity, the Context,
	 * the SharedPreferences, the analytics instance and the video ad check.
	 */
	public static BridgeInterfaceHeader mAppModulesBridge;
	/**
	 * Overwritten on every fetch outcome: set from the "testparam" parameter on success, reset to
	 * the compiled default on failure or when the value is not an int.
	 */
	static int RCStartPresentMove = RemoteConfigDefaultValues.Ads.PRESENT_START_MOVE;
	static String popupArray = "2/4/";
	/**
	 * Campaign id that shouldShowPromotionalDialog compares against; replaced only by
	 * parsePromotionalDialogConfig.
	 */
	private static int PROMOTIONAL_DIALOG_CAMPAIGN_ID = RemoteConfigDefaultValues.Ads.PROMOTIONAL_DIALOG_CAMPAIGN_ID;

	private RemoteConfigManger(BridgeInterfaceHeader appModulesBridge) {
		// The bridge is a static field, so constructing the instance also sets the bridge for
		// every caller; a null argument leaves it null.
		mAppModulesBridge = appModulesBridge;
	}

	/**
	 * The first call through this overload creates the instance with no bridge; a bridge set
	 * earlier is kept, because the constructor does not run again.
	 */
	public static RemoteConfigManger getInstance() {
		if (sInstance == null) {
			sInstance = new RemoteConfigManger(null);
		}
		return sInstance;
	}

	/**
	 * Creates the instance if needed, then fills the bridge only when it is still null. An
	 * existing bridge is never replaced: getInstance() followed by getInstance(b) ends with bridge
	 * b, but getInstance(b1) followed by getInstance(b2) keeps b1.
	 */
	public static RemoteConfigManger getInstance(BridgeInterfaceHeader appModulesBridge) {
		if (sInstance == null) {
			sInstance = new RemoteConfigManger(appModulesBridge);
		}
		if (mAppModulesBridge == null) {
			mAppModulesBridge = appModulesBridge;
		}
		return sInstance;
	}

	/**
	 * Three-tier int lookup: the in-memory remote value, then the string saved in
	 * SharedPreferences, then the compiled default. Each step logs under dynamic_ab_testing.
	 */
	int getInterstitialCoolDown(){
		Logger.logmsg("dynamic_ab_testing", "Asking firebase for cool down");
		final String coolDownKey = getKeyToUse("interstitial_cool_down");
		final int defaultValue = RemoteConfigDefaultValues.Ads.INTERSTITIAL_COOL_DOWN;
		int coolDown;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue coolDownValue = mValues.get(coolDownKey);
			if (coolDownValue != null) {
				try {
					// asLong throws IllegalArgumentException when the text is not numeric, which
					// sends the lookup to SharedPreferences. The cast keeps only the low 32 bits
					// of the long.
					coolDown = (int) coolDownValue.asLong();
					Logger.logmsg("dynamic_ab_testing", "Value is [%d]", coolDown);
				} catch (IllegalArgumentException e){
					Logger.logmsg("dynamic_ab_testing", "Could not parse value as int");
					coolDown = sharedPreferenceValuesAsInteger(coolDownKey, defaultValue);
				}
			} else {
				Logger.logmsg("dynamic_ab_testing", "Value from map values is null");
				// This branch reads the plain key name. It matches coolDownKey here, because
				// getKeyToUse returns the qa_ name only when the map holds a value for it, and a
				// held value would not be null.
				coolDown = sharedPreferenceValuesAsInteger("interstitial_cool_down", defaultValue);
			}
		} else {
			Logger.logmsg("dynamic_ab_testing", "Map values is invalid");
			coolDown = sharedPreferenceValuesAsInteger(coolDownKey, defaultValue);
		}
		return coolDown;
	}

	/**
	 * Runs one fetch-and-activate cycle and reports success or failure through the listener. The
	 * listener is called on the success and failure paths only; an early return or a swallowed
	 * exception skips it.
	 */
	public void fetchFireBaseRemoteConfig(final Activity activity, final OnFireBaseRemoteConfigFetchCompleted listener) {
		// Starts an independent async token request purely for logging; the fetch below neither
		// waits for it nor uses its result.
		logFirebaseInstallationAuthToken();
		FirebaseRemoteConfig firebaseRemoteConfig;

		try {
			firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		} catch (NullPointerException e){
			e.printStackTrace();
			return;
		}
		try {
			// The minimum fetch interval comes from getFetchTimeInterval, so it is short while
			// logging is enabled and long otherwise.
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
					.setMinimumFetchIntervalInSeconds(getFetchTimeInterval())
					.build();
			// This settings call is not awaited, so fetchAndActivate is issued right after it
			// without waiting for the settings to be applied.
			firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
			final FirebaseRemoteConfig finalFirebaseRemoteConfig = firebaseRemoteConfig;
			// Registering with the Activity scopes the callback to that activity's lifecycle. If
			// the activity stops before the task finishes, the callback is dropped and the
			// listener is not called.
			firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
				@Override
				public void onComplete(Task<Boolean> task) {
					if (task.isSuccessful()) {
						// True when the fetch activated newly fetched values, false when the
						// active config was already current. Either way the values are loaded
						// below.
						boolean updated = task.getResult();
						// Must run before the churn property and the listener, so that both see
						// the loaded map.
						setValues(finalFirebaseRemoteConfig);
                        Logger.logmsg("fbRemoteConfig", String.format(Locale.getDefault(), "%s, Config params updated: %b", CLASS_NAME, updated));
                        Logger.logmsg("fbRemoteConfig", String.format(Locale.getDefault(), "%s, Fetch and activate succeeded", CLASS_NAME));
						try {
							// getString yields an empty string for a missing key, and parseInt
							// then throws, so a missing parameter restores the default. For
							// example, "12" gives 12 and "abc" gives the default.
							RCStartPresentMove = Integer.parseInt(finalFirebaseRemoteConfig.getString("testparam"));
						} catch (NumberFormatException nfe) {
							RCStartPresentMove = RemoteConfigDefaultValues.Ads.PRESENT_START_MOVE;
						}

						// Reads is_churn_75_100 and the churn group from the map that setValues
						// just filled, then publishes them as a user property.
						setChurnUserProperty(activity);
						if (listener != null) {
							listener.onFetchCompleted(true);
						}
					} else {
                        Logger.logmsg("fbRemoteConfig", String.format(Locale.getDefault(), "%s, Fetch failed", CLASS_NAME));
						// A failed fetch leaves mValues as it was, so values from an earlier
						// success stay in use; only RCStartPresentMove is reset here.
						RemoteConfigManger.RCStartPresentMove = RemoteConfigDefaultValues.Ads.PRESENT_START_MOVE;
                        if (listener != null) {
                            listener.onFetchCompleted(false);
                        }
					}
				}
			});
		} catch (Exception e){

		}

	}

	/**
	 * Requests a fresh installation auth token (getToken(true) forces a refresh) and writes it to
	 * the log when the task succeeds. Failures only produce a log line.
	 */
	public void logFirebaseInstallationAuthToken(){
		Logger.logmsg("nexo_fb_token", "Trying to get FB installation auth token.");
		try {
			FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
				@Override
				public void onComplete(Task<InstallationTokenResult> task) {
					if (task.isSuccessful() && task.getResult() != null) {
						String tokenAsString = task.getResult().getToken();
						Logger.logmsg("nexo_fb_token", "Installation auth token is:\n{%s}", tokenAsString);
					} else {
						Logger.logmsg("nexo_fb_token", "Unable to get Installation auth token");
					}
				}
			});
		} catch (Exception e){
			Logger.logmsg("nexo_fb_token", "Unable to get Firebase instance");
		}
	}

	/**
	 * Publishes the IsChurn user property from the remote churn flag and group, falling back to
	 * saved values when the map lacks them.
	 */
	private void setChurnUserProperty(Activity activity){
		boolean isUserChurn75to100 = is_churn_75_100();
		Logger.logmsg("churn_abc_testing", "User state in churn is [%b]", isUserChurn75to100);
		String valueToSet;

		if (isUserChurn75to100){
			String churnGroup = getABCChurnGroup();
			// The group is appended as stored with no separator. For example, group "A" gives
			// "churnA", and the default group gives "churnnone".
			valueToSet = "churn" + churnGroup;
		} else {
			// Non-churn users get the literal "false" rather than a cleared property.
			valueToSet = "false";
		}
		String key = "IsChurn";

		FirebaseAnalytics fa = FirebaseAnalytics.getInstance(activity);
		fa.setUserProperty(key, valueToSet);
		Logger.logmsg("churn_abc_testing", "Setting user property [%s] to [%s]", key, valueToSet);

	}

	/**
	 * Reads the plain key with no qa_ override, then falls back to SharedPreferences and finally
	 * to "none". Each branch logs the value it returns.
	 */
	public String getABCChurnGroup(){
		Logger.logmsg("churn_abc_testing", "getABCChurnGroup trying to get firebase value");

		final String key = "churn_group_abc_testing";
		String defaultValue = "none";

		String churnGroup;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				churnGroup = configValue.asString();
				Logger.logmsg("churn_abc_testing", "getABCChurnGroup value from firebase is[%s]", churnGroup);
			} else {
				churnGroup = sharedPreferenceValuesAsString(key, defaultValue);
				Logger.logmsg("churn_abc_testing", "getABCChurnGroup value from map is null. Returning value from shared preferences which is [%s]", churnGroup);
			}
		} else {
			churnGroup = sharedPreferenceValuesAsString(key, defaultValue);
			Logger.logmsg("churn_abc_testing", "getABCChurnGroup values map is invalid. Returning value from shared preferences which is [%s]", churnGroup);
		}
		return churnGroup;

	}




	/**
	 * True only when both the bridge and its SharedPreferences exist. Every SharedPreferences
	 * helper checks this first and returns its default otherwise.
	 */
	private boolean modulesBridgeIsAndSharedPreferencesValid(){
		return mAppModulesBridge != null && mAppModulesBridge.getSharedPreferncesInstance() != null;
	}

	private void setValues(FirebaseRemoteConfig firebaseRemoteConfig) {
		if (mValues == null) {
			// Only the first successful fetch creates the map. Later calls keep that map, but
			// still log it and save it again. The TreeMap sorts the keys, so the log prints
			// parameters alphabetically.
			mValues = new TreeMap<>(firebaseRemoteConfig.getAll());
		}
		Logger.logmsg("fbRemoteConfig", String.format(Locale.getDefault(),
				"\n%s, setting values to %s", CLASS_NAME, getValuesAsString()));

		// An empty map is neither valid nor saved, so SharedPreferences keeps whatever an earlier
		// session stored.
		if (valuesMapIsValid()) {
			saveValuesToSharedPreferences();
		}

	}

	/**
	 * Writes each remote value as a string under its own key, including qa_ keys, with one apply
	 * per entry. apply commits asynchronously, and the readers below expect these string forms.
	 */
	private void saveValuesToSharedPreferences(){
		if (!modulesBridgeIsAndSharedPreferencesValid()){
			return;
		}
		SharedPreferences sharedPreferences = mAppModulesBridge.getSharedPreferncesInstance();
		if (sharedPreferences != null) {
			for (Map.Entry<String, FirebaseRemoteConfigValue> entry : mValues.entrySet()) {
				FirebaseRemoteConfigValue configValue = entry.getValue();
				// Null values are skipped, so their keys keep any older stored string.
				if (configValue != null) {
					String key = entry.getKey();
					String value = configValue.asString();
					sharedPreferences.edit().putString(key, value).apply();
					Logger.logmsg("fbRemoteConfig", "Saved firebase remote config to shared preferences --> %s,    %s", key, value);
				}
			}
		}
	}

	/**
	 * Builds a multi-line dump for logging, one "key  ---->  value" line per entry inside braces.
	 */
	private String getValuesAsString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		sb.append("{");

		for (Map.Entry<String, FirebaseRemoteConfigValue> entry : mValues.entrySet()) {
			sb.append("\n");
			sb.append("    ");
			String key = entry.getKey();
			sb.append(key);
			sb.append("  ");
			// Pads each key with dashes up to 60 characters. For example, a 10-character key gets
			// 50 dashes, and a key of 60 or more characters gets none.
			int numOfSpaces = key.length();
			int totalSpaces = 60;
			while (numOfSpaces < totalSpaces) {
				sb.append("-");
				numOfSpaces++;
			}
			sb.append(">");
			sb.append("  ");

			FirebaseRemoteConfigValue value = entry.getValue();
			try {
				String stringValue = value.asString();
				sb.append(stringValue);
			} catch (Exception e) {
				// A value that cannot be read as a string is shown as a marker, so one bad entry
				// does not abort the dump.
				sb.append("COULD NOT PARSE VALUE AS STRING");
			}
		}
		sb.append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * While logging is enabled, fetches may repeat after the short interval Interval gives for 4;
	 * otherwise they wait the interval it gives for 6 hours.
	 */
	private long getFetchTimeInterval() {
		if (Logger.isLoggingEnabled()) {
			return Interval.getSecondsFromSeconds(4);
		} else {
			return Interval.getSecondsFromHours(6);
		}
	}




	/**
	 * String lookup: the remote value, then the saved string, then ACCELERATOR_MODE. A saved empty
	 * string also yields the default, because sharedPreferenceValuesAsString treats empty as
	 * missing.
	 */
	public String getAcceleratorMode() {
		final String key = getKeyToUse("accelerator_mode");
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return value.asString();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsString(key, RemoteConfigDefaultValues.Ads.ACCELERATOR_MODE);
				}
			} else {
				return sharedPreferenceValuesAsString(key, RemoteConfigDefaultValues.Ads.ACCELERATOR_MODE);
			}
		}
		return sharedPreferenceValuesAsString(key, RemoteConfigDefaultValues.Ads.ACCELERATOR_MODE);
	}




	/**
	 * Boolean lookup that defaults to true when neither the map nor SharedPreferences gives a
	 * readable value.
	 */
	public boolean isInactiveInterstitialEnabled() {
		final String key = getKeyToUse("use_inactive_interstitial");
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return value.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, true);
				}
			} else {
				return sharedPreferenceValuesAsBoolean(key, true);
			}
		}
		return sharedPreferenceValuesAsBoolean(key, true);
	}

	/**
	 * Int lookup for the inactive interstitial cool down. A missing or unparsable remote value
	 * goes to the saved string, then to INACTIVE_INTERSTITIAL_COOL_DOWN.
	 */
	public int getInactiveInterstitialCoolDown() {
		final String key = getKeyToUse("inactive_interstitial_cool_down");
		final int defaultValue = RemoteConfigDefaultValues.Ads.INACTIVE_INTERSTITIAL_COOL_DOWN;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return (int) value.asLong();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * Defaults to true. A remote value that asBoolean rejects, such as "maybe", falls through to
	 * the saved string, where the same text also yields true.
	 */
	public boolean shouldShowPreInterstitialLayer() {
		final String key = getKeyToUse("use_pre_interstitial_layer");
		final boolean defaultValue = true;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return value.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * An empty map counts as invalid, so a fetch that returns no parameters sends every getter to
	 * SharedPreferences and the defaults.
	 */
	private boolean valuesMapIsValid() {
		return mValues != null && !mValues.isEmpty();
	}

	/**
	 * Boolean lookup with USE_NATIVE_ADS as the final default.
	 */
	public boolean isNativeAdsEnabled() {
		final String key = getKeyToUse("use_native_ads");
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return value.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, RemoteConfigDefaultValues.Ads.USE_NATIVE_ADS);
	}

	/**
	 * Package-private int lookup for the first level at which interstitials may appear, with the
	 * compiled default as the last tier.
	 */
	int getMinimumLevelToShowInterFrom(){
		final String key = getKeyToUse("min_level_to_show_interstitial_from");
		final int defaultValue = RemoteConfigDefaultValues.Ads.MIN_LEVEL_TO_SHOW_INTERSTITIAL_FROM;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return (int) value.asLong();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * Returns the field itself, not a copy, so changes made by a caller are seen by every getter.
	 * It is null before the first successful fetch.
	 */
	public Map<String, FirebaseRemoteConfigValue> getValues() {
		return mValues;
	}


	/**
	 * False until a promotional config is parsed; read together with the campaign id in
	 * shouldShowPromotionalDialog.
	 */
	private static boolean showPromotionalDialog;
	/**
	 * Parses a JSON object with integer fields "on" and "campaign_id". Any JSON error, including a
	 * missing field or a non-numeric value, turns the dialog off and restores the default campaign
	 * id.
	 */
	private void parsePromotionalDialogConfig(String promotionalDialogConfig) {
		try {
			JSONObject promotionalDialogConfigObj = new JSONObject(promotionalDialogConfig);
			// Only the exact value 1 enables the dialog. For example, "on":2 disables it just as
			// "on":0 does.
			showPromotionalDialog = promotionalDialogConfigObj.getInt("on") == 1;
			PROMOTIONAL_DIALOG_CAMPAIGN_ID = promotionalDialogConfigObj.getInt("campaign_id");
		} catch (JSONException e) {
			showPromotionalDialog = false;
			PROMOTIONAL_DIALOG_CAMPAIGN_ID = RemoteConfigDefaultValues.Ads.PROMOTIONAL_DIALOG_CAMPAIGN_ID;
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private void activatePromotionalDialogConfig(FirebaseRemoteConfig firebaseRemoteConfig) {
		String promotionalDialogConfig = firebaseRemoteConfig.getString("promotional_dialog");
		// An empty value or the "NotInUsa" marker is replaced by a config that is switched off
		// with campaign id -1, so neither case reaches the parser as invalid JSON.
		if (TextUtils.isEmpty(promotionalDialogConfig) || "NotInUsa".contentEquals(promotionalDialogConfig)) {
			promotionalDialogConfig = "{\"on\":0,\"campaign_id\":-1}";
		}
		parsePromotionalDialogConfig(promotionalDialogConfig);
	}




	/**
	 * Out-of-moves video settings parsed from remote JSON. They start at compiled defaults and are
	 * overwritten together by parseVideoFocusedOOMConfig.
	 */
	static boolean sIsOOMvideoFocusedOn;
	static int sOOMvideoFocusedTimer = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_TIMER;
	static int sOOMvideoFocusedCap = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_CAP;
	static int sOOMvideoFocusedCool = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_COOL;

	@SuppressWarnings("unused")
	private void activateVideoFocusedOOM(FirebaseRemoteConfig firebaseRemoteConfig) {
		String parameterKey = "video_focused_oom_non_payers_abstract";
		// Parsing this fallback gives flow "standard", so sIsOOMvideoFocusedOn becomes false, with
		// cap 3, cool 0 and timer 10.
		String defaultParameterValue = "{\"out_of_moves_flow\":\"standard\",\"cap\":3,\"cool\":0,\"timer\":10}";

		final String videoFocusedConfig = firebaseRemoteConfig.getString(parameterKey);
		Logger.logmsg("FireBaseRemoteConfig", "FireBase OOM video focused fetched successful, configuration is " + videoFocusedConfig);

		String configToParse;
		if (!TextUtils.isEmpty(videoFocusedConfig)) {
			configToParse = videoFocusedConfig;
		} else {
			configToParse = defaultParameterValue;
			Logger.logmsg("FireBaseRemoteConfig", "FireBase OOM video focused params receivied are empty, usign default config which is " + defaultParameterValue);
		}
		parseVideoFocusedOOMConfig(configToParse);
	}


	/**
	 * Expects a string "out_of_moves_flow" and integer "timer", "cap" and "cool". For example,
	 * {"out_of_moves_flow":"video_focused","cap":2,"cool":5,"timer":8} turns the mode on with
	 * those three numbers.
	 */
	private void parseVideoFocusedOOMConfig(String videoFocusedConfig) {
		try {

			JSONObject videoFocusedConfigObj = new JSONObject(videoFocusedConfig);
			String flow = videoFocusedConfigObj.getString("out_of_moves_flow");
			// Only the exact text "video_focused" turns the mode on; any other flow name, such as
			// "standard", turns it off.
			sIsOOMvideoFocusedOn = "video_focused".contentEquals(flow);
			sOOMvideoFocusedTimer = videoFocusedConfigObj.getInt("timer");
			sOOMvideoFocusedCap = videoFocusedConfigObj.getInt("cap");
			sOOMvideoFocusedCool = videoFocusedConfigObj.getInt("cool");
			Logger.logmsg("FireBaseRemoteConfig", "Parses json string successfully");
		} catch (JSONException e) {
			// The catch resets all four fields, including any that were assigned before the
			// failing read, so the OOM fields never mix parsed and default values.
			Logger.logmsg("FireBaseRemoteConfig", "Failed to parse json string using default values");
			sIsOOMvideoFocusedOn = false;
			sOOMvideoFocusedTimer = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_TIMER;
			sOOMvideoFocusedCap = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_CAP;
			sOOMvideoFocusedCool = RemoteConfigDefaultValues.Ads.VIDEO_FOCUSED_OOM_COOL;
			e.printStackTrace();
		}
	}

	/**
	 * Reads the plain key with no qa_ override and no SharedPreferences tier; a missing value or a
	 * parse failure returns the compiled default.
	 */
	public String getMailOfPayers(){
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get("support_payers_mail");
			if (configValue != null){
				try {
					return configValue.asString();
				} catch (IllegalArgumentException ignored){

				}
			}
		}
		return RemoteConfigDefaultValues.Ads.SUPPORT_PAYERS_MAIL;
	}

	/**
	 * Same two-tier lookup as the payers variant: the plain remote key, else the compiled default.
	 */
	public String getMailOfNonPayers(){
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get("support_non_payers_mail");
			if (configValue != null){
				try {
					return configValue.asString();
				} catch (IllegalArgumentException ignored){

				}
			}
		}
		return RemoteConfigDefaultValues.Ads.SUPPORT_NON_PAYERS_MAIL;
	}

	/**
	 * Plain remote key, else the compiled default; nothing is read from SharedPreferences.
	 */
	public String getPasswordOfPayers(){
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get("support_payers_password");
			if (configValue != null){
				try {

					return configValue.asString();
				} catch (IllegalArgumentException ignored){

				}
			}
		}
		return RemoteConfigDefaultValues.Ads.SUPPORT_PAYERS_PASSWORD;
	}

	/**
	 * Plain remote key, else the compiled default, as in the other support getters.
	 */
	public String getPasswordOfNonPayers(){
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get("support_non_payers_password");
			if (configValue != null){
				try {

					return configValue.asString();
				} catch (IllegalArgumentException ignored){

				}
			}
		}
		return RemoteConfigDefaultValues.Ads.SUPPORT_NON_PAYERS_PASSWORD;
	}

	/**
	 * With SharedPreferences available, the dialog shows only when it is enabled, this campaign id
	 * is the configured one, it has not been marked shown, and a video ad is available.
	 */
	boolean shouldShowPromotionalDialog(int promotionalDialogId) {
		if (modulesBridgeIsAndSharedPreferencesValid()) {
			boolean promotionalDialogPreviousShow = mAppModulesBridge.getSharedPreferncesInstance().
					getBoolean("campaign_id".concat("_").concat(String.valueOf(promotionalDialogId)), false);
			boolean promotionalDialogHasVideoAd =
					mAppModulesBridge.hasVideoAd();
			boolean promotionalDialogConfigOkForCurrentCampaign =
					PROMOTIONAL_DIALOG_CAMPAIGN_ID == promotionalDialogId;

			boolean promotionalDialogOk =
					showPromotionalDialog &&
							!promotionalDialogPreviousShow &&
							promotionalDialogHasVideoAd &&
							promotionalDialogConfigOkForCurrentCampaign;

			return promotionalDialogOk;
		} else {
			// Without SharedPreferences, the shown flag and video availability are not checked;
			// only the enable flag and the campaign match decide.
			return PROMOTIONAL_DIALOG_CAMPAIGN_ID == promotionalDialogId && showPromotionalDialog;
		}
	}

	/**
	 * Marks the campaign as shown so that later shouldShowPromotionalDialog calls return false,
	 * and logs an analytics event. Without SharedPreferences it does nothing.
	 */
	void setShouldShowPromotionalDialog(int promotionalDialogId) {
		if (modulesBridgeIsAndSharedPreferencesValid()) {
			mAppModulesBridge.getSharedPreferncesInstance().edit().putBoolean("campaign_id".concat("_").concat(String.valueOf(promotionalDialogId)), true).apply();
			mAppModulesBridge.getFireBaseAnalyticsInstance().logEvent("Promotional_dailog_open", null);
		}
	}

	/**
	 * Boolean lookup with ENABLE_INTERSTITIAL_INSTEAD_OF_RV_WITH_NO_FILL as the final default.
	 */
	public boolean shouldUseInterstitialInsteadOfRvWhenNoFill() {
		final String key = getKeyToUse("enable_interstitial_instead_of_rv_with_no_fill");
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return value.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, RemoteConfigDefaultValues.Ads.ENABLE_INTERSTITIAL_INSTEAD_OF_RV_WITH_NO_FILL);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, RemoteConfigDefaultValues.Ads.ENABLE_INTERSTITIAL_INSTEAD_OF_RV_WITH_NO_FILL);
	}

	/**
	 * Defaults to false when neither tier gives a readable value.
	 */
	public boolean getIsSuperBoosterEnabled(){
		final String key = getKeyToUse("super_boost_enabled");
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null){
				try {
					return value.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, false);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, false);
	}

	/**
	 * Int lookup for the lowest level at which the super boost is active, ending at
	 * SUPER_BOOST_MIN_LEVEL_ACTIVE.
	 */
	public int getSuperBoostMinActiveLevel(){
		final String key = getKeyToUse("super_boost_min_level_active");
		final int defaultValue = RemoteConfigDefaultValues.Ads.SUPER_BOOST_MIN_LEVEL_ACTIVE;
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null){
				try {
					return (int) value.asLong();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	public int getSuperBoostMaxStep(){
		// The key name is used exactly as written, both here and in SharedPreferences; the remote
		// parameter must match it character for character.
		final String key = getKeyToUse("supper_boost_max_step");
		final int defaultValue = RemoteConfigDefaultValues.Ads.SUPER_BOOST_MAX_STEP;
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null){
				try {
					return (int) value.asLong();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * Int lookup ending at SUPER_BOOST_MAX_TIMES_USED_PER_LEVEL.
	 */
	public int getSuperBoostMaxTimesUsedPerLevel(){
		final String key = getKeyToUse("super_boost_max_times_used_per_level");
		final int defaultValue = RemoteConfigDefaultValues.Ads.SUPER_BOOST_MAX_TIMES_USED_PER_LEVEL;
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null){
				try {
					return (int) value.asLong();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * asDouble accepts decimal text such as "0.25". The SharedPreferences tier returns a boxed
	 * Double that is unboxed on return.
	 */
	public double getMoveBoardUp(){
		final String key = getKeyToUse("move_board_up");
		final double defaultValue = RemoteConfigDefaultValues.Ads.MOVE_BOARD_UP;
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null){
				try {
					return value.asDouble();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsDouble(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsDouble(key, defaultValue);
	}

	/**
	 * The cast keeps only the low 32 bits, so an oversized remote value such as 4294967297 comes
	 * back as 1.
	 */
	public int getNumOfMaxLosses() {
		final String key = getKeyToUse("num_of_max_losess");
		final int defaultValue = RemoteConfigDefaultValues.Ads.NUM_OF_MAX_LOSESS;

		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return (int) value.asLong();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * The default is the string "3", not a number, and callers receive whatever text is
	 * configured.
	 */
	public String getRaceControllerValue() {
		final String key = getKeyToUse("race_controller");
		final String defaultValue = "3";

		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return value.asString();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsString(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsString(key, defaultValue);
	}

	/**
	 * Maps the selector to a remote key, looks it up, and treats -1 as "not found". A stored -1
	 * therefore behaves like a missing value.
	 */
	public int getMediatorPriority(Selectors selector) {
		String key;
		switch (selector) {
			case Banner:
				key = "mediator_banner_priority";
				break;
			case Interstitial:
				key = "mediator_interstitial_priority";
				break;
			case RewardedVideo:
				key = "mediator_rv_priority";
				break;
			default:
				// None gets an empty key, so the map lookup finds nothing and the per-type
				// fallback below returns 0.
				key = "";
				break;
		}
		final int defaultValue = -1;
		int priority = defaultValue;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					// A parsed remote value is returned directly, even when it is -1, without
					// going through the per-type defaults.
					return (int) value.asLong();
				} catch (IllegalArgumentException e) {
					priority = sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			} else {
				priority = sharedPreferenceValuesAsInteger(key, defaultValue);
			}
		}
		// Reached when the map is invalid or no tier gave a value other than -1. For example, with
		// Banner, an empty map and nothing stored, this returns MEDIATOR_BANER_PREORITY.
		if (priority == defaultValue) {
			switch (selector) {
				case Banner:
					return sharedPreferenceValuesAsInteger(key, RemoteConfigDefaultValues.Ads.MEDIATOR_BANER_PREORITY);
				case Interstitial:
					return sharedPreferenceValuesAsInteger(key, RemoteConfigDefaultValues.Ads.MEDIATOR_INTERSTITIAL_PREORITY);
				case RewardedVideo:
					return sharedPreferenceValuesAsInteger(key, RemoteConfigDefaultValues.Ads.MEDIATOR_RV_PREORITY);
				case None:
					return 0;
				default:
					return sharedPreferenceValuesAsInteger(key, 1);
			}
		}
		return priority;
	}

	/**
	 * Chooses a key from the ad type and screen. Other combinations leave the key null, so the map
	 * is skipped and the result comes from the per-screen default. screenName must not be null
	 * when adType is "banner" or "video_widget".
	 */
	public boolean shouldUseAdsOnSpecialLocationsForAdType(String screenName, String adType) {
		String key = null;
		if ("banner".contentEquals(adType)) {
			if (screenName.contentEquals("MAP")) {
				key = getKeyToUse("use_special_banners_placements_map");
			} else if (screenName.contentEquals("LEVEL_CLEAR")) {
				key = getKeyToUse("use_special_banners_placements_level_clear");
			} else if (screenName.contentEquals("LEVEL_START")) {
				key = getKeyToUse("use_special_banners_placements_level_start");
			} else if (screenName.contentEquals("LEVEL_FAIL")) {
				key = getKeyToUse("use_special_banners_placements_level_fail");
			}
		}
		// Not chained with else, so an adType matching both checks is impossible; each adType sets
		// the key at most once.
		if ("video_widget".contentEquals(adType)) {
			if (screenName.contentEquals("MAP")) {
				key = getKeyToUse("use_video_widget_placements_map");
			} else if (screenName.contentEquals("LEVEL_CLEAR")) {
				key = getKeyToUse("use_video_widget_placements_level_clear");
			} else if (screenName.contentEquals("LEVEL_START")) {
				key = getKeyToUse("use_video_widget_placements_level_start");
			} else if (screenName.contentEquals("LEVEL_FAIL")) {
				key = getKeyToUse("use_video_widget_placements_level_fail");
			}
		}

		// The default depends on both the screen and the ad type, and it is computed before the
		// lookup so every fallback path shares it.
		final boolean defaultValue = RemoteConfigDefaultValues.Ads.shouldUseAdsOnSpecialLocations(screenName, adType);

		if (valuesMapIsValid() && !TextUtils.isEmpty(key)) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return value.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Boolean lookup ending at TOURNAMENT_BTN_ANIM_ACTIVE_ON_LEVEL_FINISH.
	 */
	public boolean getTournamentBtnAnimActive() {
		final String key = getKeyToUse("tournament_btn_anim_active_on_level_finish");
		final boolean defaultValue = RemoteConfigDefaultValues.Ads.TOURNAMENT_BTN_ANIM_ACTIVE_ON_LEVEL_FINISH;

		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null) {
				try {
					return value.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	public boolean getCupAnimActiveOnTournamentBtn() {
		final String key = "tournament_btn_cup_anim_active";
		final boolean defaultValue = RemoteConfigDefaultValues.Ads.TOURNAMENT_BTN_CUP_ANIM_ACTIVE;
		// The resolved name is used for both the map and SharedPreferences, so a qa_ override is
		// also read back from its own saved entry.
		String keyToUse = getKeyToUse(key);
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue value = mValues.get(keyToUse);
			if (value != null) {
				try {
					return value.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(keyToUse, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(keyToUse, defaultValue);
	}

	/**
	 * Stored values are normally strings written by saveValuesToSharedPreferences. A key stored by
	 * other code as a real boolean raises ClassCastException on getString and is then read with
	 * getBoolean.
	 */
	public boolean sharedPreferenceValuesAsBoolean(String key, boolean defaultValue) {
		if (!modulesBridgeIsAndSharedPreferencesValid()) {
			return defaultValue;
		}
		String valueFromShared = null;
		try {
			valueFromShared = mAppModulesBridge.getSharedPreferncesInstance().getString(key, null);
		} catch (ClassCastException classCastEx) {
			try {
				boolean boolValue = mAppModulesBridge.getSharedPreferncesInstance().getBoolean(key, defaultValue);
				valueFromShared = String.valueOf(boolValue);
			} catch (Exception ex) {
				return defaultValue;
			}
		}
		if (TextUtils.isEmpty(valueFromShared)) {
			return defaultValue;
		}
		// Matching ignores case. For example, "Yes", "TRUE" and "1" give true, "No" and "0" give
		// false, and "maybe" gives the default.
		valueFromShared = valueFromShared.toLowerCase();
		if (valueFromShared.contentEquals("true") || valueFromShared.contentEquals("1") || valueFromShared.contentEquals("yes")) {
			return true;
		} else if (valueFromShared.contentEquals("false") || valueFromShared.contentEquals("0") || valueFromShared.contentEquals("no")) {
			return false;
		} else {
			return defaultValue;
		}
	}

	/**
	 * Reads the string form first and falls back to getInt for a key stored as an int. Empty or
	 * unparsable text returns the default; for example, "3.5" is not an int, so the default is
	 * returned.
	 */
	public int sharedPreferenceValuesAsInteger(String key, int defaultValue) {
		if (!modulesBridgeIsAndSharedPreferencesValid()) {
			return defaultValue;
		}
		String valueFromShared = null;
		try {
			valueFromShared = mAppModulesBridge.getSharedPreferncesInstance().getString(key, null);
		} catch (ClassCastException cce) {
			try {
				int intValue = mAppModulesBridge.getSharedPreferncesInstance().getInt(key, defaultValue);
				valueFromShared = String.valueOf(intValue);
			} catch (Exception ex) {
				return defaultValue;
			}
		} catch (NullPointerException npe) {
			return defaultValue;
		}
		if (TextUtils.isEmpty(valueFromShared)) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(valueFromShared);
		} catch (NumberFormatException nfe) {
			return defaultValue;
		}
	}

	/**
	 * Reads the string form first and falls back to getFloat for a key stored as a float. The
	 * float is widened to double, so it may print with float precision, for example 0.1f reads
	 * back as 0.10000000149011612.
	 */
	public Double sharedPreferenceValuesAsDouble(String key, double defaultValue) {
		if (!modulesBridgeIsAndSharedPreferencesValid()) {
			return defaultValue;
		}
		String valueFromShared = null;
		try {
			valueFromShared = mAppModulesBridge.getSharedPreferncesInstance().getString(key, null);
		} catch (ClassCastException cce) {
			try {
				float floatValue = mAppModulesBridge.getSharedPreferncesInstance().getFloat(key, (float) defaultValue);
				valueFromShared = String.valueOf(floatValue);
			} catch (Exception ex) {
				return defaultValue;
			}
		} catch (NullPointerException npe) {
			return defaultValue;
		}
		if (TextUtils.isEmpty(valueFromShared)) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(valueFromShared);
		} catch (NumberFormatException nfe) {
			return defaultValue;
		}
	}

	/**
	 * Returns the stored text, or the default when the bridge is missing or the stored text is
	 * empty.
	 */
	public String sharedPreferenceValuesAsString(String key, String defaultValue) {
		if (!modulesBridgeIsAndSharedPreferencesValid()) {
			return defaultValue;
		}
		String valueFromShared = mAppModulesBridge.getSharedPreferncesInstance().getString(key, null);
		if (TextUtils.isEmpty(valueFromShared)) {
			return defaultValue;
		}
		return valueFromShared;
	}



	/**
	 * Only two tiers: the remote value or USE_ADAPTIVE_BANNERS. A value saved in SharedPreferences
	 * is never consulted.
	 */
	public boolean shouldUseAdaptiveBanners() {
		final String key = getKeyToUse("use_adaptive_banners");
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e) {
					return RemoteConfigDefaultValues.Ads.USE_ADAPTIVE_BANNERS;
				}
			}
		}
		return RemoteConfigDefaultValues.Ads.USE_ADAPTIVE_BANNERS;

	}

	/**
	 * Two tiers only: a remote int or the compiled default, with no read from SharedPreferences.
	 */
	public int getSessionsQuantityBeforeRepeatingGdprPopup() {
		final String key = getKeyToUse("sessions_quantity_before_repeating_gdpr_popup");
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e) {
					return RemoteConfigDefaultValues.Ads.SESSIONS_QUANTITY_BEFORE_REPEATING_GDPR_POPUP;
				}
			}
		}
		return RemoteConfigDefaultValues.Ads.SESSIONS_QUANTITY_BEFORE_REPEATING_GDPR_POPUP;

	}

	/**
	 * Two tiers only: a remote int or GDPR_POPUPS_QUANTITY.
	 */
	public int getGdprPopupsQuantity() {
		final String key = getKeyToUse("gdpr_popups_quantity");
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e) {
					return RemoteConfigDefaultValues.Ads.GDPR_POPUPS_QUANTITY;
				}
			}
		}
		return RemoteConfigDefaultValues.Ads.GDPR_POPUPS_QUANTITY;
	}




	/**
	 * Two tiers only: a remote boolean or CAN_SHOW_NON_TARGETED_ADS.
	 */
	public boolean getCanShowNonTargetedAds(){
		final String key = getKeyToUse("can_show_non_targeted_ads");
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return RemoteConfigDefaultValues.Ads.CAN_SHOW_NON_TARGETED_ADS;
				}
			}
		}
		return RemoteConfigDefaultValues.Ads.CAN_SHOW_NON_TARGETED_ADS;
	}

	/**
	 * Two tiers only: a remote int or VIDEO_QUANTITY_BEFORE_REPEATING_GDPR_POPUP.
	 */
	public int getVideoQuantityBeforeRepeatingGdprPopup() {
		final String key = getKeyToUse("video_quantity_before_repeating_gdpr_popup");
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e) {
					return RemoteConfigDefaultValues.Ads.VIDEO_QUANTITY_BEFORE_REPEATING_GDPR_POPUP;
				}
			}
		}
		return RemoteConfigDefaultValues.Ads.VIDEO_QUANTITY_BEFORE_REPEATING_GDPR_POPUP;
	}

	public boolean isMapRvActive() {
		final String key = getKeyToUse("is_map_rv_active");
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			// The log line prints the resolved key name, not the value.
			Logger.logmsg("NexoQaLogs>>>>", "JAVA IS_MAP_RV_IS_ACTIVE Value is: " + getKeyToUse("is_map_rv_active"));
			if (configValue != null) {
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, RemoteConfigDefaultValues.Ads.IS_MAP_RV_IS_ACTIVE);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, RemoteConfigDefaultValues.Ads.IS_MAP_RV_IS_ACTIVE);
	}

	/**
	 * Looks first for a version-specific parameter, then for the plain level_fails parameter, then
	 * for the saved string, and finally returns an empty string.
	 */
	public String getLevelFails() {
		final String key = getKeyToUse("level_fails");
		String defaultParameterKey = "level_fails";
		String defaultParameterValue = "";


		if (valuesMapIsValid()) {
			// For example, version "1.2.3" and key "level_fails" give "_123_level_fails"; when the
			// qa_ name is chosen, the result is "_123_qa_level_fails".
			String versionKeyString = getPrefixWithVersionName().concat("_").concat(key);
			FirebaseRemoteConfigValue versionConfigValue = mValues.get(versionKeyString);
			if (versionConfigValue != null) {
				try {
					return versionConfigValue.asString();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsString(key, defaultParameterValue);
				}
			} else {
				// This fallback always uses the plain level_fails name, even when key resolved to
				// the qa_ name.
				FirebaseRemoteConfigValue configValue = mValues.get(defaultParameterKey);
				if (configValue != null) {
					try {
						return configValue.asString();
					} catch (IllegalArgumentException e) {
						return sharedPreferenceValuesAsString(key, defaultParameterValue);
					}
				}
			}
		}
		return sharedPreferenceValuesAsString(key, defaultParameterValue);
	}

	/**
	 * Two tiers only: a remote string or "All".
	 */
	public String getBoostRvSegmentEnable() {
		final String key = getKeyToUse("get_boost_rv_segment_enable");
		final String defaultValue = "All";
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue firebaseRemoteConfigValue = mValues.get(key);
			if (firebaseRemoteConfigValue != null) {
				try {
					return firebaseRemoteConfigValue.asString();
				} catch (IllegalArgumentException e) {
					return defaultValue;
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Reads a user-type string with the default "none". Every branch logs under two tags before
	 * returning.
	 */
	public String getORGLevelSetUserType(){
		final String key = getKeyToUse("org_level_set_type");
		final String defaultValue = "none";
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue!= null){
				try {
					String type = configValue.asString();
					Logger.logmsg("ORG_LEVEL_SET_ABC_TESTING", "JAVA getCpiUserLevelSet VAlue from fb is [%s]", type);
					Logger.logmsg("fb_user_porps", "JAVA getCpiUserLevelSet VAlue from fb is [%s]", type);
					return type;
				} catch (IllegalArgumentException e){
					Logger.logmsg("ORG_LEVEL_SET_ABC_TESTING", "JAVA getCpiUserLevelSet Could not parse fb value");
					Logger.logmsg("fb_user_porps", "JAVA getCpiUserLevelSet Could not parse fb value");
					return sharedPreferenceValuesAsString(key, defaultValue);
				}
			} else {
				Logger.logmsg("ORG_LEVEL_SET_ABC_TESTING", "JAVA getCpiUserLevelSet Value is null");
				Logger.logmsg("fb_user_porps", "JAVA getCpiUserLevelSet Value is null");
				return sharedPreferenceValuesAsString(key, defaultValue);
			}
		} else {
			Logger.logmsg("ORG_LEVEL_SET_ABC_TESTING", "JAVA getCpiUserLevelSet Map values is invalid");
			Logger.logmsg("fb_user_porps", "JAVA getCpiUserLevelSet Map values is invalid");
			return sharedPreferenceValuesAsString(key, defaultValue);
		}
	}

	/**
	 * Boolean lookup that defaults to false.
	 */
	public boolean getBoostRvIsActive() {
		final String key = getKeyToUse("get_boost_rv_is_active");
		final boolean defaultValue = false;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Boolean lookup that defaults to false.
	 */
	public boolean getFireballRvIsActive() {
		final String key = getKeyToUse("get_fireball_rv_is_active");
		final boolean defaultValue = false;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Boolean lookup that defaults to false.
	 */
	public boolean getBombRvIsActive() {
		final String key = getKeyToUse("get_bomb_rv_is_active");
		final boolean defaultValue = false;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * When a remote value exists but cannot be parsed, SharedPreferences is read under the plain
	 * name; the other fallback uses the resolved name, which may carry the qa_ prefix.
	 */
	public boolean getNativeRateUsIsActive() {
		final String key = getKeyToUse("get_native_rate_us_is_active");
		final String keyToSearchLocalStorage = "get_native_rate_us_is_active";
		final boolean defaultValue = false;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(keyToSearchLocalStorage, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Two tiers only: a remote int or GET_BOOST_RV_MAX_COUNT_PER_LEVEL.
	 */
	public int getBoostRvMaxCountPerLevel() {
		final String key = getKeyToUse("get_boost_rv_max_count_per_level");
		final int defaultValue = RemoteConfigDefaultValues.Ads.GET_BOOST_RV_MAX_COUNT_PER_LEVEL;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e) {
					return defaultValue;
				}
			}
		}
		return defaultValue;
	}


	/**
	 * Plain key with no qa_ override, and no SharedPreferences tier.
	 */
	public int getHitsCountsToGetFireball() {
		final String key = "hits_count_to_get_fireball";
		final int defaultValue = RemoteConfigDefaultValues.Ads.GET_HITS_COUNT_TO_GET_FIREBALL;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e) {
					return defaultValue;
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Plain key with no qa_ override, and no SharedPreferences tier.
	 */
	public int getComboCountToGetBomb() {
		final String key = "combo_count_to_get_bomb";
		final int defaultValue = RemoteConfigDefaultValues.Ads.GET_COMBO_COUNT_TO_GET_BOMB;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e) {
					return defaultValue;
				}
			}
		}
		return defaultValue;
	}


	/**
	 * Same version-first lookup as getLevelFails, except that the second map lookup and the
	 * SharedPreferences read both use the resolved key.
	 */
	public String getLevelMoves() {
		final String key = getKeyToUse("level_moves");
		String defaultParameterKey = "level_moves";
		String defaultParameterValue = "";

		FirebaseRemoteConfigValue configValue;

		if (valuesMapIsValid()) {
			String versionKeyString = getPrefixWithVersionName().concat("_").concat(key);
			Logger.logmsg("ari_levels", "Key generated is [%s]", versionKeyString);
			configValue = mValues.get(versionKeyString);
			// Logs the value text while the null case is still logged as null; asString is called
			// only on a non-null value.
			Logger.logmsg("ari_levels", "Value got from firebase for key [%s] with _ is [%s]", versionKeyString, configValue != null ? configValue.asString() : null);
			if (configValue != null) {
				try {
					return configValue.asString();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsString(key, defaultParameterValue);
				}
			} else {
				configValue = mValues.get(key);
				if (configValue != null) {
					try {
						return configValue.asString();
					} catch (IllegalArgumentException e) {
						return sharedPreferenceValuesAsString(key, defaultParameterValue);
					}
				}
			}
		}
		return sharedPreferenceValuesAsString(key, defaultParameterValue);

	}

	// Builds "_<version name without dots>", e.g. "_123" for version "1.2.3"; "_" with no version.
	private String getPrefixWithVersionName() {
		String versionName = getVersionName();
		if (versionName == null) {
			versionName = "";
		}
		versionName = versionName.replace(".", "");
		Log.v(versionName.replace(".", ""), "aritest2");
		return "_".concat(versionName);
	}


	/**
	 * Asks PackageManager for this package's versionName. It returns null when there is no bridge
	 * or Context, or when the package lookup fails.
	 */
	public String getVersionName() {
		String versionName = null;
		try {
			if (mAppModulesBridge == null || mAppModulesBridge.getContext() == null) {
				return null;
			}
			versionName = mAppModulesBridge.getContext().getPackageManager().getPackageInfo(mAppModulesBridge.getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Boolean lookup that defaults to false.
	 */
	public boolean getRateUsPopupActive() {
		final String key = getKeyToUse("rate_us_config");
		final boolean defaultValue = false;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Int lookup ending at RATE_US_CONFIG_MIN_LEVEL.
	 */
	public int getRateUsPopupMinLevel() {
		final String key = getKeyToUse("rate_us_config_min_level");
		final int defaultValue = RemoteConfigDefaultValues.Ads.RATE_US_CONFIG_MIN_LEVEL;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * A parse failure prints its stack trace before the SharedPreferences tier is used.
	 */
	public boolean shouldValidateDynamicAssets() {
		final String key = getKeyToUse("dynamic_assets_validate_assets");

		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return sharedPreferenceValuesAsBoolean(key, RemoteConfigDefaultValues.Ads.DYNAMIC_ASSETS_VALIDATE_ASSETS);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, RemoteConfigDefaultValues.Ads.DYNAMIC_ASSETS_VALIDATE_ASSETS);
	}

	/**
	 * Reads the map only when SharedPreferences is also available. Without a bridge, both
	 * fallbacks return USE_FYBER_OFFER_WALL.
	 */
	public boolean shouldShowFyberOfferWall(){
		final String key = getKeyToUse("use_fyber_offer_wall");
		if (valuesMapIsValid() && modulesBridgeIsAndSharedPreferencesValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, RemoteConfigDefaultValues.Ads.USE_FYBER_OFFER_WALL);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, RemoteConfigDefaultValues.Ads.USE_FYBER_OFFER_WALL);
	}

	/**
	 * True when any of the four screens enables the video widget; evaluation stops at the first
	 * true. getInstance() returns this same singleton.
	 */
	public boolean shouldShowAnyVideoWidgetOnAnySpecialLocation() {
		return RemoteConfigManger.getInstance().shouldUseAdsOnSpecialLocationsForAdType("MAP", "video_widget") ||
				RemoteConfigManger.getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_START", "video_widget") ||
				RemoteConfigManger.getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_CLEAR", "video_widget") ||
				RemoteConfigManger.getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_FAIL", "video_widget");
	}

	/**
	 * Int lookup ending at NUMBER_OF_TIMES_TO_SHOW_VIDEO_WIDGET_ON_EACH_SESSION.
	 */
	public int getNumberOfTimesToShowedOnEachSession() {
		String key = getKeyToUse("number_of_times_to_show_video_widget_on_each_session");
		final int defaultValue = RemoteConfigDefaultValues.Ads.NUMBER_OF_TIMES_TO_SHOW_VIDEO_WIDGET_ON_EACH_SESSION;
		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e) {
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * Only LEVEL_CLEAR and LEVEL_FAIL have keys; any other placement returns null at once.
	 */
	public String getFacebookAdUnitForPlacement(String placement, String clearAdUnit, String failAdUnit) {
		String key = null;
		if ("LEVEL_CLEAR".contentEquals(placement)) {
			key = "video_widget_level_clear_ad_unit";
		} else if ("LEVEL_FAIL".contentEquals(placement)) {
			key = "video_widget_level_fail_ad_unit";
		}
		if (TextUtils.isEmpty(key)) {
			return null;
		}

		if (valuesMapIsValid()) {
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null) {
				// A remote value wins even when it is an empty string, and asString is not wrapped
				// in a try here.
				return configValue.asString();
			}
		}

		String adUnitToRetrieveFromSharedPreferences = null;

		if ("LEVEL_CLEAR".contentEquals(placement)) {
			adUnitToRetrieveFromSharedPreferences = clearAdUnit;
		} else if ("LEVEL_FAIL".contentEquals(placement)) {
			adUnitToRetrieveFromSharedPreferences = failAdUnit;
		}
		// The caller's ad unit for the placement becomes the SharedPreferences default. When that
		// ad unit is empty, the method returns null without reading SharedPreferences.
		if (TextUtils.isEmpty(adUnitToRetrieveFromSharedPreferences)) {
			return null;
		}
		return sharedPreferenceValuesAsString(key, adUnitToRetrieveFromSharedPreferences);
	}

	/**
	 * Both checks run before the result is combined, so every banner and widget lookup happens on
	 * each call.
	 */
	public boolean shouldUseAnyAdsOnAnySpecialLocation(){
		boolean shouldBanner = shouldShowAnyBannerAdOnAnySpecialLocation();
		boolean shouldVw = shouldShowAnyVideoWidgetOnAnySpecialLocation();

		return shouldBanner || shouldVw;
	}

	/**
	 * True when any of the four screens enables banners; evaluation stops at the first true.
	 */
	public boolean shouldShowAnyBannerAdOnAnySpecialLocation() {
		return RemoteConfigManger.getInstance().shouldUseAdsOnSpecialLocationsForAdType("MAP", "banner") ||
				RemoteConfigManger.getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_START", "banner") ||
				RemoteConfigManger.getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_CLEAR", "banner") ||
				RemoteConfigManger.getInstance().shouldUseAdsOnSpecialLocationsForAdType("LEVEL_FAIL", "banner");
	}


	/**
	 * Boolean lookup that defaults to true.
	 */
	public boolean shouldPlayCoinsAnimationOnArcade(){
		String key = getKeyToUse("should_play_coins_animation_on_arcade");
		final boolean defaultValue = true;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Boolean lookup that defaults to true.
	 */
	public boolean shouldShowCoinsBarOnArcade(){
		String key = getKeyToUse("should_show_coins_bar_on_arcade");
		final boolean defaultValue = true;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}
	/**
	 * Boolean lookup that defaults to true.
	 */
	public boolean shouldShowCoinsProgressOnGameEndPopUp(){
		String key = getKeyToUse("should_show_coins_progress_on_game_end");
		final boolean defaultValue = true;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Boolean lookup that defaults to false.
	 */
	public boolean shouldShowOfflineBanners(){
		String key = getKeyToUse("should_show_offline_banners");
		final boolean defaultValue = false;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Boolean lookup that defaults to false.
	 */
	public boolean shouldShowOfflineInterstitial(){
		String key = getKeyToUse("should_show_offline_interstitials");
		final boolean defaultValue = false;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Int lookup ending at DEFAULT_NUMBER_OF_BANNERS_TO_CACHE.
	 */
	public int getNumberOfOfflineBannersToCache(){
		String key = getKeyToUse("number_of_offline_banners_to_cache");
		final int defaultValue = RemoteConfigDefaultValues.Ads.DEFAULT_NUMBER_OF_BANNERS_TO_CACHE;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * Int lookup ending at DEFAULT_NUMBER_OF_INTERSTITIALS_TO_CACHE.
	 */
	public int getNumberOfOfflineInterstitialToCache(){
		String key = getKeyToUse("number_of_offline_interstitial_to_cache");
		final int defaultValue = RemoteConfigDefaultValues.Ads.DEFAULT_NUMBER_OF_INTERSTITIALS_TO_CACHE;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * Boolean lookup that defaults to false.
	 */
	public boolean isUserExpectedToSpendInTop25Percentage(){
		String key = getKeyToUse("expected_to_purchase_25_percent");
		final boolean defaultValue = false;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Int lookup ending at IN_APP_UPDATE_TYPE.
	 */
	public int getInAppUpdateType(){
		String key = getKeyToUse("in_app_update_type");
		int defaultValue = RemoteConfigDefaultValues.Ads.IN_APP_UPDATE_TYPE;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * Only the remote value is uppercased. The saved string and the "CPI" default are returned as
	 * they are, so "cpi" stored in SharedPreferences comes back as "cpi".
	 */
	public String getSegmentToShowRvStore(){
		final String key = getKeyToUse("rv_store_segment");
		final String defaultValue = "CPI";
		Logger.logmsg("Nexo_rv_store", "getSegmentToShowRvStore Asking Firebase for value of user segment to show RV store.");

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				String user_segment = configValue.asString();
				Logger.logmsg("Nexo_rv_store", "getSegmentToShowRvStore Value from firebase is [%s].", user_segment.toUpperCase());
				return user_segment.toUpperCase();
			} else {
				Logger.logmsg("Nexo_rv_store", "getSegmentToShowRvStore Value does not exist in map. setting default value to [%s].", defaultValue.toUpperCase());
				return sharedPreferenceValuesAsString(key, defaultValue);
			}
		} else {
			Logger.logmsg("Nexo_rv_store", "getSegmentToShowRvStore Firebase values map does not exit. setting default value to [%s].", defaultValue.toUpperCase());
			return sharedPreferenceValuesAsString(key, defaultValue);
		}
	}

	/**
	 * Int lookup with a log line on each branch, ending at RV_STORE_MIN_LEVEL.
	 */
	public int getMinLevelToShowRvStore(){
		final String key = getKeyToUse("rv_store_min_level");
		final int defaultValue = RemoteConfigDefaultValues.Ads.RV_STORE_MIN_LEVEL;
		Logger.logmsg("Nexo_rv_store", "getMinLevelToShowRvStore Asking Firebase for minimum level to show RV store.");

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					int level = (int) configValue.asLong();
					Logger.logmsg("Nexo_rv_store", "getMinLevelToShowRvStore Value from firebase is [%d].", level);
					return level;
				} catch (IllegalArgumentException e){
					int localStorageValue = sharedPreferenceValuesAsInteger(key, defaultValue);
					Logger.logmsg("Nexo_rv_store", "getMinLevelToShowRvStore Value from firebase could not be converted to int. Setting default value to [%d].", localStorageValue);
					e.printStackTrace();
					return localStorageValue;
				}
			} else {
				Logger.logmsg("Nexo_rv_store", "getMinLevelToShowRvStore Value does not exist in map. setting default value to [%s].", defaultValue);
				return sharedPreferenceValuesAsInteger(key, defaultValue);
			}
		} else {
			Logger.logmsg("Nexo_rv_store", "getMinLevelToShowRvStore Firebase values map does not exit. setting default value to [%s].", defaultValue);
			return sharedPreferenceValuesAsInteger(key, defaultValue);
		}
	}

	/**
	 * Same three-tier, logged int lookup, ending at RV_STORE_NUM_VIDEOS_BEGGINER.
	 */
	public int getRvStoreBegginerVideoNum(){
		final String key = getKeyToUse("rv_store_num_videos_begginer");
		final int defaultValue = RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_BEGGINER;
		Logger.logmsg("Nexo_rv_store", "getRvStoreBegginerVideoNum Asking Firebase for number of daily videos to show on begginer's bundle");

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					int videosNum = (int) configValue.asLong();
					Logger.logmsg("Nexo_rv_store", "getRvStoreBegginerVideoNum Value from firebase is [%d].", videosNum);
					return videosNum;
				} catch (IllegalArgumentException e){
					int localStorageValue = sharedPreferenceValuesAsInteger(key, defaultValue);
					Logger.logmsg("Nexo_rv_store", "getRvStoreBegginerVideoNum Value from firebase could not be converted to int. Setting default value to [%d].", localStorageValue);
					e.printStackTrace();
					return localStorageValue;
				}
			} else {
				Logger.logmsg("Nexo_rv_store", "getRvStoreBegginerVideoNum Value does not exist in map. setting default value to [%d].", defaultValue);
				return sharedPreferenceValuesAsInteger(key, defaultValue);
			}
		} else {
			Logger.logmsg("Nexo_rv_store", "getRvStoreBegginerVideoNum Firebase values map does not exit. setting default value to [%d].", defaultValue);
			return sharedPreferenceValuesAsInteger(key, defaultValue);
		}
	}

	/**
	 * Same three-tier, logged int lookup, ending at RV_STORE_NUM_VIDEOS_SHOOTER.
	 */
	public int getRvStoreShooterVideoNum(){
		final String key = getKeyToUse("rv_store_num_videos_shooter");
		final int defaultValue = RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_SHOOTER;
		Logger.logmsg("Nexo_rv_store", "getRvStoreShooterVideoNum Asking Firebase for number of daily videos to show on shooter bundle");

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					int videosNum = (int) configValue.asLong();
					Logger.logmsg("Nexo_rv_store", "getRvStoreShooterVideoNum Value from firebase is [%d].", videosNum);
					return videosNum;
				} catch (IllegalArgumentException e){
					int localStorageValue = sharedPreferenceValuesAsInteger(key, defaultValue);
					Logger.logmsg("Nexo_rv_store", "getRvStoreShooterVideoNum Value from firebase could not be converted to int. Setting default value to [%d].", localStorageValue);
					e.printStackTrace();
					return localStorageValue;
				}
			} else {
				Logger.logmsg("Nexo_rv_store", "getRvStoreShooterVideoNum Value does not exist in map. setting default value to [%d].", defaultValue);
				return sharedPreferenceValuesAsInteger(key, defaultValue);
			}
		} else {
			Logger.logmsg("Nexo_rv_store", "getRvStoreShooterVideoNum Firebase values map does not exit. setting default value to [%d].", defaultValue);
			return sharedPreferenceValuesAsInteger(key, defaultValue);
		}
	}

	/**
	 * Same three-tier, logged int lookup, ending at RV_STORE_NUM_VIDEOS_SUPER.
	 */
	public int getRvStoreSuperVideoNum(){
		final String key = getKeyToUse("rv_store_num_videos_super");
		final int defaultValue = RemoteConfigDefaultValues.Ads.RV_STORE_NUM_VIDEOS_SUPER;
		Logger.logmsg("Nexo_rv_store", "getRvStoreSuperVideoNum Asking Firebase for number of daily videos to show on super bundle");

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					int videosNum = (int) configValue.asLong();
					Logger.logmsg("Nexo_rv_store", "getRvStoreSuperVideoNum Value from firebase is [%d].", videosNum);
					return videosNum;
				} catch (IllegalArgumentException e){
					int localStorageValue = sharedPreferenceValuesAsInteger(key, defaultValue);
					Logger.logmsg("Nexo_rv_store", "getRvStoreSuperVideoNum Value from firebase could not be converted to int. Setting default value to [%d].", localStorageValue);
					e.printStackTrace();
					return localStorageValue;
				}
			} else {
				Logger.logmsg("Nexo_rv_store", "getRvStoreSuperVideoNum Value does not exist in map. setting default value to [%d].", defaultValue);
				return sharedPreferenceValuesAsInteger(key, defaultValue);
			}
		} else {
			Logger.logmsg("Nexo_rv_store", "getRvStoreSuperVideoNum Firebase values map does not exit. setting default value to [%d].", defaultValue);
			return sharedPreferenceValuesAsInteger(key, defaultValue);
		}
	}

	/**
	 * Boolean lookup that defaults to false, logging which tier produced the value.
	 */
	public boolean isRvStoreActiveFromRemoteConfig(){
		String key = getKeyToUse("rv_store_active");
		final boolean defaultValue = false;
		Logger.logmsg("Nexo_rv_store", "isRvStoreActiveFromRemoteConfig Asking firebase if rv store active");

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null){
				try {
					boolean isActive = value.asBoolean();
					Logger.logmsg("Nexo_rv_store", "isRvStoreActiveFromRemoteConfig Rv store from firebase active is [%b]", isActive);
					return isActive;
				} catch (IllegalArgumentException e){
					Logger.logmsg("Nexo_rv_store", "isRvStoreActiveFromRemoteConfig Could not parse value");
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			} else {
				Logger.logmsg("Nexo_rv_store", "isRvStoreActiveFromRemoteConfig Value from map is null");
				return sharedPreferenceValuesAsBoolean(key, defaultValue);
			}
		} else {
			Logger.logmsg("Nexo_rv_store", "isRvStoreActiveFromRemoteConfig Map values is invalid");
			return sharedPreferenceValuesAsBoolean(key, defaultValue);
		}
	}

	/**
	 * Defaults to false. setChurnUserProperty uses this result to choose between a churn group
	 * label and "false".
	 */
	public boolean is_churn_75_100(){
		String key = getKeyToUse("is_churn_75_100");
		final boolean defaultValue = false;
		Logger.logmsg("churn_abc_testing", "is_churn_75_100 trying to get firebase value");

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue value = mValues.get(key);
			if (value != null){
				try {
					boolean isChurn75To100 = value.asBoolean();
					Logger.logmsg("churn_abc_testing", "is_churn_75_100 value from firebase is [%b]", isChurn75To100);
					return isChurn75To100;
				} catch (IllegalArgumentException e){
					boolean churnValue = sharedPreferenceValuesAsBoolean(key, defaultValue);
					Logger.logmsg("churn_abc_testing", "is_churn_75_100 could not parse boolean value from map. Returning value from shared preferences which is [%b]", churnValue);
					return churnValue;
				}
			} else {
				boolean churnValue = sharedPreferenceValuesAsBoolean(key, defaultValue);
				Logger.logmsg("churn_abc_testing", "is_churn_75_100 value does no exist in map. Returning value from shared preferences which is [%b]", churnValue);
				return churnValue;
			}
		} else {
			boolean churnValue = sharedPreferenceValuesAsBoolean(key, defaultValue);
			Logger.logmsg("churn_abc_testing", "is_churn_75_100 values map is invalid. Returning value from shared preferences which is [%b]", churnValue);
			return churnValue;
		}
	}


	// With logging enabled, a "qa_"-prefixed key is preferred when remote config has it.
	private String getKeyToUse(String originalKeyName) {
		// The flag is read on every call, so switching logging on or off changes key resolution at
		// once.
		boolean isQa = SharedPreferncesManager.getBool("logging_enabled", false);
		if (isQa) {
			final String qaKeyName = "qa_".concat(originalKeyName);
			// Only checks that the map is non-null, not that it is non-empty. Before the first
			// fetch the plain name is always returned.
			if (mValues != null && mValues.get(qaKeyName) != null) {
				return qaKeyName;
			}
		}
		return originalKeyName;
	}


	/**
	 * Returns the literal "error" when the map is invalid, the key is missing or the value cannot
	 * be read; nothing is read from SharedPreferences.
	 */
	public String getPackagesData() {

		if (valuesMapIsValid()) {
			final String data_key = "packages_data";
			FirebaseRemoteConfigValue value = mValues.get(data_key);
			if (value != null) {
				try {
					return value.asString();
				} catch (IllegalArgumentException e) {
					return "error";
				}
			}
		}
		return "error";
	}

	/**
	 * Plain key with no qa_ override; the lookup ends at BRICK_BREAKER_BALL_SPEED.
	 */
	public int getBrickBreakerBallSpeed(){
		String key = "bb_ball_speed";
		int defaultValue = RemoteConfigDefaultValues.Ads.BRICK_BREAKER_BALL_SPEED;
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * Plain key with no qa_ override; the lookup ends at BRICK_BREAKER_BALL_SPEED_GET_FASTER.
	 */
	public boolean getBrickBreakerBallSpeedGetFaster(){
		String key = "bb_ball_speed_get_faster";
		boolean defaultValue = RemoteConfigDefaultValues.Ads.BRICK_BREAKER_BALL_SPEED_GET_FASTER;
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Plain key with no qa_ override; the lookup ends at BRICK_BREAKER_SCHEDULE_BALL_GET_FASTER.
	 */
	public int getBrickBreakerScheduleBallGetFaster(){
		String key = "bb_schedule_ball_get_faster";
		int defaultValue = RemoteConfigDefaultValues.Ads.BRICK_BREAKER_SCHEDULE_BALL_GET_FASTER;
		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * Plain key with no qa_ override; defaults to true.
	 */
	public boolean isEaseMechanismActive(){
		String key = "is_ease_mechanism_active";
		boolean defaultValue = true;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Plain key with no qa_ override; the lookup ends at LOOSES_BEFORE_EASE.
	 */
	public int getLoosesBeforeEase(){
		String key = "looses_before_ease";
		int defaultValue = RemoteConfigDefaultValues.Ads.LOOSES_BEFORE_EASE;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return (int) configValue.asLong();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsInteger(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsInteger(key, defaultValue);
	}

	/**
	 * Plain key with no qa_ override; defaults to true.
	 */
	public boolean isEaseMechanismColorsDecreasing(){
		String key = "ease_mechanism_colors_decreasing";
		boolean defaultValue = true;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Plain key with no qa_ override; defaults to true.
	 */
	public boolean isEaseMechanismBestColor(){
		String key = "ease_mechanism_best_color";
		boolean defaultValue = true;

		if (valuesMapIsValid()){
			FirebaseRemoteConfigValue configValue = mValues.get(key);
			if (configValue != null){
				try {
					return configValue.asBoolean();
				} catch (IllegalArgumentException e){
					return sharedPreferenceValuesAsBoolean(key, defaultValue);
				}
			}
		}
		return sharedPreferenceValuesAsBoolean(key, defaultValue);
	}

	/**
	 * Always returns false without consulting remote config or SharedPreferences.
	 */
	public boolean shouldUseInviteFriends() {
		return false;
	}
}
