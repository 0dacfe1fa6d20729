package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (not served by any registry here): hands out trackers that record
 * nothing.
 */
public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The config resource is ignored in this stub; the SDK reads tracker settings from it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
