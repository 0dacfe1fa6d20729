/*
 * Contract for an ad: check readiness, show, and release callbacks.
 */
package com.evmetix.puzzlegame.puzzles.ads;

public interface AdSlot {
    void release();
    boolean isLoaded();
    void show();
}
