/*
 * Covers the daily workout from the menu's more entry to the end of the day. The workout screen's
 * play button starts the current stage's game, and a won stage leads through the win dialog to the
 * next stage. The last stage ends the day with the end dialog, its reward and a return to the
 * menu. Tests that need known stages store their own plan for today under workout_day_key before
 * any workout screen starts, and they end each stage by calling onGameEnded directly instead of
 * playing it.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.dialog.DialogEndWorkout;
import com.evmetix.puzzlegame.puzzles.dialog.DialogWinWorkout;
import com.evmetix.puzzlegame.puzzles.game.LinesGameActivity;
import com.evmetix.puzzlegame.puzzles.model.WorkoutDay;
import com.evmetix.puzzlegame.puzzles.model.WorkoutGame;
import com.google.gson.Gson;
import com.puzor.pdom.colbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's workout from the menu's "more" entry through its stages to the end of the day. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    /** Today's workout of four levels of the lines game (pack 0, levels 1 and 2). */
    private static void planLinesWorkout() throws Exception {
        // Loads the levels first so that the planned stages can start.
        Singletons.loadedRepository();
        Map<Integer, WorkoutGame> games = new HashMap<>();
        // Stage i plays lines pack 0 at level i % 2 + 1, so the four stages play levels 1, 2, 1
        // and 2.
        for (int i = 0; i < 4; i++) games.put(i, new WorkoutGame(0, 0, i % 2 + 1, false));
        // The stages are stored as Gson JSON beside today's date, written in dd:MM:yyyy form in
        // UTC, so that this plan is the one for today.
        SimpleDateFormat format = new SimpleDateFormat("dd:MM:yyyy", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putString("workout_day_key",
                new Gson().toJson(new WorkoutDay(format.format(new Date()), games))).commit();
    }

    /** Taps the workout screen's play button and returns the game intent it starts. */
    private static Intent playFromWorkoutScreen() {
        // Builds the screen without an intent, and its play button starts whichever stage the
        // repository holds as current.
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class).setup().get();
        workout.findViewById(R.id.playWorkout).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(workout).getNextStartedActivity();
    }

    /** Plays the stage's game to its end as the game view does; the win dialog follows. */
    private static LinesGameActivity finishStage(Intent game) {
        LinesGameActivity activity = Robolectric.buildActivity(LinesGameActivity.class, game).setup().get();
        activity.onGameEnded();
        // Runs the main looper through 600 ms of its clock so that work onGameEnded posts with a
        // delay has run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void theMoreEntryOpensTodaysWorkout() throws Exception {
        MenuActivity menu = MenuStartTest.startMenu();
        menu.onMoreRequested();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class, intent).setup().get();

        // A fresh day shows 0% progress.
        assertEquals("0%", ((TextView) workout.findViewById(R.id.workoutProgressText)).getText().toString());
        workout.findViewById(R.id.playWorkout).performClick();
        ShadowLooper.idleMainLooper();
        Intent game = shadowOf(workout).getNextStartedActivity();
        WorkoutGame first = PuzzleRepository.getInstance().getTodayWorkout().getGames().get(0);
        assertEquals(first.getGameId(), game.getIntExtra("game_id_extra", -1));
        assertEquals(first.getLevelNumber(), game.getIntExtra("level_number_extra", -1));
        assertTrue(game.getBooleanExtra("is_workout", false));
        // The first stage starts with is_workout set and workout_stage 0, and its game and level
        // come from today's workout.
        assertEquals(0, game.getIntExtra("workout_stage", -1));
    }

    @Test
    public void aWonStageShowsItsDialogAndStartsTheNext() throws Exception {
        planLinesWorkout();
        LinesGameActivity game = finishStage(playFromWorkoutScreen());
        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win instanceof DialogWinWorkout && win.isShowing());
        // Winning one of four stages gives 25 percent.
        assertEquals(25, PuzzleRepository.getInstance().getWorkoutProgress());

        win.findViewById(R.id.play).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("workout_stage", -1));
        // Stage 1 plays level 2, since the plan alternates levels 1 and 2.
        assertEquals(2, next.getIntExtra("level_number_extra", -1));
    }

    @Test
    public void theLastStageEndsTheDay() throws Exception {
        planLinesWorkout();
        // Stages 0 to 2 are recorded as done directly, so the play button starts stage 3.
        for (int i = 0; i < 3; i++) PuzzleRepository.getInstance().recordWorkoutResult(0, i, 0, 0);
        Intent last = playFromWorkoutScreen();
        assertEquals(3, last.getIntExtra("workout_stage", -1));

        LinesGameActivity game = finishStage(last);
        // After the last stage, the win dialog's play button shows the end dialog instead of
        // starting another game; progress is then 4 of 4 stages, 100 percent.
        ShadowDialog.getLatestDialog().findViewById(R.id.play).performClick();
        ShadowLooper.idleMainLooper();
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end instanceof DialogEndWorkout && end.isShowing());
        assertEquals(100, PuzzleRepository.getInstance().getWorkoutProgress());

        end.findViewById(R.id.getRewardBtn).performClick();
        // Two seconds of the main looper let the reward and the return to the menu run; the reward
        // takes a new user from 0 to 30 gems.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(30, PuzzleRepository.getInstance().getUser().getGems());
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The menu is the only activity started, and the game screen finishes.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
    }
}
