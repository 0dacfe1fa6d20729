/*
 * The four movement directions on the grid, matched and reversed by EntrySide.
 */
package com.evmetix.puzzlegame.puzzles.rollball.pipe;

/**
 * Направления
 */
public enum Direction {
    LEFT,
    RIGHT,
    UP,
    DOWN
}
