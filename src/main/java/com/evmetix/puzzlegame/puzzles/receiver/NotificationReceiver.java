/*
 * Reads the notification and its id from the broadcast intent, unlocks the rewarded game through
 * the repository when the intent carries a game id, and then posts the notification. The unlock
 * happens first and does not depend on posting, so the game is unlocked even when the notification
 * or the NotificationManager is missing.
 */
package com.evmetix.puzzlegame.puzzles.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.model.Game;

/**
 * Posts the notification an alarm carries, under the id it carries (NotificationHelper schedules
 * them). A reward alarm also carries the game id, and that game is unlocked.
 */
public class NotificationReceiver extends BroadcastReceiver {
    public static final String notificationIdKey = "notification_id";
    public static final String notificationKey = "notification";
    private static final String rewardGameIdKey = "unlocked_game_reward_notification_key_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(notificationKey);
        // A missing id falls back to 0, so all such notifications share id 0 and each one replaces
        // the one before.
        int id = intent.getIntExtra(notificationIdKey, 0);
        // Only a reward alarm needs the repository; a plain notification is posted without it.
        if (intent.hasExtra(rewardGameIdKey)) {
            PuzzleRepository repository = PuzzleRepository.getInstance();
            // -1 is used when the extra holds no int; if getGame returns null, nothing is
            // unlocked.
            Game game = repository.getGame(intent.getIntExtra(rewardGameIdKey, -1));
            if (game != null) {
                repository.ensureGameUnlocked(game);
            }
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notification != null) {
            manager.notify(id, notification);
        }
    }
}
