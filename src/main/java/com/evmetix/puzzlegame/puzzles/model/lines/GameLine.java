/*
 * Pairs two cells with the Path drawn between them. Equality and hashing use only the two cells,
 * in order, and ignore the path.
 */
package com.evmetix.puzzlegame.puzzles.model.lines;

import android.graphics.Path;

public class GameLine {

    private GameCell firstCell;
    private GameCell secondCell;
    private Path path;

    public GameLine(GameCell firstCell, GameCell secondCell, Path path) {
        this.firstCell = firstCell;
        this.secondCell = secondCell;
        this.path = path;
    }

    public GameCell getFirstCell() {
        return firstCell;
    }

    public void setFirstCell(GameCell firstCell) {
        this.firstCell = firstCell;
    }

    public GameCell getSecondCell() {
        return secondCell;
    }

    public void setSecondCell(GameCell secondCell) {
        this.secondCell = secondCell;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /**
     * A line from A to B is not equal to one from B to A, because firstCell is compared only with
     * firstCell and secondCell only with secondCell.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GameLine routeLine = (GameLine) o;

        if (!firstCell.equals(routeLine.firstCell)) return false;
        return secondCell.equals(routeLine.secondCell);

    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 times the first plus the second, which keeps the same
        // order as equals.
        int result = firstCell.hashCode();
        result = 31 * result + secondCell.hashCode();
        return result;
    }
}
