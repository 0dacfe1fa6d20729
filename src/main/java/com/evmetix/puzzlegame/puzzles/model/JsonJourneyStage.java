/*
 * Describes one stage as a level number plus two parts, each with a pack number and an array of
 * level numbers. gameId is not a constructor argument and is filled in afterwards with setGameId.
 */
package com.evmetix.puzzlegame.puzzles.model;

public class JsonJourneyStage {

    /**
     * Not assigned by the constructor, so it reads 0 until setGameId is called.
     */
    private int gameId;
    private int levelNumber;
    private int partOnePack;
    private int partTwoPack;
    private int[] partOneLevels;
    private int[] partTwoLevels;

    /**
     * The arrays are stored as given, not copied, so later writes into the caller's arrays show
     * through the getters; a null array stays null.
     */
    public JsonJourneyStage(int levelNumber, int partOnePack, int partTwoPack, int[] partOneLevels, int[] partTwoLevels) {
        this.levelNumber = levelNumber;
        this.partOnePack = partOnePack;
        this.partTwoPack = partTwoPack;
        this.partOneLevels = partOneLevels;
        this.partTwoLevels = partTwoLevels;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPartOnePack() {
        return partOnePack;
    }

    public void setPartOnePack(int partOnePack) {
        this.partOnePack = partOnePack;
    }

    public int getPartTwoPack() {
        return partTwoPack;
    }

    public void setPartTwoPack(int partTwoPack) {
        this.partTwoPack = partTwoPack;
    }

    /**
     * Returns the stored array itself, so writing into it changes this stage.
     */
    public int[] getPartOneLevels() {
        return partOneLevels;
    }

    public void setPartOneLevels(int[] partOneLevels) {
        this.partOneLevels = partOneLevels;
    }

    public int[] getPartTwoLevels() {
        return partTwoLevels;
    }

    public void setPartTwoLevels(int[] partTwoLevels) {
        this.partTwoLevels = partTwoLevels;
    }
}
