/*
 * Declares a pipe board of 5 columns and 9 rows by forwarding all constructor arguments plus those
 * fixed counts to PipeBoardView.
 */
package com.evmetix.puzzlegame.puzzles.game.view.pipes;

import android.content.Context;

import com.evmetix.puzzlegame.puzzles.model.pipes.PipesJsonLevel;

import java.util.Map;

public class PipeBoard5x9AltView extends PipeBoardView {
    public PipeBoard5x9AltView(Context context, BoardListener listener, PipesJsonLevel level,
                           Map<String, Integer> tileMap, int width, int height) {
        super(context, listener, level, tileMap, width, height, 5, 9);
    }
}
