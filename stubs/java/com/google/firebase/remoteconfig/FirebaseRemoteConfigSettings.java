package com.google.firebase.remoteconfig;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings: how often a fetch may go to
 * the server; a fetch sooner than the minimum interval after the last one is served from the values
 * fetched then. The default interval is 12 hours, as in the SDK.
 */
public class FirebaseRemoteConfigSettings {
    final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchIntervalInSeconds = builder.mMinimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long mMinimumFetchIntervalInSeconds = TimeUnit.HOURS.toSeconds(12);

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            // Negative durations are kept; the SDK throws IllegalArgumentException.
            mMinimumFetchIntervalInSeconds = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
