/*
 * Declares a pipe board of 6 columns and 10 rows by handing the caller's arguments and those fixed
 * counts to PipeBoardView.
 */
package com.evmetix.puzzlegame.puzzles.game.view.pipes;

import android.content.Context;

import com.evmetix.puzzlegame.puzzles.model.pipes.PipesJsonLevel;

import java.util.Map;

public class PipeBoard6x10View extends PipeBoardView {
    public PipeBoard6x10View(Context context, BoardListener listener, PipesJsonLevel level,
                           Map<String, Integer> tileMap, int width, int height) {
        super(context, listener, level, tileMap, width, height, 6, 10);
    }
}
