/*
 * Each state is named after the branch opposite the closed side: at 0 the top is closed, giving
 * DOWN, and at 90 the right is closed, giving LEFT. Any angle other than 0, 90, 180 or 270 returns
 * null.
 */
package com.evmetix.puzzlegame.puzzles.rollball.pipe;

/**
 * Положение 3-ходовой трубы по углу поворота (по часовой стрелке): при 0 труба открыта влево,
 * вправо и вниз
 */
public enum ThreeWayState {
    LEFT,
    UP,
    RIGHT,
    DOWN;

    public static ThreeWayState fromAngle(int angle) {
        switch (angle) {
            case 0:
                return DOWN;
            case 90:
                return LEFT;
            case 180:
                return UP;
            case 270:
                return RIGHT;
            default:
                return null;
        }
    }
}
