package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics (not served by any registry here): records nothing.
 */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /**
     * Has no logEvent or other methods in this stub, unlike Firebase's class.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
