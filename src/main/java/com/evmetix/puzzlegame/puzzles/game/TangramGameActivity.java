/*
 * Hosts the tangram puzzle. It gives the base game activity its layout and background drawable,
 * turns the hint action into a check of the pieces' placement, and loads the chosen level into the
 * game view shortly after creation.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.TangramGameView;
import com.evmetix.puzzlegame.puzzles.model.tangram.JsonTangramLevel;
import com.puzor.pdom.colbox.R;

public class TangramGameActivity extends BaseGameActivity {

    @BindView(R.id.gameView)
    TangramGameView gameView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tangram_game;
    }

    @Override
    protected void applyHint() {
        // For this game, a hint means checking the current piece placements.
        gameView.verifyPlacements();
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.tangram_game_background;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading is posted to the game view's queue with a 500 ms delay, so it runs later on the
        // main thread.
        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Missing extras fall back to pack 0 and level 1. For example, an intent with no
                // extras loads level 1 of pack 0.
                int objectNumber = getIntent().getIntExtra("pack_number_extra", 0);
                int level = getIntent().getIntExtra("level_number_extra", 1);
                JsonTangramLevel jsonTangramLevel = PuzzleRepository.getInstance().getTangramLevel(objectNumber, level);
                gameView.setLevel(jsonTangramLevel, TangramGameActivity.this);
            }
        }, 500);

    }
}
