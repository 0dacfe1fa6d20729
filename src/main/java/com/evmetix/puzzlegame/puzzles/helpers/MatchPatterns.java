/*
 * Converts between numbered patterns 0 to 9 and on/off states on a 3×3 grid of Match objects. Only
 * seven cells are used: [0][0], [0][1], [0][2], [1][1], [2][0], [2][1] and [2][2]; [1][0] and
 * [1][2] are never read or written. applyPattern writes the states for a number and
 * identifyPattern reads them back, so identifyPattern after applyPattern(p) returns p for each p
 * from 0 to 9. Both expect every used cell to exist and be non-null.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import com.evmetix.puzzlegame.puzzles.model.match.Match;

public class MatchPatterns {

    /**
     * Writes state 1 or 0 to the seven used cells; a pattern outside 0 to 9 changes nothing. Each
     * case below is given as states in the order [0][0], [0][1], [0][2], [1][1], [2][0], [2][1],
     * [2][2].
     */
    public static void applyPattern(int pattern, Match[][] matchs) {
        switch (pattern) {
            // 1110111, the layout isHollowFramePattern tests.
            case 0:
                matchs[0][0].setState(1);
                matchs[0][1].setState(1);
                matchs[0][2].setState(1);
                matchs[1][1].setState(0);
                matchs[2][0].setState(1);
                matchs[2][1].setState(1);
                matchs[2][2].setState(1);
                break;
            // 0010001, matched by isPatternOne.
            case 1:
                matchs[0][0].setState(0);
                matchs[0][1].setState(0);
                matchs[0][2].setState(1);
                matchs[1][1].setState(0);
                matchs[2][0].setState(0);
                matchs[2][1].setState(0);
                matchs[2][2].setState(1);
                break;
            // 0111110, matched by isPatternTwo.
            case 2:
                matchs[0][0].setState(0);
                matchs[0][1].setState(1);
                matchs[0][2].setState(1);
                matchs[1][1].setState(1);
                matchs[2][0].setState(1);
                matchs[2][1].setState(1);
                matchs[2][2].setState(0);
                break;
            // 0111011, matched by isPatternThree.
            case 3:
                matchs[0][0].setState(0);
                matchs[0][1].setState(1);
                matchs[0][2].setState(1);
                matchs[1][1].setState(1);
                matchs[2][0].setState(0);
                matchs[2][1].setState(1);
                matchs[2][2].setState(1);
                break;
            // 1011001, matched by isPatternFour.
            case 4:
                matchs[0][0].setState(1);
                matchs[0][1].setState(0);
                matchs[0][2].setState(1);
                matchs[1][1].setState(1);
                matchs[2][0].setState(0);
                matchs[2][1].setState(0);
                matchs[2][2].setState(1);
                break;
            // 1101011, matched by isPatternFive.
            case 5:
                matchs[0][0].setState(1);
                matchs[0][1].setState(1);
                matchs[0][2].setState(0);
                matchs[1][1].setState(1);
                matchs[2][0].setState(0);
                matchs[2][1].setState(1);
                matchs[2][2].setState(1);
                break;
            // 1101111, matched by isPatternSix.
            case 6:
                matchs[0][0].setState(1);
                matchs[0][1].setState(1);
                matchs[0][2].setState(0);
                matchs[1][1].setState(1);
                matchs[2][0].setState(1);
                matchs[2][1].setState(1);
                matchs[2][2].setState(1);
                break;
            // 0110001, matched by isPatternSeven.
            case 7:
                matchs[0][0].setState(0);
                matchs[0][1].setState(1);
                matchs[0][2].setState(1);
                matchs[1][1].setState(0);
                matchs[2][0].setState(0);
                matchs[2][1].setState(0);
                matchs[2][2].setState(1);
                break;
            // 1111111, matched by isPatternEight.
            case 8:
                matchs[0][0].setState(1);
                matchs[0][1].setState(1);
                matchs[0][2].setState(1);
                matchs[1][1].setState(1);
                matchs[2][0].setState(1);
                matchs[2][1].setState(1);
                matchs[2][2].setState(1);
                break;
            // 1111011, matched by isPatternNine.
            case 9:
                matchs[0][0].setState(1);
                matchs[0][1].setState(1);
                matchs[0][2].setState(1);
                matchs[1][1].setState(1);
                matchs[2][0].setState(0);
                matchs[2][1].setState(1);
                matchs[2][2].setState(1);
                break;
        }
    }

    /**
     * Returns the number of the first check that matches, or -1. The ten layouts are all
     * different, so the order of the checks doesn't change the result. Number 0 accepts two
     * layouts, the hollow frame and all seven cells at 0, so an all-zero grid returns 0 even
     * though applyPattern never writes it. Any state other than 0 or 1 in a used cell makes every
     * check fail.
     */
    public static int identifyPattern(Match[][] matches) {
        if (isHollowFramePattern(matches) || isEmptyPattern(matches)) {
            return 0;
        } else if (isPatternOne(matches)) {
            return 1;
        } else if (isPatternTwo(matches)) {
            return 2;
        } else if (isPatternThree(matches)) {
            return 3;
        } else if (isPatternFour(matches)) {
            return 4;
        } else if (isPatternFive(matches)) {
            return 5;
        } else if (isPatternSix(matches)) {
            return 6;
        } else if (isPatternSeven(matches)) {
            return 7;
        } else if (isPatternEight(matches)) {
            return 8;
        } else if (isPatternNine(matches)) {
            return 9;
        } else {
            return -1;
        }
    }

    /**
     * All seven used cells at 0; only identifyPattern accepts this, as a second form of pattern 0.
     */
    private static boolean isEmptyPattern(Match[][] matches) {
        return matches[0][0].getState() == 0
                && matches[0][1].getState() == 0
                && matches[0][2].getState() == 0
                && matches[1][1].getState() == 0
                && matches[2][0].getState() == 0
                && matches[2][1].getState() == 0
                && matches[2][2].getState() == 0;
    }

    /**
     * The outer six used cells on and the centre [1][1] off; a change here must also be made in
     * case 0 of applyPattern, or the round trip breaks.
     */
    private static boolean isHollowFramePattern(Match[][] matches) {
        return matches[0][0].getState() == 1 &&
                matches[0][1].getState() == 1 &&
                matches[0][2].getState() == 1 &&
                matches[1][1].getState() == 0 &&
                matches[2][0].getState() == 1 &&
                matches[2][1].getState() == 1 &&
                matches[2][2].getState() == 1;
    }

    private static boolean isPatternOne(Match[][] matches) {
        return matches[0][0].getState() == 0 &&
                matches[0][1].getState() == 0 &&
                matches[0][2].getState() == 1 &&
                matches[1][1].getState() == 0 &&
                matches[2][0].getState() == 0 &&
                matches[2][1].getState() == 0 &&
                matches[2][2].getState() == 1;
    }

    private static boolean isPatternTwo(Match[][] matches) {
        return matches[0][0].getState() == 0 &&
                matches[0][1].getState() == 1 &&
                matches[0][2].getState() == 1 &&
                matches[1][1].getState() == 1 &&
                matches[2][0].getState() == 1 &&
                matches[2][1].getState() == 1 &&
                matches[2][2].getState() == 0;
    }

    private static boolean isPatternThree(Match[][] matches) {
        return matches[0][0].getState() == 0 &&
                matches[0][1].getState() == 1 &&
                matches[0][2].getState() == 1 &&
                matches[1][1].getState() == 1 &&
                matches[2][0].getState() == 0 &&
                matches[2][1].getState() == 1 &&
                matches[2][2].getState() == 1;
    }

    private static boolean isPatternFour(Match[][] matches) {
        return matches[0][0].getState() == 1 &&
                matches[0][1].getState() == 0 &&
                matches[0][2].getState() == 1 &&
                matches[1][1].getState() == 1 &&
                matches[2][0].getState() == 0 &&
                matches[2][1].getState() == 0 &&
                matches[2][2].getState() == 1;
    }

    private static boolean isPatternFive(Match[][] matches) {
        return matches[0][0].getState() == 1 &&
                matches[0][1].getState() == 1 &&
                matches[0][2].getState() == 0 &&
                matches[1][1].getState() == 1 &&
                matches[2][0].getState() == 0 &&
                matches[2][1].getState() == 1 &&
                matches[2][2].getState() == 1;
    }

    private static boolean isPatternSix(Match[][] matches) {
        return matches[0][0].getState() == 1 &&
                matches[0][1].getState() == 1 &&
                matches[0][2].getState() == 0 &&
                matches[1][1].getState() == 1 &&
                matches[2][0].getState() == 1 &&
                matches[2][1].getState() == 1 &&
                matches[2][2].getState() == 1;
    }

    /**
     * Differs from pattern 1 only at [0][1], so a single cell decides between 1 and 7.
     */
    private static boolean isPatternSeven(Match[][] matches) {
        return matches[0][0].getState() == 0 &&
                matches[0][1].getState() == 1 &&
                matches[0][2].getState() == 1 &&
                matches[1][1].getState() == 0 &&
                matches[2][0].getState() == 0 &&
                matches[2][1].getState() == 0 &&
                matches[2][2].getState() == 1;
    }

    /**
     * Differs from pattern 6 only at [0][2] and from pattern 9 only at [2][0].
     */
    private static boolean isPatternEight(Match[][] matches) {
        return matches[0][0].getState() == 1 &&
                matches[0][1].getState() == 1 &&
                matches[0][2].getState() == 1 &&
                matches[1][1].getState() == 1 &&
                matches[2][0].getState() == 1 &&
                matches[2][1].getState() == 1 &&
                matches[2][2].getState() == 1;
    }

    private static boolean isPatternNine(Match[][] matches) {
        return matches[0][0].getState() == 1 &&
                matches[0][1].getState() == 1 &&
                matches[0][2].getState() == 1 &&
                matches[1][1].getState() == 1 &&
                matches[2][0].getState() == 0 &&
                matches[2][1].getState() == 1 &&
                matches[2][2].getState() == 1;
    }
}
