/*
 * Turns navigation requests into explicit Intents for the screen activities and starts them from
 * the calling activity. The screens read shared extra keys: "game_id_extra", "pack_number_extra"
 * and "level_number_extra", plus "is_workout" and "workout_stage" for workout games. Pack and
 * journey choices are resolved through PuzzleRepository before a level starts. openPackOrLevels
 * checks the pack count, continueJourney reads saved progress, and startJourneyLevel maps a
 * stage-wide index onto a pack and a level. Every game launch goes through gameIntent, which picks
 * the activity class from the game id and, for pipes, from the pack number.
 */
package com.evmetix.puzzlegame.puzzles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmetix.puzzlegame.puzzles.activity.LevelsActivity;
import com.evmetix.puzzlegame.puzzles.activity.MenuActivity;
import com.evmetix.puzzlegame.puzzles.activity.PacksActivity;
import com.evmetix.puzzlegame.puzzles.activity.WorkoutActivity;
import com.evmetix.puzzlegame.puzzles.database.model.JourneyStage;
import com.evmetix.puzzlegame.puzzles.game.BlockGameActivity;
import com.evmetix.puzzlegame.puzzles.game.ColorsGameActivity;
import com.evmetix.puzzlegame.puzzles.game.CutterGameActivity;
import com.evmetix.puzzlegame.puzzles.game.FlowGameActivity;
import com.evmetix.puzzlegame.puzzles.game.HexGameActivity;
import com.evmetix.puzzlegame.puzzles.game.JewelsGameActivity;
import com.evmetix.puzzlegame.puzzles.game.LasersGameActivity;
import com.evmetix.puzzlegame.puzzles.game.LinesGameActivity;
import com.evmetix.puzzlegame.puzzles.game.LoopGameActivity;
import com.evmetix.puzzlegame.puzzles.game.MatchGameActivity;
import com.evmetix.puzzlegame.puzzles.game.MazeGameActivity;
import com.evmetix.puzzlegame.puzzles.game.PathGameActivity;
import com.evmetix.puzzlegame.puzzles.game.PercentsGameActivity;
import com.evmetix.puzzlegame.puzzles.game.RollTheBallGameActivity;
import com.evmetix.puzzlegame.puzzles.game.RopeGameActivity;
import com.evmetix.puzzlegame.puzzles.game.SymmetryGameActivity;
import com.evmetix.puzzlegame.puzzles.game.TangramGameActivity;
import com.evmetix.puzzlegame.puzzles.game.pipes.PipesPackFiveGameActivity;
import com.evmetix.puzzlegame.puzzles.game.pipes.PipesPackFourGameActivity;
import com.evmetix.puzzlegame.puzzles.game.pipes.PipesPackOneGameActivity;
import com.evmetix.puzzlegame.puzzles.game.pipes.PipesPackThreeGameActivity;
import com.evmetix.puzzlegame.puzzles.game.pipes.PipesPackTwoGameActivity;
import com.evmetix.puzzlegame.puzzles.model.JsonJourneyStage;
import com.evmetix.puzzlegame.puzzles.model.WorkoutGame;

/**
 * Starts the app's screens with the extras they read: menu, packs, levels, workout and the game
 * activity of each game id.
 */
public class GameNavigator {

    public static void openMenu(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, MenuActivity.class);
        // With null extras the menu starts with no extras at all.
        if (extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Games with more than one pack open the pack list; the others open pack 0's levels.
     */
    public static void openPackOrLevels(Activity activity, int gameId) {
        // LevelsActivity.onBackPressed makes the same pack-count check, so the back path matches
        // the way in.
        if (PuzzleRepository.getInstance().getPacks(gameId).size() > 1) {
            Intent intent = new Intent(activity, PacksActivity.class);
            intent.putExtra("game_id_extra", gameId);
            activity.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("game_id_extra", gameId);
            bundle.putInt("pack_number_extra", 0);
            openLevels(activity, bundle);
        }
    }

    public static void openLevels(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, LevelsActivity.class);
        // Callers pass a bundle with the game id and pack number that LevelsActivity reads; if a
        // value is missing, that screen falls back to -1 for the game and 0 for the pack.
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public static void openWorkout(Activity activity) {
        activity.startActivity(new Intent(activity, WorkoutActivity.class));
    }

    public static void startGame(Activity activity, int gameId, int packNumber, int levelNumber) {
        activity.startActivity(gameIntent(activity, gameId, packNumber, levelNumber));
    }

    public static void startWorkoutGame(Activity activity, WorkoutGame game, int stage) {
        // The workout game's pack id is passed as the pack number, so for pipes it also selects
        // the activity class.
        Intent intent = gameIntent(activity, game.getGameId(), game.getPackId(), game.getLevelNumber());
        // The workout flags are added on top of the ordinary game extras.
        intent.putExtra("is_workout", true);
        intent.putExtra("workout_stage", stage);
        activity.startActivity(intent);
    }

    /**
     * Plays the stage's next level, the one after the levels already completed in it.
     */
    public static void continueJourney(Activity activity, int stageNumber) {
        JourneyStage record = PuzzleRepository.getInstance().getJourneyStageRecord(stageNumber);
        // A stage with no saved record starts from index 0, its first level.
        int completed = record == null ? 0 : record.getCompletedLevels();
        // The index is clamped to the stage's last level, so a finished stage replays its final
        // level. For example, 10 levels with 10 completed gives index min(10, 9) = 9.
        startJourneyLevel(activity, stageNumber, Math.min(completed, PuzzleRepository.getInstance().getStageLevelCount(stageNumber) - 1));
    }

    /**
     * A stage plays the inclusive level range of part one, then that of part two, each in its own
     * pack; levelIndex counts from 0 across both.
     */
    public static void startJourneyLevel(Activity activity, int stageNumber, int levelIndex) {
        JsonJourneyStage stage = PuzzleRepository.getInstance().getJourneyStage(stageNumber);
        int[] partOne = stage.getPartOneLevels();
        // The range is inclusive on both ends, so part one [3, 7] holds 7 - 3 + 1 = 5 levels.
        int partOneCount = partOne[1] - partOne[0] + 1;
        // Example with part one [3, 7] and part two [1, 4]: index 2 plays level 3 + 2 = 5 in part
        // one's pack, and index 6 plays level 1 + 6 - 5 = 2 in part two's pack.
        if (levelIndex < partOneCount) {
            startGame(activity, stage.getGameId(), stage.getPartOnePack(), partOne[0] + levelIndex);
        } else {
            startGame(activity, stage.getGameId(), stage.getPartTwoPack(), stage.getPartTwoLevels()[0] + levelIndex - partOneCount);
        }
    }

    private static Intent gameIntent(Activity activity, int gameId, int packNumber, int levelNumber) {
        Intent intent = new Intent();
        // Ids 0 to 16 each map to their own activity; any other id, including the -1 used when an
        // extra is missing, opens RollTheBallGameActivity.
        switch (gameId) {
            case 0: intent.setClass(activity, LinesGameActivity.class); break;
            case 1: intent.setClass(activity, PathGameActivity.class); break;
            case 2: intent.setClass(activity, MatchGameActivity.class); break;
            case 3: intent.setClass(activity, HexGameActivity.class); break;
            case 4: intent.setClass(activity, BlockGameActivity.class); break;
            case 5: intent.setClass(activity, JewelsGameActivity.class); break;
            case 6: intent.setClass(activity, SymmetryGameActivity.class); break;
            // Pipes uses a separate activity class for each pack, chosen by pipesActivity.
            case 7: intent.setClass(activity, pipesActivity(packNumber)); break;
            case 8: intent.setClass(activity, FlowGameActivity.class); break;
            case 9: intent.setClass(activity, PercentsGameActivity.class); break;
            case 10: intent.setClass(activity, LasersGameActivity.class); break;
            case 11: intent.setClass(activity, LoopGameActivity.class); break;
            case 12: intent.setClass(activity, CutterGameActivity.class); break;
            case 13: intent.setClass(activity, ColorsGameActivity.class); break;
            case 14: intent.setClass(activity, RopeGameActivity.class); break;
            case 15: intent.setClass(activity, MazeGameActivity.class); break;
            case 16: intent.setClass(activity, TangramGameActivity.class); break;
            default: intent.setClass(activity, RollTheBallGameActivity.class); break;
        }
        // These extras are set whichever class was chosen, so every game activity reads the same
        // three keys.
        intent.putExtra("game_id_extra", gameId);
        intent.putExtra("pack_number_extra", packNumber);
        intent.putExtra("level_number_extra", levelNumber);
        return intent;
    }

    private static Class<?> pipesActivity(int packNumber) {
        // Packs 0 to 3 map to their own activities; pack 4 and any higher or negative number use
        // PipesPackFiveGameActivity.
        switch (packNumber) {
            case 0: return PipesPackOneGameActivity.class;
            case 1: return PipesPackTwoGameActivity.class;
            case 2: return PipesPackThreeGameActivity.class;
            case 3: return PipesPackFourGameActivity.class;
            default: return PipesPackFiveGameActivity.class;
        }
    }
}
