/*
 * x and y are final and have no getters, so a Position is only compared, never read. hashCode
 * gives 65 for (2, 3), and equal positions always hash alike.
 */
package com.evmetix.puzzlegame.puzzles.solution.check;

/**
 * A grid position, used as a map key, so equal coordinates are equal positions.
 */
public class Position {
    private final int x;
    private final int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Position position = (Position) o;

        return x == position.x && y == position.y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
