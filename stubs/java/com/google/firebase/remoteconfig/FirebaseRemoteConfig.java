package com.google.firebase.remoteconfig;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig, one per process. The Remote Config
 * server is played by a JSON file of key/value pairs named by the system property "remote.config",
 * e.g. {"interstitial_cool_down": 60, "race_controller": "2", "use_native_ads": true}; strings,
 * numbers and booleans are kept as their text. fetchAndActivate reads the file and activates its
 * values; it fails when the property is not set or the file cannot be read or parsed.
 */
public class FirebaseRemoteConfig {
    public static final String SERVER_PROPERTY = "remote.config";
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig sInstance;

    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> mFetched;
    private long mFetchTimeMillis;
    private Map<String, String> mActive = Collections.emptyMap();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /**
     * The result is true when the fetched values differ from the active ones and were activated,
     * false when the active values already were the fetched ones.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        try {
            long now = SystemClock.elapsedRealtime();
            if (mFetched == null || now - mFetchTimeMillis >= mSettings.minimumFetchIntervalInSeconds * 1000) {
                mFetched = fetchFromServer();
                mFetchTimeMillis = now;
            }
            boolean activated = !mFetched.equals(mActive);
            mActive = mFetched;
            Log.i(TAG, "Fetched " + mFetched.size() + " values, activated: " + activated);
            source.setResult(activated);
        } catch (IOException | JSONException e) {
            Log.i(TAG, "Fetch failed", e);
            source.setException(e);
        }
        // The task is complete when returned, on success or failure, because the fetch runs on the
        // calling thread. The SDK's task completes later, after the network round trip.
        return source.getTask();
    }

    /**
     * Holds only the active fetched values. The stub has no in-app defaults, which the SDK's
     * getAll also includes.
     */
    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : mActive.entrySet()) {
            all.put(entry.getKey(), new Value(entry.getValue()));
        }
        return all;
    }

    public synchronized String getString(String key) {
        String value = mActive.get(key);
        return value != null ? value : "";
    }

    private static Map<String, String> fetchFromServer() throws IOException, JSONException {
        String path = System.getProperty(SERVER_PROPERTY);
        if (path == null) {
            throw new IOException("No remote config server: the system property " + SERVER_PROPERTY + " is not set");
        }
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        Map<String, String> values = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean)) {
                throw new JSONException("Value of " + key + " is not a string, number or boolean");
            }
            values.put(key, String.valueOf(value));
        }
        return values;
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private static final Pattern TRUE = Pattern.compile("^(true|1|yes|on)$", Pattern.CASE_INSENSITIVE);
        private static final Pattern FALSE = Pattern.compile("^(false|0|no|off)$", Pattern.CASE_INSENSITIVE);
        private final String mText;

        Value(String text) {
            mText = text;
        }

        @Override
        public long asLong() {
            try {
                return Long.parseLong(mText.trim());
            } catch (NumberFormatException e) {
                throw notConvertible("long");
            }
        }

        @Override
        public double asDouble() {
            try {
                return Double.parseDouble(mText.trim());
            } catch (NumberFormatException e) {
                throw notConvertible("double");
            }
        }

        @Override
        public String asString() {
            return mText;
        }

        @Override
        public boolean asBoolean() {
            if (TRUE.matcher(mText).matches()) {
                return true;
            }
            if (FALSE.matcher(mText).matches()) {
                return false;
            }
            throw notConvertible("boolean");
        }

        private IllegalArgumentException notConvertible(String type) {
            return new IllegalArgumentException(String.format(Locale.US, "[Value: %s] cannot be converted to a %s.", mText, type));
        }
    }
}
