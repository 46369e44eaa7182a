package com.google.firebase.iid;

/** Stand-in for Firebase Instance ID's InstanceIdResult: the instance's token. */
public interface InstanceIdResult {
    /**
     * No getId here, unlike the SDK.
     */
    String getToken();
}
