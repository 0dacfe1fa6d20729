/*
 * Classifies a rotation angle in degrees as horizontal or vertical.
 */
package com.evmetix.puzzlegame.puzzles.rollball.pipe;

/**
 * Ориентация по углу поворота
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL;

    /**
     * Only the exact values 0, 90, 180 and 270 are mapped; any other value, such as 360 or -90,
     * returns null.
     */
    public static Orientation fromAngle(int angle) {
        switch (angle) {
            case 0:
            case 180:
                return HORIZONTAL;
            case 90:
            case 270:
                return VERTICAL;
            default:
                return null;
        }
    }
}
