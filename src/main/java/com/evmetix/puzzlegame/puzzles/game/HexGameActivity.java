/*
 * Starts the hex puzzle. It loads the level and gives each figure a color index by its position,
 * cycling through six values. On a later pass of the view's message queue, it sets this activity
 * as the listener and passes the column and row counts, figures and blocks to the view. A hint
 * asks the view to place the next figure.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.HexGameView;
import com.evmetix.puzzlegame.puzzles.model.hex.HexFigure;
import com.evmetix.puzzlegame.puzzles.model.hex.HexJsonLevel;
import com.puzor.pdom.colbox.R;

public class HexGameActivity extends BaseGameActivity {

    @BindView(R.id.gameView)
    HexGameView gameView;

    private HexJsonLevel level;
    private int[] colors = new int[] {
            0,1,2,3,4,5
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        level = PuzzleRepository.getInstance().getHexLevel(packNumber, levelNumber);

        for(HexFigure f : level.getFigures()){
            // The position comes from indexOf. Example: the seventh figure has index 6, and 6 % 6
            // = 0 picks colors[0].
            f.setColor(colors[level.getFigures().indexOf(f)%colors.length]);
        }

        // post defers this setup to the view's message queue, so it runs after the current
        // onCreate work finishes.
        gameView.post(new Runnable() {
            @Override
            public void run() {
                gameView.setGameListener(HexGameActivity.this);
                gameView.setPuzzle(level.getColumnCount(), level.getRowCount(), level.getFigures(), level.getBlocks());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hex_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.hex_game_background;
    }

    @Override
    protected void applyHint() {
        gameView.autoPlaceNextFigure();
    }
}
