/*
 * Plays level 1 of pack 0 of the colours (13), rope (14) and cutter (12) games by touch strokes on
 * their game views, then checks the end dialog and the saved stars. Each test reads private fields
 * of the view by reflection to learn where the cells or the figure are drawn. For the cutter, the
 * test pauses the choreographer and hands the view a surface itself. After that, the ball and the
 * cutting line move only as frames() advances the clock.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.app.Dialog;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.Singletons;
import com.evmetix.puzzlegame.puzzles.dialog.DialogFailed;
import com.evmetix.puzzlegame.puzzles.dialog.DialogWin;
import com.evmetix.puzzlegame.puzzles.game.view.CutterGameView;
import com.evmetix.puzzlegame.puzzles.model.cutter.CutterFigure;
import com.evmetix.puzzlegame.puzzles.model.colors.ColorsGameCell;
import com.evmetix.puzzlegame.puzzles.model.colors.JsonColorsCell;
import com.evmetix.puzzlegame.puzzles.model.colors.JsonColorsLevel;
import com.evmetix.puzzlegame.puzzles.model.rope.RopeGameCell;
import com.puzor.pdom.colbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutterColorsRopeTest {

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @Test
    public void colorsSwapsSolveLevelOne() throws Exception {
        ColorsGameActivity activity = GameTests.startGame(13, 0, 1);
        View view = activity.findViewById(R.id.gameView);
        // Six seconds of main-thread time run before the fields are read, so whatever the view
        // posts while loading the level has run.
        ShadowLooper.idleMainLooper(6000, MILLISECONDS);
        ColorsGameCell[][] cells = get(view, "cells");
        JsonColorsLevel level = get(view, "level");
        // The player drags each misplaced colour onto the cell that wants it.
        for (JsonColorsCell want : level.getCells()) {
            ColorsGameCell to = cells[want.getCell().x][want.getCell().y];
            for (ColorsGameCell[] column : cells)
                for (ColorsGameCell from : column)
                    if (to.getColor() != want.getColor() && from.getColor() == want.getColor()) {
                        GameTests.stroke(view, from.getRect().centerX(), from.getRect().centerY(),
                                to.getRect().centerX(), to.getRect().centerY());
                        // Half a second lets the swap settle before the next check reads the
                        // colours again.
                        ShadowLooper.idleMainLooper(500, MILLISECONDS);
                    }
        }
        ShadowLooper.idleMainLooper(3000, MILLISECONDS);
        // Game 13 is expected to end with the win dialog and 1 star saved.
        GameTests.ended(DialogWin.class, 13, 1);
    }

    @Test
    public void ropeBendSolvesLevelOne() throws Exception {
        RopeGameActivity activity = GameTests.startGame(14, 0, 1);
        View view = activity.findViewById(R.id.gameView);
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        RopeGameCell[][] cells = get(view, "cells");
        // Pulls the middle of the rope from (0,0) to (2,0) down onto peg (1,1).
        RectF from = cells[1][0].getRect(), to = cells[1][1].getRect();
        GameTests.stroke(view, from.centerX(), from.centerY(), to.centerX(), to.centerY());
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        GameTests.ended(DialogWin.class, 14, 1);
    }

    /**
     * Starts cutter level 1 of pack 0 and, as the window would, hands its view a surface; the
     * ball is let run once the level is loaded, and the offered figure (picked at random) is
     * made a straight left-right cutter.
     */
    private static CutterGameView startCutter() throws Exception {
        CutterGameActivity activity = GameTests.startGame(12, 0, 1);
        CutterGameView view = activity.findViewById(R.id.gameView);
        // Frames only as the test moves the clock: a figure that can turn spins for ever.
        ShadowChoreographer.setPaused(true);
        // No real window surface is attached in this test, so the view's surface callback is
        // called by hand at the size the layout gave it.
        view.onSurfaceTextureAvailable(new SurfaceTexture(false), view.getWidth(), view.getHeight());
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        ((CutterFigure) get(view, "figure")).setType(CutterFigure.TYPE_LEFT_RIGHT);
        return view;
    }

    /** Lets the ball and the growing line run frame by frame. */
    private static void frames(int ms) {
        // Steps of 16 ms, about one frame each. frames(2500) makes 157 steps (t = 0 to 2496), so
        // 2512 ms of clock pass.
        for (int t = 0; t < ms; t += 16) ShadowLooper.idleMainLooper(16, MILLISECONDS);
    }

    /** Drags the figure from its waiting spot to drop it at a share of the board's height. */
    private static void dropFigure(CutterGameView view, float boardShare) throws Exception {
        RectF figure = get(view, "figureRect");
        // The board is 90% of the view's width, centred vertically. For example, a 720-pixel-wide,
        // 1280-pixel-high view gives board 648 and top 316.
        int board = (int) (view.getWidth() * 0.9f), top = (view.getHeight() - board) / 2;
        // The drag is vertical only. If the figure moves with the finger, ending half a figure
        // height below the share line puts the figure's top edge on that line; share 0.58 with the
        // numbers above ends at 316 + 375.8 plus half the height.
        GameTests.stroke(view, figure.centerX(), figure.centerY(),
                figure.centerX(), top + board * boardShare + figure.height() / 2);
    }

    @Test
    public void cutterCutBelowTheBallWinsLevelOne() throws Exception {
        CutterGameView view = startCutter();
        // The ball starts near the middle, heading up: cutting away the lowest 42% wins (40% asked).
        dropFigure(view, 0.58f);
        frames(2500);
        GameTests.ended(DialogWin.class, 12, 1);
    }

    @Test
    public void cutterLineHitByTheBallLosesLevelOne() throws Exception {
        CutterGameView view = startCutter();
        // The ball, heading up from the middle, runs into the line growing above it.
        dropFigure(view, 0.3f);
        frames(2500);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof DialogFailed && failed.isShowing());
        // A loss still saves a row for the level, with 0 stars.
        assertEquals(0, PuzzleRepository.getInstance().getSavedGame(12, 0, 1).getStars());
    }
}
