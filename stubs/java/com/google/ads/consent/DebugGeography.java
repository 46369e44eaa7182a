package com.google.ads.consent;

/**
 * Stand-in for Google's Consent SDK DebugGeography: a location set for testing in place of the
 * device's own.
 */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
