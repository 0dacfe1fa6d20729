/*
 * Position, type and angle are mutable. The copy constructor duplicates them and gives the copy
 * its own RectF, so a copy can be changed without touching the original cell or its rectangle.
 * equals and hashCode use only gridX and gridY, so type and angle play no part in matching.
 */
package com.evmetix.puzzlegame.puzzles.model.roll_the_ball;

import android.graphics.RectF;

/**
 * One square of the roll-the-ball grid: its column and row, the tile type and angle, and its
 * on-screen rectangle. Cells are equal when they sit at the same grid position, so the solver's
 * copies can be matched with the view's cells.
 */
public class RollTheBallGameCell {

    private int gridX;
    private int gridY;
    private int type;
    private int angle;
    /**
     * Transient, so a cell restored from serialised data has a null rect.
     */
    private transient RectF rect;

    public RollTheBallGameCell(int gridX, int gridY, RectF rect) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
    }

    public RollTheBallGameCell(RollTheBallGameCell cell) {
        this.gridX = cell.gridX;
        this.gridY = cell.gridY;
        this.type = cell.type;
        this.angle = cell.angle;
        this.rect = cell.rect == null ? null : new RectF(cell.rect);
    }

    public int getGridX() {
        return gridX;
    }

    /**
     * Changing gridX or gridY on a cell already stored in a hash set, or used as a map key, breaks
     * lookups, because the hash is built from these values.
     */
    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public RectF getRect() {
        return rect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RollTheBallGameCell cell = (RollTheBallGameCell) o;
        return gridX == cell.gridX && gridY == cell.gridY;
    }

    @Override
    public int hashCode() {
        // (1, 2) hashes to 33, and so does (0, 33); equals still tells them apart.
        return 31 * gridX + gridY;
    }
}
