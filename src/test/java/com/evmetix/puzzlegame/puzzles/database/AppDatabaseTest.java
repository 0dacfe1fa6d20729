/*
 * Checks that the app's database keeps what the DAOs write. A user with a list and a map of
 * unlocks goes out and comes back through the user DAO, and the saved-game DAO's counts and gem
 * sums are checked per game and per pack. A hand-built version 1 file must keep its rows once
 * AppDatabase opens it. Every test reaches the database through AppDatabase.getInstance(), and the
 * After method resets the shared singletons between tests.
 */
package com.evmetix.puzzlegame.puzzles.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.database.dao.SavedGameDao;
import com.evmetix.puzzlegame.puzzles.database.model.SavedGame;
import com.evmetix.puzzlegame.puzzles.database.model.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @After
    public void closeDatabase() throws Exception {
        // Resetting after each test means the next test gets a new AppDatabase instance rather
        // than the one this test opened and filled.
        Singletons.reset();
    }

    @Test
    public void userWithUnlocksIsWrittenAndReadBack() {
        User user = new User();
        user.setHints(20);
        // Game ids 0 and 4 are unlocked, and pack 4 (the map key) holds unlocks 0 and 2; the
        // assertions below expect both lists back in this order.
        user.setUnlockedGameIds(new ArrayList<>(Arrays.asList(0, 4)));
        Map<Integer, List<Integer>> packs = new HashMap<>();
        packs.put(4, new ArrayList<>(Arrays.asList(0, 2)));
        user.setUnlockedPacks(packs);
        // The read on the next line expects the row to be there, so the test relies on the insert
        // having run by the time execute returns.
        AppDatabase.getInstance().execute(() -> AppDatabase.getInstance().userDao().insert(user));

        User read = AppDatabase.getInstance().userDao().getUser();
        assertEquals(20, read.getHints());
        assertEquals(Arrays.asList(0, 4), read.getUnlockedGameIds());
        assertEquals(Arrays.asList(0, 2), read.getUnlockedPacks().get(4));

        // The list returned by getUser is changed in place and that same object goes to update, so
        // the next read shows whether the stored list gained the 7.
        read.getUnlockedGameIds().add(7);
        read.setGems(35);
        AppDatabase.getInstance().userDao().update(read);
        User updated = AppDatabase.getInstance().userDao().getUser();
        assertEquals(Arrays.asList(0, 4, 7), updated.getUnlockedGameIds());
        assertEquals(35, updated.getGems());
    }

    @Test
    public void savedGamesAreCountedAndSummedPerGameAndPack() {
        SavedGameDao dao = AppDatabase.getInstance().savedGameDao();
        // Arguments as the assertions use them: game, pack, level, stars, gems, then the skipped
        // flag (getSavedGame(3, 1, 1) gives the 2 stars of the third row).
        dao.insert(new SavedGame(3, 0, 1, 3, 5, false),
                new SavedGame(3, 0, 2, 0, 0, false),
                new SavedGame(3, 1, 1, 2, 10, false),
                new SavedGame(4, 0, 1, 1, 5, false));

        // Game 3 pack 0 has two rows, yet the count is 1 while getSavedGames returns both, so the
        // row with 0 stars and 0 gems is not counted.
        assertEquals(1, dao.getSavedGamesCount(3, 0));
        assertEquals(2, dao.getSavedGamesCountForGame(3));
        // Only pack 0 of game 3 is summed: 5 + 0 = 5; the 10 of pack 1 and the 5 of game 4 are
        // left out.
        assertEquals(5, dao.getGemsCount(3, 0));
        // A game with no rows sums to 0.
        assertEquals(0, dao.getGemsCount(5, 0));
        assertEquals(2, dao.getSavedGames(3, 0).size());
        assertEquals(2, dao.getSavedGame(3, 1, 1).getStars());
    }

    @Test
    public void versionOneFileIsMigratedKeepingItsRows() {
        // The file is written where the app's database lives, so the first getInstance() call
        // below opens these rows instead of creating an empty database.
        File file = App.getInstance().getDatabasePath("smart_puzzles.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version 1 User table has unlockedGames as text and no other column for the newer
        // fields; the assertions expect the current schema to read it after the upgrade.
        old.execSQL("CREATE TABLE `User` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vip` INTEGER NOT NULL, `ads_removed` INTEGER NOT NULL, `hints` INTEGER NOT NULL, `gems` INTEGER NOT NULL, `points` INTEGER NOT NULL, `unlockedGames` TEXT, `unlockedPacks` TEXT)");
        old.execSQL("CREATE TABLE `SavedGame` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameId` INTEGER NOT NULL, `packNumber` INTEGER NOT NULL, `levelNumber` INTEGER NOT NULL, `stars` INTEGER NOT NULL, `gems` INTEGER NOT NULL)");
        ContentValues user = new ContentValues();
        user.put("vip", 0);
        user.put("ads_removed", 1);
        user.put("hints", 7);
        user.put("gems", 90);
        user.put("points", 40);
        // The unlocked games are stored as the text "[0,2]" and must come back as the list [0, 2];
        // unlockedPacks is left null in this row.
        user.put("unlockedGames", "[0,2]");
        old.insert("User", null, user);
        ContentValues game = new ContentValues();
        game.put("gameId", 2);
        game.put("packNumber", 0);
        game.put("levelNumber", 1);
        game.put("stars", 3);
        game.put("gems", 5);
        old.insert("SavedGame", null, game);
        // Marking the file as version 1 makes the open see an older schema and upgrade it rather
        // than reuse the tables as they are.
        old.setVersion(1);
        old.close();

        User read = AppDatabase.getInstance().userDao().getUser();
        assertEquals(7, read.getHints());
        assertTrue(read.isAdsRemoved());
        assertEquals(Arrays.asList(0, 2), read.getUnlockedGameIds());
        // The null unlockedPacks column is read as an empty map, not null.
        assertTrue(read.getUnlockedPacks().isEmpty());
        SavedGame saved = AppDatabase.getInstance().savedGameDao().getSavedGame(2, 0, 1);
        assertEquals(3, saved.getStars());
        assertFalse(saved.isSkipped());
        // The journey stage table, absent in version 1, exists after the upgrade and starts empty.
        assertEquals(0, AppDatabase.getInstance().journeyStageDao().getStages().size());
    }
}
