/*
 * Shows a path-puzzle level. Right after the base setup, onCreate fetches the level for the
 * current pack and level numbers and passes it, with the activity, to the path view. The hint
 * action asks the view to play the solution, and the layout and background drawable ids are
 * supplied to the base class.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.PathGameView;
import com.evmetix.puzzlegame.puzzles.model.path.JsonPathLevel;
import com.puzor.pdom.colbox.R;

public class PathGameActivity extends BaseGameActivity {
    @BindView(R.id.gameView)
    PathGameView gameView;

    private JsonPathLevel level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = PuzzleRepository.getInstance().getPathLevel(packNumber, levelNumber);
        gameView.setLevel(level, this);
    }

    @Override
    protected void applyHint() {
        gameView.playSolution();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_path_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.path_game_background;
    }
}
