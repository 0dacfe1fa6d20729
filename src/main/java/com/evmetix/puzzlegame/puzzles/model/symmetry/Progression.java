/*
 * Abstract level progression whose subclasses start a game, advance it and report grid size,
 * winning cells and level number.
 */
package com.evmetix.puzzlegame.puzzles.model.symmetry;

public abstract class Progression {
    public abstract void startGame();
    public abstract void nextLevel();
    /**
     * Steps back by replaying from the start: if the current number is 5, the loop calls nextLevel
     * 3 times after startGame, which reaches level 4 when startGame begins at level 1.
     */
    public void prevLevel(){
        int currentLevelNum = getLevelNumber() - 1;
        startGame();
        for (int i = 1; i < currentLevelNum; ++i){
            nextLevel();
        }
    }
    public abstract int getCurrentGridSize();
    public abstract int getCurrentWinCells();
    public abstract int getLevelNumber();
}
