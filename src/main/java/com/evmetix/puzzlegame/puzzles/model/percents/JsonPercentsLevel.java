/*
 * Mutable holder for one percents level: a level number, a deviation value and an array of
 * figures, set through the constructor or setters and read back through getters.
 */
package com.evmetix.puzzlegame.puzzles.model.percents;

public class JsonPercentsLevel {
    private int levelNumber;
    private int deviation;
    private int[] figures;

    public JsonPercentsLevel(int levelNumber, int deviation, int[] figures) {
        this.levelNumber = levelNumber;
        this.deviation = deviation;
        // The array is stored by reference, so later changes made by the caller show through
        // getFigures.
        this.figures = figures;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getDeviation() {
        return deviation;
    }

    public void setDeviation(int deviation) {
        this.deviation = deviation;
    }

    public int[] getFigures() {
        return figures;
    }

    public void setFigures(int[] figures) {
        this.figures = figures;
    }
}
