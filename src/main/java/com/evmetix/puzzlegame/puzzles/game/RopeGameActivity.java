/*
 * Hosts a rope level with a game view and a preview view. onCreate posts two runnables, each after
 * 500 ms. Each one fetches the level for the intent's pack and level extras, defaulting to 0 and
 * 1, and passes it to one of the two views. The undo button calls the view's undoLastMove, and the
 * hint action asks the view to scramble the ropes.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.RopeGameView;
import com.evmetix.puzzlegame.puzzles.game.view.RopePreviewView;
import com.evmetix.puzzlegame.puzzles.model.rope.JsonRopeLevel;
import com.puzor.pdom.colbox.R;

public class RopeGameActivity extends BaseGameActivity {
    @BindView(R.id.gameView)
    RopeGameView gameView;

    @BindView(R.id.previewView)
    RopePreviewView previewView;

    @Override
    protected void applyHint() {
        gameView.scrambleRopes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both runnables are posted on the game view with the same delay. Messages due at the same
        // time on one looper run in posting order, so the game view gets its level before the
        // preview does.
        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int packNumber = getIntent().getIntExtra("pack_number_extra", 0);
                int levelNumber = getIntent().getIntExtra("level_number_extra", 1);

                JsonRopeLevel level = PuzzleRepository
                        .getInstance().getRopeLevel(packNumber, levelNumber);

                gameView.loadLevel(level, RopeGameActivity.this);
            }
        }, 500);

        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int packNumber = getIntent().getIntExtra("pack_number_extra", 0);
                int levelNumber = getIntent().getIntExtra("level_number_extra", 1);

                JsonRopeLevel level = PuzzleRepository
                        .getInstance().getRopeLevel(packNumber, levelNumber);

                previewView.setLevel(level);
            }
        }, 500);
    }

    @OnClick
    void onUndoClick() {
        gameView.undoLastMove();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rope_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.rope_game_background;
    }
}
