package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for Google Play services' GoogleSignInOptions: what a sign-in asks for. */
public class GoogleSignInOptions {
    /**
     * This stub's default asks for no scope, unlike Play services, whose DEFAULT_SIGN_IN asks for
     * the user id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, new ArrayList<Scope>());

    final boolean mRequestEmail;
    final List<Scope> mScopes;

    private GoogleSignInOptions(boolean requestEmail, List<Scope> scopes) {
        mRequestEmail = requestEmail;
        mScopes = scopes;
    }

    public static final class Builder {
        private boolean mRequestEmail;
        private final List<Scope> mScopes = new ArrayList<>();

        public Builder(GoogleSignInOptions options) {
            mRequestEmail = options.mRequestEmail;
            mScopes.addAll(options.mScopes);
        }

        public Builder requestEmail() {
            mRequestEmail = true;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            mScopes.add(scope);
            mScopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mRequestEmail, new ArrayList<>(mScopes));
        }
    }
}
