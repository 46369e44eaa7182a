package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics' FirebaseAnalytics, one per process: Firebase's on-device store
 * before upload. It keeps the logged events (name and a copy of the params, null when none were
 * given) in call order and the current user properties, and logs each through Log.i. As in the
 * SDK, an event whose name does not start with a letter is dropped.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics sInstance;

    public final List<Pair<String, Bundle>> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        // Only the characters are checked; the SDK also drops names over 40 characters or with a
        // reserved prefix.
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]*")) {
            Log.e(TAG, "Invalid event name, event dropped: " + name);
            return;
        }
        Bundle copy = params != null ? new Bundle(params) : null;
        loggedEvents.add(Pair.create(name, copy));
        Log.i(TAG, "Logging event: name=" + name + ", params=" + copy);
    }

    /** A null value removes the property, as in the SDK. */
    public void setUserProperty(String name, String value) {
        if (value != null) {
            userProperties.put(name, value);
        } else {
            userProperties.remove(name);
        }
        Log.i(TAG, "Setting user property: " + name + "=" + value);
    }
}
