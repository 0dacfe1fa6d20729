package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers (not served by any registry here): records nothing.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the event, whereas real Answers sends it to its analytics.
     */
    public void logCustom(CustomEvent event) {
    }
}
