/*
 * Plays level 1 of pack 0 of match (2), block (4) and jewels (5) by drags on the game view. Each
 * test computes screen points from the view's size with the same proportions the board is laid out
 * with. start() loads the level and draws the view once before any drag, and end() waits for the
 * level's end and checks its dialog and saved stars. Jewels is played both to a win and to a loss
 * when the moves run out.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.dialog.DialogFailed;
import com.evmetix.puzzlegame.puzzles.dialog.DialogWin;
import com.puzor.pdom.colbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Level 1 of pack 0 of match, block and jewels, played by drags on the game view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchBlockJewelsTest {

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    /** Starts the level and draws its view once: block and jewels lay out their cells in onDraw. */
    private static View start(int gameId) throws Exception {
        View view = GameTests.startGame(gameId, 0, 1).findViewById(R.id.gameView);
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        // The bitmap matches the view's size, so the view must already be laid out with a non-zero
        // size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static Dialog end(int gameId, int stars) {
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        // Any dialog is accepted here; each caller checks the dialog's type.
        return GameTests.ended(Dialog.class, gameId, stars);
    }

    /** "5 + 3 = 7": the lower right match of the 3 moves to its lower left, giving 5 + 2 = 7. */
    @Test
    public void matchIsWonByMovingOneMatch() throws Exception {
        View view = start(2);
        int w = view.getWidth(), h = view.getHeight();
        // A 10 x 4 board of cells a tenth of 90% of the width, above a two-cell tray at the bottom.
        int cell = (int) (Math.min(w, h) * 0.9f) / 10;
        float left = (w - cell * 10) / 2, top = h - 6 * cell;
        // The drag moves from the centre of column 5, row 2 one cell left, to the centre of column
        // 4.
        GameTests.stroke(view, left + 5.5f * cell, top + 2.5f * cell, left + 4.5f * cell, top + 2.5f * cell);
        assertTrue(end(2, 1) instanceof DialogWin);
    }

    /** Three pieces of a 3 x 3 board, dragged from the tray so their middle cell lands on the board. */
    @Test
    public void blockIsWonByFillingTheBoard() throws Exception {
        View view = start(4);
        int w = view.getWidth(), h = view.getHeight();
        // For w = 720: pad ≈ 51.4, cell ≈ 193.4 and box = 225. Piece i is grabbed at (i + 1) *
        // 0.05 * box + (i + 0.5) * box, so piece 0 is grabbed at x ≈ 123.75, mid-height of the
        // tray.
        float pad = w / 3.5f / 4, cell = (w - 2 * pad) / 3 * 0.94f, box = w / 3.2f;
        // Each pair is a row, then a column, for where that piece's middle cell lands.
        int[][] at = {{1, 1}, {1, 2}, {2, 1}};
        for (int i = 0; i < 3; i++) {
            GameTests.stroke(view, (i + 1) * 0.05f * box + (i + 0.5f) * box, (w + h) / 2f,
                    pad * 1.5f + (at[i][1] + 0.5f) * cell, pad * 1.5f + (at[i][0] + 0.5f) * cell);
        }
        assertTrue(end(4, 1) instanceof DialogWin);
    }

    /** Drags tray figure {@code slot} onto jewels' 8 x 8 board, its anchor cell on (row, col). */
    private static void jewel(View view, int slot, int row, int col) {
        int w = view.getWidth(), h = view.getHeight();
        // For w = 720: m = 14.4, wB = 691.2, m2 ≈ 30.2, side ≈ 75.5 and tray = 192. Board cells
        // are spaced 1.05 side apart, and tray slots are tray wide with margins of m between them.
        float m = w * 0.02f, wB = w - 2 * m, m2 = wB * 0.0437f, side = (wB - 2 * m2) / 8.35f, tray = (w - 10 * m) / 3;
        GameTests.stroke(view, (slot + 4) * m + (slot + 0.5f) * tray, (wB + h) / 2,
                m + m2 + (col * 1.05f + 0.5f) * side, m + m2 + (row * 1.05f + 0.5f) * side);
        // Two seconds per move let the placement and any line clearing finish.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
    }

    /** The 2 x 2 square fills the two bottom rows: 34 points of the 30 asked, with 4 moves left. */
    @Test
    public void jewelsIsWonByClearingTwoLines() throws Exception {
        View view = start(5);
        jewel(view, 0, 7, 1);
        assertTrue(end(5, 3) instanceof DialogWin);
    }

    /** Five figures placed apart clear no line: 16 points when the moves run out. */
    @Test
    public void jewelsIsLostWhenTheMovesRunOut() throws Exception {
        View view = start(5);
        // Each move is a tray slot, a row and a column.
        int[][] moves = {{0, 1, 1}, {1, 1, 3}, {2, 1, 6}, {0, 4, 1}, {1, 4, 4}};
        for (int[] move : moves) {
            // Before each move no dialog may be up yet, so the level did not end early.
            assertEquals(null, ShadowDialog.getLatestDialog());
            jewel(view, move[0], move[1], move[2]);
        }
        assertTrue(end(5, 0) instanceof DialogFailed);
    }
}
