/*
 * Holds one level's integer settings, filled from JSON by Gson and passed between Android
 * components as a Parcelable. The parcel constructor and writeToParcel move all eleven fields as
 * ints in the same fixed order, and CREATOR rebuilds instances from a Parcel.
 */
package com.evmetix.puzzlegame.puzzles.model.jewels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JewelsJsonLevel implements Parcelable {

    /**
     * Read from the JSON key level_number; the other fields use their own names as keys under
     * Gson's default naming policy.
     */
    @SerializedName("level_number")
    private int levelNumber;
    private int size;
    private int moves;
    private int shapes;
    private int mark;

    private int points;
    private int beehive;
    private int acorn;
    private int blueberry;
    private int metal;
    private int ice;

    /**
     * No-argument constructor that Gson can use before it sets fields by reflection.
     */
    public JewelsJsonLevel() {
    }

    protected JewelsJsonLevel(final Parcel in) {
        // The read order must match writeToParcel exactly; a new field has to be added at the same
        // position in both, or every later value shifts.
        levelNumber = in.readInt();
        size = in.readInt();
        moves = in.readInt();
        shapes = in.readInt();
        mark = in.readInt();
        points = in.readInt();
        beehive = in.readInt();
        acorn = in.readInt();
        blueberry = in.readInt();
        metal = in.readInt();
        ice = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(levelNumber);
        dest.writeInt(size);
        dest.writeInt(moves);
        dest.writeInt(shapes);
        dest.writeInt(mark);
        dest.writeInt(points);
        dest.writeInt(beehive);
        dest.writeInt(acorn);
        dest.writeInt(blueberry);
        dest.writeInt(metal);
        dest.writeInt(ice);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Required static field that Android uses to recreate the object and to allocate arrays of it.
     */
    public static final Creator<JewelsJsonLevel> CREATOR = new Creator<JewelsJsonLevel>() {
        @Override
        public JewelsJsonLevel createFromParcel(final Parcel in) {
            return new JewelsJsonLevel(in);
        }

        @Override
        public JewelsJsonLevel[] newArray(final int size) {
            // Returns an array of nulls of the requested length.
            return new JewelsJsonLevel[size];
        }
    };

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(final int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getSize() {
        return size;
    }

    public void setSize(final int size) {
        this.size = size;
    }

    public int getMoves() {
        return moves;
    }

    public void setMoves(final int moves) {
        this.moves = moves;
    }

    public int getShapes() {
        return shapes;
    }

    public void setShapes(final int shapes) {
        this.shapes = shapes;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(final int mark) {
        this.mark = mark;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(final int points) {
        this.points = points;
    }

    public int getBeehive() {
        return beehive;
    }

    public void setBeehive(final int beehive) {
        this.beehive = beehive;
    }

    public int getAcorn() {
        return acorn;
    }

    public void setAcorn(final int acorn) {
        this.acorn = acorn;
    }

    public int getBlueberry() {
        return blueberry;
    }

    public void setBlueberry(final int blueberry) {
        this.blueberry = blueberry;
    }

    public int getMetal() {
        return metal;
    }

    public void setMetal(final int metal) {
        this.metal = metal;
    }

    public int getIce() {
        return ice;
    }

    public void setIce(final int ice) {
        this.ice = ice;
    }
}
