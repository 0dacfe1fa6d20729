/*
 * Set once by the constructor and only read afterwards. Each inner list holds one figure's corners
 * in order. Points lie on the corner grid, so a 4 by 4 level has corners 0 to 4, five along each
 * side.
 */
package com.evmetix.puzzlegame.puzzles.model.tangram;

import android.graphics.Point;

import java.util.List;

/**
 * A tangram level: the grid size and the figures, each a closed polygon through grid corner
 * points (0..columnCount, 0..rowCount).
 */
public class JsonTangramLevel {
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    private List<List<Point>> figuresList;

    public JsonTangramLevel(int levelNumber, int columnCount, int rowCount, List<List<Point>> figuresList) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.figuresList = figuresList;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public List<List<Point>> getFiguresList() {
        return figuresList;
    }
}
