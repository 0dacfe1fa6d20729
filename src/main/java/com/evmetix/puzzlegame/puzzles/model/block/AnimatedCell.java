/*
 * Adds nothing to the jewels AnimatedCell; it passes state, row, column and bitmap to that
 * constructor, giving the block package its own type with the same behaviour.
 */
package com.evmetix.puzzlegame.puzzles.model.block;

import android.graphics.Bitmap;

/**
 * A block cell being animated over the board: the same animated cell as the jewels board's.
 */
public class AnimatedCell extends com.evmetix.puzzlegame.puzzles.model.jewels.AnimatedCell {

    public AnimatedCell(int state, int x, int y, Bitmap bitmap) {
        super(state, x, y, bitmap);
    }
}
