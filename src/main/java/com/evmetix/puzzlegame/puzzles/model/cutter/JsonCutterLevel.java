/*
 * All values are set at once by the constructor and read only through getters, so a level does not
 * change after it is made. The cells list is kept as passed, not copied, so its Points stay shared
 * with the code that built the level.
 */
package com.evmetix.puzzlegame.puzzles.model.cutter;

import android.graphics.Point;

import java.util.List;

/**
 * A cutter level: the grid size, the share of the board in percent the player must cut away
 * (0 means the default) and the grid cells that make up the board.
 */
public class JsonCutterLevel {
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    /**
     * A value such as 40 asks the player to cut away 40 percent of the board's area.
     */
    private int cutArea;
    private List<Point> cells;

    public JsonCutterLevel(int levelNumber, int columnCount, int rowCount, int cutArea, List<Point> cells) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.cutArea = cutArea;
        this.cells = cells;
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

    public int getCutArea() {
        return cutArea;
    }

    public List<Point> getCells() {
        return cells;
    }
}
