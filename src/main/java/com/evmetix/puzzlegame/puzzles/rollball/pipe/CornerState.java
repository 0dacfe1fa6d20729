/*
 * fromAngle maps a clockwise turn to the open sides: 0 is LEFT_DOWN, and each further 90 degrees
 * turns both openings a quarter clockwise, so 90 gives LEFT_UP. Any other angle, such as 360 or
 * -90, returns null.
 */
package com.evmetix.puzzlegame.puzzles.rollball.pipe;

/**
 * Положение угловой трубы по углу поворота (по часовой стрелке): при 0 труба открыта влево и вниз
 */
public enum CornerState {
    LEFT_UP,
    LEFT_DOWN,
    RIGHT_UP,
    RIGHT_DOWN;

    public static CornerState fromAngle(int angle) {
        switch (angle) {
            case 0:
                return LEFT_DOWN;
            case 90:
                return LEFT_UP;
            case 180:
                return RIGHT_UP;
            case 270:
                return RIGHT_DOWN;
            default:
                return null;
        }
    }
}
