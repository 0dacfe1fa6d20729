package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash reporter (not served by any registry here): records nothing.
 */
public class Crashlytics {
    /**
     * Drops the message, whereas real Crashlytics adds it to the log sent with crash reports.
     */
    public static void log(String message) {
    }
}
