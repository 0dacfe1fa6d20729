/*
 * The state, bitmap and figure are changed separately through their setters. The constructor sets
 * only the state, so the bitmap and figure stay null until they are assigned, and nothing here
 * clears the figure when the state changes back to free.
 */
package com.evmetix.puzzlegame.puzzles.model.block;

import android.graphics.Bitmap;

/**
 * A block board cell: state (0 free, 1 preview, 2 placed, 3 blocked, 4 outside), the bitmap drawn
 * in it and the figure placed on it.
 */
public class GameCell {

    private int state;
    private Bitmap bitmap;
    private Figure figure;

    public GameCell(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Figure getFigure() {
        return figure;
    }

    public void setFigure(Figure figure) {
        this.figure = figure;
    }
}
