package com.evmetix.puzzlegame.puzzles.model.lines;

import android.graphics.RectF;

/**
 * A grid cell of the lines and path boards. Identity is its grid position only.
 */
public class GameCell {

    private int state;
    private int gridX;
    private int gridY;
    private RectF rect;

    public GameCell(final int gridX, final int gridY, final RectF rect) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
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
        int result = gridX;
        result = 31 * result + gridY;
        return result;
    }
}
