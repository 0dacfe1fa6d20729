/*
 * Runs one level of the line-drawing game. onCreate fetches the level from PuzzleRepository by
 * pack and level number, decides whether the tutorial hand should run, and passes the level, the
 * activity and a callback to LinesGameView. The view drives the tutorial through that callback: it
 * asks the activity to animate the hand, and it reports when the tutorial is finished, which hides
 * the hand and stores a per-level flag in the default shared preferences. Hints and the undo
 * button are forwarded to the view.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;
import android.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.LinesGameView;
import com.evmetix.puzzlegame.puzzles.model.lines.JsonLinesLevel;
import com.puzor.pdom.colbox.R;

public class LinesGameActivity extends BaseGameActivity {

    @BindView(R.id.gameView)
    LinesGameView gameView;
    private JsonLinesLevel level;

    /**
     * Bridge from LinesGameView back to the activity; onFinished stores the flag so the tutorial
     * does not start again for this level.
     */
    private LinesGameCallback callback = new LinesGameCallback() {
        @Override
        public void onFinished() {
            hideTutorialHand();
            setTutorialShown(true);
        }

        @Override
        public void onHandMove(float fromX, float fromY, float toX, float toY) {
            showTutorialHand(fromX, fromY, toX, toY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = PuzzleRepository.getInstance().getLinesLevel(packNumber, levelNumber);
        // The hand is offered only for levels 1 and 2 of pack 0, and the branch below drops it
        // again if this level's flag is already stored.
        boolean moveHand = packNumber == 0 && (level.getLevelNumber() == 1 || level.getLevelNumber() == 2);
        if (moveHand && !isTutorialShown()) {
            moveHand = true;
        } else {
            moveHand = false;
        }
        gameView.loadLevel(level, this, moveHand, callback);
    }

    @Override
    protected boolean isTutorialShown() {
        // The key combines game id, pack and level so that each level keeps its own flag; a
        // missing key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getBoolean("tutorial_shown_" + gameId + "_" + packNumber + "_" + levelNumber, false);
    }

    @Override
    protected void setTutorialShown(boolean value) {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .edit()
                .putBoolean("tutorial_shown_" + gameId + "_" + packNumber + "_" + levelNumber, value)
                .apply();
    }

    @Override
    protected void applyHint() {
        gameView.playSolution();
    }

    /**
     * The generated binding wires this to the undo view through a debouncing listener.
     */
    @OnClick
    void onUndoClick(){
        gameView.undo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lines_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.path_game_background;
    }

    public interface LinesGameCallback {
        void onFinished();

        void onHandMove(float fromX, float fromY, float toX, float toY);
    }
}
