/*
 * Loads puzzle level definitions for eighteen game ids from JSON assets, and generates the maze
 * levels in memory instead. Keeps the player's hints, gems, points and unlocked games and packs in
 * the AppDatabase user row, and turns level results into stars and gems stored as saved games. One
 * shared instance holds the parsed levels in per-game maps from pack id to level list;
 * getLevelItems returns null and starts a LevelLoadTask until every map exists, and isReady adds
 * the levelsLoaded flag on top. Pack progress, the daily workout kept as JSON in shared
 * preferences, and the journey map are all built from those level lists plus saved-game counts.
 * One-time migrations move block and pipes saved games into renumbered packs the first time those
 * levels load, and jewels figures with their rotations, fixed grids and patterns, and the
 * points-to-level table are served from here too.
 */
package com.evmetix.puzzlegame.puzzles;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmetix.puzzlegame.puzzles.database.AppDatabase;
import com.evmetix.puzzlegame.puzzles.database.dao.SavedGameDao;
import com.evmetix.puzzlegame.puzzles.database.model.JourneyStage;
import com.evmetix.puzzlegame.puzzles.database.model.SavedGame;
import com.evmetix.puzzlegame.puzzles.database.model.User;
import com.evmetix.puzzlegame.puzzles.model.Game;
import com.evmetix.puzzlegame.puzzles.model.GameListItem;
import com.evmetix.puzzlegame.puzzles.model.GameResult;
import com.evmetix.puzzlegame.puzzles.model.JourneyStageMap;
import com.evmetix.puzzlegame.puzzles.model.JsonJourneyStage;
import com.evmetix.puzzlegame.puzzles.model.LevelItem;
import com.evmetix.puzzlegame.puzzles.model.Pack;
import com.evmetix.puzzlegame.puzzles.model.UserLevel;
import com.evmetix.puzzlegame.puzzles.model.WorkoutDay;
import com.evmetix.puzzlegame.puzzles.model.WorkoutGame;
import com.evmetix.puzzlegame.puzzles.model.block.BlockJsonLevel;
import com.evmetix.puzzlegame.puzzles.model.colors.JsonColorsLevel;
import com.evmetix.puzzlegame.puzzles.model.cutter.JsonCutterLevel;
import com.evmetix.puzzlegame.puzzles.model.flow.JsonFlowLevel;
import com.evmetix.puzzlegame.puzzles.model.hex.HexJsonLevel;
import com.evmetix.puzzlegame.puzzles.model.jewels.Figure;
import com.evmetix.puzzlegame.puzzles.model.jewels.JewelsJsonLevel;
import com.evmetix.puzzlegame.puzzles.model.lasers.JsonLasersLevel;
import com.evmetix.puzzlegame.puzzles.model.lines.JsonLinesLevel;
import com.evmetix.puzzlegame.puzzles.model.loop.JsonLoopLevel;
import com.evmetix.puzzlegame.puzzles.model.match.JsonMatchLevel;
import com.evmetix.puzzlegame.puzzles.model.maze.JsonMazeLevel;
import com.evmetix.puzzlegame.puzzles.model.maze.JsonMazeTutorialLevel;
import com.evmetix.puzzlegame.puzzles.model.path.JsonPathLevel;
import com.evmetix.puzzlegame.puzzles.model.percents.JsonPercentsLevel;
import com.evmetix.puzzlegame.puzzles.model.pipes.PipesJsonLevel;
import com.evmetix.puzzlegame.puzzles.model.roll_the_ball.JsonRollTheBallLevel;
import com.evmetix.puzzlegame.puzzles.model.rope.JsonRopeLevel;
import com.evmetix.puzzlegame.puzzles.model.symmetry.SymmetryJsonLevel;
import com.evmetix.puzzlegame.puzzles.model.tangram.JsonTangramLevel;
import com.puzor.pdom.colbox.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class PuzzleRepository {

    private static PuzzleRepository instance;

    /**
     * The first call builds the instance while holding the class lock. The constructor reads and
     * possibly inserts the user row and unlocks games, so a second caller, whether on
     * LevelLoadTask's worker thread or the UI thread, waits instead of building another instance.
     */
    public static synchronized PuzzleRepository getInstance() {
        if (instance == null) {
            instance = new PuzzleRepository();
        }
        return instance;
    }

    /**
     * Each map goes from pack id to that pack's levels in list order, and the getXxxLevel methods
     * read index levelNumber - 1. A map stays null until its loader runs, and getLevelItems treats
     * any null map as "levels not loaded yet". A single pack's list may itself be null when its
     * file could not be read.
     */
    private Map<Integer, List<JsonPathLevel>> pathLevels;
    private Map<Integer, List<JsonLinesLevel>> linesLevels;
    private Map<Integer, List<JsonMatchLevel>> matchLevels;
    private Map<Integer, List<HexJsonLevel>> hexLevels;
    private Map<Integer, List<BlockJsonLevel>> blockLevels;
    private Map<Integer, List<JewelsJsonLevel>> jewelsLevels;
    private Map<Integer, List<SymmetryJsonLevel>> symmetryLevels;
    private Map<Integer, List<PipesJsonLevel>> pipesLevels;
    private Map<Integer, List<JsonFlowLevel>> flowLevels;
    private Map<Integer, List<JsonPercentsLevel>> percentsLevels;
    private Map<Integer, List<JsonLasersLevel>> lasersLevels;
    private Map<Integer, List<JsonLoopLevel>> loopLevels;
    private Map<Integer, List<JsonCutterLevel>> cutterLevels;
    private Map<Integer, List<JsonColorsLevel>> colorsLevels;
    private Map<Integer, List<JsonRopeLevel>> ropeLevels;
    private Map<Integer, List<JsonMazeLevel>> mazeLevels;
    private Map<Integer, List<JsonTangramLevel>> tangramLevels;
    private Map<Integer, List<JsonRollTheBallLevel>> rollTheBallLevels;
    /**
     * Keyed by each stage's getLevelNumber value and filled by loadJourneyStages. Unlike the level
     * maps, it is loaded on demand by the journey methods and is not part of the readiness check
     * in getLevelItems.
     */
    private Map<Integer, JsonJourneyStage> journeyStages;

    /**
     * Built once by getGames. The constructor's getGame calls create it, so later code that
     * iterates the field directly finds it set.
     */
    private List<Game> games;

    /**
     * These seven Pack objects are shared by every game. getPacks rewrites their totals and
     * progress for whichever game it is asked about, so a Pack held by a caller shows the figures
     * from the latest getPacks call. Their ids 0 to 6 match the pack constants further down, the
     * keys of getLevelFilePaths and the cases of getGemsForPack.
     */
    private Pack simplePack = new Pack(0, R.string.pack_name_simple, 0, R.drawable.simple_pack_selector, R.drawable.simple_progress_drawable, 0);
    private Pack normalPack = new Pack(1, R.string.pack_name_normal, 0, R.drawable.normal_pack_selector, R.drawable.normal_progress_drawable, 150);
    private Pack extraPack = new Pack(2, R.string.pack_name_extra, 0, R.drawable.extra_pack_selector, R.drawable.extra_progress_drawable, 300);
    private Pack hardPack = new Pack(3, R.string.pack_name_hard, 0, R.drawable.hard_pack_selector, R.drawable.hard_progress_drawable, 600);
    private Pack veryHardPack = new Pack(4, R.string.pack_name_very_hard, 0, R.drawable.very_hard_pack_selector, R.drawable.very_hard_progress_drawable, 1200);
    private Pack impossiblePack = new Pack(5, R.string.pack_name_impossible, 0, R.drawable.impossible_pack_selector, R.drawable.impossible_progress_drawable, 2400);
    private Pack kingPack = new Pack(6, R.string.pack_name_king, 0, R.drawable.king_pack_selector, R.drawable.king_progress_drawable, 4800);

    /**
     * The default user must exist before ensureGameUnlocked reads its unlocked ids, so
     * initDefaultUser comes first. Games 9, 11 and 14 are then made unlocked for new and existing
     * users alike, without charging gems.
     */
    private PuzzleRepository() {
        initDefaultUser();

        ensureGameUnlocked(getGame(9));
        ensureGameUnlocked(getGame(11));
        ensureGameUnlocked(getGame(14));
    }

    /**
     * Looks for the game's id in the user's unlocked list and calls unlockGame only when the id is
     * absent, with byMoney false so nothing is charged. This check is what keeps ids from
     * repeating, since unlockGame appends without looking. The game must be non-null, so an id
     * that getGame cannot find would fail here.
     */
    public void ensureGameUnlocked(Game game) {
        boolean unlocked = false;
        for (Integer gameId : getUser().getUnlockedGameIds()) {
            // Comparing an int with an Integer unboxes the list element, so this is a value
            // comparison, not a reference comparison.
            if (game.getId() == gameId) {
                unlocked = true;
                break;
            }
        }
        if (!unlocked) {
            unlockGame(game, false);
        }
    }

    /**
     * Runs only when the database has no user row yet. The starting set unlocks games 4, 7, 0, 2
     * and 9, each with pack 0 only, and grants 20 hints.
     */
    private void initDefaultUser() {
        User user = AppDatabase.getInstance().userDao().getUser();
        if (user == null) {
            final List<Integer> startGameIds = new ArrayList<>();
            startGameIds.add(4);
            startGameIds.add(7);
            startGameIds.add(0);
            startGameIds.add(2);
            startGameIds.add(9);


            // A single packIds list object is stored under all five game keys.
            final Map<Integer, List<Integer>> startPacks = new HashMap<>();
            List<Integer> packIds = new ArrayList<>();
            packIds.add(0);

            startPacks.put(4, packIds);
            startPacks.put(7, packIds);
            startPacks.put(0, packIds);
            startPacks.put(2, packIds);
            startPacks.put(9, packIds);

            // The insert runs through AppDatabase.execute, within this call.
            AppDatabase.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    User user = new User();
                    user.setHints(20);
                    user.setUnlockedGameIds(startGameIds);
                    user.setUnlockedPacks(startPacks);
                    AppDatabase.getInstance().userDao().insert(user);
                }
            });
        }
    }

    /**
     * Reads the row afresh on every call. The add and set methods below follow a read, change,
     * update pattern on this one row.
     */
    public User getUser() {
        return AppDatabase.getInstance().userDao().getUser();
    }

    /**
     * A negative count takes hints away; no lower bound is applied here.
     */
    public void addHints(int hints) {
        User user = getUser();
        user.setHints(user.getHints() + hints);
        AppDatabase.getInstance().userDao().update(user);
    }

    /**
     * recordLevelResult calls this to award level gems. unlockGame and unlockPack instead change
     * the gem count on their own User copy.
     */
    public void addGems(int gems) {
        User user = getUser();
        user.setGems(user.getGems() + gems);
        AppDatabase.getInstance().userDao().update(user);
    }

    /**
     * recordLevelResult adds points equal to the gems it awards, and getCurrentUserLevel maps the
     * running total onto the userLevels table.
     */
    public void addPoints(int points) {
        User user = getUser();
        user.setPoints(user.getPoints() + points);
        AppDatabase.getInstance().userDao().update(user);
    }

    /**
     * Calling this has side effects. While any level map is null, getLevelItems starts a
     * LevelLoadTask and returns null. Both checks are needed: each loader assigns its map field
     * before reading its files, so all maps can be non-null while loadAllLevels is still running,
     * and levelsLoaded turns true only after the last loader returns.
     */
    public boolean isReady() {
        return getLevelItems(4, 0) != null
                && levelsLoaded;
    }

    /**
     * Pack id n maps to levels(n+1).json in the game's folder; for example "pipes" with pack 3
     * gives levels/pipes/levels4.json. All seven packs are listed for every game type, even those
     * whose getPacks list is shorter. The order of the puts has no effect on a HashMap.
     */
    private Map<Integer, String> getLevelFilePaths(String game) {
        Map<Integer, String> filePaths = new HashMap<>();
        filePaths.put(0, "levels/" + game + "/levels1.json");
        filePaths.put(1, "levels/" + game + "/levels2.json");
        filePaths.put(2, "levels/" + game + "/levels3.json");
        filePaths.put(4, "levels/" + game + "/levels5.json");
        filePaths.put(3, "levels/" + game + "/levels4.json");
        filePaths.put(5, "levels/" + game + "/levels6.json");
        filePaths.put(6, "levels/" + game + "/levels7.json");
        return filePaths;
    }

    /**
     * Parsed once; the guard skips the work when the map already holds stages.
     */
    private void loadJourneyStages() {
        if (journeyStages != null && journeyStages.size() > 0) {
            return;
        }
        journeyStages = new HashMap<>();

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonJourneyStage>>(){}.getType();
        String json = null;
        try {
            // The whole asset is read into a buffer sized by available() with one read() call and
            // decoded as UTF-8. An IOException is swallowed and leaves json null.
            InputStream is = App.getInstance().getAssets().open("levels/journey.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {

        }
        List<JsonJourneyStage> levels = gson.fromJson(json, type);
        // Stages are keyed by getLevelNumber, so a later entry with the same number replaces an
        // earlier one. getJourneyMap and getStageLevelCount look stages up by these keys starting
        // at 1.
        for (JsonJourneyStage stage : levels) {
            journeyStages.put(stage.getLevelNumber(), stage);
        }
    }

    /**
     * Follows the pattern shared by the JSON level loaders: skip if the map already has entries,
     * create the map, then parse one file per pack id from getLevelFilePaths and store the list
     * under that id. The field is assigned before any file is read, so from that point it is
     * non-null even while packs are still being added.
     */
    private void loadPathLevels() {
        if (pathLevels != null && pathLevels.size() > 0) {
            return;
        }
        pathLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("path");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonPathLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            // Gson returns null for a null string, so a pack whose file was missing or unreadable
            // is stored as a null list. getLevelItems skips such a list and reports no levels for
            // that pack.
            List<JsonPathLevel> levels = gson.fromJson(json, type);
            pathLevels.put(packId, levels);
        }
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/lines/.
     */
    private void loadLinesLevels() {
        if (linesLevels != null && linesLevels.size() > 0) {
            return;
        }
        linesLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("lines");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonLinesLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonLinesLevel> levels = gson.fromJson(json, type);
            linesLevels.put(packId, levels);
        }
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/match/.
     */
    private void loadMatchLevels() {
        if (matchLevels != null && matchLevels.size() > 0) {
            return;
        }
        matchLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("match");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonMatchLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonMatchLevel> levels = gson.fromJson(json, type);
            matchLevels.put(packId, levels);
        }
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/hex/.
     */
    private void loadHexLevels() {
        if (hexLevels != null && hexLevels.size() > 0) {
            return;
        }
        hexLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("hex");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<HexJsonLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<HexJsonLevel> levels = gson.fromJson(json, type);
            hexLevels.put(packId, levels);
        }
    }

    /**
     * Like loadPathLevels over levels/block/, with two extra steps: the normal pack's level
     * numbers are renumbered after parsing, and migrateBlockPacks runs once the map is filled.
     */
    private void loadBlockLevels() {
        if (blockLevels != null && blockLevels.size() > 0) {
            return;
        }
        blockLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("block");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<BlockJsonLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<BlockJsonLevel> levels = gson.fromJson(json, type);

            // level numbers of the normal pack are shifted down by 40
            if (packId == 1 && levels != null) {
                for (BlockJsonLevel level : levels) {
                    level.setLevelNumber(level.getLevelNumber() - 40);
                }
            }

            blockLevels.put(packId, levels);
        }

        // The migration works on saved-game records, not on these lists. Calling it here makes it
        // run on the first block load, and its preference flag stops later loads from repeating
        // it.
        migrateBlockPacks();
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/jewels/.
     */
    private void loadJewelsLevels() {
        if (jewelsLevels != null && jewelsLevels.size() > 0) {
            return;
        }
        jewelsLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("jewels");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JewelsJsonLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JewelsJsonLevel> levels = gson.fromJson(json, type);
            jewelsLevels.put(packId, levels);
        }
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/symmetry/.
     */
    private void loadSymmetryLevels() {
        if (symmetryLevels != null && symmetryLevels.size() > 0) {
            return;
        }
        symmetryLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("symmetry");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<SymmetryJsonLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<SymmetryJsonLevel> levels = gson.fromJson(json, type);
            symmetryLevels.put(packId, levels);
        }
    }

    /**
     * Like loadPathLevels over levels/pipes/, but each list is sorted and renumbered per pack, and
     * migratePipesPacks runs after all packs are stored.
     */
    private void loadPipesLevels() {
        if (pipesLevels != null && pipesLevels.size() > 0) {
            return;
        }
        pipesLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("pipes");
        // With this builder, Gson fills only fields marked @Expose and leaves the other fields of
        // PipesJsonLevel at their defaults.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        Type type = new TypeToken<ArrayList<PipesJsonLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<PipesJsonLevel> levels = gson.fromJson(json, type);
            if (levels != null) {
                // Sorting by level number first makes list position follow the numbers, which
                // getPipesLevel relies on when it reads index levelNumber - 1. The comparator
                // subtracts the two numbers, which orders them correctly as long as the difference
                // fits in an int.
                Collections.sort(levels, new Comparator<PipesJsonLevel>() {
                    @Override
                    public int compare(PipesJsonLevel lvl1, PipesJsonLevel lvl2) {
                        return lvl1.getLevelNumber() - lvl2.getLevelNumber();
                    }
                });

                // level numbers of the later packs are shifted down per pack
                int differenceToSubtract = 0;
                // For example, a level numbered 113 in pack 4 becomes 3, and one numbered 41 in
                // pack 1 becomes 1. Packs 0, 5 and 6 fall to the default and keep their numbers.
                switch (packId) {
                    case 1:
                        differenceToSubtract = 40;
                        break;
                    case 2:
                        differenceToSubtract = 20;
                        break;
                    case 3:
                        differenceToSubtract = 50;
                        break;
                    case 4:
                        differenceToSubtract = 110;
                        break;

                }
                for (PipesJsonLevel level : levels) {
                    level.setLevelNumber(level.getLevelNumber() - differenceToSubtract);
                }
            }
            pipesLevels.put(packId, levels);
        }

        // Runs after every pack is stored. Like the block migration, it reads and rewrites saved
        // games only, and is guarded by its own preference flag.
        migratePipesPacks();
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/flow/.
     */
    private void loadFlowLevels() {
        if (flowLevels != null && flowLevels.size() > 0) {
            return;
        }
        flowLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("flow");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonFlowLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonFlowLevel> levels = gson.fromJson(json, type);
            flowLevels.put(packId, levels);
        }
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/percents/.
     */
    private void loadPercentsLevels() {
        if (percentsLevels != null && percentsLevels.size() > 0) {
            return;
        }
        percentsLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("percents");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonPercentsLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonPercentsLevel> levels = gson.fromJson(json, type);
            percentsLevels.put(packId, levels);
        }
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/lasers/.
     */
    private void loadLasersLevels() {
        if (lasersLevels != null && lasersLevels.size() > 0) {
            return;
        }
        lasersLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("lasers");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonLasersLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonLasersLevel> levels = gson.fromJson(json, type);
            lasersLevels.put(packId, levels);
        }
    }

    private void loadLoopLevels() {
        if (loopLevels != null && loopLevels.size() > 0) {
            return;
        }
        loopLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("loop");
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        Type type = new TypeToken<ArrayList<JsonLoopLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonLoopLevel> levels = gson.fromJson(json, type);

            if (levels != null) {
                // Sorting lines list position up with the level numbers for getLoopLevel's index
                // levelNumber - 1. A null list is not sorted and is stored as null.
                Collections.sort(levels, new Comparator<JsonLoopLevel>() {
                    @Override
                    public int compare(JsonLoopLevel lvl1, JsonLoopLevel lvl2) {
                        return lvl1.getLevelNumber() - lvl2.getLevelNumber();
                    }
                });
            }

            loopLevels.put(packId, levels);
        }
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/cutter/.
     */
    private void loadCutterLevels() {
        if (cutterLevels != null && cutterLevels.size() > 0) {
            return;
        }
        cutterLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("cutter");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonCutterLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonCutterLevel> levels = gson.fromJson(json, type);
            cutterLevels.put(packId, levels);
        }
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/colors/.
     */
    private void loadColorsLevels() {
        if (colorsLevels != null && colorsLevels.size() > 0) {
            return;
        }
        colorsLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("colors");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonColorsLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonColorsLevel> levels = gson.fromJson(json, type);
            colorsLevels.put(packId, levels);
        }
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/rope/.
     */
    private void loadRopeLevels() {
        if (ropeLevels != null && ropeLevels.size() > 0) {
            return;
        }
        ropeLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("rope");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonRopeLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonRopeLevel> levels = gson.fromJson(json, type);
            ropeLevels.put(packId, levels);
        }
    }

    /**
     * Maze levels come from createMazeLevels rather than asset files, so all seven pack lists
     * exist and are non-null once this returns.
     */
    private void loadMazeLevels() {
        if (mazeLevels != null && mazeLevels.size() > 0) {
            return;
        }
        // Every pack gets 100 levels on a square board that grows by one cell per pack: pack 0 is
        // 10 by 10 and pack 6 is 16 by 16. The seven packs match the seven that getPacks lists for
        // game 15.
        int levels = 100;
        mazeLevels = new HashMap<>();
        mazeLevels.put(0, createMazeLevels(levels, 10, 10));
        mazeLevels.put(1, createMazeLevels(levels, 11, 11));
        mazeLevels.put(2, createMazeLevels(levels, 12, 12));
        mazeLevels.put(3, createMazeLevels(levels, 13, 13));
        mazeLevels.put(4, createMazeLevels(levels, 14, 14));
        mazeLevels.put(5, createMazeLevels(levels, 15, 15));
        mazeLevels.put(6, createMazeLevels(levels, 16, 16));
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/tangram/.
     */
    private void loadTangramLevels() {
        if (tangramLevels != null && tangramLevels.size() > 0) {
            return;
        }
        tangramLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("tangram");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonTangramLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonTangramLevel> levels = gson.fromJson(json, type);
            tangramLevels.put(packId, levels);
        }
    }

    /**
     * Same steps as loadPathLevels, over the files in levels/roll_the_ball/.
     */
    private void loadRollTheBallLevels() {
        if (rollTheBallLevels != null && rollTheBallLevels.size() > 0) {
            return;
        }
        rollTheBallLevels = new HashMap<>();

        Map<Integer, String> filePaths = getLevelFilePaths("roll_the_ball");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<JsonRollTheBallLevel>>(){}.getType();

        for (Integer packId : filePaths.keySet()) {
            String json = null;
            try {
                InputStream is = App.getInstance().getAssets().open(filePaths.get(packId));
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {

            }
            List<JsonRollTheBallLevel> levels = gson.fromJson(json, type);
            rollTheBallLevels.put(packId, levels);
        }
    }

    /**
     * Numbers the levels 1 to levelsNumber in order, so index levelNumber - 1 finds each one. A
     * count of 0 gives an empty list.
     */
    private List<JsonMazeLevel> createMazeLevels(int levelsNumber, int width, int height) {
        List<JsonMazeLevel> levels = new ArrayList<>();
        for (int i = 1; i <= levelsNumber; i++) {
            levels.add(new JsonMazeLevel(i, width, height));
        }
        return levels;
    }

    /**
     * Loads the path map on the calling thread if needed, then reads the 1-based level from the
     * pack's list. A pack id with no entry gives a null list. A level number outside 1 to the list
     * size throws IndexOutOfBoundsException from List.get.
     */
    public JsonPathLevel getPathLevel(int packNumber, int levelNumber) {
        loadPathLevels();
        List<JsonPathLevel> levels = pathLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the lines map.
     */
    public JsonLinesLevel getLinesLevel(int packNumber, int levelNumber) {
        loadLinesLevels();
        List<JsonLinesLevel> levels = linesLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the match map.
     */
    public JsonMatchLevel getMatchLevel(int packNumber, int levelNumber) {
        loadMatchLevels();
        List<JsonMatchLevel> levels = matchLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the hex map.
     */
    public HexJsonLevel getHexLevel(int packNumber, int levelNumber) {
        loadHexLevels();
        List<HexJsonLevel> levels = hexLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * List position, not the stored number, picks the level. Block lists keep file order, so this
     * lookup agrees with getLevelItems' keys when each pack's levels, after the pack 1
     * renumbering, appear as 1, 2, 3 in sequence.
     */
    public BlockJsonLevel getBlockLevel(int packNumber, int levelNumber) {
        loadBlockLevels();
        List<BlockJsonLevel> levels = blockLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the jewels map.
     */
    public JewelsJsonLevel getJewelsLevel(int packNumber, int levelNumber) {
        loadJewelsLevels();
        List<JewelsJsonLevel> levels = jewelsLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the symmetry map.
     */
    public SymmetryJsonLevel getSymmetryLevel(int packNumber, int levelNumber) {
        loadSymmetryLevels();
        List<SymmetryJsonLevel> levels = symmetryLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * The pipes lists are sorted and renumbered at load, so position and number line up when a
     * pack's numbers run without gaps after the per-pack shift.
     */
    public PipesJsonLevel getPipesLevel(int packNumber, int levelNumber) {
        loadPipesLevels();
        List<PipesJsonLevel> levels = pipesLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the flow map.
     */
    public JsonFlowLevel getFlowLevel(int packNumber, int levelNumber) {
        loadFlowLevels();
        List<JsonFlowLevel> levels = flowLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the percents map.
     */
    public JsonPercentsLevel getPercentsLevel(int packNumber, int levelNumber) {
        loadPercentsLevels();
        List<JsonPercentsLevel> levels = percentsLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the lasers map.
     */
    public JsonLasersLevel getLasersLevel(int packNumber, int levelNumber) {
        loadLasersLevels();
        List<JsonLasersLevel> levels = lasersLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * The loop lists are sorted by level number at load, so index levelNumber - 1 matches the
     * stored number when a pack's numbers have no gaps.
     */
    public JsonLoopLevel getLoopLevel(int packNumber, int levelNumber) {
        loadLoopLevels();
        List<JsonLoopLevel> levels = loopLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the cutter map.
     */
    public JsonCutterLevel getCutterLevel(int packNumber, int levelNumber) {
        loadCutterLevels();
        List<JsonCutterLevel> levels = cutterLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the colors map.
     */
    public JsonColorsLevel getColorsLevel(int packNumber, int levelNumber) {
        loadColorsLevels();
        List<JsonColorsLevel> levels = colorsLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the rope map.
     */
    public JsonRopeLevel getRopeLevel(int packNumber, int levelNumber) {
        loadRopeLevels();
        List<JsonRopeLevel> levels = ropeLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Looks up the generated maze map, where position i holds level i + 1 by construction. Any
     * level from 1 to 100 in packs 0 to 6 is found.
     */
    public JsonMazeLevel getMazeLevel(int packNumber, int levelNumber) {
        loadMazeLevels();
        List<JsonMazeLevel> levels = mazeLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the tangram map.
     */
    public JsonTangramLevel getTangramLevel(int packNumber, int levelNumber) {
        loadTangramLevels();
        List<JsonTangramLevel> levels = tangramLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Same lookup as getPathLevel, on the roll-the-ball map.
     */
    public JsonRollTheBallLevel getRollTheBallLevel(int packNumber, int levelNumber) {
        loadRollTheBallLevels();
        List<JsonRollTheBallLevel> levels = rollTheBallLevels.get(packNumber);
        return levels.get(levelNumber - 1);
    }

    /**
     * Turns true only at the end of loadAllLevels, and is set back to false whenever getLevelItems
     * finds a null map. isReady, createWorkoutGames and createWorkoutGamesExcluding read it; the
     * last two wait on it in sleep loops.
     */
    private boolean levelsLoaded;

    /**
     * Runs on the LevelLoadTask worker thread. Each loader has its own guard, so a map already
     * filled by an on-demand getXxxLevel call is kept. Loading block and pipes also triggers their
     * one-time migrations, which touch the database. Journey stages are not loaded here.
     */
    private void loadAllLevels() {
        if (levelsLoaded) {
            return;
        }
        loadMatchLevels();
        loadLinesLevels();
        loadPathLevels();
        loadHexLevels();
        loadBlockLevels();
        loadJewelsLevels();
        loadSymmetryLevels();
        loadPipesLevels();
        loadFlowLevels();
        loadPercentsLevels();
        loadLasersLevels();
        loadLoopLevels();
        loadCutterLevels();
        loadColorsLevels();
        loadRopeLevels();
        loadMazeLevels();
        loadTangramLevels();
        loadRollTheBallLevels();
        levelsLoaded = true;
    }

    /**
     * Built on the first call and kept afterwards. The list order is the order getGameListItems
     * returns and the pool that the workout builders draw random indices from. Ids 0 to 17 each
     * appear once, matching the cases of getLevelItems, getPacks and recordLevelResult.
     */
    public List<Game> getGames() {
        if (games == null) {
            games = new ArrayList<>();
            games.add(new Game(4, R.string.block_game_name, R.drawable.block_preview_box,
                    R.drawable.block_preview,R.drawable.block_preview_animation, R.drawable.block_progress_drawable,
                    R.drawable.pink_big_progress_drawable, 0, 1, 0, false));
            games.add(new Game(7, R.string.pipes_game_name, R.drawable.pipes_preview_box,
                    R.drawable.pipes_preview_3,R.drawable.pipes_preview_animation, R.drawable.pipes_progress_drawable,
                    R.drawable.green_big_progress_drawable, 0, 1, 0, false));
            games.add(new Game(0, R.string.lines_game_name, R.drawable.oneline_preview_box,
                    R.drawable.line_preview,R.drawable.line_preview_animation, R.drawable.lines_progress_drawable,
                    R.drawable.blue_big_progress_drawable, 0, 1, 0, false));
            games.add(new Game(2, R.string.match_game_name, R.drawable.matches_preview_box,
                    R.drawable.matches_preview,R.drawable.matches_preview_animation, R.drawable.match_progress_drawable,
                    R.drawable.yellow_big_progress_drawable, 0, 1, 0, false));
            games.add(new Game(9, R.string.percents_game_name, R.drawable.percents_preview_box,
                    R.drawable.percentages_preview_3,R.drawable.percentages_preview_animation, R.drawable.jewels_progress_drawable,
                    R.drawable.purple_big_progress_drawable, 0, 1, 0, false));
            games.add(new Game(17, R.string.roll_the_ball_game_name, R.drawable.rolltheball_preview_box,
                    R.drawable.roll_the_ball_preview,R.drawable.block_preview_animation, R.drawable.symmetry_progress_drawable,
                    R.drawable.orange_big_progress_drawable, 0, 15, 1250, false));
            games.add(new Game(15, R.string.maze_game_name, R.drawable.maze_preview_box,
                    R.drawable.maze_preview,R.drawable.maze_preview, R.drawable.path_progress_drawable,
                    R.drawable.pink_big_progress_drawable, 0, 1, 0, true));
            games.add(new Game(11, R.string.loop_game_name, R.drawable.loop_preview_box,
                    R.drawable.loop_preview,R.drawable.loop_preview, R.drawable.hex_progress_drawable,
                    R.drawable.green_big_progress_drawable, 0, 1, 0, true));
            games.add(new Game(8, R.string.flow_game_name, R.drawable.flow_preview_box,
                    R.drawable.flow_preview_1,R.drawable.flow_preview_animation, R.drawable.lines_progress_drawable,
                    R.drawable.blue_big_progress_drawable, 0, 9, 1000, false));
            games.add(new Game(13, R.string.colors_game_name, R.drawable.colorhues_preview_box,
                    R.drawable.colors_hue_preview,R.drawable.block_preview_animation, R.drawable.match_progress_drawable,
                    R.drawable.yellow_big_progress_drawable, 0, 11, 1500, false));
            games.add(new Game(14, R.string.rope_game_name, R.drawable.rope_preview_box,
                    R.drawable.rope_preview,R.drawable.block_preview_animation, R.drawable.symmetry_progress_drawable,
                    R.drawable.purple_big_progress_drawable, 0, 1, 0, true));
            games.add(new Game(5, R.string.jewels_game_name, R.drawable.jewels_preview_box,
                    R.drawable.jewels_preview,R.drawable.jewels_preview_animation, R.drawable.jewels_progress_drawable,
                    R.drawable.orange_big_progress_drawable, 0, 13, 2000, false));
            games.add(new Game(6, R.string.symmetry_game_name, R.drawable.symmetry_preview_box,
                    R.drawable.symmetry_preview,R.drawable.symmetry_preview_animation, R.drawable.symmetry_progress_drawable,
                    R.drawable.pink_big_progress_drawable, 0, 17, 3000, false));
            games.add(new Game(12, R.string.cutter_game_name, R.drawable.cutter_preview_box,
                    R.drawable.cutter_preview,R.drawable.cutter_preview, R.drawable.match_progress_drawable,
                    R.drawable.green_big_progress_drawable, 0, 19, 3500, false));
            games.add(new Game(3, R.string.hex_game_name, R.drawable.hexagon_preview_box,
                    R.drawable.hex_preview,R.drawable.hex_preview_animation, R.drawable.hex_progress_drawable,
                    R.drawable.blue_big_progress_drawable, 0, 21, 4000, false));
            games.add(new Game(1, R.string.path_game_name, R.drawable.path_preview_box,
                    R.drawable.path_preview,R.drawable.path_preview_animation, R.drawable.path_progress_drawable,
                    R.drawable.yellow_big_progress_drawable, 0, 23, 5000, false));

            games.add(new Game(16, R.string.tangram_game_name, R.drawable.tangram_preview_box,
                    R.drawable.tangram_preview,R.drawable.tangram_preview, R.drawable.jewels_progress_drawable,
                    R.drawable.purple_big_progress_drawable, 0, 24, 6000, false));

            games.add(new Game(10, R.string.lasers_game_name, R.drawable.lazer_preview_box,
                    R.drawable.lazer_preview_3,R.drawable.lasers_preview_animation, R.drawable.block_progress_drawable,
                    R.drawable.orange_big_progress_drawable, 0, 1, 10000, false));
        }
        return games;
    }

    /**
     * Returns a new list on each call, with one item per game in getGames order, each created with
     * 0.
     */
    public List<GameListItem> getGameListItems() {
        List<GameListItem> gameListItems = new ArrayList<>();
        for (Game game : getGames()) {
            gameListItems.add(new GameListItem(game, 0));
        }
        return gameListItems;
    }

    /**
     * All seven shared packs are refreshed for this game before the switch, including packs the
     * game does not list. The per-level gem values passed here equal getGemsForPack, so a pack's
     * total gems is what clearing each of its levels once would award. A fresh list is returned
     * each time, but it holds the shared Pack objects.
     */
    public List<Pack> getPacks(int gameId) {
        updatePackProgress(gameId, simplePack, 5);
        updatePackProgress(gameId, normalPack, 10);
        updatePackProgress(gameId, extraPack, 15);
        updatePackProgress(gameId, hardPack, 20);
        updatePackProgress(gameId, veryHardPack, 25);
        updatePackProgress(gameId, impossiblePack, 30);
        updatePackProgress(gameId, kingPack, 50);

        // Pack counts per game id: 0 gets six packs; 1, 4, 8, 12 and 15 get seven; 2, 3, 10, 11,
        // 16 and 17 get four; 5 and 7 get five; 6 and 9 get one; 13 and 14 get three. Any other id
        // gets null. createWorkoutGames takes the size minus one as the highest pack id, so game 7
        // gives 4.
        switch (gameId) {
            case 0:
                return new ArrayList<Pack>(){{
                    add(simplePack);
                    add(normalPack);
                    add(extraPack);
                    add(hardPack);
                    add(veryHardPack);
                    add(impossiblePack);
                }};

            case 1:
            case 4:
            case 8:
            case 12:
            case 15:
                return new ArrayList<Pack>(){{
                    add(simplePack);
                    add(normalPack);
                    add(extraPack);
                    add(hardPack);
                    add(veryHardPack);
                    add(impossiblePack);
                    add(kingPack);
                }};

            case 2:
            case 3:
            case 10:
            case 11:
            case 16:
            case 17:
                return new ArrayList<Pack>(){{
                    add(simplePack);
                    add(normalPack);
                    add(extraPack);
                    add(hardPack);
                }};

            case 5:
            case 7:
                return new ArrayList<Pack>(){{
                    add(simplePack);
                    add(normalPack);
                    add(extraPack);
                    add(hardPack);
                    add(veryHardPack);
                }};

            case 6:
            case 9:
                return new ArrayList<Pack>(){{
                    add(simplePack);
                }};

            case 13:
            case 14:
                return new ArrayList<Pack>(){{
                    add(simplePack);
                    add(normalPack);
                    add(extraPack);
                }};
        }
        return null;
    }

    /**
     * Returns early, leaving the pack's earlier figures in place, when levels are not loaded yet
     * or the pack has no levels for this game. Example: 40 levels in pack 1 at 10 gems each give
     * 400 total gems, and with 13 saved games the progress is ceil(2.5 × 13) = ceil(32.5) = 33.
     */
    private void updatePackProgress(int gameId, Pack pack, int gemsPerLevel) {
        Map<Integer, LevelItem> items = getLevelItems(gameId, pack.getId());
        if (items == null || items.size() == 0) {
            return;
        }
        pack.setTotalLevels(getLevelItems(gameId, pack.getId()).size());
        pack.setTotalGems(pack.getTotalLevels() * gemsPerLevel);

        // currentGems is whatever the DAO's getGemsCount reports for this game and pack.
        int gems = AppDatabase.getInstance().savedGameDao().getGemsCount(gameId, pack.getId());
        pack.setCurrentGems(gems);

        // Rounding up means a single saved game in a 300-level pack shows ceil(0.333) = 1 rather
        // than 0.
        float k = (float) 100.0f / (float) items.size();
        int savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCount(gameId, pack.getId());
        pack.setLevelsProgress((int) Math.ceil(k * savedGames));
    }

    /**
     * Builds a map from level number to a fresh LevelItem for every level of the pack, then
     * overlays stars and skipped flags from saved games. It returns null, and starts background
     * loading, while any of the eighteen level maps is still null. An empty map means the game id
     * is not in the switch or the pack has no list.
     */
    public Map<Integer, LevelItem> getLevelItems(int gameId, int packNumber) {
        // The saved games are queried before the readiness check, so the database is read even on
        // calls that return null.
        List<SavedGame> savedGames = AppDatabase.getInstance().savedGameDao().getSavedGames(gameId, packNumber);
        Map<Integer, LevelItem> levels = new HashMap<>();

        // levels are not loaded yet: load them in the background and report nothing for now
        if (linesLevels == null || pathLevels == null || matchLevels == null || hexLevels == null || blockLevels == null
                || jewelsLevels == null || symmetryLevels == null || pipesLevels == null || flowLevels == null
                || percentsLevels == null || lasersLevels == null || loopLevels == null || cutterLevels == null
                || colorsLevels == null || mazeLevels == null || rollTheBallLevels == null
                || ropeLevels == null || tangramLevels == null) {
            // Resetting the flag makes isReady and the workout loops wait for the task started
            // here. Every call that reaches this point starts another task; inside it, loaders
            // whose map is already filled return at once.
            levelsLoaded = false;
            new LevelLoadTask().execute();
            return null;
        }

        // The locals in each case shadow the fields of the same name, which is why the fields are
        // read through this.
        switch (gameId) {
            case 0:
                List<JsonLinesLevel> linesLevels = this.linesLevels.get(packNumber);
                // A null list leaves the map empty. Levels are keyed by their stored number, so
                // for block and pipes the keys are the renumbered values.
                if (linesLevels != null)
                    for (JsonLinesLevel jsonLevel : linesLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 1:
                List<JsonPathLevel> pathLevels = this.pathLevels.get(packNumber);
                if (pathLevels != null)
                    for (JsonPathLevel jsonLevel : pathLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 2:
                List<JsonMatchLevel> matchLevels = this.matchLevels.get(packNumber);
                if (matchLevels != null)
                    for (JsonMatchLevel jsonLevel : matchLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 3:
                List<HexJsonLevel> hexLevels = this.hexLevels.get(packNumber);
                if (hexLevels != null)
                    for (HexJsonLevel jsonLevel : hexLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 4:
                List<BlockJsonLevel> blockLevels = this.blockLevels.get(packNumber);
                if (blockLevels != null)
                    for (BlockJsonLevel jsonLevel : blockLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 5:
                List<JewelsJsonLevel> jewelsLevels = this.jewelsLevels.get(packNumber);
                if (jewelsLevels != null)
                    for (JewelsJsonLevel jsonLevel : jewelsLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 6:
                List<SymmetryJsonLevel> symmetryLevels = this.symmetryLevels.get(packNumber);
                if (symmetryLevels != null)
                    for (SymmetryJsonLevel jsonLevel : symmetryLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 7:
                List<PipesJsonLevel> pipesLevels = this.pipesLevels.get(packNumber);
                if (pipesLevels != null)
                    for (PipesJsonLevel jsonLevel : pipesLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 8:
                List<JsonFlowLevel> flowLevels = this.flowLevels.get(packNumber);
                if (flowLevels != null)
                    for (JsonFlowLevel jsonLevel : flowLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 9:
                List<JsonPercentsLevel> percentsLevels = this.percentsLevels.get(packNumber);
                if (percentsLevels != null)
                    for (JsonPercentsLevel jsonLevel : percentsLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 10:
                List<JsonLasersLevel> lasersLevels = this.lasersLevels.get(packNumber);
                if (lasersLevels != null)
                    for (JsonLasersLevel jsonLevel : lasersLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 11:
                List<JsonLoopLevel> loopLevels = this.loopLevels.get(packNumber);
                if (loopLevels != null)
                    for (JsonLoopLevel jsonLevel : loopLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 12:
                List<JsonCutterLevel> cutterLevels = this.cutterLevels.get(packNumber);
                if (cutterLevels != null)
                    for (JsonCutterLevel jsonLevel : cutterLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 13:
                List<JsonColorsLevel> colorsLevels = this.colorsLevels.get(packNumber);
                if (colorsLevels != null)
                    for (JsonColorsLevel jsonLevel : colorsLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 14:
                List<JsonRopeLevel> ropeLevels = this.ropeLevels.get(packNumber);
                if (ropeLevels != null)
                    for (JsonRopeLevel jsonLevel : ropeLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 15:
                List<JsonMazeLevel> mazeLevels = this.mazeLevels.get(packNumber);
                if (mazeLevels != null)
                    for (JsonMazeLevel jsonLevel : mazeLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 16:
                List<JsonTangramLevel> tangramLevels = this.tangramLevels.get(packNumber);
                if (tangramLevels != null)
                    for (JsonTangramLevel jsonLevel : tangramLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;

            case 17:
                List<JsonRollTheBallLevel> rollTheBallLevels = this.rollTheBallLevels.get(packNumber);
                if (rollTheBallLevels != null)
                    for (JsonRollTheBallLevel jsonLevel : rollTheBallLevels)
                        levels.put(jsonLevel.getLevelNumber(), new LevelItem(gameId, packNumber, jsonLevel.getLevelNumber(), 0, 0, false));
                break;
        }

        // Saved games whose level number is not in this pack's map are ignored rather than added,
        // so only existing levels get stars.
        if (savedGames != null) {
            for (SavedGame savedGame : savedGames) {
                LevelItem levelItem = levels.get(savedGame.getLevelNumber());
                if (levelItem != null) {
                    levelItem.setStars(savedGame.getStars());
                    levelItem.setSkipped(savedGame.isSkipped());
                }
            }
        }
        return levels;
    }

    /**
     * Only ids 1, 6, 18 and 33 have grids; other ids give null. The shared array is returned, not
     * a copy, so a caller writing into it changes what later callers receive.
     */
    public int[][] getStartGrid(int gameId) {
        switch (gameId) {
            case 1:
                return startGrid1;
            case 6:
                return startGrid6;
            case 18:
                return startGrid18;
            case 33:
                return startGrid33;
        }
        return null;
    }

    /**
     * Same ids and null rule as getStartGrid, also returning the shared array.
     */
    public int[][] getAltGrid(int gameId) {
        switch (gameId) {
            case 1:
                return altGrid1;
            case 6:
                return altGrid6;
            case 18:
                return altGrid18;
            case 33:
                return altGrid33;
        }
        return null;
    }

    /**
     * Turns one attempt into stars, then updates the saved-game record and awards gems and points
     * the first time a level earns any stars. The GameResult carries this attempt's stars and the
     * gems awarded by this call, which is 0 on a replay of a level that already has stars.
     */
    public GameResult recordLevelResult(int gameId, int packNumber, int levelNumber, float bestResult, float resultLimit) {
        //calculating stars
        int currentStars = 0;

        // For these ids the result values are ignored and the pack alone sets the stars: pack 0
        // gives 1, pack 3 gives 4, packs 4 to 6 give 5, and a pack outside 0 to 6 leaves 0.
        switch (gameId) {
            case 4:
            case 3:
            case 0:
            case 2:
            case 1:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
                switch (packNumber) {
                    case 0:
                        currentStars = 1;
                        break;
                    case 1:
                        currentStars = 2;
                        break;
                    case 2:
                        currentStars = 3;
                        break;
                    case 3:
                        currentStars = 4;
                        break;
                    case 4:
                    case 5:
                    case 6:
                        currentStars = 5;
                        break;
                }
                break;

            // Fewer stars as bestResult gets closer to resultLimit. Example: with 20, a result
            // of 18 or more gives 1 star, 16 to 18 gives 2, and below 16 gives 3. Exactly -1 gives
            // 0.
            case 7:
                if (bestResult == -1) {
                    currentStars = 0;
                }
                else if (bestResult >= resultLimit * 0.9) {
                    currentStars = 1;
                }
                else if (bestResult >= resultLimit * 0.8) {
                    currentStars = 2;
                }
                else {
                    currentStars = 3;
                }
                break;

            // Same thresholds and the same -1 rule as game 7.
            case 11:
                if (bestResult == -1) {
                    currentStars = 0;
                }
                else if (bestResult >= resultLimit * 0.9) {
                    currentStars = 1;
                }
                else if (bestResult >= resultLimit * 0.8) {
                    currentStars = 2;
                }
                else {
                    currentStars = 3;
                }
                break;

            // Same thresholds and the same -1 rule as game 7.
            case 17:
                if (bestResult == -1) {
                    currentStars = 0;
                }
                else if (bestResult >= resultLimit * 0.9) {
                    currentStars = 1;
                }
                else if (bestResult >= resultLimit * 0.8) {
                    currentStars = 2;
                }
                else {
                    currentStars = 3;
                }
                break;

            // The result plus 0.01 is compared with 100%, 80% and 65% of the limit, so a result a
            // hair under a threshold still reaches it. Example with limit 10: 9.995 becomes 10.005
            // and gives 3 stars, 8 becomes 8.01 and gives 2, 6.5 gives 1, and 6 becomes 6.01 and
            // gives 0.
            case 5:
                float jewelsResult = bestResult + 0.01f;
                if (jewelsResult >= resultLimit * 1f) {
                    currentStars = 3;
                }
                else if (jewelsResult >= resultLimit * 0.8f) {
                    currentStars = 2;
                }
                else if (jewelsResult >= resultLimit * 0.65f) {
                    currentStars = 1;
                }
                else {
                    currentStars = 0;
                }
                break;

            case 6:
                // The thresholds are 15% and 5% of resultLimit. Example: with 100, 15 or more
                // gives 3 stars, 5 or more gives 2, 0 or more gives 1, and a negative result gives
                // 0.
                if (bestResult >= resultLimit - 0.85f * resultLimit) {
                    currentStars = 3;
                }
                else if (bestResult >= resultLimit - 0.95f * resultLimit) {
                    currentStars = 2;
                }
                else if (bestResult >= 0) {
                    currentStars = 1;
                }
                break;

            // Stars come only when the result equals the limit exactly, compared as floats; the
            // pack then sets the count as in the first group. Any other result, even 9.99 against
            // 10, gives 0.
            case 9:
                if (bestResult == resultLimit) {
                    switch (packNumber) {
                        case 0:
                            currentStars = 1;
                            break;
                        case 1:
                            currentStars = 2;
                            break;
                        case 2:
                            currentStars = 3;
                            break;
                        case 3:
                            currentStars = 4;
                            break;
                        case 4:
                        case 5:
                        case 6:
                            currentStars = 5;
                            break;
                    }
                }
                break;

            // Same exact-match rule and pack table as game 9.
            case 12:
                if (bestResult == resultLimit) {
                    switch (packNumber) {
                        case 0:
                            currentStars = 1;
                            break;
                        case 1:
                            currentStars = 2;
                            break;
                        case 2:
                            currentStars = 3;
                            break;
                        case 3:
                            currentStars = 4;
                            break;
                        case 4:
                        case 5:
                        case 6:
                            currentStars = 5;
                            break;
                    }
                }
                break;
        }

        GameResult gameResult;

        SavedGame savedGame = AppDatabase.getInstance().savedGameDao().getSavedGame(gameId, packNumber, levelNumber);
        // A first attempt creates a record even with 0 stars, so a failed try is stored with 0
        // stars and 0 gems. Example: the first starred clear of a pack 2 level awards 15 gems and
        // 15 points.
        if (savedGame == null) {
            savedGame = new SavedGame(gameId, packNumber, levelNumber, currentStars, 0, false);
            int gems = 0;
            if (currentStars > 0) {
                gems = getGemsForPack(packNumber);
                savedGame.setGems(gems);
                addGems(gems);
                addPoints(gems);
            }
            gameResult = new GameResult(currentStars, gems);
        } else {
            // Gems are granted here only when the stored record had 0 stars and this attempt earns
            // some, so each level pays out once.
            int gems = 0;
            if (savedGame.getStars() == 0 && currentStars > 0) {
                gems = getGemsForPack(packNumber);
                savedGame.setGems(gems);
                addGems(gems);
                addPoints(gems);
            }
            // Stars only move up; a weaker attempt leaves the stored stars unchanged. Raising the
            // stars also clears the skipped flag, so a skipped level that is later solved shows as
            // a normal clear in getLevelItems.
            if (savedGame.getStars() < currentStars) {
                savedGame.setStars(currentStars);
                savedGame.setSkipped(false);
            }
            gameResult = new GameResult(currentStars, gems);
        }
        // The same insert call writes both a new record and a changed existing one.
        AppDatabase.getInstance().savedGameDao().insert(savedGame);
        return gameResult;
    }

    /**
     * Returns false while levels are still loading; in that case the getLevelItems call also
     * starts a LevelLoadTask.
     */
    public boolean hasLevel(int gameId, int packNumber, int levelNumber) {
        Map<Integer, LevelItem> gameLevels = getLevelItems(gameId, packNumber);
        if (gameLevels == null) {
            return false;
        }
        LevelItem level = gameLevels.get(levelNumber);
        return level != null;
    }

    /**
     * The flag is stored first, and then every game goes through ensureGameUnlocked, which charges
     * nothing and skips games already unlocked. The games field is read directly because the
     * constructor has already built it through getGame.
     */
    public void unlockAllGames() {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .edit().putBoolean("all_games_unlocked", true).apply();
        for (Game game : games) {
            ensureGameUnlocked(game);
        }
    }

    /**
     * Reports only the stored flag; it does not look at the user's unlocked ids.
     */
    public boolean areAllGamesUnlocked() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getBoolean("all_games_unlocked", false);
    }

    /**
     * Appends the id without checking for it; ensureGameUnlocked and setVip do that check first.
     * When byMoney is true, the game's unlock price is subtracted with no comparison against the
     * balance, so callers decide whether it is affordable. Pack 0 of the game is unlocked along
     * with it, and the game's demo flag is cleared.
     */
    public void unlockGame(Game game, boolean byMoney) {
        User user = getUser();
        user.getUnlockedGameIds().add(game.getId());
        if (byMoney) {
            user.setGems(user.getGems() - game.getUnlockPrice());
        }

        // A list created here is not yet in the map, hence the put below; for an existing list,
        // the put stores the same object again. 0 is appended even if it is already present.
        List<Integer> packs = user.getUnlockedPacks().get(game.getId());
        if (packs == null) {
            packs = new ArrayList<>();
        }
        packs.add(0);
        user.getUnlockedPacks().put(game.getId(), packs);
        AppDatabase.getInstance().userDao().update(user);

        setDemoGameUnlocked(game.getId(), false);
    }

    /**
     * Like unlockGame but for one pack, with the pack's price deducted when byMoney is true. A new
     * list goes into the map before the id is added, so the map holds the same object that
     * receives the id.
     */
    public void unlockPack(Game game, Pack pack, boolean byMoney) {
        User user = getUser();
        if (byMoney) {
            user.setGems(user.getGems() - pack.getUnlockPrice());
        }

        List<Integer> packs = user.getUnlockedPacks().get(game.getId());
        if (packs == null) {
            packs = new ArrayList<>();
            user.getUnlockedPacks().put(game.getId(), packs);
        }
        packs.add(pack.getId());
        AppDatabase.getInstance().userDao().update(user);
    }

    /**
     * The free form of unlockPack, taking a bare pack id. The migrations use it to unlock the
     * packs that saved games are moved into. It appends without checking for duplicates.
     */
    public void unlockPackById(Game game, int packId) {
        User user = getUser();
        List<Integer> packs = user.getUnlockedPacks().get(game.getId());
        if (packs == null) {
            packs = new ArrayList<>();
            user.getUnlockedPacks().put(game.getId(), packs);
        }
        packs.add(packId);
        AppDatabase.getInstance().userDao().update(user);
    }

    /**
     * Linear search over getGames; returns null for an id not in the list.
     */
    public Game getGame(int gameId) {
        if (games == null) {
            getGames();
        }
        for (Game game : getGames()) {
            if (game.getId() == gameId) {
                return game;
            }
        }
        return null;
    }

    public int getSavedGamesCount(int gameId, int packNumber) {
        return AppDatabase.getInstance().savedGameDao().getSavedGamesCount(gameId, packNumber);
    }

    public void setAdsRemoved(boolean value) {
        User user = getUser();
        user.setAdsRemoved(value);
        AppDatabase.getInstance().userDao().update(user);
    }

    /**
     * Turning VIP on unlocks, free of charge, every game the user row did not already list.
     * Turning it off only stores the flag and leaves unlocked games in place.
     */
    public void setVip(boolean value) {
        User user = getUser();
        user.setVip(value);
        AppDatabase.getInstance().userDao().update(user);

        if (value) {
            for (Game game : getGames()) {
                if (!user.getUnlockedGameIds().contains(game.getId())) {
                    unlockGame(game, false);
                }
            }
        }
    }

    /**
     * Builds the visible journey stages: every stage up to the current one plus up to two ahead.
     * Stages that have a completion record also get a progress percentage.
     */
    public List<JourneyStageMap> getJourneyMap() {
        loadJourneyStages();

        List<JourneyStageMap> maps = new ArrayList<>();
        JourneyStage currentStage = AppDatabase.getInstance().journeyStageDao().getCurrentStage();
        List<JourneyStage> completedStages = AppDatabase.getInstance().journeyStageDao().getStages();

        // First use creates stage 1 with 0 completed levels, using stage 1's game id from the
        // journey file.
        if (currentStage == null) {
            currentStage = new JourneyStage(1, journeyStages.get(1).getGameId(), 0);
            AppDatabase.getInstance().journeyStageDao().insert(currentStage);
        }

        // With 10 stages, a current stage of 3 shows stages 1 to 5, while stages 9 and 10 both
        // show 1 to 10. The three branches keep the upper bound from passing the last stage.
        if (currentStage.getStageNumber() == journeyStages.size()) {
            for (int i = 1;i <= currentStage.getStageNumber();i++) {
                Game game = getGame(journeyStages.get(i).getGameId());
                maps.add(new JourneyStageMap(journeyStages.get(i).getLevelNumber(), game, 0));
            }
        }
        else if (currentStage.getStageNumber() == journeyStages.size() - 1) {
            for (int i = 1;i <= currentStage.getStageNumber() + 1;i++) {
                Game game = getGame(journeyStages.get(i).getGameId());
                maps.add(new JourneyStageMap(journeyStages.get(i).getLevelNumber(), game, 0));
            }
        }
        else {
            for (int i = 1;i <= currentStage.getStageNumber() + 2;i++) {
                Game game = getGame(journeyStages.get(i).getGameId());
                maps.add(new JourneyStageMap(journeyStages.get(i).getLevelNumber(), game, 0));
            }
        }

        // Completion records are matched to map entries by list position, so the DAO's list must
        // be in stage order starting at stage 1 and no longer than the visible list. Progress is
        // rounded to the nearest integer: a 15-level stage with 7 completed gives 100/15 × 7 + 0.5
        // = 47.17, stored as 47.
        for (int i = 0;i < completedStages.size();i++) {
            JourneyStage completed = completedStages.get(i);
            JourneyStageMap stageMap = maps.get(i);
            int progress = (int) ((float) (100f / (float) getStageLevelCount(stageMap.getStageNumber())) * (float) completed.getCompletedLevels() + 0.5f);
            stageMap.setProgress(progress);
        }

        return maps;
    }

    /**
     * Each part is an inclusive range of level numbers, with the bounds at indices 0 and 1.
     * Example: part one 1 to 10 and part two 21 to 25 give 10 + 5 = 15 levels.
     */
    public int getStageLevelCount(int stage) {
        loadJourneyStages();
        JsonJourneyStage stageItem = journeyStages.get(stage);
        return ((stageItem.getPartOneLevels()[1] - stageItem.getPartOneLevels()[0]) + 1) +
                ((stageItem.getPartTwoLevels()[1] - stageItem.getPartTwoLevels()[0]) + 1);
    }

    /**
     * Stage numbers above the map size give null. Numbers at or below it go to the map, which also
     * gives null for a key it lacks.
     */
    public JsonJourneyStage getJourneyStage(int stageNumber) {
        loadJourneyStages();
        // Keys run from 1 to size.
        if (stageNumber > journeyStages.size()) {
            return null;
        }
        return journeyStages.get(stageNumber);
    }

    /**
     * Same lazy creation of stage 1 as getJourneyMap, so either method can be the first to run.
     */
    public JourneyStage getCurrentJourneyStage() {
        loadJourneyStages();
        JourneyStage currentStage = AppDatabase.getInstance().journeyStageDao().getCurrentStage();

        if (currentStage == null) {
            currentStage = new JourneyStage(1, journeyStages.get(1).getGameId(), 0);
            AppDatabase.getInstance().journeyStageDao().insert(currentStage);
        }
        return currentStage;
    }

    /**
     * Reads the stored record without creating one.
     */
    public JourneyStage getJourneyStageRecord(int stageNumber) {
        return AppDatabase.getInstance().journeyStageDao().getStage(stageNumber);
    }

    /**
     * Stores one boolean per game id, under a key built from a fixed prefix and the id; unlockGame
     * clears it.
     */
    public boolean isDemoGameUnlocked(int gameId) {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getBoolean("demo_version_unlocked_game_id_" + gameId, false);
    }

    public void setDemoGameUnlocked(int gameId, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .edit().putBoolean("demo_version_unlocked_game_id_" + gameId, value).apply();
    }

    public SavedGame getSavedGame(int gameId, int packId, int levelNumber) {
        return AppDatabase.getInstance().savedGameDao().getSavedGame(gameId, packId, levelNumber);
    }

    /**
     * The record must already exist, since nothing checks for null before setSkipped. The stored
     * stars are kept and only the skipped flag changes.
     */
    public void markSkipped(int gameId, int packId, int levelNumber) {
        SavedGame savedGame = AppDatabase.getInstance().savedGameDao().getSavedGame(gameId, packId, levelNumber);
        savedGame.setSkipped(true);
        AppDatabase.getInstance().savedGameDao().insert(savedGame);
    }

    /**
     * Not cached: each call reads and parses the tutorial file again. A read failure leaves json
     * null, and Gson then returns null.
     */
    public JsonMazeTutorialLevel loadMazeTutorialLevel() {
        Gson gson = new Gson();
        Type type = new TypeToken<JsonMazeTutorialLevel>(){}.getType();
        String json = null;
        try {
            InputStream is = App.getInstance().getAssets().open("levels/maze/mazeTutorialLevel.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {

        }
        return gson.fromJson(json, type);
    }

    /**
     * Waits in 100 ms steps until isReady is true, so it blocks its thread; ProgressLoadTask runs
     * it on a worker thread. Each isReady call may also start a LevelLoadTask. The result maps
     * each game id from 0 to 17 to the truncated percentage of its levels, across all packs, that
     * have saved games.
     */
    private Map<Integer, Integer> computeProgressByGame() {
        while (!isReady()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }

        Map<Integer, Integer> progress = new HashMap<>();
        // Both counts span every pack of the game: the DAO's per-game count, and the sum of all
        // non-null pack lists.
        int savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(4);
        int gameCount = 0;
        for (List<BlockJsonLevel> levels : blockLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        // Example: 280 levels and 50 saved games give 100/280 × 50 = 17.86, truncated to 17. With
        // no levels at all, the division gives infinity, which casts to 0 when there are no saved
        // games and to Integer.MAX_VALUE otherwise.
        progress.put(4, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(7);
        gameCount = 0;
        for (List<PipesJsonLevel> levels : pipesLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(7, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(0);
        gameCount = 0;
        for (List<JsonLinesLevel> levels : linesLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(0, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(2);
        gameCount = 0;
        for (List<JsonMatchLevel> levels : matchLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(2, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(1);
        gameCount = 0;
        for (List<JsonPathLevel> levels : pathLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(1, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(5);
        gameCount = 0;
        for (List<JewelsJsonLevel> levels : jewelsLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(5, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(6);
        gameCount = 0;
        for (List<SymmetryJsonLevel> levels : symmetryLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(6, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(3);
        gameCount = 0;
        for (List<HexJsonLevel> levels : hexLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(3, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(8);
        gameCount = 0;
        for (List<JsonFlowLevel> levels : flowLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(8, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(9);
        gameCount = 0;
        for (List<JsonPercentsLevel> levels : percentsLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(9, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(10);
        gameCount = 0;
        for (List<JsonLasersLevel> levels : lasersLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(10, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(11);
        gameCount = 0;
        for (List<JsonLoopLevel> levels : loopLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(11, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(12);
        gameCount = 0;
        for (List<JsonCutterLevel> levels : cutterLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(12, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(13);
        gameCount = 0;
        for (List<JsonColorsLevel> levels : colorsLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(13, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(14);
        gameCount = 0;
        for (List<JsonRopeLevel> levels : ropeLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(14, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(15);
        gameCount = 0;
        for (List<JsonMazeLevel> levels : mazeLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(15, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(16);
        gameCount = 0;
        for (List<JsonTangramLevel> levels : tangramLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(16, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        savedGames = AppDatabase.getInstance().savedGameDao().getSavedGamesCountForGame(17);
        gameCount = 0;
        for (List<JsonRollTheBallLevel> levels : rollTheBallLevels.values()) {
            if (levels != null) {
                gameCount += levels.size();
            }
        }
        progress.put(17, (int) (((float) (100f / (float) gameCount)) * (float) savedGames));

        return progress;
    }

    /**
     * Parsed from jewelsFigures.json on first use. Each category key, starting at 1, holds a list
     * of shapes, and each shape is a list of four Figures rotated 0, 90, 180 and 270 degrees at
     * positions 0 to 3.
     */
    private SparseArray<List<List<Figure>>> jewelsFigures = null;
    /**
     * Picks count random shapes from all categories up to maxCategory and returns each one in a
     * random one of its four rotations.
     */
    public List<Figure> getFigures2(Context context, int count, int maxCategory) {
        loadJewelsFigures(context);
        Random random = new Random();
        List<List<Figure>> allFigures = new ArrayList<>();
        // SparseArray keys are visited in ascending order. Categories above maxCategory are
        // skipped, so maxCategory 0 gives no shapes.
        for (int i = 0; i < jewelsFigures.size(); i++) {
            int key = jewelsFigures.keyAt(i);
            if (key > maxCategory) continue;
            allFigures.addAll(jewelsFigures.get(key));
        }
        // Shuffling before trimming makes the kept shapes a random subset.
        Collections.shuffle(allFigures);
        // When fewer shapes exist than count, subList throws; the exception is logged and the
        // untrimmed list is kept. Example: categories 1 and 2 with 3 and 4 shapes give 7 shapes,
        // so count 3 returns 3 figures, while count 9 logs and returns 7.
        try {
            allFigures = allFigures.subList(0, count);
        }
        catch (IndexOutOfBoundsException e) {
            com.crashlytics.android.Crashlytics.log("Jewels crashed on getFigures(). maxCategory=" + maxCategory + ", count=" + count
                    + ", allFigures.size()=" + allFigures.size() + ", jewelsFiguresArray.size()=" + jewelsFigures.size());
        }
        List<Figure> figures = new ArrayList<>();
        for (int i = 0; i < allFigures.size(); i++) {
            List<Figure> allFigureCoors = allFigures.get(i);
            // The rotation is drawn separately for each chosen shape.
            Figure figure = allFigureCoors.get(random.nextInt(allFigureCoors.size()));
            figures.add(figure);
        }
        return figures;
    }

    /**
     * Parses the figures file once; later calls return at the guard. The Context is used only for
     * its assets.
     */
    private void loadJewelsFigures(Context context) {
        if (jewelsFigures != null && jewelsFigures.size() > 0) {
            return;
        }

        String json = null;
        try {
            InputStream is = context.getAssets().open("jewelsFigures.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {

        }
        Gson gson = new Gson();
        // The file holds an array nested four deep: category, shape, then the rows and columns of
        // the unrotated grid.
        int[][][][] figuresArray = gson.fromJson(json, int[][][][].class);

        jewelsFigures = new SparseArray<>();

        for (int i = 0; i < figuresArray.length; i++) {
            List<List<Figure>> figures = new ArrayList<>();

            for (int j = 0; j < figuresArray[i].length; j++) {
                List<Figure> rotates = new ArrayList<>();
                int[][] rotate0 = figuresArray[i][j];
                // The second Figure argument is the rotation step from 0 to 3, equal to the
                // position in rotates. Each Figure also carries its 1-based category.
                rotates.add(new Figure(i + 1, 0, rotate0));
                rotates.add(new Figure(i + 1, 1, rotate90(rotate0)));
                rotates.add(new Figure(i + 1, 2, rotate180(rotate0)));
                rotates.add(new Figure(i + 1, 3, rotate270(rotate0)));
                figures.add(rotates);
            }

            jewelsFigures.put(i + 1, figures);
        }
    }

    /**
     * Turns a rectangular, non-empty grid half a turn, keeping its h by w size. Example:
     * [[1,2],[3,4]] becomes [[4,3],[2,1]].
     */
    private int[][] rotate180(int[][] arr) {
        int h = arr.length;
        int w = arr[0].length;
        int[][] out = new int[h][w];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                out[i][j] = arr[h - 1 - i][w - 1 - j];
            }
        }
        return out;
    }

    /**
     * Turns a rectangular, non-empty grid a quarter turn clockwise, so an h by w grid becomes w by
     * h. Example: [[1,2],[3,4]] becomes [[3,1],[4,2]], and the single row [[1,2,3]] becomes the
     * column [[1],[2],[3]].
     */
    private int[][] rotate90(int[][] arr) {
        int h = arr.length;
        int w = arr[0].length;
        int[][] out = new int[w][h];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                out[j][i] = arr[h - 1 - i][j];
            }
        }
        return out;
    }

    /**
     * Turns a quarter turn counterclockwise: [[1,2],[3,4]] becomes [[2,4],[1,3]], and [[1,2,3]]
     * becomes [[3],[2],[1]].
     */
    private int[][] rotate270(int[][] arr) {
        int h = arr.length;
        int w = arr[0].length;
        int[][] out = new int[w][h];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                out[j][i] = arr[i][w - 1 - j];
            }
        }
        return out;
    }

    /**
     * Returns fixed figures for a few game and pack pairs and null for all others. Each entry is
     * read as category, then shape index, then rotation index; for example, get(2).get(2).get(0)
     * is the third shape of category 2, unrotated. Packs 7 and 14 of game 0 and pack 61 of games 1
     * and 2 give the same three figures.
     */
    public List<Figure> getHintFigures(Context context, int gameId, int packId) {
        loadJewelsFigures(context);
        List<Figure> figures = new ArrayList<>();
        if (gameId == 0) {
            switch (packId) {
                case 1:
                    figures.add(jewelsFigures.get(2).get(2).get(0));
                    figures.add(jewelsFigures.get(1).get(1).get(1));
                    figures.add(jewelsFigures.get(3).get(1).get(0));
                    break;

                case 4:
                    figures.add(jewelsFigures.get(1).get(1).get(0));
                    figures.add(jewelsFigures.get(1).get(0).get(0));
                    figures.add(jewelsFigures.get(2).get(1).get(0));
                    break;

                case 7:
                    figures.add(jewelsFigures.get(1).get(1).get(0));
                    figures.add(jewelsFigures.get(1).get(0).get(0));
                    figures.add(jewelsFigures.get(6).get(0).get(0));
                    break;

                case 14:
                    figures.add(jewelsFigures.get(1).get(1).get(0));
                    figures.add(jewelsFigures.get(1).get(0).get(0));
                    figures.add(jewelsFigures.get(6).get(0).get(0));
                    break;

                default:
                    return null;
            }
        }
        else if (gameId == 1) {
            switch (packId) {
                case 61:
                    figures.add(jewelsFigures.get(1).get(1).get(0));
                    figures.add(jewelsFigures.get(1).get(0).get(0));
                    figures.add(jewelsFigures.get(6).get(0).get(0));
                    break;

                default:
                    return null;
            }
        }
        else if (gameId == 2) {
            switch (packId) {
                case 61:
                    figures.add(jewelsFigures.get(1).get(1).get(0));
                    figures.add(jewelsFigures.get(1).get(0).get(0));
                    figures.add(jewelsFigures.get(6).get(0).get(0));
                    break;

                default:
                    return null;
            }
        }
        else {
            return null;
        }

        return figures;
    }

    /**
     * Pairs with getAltPattern, using the same game and pack keys. Pack 14 of game 0 and pack 61
     * of games 1 and 2 all return pattern61, and any other pair gives null. The arrays are
     * returned without copying.
     */
    public int[][] getPattern(int gameId, int packId) {
        if (gameId == 0) {
            switch (packId) {
                case 1:
                    return pattern1;

                case 4:
                    return pattern4;

                case 7:
                    return pattern7;

                case 14:
                    return pattern61;

                default:
                    return null;
            }
        }
        else if (gameId == 1) {
            switch (packId) {
                case 61:
                    return pattern61;

                default:
                    return null;
            }
        }
        else if (gameId == 2) {
            switch (packId) {
                case 61:
                    return pattern61;

                default:
                    return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Each alternate pattern has the same size as the pattern getPattern returns for that pair;
     * altPattern14, 8 by 8, goes with pattern61.
     */
    public int[][] getAltPattern(int gameId, int packId) {
        if (gameId == 0) {
            switch (packId) {
                case 1:
                    return altPattern1;

                case 4:
                    return altPattern4;

                case 7:
                    return altPattern7;

                case 14:
                    return altPattern14;

                default:
                    return null;
            }
        }
        else if (gameId == 1) {
            switch (packId) {
                case 61:
                    return altPattern14;

                default:
                    return null;
            }
        }
        else if (gameId == 2) {
            switch (packId) {
                case 61:
                    return altPattern14;

                default:
                    return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Start grids and their alternates come in pairs of equal size: 8 by 8 for id 1, 7 by 7 for
     * ids 6 and 18, and 5 by 5 for id 33.
     */
    private int[][] startGrid1 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 2, 2, 2, 2, 2, 2},
            {0, 0, 2, 2, 2, 2, 2, 2},
    };

    private int[][] altGrid1 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0, 0},
    };

    private int[][] startGrid6 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 4, 2, 2, 2, 2},
            {0, 0, 0, 0, 0, 0, 0},
    };

    private int[][] altGrid6 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
    };

    private int[][] startGrid18 = new int[][] {
            {0, 0, 2, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 0, 0},
            {0, 0, 4, 2, 2, 2, 2},
            {0, 0, 0, 0, 0, 0, 0},
    };

    private int[][] altGrid18 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 0, 0},
    };

    private int[][] startGrid33 = new int[][] {
            {0, 0, 0, 4, 0,},
            {2, 2, 0, 2, 2,},
            {2, 2, 0, 2, 2,},
            {2, 2, 0, 2, 2,},
            {2, 2, 0, 2, 2,},
    };

    private int[][] altGrid33 = new int[][] {
            {0, 0, 0, 0, 0,},
            {0, 0, 1, 0, 0,},
            {0, 0, 1, 0, 0,},
            {0, 0, 2, 0, 0,},
            {0, 0, 2, 0, 0,},
    };

    /**
     * These must stay compile-time constants because getGemsForPack uses them as case labels.
     * Their values match the ids of the Pack fields and the keys of getLevelFilePaths.
     */
    private static final int simplePackId = 0;
    private static final int normalPackId = 1;
    private static final int extraPackId = 2;
    private static final int hardPackId = 3;
    private static final int veryHardPackId = 4;
    private static final int impossiblePackId = 5;
    private static final int kingPackId = 6;

    private int[][] pattern1 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 2, 2, 2, 2, 2, 2},
            {0, 0, 2, 2, 2, 2, 2, 2},
    };

    private int[][] altPattern1 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0, 0},
    };

    private int[][] pattern4 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 3, 2, 2, 2, 2},
            {0, 0, 0, 0, 0, 0, 0},
    };

    private int[][] altPattern4 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
    };

    private int[][] pattern7 = new int[][] {
            {0, 0, 2, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 0, 0},
            {0, 0, 4, 2, 2, 2, 2},
            {0, 0, 0, 0, 0, 0, 0},
    };

    private int[][] altPattern7 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0},
            {0, 0, 2, 0, 0, 0, 0},
    };

    private int[][] pattern14 = new int[][] {
            {0, 0, 0, 7, 0},
            {2, 2, 0, 2, 2},
            {2, 2, 0, 2, 2},
            {2, 2, 0, 2, 2},
            {2, 2, 0, 2, 2},
    };

    private int[][] altPatternExtra = new int[][] {
            {0, 0, 0, 0, 0},
            {0, 0, 1, 0, 0},
            {0, 0, 1, 0, 0},
            {0, 0, 2, 0, 0},
            {0, 0, 2, 0, 0},
    };

    private int[][] altPattern14 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {1, 1, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
    };

    private int[][] pattern61 = new int[][] {
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 2, 2, 2, 2, 2, 2},
            {8, 8, 8, 8, 8, 8, 8, 8},
    };

    /**
     * Thirty-one levels with contiguous point ranges: each minimum is one more than the previous
     * maximum, starting at 0 and ending in a top range that reaches Integer.MAX_VALUE.
     */
    private List<UserLevel> userLevels = new ArrayList<UserLevel>() {{
        add(new UserLevel(1, 0, 19));
        add(new UserLevel(2, 20, 39));
        add(new UserLevel(3, 40, 99));
        add(new UserLevel(4, 100, 159));
        add(new UserLevel(5, 160, 229));
        add(new UserLevel(6, 230, 299));
        add(new UserLevel(7, 300, 379));
        add(new UserLevel(8, 380, 459));
        add(new UserLevel(9, 460, 659));
        add(new UserLevel(10, 660, 849));
        add(new UserLevel(11, 850, 1099));
        add(new UserLevel(12, 1100, 1449));
        add(new UserLevel(13, 1450, 1849));
        add(new UserLevel(14, 1850, 2449));
        add(new UserLevel(15, 2450, 3149));
        add(new UserLevel(16, 3150, 4099));
        add(new UserLevel(17, 4100, 5299));
        add(new UserLevel(18, 5300, 6999));
        add(new UserLevel(19, 7000, 8999));
        add(new UserLevel(20, 9000, 10999));
        add(new UserLevel(21, 11000, 13499));
        add(new UserLevel(22, 13500, 16499));
        add(new UserLevel(23, 16500, 19999));
        add(new UserLevel(24, 20000, 22999));
        add(new UserLevel(25, 23000, 25999));
        add(new UserLevel(26, 26000, 29499));
        add(new UserLevel(27, 29500, 31999));
        add(new UserLevel(28, 32000, 35499));
        add(new UserLevel(29, 35500, 38999));
        add(new UserLevel(30, 39000, 42499));
        add(new UserLevel(31, 42500, Integer.MAX_VALUE));
    }};

    /**
     * Scans in list order and returns the first level whose isInBounds accepts the user's points,
     * or null when none does. For example, 500 points lies between 460 and 659, the bounds of
     * level 9.
     */
    public UserLevel getCurrentUserLevel() {
        int points = getUser().getPoints();
        for(UserLevel level : userLevels) {
            if (level.isInBounds(points)) {
                return level;
            }
        }
        return null;
    }

    /**
     * Same scan for a given point count, without reading the user row.
     */
    public UserLevel getUserLevelForPoints(int points) {
        for(UserLevel level : userLevels) {
            if (level.isInBounds(points)) {
                return level;
            }
        }
        return null;
    }

    /**
     * One-time move of block (game 4) saved games into the pack layout the loader now uses. Packs
     * shift up by one from the highest down, 5 to 6 first and 1 to 2 last, so records already
     * moved are not picked up by the next step; running 1 to 2 first would carry them all the way
     * to 6.
     */
    private void migrateBlockPacks() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        if (!preferences.getBoolean("blocks_pack_migration_done", false)) {
            SavedGameDao savedGameDao = AppDatabase.getInstance().savedGameDao();
            Game game = getGame(4);

            // shift saved games to the next pack id
            migratePack(game, savedGameDao, 5, 6);
            migratePack(game, savedGameDao, 4, 5);
            migratePack(game, savedGameDao, 3, 4);
            migratePack(game, savedGameDao, 2, 3);
            migratePack(game, savedGameDao, 1, 2);

            // saved games of the simple pack above level 40 move to the normal pack
            List<SavedGame> savedGames = savedGameDao.getSavedGames(4, simplePackId);
            // Records for levels 1 to 40 stay in pack 0. A record for level 47 is deleted and
            // replaced by one for level 7 in pack 1, which keeps its stars and skipped flag but
            // takes pack 1's 10 gems. Pack 1 is unlocked first when the user has a pack list for
            // the game that lacks it.
            if (savedGames.size() > 0) {
                List<Integer> packs = getUser().getUnlockedPacks().get(game.getId());
                if (packs != null && !packs.contains(normalPackId)) {
                    unlockPackById(game, normalPackId);
                }
                for (SavedGame savedGame : savedGames) {
                    if (savedGame.getLevelNumber() > 40) {
                        savedGameDao.delete(savedGame);
                        savedGame = new SavedGame(4, normalPackId, savedGame.getLevelNumber() - 40,
                                savedGame.getStars(), 0, savedGame.isSkipped());
                        savedGame.setGems(getGemsForPack(normalPackId));
                        savedGameDao.insert(savedGame);
                    }
                }
            }
            // The flag is written only after every move, on the same preferences the check read.
            preferences.edit().putBoolean("blocks_pack_migration_done", true).apply();
        }
    }

    /**
     * Same procedure as migrateBlockPacks, for pipes (game 7). It shifts packs 3 to 4, 2 to 3 and
     * 1 to 2 in that order, then moves simple-pack levels above 40 into pack 1.
     */
    private void migratePipesPacks() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        if (!preferences.getBoolean("pipes_pack_migration_done", false)) {
            SavedGameDao savedGameDao = AppDatabase.getInstance().savedGameDao();
            Game game = getGame(7);

            // shift saved games to the next pack id
            migratePack(game, savedGameDao, 3, 4);
            migratePack(game, savedGameDao, 2, 3);
            migratePack(game, savedGameDao, 1, 2);

            // saved games of the simple pack above level 40 move to the normal pack
            List<SavedGame> savedGames = savedGameDao.getSavedGames(7, simplePackId);
            if (savedGames.size() > 0) {
                List<Integer> packs = getUser().getUnlockedPacks().get(game.getId());
                if (packs != null && !packs.contains(normalPackId)) {
                    unlockPackById(game, normalPackId);
                }
                for (SavedGame savedGame : savedGames) {
                    if (savedGame.getLevelNumber() > 40) {
                        savedGameDao.delete(savedGame);
                        savedGame = new SavedGame(7, normalPackId, savedGame.getLevelNumber() - 40,
                                savedGame.getStars(), 0, savedGame.isSkipped());
                        savedGame.setGems(getGemsForPack(normalPackId));
                        savedGameDao.insert(savedGame);
                    }
                }
            }
            preferences.edit().putBoolean("pipes_pack_migration_done", true).apply();
        }
    }

    /**
     * Moves every saved game of one pack to another. Each record is deleted under its old pack
     * before being reinserted with the new pack number and that pack's gem value, so the old pack
     * no longer counts it. The target pack is unlocked only when the user already has a pack list
     * for the game.
     */
    private void migratePack(Game game, SavedGameDao savedGameDao, int sourcePack, int destPack) {
        List<SavedGame> savedGames = savedGameDao.getSavedGames(game.getId(), sourcePack);
        if (savedGames.size() > 0) {
            List<Integer> packs = getUser().getUnlockedPacks().get(game.getId());
            if (packs != null && !packs.contains(destPack)) {
                unlockPackById(game, destPack);
            }
            for (SavedGame savedGame : savedGames) {
                savedGameDao.delete(savedGame);
                savedGame.setPackNumber(destPack);
                savedGame.setGems(getGemsForPack(destPack));
                savedGameDao.insert(savedGame);
            }
        }
    }

    /**
     * Returns the stored workout if it belongs to today, otherwise builds and stores a new one.
     * The day changes at UTC midnight because the date string is formatted in UTC.
     */
    public WorkoutDay getTodayWorkout() {
        SimpleDateFormat format = new SimpleDateFormat("dd:MM:yyyy", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateNow = format.format(new Date());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        Gson gson = new Gson();
        Type type = new TypeToken<WorkoutDay>(){}.getType();
        String workoutDayKey = "workout_day_key";
        WorkoutDay workoutDay = gson.fromJson(preferences.getString(workoutDayKey, ""), type);

        // With no stored workout, or one without games, four games are picked freely. When only
        // the date differs, yesterday's games are excluded from the new pick.
        if (workoutDay == null || workoutDay.getGames() == null) {
            workoutDay = new WorkoutDay(dateNow, createWorkoutGames());
            preferences.edit().putString(workoutDayKey, gson.toJson(workoutDay, type)).apply();
        }
        else if (!dateNow.equals(workoutDay.getDate())) {
            workoutDay = new WorkoutDay(dateNow, createWorkoutGamesExcluding(workoutDay));
            preferences.edit().putString(workoutDayKey, gson.toJson(workoutDay, type)).apply();
        }
        return workoutDay;
    }

    /**
     * Scores an attempt at the workout game stored under gameIndex in today's workout. If the date
     * has changed since that workout was shown, getTodayWorkout replaces it first, and gameIndex
     * then refers to the new day's games.
     */
    public GameResult recordWorkoutResult(int packNumber, int gameIndex, float bestResult, float resultLimit) {
        WorkoutDay workoutDay = getTodayWorkout();
        WorkoutGame workoutGame = workoutDay.getGames().get(gameIndex);

        int currentStars = 0;

        // Same star table as recordLevelResult, chosen by the workout game's id rather than by a
        // parameter; packNumber still comes from the caller.
        switch (workoutGame.getGameId()) {
            case 4:
            case 3:
            case 0:
            case 2:
            case 1:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
                switch (packNumber) {
                    case 0:
                        currentStars = 1;
                        break;
                    case 1:
                        currentStars = 2;
                        break;
                    case 2:
                        currentStars = 3;
                        break;
                    case 3:
                        currentStars = 4;
                        break;
                    case 4:
                    case 5:
                    case 6:
                        currentStars = 5;
                        break;
                }
                break;

            case 7:
                if (bestResult == -1) {
                    currentStars = 0;
                }
                else if (bestResult >= resultLimit * 0.9) {
                    currentStars = 1;
                }
                else if (bestResult >= resultLimit * 0.8) {
                    currentStars = 2;
                }
                else {
                    currentStars = 3;
                }
                break;

            case 11:
                if (bestResult == -1) {
                    currentStars = 0;
                }
                else if (bestResult >= resultLimit * 0.9) {
                    currentStars = 1;
                }
                else if (bestResult >= resultLimit * 0.8) {
                    currentStars = 2;
                }
                else {
                    currentStars = 3;
                }
                break;

            case 17:
                if (bestResult == -1) {
                    currentStars = 0;
                }
                else if (bestResult >= resultLimit * 0.9) {
                    currentStars = 1;
                }
                else if (bestResult >= resultLimit * 0.8) {
                    currentStars = 2;
                }
                else {
                    currentStars = 3;
                }
                break;

            case 5:
                float jewelsResult = bestResult + 0.01f;
                if (jewelsResult >= resultLimit * 1f) {
                    currentStars = 3;
                }
                else if (jewelsResult >= resultLimit * 0.8f) {
                    currentStars = 2;
                }
                else if (jewelsResult >= resultLimit * 0.65f) {
                    currentStars = 1;
                }
                else {
                    currentStars = 0;
                }
                break;

            case 6:
                if (bestResult >= resultLimit - 0.85f * resultLimit) {
                    currentStars = 3;
                }
                else if (bestResult >= resultLimit - 0.95f * resultLimit) {
                    currentStars = 2;
                }
                else if (bestResult >= 0) {
                    currentStars = 1;
                }
                break;

            case 9:
                if (bestResult == resultLimit) {
                    switch (packNumber) {
                        case 0:
                            currentStars = 1;
                            break;
                        case 1:
                            currentStars = 2;
                            break;
                        case 2:
                            currentStars = 3;
                            break;
                        case 3:
                            currentStars = 4;
                            break;
                        case 4:
                        case 5:
                        case 6:
                            currentStars = 5;
                            break;
                    }
                }
                break;

            case 12:
                if (bestResult == resultLimit) {
                    switch (packNumber) {
                        case 0:
                            currentStars = 1;
                            break;
                        case 1:
                            currentStars = 2;
                            break;
                        case 2:
                            currentStars = 3;
                            break;
                        case 3:
                            currentStars = 4;
                            break;
                        case 4:
                        case 5:
                        case 6:
                            currentStars = 5;
                            break;
                    }
                }
                break;
        }

        // Gems are 0 here and no saved-game record is written, so workout play changes neither
        // pack progress nor the gem balance.
        GameResult gameResult = new GameResult(currentStars, 0);

        // Only a starred attempt is stored; a 0-star attempt leaves an earlier completion in
        // place. The whole day is written back as JSON under the same key that getTodayWorkout
        // reads.
        if (currentStars > 0) {
            workoutGame.setCompleted(true);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
            Gson gson = new Gson();
            Type type = new TypeToken<WorkoutDay>(){}.getType();
            preferences.edit().putString("workout_day_key", gson.toJson(workoutDay, type)).apply();
        }

        return gameResult;
    }

    /**
     * Picks four distinct games at random, each with a pack near the user's progress and a random
     * level from that pack. It blocks in 100 ms sleeps until levelsLoaded is true.
     */
    private Map<Integer, WorkoutGame> createWorkoutGames() {
        List<Game> games = getGames();
        User user = getUser();
        Random random = new Random(System.currentTimeMillis());
        Map<Integer, WorkoutGame> workoutGames = new HashMap<>();
        List<Integer> gameIds = new ArrayList<>();

        // A game already picked is drawn again, and so is one whose chosen pack has no levels, so
        // the loop runs until four usable games are found.
        while (workoutGames.size() < 4) {
            Game game = games.get(random.nextInt(games.size()));
            if (gameIds.contains(game.getId())) {
                continue;
            }
            WorkoutGame workoutGame = new WorkoutGame(game.getId(), 1, 1, false);
            // The highest pack id the game offers, taken from the size of its getPacks list; for
            // game 7 that is 4. Calling getPacks here also refreshes the shared Pack objects for
            // this game.
            int maxPackId = getPacks(game.getId()).size() - 1;
            List<Integer> unlockedPackIds = user.getUnlockedPacks().get(game.getId());
            if (unlockedPackIds != null) {
                // Sorts the user's in-memory list in place; nothing here writes it back to the
                // database.
                Collections.sort(unlockedPackIds, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        return lhs - rhs;
                    }
                });
                // The workout uses one pack past the highest unlocked one, capped at the game's
                // last pack. Example for game 7: unlocked [0, 1] gives pack 2, while unlocked [0,
                // 4] stays at 4.
                int maxUnlockedPackId = unlockedPackIds.get(unlockedPackIds.size() - 1);
                if (maxUnlockedPackId >= maxPackId) {
                    workoutGame.setPackId(maxUnlockedPackId);
                }
                else {
                    workoutGame.setPackId(maxUnlockedPackId + 1);
                }
                // Games 6 and 9 offer only pack 0, so they are pinned to it whatever the user has
                // unlocked.
                if (game.getId() == 6 || game.getId() == 9) {
                    workoutGame.setPackId(0);
                }
            }
            else if (game.getId() == 6 || game.getId() == 9) {
                workoutGame.setPackId(0);
            }
            while (!levelsLoaded) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            // getLevelItems can still return null if a map was reset, so a null or empty result
            // sends the loop to another draw.
            Map<Integer, LevelItem> levelItems = getLevelItems(game.getId(), workoutGame.getPackId());
            if (levelItems == null || levelItems.isEmpty()) {
                continue;
            }
            List<LevelItem> items = new ArrayList<>(levelItems.values());
            workoutGame.setLevelNumber(items.get(random.nextInt(items.size())).getLevelNumber());

            // Keys are 0 to 3 in pick order; recordWorkoutResult's gameIndex refers to these keys.
            workoutGames.put(workoutGames.size(), workoutGame);
            gameIds.add(workoutGame.getGameId());
        }
        return workoutGames;
    }

    /**
     * Same selection as createWorkoutGames, except that the cutter game and every game of the
     * previous day are skipped, and the Random has no explicit seed. With eighteen games, at least
     * thirteen remain to choose from.
     */
    private Map<Integer, WorkoutGame> createWorkoutGamesExcluding(WorkoutDay prevDay) {
        List<Game> games = getGames();
        User user = getUser();
        Random random = new Random();
        Map<Integer, WorkoutGame> workoutGames = new HashMap<>();
        List<Integer> gameIds = new ArrayList<>();

        while (workoutGames.size() < 4) {
            Game game = games.get(random.nextInt(games.size()));

            // the cutter game is never picked here
            if (game.getId() == 12) {
                continue;
            }

            // Rebuilt on each draw from the previous day's games.
            List<Integer> prevDayGameIds = new ArrayList<>();
            for (WorkoutGame workoutGame : prevDay.getGames().values()) {
                prevDayGameIds.add(workoutGame.getGameId());
            }

            if (gameIds.contains(game.getId()) || prevDayGameIds.contains(game.getId())) {
                continue;
            }
            WorkoutGame workoutGame = new WorkoutGame(game.getId(), 1, 1, false);
            int maxPackId = getPacks(game.getId()).size() - 1;
            List<Integer> unlockedPackIds = user.getUnlockedPacks().get(game.getId());
            if (unlockedPackIds != null) {
                Collections.sort(unlockedPackIds, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        return lhs - rhs;
                    }
                });
                int maxUnlockedPackId = unlockedPackIds.get(unlockedPackIds.size() - 1);
                if (maxUnlockedPackId >= maxPackId) {
                    workoutGame.setPackId(maxUnlockedPackId);
                }
                else {
                    workoutGame.setPackId(maxUnlockedPackId + 1);
                }
                if (game.getId() == 6 || game.getId() == 9) {
                    workoutGame.setPackId(0);
                }
            }
            else if (game.getId() == 6 || game.getId() == 9) {
                workoutGame.setPackId(0);
            }
            while (!levelsLoaded) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            Map<Integer, LevelItem> levelItems = getLevelItems(game.getId(), workoutGame.getPackId());
            if (levelItems == null || levelItems.isEmpty()) {
                continue;
            }
            List<LevelItem> items = new ArrayList<>(levelItems.values());
            workoutGame.setLevelNumber(items.get(random.nextInt(items.size())).getLevelNumber());

            workoutGames.put(workoutGames.size(), workoutGame);
            gameIds.add(workoutGame.getGameId());
        }
        return workoutGames;
    }

    /**
     * Each completed game adds 100 divided by the game count, using integer division: with four
     * games, three completed give 75 and all four give 100.
     */
    public int getWorkoutProgress() {
        int progress = 0;
        WorkoutDay currentDay = getTodayWorkout();
        for (WorkoutGame game : currentDay.getGames().values()) {
            if (game.isCompleted()) {
                progress += (100 / currentDay.getGames().values().size());
            }
        }
        return progress;
    }

    /**
     * Gems for the first starred clear of a level in each pack, rising from 5 in pack 0 to 50 in
     * pack 6; any other pack gives 0. getPacks uses the same values for its gem totals.
     */
    private int getGemsForPack(int packId) {
        switch (packId) {
            case simplePackId:
                return 5;
            case normalPackId:
                return 10;
            case extraPackId:
                return 15;
            case hardPackId:
                return 20;
            case veryHardPackId:
                return 25;
            case impossiblePackId:
                return 30;
            case kingPackId:
                return 50;
            default:
                return 0;
        }
    }

    /**
     * Loads every level map on an AsyncTask worker thread. Being static, it holds no reference to
     * a repository and reaches the singleton through getInstance.
     */
    public static class LevelLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            PuzzleRepository.getInstance().loadAllLevels();
            return null;
        }
    }

    /**
     * Computes per-game progress on a worker thread, where computeProgressByGame may sleep until
     * levels are ready, and then hands the map to the listener.
     */
    public static class ProgressLoadTask extends AsyncTask<Void, Void, Map<Integer, Integer>> {
        private final OnLoadedListener listener;

        public ProgressLoadTask(OnLoadedListener listener) {
            this.listener = listener;
        }

        @Override
        protected Map<Integer, Integer> doInBackground(Void... voids) {
            return PuzzleRepository.getInstance().computeProgressByGame();
        }

        @Override
        protected void onPostExecute(Map<Integer, Integer> progress) {
            listener.onLoaded(progress);
        }

        /**
         * Receives the map from game id to percentage that computeProgressByGame builds.
         */
        public interface OnLoadedListener {
            void onLoaded(Map<Integer, Integer> progress);
        }
    }
}
