/*
 * Contract for a game-flow state that reports an int duration and applies itself through
 * applyState.
 */
package com.evmetix.puzzlegame.puzzles.model.symmetry;

public interface GameFlowState {
    int getDuration();
    void applyState();
}
