/*
 * Holds the player state that UserDao_Impl writes to and reads from the User table: premium flags,
 * hint, gem and point counts, and which games and packs are unlocked. The DAO calls each getter
 * when binding a row and each setter when rebuilding one.
 */
package com.evmetix.puzzlegame.puzzles.database.model;

import java.util.List;
import java.util.Map;

public class User {
    /**
     * The DAO's insert writes a value of 0 as NULL.
     */
    private int uid;

    /**
     * Stored as 1 or 0 in the vip column.
     */
    private boolean vip;

    private boolean adsRemoved;

    private int hints;

    private int gems;

    private int points;

    /**
     * Saved in the unlockedGames column as the string Converters produces, or NULL when that
     * string is null.
     */
    private List<Integer> unlockedGameIds;

    /**
     * Both keys and list values are integers; the whole map is saved as one string in the
     * unlockedPacks column.
     */
    private Map<Integer, List<Integer>> unlockedPacks;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isAdsRemoved() {
        return adsRemoved;
    }

    public void setAdsRemoved(boolean adsRemoved) {
        this.adsRemoved = adsRemoved;
    }

    public int getHints() {
        return hints;
    }

    public void setHints(int hints) {
        this.hints = hints;
    }

    public int getGems() {
        return gems;
    }

    public void setGems(int gems) {
        this.gems = gems;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public List<Integer> getUnlockedGameIds() {
        return unlockedGameIds;
    }

    public void setUnlockedGameIds(List<Integer> unlockedGameIds) {
        this.unlockedGameIds = unlockedGameIds;
    }

    public Map<Integer, List<Integer>> getUnlockedPacks() {
        return unlockedPacks;
    }

    public void setUnlockedPacks(Map<Integer, List<Integer>> unlockedPacks) {
        this.unlockedPacks = unlockedPacks;
    }
}
