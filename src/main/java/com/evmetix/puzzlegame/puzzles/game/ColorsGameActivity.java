/*
 * Starts the colors puzzle with hints held off. It loads the level, and after 500 ms shows the
 * view and gives it the level, the pack number and this activity. Hints are allowed again 2500 ms
 * after that, and a hint asks the view to show one.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.ColorsGameView;
import com.evmetix.puzzlegame.puzzles.model.colors.JsonColorsLevel;
import com.puzor.pdom.colbox.R;

public class ColorsGameActivity extends BaseGameActivity {

    @BindView(R.id.gameView)
    ColorsGameView gameView;

    private JsonColorsLevel level;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        level = PuzzleRepository.getInstance().getColorsLevel(packNumber, levelNumber);

        // hintsAllowed is an inherited flag. It stays false from here until the nested delay
        // fires, about 3000 ms after onCreate, so early hint requests fall in that window.
        hintsAllowed = false;

        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameView.setVisibility(View.VISIBLE);
                gameView.setLevel(level, packNumber, ColorsGameActivity.this);
                gameView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hintsAllowed = true;
                    }
                }, 2500);
            }
        }, 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_colors_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.colors_game_background;
    }

    @Override
    protected void applyHint() {
        gameView.showHint();
    }
}
