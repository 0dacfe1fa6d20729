/*
 * Holds one stage's target and its progress. The game id is fixed at construction, while the pack,
 * level and completed flag have setters, so a stage can be moved to another pack or level, or
 * marked done, in place without building a new WorkoutGame.
 */
package com.evmetix.puzzlegame.puzzles.model;

/**
 * One stage of a workout: the game, the pack and level to play, and whether it is done.
 */
public class WorkoutGame {

    private int gameId;
    private int packId;
    private int levelNumber;
    private boolean completed;

    public WorkoutGame(int gameId, int packId, int levelNumber, boolean completed) {
        this.gameId = gameId;
        this.packId = packId;
        this.levelNumber = levelNumber;
        this.completed = completed;
    }

    public int getGameId() {
        return gameId;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    /**
     * Only the level changes here; the game id stays the same, so the stage keeps its game.
     */
    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
