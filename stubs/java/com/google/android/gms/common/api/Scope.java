package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Scope: an OAuth scope that a sign-in asks for. */
public final class Scope {
    private final String mScopeUri;

    public Scope(String scopeUri) {
        mScopeUri = scopeUri;
    }

    public String getScopeUri() {
        return mScopeUri;
    }
}
