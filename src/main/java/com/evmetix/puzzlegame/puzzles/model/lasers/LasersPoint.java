/*
 * Places a marker at one of four points around a cell's rectangle centre, each half of side away
 * (up, down, right or left), and draws a bitmap centred there. Only the constructor and rotate
 * recompute x and y, through updatePosition. setCell, setPosition and setSide just store their
 * value, so the drawn point stays where it was until the next rotate. The enabled flag is stored
 * and read back only.
 */
package com.evmetix.puzzlegame.puzzles.model.lasers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LasersPoint {

    /**
     * The numeric order of these constants is not the turning order; rotate steps UP, RIGHT, DOWN,
     * LEFT and back to UP.
     */
    public static final int POINT_POSITION_UP = 0;
    public static final int POINT_POSITION_DOWN = 1;
    public static final int POINT_POSITION_RIGHT = 2;
    public static final int POINT_POSITION_LEFT = 3;

    private GameCell cell;
    /**
     * Distance between opposite points. updatePosition uses side/2 in integer division, so a side
     * of 25 puts each point 12 from the centre.
     */
    private int side;
    private float x;
    private float y;
    private int position;
    private boolean enabled;

    public LasersPoint(GameCell cell, int position, int side) {
        this.cell = cell;
        this.position = position;
        this.side = side;
        updatePosition();
    }

    public GameCell getCell() {
        return cell;
    }

    public void setCell(GameCell cell) {
        this.cell = cell;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    /**
     * A position outside the four constants matches no case and leaves x and y unchanged, which
     * right after construction means 0 and 0.
     */
    private void updatePosition() {
        switch (position) {
            case POINT_POSITION_UP:
                x = cell.getRect().centerX();
                y = cell.getRect().centerY() - side/2;
                break;
            case POINT_POSITION_DOWN:
                x = cell.getRect().centerX();
                y = cell.getRect().centerY() + side/2;
                break;
            case POINT_POSITION_LEFT:
                x = cell.getRect().centerX() - side/2;
                y = cell.getRect().centerY();
                break;
            case POINT_POSITION_RIGHT:
                x = cell.getRect().centerX() + side/2;
                y = cell.getRect().centerY();
                break;
        }
    }

    public void draw(Canvas canvas, Paint paint, Bitmap drawableBitmap) {
        // Half the bitmap size is taken in integer division so the bitmap's centre lands on x and
        // y; a 31-pixel-wide bitmap starts 15 pixels left of x.
        canvas.drawBitmap(drawableBitmap, x - drawableBitmap.getWidth()/2, y - drawableBitmap.getHeight()/2, paint);
    }

    public void rotate() {
        switch (position) {
            case POINT_POSITION_UP:
                position = POINT_POSITION_RIGHT;
                break;

            case POINT_POSITION_DOWN:
                position = POINT_POSITION_LEFT;
                break;

            case POINT_POSITION_RIGHT:
                position = POINT_POSITION_DOWN;
                break;

            case POINT_POSITION_LEFT:
                position = POINT_POSITION_UP;
                break;
        }
        updatePosition();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
