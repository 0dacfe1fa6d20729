/*
 * Pairs a gift kind with a quantity; both are set only by the constructor and read back through
 * getters, since there are no setters.
 */
package com.evmetix.puzzlegame.puzzles.model;

public class CasinoGift {

    public enum CasinoGiftType {GEMS, HINTS, PRO_DISCOUNT};

    private CasinoGiftType type;
    private int itemsCount;

    public CasinoGift(CasinoGiftType type, int itemsCount) {
        this.type = type;
        this.itemsCount = itemsCount;
    }

    public CasinoGiftType getType() {
        return type;
    }

    public int getItemsCount() {
        return itemsCount;
    }
}
