/*
 * Set once by the constructor and only read afterwards; columns and rows give the cell grid, so a
 * 5 by 4 level has 20 cells for the carving to connect.
 */
package com.evmetix.puzzlegame.puzzles.model.maze;

/**
 * A maze level: only its number and grid size, since the maze itself is carved when it is shown.
 */
public class JsonMazeLevel {
    private int levelNumber;
    private int columns;
    private int rows;

    public JsonMazeLevel(int levelNumber, int columns, int rows) {
        this.levelNumber = levelNumber;
        this.columns = columns;
        this.rows = rows;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }
}
