/*
 * Shows a lasers level. onCreate loads it from PuzzleRepository and keeps the board hidden for 500
 * ms, then reveals it and passes the level on; hints go to the board's revealHint.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.LasersGameView;
import com.evmetix.puzzlegame.puzzles.model.lasers.JsonLasersLevel;
import com.puzor.pdom.colbox.R;

public class LasersGameActivity extends BaseGameActivity {

    @BindView(R.id.gameView)
    LasersGameView gameView;

    private JsonLasersLevel level;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lasers_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.lasers_game_background;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = PuzzleRepository.getInstance().getLasersLevel(packNumber, levelNumber);

        gameView.setVisibility(View.INVISIBLE);
        // level is loaded synchronously above, so it is already set when this delayed runnable
        // runs.
        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameView.setVisibility(View.VISIBLE);
                // The third argument is true only for level 6 of pack 0 while isTutorialShown
                // reports false.
                gameView.setLevel(level, LasersGameActivity.this, packNumber == 0 && levelNumber == 6 && !isTutorialShown());
            }
        }, 500);
    }

    @Override
    protected void applyHint() {
        gameView.revealHint();
    }
}
