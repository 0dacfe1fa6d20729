/*
 * Holds one cell of the colors puzzle grid: its grid column and row, its on-screen rectangle, an
 * empty or filled state, an int colour with a string form, and fixed and hinted flags. Equality
 * rests on grid position alone, so equals and hashCode ignore colour, state and rect.
 */
package com.evmetix.puzzlegame.puzzles.model.colors;

import android.graphics.Color;
import android.graphics.RectF;

public class ColorsGameCell {
    private int color;
    private String stringColor;

    /**
     * Values for state; the three-argument constructor uses STATE_EMPTY.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;

    private RectF rect;
    private int state;
    private int gridX;
    private int gridY;
    /**
     * Cells start fixed until setFixed(false) is called.
     */
    private boolean isFixed = true;

    private boolean hinted;

    /**
     * Colour starts as Color.GRAY and the string colour as empty, whatever state is given.
     */
    public ColorsGameCell(int gridX, int gridY, RectF rect, int state) {
        this.color = Color.GRAY;
        this.stringColor = "";
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
        this.state = state;
    }

    public ColorsGameCell(int gridX, int gridY, RectF rect) {
        this(gridX, gridY, rect, STATE_EMPTY);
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
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ColorsGameCell cell = (ColorsGameCell) o;
        if (gridX != cell.gridX) return false;
        if (gridY != cell.gridY) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hash built from the coordinates, e.g. cell (2, 3) gives 31 * 2 + 3 = 65. Changing gridX
        // or gridY while the cell sits in a hash set or map changes this value, and the entry can
        // no longer be found.
        int result = gridX;
        result = 31 * result + gridY;
        return result;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getStringColor() {
        return stringColor;
    }

    public void setStringColor(String stringColor) {
        this.stringColor = stringColor;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }

    public void setHinted(boolean hinted) {
        this.hinted = hinted;
    }

    public boolean isHinted() {
        return hinted;
    }
}
