/*
 * Models one cell of a rope grid: grid coordinates, its RectF on screen and an empty or filled
 * state. Equality and hashing use only the grid coordinates, so two cells at the same position
 * match in sets and maps whatever their rectangle or state.
 */
package com.evmetix.puzzlegame.puzzles.model.rope;

import android.graphics.RectF;

public class RopeGameCell {
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;

    private int gridX;
    private int gridY;

    private RectF rect;

    private int state;

    public RopeGameCell(int gridX, int gridY, RectF rect) {
        this(gridX, gridY, rect, STATE_EMPTY);
    }

    public RopeGameCell(int gridX, int gridY, RectF rect, int state) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
        this.state = state;
    }

    /**
     * Copy constructor; it allocates a new RectF, so changing the copy's rectangle leaves the
     * source cell's rectangle untouched.
     */
    public RopeGameCell(RopeGameCell cell) {
        this.gridX = cell.getGridX();
        this.gridY = cell.getGridY();
        this.state = cell.getState();
        this.rect = new RectF(cell.getRect());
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

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        RopeGameCell cell = (RopeGameCell) obj;

        return gridX == cell.gridX && gridY == cell.gridY;

    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier mix of the two coordinates, e.g. (2, 3) gives 31 * 2 + 3 = 65;
        // it agrees with equals because both use only gridX and gridY.
        int result = gridX;
        result = 31 * result + gridY;
        return result;
    }
}
