/*
 * Tracks whether any of the app's own non-ad activities is resumed, and reacts when the app leaves
 * the foreground. Each resume raises a shared counter and restarts music, and each pause lowers
 * it. A stop that finds the counter at zero or below stops the music and schedules return
 * notifications through NotificationHelper and GameUnlockManager. register must run with the
 * Application before callbacks can arrive; later calls are ignored because the single instance is
 * kept in a static field.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.os.Bundle;

import com.google.android.gms.ads.AdActivity;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.RemoteConfigManager;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.model.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleTracker instance;

    /**
     * Counts non-ad activities between resume and pause. On a switch from A to B, Android pauses A
     * (1 to 0), resumes B (0 to 1) and only then stops A, so that stop sees 1 and does nothing.
     * Leaving the app pauses A to 0, and its stop sees 0.
     */
    private int resumedCount = 0;

    private ActivityLifecycleTracker() { }

    /**
     * Guarded by the static instance so repeated calls never register the callbacks twice, which
     * would count each resume twice.
     */
    public static void register(Application application) {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Ad screens are skipped in resume, pause and stop, so they neither change the counter nor
        // trigger the background work.
        if (activity instanceof AdActivity) return;
        resumedCount++;
        SoundManager.playMusic();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof AdActivity) return;
        resumedCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof AdActivity) return;
        // At zero or below no app activity is in front, so this stop marks the move to the
        // background.
        if (resumedCount <= 0) {
            SoundManager.stopMusic();
            scheduleRandomUnlockReward();
            scheduleRewardNotifications();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }

    /**
     * For each of the three games, a notification is built only to recreate the PendingIntent for
     * its id (32, 36 or 35), so that any pending alarm for that id can be cancelled. The cancel
     * runs whether or not the game is unlocked, and a new unlock notice is scheduled only for
     * games still locked. A null game from the repository skips its whole block.
     */
    private void scheduleRewardNotifications() {
        Game blocks = PuzzleRepository.getInstance().getGame(11);
        Game hexagons = PuzzleRepository.getInstance().getGame(15);
        Game flow = PuzzleRepository.getInstance().getGame(14);

        if (blocks != null) {
            boolean unlocked = GameUnlockManager.isUnlocked(blocks);
            Notification blocksNotification = NotificationHelper.getInstance().buildCollapsedNotification(
                    PuzzleRepository.getInstance().getGame(11),
                    32);
            NotificationHelper.getInstance().cancelNotification(blocksNotification, 32);
            if (!unlocked) {
                GameUnlockManager.scheduleUnlockNotice(blocks);
            }
        }
        if (hexagons != null) {
            boolean unlocked = GameUnlockManager.isUnlocked(hexagons);
            Notification hexagonsNotification = NotificationHelper.getInstance().buildCollapsedNotification(
                    PuzzleRepository.getInstance().getGame(15),
                    36);
            NotificationHelper.getInstance().cancelNotification(hexagonsNotification, 36);
            if (!unlocked) {
                GameUnlockManager.scheduleUnlockNotice(hexagons);
            }
        }
        if (flow != null) {
            boolean unlocked = GameUnlockManager.isUnlocked(flow);
            Notification flowNotification = NotificationHelper.getInstance().buildCollapsedNotification(
                    PuzzleRepository.getInstance().getGame(14),
                    35);
            NotificationHelper.getInstance().cancelNotification(flowNotification, 35);
            if (!unlocked) {
                GameUnlockManager.scheduleUnlockNotice(flow);
            }
        }
    }

    private void scheduleRandomUnlockReward() {
        User user = PuzzleRepository.getInstance().getUser();
        // VIP users and users with every game unlocked get no reward alarm; getUser() is
        // dereferenced without a check, so it must return a user.
        if (user.isVip() || PuzzleRepository.getInstance().areAllGamesUnlocked()) {
            return;
        }
        List<Integer> unlockedGameIds = user.getUnlockedGameIds();
        List<Game> allGames = PuzzleRepository.getInstance().getGames();
        List<Game> filteredGames = new ArrayList<>();
        for (Game game : allGames) {
            // Candidates exclude games already unlocked, games with time-based unlocking and the
            // game with id 10.
            if (unlockedGameIds.contains(game.getId()) || game.isTimeUnlock() || game.getId() == 10) {
                continue;
            }
            filteredGames.add(game);
        }
        Collections.shuffle(filteredGames);

        int returnNotificationInterval = RemoteConfigManager.getInstance().getReturnNotificationInterval();

        // With no candidates, or an interval of zero or below, nothing is scheduled and any
        // earlier alarm with id 34 is left as it was.
        if (filteredGames.size() > 0 && returnNotificationInterval > 0) {
            Game game = filteredGames.get(new Random(System.currentTimeMillis()).nextInt(filteredGames.size()));
            Notification returnNotification = NotificationHelper.getInstance().buildRewardNotification(game);
            // 24L makes the product long: an interval of 30 gives 30 × 86,400,000 = 2,592,000,000
            // ms, which exceeds Integer.MAX_VALUE. Id 34 matches the request code in
            // buildRewardNotification, and scheduling again replaces the earlier alarm.
            NotificationHelper.getInstance().scheduleGameNotification(returnNotification, game, System.currentTimeMillis() + returnNotificationInterval * 24L * 60 * 60 * 1000, 34);
        }
    }
}
