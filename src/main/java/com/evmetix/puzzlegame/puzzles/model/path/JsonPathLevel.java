/*
 * Gson fills the fields by name; no constructor or setter is declared. path is ordered, so
 * path.get(0) is the start cell and the last element is the cell that countFinish refers to.
 * countFinish is false when the JSON leaves it out.
 */
package com.evmetix.puzzlegame.puzzles.model.path;

import android.graphics.Point;

import java.util.List;

/**
 * A path level as read with Gson: the board size, the solution path from the start cell, the
 * blocked cells, and whether the walk must end on the path's last cell.
 */
public class JsonPathLevel {

    private int levelNumber;
    private int columnCount;
    private int rowCount;
    private List<Point> path;
    private List<Point> blocks;
    private boolean countFinish;

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public List<Point> getPath() {
        return path;
    }

    public List<Point> getBlocks() {
        return blocks;
    }

    public boolean isCountFinish() {
        return countFinish;
    }
}
