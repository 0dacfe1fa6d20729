/*
 * Single-method callback for signalling that an animation has finished.
 */
package com.evmetix.puzzlegame.puzzles.model.jewels;

public interface AnimationFinishedListener {
    void onAnimationFinished();
}
