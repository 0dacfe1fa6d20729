/*
 * Gson-mapped symmetry level holding a level number, an int array of minilevels and a float
 * koeftime.
 */
package com.evmetix.puzzlegame.puzzles.model.symmetry;

import com.google.gson.annotations.SerializedName;

public class SymmetryJsonLevel {
    private int[] minilevels;
    private float koeftime;

    @SerializedName(value = "level_number")
    private int levelNumber;

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int[] getMinilevels() {
        return minilevels;
    }

    public void setMinilevels(int[] minilevels) {
        this.minilevels = minilevels;
    }

    public float getKoeftime() {
        return koeftime;
    }

    public void setKoeftime(float koeftime) {
        this.koeftime = koeftime;
    }
}
