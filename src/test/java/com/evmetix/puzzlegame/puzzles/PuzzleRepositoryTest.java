/*
 * Checks the repository on its own, without any screen: every game's packs load their bundled
 * levels, stored records of renumbered levels move during loading, and a level result turns into
 * stars, gems and points. It also covers how gem unlocks charge the user, how today's workout is
 * picked and how points map to user levels. Tests that need the levels wait through
 * Singletons.loadedRepository, and each test ends with Singletons.reset so the next one builds a
 * new database and repository.
 */
package com.evmetix.puzzlegame.puzzles;

import com.evmetix.puzzlegame.puzzles.database.AppDatabase;
import com.evmetix.puzzlegame.puzzles.database.dao.SavedGameDao;
import com.evmetix.puzzlegame.puzzles.database.model.SavedGame;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.evmetix.puzzlegame.puzzles.model.GameResult;
import com.evmetix.puzzlegame.puzzles.model.LevelItem;
import com.evmetix.puzzlegame.puzzles.model.Pack;
import com.evmetix.puzzlegame.puzzles.model.WorkoutDay;
import com.evmetix.puzzlegame.puzzles.model.WorkoutGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PuzzleRepositoryTest {

    @After
    public void tearDown() throws Exception {
        // Drops the database, repository and other static state; without it the next test would
        // see this test's gems, unlocks and saved games.
        Singletons.reset();
    }

    @Test
    public void everyGameLoadsItsShippedLevels() throws Exception {
        // Level loading runs in the background, so the checks below hold only once isReady is
        // true; the wait gives up after about 15 seconds and the next line then fails.
        PuzzleRepository repository = Singletons.loadedRepository();
        assertTrue(repository.isReady());
        for (Game game : repository.getGames()) {
            for (Pack pack : repository.getPacks(game.getId())) {
                Map<Integer, LevelItem> items = repository.getLevelItems(game.getId(), pack.getId());
                // Every pack of every game must have a level numbered 1 among its items, so
                // numbering starts at 1 in each pack.
                assertTrue("game " + game.getId() + " pack " + pack.getId(), items.containsKey(1));
            }
        }
        assertEquals(1, repository.getLinesLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getPathLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getMatchLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getHexLevel(0, 1).getLevelNumber());
        // Block and pipes are asked for in pack 1, while the other games use pack 0.
        assertEquals(1, repository.getBlockLevel(1, 1).getLevelNumber());
        assertEquals(1, repository.getJewelsLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getSymmetryLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getPipesLevel(1, 1).getLevelNumber());
        assertEquals(1, repository.getFlowLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getPercentsLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getLasersLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getLoopLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getCutterLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getColorsLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getRopeLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getMazeLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getTangramLevel(0, 1).getLevelNumber());
        assertEquals(1, repository.getRollTheBallLevel(0, 1).getLevelNumber());
        assertNotNull(repository.loadMazeTutorialLevel().getLevel());
        // The stage is asked for by the journey map's size, and the test expects a stage there.
        assertNotNull(repository.getJourneyStage(repository.getJourneyMap().size()));
    }

    /** Block and pipes records of the simple pack past level 40 move to the normal pack, renumbered as its levels are. */
    @Test
    public void savedGamesOfRenumberedLevelsMoveWithThem() throws Exception {
        // Opening the database here does not create the repository, so the two records below exist
        // before it loads.
        SavedGameDao dao = AppDatabase.getInstance().savedGameDao();
        dao.insert(new SavedGame(4, 0, 45, 3, 5, false));
        dao.insert(new SavedGame(7, 0, 50, 2, 5, false));
        // Creating the repository starts the load that moves the records; waiting for it means the
        // checks below see the moved rows.
        Singletons.loadedRepository();
        // Trace: the record of game 4, pack 0, level 45 is found in pack 1 as level 45 - 40 = 5;
        // likewise game 7's level 50 becomes level 10.
        assertEquals(45 - 40, dao.getSavedGames(4, 1).get(0).getLevelNumber());
        assertEquals(50 - 40, dao.getSavedGames(7, 1).get(0).getLevelNumber());
    }

    @Test
    public void levelResultPaysStarsGemsAndPointsOnce() {
        // No wait for loading here: recording results and reading the user work without the
        // levels.
        PuzzleRepository repository = PuzzleRepository.getInstance();
        GameResult first = repository.recordLevelResult(3, 1, 2, 0, 0);
        assertEquals(2, first.getStars());
        assertEquals(10, first.getGems());
        // The same level recorded again pays no gems, so the user still has 10 gems and 10 points,
        // and no second saved-game row is added.
        GameResult again = repository.recordLevelResult(3, 1, 2, 0, 0);
        assertEquals(0, again.getGems());
        assertEquals(10, repository.getUser().getGems());
        assertEquals(10, repository.getUser().getPoints());
        assertEquals(1, AppDatabase.getInstance().savedGameDao().getSavedGames(3, 1).size());

        // With -1 as its fourth argument the result earns no stars, and the gem total stays at 10.
        GameResult lost = repository.recordLevelResult(7, 0, 1, -1, 20);
        assertEquals(0, lost.getStars());
        assertEquals(10, repository.getUser().getGems());
    }

    @Test
    public void unlocksWithGemsChargeAndStay() {
        PuzzleRepository repository = PuzzleRepository.getInstance();
        repository.addGems(1000);
        Game game = repository.getGame(8);
        repository.unlockGame(game, true);
        Pack pack = repository.getPacks(8).get(1);
        // This is index 1 of game 8's pack list; both unlocks pass true and take gems, so the
        // total falls by the game's price plus the pack's price, and both unlocks stay on the
        // user.
        repository.unlockPack(game, pack, true);

        assertTrue(repository.getUser().getUnlockedGameIds().contains(8));
        assertTrue(repository.getUser().getUnlockedPacks().get(8).contains(pack.getId()));
        assertEquals(1000 - game.getUnlockPrice() - pack.getUnlockPrice(), repository.getUser().getGems());
    }

    @Test
    public void todaysWorkoutHasFourGamesWithLevels() throws Exception {
        PuzzleRepository repository = Singletons.loadedRepository();
        WorkoutDay day = repository.getTodayWorkout();
        Set<Integer> ids = new HashSet<>();
        // The first four stages of the day must name four different games, each with a level that
        // exists at the given pack and number, and a new day starts with no progress.
        for (int stage = 0; stage < 4; stage++) {
            WorkoutGame game = day.getGames().get(stage);
            ids.add(game.getGameId());
            assertTrue(repository.hasLevel(game.getGameId(), game.getPackId(), game.getLevelNumber()));
        }
        assertEquals(4, ids.size());
        assertEquals(0, repository.getWorkoutProgress());
    }

    @Test
    public void userLevelFollowsPoints() {
        PuzzleRepository repository = PuzzleRepository.getInstance();
        // A new user with no points is at level 1; 40 points reach level 3 while 39 stay at level
        // 2, so 40 is the bound of level 3; a total far past these gives level 31.
        assertEquals(1, repository.getCurrentUserLevel().getLevelNumber());
        assertEquals(3, repository.getUserLevelForPoints(40).getLevelNumber());
        assertEquals(2, repository.getUserLevelForPoints(39).getLevelNumber());
        assertEquals(31, repository.getUserLevelForPoints(50000).getLevelNumber());
    }
}
