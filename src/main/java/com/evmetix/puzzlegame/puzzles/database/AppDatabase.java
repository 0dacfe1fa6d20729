/*
 * Keeps one Room database per process and hands out its user, saved-game and journey-stage DAOs.
 * getInstance builds it lazily on the first call, using the App instance as context. It registers
 * the 1→2 and 2→3 migrations, so an older file is upgraded step by step before Room opens it.
 * Queries are allowed on the main thread, so DAO calls may run from UI code.
 */
package com.evmetix.puzzlegame.puzzles.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.database.dao.JourneyStageDao;
import com.evmetix.puzzlegame.puzzles.database.dao.SavedGameDao;
import com.evmetix.puzzlegame.puzzles.database.dao.UserDao;

public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase INSTANCE;

    public abstract UserDao userDao();

    public abstract SavedGameDao savedGameDao();

    public abstract JourneyStageDao journeyStageDao();

    /**
     * Synchronized on the class, so concurrent first calls build only one database; later calls
     * return the stored instance.
     */
    public static synchronized AppDatabase getInstance() {
        if (INSTANCE == null) {
            INSTANCE = buildDatabase();
        }
        return INSTANCE;
    }

    /**
     * Runs the work at once, in one transaction, so what it writes is there when this returns.
     */
    public void execute(Runnable work) {
        runInTransaction(work);
    }

    private static AppDatabase buildDatabase() {
        return Room.databaseBuilder(App.getInstance(), AppDatabase.class, "smart_puzzles.db")
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .allowMainThreadQueries()
                .build();
    }

    // Version 2 introduced the journey stage table.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `JourneyStage` (`uid` INTEGER NOT NULL, `stageNumber` INTEGER NOT NULL default 0, `gameId` INTEGER NOT NULL default 0, `completedLevels` INTEGER NOT NULL default 0, PRIMARY KEY(`uid`))");
        }
    };

    // Version 3 added the skipped flag to saved games.
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows get skipped = 0, which the DAO reads back as false.
            database.execSQL("ALTER TABLE SavedGame ADD COLUMN skipped INTEGER NOT NULL default 0");
        }
    };
}
