/*
 * Set once by the constructor and only read afterwards. The cell Point is kept as given, not
 * copied, so changing that Point also moves the source.
 */
package com.evmetix.puzzlegame.puzzles.model.lasers;

import android.graphics.Point;

/**
 * The light source of a level: its grid cell, the edge of that cell it sits on (the
 * SOURCE_POSITION_* codes of LaserSource) and which way its beam turns (0 or 1).
 */
public class JsonLasersSource {
    private Point cell;
    private int position;
    private int direction;

    public JsonLasersSource(Point cell, int position, int direction) {
        this.cell = cell;
        this.position = position;
        this.direction = direction;
    }

    public Point getCell() {
        return cell;
    }

    public int getPosition() {
        return position;
    }

    public int getDirection() {
        return direction;
    }
}
