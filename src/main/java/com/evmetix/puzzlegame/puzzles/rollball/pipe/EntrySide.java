/*
 * The side through which something enters a cell, related to Direction by a name match or by
 * reversal.
 */
package com.evmetix.puzzlegame.puzzles.rollball.pipe;

/**
 * Сторона входа
 */
public enum EntrySide {
    FROM_LEFT,
    FROM_RIGHT,
    FROM_UP,
    FROM_DOWN;

    /**
     * True only when the names line up, for example FROM_LEFT with LEFT. A null dir throws
     * NullPointerException at the switch.
     */
    public boolean matchesDirection(Direction dir) {
        switch (dir) {
            case LEFT:
                return this == FROM_LEFT;
            case RIGHT:
                return this == FROM_RIGHT;
            case UP:
                return this == FROM_UP;
            case DOWN:
                return this == FROM_DOWN;
            default:
                return false;
        }
    }

    /**
     * Gives the side through which a move in dir enters the next cell: a move LEFT enters
     * FROM_RIGHT, and a move UP enters FROM_DOWN.
     */
    public static EntrySide opposite(Direction dir) {
        switch (dir) {
            case LEFT:
                return FROM_RIGHT;
            case RIGHT:
                return FROM_LEFT;
            case UP:
                return FROM_DOWN;
            case DOWN:
                return FROM_UP;
            default:
                return null;
        }
    }
}
