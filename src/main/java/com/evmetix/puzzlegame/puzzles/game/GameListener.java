/*
 * Callbacks for showing or hiding a tutorial hand between two points and for the end of a game.
 */
package com.evmetix.puzzlegame.puzzles.game;

public interface GameListener {

    void showTutorialHand(float x1,
                          float y1,
                          float x2,
                          float y2);
    void onGameEnded();
    void hideTutorialHand();
}
