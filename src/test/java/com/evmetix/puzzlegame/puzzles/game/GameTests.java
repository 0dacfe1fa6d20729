/*
 * Helpers shared by the game tests. They start a game the way the app does: the repository is
 * loaded, Picasso's provider is registered, and GameNavigator builds the intent from a plain
 * activity. They also synthesise strokes and clicks in view coordinates, compute board cell
 * centres, and assert the dialog at a level's end. Each helper that acts then idles the main
 * looper, so work posted in response has run before the caller checks anything.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.GameNavigator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.database.model.SavedGame;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the game tests: start a game as the app does, and play strokes on its view. */
public final class GameTests {
    private GameTests() {
    }

    /**
     * Waits for the levels and starts the game through GameNavigator.startGame's intent. Its window
     * is laid out at the screen size of the test's qualifiers (give a size, e.g.
     * {@code @Config(qualifiers = "w360dp-h640dp-xhdpi")}), so views have their real size.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startGame(int gameId, int pack, int level) throws Exception {
        // The levels must be loaded before GameNavigator builds the intent for the game, pack and
        // level.
        Singletons.loadedRepository();
        // A device creates the providers of the merged manifest, Picasso's among them; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // This throwaway activity only serves as the caller; its shadow records the started intent
        // instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GameNavigator.startGame(from, gameId, pack, level);
        // The cast is unchecked: asking for the wrong activity type fails with a
        // ClassCastException in the caller.
        return (T) start(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the activity an intent names (e.g. the next one a screen started). */
    public static Activity start(Intent intent) throws Exception {
        // The intent must name an explicit component; the class named there is loaded and must be
        // an Activity subclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what the new activity posted while starting up, before the test touches it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * One finger stroke on a view, in its own coordinates: down at the first (x, y), moves through
     * the next points (with steps between them, as a finger passes), up at the last.
     */
    public static void stroke(View view, float... xy) {
        // One down time is shared by every event, which makes them a single gesture.
        long t = SystemClock.uptimeMillis();
        send(view, t, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // xy holds x, y pairs; each following pair is reached in four equal moves. For example,
        // from (0, 0) to (100, 40) the moves are (25, 10), (50, 20), (75, 30) and (100, 40), so
        // the last move is already at the point the UP repeats.
        for (int i = 2; i < xy.length; i += 2) {
            for (int s = 1; s <= 4; s++) {
                send(view, t, MotionEvent.ACTION_MOVE, xy[i - 2] + (xy[i] - xy[i - 2]) * s / 4,
                        xy[i - 1] + (xy[i + 1] - xy[i - 1]) * s / 4);
            }
        }
        send(view, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks and lets the main thread run: ButterKnife's click debouncing re-enables clicks by a post,
     * which must run before the next click (in this test or the next).
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Centres of cells (column, row pairs) of an n x n board taking 90% of the view, centred. */
    public static float[] cells(View view, int n, int... colRow) {
        int board = (int) (Math.min(view.getWidth(), view.getHeight()) * 0.9f);
        float[] xy = new float[colRow.length];
        for (int i = 0; i < xy.length; i++) {
            int side = i % 2 == 0 ? view.getWidth() : view.getHeight();
            // Even indexes are columns, measured along the width; odd ones are rows, measured
            // along the height. Integer division drops remainders: for 720 x 1280 and n = 3, board
            // 648 and cell 216 give column 0 at 36 + 108 = 144 and row 0 at 316 + 108 = 424.
            xy[i] = (side - board) / 2 + board / n * (colRow[i] + 0.5f);
        }
        return xy;
    }

    /** The dialog showing at a level's end, with the stars saved for level 1 of pack 0 (0: none). */
    public static Dialog ended(Class<?> type, int gameId, int stars) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        SavedGame saved = PuzzleRepository.getInstance().getSavedGame(gameId, 0, 1);
        // No saved row at all counts as 0 stars.
        assertEquals(stars, saved == null ? 0 : saved.getStars());
        return dialog;
    }

    private static void send(View view, long downTime, int action, float x, float y) {
        // Each event is stamped with the current time and no meta state, and it is recycled after
        // dispatch, so the view must not keep it.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
