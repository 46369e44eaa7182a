package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's AccessToken: the token of a login and the permissions granted
 * to it. The current token is kept in this process.
 */
public final class AccessToken {
    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final Set<String> mPermissions;

    public AccessToken(String token, Collection<String> permissions) {
        mToken = token;
        mPermissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public String getToken() {
        return mToken;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        // Memory only here; the SDK also persists the current token.
        sCurrentAccessToken = accessToken;
    }
}
