/*
 * Supplies PipesGameActivity's board for this subclass: a PipeBoard6x11View, with all other game
 * logic inherited.
 */
package com.evmetix.puzzlegame.puzzles.game.pipes;

import android.util.DisplayMetrics;

import com.evmetix.puzzlegame.puzzles.game.view.pipes.PipeBoard6x11View;
import com.evmetix.puzzlegame.puzzles.game.view.pipes.PipeBoardView;

public class PipesPackFiveGameActivity extends PipesGameActivity {

    @Override
    protected PipeBoardView createBoard(int gameSize) {
        // The board gets the play field height, the display's full width in pixels, the loaded
        // level and the drawables.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        PipeBoardView board = new PipeBoard6x11View(this, this, level, settings, gameSize, metrics.widthPixels);
        return board;
    }
}
