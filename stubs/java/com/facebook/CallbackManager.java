package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Stand-in for the Facebook SDK's CallbackManager: the activity hands it every activity result, and
 * it passes the results of the SDK's screens to the callbacks registered for them.
 */
public interface CallbackManager {
    /** Returns true when the result belonged to a registered callback. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
