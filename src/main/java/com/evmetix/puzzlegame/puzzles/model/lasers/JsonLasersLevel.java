/*
 * Mutable holder for a level's column count, row count, level number, a source descriptor, a list
 * of points and a list of cells. Each of the six fields is set by the constructor and has a getter
 * and a setter, with no validation. The lists are stored and returned as the same references, so
 * later changes through either side show up in both.
 */
package com.evmetix.puzzlegame.puzzles.model.lasers;

import java.util.List;

public class JsonLasersLevel {

    private int columnCount;

    private int rowCount;

    private int levelNumber;

    private JsonLasersSource source;

    private List<JsonLasersPoint> points;

    private List<JsonLasersCell> correctState;

    public JsonLasersLevel(int columnCount, int rowCount, int levelNumber, JsonLasersSource source, List<JsonLasersPoint> points, List<JsonLasersCell> correctState) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.levelNumber = levelNumber;
        this.source = source;
        this.points = points;
        this.correctState = correctState;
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

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public JsonLasersSource getSource() {
        return source;
    }

    public void setSource(JsonLasersSource source) {
        this.source = source;
    }

    public List<JsonLasersPoint> getPoints() {
        return points;
    }

    public void setPoints(List<JsonLasersPoint> points) {
        this.points = points;
    }

    public List<JsonLasersCell> getCorrectState() {
        return correctState;
    }

    public void setCorrectState(List<JsonLasersCell> correctState) {
        this.correctState = correctState;
    }
}
