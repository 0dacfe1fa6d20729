/*
 * Checks the return reward notification, the one-time loop unlock reward and the journey map
 * through the real menu activity. setUp works around Robolectric building a new Application for
 * every test while static fields survive between tests. It re-registers ActivityLifecycleTracker
 * on the current app, drops GameUnlockManager's stored prefs and installs Picasso's content
 * provider. The reward test follows one chain from start to end. Leaving the menu schedules an
 * alarm, and firing it unlocks a game and posts notification 34. Opening that notification's
 * intent shows DialogReturnReward, and its play button starts the game.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.activity.MenuActivity;
import com.evmetix.puzzlegame.puzzles.activity.MenuStartTest;
import com.evmetix.puzzlegame.puzzles.dialog.DialogReturnReward;
import com.evmetix.puzzlegame.puzzles.fragment.JourneyFragment;
import com.evmetix.puzzlegame.puzzles.game.LinesGameActivity;
import com.puzor.pdom.colbox.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Without a Config, these tests run with Robolectric's default screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJourneyTest {

    /**
     * Statics outlive Robolectric's per-test application, so the tracker joins this test's App;
     * Robolectric installs no manifest providers, so Picasso's is set up here.
     */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // clear hands back the previous tracker and nulls the field, so register below installs
        // one bound to this test's app.
        app.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) clear(ActivityLifecycleTracker.class, "instance"));
        ActivityLifecycleTracker.register(app);
        // Nulls the cached prefs so GameUnlockManager does not keep using the previous test's
        // application.
        clear(GameUnlockManager.class, "prefs");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Reads and nulls a static field by reflection; the null receiver works only for static
     * fields. Returns the old value.
     */
    private static Object clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    @Test
    public void leavingTheAppSchedulesTheRewardWhoseTapGivesTheGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        Singletons.loadedRepository();
        // Pausing and stopping the only activity is what counts as leaving the app here.
        menu.pause().stop();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reward = null;
        // Picks the alarm whose saved intent has notification_id 34, and the last one wins if
        // there are several. If none matches, reward stays null and the next line throws.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("notification_id", 0) == 34) reward = alarm;
        }
        int gameId = shadowOf(reward.operation).getSavedIntent().getIntExtra("unlocked_game_reward_notification_key_id", -1);
        // The game must still be locked before the alarm fires, so the unlock below comes from the
        // alarm.
        assertFalse(PuzzleRepository.getInstance().getUser().getUnlockedGameIds().contains(gameId));
        alarms.fireAlarm(reward);
        // Runs the work the alarm's broadcast posted before the unlock is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(PuzzleRepository.getInstance().getUser().getUnlockedGameIds().contains(gameId));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(34);
        assertEquals("smart_channel", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("smart_channel"));
        // The notification's tap intent must carry the same game id that the alarm unlocked.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(gameId, tap.getIntExtra("unlocked_game_reward_notification_key_id", -1));

        // Starting the menu with the tap intent is what shows the reward dialog.
        MenuActivity opened = Robolectric.buildActivity(MenuActivity.class, tap).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogReturnReward);
        ShadowDialog.getLatestDialog().findViewById(R.id.playGameBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(gameId, shadowOf(opened).getNextStartedActivity().getIntExtra("game_id_extra", -1));
        // Playing the reward starts the game with game_id_extra and closes the menu.
        assertTrue(opened.isFinishing());
    }

    @Test
    public void theLoopUnlockRewardShowsOnce() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("loop_unlockTime", System.currentTimeMillis() - 1000).commit();
        MenuStartTest.startMenu();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogReturnReward);
        ShadowDialog.getLatestDialog().dismiss();
        // Clears ShadowDialog's record, so getLatestDialog is null unless the second start shows a
        // dialog.
        ShadowDialog.reset();
        MenuStartTest.startMenu();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theJourneyMapListsItsStagesAndStartsTheirLevels() throws Exception {
        MenuActivity menu = MenuStartTest.startMenu();
        // commitNow attaches the fragment at once, and idling lets the list lay out its items
        // before they are looked up.
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new JourneyFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        RecyclerView stages = menu.findViewById(R.id.recyclerView);
        assertEquals(3, stages.getAdapter().getItemCount());
        // The first stage opens LinesGameActivity at pack 0, level 1, and the menu finishes.
        stages.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent level = shadowOf(menu).getNextStartedActivity();
        assertEquals(LinesGameActivity.class.getName(), level.getComponent().getClassName());
        assertEquals(0, level.getIntExtra("pack_number_extra", -1));
        assertEquals(1, level.getIntExtra("level_number_extra", -1));
        assertTrue(menu.isFinishing());

        // Journey arguments 2, 2 start game id 1 at pack 1.
        GameNavigator.startJourneyLevel(menu, 2, 2);
        level = shadowOf(menu).getNextStartedActivity();
        assertEquals(1, level.getIntExtra("game_id_extra", -1));
        assertEquals(1, level.getIntExtra("pack_number_extra", -1));
    }
}
