/*
 * Level description for the pipes puzzle with JSON names for its number, turns, start and correct
 * cell lists and stars needed to unlock. mStars and branch carry no @Expose, so when Gson is set
 * to honor @Expose they are skipped and can only be set through their setters.
 */
package com.evmetix.puzzlegame.puzzles.model.pipes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PipesJsonLevel {

    @Expose
    @SerializedName(value = "level_number")
    private int mLevelNumber;

    @Expose
    @SerializedName(value = "turns")
    private int mTurns;

    /**
     * Both lists are kept as the references given or built by Gson, and the getters hand them out
     * without copying, so edits through a getter change the level itself.
     */
    @Expose
    @SerializedName(value = "start_state")
    private List<GameCell> mStartList;

    @Expose
    @SerializedName(value = "correct_state")
    private List<GameCell> mCorrectList;

    @Expose
    @SerializedName(value = "stars_to_unlock")
    private int mStarsToUnlock;

    /**
     * Unannotated, unlike the fields above, so it has no JSON name and starts at 0.
     */
    private int mStars;

    private int branch;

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

    public int getStars() {
        return mStars;
    }

    public void setStars(int stars) {
        mStars = stars;
    }

    public int getStarsToUnlock() {
        return mStarsToUnlock;
    }

    public void setStarsToUnlock(int starsToUnlock) {
        mStarsToUnlock = starsToUnlock;
    }

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }
}
