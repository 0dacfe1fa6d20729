/*
 * Groups a maze level with the player, finish and cell grid prepared for it, so they travel as one
 * object. The given references are stored as they are, without copies or checks.
 */
package com.evmetix.puzzlegame.puzzles.model.maze;

public class JsonMazeTutorialLevel {
    private JsonMazeLevel level;
    private MazePlayer player;
    private MazeFinish finish;
    private MazeGameCell[][] cells;

    /**
     * The cells array is shared with the caller, so changes through either reference are visible
     * to both.
     */
    public JsonMazeTutorialLevel(JsonMazeLevel level, MazePlayer player, MazeFinish finish, MazeGameCell[][] cells) {
        this.level = level;
        this.player = player;
        this.finish = finish;
        this.cells = cells;
    }

    public JsonMazeLevel getLevel() {
        return level;
    }

    public void setLevel(JsonMazeLevel level) {
        this.level = level;
    }

    public MazePlayer getPlayer() {
        return player;
    }

    public void setPlayer(MazePlayer player) {
        this.player = player;
    }

    public MazeFinish getFinish() {
        return finish;
    }

    public void setFinish(MazeFinish finish) {
        this.finish = finish;
    }

    public MazeGameCell[][] getCells() {
        return cells;
    }

    public void setCells(MazeGameCell[][] cells) {
        this.cells = cells;
    }
}
