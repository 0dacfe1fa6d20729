/*
 * Mutable record of one game's settings: ten int fields and one boolean, timeUnlock. All eleven
 * are set by a single constructor, and each has its own getter and setter, so callers edit a Game
 * in place. GameListItem reads id and currentProgress from it, and JourneyStageMap holds a
 * reference to one.
 */
package com.evmetix.puzzlegame.puzzles.model;

public class Game {

    private int id;
    /**
     * Stored as an int rather than text, like the other display fields; nothing in this class
     * converts it.
     */
    private int name;
    private int background;
    private int preview;
    private int animatedPreview;
    private int progressDrawable;
    private int bigProgressDrawable;
    private int currentProgress;
    private int unlockLevel;
    private int unlockPrice;
    private boolean timeUnlock;

    /**
     * The ten int parameters share one type and are positional, so passing background and preview
     * in swapped order still compiles; keep the order exactly as declared here.
     */
    public Game(int id, int name, int background, int preview, int animatedPreview, int progressDrawable, int bigProgressDrawable, int currentProgress, int unlockLevel, int unlockPrice, boolean timeUnlock) {
        this.id = id;
        this.name = name;
        this.background = background;
        this.preview = preview;
        this.animatedPreview = animatedPreview;
        this.progressDrawable = progressDrawable;
        this.bigProgressDrawable = bigProgressDrawable;
        this.currentProgress = currentProgress;
        this.unlockLevel = unlockLevel;
        this.unlockPrice = unlockPrice;
        this.timeUnlock = timeUnlock;
    }

    /**
     * GameListItem.getId returns this value, so it becomes the identity of the list entry that
     * wraps this game.
     */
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

    public int getBigProgressDrawable() {
        return bigProgressDrawable;
    }

    public void setBigProgressDrawable(int bigProgressDrawable) {
        this.bigProgressDrawable = bigProgressDrawable;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Changing this alters what GameListItem.compareTo reports for items wrapping this game, since
     * that comparison looks only at currentProgress.
     */
    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    public int getUnlockPrice() {
        return unlockPrice;
    }

    public void setUnlockPrice(int unlockPrice) {
        this.unlockPrice = unlockPrice;
    }

    public int getAnimatedPreview() {
        return animatedPreview;
    }

    public void setAnimatedPreview(int animatedPreview) {
        this.animatedPreview = animatedPreview;
    }

    public boolean isTimeUnlock() {
        return timeUnlock;
    }

    public void setTimeUnlock(boolean timeUnlock) {
        this.timeUnlock = timeUnlock;
    }
}
