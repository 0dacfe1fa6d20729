/*
 * Gson fills the fields by name; no constructor or setter is declared. Each consecutive pair of
 * points is one segment of the stroke, so n points make n - 1 segments.
 */
package com.evmetix.puzzlegame.puzzles.model.lines;

import android.graphics.Point;

import java.util.List;

/**
 * A lines level as read with Gson: the board size and the solution stroke as an ordered list of
 * points, each point a dot on the board.
 */
public class JsonLinesLevel {

    private int levelNumber;
    private int columnCount;
    private int rowCount;
    private List<Point> points;

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public List<Point> getPoints() {
        return points;
    }
}
