/*
 * Mutable description of a pack. The constructor fills id, name, starsToUnlock, background,
 * progressDrawable and unlockPrice. totalLevels, currentGems, totalGems and levelsProgress start
 * at 0 and stay there until their setters run. Every field has a getter and a setter.
 */
package com.evmetix.puzzlegame.puzzles.model;

public class Pack {

    private int id;
    private int name;
    private int starsToUnlock;
    private int background;
    private int progressDrawable;
    /**
     * These four counters are not constructor arguments, so a freshly built Pack reports 0 for
     * each. Code that reads them before the setters run sees, for example, totalLevels as 0 and
     * currentGems as 0 out of totalGems 0.
     */
    private int totalLevels;
    private int currentGems;
    private int totalGems;
    private int levelsProgress;
    private int unlockPrice;

    /**
     * The constructor takes only ints in a fixed order, so mixing up two of them, such as
     * starsToUnlock and unlockPrice, is not caught at compile time.
     */
    public Pack(int id, int name, int starsToUnlock, int background, int progressDrawable, int unlockPrice) {
        this.id = id;
        this.name = name;
        this.starsToUnlock = starsToUnlock;
        this.background = background;
        this.progressDrawable = progressDrawable;
        this.unlockPrice = unlockPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getStarsToUnlock() {
        return starsToUnlock;
    }

    public void setStarsToUnlock(int starsToUnlock) {
        this.starsToUnlock = starsToUnlock;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getProgressDrawable() {
        return progressDrawable;
    }

    public void setProgressDrawable(int progressDrawable) {
        this.progressDrawable = progressDrawable;
    }

    public int getTotalLevels() {
        return totalLevels;
    }

    public void setTotalLevels(int totalLevels) {
        this.totalLevels = totalLevels;
    }

    public int getCurrentGems() {
        return currentGems;
    }

    public void setCurrentGems(int currentGems) {
        this.currentGems = currentGems;
    }

    public int getTotalGems() {
        return totalGems;
    }

    public void setTotalGems(int totalGems) {
        this.totalGems = totalGems;
    }

    public int getLevelsProgress() {
        return levelsProgress;
    }

    public void setLevelsProgress(int levelsProgress) {
        this.levelsProgress = levelsProgress;
    }

    public int getUnlockPrice() {
        return unlockPrice;
    }

    public void setUnlockPrice(int unlockPrice) {
        this.unlockPrice = unlockPrice;
    }

}
