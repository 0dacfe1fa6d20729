/*
 * Declares a pipe board fixed at 6 columns and 11 rows, passing every caller argument along with
 * those counts to PipeBoardView.
 */
package com.evmetix.puzzlegame.puzzles.game.view.pipes;

import android.content.Context;

import com.evmetix.puzzlegame.puzzles.model.pipes.PipesJsonLevel;

import java.util.Map;

public class PipeBoard6x11View extends PipeBoardView {
    public PipeBoard6x11View(Context context, BoardListener listener, PipesJsonLevel level,
                           Map<String, Integer> tileMap, int width, int height) {
        super(context, listener, level, tileMap, width, height, 6, 11);
    }
}
