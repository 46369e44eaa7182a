package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog: starts the SDK's share screen with the content
 * given. The screen is not rebuilt; it shares links.
 */
public class ShareDialog {
    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        // Type check only; the SDK also checks a share screen exists.
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent("com.facebook.share.SHARE_LINK")
                .setPackage("com.facebook.katana")
                .putExtra("content_url", content.getContentUrl())
                .putExtra("image_url", content.getImageUrl())
                .putExtra("title", content.getContentTitle())
                .putExtra("description", content.getContentDescription())
                .putExtra("quote", content.getQuote());
        mActivity.startActivityForResult(intent, CallbackManagerImpl.SHARE_REQUEST_CODE);
    }
}
