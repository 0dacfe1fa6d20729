/*
 * Gson maps level_number onto levelNumber and reads the other fields by name. Each figure becomes
 * a HexFigure whose colour is 0 unless the JSON gives one, and a list whose key is missing stays
 * null.
 */
package com.evmetix.puzzlegame.puzzles.model.hex;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A hex level as read with Gson: the grid size, the figures at their solution cells, and the
 * blocked cells.
 */
public class HexJsonLevel {

    @SerializedName("level_number")
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    private List<HexFigure> figures;
    private List<Point> blocks;

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public List<HexFigure> getFigures() {
        return figures;
    }

    public List<Point> getBlocks() {
        return blocks;
    }
}
