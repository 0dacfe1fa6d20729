/*
 * Pairs a roll-the-ball cell with a visited flag, so PathSolver can mark the cells it has walked
 * through.
 */
package com.evmetix.puzzlegame.puzzles.rollball.flow;

import com.evmetix.puzzlegame.puzzles.model.roll_the_ball.RollTheBallGameCell;

public class CellNode {
    private RollTheBallGameCell cell;
    private boolean visited;

    public CellNode(RollTheBallGameCell cell, boolean visited) {
        // Stores a new RollTheBallGameCell built from the argument, so getCell returns that
        // instance rather than the caller's.
        this.cell = new RollTheBallGameCell(cell);
        this.visited = visited;
    }

    public RollTheBallGameCell getCell() {
        return cell;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }
}
