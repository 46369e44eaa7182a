package com.google.ads.consent;

/**
 * Stand-in for Google's Consent SDK ConsentStatus: the user's consent to personalized ads.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
