/*
 * Holds one level's state: its game and pack, its level number, the stars earned, the stars
 * required to unlock it, and whether it was skipped. Every field is set by the constructor and has
 * a setter, so instances are changed in place rather than replaced.
 */
package com.evmetix.puzzlegame.puzzles.model;

public class LevelItem {

    private int gameId;
    private int packNumber;
    private int levelNumber;
    private int stars;
    private int starsToUnlock;
    private boolean skipped;

    /**
     * The five int parameters are positional; swapping stars and starsToUnlock, for instance,
     * compiles without complaint.
     */
    public LevelItem(int gameId, int packNumber, int levelNumber, int stars, int starsToUnlock, boolean skipped) {
        this.gameId = gameId;
        this.packNumber = packNumber;
        this.levelNumber = levelNumber;
        this.stars = stars;
        this.starsToUnlock = starsToUnlock;
        this.skipped = skipped;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackNumber() {
        return packNumber;
    }

    public void setPackNumber(int packNumber) {
        this.packNumber = packNumber;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getStarsToUnlock() {
        return starsToUnlock;
    }

    public void setStarsToUnlock(int starsToUnlock) {
        this.starsToUnlock = starsToUnlock;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }
}
