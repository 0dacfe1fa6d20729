/*
 * Keeps a per-game unlock deadline in the default SharedPreferences for three game ids, each under
 * its own key. The first time any of isUnlocked, scheduleUnlockNotice or getUnlockTime finds no
 * saved deadline, it saves the current time plus the remote-config delay. From then on every call
 * reuses that value. VIP users count as unlocked whatever the deadline. scheduleUnlockNotice posts
 * a reminder notification for the deadline time, and advanceUnlockTime moves a saved deadline
 * earlier and cancels that reminder.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.RemoteConfigManager;
import com.evmetix.puzzlegame.puzzles.model.Game;

public class GameUnlockManager {

    /**
     * Loaded lazily by ensurePrefs, which every public method calls first; being static, it is
     * shared by all calls.
     */
    private static SharedPreferences prefs;

    private static void ensurePrefs(){
        if (prefs == null){
            prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        }
    }

    // unlock delays from the config are in hours and stored as absolute times in milliseconds
    public static boolean isUnlocked(Game game){
        ensurePrefs();
        long unlockTime = 0L;
        // Any id other than 14, 11 or 15 leaves unlockTime at 0, which is always earlier than the
        // current time, so such games always report unlocked.
        switch (game.getId()){
            case 14:
                unlockTime = prefs.getLong("rope_unlockTime", 0L);
                // 0 is the getLong default and means no deadline has been saved yet; for example,
                // a delay of 24 at time T stores T + 86,400,000 ms.
                if (unlockTime == 0){
                    unlockTime = System.currentTimeMillis() + RemoteConfigManager.getInstance().getRopeUnlockTime() * 3600000L;
                    // apply() writes to disk asynchronously, but the in-memory preferences hold
                    // the new value at once, so a later getLong in the same process returns it.
                    prefs.edit().putLong("rope_unlockTime", unlockTime).apply();
                }
                break;
            case 11:
                unlockTime = prefs.getLong("loop_unlockTime", 0L);
                if (unlockTime == 0){
                    unlockTime = System.currentTimeMillis() + RemoteConfigManager.getInstance().getLoopUnlockTime() * 3600000L;
                    prefs.edit().putLong("loop_unlockTime", unlockTime).apply();
                }
                break;
            case 15:
                unlockTime = prefs.getLong("maze_unlockTime", 0L);
                if (unlockTime == 0){
                    unlockTime = System.currentTimeMillis() + RemoteConfigManager.getInstance().getMazeUnlockTime() * 3600000L;
                    prefs.edit().putLong("maze_unlockTime", unlockTime).apply();
                }
                break;
        }
        // The comparison is strict, so at the exact deadline millisecond the game still counts as
        // locked; a VIP user short-circuits the check.
        return PuzzleRepository.getInstance().getUser().isVip() || unlockTime < System.currentTimeMillis();
    }

    /**
     * Creates the deadline if it is missing, then schedules a notification at that absolute time.
     * For each game, the same number is passed as the builder argument and as the notification id,
     * and advanceUnlockTime cancels with that same number.
     */
    public static void scheduleUnlockNotice(Game game){
        ensurePrefs();
        long unlockTime = 0L;
        switch (game.getId()){
            case 14:
                unlockTime = prefs.getLong("rope_unlockTime", 0L);
                if (unlockTime == 0){
                    unlockTime = System.currentTimeMillis() + RemoteConfigManager.getInstance().getRopeUnlockTime() * 3600000L;
                    prefs.edit().putLong("rope_unlockTime", unlockTime).apply();
                }
                // Returns without scheduling when the user is VIP or the deadline has passed, so
                // no reminder is set for a game that is already open.
                if (PuzzleRepository.getInstance().getUser().isVip() || unlockTime < System.currentTimeMillis()) return;
                NotificationHelper.getInstance().scheduleNotification(
                        NotificationHelper.getInstance().buildCollapsedNotification(game, 35),
                        unlockTime, 35);
                break;
            case 11:
                unlockTime = prefs.getLong("loop_unlockTime", 0L);
                if (unlockTime == 0){
                    unlockTime = System.currentTimeMillis() + RemoteConfigManager.getInstance().getLoopUnlockTime() * 3600000L;
                    prefs.edit().putLong("loop_unlockTime", unlockTime).apply();
                }
                if (PuzzleRepository.getInstance().getUser().isVip() || unlockTime < System.currentTimeMillis()) return;
                NotificationHelper.getInstance().scheduleNotification(
                        NotificationHelper.getInstance().buildCollapsedNotification(game, 32),
                        unlockTime, 32);
                break;
            case 15:
                unlockTime = prefs.getLong("maze_unlockTime", 0L);
                if (unlockTime == 0){
                    unlockTime = System.currentTimeMillis() + RemoteConfigManager.getInstance().getMazeUnlockTime() * 3600000L;
                    prefs.edit().putLong("maze_unlockTime", unlockTime).apply();
                }
                if (PuzzleRepository.getInstance().getUser().isVip() || unlockTime < System.currentTimeMillis()) return;
                NotificationHelper.getInstance().scheduleNotification(
                        NotificationHelper.getInstance().buildCollapsedNotification(game, 36),
                        unlockTime, 36);
                break;
        }
    }

    /**
     * Returns the absolute deadline in milliseconds, creating it on first read in the same way as
     * isUnlocked. It ignores VIP status, and unknown ids return 0.
     */
    public static long getUnlockTime(Game game){
        ensurePrefs();
        long unlockTime = 0L;
        switch (game.getId()){
            case 14:
                unlockTime = prefs.getLong("rope_unlockTime", 0L);
                if (unlockTime == 0){
                    unlockTime = System.currentTimeMillis() + RemoteConfigManager.getInstance().getRopeUnlockTime() * 3600000L;
                    prefs.edit().putLong("rope_unlockTime", unlockTime).apply();
                }
                break;
            case 11:
                unlockTime = prefs.getLong("loop_unlockTime", 0L);
                if (unlockTime == 0){
                    unlockTime = System.currentTimeMillis() + RemoteConfigManager.getInstance().getLoopUnlockTime() * 3600000L;
                    prefs.edit().putLong("loop_unlockTime", unlockTime).apply();
                }
                break;
            case 15:
                unlockTime = prefs.getLong("maze_unlockTime", 0L);
                if (unlockTime == 0){
                    unlockTime = System.currentTimeMillis() + RemoteConfigManager.getInstance().getMazeUnlockTime() * 3600000L;
                    prefs.edit().putLong("maze_unlockTime", unlockTime).apply();
                }
                break;
        }
        return unlockTime;
    }

    /**
     * Moves a saved deadline earlier by the given hours (2 hours subtracts 7,200,000 ms) and
     * cancels that game's reminder. Unlike the other methods it does not create a missing
     * deadline, and it does not schedule a new notice.
     */
    public static void advanceUnlockTime(Game game, int hours){
        ensurePrefs();
        long unlockTime = 0;
        switch (game.getId()){
            case 14:
                unlockTime = prefs.getLong("rope_unlockTime", 0L);
                // Because 3600000L is a long, the product is computed in long, so large hour
                // counts do not overflow int.
                unlockTime -= hours * 3600000L;
                prefs.edit().putLong("rope_unlockTime", unlockTime).apply();

                NotificationHelper.getInstance().cancelNotification(
                        NotificationHelper.getInstance().buildCollapsedNotification(game, 35),
                        35);
                break;
            case 11:
                unlockTime = prefs.getLong("loop_unlockTime", 0L);
                unlockTime -= hours * 3600000L;
                prefs.edit().putLong("loop_unlockTime", unlockTime).apply();

                NotificationHelper.getInstance().cancelNotification(
                        NotificationHelper.getInstance().buildCollapsedNotification(game, 32),
                        32);
                break;
            case 15:
                unlockTime = prefs.getLong("maze_unlockTime", 0L);
                unlockTime -= hours * 3600000L;
                prefs.edit().putLong("maze_unlockTime", unlockTime).apply();

                NotificationHelper.getInstance().cancelNotification(
                        NotificationHelper.getInstance().buildCollapsedNotification(game, 36),
                        36);
                break;
        }
    }
}
