/*
 * Plays the symmetry and pipes levels through the whole window by tapping views at their on-screen
 * centres, and checks the recorded result. tap measures and lays out the decor view at the
 * device's pixel size before every touch, so locations match the current layout. The outcome is
 * read from two places: the saved game row in AppDatabase for pack 0, level 1, and the latest
 * dialog recorded by ShadowDialog.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.database.AppDatabase;
import com.evmetix.puzzlegame.puzzles.database.model.SavedGame;
import com.evmetix.puzzlegame.puzzles.dialog.DialogFailed;
import com.puzor.pdom.colbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Levels played through the game screens by touches on the decor view, to their recorded end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SymmetryPipesTest {

    @After
    public void tearDown() throws Exception {
        // Resets the shared singletons after each test, so the saved game and dialog state of one
        // test do not reach the next.
        Singletons.reset();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void tap(Activity activity, View view) {
        View decor = activity.getWindow().getDecorView();
        // 360 × 640 dp at xhdpi, twice as dense as mdpi, is 720 × 1280 px. Measuring and laying
        // out here gives getLocationInWindow real positions, which Robolectric does not compute
        // without a layout pass.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down and up share one time t and one point, so the decor routes a plain tap to
        // whatever view lies under the centre.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            decor.dispatchTouchEvent(event);
            event.recycle();
        }
        // 400 ms after every tap lets any delayed response run before the next one.
        idle(400);
    }

    private static void assertWin(int gameId) {
        idle(2000);
        SavedGame saved = AppDatabase.getInstance().savedGameDao().getSavedGame(gameId, 0, 1);
        // Won means a saved row exists with at least one star, and the last dialog is showing and
        // is not DialogFailed.
        assertTrue(saved != null && saved.getStars() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && !(dialog instanceof DialogFailed));
    }

    private static List<View> cells(Activity activity, boolean success) {
        List<View> found = new ArrayList<>();
        // The grid is the first child of R.id.gridContainer, and its children are rows of cell
        // views.
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gridContainer)).getChildAt(0);
        for (int y = 0; y < grid.getChildCount(); y++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(y);
            for (int x = 0; x < row.getChildCount(); x++) {
                // With success true, only cells tagged Boolean.TRUE are kept. With false, every
                // other cell is kept, including those with no tag.
                if (Boolean.TRUE.equals(row.getChildAt(x).getTag()) == success) {
                    found.add(row.getChildAt(x));
                }
            }
        }
        return found;
    }

    @Test
    public void symmetryLevelIsWonByTappingTheShownCells() throws Exception {
        Activity activity = GameTests.startGame(6, 0, 1);
        for (int round = 0; round < 3; round++) {
            // Each of three rounds waits 1.6 s before tapping and 0.7 s after the taps.
            idle(1600);
            for (View cell : cells(activity, true)) {
                tap(activity, cell);
            }
            idle(700);
        }
        assertWin(6);
    }

    @Test
    public void symmetryLevelIsLostByWrongTaps() throws Exception {
        Activity activity = GameTests.startGame(6, 0, 1);
        idle(1600);
        View wrong = cells(activity, false).get(0);
        // Taps the same wrong cell up to 20 times, stopping as soon as any dialog appears.
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == null; i++) {
            tap(activity, wrong);
        }
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogFailed && dialog.isShowing());
        SavedGame saved = AppDatabase.getInstance().savedGameDao().getSavedGame(6, 0, 1);
        // A loss either saves no row or saves one with zero stars.
        assertTrue(saved == null || saved.getStars() == 0);
    }

    /** Pack 0 level 1 turns its seven straight pipes upright; the first two taps follow the tutorial. */
    @Test
    public void pipesLevelIsWonByTurningThePipes() throws Exception {
        Activity activity = GameTests.startGame(7, 0, 1);
        ViewGroup field = activity.findViewById(R.id.gameField);
        // Each pair is {column, row}. All seven pipes are in column 2, turned in the row order 6,
        // 3, 1, 2, 4, 5, 7.
        int[][] order = {{2, 6}, {2, 3}, {2, 1}, {2, 2}, {2, 4}, {2, 5}, {2, 7}};
        for (int[] at : order) {
            View cell = ((ViewGroup) field.getChildAt(at[1])).getChildAt(at[0]);
            tap(activity, cell);
        }
        assertWin(7);
    }
}
