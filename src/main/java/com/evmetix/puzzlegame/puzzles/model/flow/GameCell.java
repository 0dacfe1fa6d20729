/*
 * Holds one flow-grid square: its column and row, its screen rectangle and an int state taken from
 * the constants below. Identity is the grid position alone, which lets FlowLine's stack lookups
 * match cells by position.
 */
package com.evmetix.puzzlegame.puzzles.model.flow;

import android.graphics.RectF;

public class GameCell {

    /**
     * States are plain ints; setState accepts any value, not just these.
     */
    public static final int STATE_DISABLED = -1;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_START = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_BLOCKED = 4;
    public static final int STATE_PREVIEW = 5;


    private int state;
    private int gridX;
    private int gridY;
    private RectF rect;


    public GameCell(final int gridX, final int gridY, final RectF rect) {
        this(gridX, gridY, rect, STATE_EMPTY);
    }

    public GameCell(final int gridX, final int gridY, final RectF rect, final int startState) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
        this.state = startState;
    }

    public int getGridX() {
        return gridX;
    }

    public void setGridX(final int gridX) {
        this.gridX = gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public void setGridY(final int gridY) {
        this.gridY = gridY;
    }

    public int getState() {
        return state;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(final RectF rect) {
        this.rect = rect;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final GameCell cell = (GameCell) o;

        if (gridX != cell.gridX) return false;
        return gridY == cell.gridY;

    }

    @Override
    public int hashCode() {
        // Consistent with equals; for example gridX 2 and gridY 3 give 31 * 2 + 3 = 65.
        int result = gridX;
        result = 31 * result + gridY;
        return result;
    }
}
