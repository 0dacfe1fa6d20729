/*
 * Gson maps the JSON key level_number onto levelNumber and fills size and field under their own
 * names. No constructor is declared, so values come only from parsing or from setLevelNumber.
 */
package com.evmetix.puzzlegame.puzzles.model.block;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A block level as read with Gson: a square solved board of the given size, where -1 is outside
 * the board, 0 a blocked cell and 1 to 10 the id of the piece covering the cell.
 */
public class BlockJsonLevel {

    @SerializedName("level_number")
    private int levelNumber;
    private int size;
    private List<List<Integer>> field;

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getSize() {
        return size;
    }

    public List<List<Integer>> getField() {
        return field;
    }
}
