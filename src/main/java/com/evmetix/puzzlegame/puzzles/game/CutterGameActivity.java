/*
 * Runs the cutter puzzle with a budget of three turns. After 500 ms it keeps retrying every 100 ms
 * until the view accepts the level, then starts the view's ticker and marks the game ready. The
 * view reports through CutterGameListener. Each used turn lowers the counter shown in the turns
 * text, and progress updates the bar and ends the game when turns run out below 100. A finish also
 * ends the game, and both end paths wait 500 ms before calling onGameEnded, which stops the view
 * first. The ticker stops on pause and restarts on resume only once ready.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.CutterGameView;
import com.evmetix.puzzlegame.puzzles.model.cutter.JsonCutterLevel;
import com.puzor.pdom.colbox.R;

public class CutterGameActivity extends BaseGameActivity {

    @BindView(R.id.gameView)
    CutterGameView gameView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.turns)
    TextView turns;

    private JsonCutterLevel level;
    /**
     * ready stays false until loadLevel succeeds, so onResume cannot start the ticker before a
     * level is loaded.
     */
    private boolean ready;
    private int turnsLeft;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        level = PuzzleRepository.getInstance().getCutterLevel(packNumber, levelNumber);

        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameView.setVisibility(View.VISIBLE);
                // Retry until the view is able to load the level
                if (gameView.loadLevel(level, packNumber)) {
                    gameView.startTicker();
                    ready = true;
                } else {
                    // Reposting this same Runnable places no cap on the number of attempts.
                    gameView.postDelayed(this, 100);
                }
            }
        }, 500);

        // The counter is set before the callbacks are registered and before showTurnsLeft runs, so
        // the first text shown is 3.
        turnsLeft = 3;
        gameView.setCallbacks(this, new CutterGameListener() {

            @Override
            public void onTurnUsed() {
                turnsLeft--;
                showTurnsLeft();
            }

            @Override
            public void onProgress(int p) {
                progressBar.setProgress(p);
                // Example: after the third turn, turnsLeft is 0, so a progress report of 80 stops
                // the ticker and schedules the end. A report of 100 skips this branch.
                if (p < 100 && turnsLeft <= 0) {
                    gameView.stopTicker();
                    // moveCount of -1 is set on both the out-of-turns and the finished path before
                    // onGameEnded runs.
                    moveCount = -1;
                    gameView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onGameEnded();
                        }
                    }, 500);
                }
            }

            @Override
            public void onFinished() {
                moveCount = -1;
                gameView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onGameEnded();
                    }
                }, 500);
            }
        });

        showTurnsLeft();
    }

    @Override
    public void onGameEnded() {
        // Stops the view before the base end handling runs.
        gameView.setRunning(false);
        super.onGameEnded();
    }

    private void showTurnsLeft() {
        turns.setText(String.valueOf(turnsLeft));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_cutter;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.cutter_game_background;
    }

    @Override
    protected void applyHint() {
        gameView.useHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ready)
            gameView.startTicker();
    }

    @Override
    protected void onPause() {
        gameView.stopTicker();
        super.onPause();
    }

    /**
     * Implemented anonymously in onCreate and handed to the view through setCallbacks.
     */
    public interface CutterGameListener {
        void onTurnUsed();

        void onProgress(int p);

        void onFinished();
    }
}
