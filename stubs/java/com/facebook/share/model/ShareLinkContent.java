/*
 * Setters only store values; build() copies all five into a content object whose fields are final,
 * unset ones stay null, and later builder calls don't change it.
 */
package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's ShareLinkContent: a link to share, with its preview. */
public final class ShareLinkContent {
    private final Uri mContentUrl;
    private final Uri mImageUrl;
    private final String mContentTitle;
    private final String mContentDescription;
    private final String mQuote;

    private ShareLinkContent(Builder builder) {
        mContentUrl = builder.mContentUrl;
        mImageUrl = builder.mImageUrl;
        mContentTitle = builder.mContentTitle;
        mContentDescription = builder.mContentDescription;
        mQuote = builder.mQuote;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }

    public Uri getImageUrl() {
        return mImageUrl;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    public String getQuote() {
        return mQuote;
    }

    public static class Builder {
        private Uri mContentUrl;
        private Uri mImageUrl;
        private String mContentTitle;
        private String mContentDescription;
        private String mQuote;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            mContentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            mContentDescription = contentDescription;
            return this;
        }

        public Builder setQuote(String quote) {
            mQuote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
