package com.google.firebase.installations;

/**
 * Stand-in for Firebase Installations' InstallationTokenResult: the auth token of this install.
 */
public class InstallationTokenResult {
    private final String mToken;

    InstallationTokenResult(String token) {
        mToken = token;
    }

    /**
     * Unlike the SDK, no expiry or creation time.
     */
    public String getToken() {
        return mToken;
    }
}
