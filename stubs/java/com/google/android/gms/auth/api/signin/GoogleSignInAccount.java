package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services' GoogleSignInAccount: the signed-in player's account. */
public class GoogleSignInAccount {
    private final String mId;

    GoogleSignInAccount(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
