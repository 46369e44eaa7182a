package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Stand-in for Firebase Installations' FirebaseInstallations, one per process. With no Firebase
 * server to issue auth tokens, the install's token is generated once, at random, and every
 * getToken answers it, also when a refresh is asked for.
 */
public class FirebaseInstallations {
    private static FirebaseInstallations sInstance;

    private String mAuthToken;

    public static synchronized FirebaseInstallations getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstallations();
        }
        return sInstance;
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (mAuthToken == null) {
            SecureRandom random = new SecureRandom();
            mAuthToken = String.format(Locale.US, "%016x%016x", random.nextLong(), random.nextLong());
        }
        TaskCompletionSource<InstallationTokenResult> source = new TaskCompletionSource<>();
        source.setResult(new InstallationTokenResult(mAuthToken));
        return source.getTask();
    }
}
