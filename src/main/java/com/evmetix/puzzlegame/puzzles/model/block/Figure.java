/*
 * The constructor turns the int shape into a boolean grid, and keeps the two bitmaps as they are
 * given. rectF and visible are set later through their setters, once the tray is laid out and
 * pieces are taken from it.
 */
package com.evmetix.puzzlegame.puzzles.model.block;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A block piece: its id, its shape (any nonzero value is a filled cell), its board and tray
 * bitmaps, its tray slot and whether it is still shown in the tray.
 */
public class Figure {

    private int id;
    private boolean[][] schema;
    private Bitmap bitmap;
    private Bitmap smallBitmap;
    /**
     * Null until setRectF is called, so getRectF returns null before the tray slot is assigned.
     */
    private RectF rectF;
    private boolean visible = true;

    public Figure(int id, int[][] schema, Bitmap bitmap, Bitmap smallBitmap) {
        this.id = id;
        this.bitmap = bitmap;
        this.smallBitmap = smallBitmap;
        // Builds new arrays, so later changes to the caller's int array do not alter the shape.
        // Each row keeps its own length, so ragged shapes survive; for example {{1,0},{2,3}}
        // becomes {{true,false},{true,true}}.
        this.schema = new boolean[schema.length][];
        for (int i = 0; i < schema.length; i++) {
            this.schema[i] = new boolean[schema[i].length];
            for (int j = 0; j < schema[i].length; j++) {
                this.schema[i][j] = schema[i][j] != 0;
            }
        }
    }

    public int getId() {
        return id;
    }

    public boolean[][] getSchema() {
        return schema;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getSmallBitmap() {
        return smallBitmap;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
