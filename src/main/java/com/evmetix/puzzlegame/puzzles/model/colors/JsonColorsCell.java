/*
 * Pairs a colour int with the grid point of one cell, as held in a level's cell list.
 */
package com.evmetix.puzzlegame.puzzles.model.colors;

import android.graphics.Point;

public class JsonColorsCell {

    private int color;
    private Point cell;

    public JsonColorsCell(int color, Point cell) {
        this.color = color;
        this.cell = cell;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Point getCell() {
        return cell;
    }

    public void setCell(Point cell) {
        this.cell = cell;
    }

}
