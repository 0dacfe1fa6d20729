/*
 * Plain holder for one journey stage: its stage number, the game it uses and how many levels are
 * completed, plus a uid. Its values change only through the constructor and the setters.
 */
package com.evmetix.puzzlegame.puzzles.database.model;

public class JourneyStage {

    private int uid;

    private int stageNumber;
    private int gameId;
    private int completedLevels;

    /**
     * The constructor leaves uid at its default of 0; only setUid changes it afterwards.
     */
    public JourneyStage(int stageNumber, int gameId, int completedLevels) {
        this.stageNumber = stageNumber;
        this.gameId = gameId;
        this.completedLevels = completedLevels;
    }

    public int getStageNumber() {
        return stageNumber;
    }

    public void setStageNumber(int stageNumber) {
        this.stageNumber = stageNumber;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getCompletedLevels() {
        return completedLevels;
    }

    public void setCompletedLevels(int completedLevels) {
        this.completedLevels = completedLevels;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
