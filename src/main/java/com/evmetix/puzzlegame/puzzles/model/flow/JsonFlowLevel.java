/*
 * Gson fills the fields by name; no constructor or setter is declared, so the values come only
 * from parsing.
 */
package com.evmetix.puzzlegame.puzzles.model.flow;

import android.graphics.Point;

import java.util.List;

/**
 * A flow level as read with Gson: the board size and one solution path per colour, whose first
 * and last points are the coloured ends.
 */
public class JsonFlowLevel {

    private int levelNumber;
    private int columnCount;
    private int rowCount;
    /**
     * Each inner list is ordered, so get(0) and get(size - 1) are that colour's two ends.
     */
    private List<List<Point>> lines;

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public List<List<Point>> getLines() {
        return lines;
    }
}
