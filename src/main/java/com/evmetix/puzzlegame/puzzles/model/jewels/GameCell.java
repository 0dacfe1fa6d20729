/*
 * Pairs an int state with bitmaps for the empty and filled look of a cell. The constructor sets
 * only the empty bitmap, so getFilledBitmap returns null until setFilledBitmap is called.
 */
package com.evmetix.puzzlegame.puzzles.model.jewels;

import android.graphics.Bitmap;

public class GameCell {

    private int state;

    private Bitmap emptyBitmap;
    private Bitmap filledBitmap;

    public GameCell(final int state, final Bitmap emptyBitmap) {
        this.state = state;
        this.emptyBitmap = emptyBitmap;
    }

    public int getState() {
        return state;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public Bitmap getEmptyBitmap() {
        return emptyBitmap;
    }

    public void setEmptyBitmap(final Bitmap emptyBitmap) {
        this.emptyBitmap = emptyBitmap;
    }

    public Bitmap getFilledBitmap() {
        return filledBitmap;
    }

    public void setFilledBitmap(final Bitmap filledBitmap) {
        this.filledBitmap = filledBitmap;
    }
}
