/*
 * Describes a block shape as a boolean grid, tagged with a category and one of four rotation
 * codes. Equality and hashing use only the grid, so the same shape with a different category or
 * rotation code compares equal.
 */
package com.evmetix.puzzlegame.puzzles.model.jewels;

import java.util.Arrays;

public class Figure {
    /**
     * Quarter-turn codes stored in rotation; nothing in this class rotates schema itself.
     */
    public static final int ROTATED_NONE = 0;
    public static final int ROTATED_RIGHT = 1;
    public static final int ROTATED_180 = 2;
    public static final int ROTATED_LEFT = 3;

    private int category;
    private int rotation;
    private boolean[][] schema;


    public Figure(final int category, final int rotation, final int[][] schema) {
        this.category = category;
        this.rotation = rotation;

        // The column count comes from the first row, so every row must be at least that long, and
        // an empty outer array throws.
        final int rows = schema.length;
        final int cols = schema[0].length;

        this.schema = new boolean[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Only the value 1 becomes true; 0, 2 or -1 all become false.
                this.schema[i][j] = schema[i][j] == 1;
            }
        }
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(final int category) {
        this.category = category;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(final int rotation) {
        this.rotation = rotation;
    }

    public boolean[][] getSchema() {
        return schema;
    }

    public void setSchema(final boolean[][] schema) {
        this.schema = schema;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Figure figure = (Figure) o;

        return Arrays.deepEquals(schema, figure.schema);

    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(schema);
    }

    @Override
    public String toString() {
        return "Figure{" +
                "category=" + category +
                ", rotation=" + rotation +
                ", schema=" + Arrays.deepToString(schema) +
                '}';
    }
}
