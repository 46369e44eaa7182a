package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

/**
 * Stand-in for Google Play services' GoogleSignInClient. The sign-in screen is Play services'
 * (not rebuilt here); its result is read by GoogleSignIn.getSignedInAccountFromIntent.
 */
public class GoogleSignInClient {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    private static final String EXTRA_SCOPES = "scopes";

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    /** The sign-in screen, told what this client asks for. */
    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : mOptions.mScopes) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(ACTION_SIGN_IN)
                .setPackage("com.google.android.gms")
                .putExtra(EXTRA_REQUEST_EMAIL, mOptions.mRequestEmail)
                .putStringArrayListExtra(EXTRA_SCOPES, scopes);
    }

    /** Succeeds only when an account has signed in earlier in this process. */
    public Task<GoogleSignInAccount> silentSignIn() {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        GoogleSignInAccount account = GoogleSignIn.sLastSignedInAccount;
        if (account != null) {
            source.setResult(account);
        } else {
            source.setException(new Exception("4: SIGN_IN_REQUIRED"));
        }
        return source.getTask();
    }
}
