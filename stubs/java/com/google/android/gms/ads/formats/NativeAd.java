package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK's NativeAd: the base of the native ad formats, with the
 * texts an ad shows.
 */
public abstract class NativeAd {
    private final CharSequence mHeadline;
    private final CharSequence mBody;
    private final CharSequence mCallToAction;

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
    }

    public CharSequence getHeadline() {
        return mHeadline;
    }

    public CharSequence getBody() {
        return mBody;
    }

    public CharSequence getCallToAction() {
        return mCallToAction;
    }

    public void destroy() {
    }
}
