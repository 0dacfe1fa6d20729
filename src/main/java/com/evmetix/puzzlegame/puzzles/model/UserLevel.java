/*
 * Pairs a level number with the points range it covers, so the player's level is the rung whose
 * isInBounds accepts their points total.
 */
package com.evmetix.puzzlegame.puzzles.model;

/**
 * One rung of the player's level ladder: the points range, both ends inclusive, that it covers.
 */
public class UserLevel {

    private int levelNumber;
    private int start;
    private int end;

    public UserLevel(int levelNumber, int start, int end) {
        this.levelNumber = levelNumber;
        this.start = start;
        this.end = end;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Both ends count: with start 100 and end 199, 100 and 199 are in bounds and 200 is not; if
     * end is below start, no total is in bounds.
     */
    public boolean isInBounds(int points) {
        return points >= start && points <= end;
    }
}
