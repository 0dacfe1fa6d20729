/*
 * gridX and gridY have no getters, so a cell is read only through its rectangle and compared
 * through equals, which ignores the RectF. (1, 0) hashes to 31, the same as (0, 31), and equals
 * separates them.
 */
package com.evmetix.puzzlegame.puzzles.model.tangram;

import android.graphics.RectF;

/**
 * One grid point of the tangram board, identified by its column and row, with the rectangle
 * around it on screen. Cells at the same grid position are equal.
 */
public class TangramGameCell {
    private int gridX;
    private int gridY;
    private RectF rect;

    public TangramGameCell(int gridX, int gridY, RectF rect) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
    }

    public RectF getRect() {
        return rect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TangramGameCell cell = (TangramGameCell) o;
        return gridX == cell.gridX && gridY == cell.gridY;
    }

    @Override
    public int hashCode() {
        return 31 * gridX + gridY;
    }
}
