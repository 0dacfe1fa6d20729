/*
 * Outcomes returned by AnswerChecker.check; WRONG_PATH outranks HOLES_AVAILABLE.
 */
package com.evmetix.puzzlegame.puzzles.solution.check;

public enum CheckResult {
    RESULT_OK,
    HOLES_AVAILABLE,
    WRONG_PATH
}
