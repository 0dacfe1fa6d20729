/*
 * Decides after each finished game whether to show the rate-us dialog, counting games in private
 * shared preferences named app_rater. The caller's listener continues the flow: it is called
 * directly when no dialog is due, or from the dialog's rate or skip callback once the user
 * answers.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.dialog.DialogRateUs;

import java.util.Random;

public class AppRater {

    @SuppressLint("ApplySharedPref")
    public static void maybeShowRateUs(final Context context, int oneOfFreeGamesCounterValue,
                                       final View.OnClickListener listener) {
        final SharedPreferences prefs = context.getSharedPreferences("app_rater", 0); //private
        // Once the user has rated above three stars, the counter stops advancing and the listener
        // runs at once.
        if (prefs.getBoolean("dontshowagain", false)) {
            listener.onClick(null);
            return;
        }

        int counter = prefs.getInt("game_counter", 0);
        // The incremented count is saved before the check, so it persists even when no dialog
        // follows.
        prefs.edit().putInt("game_counter", ++counter).apply();

        // Shows at game 20 and every 25 games after it: 45 gives (45 - 20) % 25 = 0. For counts
        // below 20 the Java remainder is negative and non-zero, for example (7 - 20) % 25 = -13.
        if (counter == 20 || (counter - 20) % 25 == 0) {
            showRateUsDialog(context, prefs, listener);
        } else {
            listener.onClick(null);
        }
    }

    private static void showRateUsDialog(final Context context,
                                         final SharedPreferences prefs,
                                         final View.OnClickListener listener) {
        // A random 0 or 1 that only changes the analytics labels of the show and skip events.
        final int variant = new Random().nextInt(2);
        final DialogRateUs dialogRateUs = new DialogRateUs(context, new DialogRateUs.RateListener() {
            @Override
            public void onRated(int x) {
                Analytics.trackEvent("RateUs", "Dialog Rate Us YES Click. Stars = " + x);
                // Here the listener gets a fresh non-null View, while every other path passes
                // null.
                listener.onClick(new View(context));
                // The store opens for any rating, but only four or five stars stop the dialog;
                // lower ratings leave it due again at the next scheduled count.
                if (prefs != null && x > 3) {
                    prefs.edit().putBoolean("dontshowagain", true).apply();
                }
                try {
                    // The store app link is tried first; if no activity handles it, the web
                    // address is tried, and if that fails too nothing happens.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }

            @Override
            public void onRatingSkipped() {
                Analytics.trackEvent("RateUs", "Dialog Rate Us NO Click from games played" + (variant == 1 ? ". RateUs3" : ""));
                listener.onClick(null);
            }
        });
        // context must be an Activity or the cast throws. When the activity is finishing, the
        // dialog isn't shown and the listener isn't called.
        if (!((Activity) context).isFinishing()) {
            Analytics.trackEvent("RateUs", "Rate Us dialog show from games played" + (variant == 1 ? ". RateUs3" : ""));
            dialogRateUs.show();
        }
    }
}
