/*
 * Sends events to a lazily created Google Analytics tracker and, when asked, copies them to
 * Crashlytics Answers as custom events. It also turns mode and difficulty numbers into readable
 * labels. trackEvent reports to both services, and trackEventAndReport lets the caller skip the
 * Answers copy.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.evmetix.puzzlegame.puzzles.App;
import com.puzor.pdom.colbox.R;

public class Analytics {

    private static Tracker tracker;

    public static void trackEvent(String category, String action) {
        trackEventAndReport(category, action, true);
    }

    public static void trackEventAndReport(String category, String action, boolean report) {
        // Runs first on every call, so the tracker field is never null when send is reached.
        initTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        //crashlytics
        if (report) {
            // The event name joins both parts, so category "RateUs" and action "X" give "RateUs.
            // X".
            CustomEvent event = new CustomEvent(category + ". " + action);
            Answers.getInstance().logCustom(event);
        }
    }

    private static void initTracker() {
        if (tracker == null) {
            // Exception reporting is switched on once, together with the first tracker creation.
            tracker = GoogleAnalytics.getInstance(App.getInstance()).newTracker(R.xml.global_tracker);
            tracker.enableExceptionReporting(true);
        }
    }

    /**
     * Any value outside 0 to 11 yields an empty string rather than an error.
     */
    public static String getModeName(int mode) {
        switch (mode) {
            case 0: return "One Line";
            case 1: return "Path";
            case 2: return "Matches";
            case 3: return "Hexagons";
            case 4: return "Blocks";
            case 5: return "Jewels";
            case 6: return "Symmetry";
            case 7: return "Pipes";
            case 8: return "Flow";
            case 9: return "Percents";
            case 10: return "Lasers";
            case 11: return "Loop";
            default: return "";
        }
    }

    /**
     * Any value outside 0 to 6 yields an empty string.
     */
    public static String getDifficultyName(int difficulty) {
        switch (difficulty) {
            case 0: return "Simple";
            case 1: return "Normal";
            case 2: return "Extra";
            case 3: return "Hard";
            case 4: return "Very Hard";
            case 5: return "Impossible";
            case 6: return "King";
            default: return "";
        }
    }
}
