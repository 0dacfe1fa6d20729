/*
 * Plays level 1 of pack 0 of percents, lasers and loop by touches, checking both the failed and
 * the won ending where a game has one. The tests advance time with idle, because rounds, turns and
 * end dialogs wait on delayed main-looper work. GameTests.ended then checks which dialog closed
 * the game. A failed run is followed by a second startGame to play the same level again.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.dialog.DialogFailed;
import com.evmetix.puzzlegame.puzzles.dialog.DialogWin;
import com.evmetix.puzzlegame.puzzles.game.view.PercentsGameView;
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

/** Percents, lasers and loop, level 1 of pack 0, played by touches on their views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PercentsLasersLoopTest {

    @After
    public void tearDown() throws Exception {
        // Clears the shared singletons after each test, so the premium flag set by the lasers test
        // does not reach later tests.
        Singletons.reset();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, MILLISECONDS);
    }

    /** Waits for the round's figure to fill, then slides to the given offset from the answer. */
    private static void answer(PercentsGameView view, int offset) {
        idle(5000);
        RectF bar = view.getProgressRect();
        // A point on the bar at the answer plus the offset, where one percent is a hundredth of
        // the bar's width. For example, left 40, width 600, answer 30 and offset 20 give x = 40 +
        // 6 × 50 = 340.
        float x = bar.left + bar.width() / 100 * (view.getCorrectPercent() + offset);
        // The start and end are the same point, so this is a tap at that spot on the bar's
        // vertical centre.
        GameTests.stroke(view, x, bar.centerY(), x, bar.centerY());
        // Gives the answered round 2.1 s to be judged before the next round or the end dialog is
        // checked.
        idle(2100);
    }

    @Test
    public void percentsLosesOnAMissAndWinsWhenEveryRoundIsGuessed() throws Exception {
        PercentsGameView view = ((PercentsGameActivity) GameTests.startGame(9, 0, 1)).findViewById(R.id.gameView);
        // An answer 20 percent off is a miss, and it ends the level with DialogFailed.
        answer(view, 20);
        GameTests.ended(DialogFailed.class, 9, 0);

        view = ((PercentsGameActivity) GameTests.startGame(9, 0, 1)).findViewById(R.id.gameView);
        for (int round = 0; round < 3; round++) {
            answer(view, 0);
        }
        GameTests.ended(DialogWin.class, 9, 1);
    }

    @Test
    public void lasersWinsWhenTheMirrorLightsThePoint() throws Exception {
        // Lasers is played behind premium.
        Singletons.loadedRepository().setVip(true);
        View view = ((LasersGameActivity) GameTests.startGame(10, 0, 1)).findViewById(R.id.gameView);
        idle(600);
        // Level 1 (4 x 4): its one mirror, wherever dealt, is dragged to column 1, row 2.
        float step = (int) (Math.min(view.getWidth(), view.getHeight()) * 0.9f) / 4;
        float left = (view.getWidth() - step * 4) / 2;
        float top = (view.getHeight() - step * 4) / 2;
        // Cell i sits at column i % 4 and row i / 4. Dragging from the centre of every one of the
        // 16 cells reaches the mirror wherever it was dealt.
        for (int i = 0; i < 16; i++) {
            GameTests.stroke(view, left + step * (i % 4 + 0.5f), top + step * (i / 4 + 0.5f),
                    left + step * 1.5f, top + step * 2.5f);
        }
        // Robolectric draws no frames: the view traces its beam, and sees the point lit, as it draws.
        // Two frames, as a screen draws them: the win is told once.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        view.draw(canvas);
        idle(1100);
        GameTests.ended(DialogWin.class, 10, 1);
        // Exactly one dialog was shown over the two frames.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Taps the loop piece at a column and row the given number of times, each after the last turned. */
    private static void tap(LoopGameActivity activity, int col, int row, int times) {
        // The field is found by its tag inside R.id.container. Its children are rows, and each
        // row's children are the cells of that row by column.
        ViewGroup field = activity.findViewById(R.id.container).findViewWithTag("gameField");
        View cell = ((ViewGroup) field.getChildAt(row)).getChildAt(col);
        for (int i = 0; i < times; i++) {
            // A tap at local point (1, 1) inside the cell, followed by 300 ms for the turn to
            // finish before the next tap.
            GameTests.stroke(cell, 1, 1);
            idle(300);
        }
    }

    @Test
    public void loopLosesWhenTurnsRunOutAndWinsWhenTheRingCloses() throws Exception {
        LoopGameActivity activity = GameTests.startGame(11, 0, 1);
        // Eight turns of the top-left piece alone use up the level's turns.
        tap(activity, 0, 0, 8);
        GameTests.ended(DialogFailed.class, 11, 0);

        activity = GameTests.startGame(11, 0, 1);
        // One turn each of the four pieces at columns 0 to 1 and rows 0 to 1 closes the ring. The
        // 5.1 s idle then lets the win play out.
        tap(activity, 0, 0, 1);
        tap(activity, 1, 0, 1);
        tap(activity, 0, 1, 1);
        tap(activity, 1, 1, 1);
        idle(5100);
        GameTests.ended(DialogWin.class, 11, 3);
    }
}
