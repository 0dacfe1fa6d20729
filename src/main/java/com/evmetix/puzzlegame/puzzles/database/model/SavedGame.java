/*
 * Plain holder for one level's outcome. It is identified by game id, pack number and level number,
 * and stars, gems and the skipped flag can be changed later through setters.
 */
package com.evmetix.puzzlegame.puzzles.database.model;

/**
 * The stored result of one played level: its stars, the gems it paid and whether it was skipped.
 */
public class SavedGame {

    /**
     * The constructor leaves uid at 0; it must be set separately.
     */
    private int uid;

    /**
     * gameId and levelNumber have no setters, so they keep the values the constructor gave them.
     */
    private int gameId;
    private int packNumber;
    private int levelNumber;
    private int stars;
    private int gems;
    private boolean skipped;

    public SavedGame(int gameId, int packNumber, int levelNumber, int stars, int gems, boolean skipped) {
        this.gameId = gameId;
        this.packNumber = packNumber;
        this.levelNumber = levelNumber;
        this.stars = stars;
        this.gems = gems;
        this.skipped = skipped;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getGameId() {
        return gameId;
    }

    public int getPackNumber() {
        return packNumber;
    }

    /**
     * The pack number is the only identifying field that can change after construction.
     */
    public void setPackNumber(int packNumber) {
        this.packNumber = packNumber;
    }

    public int getLevelNumber() {
        return levelNumber;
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

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }
}
