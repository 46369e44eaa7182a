package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a received message whose data payload
 * is the string values it was delivered with.
 */
public class RemoteMessage {
    private final Map<String, String> mData = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Unlike the SDK, google. and gcm. keys are kept.
                if (value instanceof String) {
                    mData.put(key, (String) value);
                }
            }
        }
    }

    public Map<String, String> getData() {
        return mData;
    }
}
