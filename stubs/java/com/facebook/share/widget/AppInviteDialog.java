package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's AppInviteDialog: starts the SDK's invite screen with the content
 * given. The screen is not rebuilt; it is always there to show.
 */
public class AppInviteDialog {
    public static boolean canShow() {
        // Fixed true here; the SDK checks the device first.
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        Intent intent = new Intent("com.facebook.share.APP_INVITE")
                .setPackage("com.facebook.katana")
                .putExtra("applink_url", content.getApplinkUrl())
                .putExtra("preview_image_url", content.getPreviewImageUrl());
        activity.startActivityForResult(intent, CallbackManagerImpl.APP_INVITE_REQUEST_CODE);
    }
}
