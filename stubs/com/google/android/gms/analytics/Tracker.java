package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker (not served here): records nothing.
 */
public class Tracker {
    public void send(Map<String, String> params) {
    }

    public void enableExceptionReporting(boolean enable) {
    }
}
