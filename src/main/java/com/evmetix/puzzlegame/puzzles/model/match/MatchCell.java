/*
 * Apart from its RectF, the cell never changes. The RectF is returned as held, so a caller that
 * moves it changes this cell's screen area. Cells compare by identity.
 */
package com.evmetix.puzzlegame.puzzles.model.match;

import android.graphics.RectF;

/**
 * A cell of the match board: its grid position and its rectangle on screen.
 */
public class MatchCell {

    private int x;
    private int y;
    private RectF rect;

    public MatchCell(int x, int y, RectF rect) {
        this.x = x;
        this.y = y;
        this.rect = rect;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public RectF getRect() {
        return rect;
    }
}
