/*
 * Mutable description of one rope level: pack and level numbers, grid size, and the start and
 * correct states as lists of point lists. The constructor sets only the numbers, so both states
 * stay null until setStartState and setCorrectState are called.
 */
package com.evmetix.puzzlegame.puzzles.model.rope;

import android.graphics.Point;

import java.util.List;

public class JsonRopeLevel {
    private int pack;
    private int levelNumber;
    private int columnCount;
    private int rowCount;

    /**
     * Each inner list is a sequence of android.graphics.Point values; Point is mutable, and these
     * lists are stored and returned without copying.
     */
    private List<List<Point>> correctState;
    private List<List<Point>> startState;

    public JsonRopeLevel(int pack, int levelNumber, int columnCount, int rowCount) {
        this.pack = pack;
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
    }

    public int getPack() {
        return pack;
    }

    public void setPack(int pack) {
        this.pack = pack;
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

    public List<List<Point>> getCorrectState() {
        return correctState;
    }

    public void setCorrectState(List<List<Point>> correctState) {
        this.correctState = correctState;
    }

    public List<List<Point>> getStartState() {
        return startState;
    }

    public void setStartState(List<List<Point>> startState) {
        this.startState = startState;
    }
}
