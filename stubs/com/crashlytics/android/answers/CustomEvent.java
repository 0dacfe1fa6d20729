package com.crashlytics.android.answers;

/**
 * Stand-in for a Crashlytics Answers custom event (not served here): a named event that goes
 * nowhere.
 */
public class CustomEvent {
    private final String name;

    /**
     * Keeps only the name, whereas real CustomEvent also takes custom attributes.
     */
    public CustomEvent(String name) {
        this.name = name;
    }
}
