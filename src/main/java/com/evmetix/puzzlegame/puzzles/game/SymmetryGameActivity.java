/*
 * Plays a symmetry level as a queue of GameFlowState steps: show a new grid with its targets
 * visible, hide them and start the timer, animate the solved grid, then end. applyNextState
 * applies one step and posts the next on gridContainer after that step's duration. The timer and
 * wrong taps both lower moveCount. onSuccessCellClicked queues the next minilevel's steps, or the
 * end step, once every target of the current grid is found. The finished flag stops the timer, a
 * penalty and the last success from ending the level twice.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.SymmetryGridView;
import com.evmetix.puzzlegame.puzzles.model.symmetry.GameFlowState;
import com.evmetix.puzzlegame.puzzles.model.symmetry.GameGrid;
import com.evmetix.puzzlegame.puzzles.model.symmetry.GridEventsListener;
import com.evmetix.puzzlegame.puzzles.model.symmetry.Progression;
import com.evmetix.puzzlegame.puzzles.model.symmetry.SymmetryJsonLevel;
import com.evmetix.puzzlegame.puzzles.model.symmetry.SymmetryProgression;
import com.puzor.pdom.colbox.R;

import java.util.LinkedList;

/**
 * Screen for the symmetry game. A level plays its minilevels in turn: each shows the success cells
 * of a new grid for a moment, hides them, and the player taps them from memory against the clock.
 * moveCount is the time left and resultLimit the whole time, in seconds; a wrong tap costs
 * WRONG_CELL_PENALTY seconds, and the level is lost when the time runs out.
 */
public class SymmetryGameActivity extends BaseGameActivity implements GridEventsListener {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.gridContainer)
    ViewGroup gridContainer;

    @BindView(R.id.hintsBackground)
    View hintsBackground;

    @BindView(R.id.hintCount)
    View hintCount;

    @BindView(R.id.hintBtn)
    View hintBtn;

    @BindView(R.id.bulb)
    View bulb;

    /**
     * Milliseconds: how long targets stay visible, the finish animation, how long a wrong mark
     * lasts, and the timer step.
     */
    private static final int SHOW_DURATION = 1500;
    private static final int FINISH_DURATION = 600;
    private static final int WRONG_CELL_DURATION = 300;
    private static final int TICK = 100;
    private static final float SECONDS_PER_CELL = 2f;
    private static final float WRONG_CELL_PENALTY = 2f;

    private SymmetryJsonLevel level;
    private Progression progression;
    private GameGrid grid;
    /**
     * Index into level.getMinilevels(); reaching the array length means the level is done.
     */
    private int miniLevel;
    private boolean playing;
    private boolean finished;
    private LinkedList<GameFlowState> states = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        level = PuzzleRepository.getInstance().getSymmetryLevel(packNumber, levelNumber);
        progression = new SymmetryProgression();

        // Every win cell of every minilevel gives its seconds, scaled by the level's koeftime.
        resultLimit = 0;
        // For example, minilevels with 3 and 4 win cells and a koeftime of 1.5 give (3+4)*2*1.5 =
        // 21 seconds. Leaving the progression on the last minilevel does no harm, because
        // showCellsState calls goToLevel again.
        for (int number : level.getMinilevels()) {
            goToLevel(number);
            resultLimit += progression.getCurrentWinCells() * SECONDS_PER_CELL * level.getKoeftime();
        }
        moveCount = resultLimit;
        updateProgress();

        states.add(showCellsState());
        states.add(playState());
        // Only the first minilevel's steps are queued here; onSuccessCellClicked adds the later
        // ones.
        applyNextState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_symmetry_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.symmetry_game_background;
    }

    @Override
    protected void applyHint() {
        grid.showRightAnswer();
    }

    // Declared here so that the binding, in this package, can reach it.
    @Override
    protected void onPauseClick() {
        super.onPauseClick();
    }

    /**
     * The progression only steps forward, so a level is reached from the first one.
     */
    private void goToLevel(int number) {
        progression.startGame();
        // Number 3 means startGame and then two nextLevel calls; number 1 or less stays on the
        // first level.
        for (int i = 1; i < number; i++) {
            progression.nextLevel();
        }
    }

    /**
     * Applies the first waiting state and the next one after its duration.
     */
    private void applyNextState() {
        // poll returns null on an empty queue, so a posted call after onDestroy cleared it does
        // nothing.
        GameFlowState state = states.poll();
        if (state == null) {
            return;
        }
        state.applyState();
        // The last step schedules nothing, so after a play step the queue waits until a success
        // tap adds more.
        if (!states.isEmpty()) {
            gridContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyNextState();
                }
            }, state.getDuration());
        }
    }

    private GameFlowState showCellsState() {
        return new GameFlowState() {
            @Override
            public int getDuration() {
                return SHOW_DURATION;
            }

            @Override
            public void applyState() {
                // Each minilevel gets a new grid view that replaces the old one, so grid always
                // points at the view on screen.
                goToLevel(level.getMinilevels()[miniLevel]);
                SymmetryGridView gridView = new SymmetryGridView(SymmetryGameActivity.this,
                        progression.getCurrentGridSize(), progression.getCurrentWinCells());
                gridContainer.removeAllViews();
                gridContainer.addView(gridView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                grid = gridView;
                grid.setGridEventsListener(SymmetryGameActivity.this);
                grid.buildGrid();
                grid.setCellTypes(R.drawable.symmetry_cell);
                grid.changeSuccessDrawable(R.drawable.symmetry_cell_success);
            }
        };
    }

    private GameFlowState playState() {
        return new GameFlowState() {
            @Override
            public int getDuration() {
                return 0;
            }

            @Override
            public void applyState() {
                // Redrawing the targets like plain cells before opening the cells to taps is what
                // hides them.
                grid.changeSuccessDrawable(R.drawable.symmetry_cell);
                grid.animateCells();
                playing = true;
                // Removing any pending tick first keeps a single timer chain.
                gridContainer.removeCallbacks(timer);
                gridContainer.postDelayed(timer, TICK);
            }
        };
    }

    private GameFlowState finishState() {
        return new GameFlowState() {
            @Override
            public int getDuration() {
                return FINISH_DURATION;
            }

            @Override
            public void applyState() {
                grid.disableAllCells();
                grid.animateFinishCells();
            }
        };
    }

    private GameFlowState endState() {
        return new GameFlowState() {
            @Override
            public int getDuration() {
                return 0;
            }

            @Override
            public void applyState() {
                endLevel();
            }
        };
    }

    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            // TICK / 1000f is float division, so each tick takes 0.1 s off; integer division would
            // give 0.
            moveCount -= TICK / 1000f;
            updateProgress();
            // At exactly 0 one more tick is posted; the level ends only once moveCount goes
            // negative.
            if (moveCount < 0) {
                endLevel();
            } else {
                gridContainer.postDelayed(this, TICK);
            }
        }
    };

    private void updateProgress() {
        // Percent of time left: 10.5 of 21 seconds shows 50. A negative moveCount gives a negative
        // value, which ProgressBar clamps to 0.
        progressBar.setProgress((int) (100 * moveCount / resultLimit));
    }

    /**
     * Ends the level once; a negative moveCount (time ran out) scores no stars, a fail.
     */
    private void endLevel() {
        if (finished) {
            return;
        }
        finished = true;
        playing = false;
        grid.disableAllCells();
        onGameEnded();
    }

    @Override
    public void onFailCellClicked() {
        // With 3 seconds left a wrong tap leaves 1; with 1 second left it gives -1 and ends the
        // level at once.
        moveCount -= WRONG_CELL_PENALTY;
        updateProgress();
        if (moveCount < 0) {
            endLevel();
            return;
        }
        // The grid is captured now, so the delayed clear acts on the tapped grid even if a new
        // minilevel has replaced it.
        final GameGrid wrongGrid = grid;
        gridContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                wrongGrid.clearWrongCells();
            }
        }, WRONG_CELL_DURATION);
    }

    @Override
    public void onSuccessCellClicked(int clickedCells) {
        if (clickedCells < grid.getSuccessCells()) {
            return;
        }
        // Stopping play halts the timer chain, so no time is lost during the finish and show
        // steps.
        playing = false;
        miniLevel++;
        states.add(finishState());
        if (miniLevel < level.getMinilevels().length) {
            states.add(showCellsState());
            states.add(playState());
        } else {
            states.add(endState());
        }
        applyNextState();
    }

    @Override
    protected void onDestroy() {
        // Posted steps and ticks still run after this, but they find an empty queue or a stopped
        // game.
        playing = false;
        states.clear();
        super.onDestroy();
    }
}
