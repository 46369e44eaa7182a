/*
 * Only the child-directed tag is kept in this stub; the SDK's configuration also carries the
 * under-age tag, content rating and test device ids.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's RequestConfiguration: the settings applied to every
 * request, here the child-directed tag.
 */
public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private final int mTagForChildDirectedTreatment;

    private RequestConfiguration(int tagForChildDirectedTreatment) {
        mTagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    public int getTagForChildDirectedTreatment() {
        return mTagForChildDirectedTreatment;
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(mTagForChildDirectedTreatment);
    }

    public static class Builder {
        private int mTagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;

        public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
            mTagForChildDirectedTreatment = tagForChildDirectedTreatment;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(mTagForChildDirectedTreatment);
        }
    }
}
