package com.evmetix.puzzlegame.puzzles.model.block;

import android.graphics.Bitmap;

/**
 * A cell being animated over the board: x is its row and y its column. prevX is the row it slides
 * from (-1 for none); nextX and nextY are the offsets it flies off by; translation, rotation and
 * scale are the current animation values.
 */
public class AnimatedCell {

    private int state;
    private int x;
    private int y;
    private int prevX = -1;
    private int nextX;
    private int nextY;
    private float translation;
    private float rotation;
    private float scale = 1f;
    private Bitmap bitmap;
    private Bitmap bitmapBackground;

    public AnimatedCell(int state, int x, int y, Bitmap bitmap) {
        this.state = state;
        this.x = x;
        this.y = y;
        this.bitmap = bitmap;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPrevX() {
        return prevX;
    }

    public int getNextX() {
        return nextX;
    }

    public void setNextX(int nextX) {
        this.nextX = nextX;
    }

    public int getNextY() {
        return nextY;
    }

    public void setNextY(int nextY) {
        this.nextY = nextY;
    }

    public float getTranslation() {
        return translation;
    }

    public void setTranslation(float translation) {
        this.translation = translation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getBitmapBackground() {
        return bitmapBackground;
    }
}
