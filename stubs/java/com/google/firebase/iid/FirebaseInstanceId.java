/*
 * Unlike the SDK, getInstance builds a new object on every call, and getInstanceId returns an
 * already completed task whose token is made locally, with no call to Firebase's servers.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

/**
 * Stand-in for Firebase Instance ID: the instance token is made once per install (random, kept in
 * the app's private preferences) and handed out by getInstanceId.
 */
public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private final Context mContext;

    private FirebaseInstanceId(Context context) {
        mContext = context;
    }

    /** Needs the default FirebaseApp, as the real one. */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = getOrCreateToken(mContext);
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        source.setResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
        return source.getTask();
    }

    private static synchronized String getOrCreateToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] random = new byte[32];
            new SecureRandom().nextBytes(random);
            token = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
