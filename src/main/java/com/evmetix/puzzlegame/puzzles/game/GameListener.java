package com.evmetix.puzzlegame.puzzles.game;

/**
 * Callbacks from a game view to its host.
 */
public interface GameListener {

    void onRegionChanged(float x1,
                         float y1,
                         float x2,
                         float y2);
    void onHintRequested();
    void onLevelCompleted();
}
