package com.evmetix.puzzlegame.puzzles;

import com.evmetix.puzzlegame.puzzles.database.AppDatabase;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application and data folder, while static singletons live on:
 * this drops the database and repository so that the next test opens its own.
 */
public final class Singletons {
    private Singletons() {
    }

    public static void reset() throws Exception {
        Field database = AppDatabase.class.getDeclaredField("INSTANCE");
        database.setAccessible(true);
        if (database.get(null) != null) {
            ((AppDatabase) database.get(null)).close();
        }
        database.set(null, null);
        Field repository = PuzzleRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
    }

    /** Waits for the background level loading that the repository starts. */
    public static PuzzleRepository loadedRepository() throws InterruptedException {
        PuzzleRepository repository = PuzzleRepository.getInstance();
        for (int i = 0; i < 300 && !repository.isReady(); i++) {
            Thread.sleep(50);
        }
        return repository;
    }
}
