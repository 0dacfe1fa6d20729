/*
 * Plays level 1 of pack 0 of the maze (15), tangram (16) and roll-the-ball (17) games. The maze
 * gets quick swipes, the tangram gets drags onto the board, and roll-the-ball gets one-tile swipes
 * on its 4 x 4 grid. start() waits out the view's delayed setup, and assertEnd waits five seconds
 * before checking the dialog and stars. Native graphics mode is on, so the views draw with real
 * graphics. One roll-the-ball test first marks the tutorial as shown and spends the moves without
 * solving.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.dialog.DialogFailed;
import com.evmetix.puzzlegame.puzzles.dialog.DialogWin;
import com.puzor.pdom.colbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MazeTangramRollTest {

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    /** Starts level 1 of pack 0 and waits for the view's delayed level setup. */
    private static View start(int gameId) throws Exception {
        Activity activity = GameTests.startGame(gameId, 0, 1);
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        return activity.findViewById(R.id.gameView);
    }

    private static void assertEnd(int gameId, int stars, Class<?> dialog) {
        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        GameTests.ended(dialog, gameId, stars);
    }

    /** A quick swipe from the view's centre (a fling: events 10 ms apart), then the slide's time. */
    private static void fling(View view, char direction) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, d = view.getWidth() / 4f;
        // The swipe covers a quarter of the view's width, 180 pixels on a 720-pixel view.
        float dx = direction == 'R' ? d : direction == 'L' ? -d : 0, dy = direction == 'D' ? d : direction == 'U' ? -d : 0;
        long t = SystemClock.uptimeMillis();
        for (int s = 0; s <= 4; s++) {
            int action = s == 0 ? MotionEvent.ACTION_DOWN : s == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 10 ms apart from one down time, so the whole swipe takes 40 ms.
            MotionEvent event = MotionEvent.obtain(t, t + s * 10, action, x + dx * s / 4, y + dy * s / 4, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Two seconds let the slide finish before the next swipe.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
    }

    @Test
    public void mazeTutorialLevelIsWonBySwipes() throws Exception {
        View view = start(15);
        // The tutorial's five hinted slides, then the way on to the cheese at (8, 6).
        for (char direction : "RDLDRDLDRURDRURD".toCharArray()) {
            fling(view, direction);
        }
        assertEnd(15, 1, DialogWin.class);
    }

    @Test
    public void tangramLevelIsWonByDraggingThePiecesOntoTheBoard() throws Exception {
        View view = start(16);
        // The board is centred above the panel (the bottom quarter), whose two slots hold the pieces
        // at 0.3 of the board's size; a piece dropped with its centre on the board's centre snaps there.
        float w = view.getWidth(), h = view.getHeight(), q = Math.min(w, h * 0.75f) * 0.8f * 0.3f / 6;
        float boardX = w / 2, boardY = h * 0.375f, slotY = h * 0.875f;
        // Two triangles, each grabbed inside: the upper-left one in the first slot, the lower-right one in the second.
        GameTests.stroke(view, w / 4 - q, slotY - q, boardX, boardY);
        GameTests.stroke(view, w * 3 / 4 + q, slotY + q, boardX, boardY);
        assertEnd(16, 1, DialogWin.class);
    }

    /** Swipes on roll-the-ball cells: column, row and direction of each, e.g. "21U". */
    private static void swipes(View view, String moves) {
        // The board is 90% of the smaller side, split into 4 tiles: 648 and 162 on a 720-pixel
        // width.
        int board = (int) (Math.min(view.getWidth(), view.getHeight()) * 0.9f), tile = board / 4;
        for (int i = 0; i < moves.length(); i += 3) {
            // Column and row are single digits, read as characters minus '0'.
            float x = (view.getWidth() - board) / 2f + tile * (moves.charAt(i) - '0' + 0.5f);
            float y = (view.getHeight() - board) / 2f + tile * (moves.charAt(i + 1) - '0' + 0.5f);
            char d = moves.charAt(i + 2);
            // Each swipe runs one tile from the tile's centre in its direction.
            GameTests.stroke(view, x, y, x + (d == 'R' ? tile : d == 'L' ? -tile : 0), y + (d == 'D' ? tile : d == 'U' ? -tile : 0));
            ShadowLooper.idleMainLooper(500, MILLISECONDS);
        }
    }

    @Test
    public void rollTheBallTutorialIsWonBySwipes() throws Exception {
        swipes(start(17), "21U31L12R");
        assertEnd(17, 3, DialogWin.class);
    }

    @Test
    public void rollTheBallIsLostWhenTheMovesRunOut() throws Exception {
        // Marking this level's tutorial as shown makes it play as a normal level.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("tutorial_shown_17_0_1", true).apply();
        // The same tile is moved down and up twice, so moves are spent without the level being
        // solved.
        swipes(start(17), "31D32U31D32U");
        assertEnd(17, 0, DialogFailed.class);
    }
}
