/*
 * Describes one cell of a pipes grid: its type code, rotation angle and grid coordinates, plus the
 * FrameLayout that shows it. Only the four @Expose fields carry JSON names, so with Gson honoring
 * @Expose the view is never serialized and stays null on cells built by the no-argument
 * constructor.
 */
package com.evmetix.puzzlegame.puzzles.model.pipes;

import android.widget.FrameLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameCell {
    /**
     * Type codes stored in mCellType; a cell whose type is never set keeps the int default 0,
     * which equals CELL_TYPE_EMPTY.
     */
    public static final int CELL_TYPE_SOURCE = 1;
    public static final int CELL_TYPE_RECEIVER = 2;
    public static final int CELL_TYPE_DIRECT = 3;
    public static final int CELL_TYPE_CORNER = 4;
    public static final int CELL_TYPE_THREE_WAY = 5;
    public static final int CELL_TYPE_ANGLE_FILL = 6;
    public static final int CELL_TYPE_DIRECT_FILL = 7;
    public static final int CELL_TYPE_EMPTY = 0;

    @Expose
    @SerializedName(value = "mCellType")
    private int mCellType;

    @Expose
    @SerializedName(value = "mAngle")
    private int mAngle;

    @Expose
    @SerializedName(value = "mX")
    private int mX;

    @Expose
    @SerializedName(value = "mY")
    private int mY;

    private FrameLayout mCellImage;

    /**
     * Leaves every field at its default, so the cell is empty, at angle 0 and position (0, 0),
     * with no image until the setters run.
     */
    public GameCell() {
    }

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
