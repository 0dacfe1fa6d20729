package com.evmetix.puzzlegame.puzzles.model.pipes;

/**
 * Holds a circle's centre as floats and its radius as an int.
 */
public class TutorialCircle {
    private float mX;
    private float mY;

    private int mRadius;

    public TutorialCircle(float x, float y, int radius){
        mX = x;
        mY = y;
        mRadius = radius;
    }

    public float getX() {
        return mX;
    }

    /**
     * These setters take int while the coordinates are float, so a position set here has no
     * fraction; only the constructor accepts fractional values.
     */
    public void setX(int x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(int y) {
        mY = y;
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }
}
