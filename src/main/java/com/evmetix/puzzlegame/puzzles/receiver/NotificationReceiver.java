package com.evmetix.puzzlegame.puzzles.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notification an alarm carries, under the id it carries (NotificationHelper schedules
 * them).
 */
public class NotificationReceiver extends BroadcastReceiver {
    public static final String notificationIdKey = "notification_id";
    public static final String notificationKey = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(notificationKey);
        int id = intent.getIntExtra(notificationIdKey, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notification != null) {
            manager.notify(id, notification);
        }
    }
}
