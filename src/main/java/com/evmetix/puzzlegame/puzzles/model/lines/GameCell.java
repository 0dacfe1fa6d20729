/*
 * Passes the grid position and rectangle straight to the flow cell's constructor and adds nothing
 * of its own.
 */
package com.evmetix.puzzlegame.puzzles.model.lines;

import android.graphics.RectF;

/**
 * A grid cell of the lines and path boards: the same cell as flow's, identified by its grid
 * position only.
 */
public class GameCell extends com.evmetix.puzzlegame.puzzles.model.flow.GameCell {

    public GameCell(final int gridX, final int gridY, final RectF rect) {
        super(gridX, gridY, rect);
    }
}
