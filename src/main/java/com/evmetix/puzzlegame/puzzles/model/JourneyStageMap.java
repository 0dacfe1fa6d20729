/*
 * Links a stage number to a Game and to a separate progress value, all replaceable through
 * setters. This progress is independent of the Game's own currentProgress, and nothing here keeps
 * the two in step.
 */
package com.evmetix.puzzlegame.puzzles.model;

public class JourneyStageMap {

    private int stageNumber;
    private Game game;
    private int progress;

    public JourneyStageMap(int stageNumber, Game game, int progress) {
        this.stageNumber = stageNumber;
        this.game = game;
        this.progress = progress;
    }

    public int getStageNumber() {
        return stageNumber;
    }

    public void setStageNumber(int stageNumber) {
        this.stageNumber = stageNumber;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }
}
