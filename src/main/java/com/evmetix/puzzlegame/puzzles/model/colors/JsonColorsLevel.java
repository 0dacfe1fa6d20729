/*
 * Describes one colors level: its number, its grid size as columns and rows, and the list of
 * coloured cells.
 */
package com.evmetix.puzzlegame.puzzles.model.colors;

import java.util.List;

public class JsonColorsLevel {

    private int levelNumber;
    private int columnCount;
    private int rowCount;
    /**
     * Stored as given rather than copied, so later changes to the caller's list show up here and
     * the reverse.
     */
    private List<JsonColorsCell> cells;

    public JsonColorsLevel(int levelNumber, int columnCount, int rowCount, List<JsonColorsCell> cells) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.cells = cells;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<JsonColorsCell> getCells() {
        return cells;
    }

    public void setCells(List<JsonColorsCell> cells) {
        this.cells = cells;
    }

}
