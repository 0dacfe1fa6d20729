/*
 * Only the colour can change after parsing; cells has no setter and stays as Gson built it.
 */
package com.evmetix.puzzlegame.puzzles.model.hex;

import android.graphics.Point;

import java.util.List;

/**
 * A hex piece: its cells in solution board coordinates and the colour index the game gives it.
 * Equality is identity, so equal-shaped figures stay distinct.
 */
public class HexFigure {

    private List<Point> cells;
    private int color;

    public List<Point> getCells() {
        return cells;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
