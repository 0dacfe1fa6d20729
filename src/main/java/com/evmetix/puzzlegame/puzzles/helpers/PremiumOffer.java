/*
 * Works out whether the premium offer window is open, keeping the window's start time in default
 * shared preferences. The offer applies only to non-VIP users whose win-dialog gift counter is at
 * least 30. It lasts one day, opening two days after the start is first set, and the start is
 * moved two days ahead once the window has passed.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;

public class PremiumOffer {

    public static boolean isPremiumOfferActive() {
        long startDateOfSpecialOffer;
        boolean isOfferActive;
        long oneDayInMilliSeconds;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        startDateOfSpecialOffer = prefs.getLong("premium_offer_start_date", 0);
        if (startDateOfSpecialOffer == 0) {
            // specialOffer Available After 2 Days
            startDateOfSpecialOffer = System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000;
            prefs.edit().putLong("premium_offer_start_date", startDateOfSpecialOffer).apply();
        }
        // Computed from the stored start before any reset below changes it.
        isOfferActive = System.currentTimeMillis() > startDateOfSpecialOffer;
        oneDayInMilliSeconds = 24 * 60 * 60 * 1000;
        if (System.currentTimeMillis() > startDateOfSpecialOffer + oneDayInMilliSeconds) {
            prefs.edit().putLong("premium_offer_start_date", System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000).apply();
        }

        int giftCounter = prefs.getInt("win_dialog_gift_counter", 0);

        return !PuzzleRepository.getInstance().getUser().isVip() && isOfferActive && giftCounter >= 30;
    }

    public static long getPremiumOfferEnd() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // With no start stored, this returns 86,400,000, one day after time zero.
        return prefs.getLong("premium_offer_start_date", 0) + 24 * 60 * 60 * 1000;
    }
}
