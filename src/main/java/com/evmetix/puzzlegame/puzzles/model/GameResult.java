/*
 * Mutable pair of a star count and a gem count, set together by the constructor and changeable
 * separately through setters; no range is enforced on either.
 */
package com.evmetix.puzzlegame.puzzles.model;

public class GameResult {

    private int stars;
    private int gems;

    public GameResult(int stars, int gems) {
        this.stars = stars;
        this.gems = gems;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getGems() {
        return gems;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }
}
