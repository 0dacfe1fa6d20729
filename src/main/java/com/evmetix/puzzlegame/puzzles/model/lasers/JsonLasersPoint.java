/*
 * Pairs an android.graphics.Point with an int position, both set by the constructor and
 * replaceable by setters. The Point is kept by reference, so changes made to it elsewhere show
 * through here.
 */
package com.evmetix.puzzlegame.puzzles.model.lasers;

import android.graphics.Point;

public class JsonLasersPoint {

    private Point cell;

    private int position;

    public JsonLasersPoint(Point cell, int position) {
        this.cell = cell;
        this.position = position;
    }

    public Point getCell() {
        return cell;
    }

    public void setCell(Point cell) {
        this.cell = cell;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
