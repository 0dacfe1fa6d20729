/*
 * Set once by the constructor and only read afterwards; with x the column and y the row, (2, 0, s)
 * is the third cell of row 0.
 */
package com.evmetix.puzzlegame.puzzles.model.lasers;

/**
 * One cell of a level's solved board: its column, row and GameCell state code.
 */
public class JsonLasersCell {
    private int x;
    private int y;
    private int state;

    public JsonLasersCell(int x, int y, int state) {
        this.x = x;
        this.y = y;
        this.state = state;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getState() {
        return state;
    }
}
