package com.google.ads.consent;

/**
 * Stand-in for Google's Consent SDK ConsentInfoUpdateListener: the answer to
 * ConsentInformation.requestConsentInfoUpdate, on the main looper.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
