/*
 * Plays level 1 of pack 0 of the path, flow and hex games on a Robolectric screen, and checks that
 * each one ends in the win dialog. Each test starts its game with GameTests.startGame and finds
 * R.id.gameView. It then feeds the view touch events aimed at board cells and hands over to
 * assertWin. The hex test reads the view's private cells array to find where to drop pieces, and
 * draws frames itself because Robolectric does not.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.dialog.DialogWin;
import com.evmetix.puzzlegame.puzzles.game.view.HexGameView;
import com.evmetix.puzzlegame.puzzles.model.hex.HexCell;
import com.puzor.pdom.colbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * The fixed screen qualifiers give the views the same size on every run, so the cell coordinates
 * the touches aim at stay stable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
/** Level 1 of pack 0 of path, flow and hex, played by touches on the game view to the recorded win. */
public class PathFlowHexTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so each test starts from what Singletons.reset leaves rather than
        // from the previous game's state.
        Singletons.reset();
    }


    private static void assertWin(int gameId) {
        // Runs the main looper 2 s ahead so that delayed end-of-level work has happened before the
        // dialog is checked.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        GameTests.ended(DialogWin.class, gameId, 1);
    }

    /** The 3 x 3 snake: from the start cell through every cell to the goal, in one stroke. */
    @Test
    public void pathIsWonByWalkingEveryCell() throws Exception {
        Activity activity = GameTests.startGame(1, 0, 1);
        View view = activity.findViewById(R.id.gameView);
        // Column and row pairs of the snake's turns: (0,0), (2,0), (2,1), (0,1), (0,2), (2,2).
        // Going right, down, left, down and right covers all nine cells.
        GameTests.stroke(view, GameTests.cells(view, 3, 0, 0, 2, 0, 2, 1, 0, 1, 0, 2, 2, 2));
        assertWin(1);
    }

    /** Three columns, one colour each; a line starts on a move over its end, so each stroke stays there first. */
    @Test
    public void flowIsWonByJoiningEachColour() throws Exception {
        Activity activity = GameTests.startGame(8, 0, 1);
        ShadowLooper.idleMainLooper(500, MILLISECONDS); // the level is set 500 ms after start
        View view = activity.findViewById(R.id.gameView);
        // The points for column x are (x,0) twice and then (x,2): the down and a first move on the
        // line's end, then the far end of that column.
        for (int x = 0; x < 3; x++) {
            GameTests.stroke(view, GameTests.cells(view, 3, x, 0, x, 0, x, 2));
        }
        assertWin(8);
    }

    /** A quick drag moves past a cell between two events: the line takes the cells it skipped. */
    @Test
    public void flowTakesTheCellsAQuickDragSkips() throws Exception {
        Activity activity = GameTests.startGame(8, 0, 1);
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        View view = activity.findViewById(R.id.gameView);
        // Down, two moves and up, each at its own point from xy, so the second move jumps from row
        // 0 straight to row 2.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int x = 0; x < 3; x++) {
            // For column 1 the four points are (1,0), (1,0), (1,2), (1,2), and event a reads
            // xy[2a] and xy[2a+1]. The jump therefore skips cell (1,1).
            float[] xy = GameTests.cells(view, 3, x, 0, x, 0, x, 2, x, 2);
            for (int a = 0; a < 4; a++) {
                MotionEvent event = MotionEvent.obtain(0, 0, actions[a], xy[2 * a], xy[2 * a + 1], 0);
                view.dispatchTouchEvent(event);
                // Returns the obtained event to MotionEvent's pool once it has been dispatched.
                event.recycle();
            }
        }
        assertWin(8);
    }

    /**
     * Drags hex piece i of n from its panel slot to the board cell (x, y). The view marks where a
     * piece would land while drawing, so a frame is drawn after each event, as a screen does.
     */
    private static void drag(View view, int i, int n, int x, int y) throws Exception {
        // The private cells array is indexed [x][y], and each HexCell gives its centre on the
        // view.
        Field field = HexGameView.class.getDeclaredField("cells");
        field.setAccessible(true);
        HexCell cell = ((HexCell[][]) field.get(view))[x][y];
        // The start point lies in slot i of n equal slots across the width, 20 px above the bottom
        // edge. For example, i = 1 and n = 2 starts at three quarters of the width.
        float[] xy = {view.getWidth() * (i + 0.5f) / n, view.getHeight() - 20, cell.getCx(), cell.getCy()};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int a = 0; a < 3; a++) {
            // DOWN uses the panel point (xy[0], xy[1]), while MOVE and UP both use the cell centre
            // (xy[2], xy[3]).
            MotionEvent event = MotionEvent.obtain(0, 0, actions[a], xy[a == 0 ? 0 : 2], xy[a == 0 ? 1 : 3], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            frame(view);
        }
    }

    private static void frame(View view) {
        // Draws into a throwaway ARGB_8888 bitmap the size of the view; only the drawing's effect
        // on the view matters.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void hexIsWonByDraggingThePieces() throws Exception {
        View view = GameTests.startGame(3, 0, 1).findViewById(R.id.gameView);
        // One frame is drawn before any touch, as a screen shows the board before it is played.
        frame(view);
        // Piece 0 of 2 goes to cell (0,0), then piece 1 of 2 goes to cell (2,1).
        drag(view, 0, 2, 0, 0);
        drag(view, 1, 2, 2, 1);
        assertWin(3);
    }
}
