package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one parameter's value, kept as
 * text and converted on request. A conversion that does not fit the text throws
 * IllegalArgumentException.
 */
public interface FirebaseRemoteConfigValue {
    long asLong() throws IllegalArgumentException;

    double asDouble() throws IllegalArgumentException;

    /**
     * No getSource here, unlike the SDK.
     */
    String asString();

    boolean asBoolean() throws IllegalArgumentException;
}
