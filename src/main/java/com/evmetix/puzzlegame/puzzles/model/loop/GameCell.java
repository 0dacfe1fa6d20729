/*
 * Holds one grid cell: a type code, an angle and integer grid coordinates that Gson maps to JSON
 * keys of the same names, plus the FrameLayout that shows the cell.
 */
package com.evmetix.puzzlegame.puzzles.model.loop;

import android.widget.FrameLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameCell {

    public static final int CELL_TYPE_EMPTY = 0;
    public static final int CELL_TYPE_DIRECT = 1;
    public static final int CELL_TYPE_CORNER = 2;
    public static final int CELL_TYPE_THREE_WAY = 3;
    public static final int CELL_TYPE_FOUR_WAY = 4;
    public static final int CELL_TYPE_ONE_WAY = 5;

    @SerializedName("mCellType") @Expose private int mCellType;
    @SerializedName("mAngle") @Expose private int mAngle;
    @SerializedName("mX") @Expose private int mX;
    @SerializedName("mY") @Expose private int mY;

    private FrameLayout mCellImage;

    /**
     * Gives Gson a no-argument constructor for building cells from JSON; until set, every field is
     * 0 or null.
     */
    public GameCell() {

    }

    /**
     * Sets only the position and the view, so type and angle stay 0 (0 equals CELL_TYPE_EMPTY)
     * until they are set.
     */
    public GameCell(int x, int y, FrameLayout image) {
        mX = x;
        mY = y;
        mCellImage = image;
    }

    public int getCellType() {
        return mCellType;
    }

    public void setCellType(int cellType) {
        mCellType = cellType;
    }

    public int getAngle() {
        return mAngle;
    }

    public void setAngle(int angle) {
        mAngle = angle;
    }

    public int getX() {
        return mX;
    }

    public void setX(int x) {
        mX = x;
    }

    public int getY() {
        return mY;
    }

    public void setY(int y) {
        mY = y;
    }

    public FrameLayout getCellImage() {
        return mCellImage;
    }

    public void setCellImage(FrameLayout cellImage) {
        mCellImage = cellImage;
    }
}
