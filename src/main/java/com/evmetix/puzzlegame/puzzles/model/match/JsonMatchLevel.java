/*
 * Holds one match-puzzle level: its number, a grid of columnCount by rowCount, a mode code, the
 * list of JsonEquation objects, and three counters named addMatch, removeMatch and replaceMatch.
 * The only constructor takes all eight values at once; the setters can change them afterwards.
 */
package com.evmetix.puzzlegame.puzzles.model.match;

import java.util.List;

public class JsonMatchLevel {

    private int levelNumber;
    private int columnCount;
    private int rowCount;
    private int mode;
    /**
     * Stored by reference. The getter returns the same list, so adding or removing equations
     * through it changes this level.
     */
    private List<JsonEquation> equations;

    /**
     * Three separate counters; nothing here ties them to each other or to the equations.
     */
    private int addMatch;
    private int removeMatch;
    private int replaceMatch;

    public JsonMatchLevel(int levelNumber, int columnCount, int rowCount, int mode,
                          List<JsonEquation> equations, int addMatch, int removeMatch,
                          int replaceMatch) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.mode = mode;
        this.equations = equations;
        this.addMatch = addMatch;
        this.removeMatch = removeMatch;
        this.replaceMatch = replaceMatch;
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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<JsonEquation> getEquations() {
        return equations;
    }

    public void setEquations(List<JsonEquation> equations) {
        this.equations = equations;
    }

    public int getAddMatch() {
        return addMatch;
    }

    public void setAddMatch(int addMatch) {
        this.addMatch = addMatch;
    }

    public int getRemoveMatch() {
        return removeMatch;
    }

    public void setRemoveMatch(int removeMatch) {
        this.removeMatch = removeMatch;
    }

    public int getReplaceMatch() {
        return replaceMatch;
    }

    public void setReplaceMatch(int replaceMatch) {
        this.replaceMatch = replaceMatch;
    }

}
