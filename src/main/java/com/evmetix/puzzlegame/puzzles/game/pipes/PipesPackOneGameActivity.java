/*
 * Supplies PipesGameActivity's board for this subclass: a PipeBoard5x9View, with all other game
 * logic inherited.
 */
package com.evmetix.puzzlegame.puzzles.game.pipes;

import android.util.DisplayMetrics;

import com.evmetix.puzzlegame.puzzles.game.view.pipes.PipeBoard5x9View;
import com.evmetix.puzzlegame.puzzles.game.view.pipes.PipeBoardView;

public class PipesPackOneGameActivity extends PipesGameActivity {

    @Override
    protected PipeBoardView createBoard(int gameSize) {
        // The board gets the play field height, the display's full width in pixels, the loaded
        // level and the drawables.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        PipeBoardView board = new PipeBoard5x9View(this, this, level, settings, gameSize, metrics.widthPixels);
        return board;
    }
}
