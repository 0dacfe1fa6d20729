/*
 * Returns the app's static state to a fresh start between Robolectric tests and lets tests wait
 * for the repository's background load. reset must run after each test, in this order: wait for
 * queued background work, close and drop the database, then drop the repository, lifecycle
 * tracker, cached values and the click debouncer's flag. Every static field is found by name
 * through reflection.
 */
package com.evmetix.puzzlegame.puzzles;

import android.os.AsyncTask;

import com.evmetix.puzzlegame.puzzles.database.AppDatabase;
import com.evmetix.puzzlegame.puzzles.helpers.ActivityLifecycleTracker;
import com.evmetix.puzzlegame.puzzles.helpers.GameUnlockManager;
import com.evmetix.puzzlegame.puzzles.helpers.NotificationHelper;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric gives each test a new application and data folder, while static singletons live on:
 * this drops them (database, repository, cached preferences, the lifecycle tracker) so that the
 * next test's App starts afresh.
 */
public final class Singletons {
    /**
     * Holds only static helpers, so it has no instances.
     */
    private Singletons() {
    }

    public static void reset() throws Exception {
        // Level loading and progress tasks run one after another on AsyncTask's serial executor;
        // they finish against this test's repository, or a later one would wait on them for ever.
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        // This empty task runs only after every task queued before it, so its get returns once
        // those are done; after 60 seconds get throws TimeoutException and the test fails.
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        drained.get(60, TimeUnit.SECONDS);
        Field database = AppDatabase.class.getDeclaredField("INSTANCE");
        database.setAccessible(true);
        // Only an existing instance is closed, and it is closed before the field is cleared.
        if (database.get(null) != null) {
            ((AppDatabase) database.get(null)).close();
        }
        database.set(null, null);
        Field repository = PuzzleRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        Field tracker = ActivityLifecycleTracker.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        if (tracker.get(null) != null) {
            // The tracker is unregistered from the current App first, since clearing the field
            // alone leaves its registration in place.
            App.getInstance().unregisterActivityLifecycleCallbacks((ActivityLifecycleTracker) tracker.get(null));
        }
        tracker.set(null, null);
        clear(GameUnlockManager.class, "prefs");
        clear(NotificationHelper.class, "instance");
        // Setting null works only because these fields hold objects; a primitive field would make
        // set throw IllegalArgumentException.
        clear(SoundManager.class, "soundOn");
        clear(SoundManager.class, "musicOn");
        // A click's re-enabling post dies with the test's looper; without this, later clicks are lost.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /**
     * Clears a static field declared in the class itself; a renamed field makes getDeclaredField
     * throw NoSuchFieldException.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Waits for the background level loading that the repository starts. */
    public static PuzzleRepository loadedRepository() throws InterruptedException {
        PuzzleRepository repository = PuzzleRepository.getInstance();
        // Polls at most 300 times, every 50 ms, for about 15 seconds, and returns even if loading
        // isn't done, so callers check isReady themselves.
        for (int i = 0; i < 300 && !repository.isReady(); i++) {
            Thread.sleep(50);
        }
        return repository;
    }
}
