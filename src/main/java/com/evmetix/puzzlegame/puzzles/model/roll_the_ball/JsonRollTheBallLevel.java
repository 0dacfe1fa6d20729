/*
 * Holds one roll-the-ball level: its number, the grid's column and row counts, a move count and
 * two grids of RollTheBallGameCell for the start and correct layouts. Everything but the move
 * count is fixed once constructed.
 */
package com.evmetix.puzzlegame.puzzles.model.roll_the_ball;

public class JsonRollTheBallLevel {

    private final int levelNumber;
    private final int columnCount;
    private final int rowCount;
    private int movesCount;

    /**
     * final only fixes the array references; the arrays are stored and returned as is, so their
     * cells can still be changed through the getters.
     */
    private final RollTheBallGameCell[][] startState;
    private final RollTheBallGameCell[][] correctState;

    public JsonRollTheBallLevel(int levelNumber, int columnCount, int rowCount, int movesCount, RollTheBallGameCell[][] startState, RollTheBallGameCell[][] correctState) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.movesCount = movesCount;
        this.startState = startState;
        this.correctState = correctState;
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

    public int getMovesCount() {
        return movesCount;
    }

    public void setMovesCount(int movesCount) {
        this.movesCount = movesCount;
    }

    public RollTheBallGameCell[][] getStartState() {
        return startState;
    }

    public RollTheBallGameCell[][] getCorrectState() {
        return correctState;
    }
}
