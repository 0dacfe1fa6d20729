/*
 * startGame sets level 1 and nextLevel adds one, so startGame must come first. Before it is
 * called, levelNumber is 0, which gives a 3x3 grid with 2 cells.
 */
package com.evmetix.puzzlegame.puzzles.model.symmetry;

/**
 * Each level has one more win cell than the one before, and the grid grows by a row and a column
 * every second level: level 1 is 3x3 with 3 cells, level 2 is 4x4 with 4, level 3 is 4x4 with 5.
 */
public class SymmetryProgression extends Progression {
    private int levelNumber;

    @Override
    public void startGame() {
        levelNumber = 1;
    }

    @Override
    public void nextLevel() {
        levelNumber++;
    }

    @Override
    public int getCurrentGridSize() {
        // Integer division, so levels 4 and 5 both give a 5x5 grid.
        return 3 + levelNumber / 2;
    }

    @Override
    public int getCurrentWinCells() {
        return levelNumber + 2;
    }

    @Override
    public int getLevelNumber() {
        return levelNumber;
    }
}
