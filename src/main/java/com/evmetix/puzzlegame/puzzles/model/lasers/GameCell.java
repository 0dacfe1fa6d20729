/*
 * Holds one grid cell: its column and row indices, an integer state and the screen rectangle it
 * covers. LaserSource reads the state to decide whether a beam passes, reflects or stops, and
 * reads the rect to place path points.
 */
package com.evmetix.puzzlegame.puzzles.model.lasers;

import android.graphics.RectF;

public class GameCell {

    private int gridX;
    private int gridY;
    private int state;
    private RectF rect;

    /**
     * For the beam trace, DISABLED and EMPTY let it through, FILLED reflects it and BLOCKED stops
     * it. START, FINISH and PREVIEW cells are crossed without a segment or a lit point.
     */
    public static final int STATE_DISABLED = -1;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_START = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_BLOCKED = 4;
    public static final int STATE_PREVIEW = 5;

    public GameCell(int gridX, int gridY, RectF rect) {
        this(gridX, gridY, rect, STATE_EMPTY);
    }

    public GameCell(int gridX, int gridY, RectF rect, int state) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
        this.state = state;
    }

    public int getGridX() {
        return gridX;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    /**
     * Only the grid coordinates count, so two cells at one position are equal whatever their state
     * or rect. The result follows the current gridX and gridY; for example, (2, 3) hashes to 65.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameCell gameCell = (GameCell) o;
        if (gridX != gameCell.gridX) return false;
        return gridY == gameCell.gridY;
    }

    @Override
    public int hashCode() {
        return 31 * gridX + gridY;
    }
}
