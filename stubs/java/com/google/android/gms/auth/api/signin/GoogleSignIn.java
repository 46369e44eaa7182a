package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

/**
 * Stand-in for Google Play services' GoogleSignIn. It keeps the account last signed in, in this
 * process. The sign-in screen answers with data when a player signed in (RESULT_OK) and without
 * data when it was cancelled.
 */
public final class GoogleSignIn {
    static GoogleSignInAccount sLastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** Null data fails; data signs in a player account with a new id. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        if (data == null) {
            source.setException(new Exception("12501: sign-in cancelled"));
        } else {
            GoogleSignInAccount account = new GoogleSignInAccount(UUID.randomUUID().toString());
            sLastSignedInAccount = account;
            source.setResult(account);
        }
        return source.getTask();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastSignedInAccount;
    }
}
