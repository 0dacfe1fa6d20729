/*
 * Describes one level read through Gson: grid width and height, a level number, a turn count and
 * two lists of GameCell for the start layout and the correct layout.
 */
package com.evmetix.puzzlegame.puzzles.model.loop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonLoopLevel {
    @SerializedName("columns") @Expose private int columns;
    @SerializedName("rows") @Expose private int rows;
    @SerializedName("level_number") @Expose private int mLevelNumber;
    @SerializedName("turns") @Expose private int mTurns;
    /**
     * Both lists come straight from JSON. Nothing here checks that their length equals rows times
     * columns, and a missing key leaves the list null.
     */
    @SerializedName("start_state") @Expose private List<GameCell> mStartList;
    @SerializedName("correct_state") @Expose private List<GameCell> mCorrectList;

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getLevelNumber() {
        return mLevelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        mLevelNumber = levelNumber;
    }

    public int getTurns() {
        return mTurns;
    }

    public void setTurns(int turns) {
        mTurns = turns;
    }

    public List<GameCell> getStartList() {
        return mStartList;
    }

    public void setStartList(List<GameCell> startList) {
        mStartList = startList;
    }

    public List<GameCell> getCorrectList() {
        return mCorrectList;
    }

    public void setCorrectList(List<GameCell> correctList) {
        mCorrectList = correctList;
    }
}
