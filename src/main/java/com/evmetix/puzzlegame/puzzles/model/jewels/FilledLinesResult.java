/*
 * Bundles the outcome of a line check: how many lines, the score for them and the set of Points
 * they cover. It has no setters, and the set is kept as passed in.
 */
package com.evmetix.puzzlegame.puzzles.model.jewels;

import android.graphics.Point;

import java.util.Set;

public class FilledLinesResult {
    private int lineCount;
    private int score;
    private Set<Point> cells;

    public FilledLinesResult(final int lineCount, final int score, final Set<Point> cells) {
        this.lineCount = lineCount;
        this.score = score;
        this.cells = cells;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getScore() {
        return score;
    }

    public Set<Point> getCells() {
        return cells;
    }
}
