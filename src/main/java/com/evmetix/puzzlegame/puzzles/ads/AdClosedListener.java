/*
 * Callback an ad slot invokes once its ad has closed.
 */
package com.evmetix.puzzlegame.puzzles.ads;

public interface AdClosedListener {
    void onAdClosed();
}
