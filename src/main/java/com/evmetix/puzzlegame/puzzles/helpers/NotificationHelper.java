/*
 * Builds the app's custom notifications and delivers them later through AlarmManager broadcasts to
 * NotificationReceiver. A caller builds a Notification with one of the build methods, then passes
 * it with a numeric id to a schedule method, which puts both into an Intent and registers an
 * alarm. cancelNotification rebuilds an equivalent PendingIntent for the same id to remove it. The
 * id is also the PendingIntent request code, so there is one pending alarm per id and a new
 * schedule with the same id replaces the old one.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.activity.MenuActivity;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.evmetix.puzzlegame.puzzles.receiver.NotificationReceiver;
import com.puzor.pdom.colbox.R;

import java.util.Locale;

public class NotificationHelper {

    private static NotificationHelper instance;

    /**
     * Creates the shared instance on first use; it holds no per-instance state.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    private NotificationHelper() { }

    public void scheduleNotification(Notification notification, long time, int notificationId) {
        // The channel is created before scheduling so that it exists when the alarm fires on API
        // 26 and above.
        createNotificationChannel();
        scheduleAlarm(notification, time, notificationId);
    }

    /**
     * Works like scheduleNotification but also stores the game's id under
     * "unlocked_game_reward_notification_key_id", which the receiver gets when the alarm fires.
     */
    public void scheduleGameNotification(Notification notification, Game game, long time, int notificationId) {
        createNotificationChannel();
        Intent notificationIntent = new Intent(App.getInstance(), NotificationReceiver.class);
        notificationIntent.putExtra(NotificationReceiver.notificationIdKey, notificationId);
        notificationIntent.putExtra(NotificationReceiver.notificationKey, notification);
        notificationIntent.putExtra("unlocked_game_reward_notification_key_id", game.getId());
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and replaces its extras, so
        // a second call with the same id updates the notification and game carried by the pending
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; if the alarm service
            // is unavailable, the call does nothing.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    private void scheduleAlarm(Notification notification, long time, int notificationId) {
        Intent notificationIntent = new Intent(App.getInstance(), NotificationReceiver.class);
        notificationIntent.putExtra(NotificationReceiver.notificationIdKey, notificationId);
        notificationIntent.putExtra(NotificationReceiver.notificationKey, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    /**
     * The match uses the request code and Intent.filterEquals, which ignores extras. So the
     * Notification passed here only needs the same id, not the same content, and an alarm set with
     * this id by either schedule method is cancelled.
     */
    public void cancelNotification(Notification notification, int notificationId) {
        Intent notificationIntent = new Intent(App.getInstance(), NotificationReceiver.class);
        notificationIntent.putExtra(NotificationReceiver.notificationIdKey, notificationId);
        notificationIntent.putExtra(NotificationReceiver.notificationKey, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * A tap opens MenuActivity on top of its declared parent stack, with the given id in
     * "notification_key_id". Using that id as the request code keeps content intents for different
     * ids from overwriting each other's extras.
     */
    public Notification buildCollapsedNotification(Game game, int notificationId) {
        Intent intent = new Intent(App.getInstance(), MenuActivity.class);
        intent.putExtra("from_splash", false);
        intent.putExtra("notification_key_id", notificationId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addParentStack(MenuActivity.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent pIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews collapsedView = new RemoteViews(App.getInstance().getPackageName(), R.layout.view_collapsed_notification);
        collapsedView.setImageViewResource(R.id.icon, R.drawable.custom_notification_icon);
        collapsedView.setImageViewResource(R.id.texture, R.drawable.custom_notification_texture);
        // Text views are addressed by these ids, so they must match the ids used in
        // view_collapsed_notification.
        collapsedView.setTextViewText(R.id.title, App.getInstance().getString(R.string.app_name));
        // The title resource is a format string that receives the game's name, which
        // game.getName() supplies as a string resource id.
        String message = String.format(Locale.getDefault(), App.getInstance().getString(R.string.unlockgame__notification_title), App.getInstance().getString(game.getName()));
        collapsedView.setTextViewText(R.id.text, message);

        // The channel id must equal the one created in createNotificationChannel, or the
        // notification is not shown on API 26 and above.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance(), "smart_channel");
        // Auto-cancel removes the notification from the shade once it is tapped.
        mBuilder
                .setSmallIcon(R.drawable.smart_puzzles_notification_icon)
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setContent(collapsedView);
        return mBuilder.build();
    }

    /**
     * Same layout and text as buildCollapsedNotification, but with the id fixed at 34, matching
     * the id ActivityLifecycleTracker passes to scheduleGameNotification. The tap intent also
     * carries the game id.
     */
    public Notification buildRewardNotification(Game game) {
        Intent intent = new Intent(App.getInstance(), MenuActivity.class);
        intent.putExtra("notification_key_id", 34);
        intent.putExtra("unlocked_game_reward_notification_key_id", game.getId());
        intent.putExtra("from_splash", false);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addParentStack(MenuActivity.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent pIntent = stackBuilder.getPendingIntent(34, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews collapsedView = new RemoteViews(App.getInstance().getPackageName(), R.layout.view_collapsed_notification);
        collapsedView.setImageViewResource(R.id.icon, R.drawable.custom_notification_icon);
        collapsedView.setImageViewResource(R.id.texture, R.drawable.custom_notification_texture);
        collapsedView.setTextViewText(R.id.title, App.getInstance().getString(R.string.app_name));
        String message = String.format(Locale.getDefault(), App.getInstance().getString(R.string.unlockgame__notification_title), App.getInstance().getString(game.getName()));
        collapsedView.setTextViewText(R.id.text, message);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance(), "smart_channel");
        mBuilder
                .setSmallIcon(R.drawable.smart_puzzles_notification_icon)
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setContent(collapsedView);
        return mBuilder.build();
    }

    /**
     * Runs only on API 26 and above, where channels exist; creating a channel with an id that
     * already exists does not add a second one.
     */
    private static void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = App.getInstance().getString(R.string.channel_name);
            String description = App.getInstance().getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("smart_channel", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = App.getInstance().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
