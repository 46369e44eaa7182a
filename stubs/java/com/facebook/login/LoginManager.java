/*
 * Read and publish logins take one path here, without the Facebook SDK's check against mixing the
 * two kinds of permission; only the result code decides the outcome, so onError is never called.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's LoginManager. Facebook's sign-in is not rebuilt: a login starts
 * the SDK's login screen for a result; RESULT_OK grants the requested permissions (added to those
 * of the current token) under a new current token, any other result cancels.
 */
public class LoginManager {
    private static final String EXTRA_PERMISSIONS = "permissions";

    private static LoginManager sInstance;

    private Set<String> mPendingPermissions = new HashSet<>();

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        onLoginResult(resultCode, callback);
                        return true;
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        mPendingPermissions = new HashSet<>(permissions);
        Intent intent = new Intent("com.facebook.login.LOGIN")
                .setPackage("com.facebook.katana")
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        // Targets only the Facebook app, so startActivityForResult throws when that app is absent,
        // where the Facebook SDK falls back to a web login.
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    private void onLoginResult(int resultCode, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_OK) {
            Set<String> granted = new HashSet<>(mPendingPermissions);
            AccessToken current = AccessToken.getCurrentAccessToken();
            if (current != null) {
                granted.addAll(current.getPermissions());
            }
            AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), granted);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult());
        } else {
            callback.onCancel();
        }
    }
}
