/*
 * Runs a match-three level. onCreate loads the level from PuzzleRepository, registers a
 * GameListener on gameView, and calls setupLevel, which fills the goal counters, the move budget
 * and the progress target. Board events then arrive through the listener. They lower the remaining
 * points, acorns, hives and ice, fly collected pieces to their goal icons, and push moveCount
 * toward resultLimit through updateProgress. Every used move calls checkWinState, which either
 * turns leftover moves into progress and finishes the level, or, when asked to with a goal still
 * unmet, ends the game; the hint controls stay hidden.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.game.view.JewelsGameView;
import com.evmetix.puzzlegame.puzzles.model.jewels.JewelsJsonLevel;
import com.evmetix.puzzlegame.puzzles.view.JewelsProgressBar;
import com.puzor.pdom.colbox.R;

/**
 * Screen for the match-three game. It tracks four optional goals (points, acorns, hives, ice) and
 * a move budget, and it drives the star progress bar from moveCount measured against the target in
 * resultLimit.
 */
public class JewelsGameActivity extends BaseGameActivity {

    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.hintsBackground)
    View hintsBackground;

    @BindView(R.id.gameView)
    JewelsGameView gameView;

    @BindView(R.id.triangleRoot)
    ViewGroup hiveRoot;

    @BindView(R.id.triangleGoalCount)
    TextView goalHiveText;

    @BindView(R.id.triangleIcon)
    ImageView goalHive;

    @BindView(R.id.iceRoot)
    ViewGroup iceRoot;

    @BindView(R.id.goalIceCount)
    TextView goalIceText;

    @BindView(R.id.diamondRoot)
    ViewGroup diamondRoot;

    @BindView(R.id.goalAcornCount)
    TextView goalAcornText;

    @BindView(R.id.goalAcornIcon)
    ImageView goalAcorn;

    @BindView(R.id.pointsRoot)
    ViewGroup pointsRoot;

    @BindView(R.id.goalPointsCount)
    TextView goalPointsText;

    @BindView(R.id.progressBar)
    JewelsProgressBar progressBar;

    @BindView(R.id.starOne)
    ImageView starOne;

    @BindView(R.id.starTwo)
    ImageView starTwo;

    @BindView(R.id.starThree)
    ImageView starThree;

    @BindView(R.id.movesLabel)
    TextView movesLabel;

    @BindView(R.id.scoreView)
    TextView scoreView;

    @BindView(R.id.goalPointsDone)
    ImageView goalPointsDone;

    @BindView(R.id.triangleGoalDone)
    ImageView goalHiveDone;

    @BindView(R.id.goalAcornDone)
    ImageView goalAcornDone;

    @BindView(R.id.goalIceDone)
    ImageView goalIceDone;

    @BindView(R.id.hintCount)
    View hintCount;

    @BindView(R.id.hintBtn)
    View hintBtn;

    @BindView(R.id.bulb)
    View bulb;

    /**
     * Loaded once in onCreate before setLevel and setupLevel read it; supplies goal counts, the
     * move budget and the level number used for fixed targets.
     */
    private JewelsJsonLevel level;

    /**
     * Remaining amount of each goal. setupLevel sets a counter only when the level's value is
     * positive, so absent goals stay 0, and each listener path clamps a counter at 0 once the goal
     * is reached.
     */
    private int pointsLeft;
    private int acornsLeft;
    private int hivesLeft;
    private int iceLeft;
    private int movesLeft;

    /**
     * Set once the level has ended, so that onGameEnded fires at most once per
     * level from finishLevel.
     */
    private boolean finished;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jewels_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.jewels_game_background;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        level = PuzzleRepository.getInstance().getJewelsLevel(packNumber, levelNumber);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Height over width: 1280 by 1024 gives 1.25, below 1.34, so the square padding applies,
        // while 1920 by 1080 gives about 1.78 and keeps the layout's padding; setPadding also sets
        // top and bottom to 0.
        float screenRatio = (float) metrics.heightPixels / metrics.widthPixels;
        // Wider horizontal padding on screens that are close to square
        if (screenRatio < 1.34) {
            gameView.setPadding(getResources().getDimensionPixelSize(R.dimen.jewels_game_view_horizontal_padding_square), 0,
                    getResources().getDimensionPixelSize(R.dimen.jewels_game_view_horizontal_padding_square), 0);
        }

        gameView.setGameListener(new GameListener() {
            @Override
            public void onLevelStart() {
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onPointsGained(int pointsGained, int itemsUsed, float x, float y) {
                // The points goal changes only while unmet, and the code treats pointsGained as
                // the running total, so pointsLeft is target minus total rather than a decrement.
                // Example: target 1000 and total 640 leave 360, while a total of 1100 gives -100,
                // which is clamped to 0 and marks the goal done.
                if (pointsLeft > 0) {
                    pointsLeft = level.getPoints() - pointsGained;
                    if (pointsLeft <= 0) {
                        pointsLeft = 0;
                        goalPointsText.setVisibility(View.INVISIBLE);
                        pulseGoalDone(goalPointsDone);
                    }
                }


                // The total is capped so progress never exceeds the target. With resultLimit
                // 137.5, any total above 1375 is treated as 1375.
                if (pointsGained / 10.0f > resultLimit) {
                    pointsGained = (int) (resultLimit * 10);
                }
                // moveCount still holds the previous total divided by 10, so the popup shows only
                // this event's gain: a previous total of 400 (moveCount 40) and a new total of 520
                // show 120. This must run before moveCount is overwritten below.
                showScorePopup((int) (pointsGained - moveCount * 10), x, y);
                // The total is stored back at one tenth of its scale, the same units as
                // resultLimit.
                moveCount = pointsGained / 10.0f;
                if (moveCount > resultLimit) {
                    moveCount = resultLimit;
                }
                if (itemsUsed > 1) {
                    showCombo(itemsUsed);
                }
                goalPointsText.setText(String.valueOf(pointsLeft));

                // Refreshes the bar from the new moveCount over 200 ms.
                updateProgress(200);
            }

            @Override
            public void onMoveUsed(int jellyKills) {
                // Once no moves remain, checkWinState gets true, so an unmet goal ends the game.
                // With moves left it gets false, and only a full set of met goals stops play.
                // Example: 1 move left becomes 0 and checks with true.
                movesLeft--;
                if (movesLeft <= 0) {
                    movesLeft = 0;
                    checkWinState(true);
                } else {
                    checkWinState(false);
                }
                // If convertRemainingMoves ran, its delayed runnables later overwrite this label
                // as they count down.
                movesLabel.setText(String.valueOf(movesLeft));
            }

            @Override
            public void onCombo(int comboCount, int specialBombsSpawned, int groundJellyClean) {

            }

            @Override
            public void onAcornCollected(float startX, float startY, float cellSize) {
                // The count drops at once, but the label changes only when the flight stops. An
                // acorn collected while an earlier one is still flying is therefore already
                // counted when the first one lands.
                if (acornsLeft > 0) {
                    acornsLeft--;
                    flyAcornToGoal(cellSize, startX, startY);
                }
            }

            @Override
            public void onHiveCollected(float startX, float startY, float cellSize) {
                // Same pattern as acorns: the counter drops now, and the label and done marker
                // wait for flyHiveToGoal's animation to stop.
                if (hivesLeft > 0) {
                    hivesLeft--;
                    flyHiveToGoal(cellSize, startX, startY);
                }
            }

            @Override
            public void onIceBroken(int brokenIceCount) {
                if (iceLeft > 0) {
                    // One event can break several ice cells, so the count can go below zero.
                    // Example: 2 left and 3 broken gives -1, which is clamped to 0.
                    iceLeft -= brokenIceCount;
                    if (iceLeft <= 0) {
                        iceLeft = 0;
                        goalIceText.setVisibility(View.INVISIBLE);
                        pulseGoalDone(goalIceDone);
                    }
                    goalIceText.setText(String.valueOf(iceLeft));
                }
            }

            @Override
            public void onBoardStuck() {
                // Only checks the end state while moves remain. Running out of moves is already
                // handled in onMoveUsed, which the view calls after this for the same move.
                if (movesLeft > 1) {
                    checkWinState(true);
                }
            }

            @Override
            public void onBoardCleared() {
            }

            @Override
            public void onTutorialSwipe(float fromX, float fromY, float toX, float toY) {
                // The tutorial hand shown for the last swipe is hidden once a figure is placed;
                // both helpers come from BaseGameActivity.
                showTutorialHand(fromX, fromY, toX, toY);
            }

            @Override
            public void onFigurePlaced() {
                hideTutorialHand();
            }
        });
        // Hands the level to the board before setupLevel initializes the goal counters and
        // progress target that the listener reads.
        gameView.setLevel(level, packNumber);

        // Registered before setupLevel calls updateProgress, so the bar has its star listener at
        // the first progress refresh.
        setupStarListener();
        setupLevel();
        // The hint background, button, counter and bulb are all hidden, and applyHint does nothing
        // on this screen.
        hintsBackground.setVisibility(View.INVISIBLE);
        hintBtn.setVisibility(View.INVISIBLE);
        hintCount.setVisibility(View.INVISIBLE);
        bulb.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds a temporary cell-sized image to root and moves it in a straight line over 500 ms to the
     * acorn icon's screen position, resizing it to the icon's size. startY is shifted by how much
     * taller root is than gameView: root 1800 px and gameView 1200 px move a start y of 300 to
     * 900.
     */
    private void flyAcornToGoal(float size, float startX, float startY) {
        final ImageView acornView = new ImageView(this);
        acornView.setImageResource(R.drawable.diamond);
        acornView.setScaleType(ImageView.ScaleType.FIT_XY);
        acornView.setLayoutParams(new ConstraintLayout.LayoutParams((int) size, (int) size));

        root.addView(acornView);

        int[] location = new int[2];
        goalAcorn.getLocationOnScreen(location);

        Path path = new Path();
        path.moveTo(startX, startY + root.getHeight() - gameView.getHeight());
        path.lineTo(location[0], location[1]);


        ViewAnimator.animate(acornView)
                .duration(500L)
                .interpolator(new AccelerateInterpolator())
                .path(path)
                .width(size, goalAcorn.getWidth())
                .height(size, goalAcorn.getHeight())
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // Removing the view ends the flight without leaving an image in root; the
                        // label then shows acornsLeft as it stands at landing time.
                        root.removeView(acornView);
                        goalAcornText.setText(String.valueOf(acornsLeft));

                        // If acornsLeft is 0 at landing, the count is hidden and the done marker
                        // pulses.
                        if (acornsLeft <= 0) {
                            acornsLeft = 0;
                            goalAcornText.setVisibility(View.INVISIBLE);
                            pulseGoalDone(goalAcornDone);
                        }
                    }
                })
                .start();
    }

    /**
     * Same flight as flyAcornToGoal, aimed at the hive goal icon, and it updates the hive label
     * and done marker on landing.
     */
    private void flyHiveToGoal(float size, float startX, float startY) {
        final ImageView hiveView = new ImageView(this);
        hiveView.setImageResource(R.drawable.triangular_crystal);
        hiveView.setScaleType(ImageView.ScaleType.FIT_XY);
        hiveView.setLayoutParams(new ConstraintLayout.LayoutParams((int) size, (int) size));

        root.addView(hiveView);

        int[] location = new int[2];
        goalHive.getLocationOnScreen(location);

        Path path = new Path();
        path.moveTo(startX, startY + root.getHeight() - gameView.getHeight());
        path.lineTo(location[0], location[1]);


        ViewAnimator.animate(hiveView)
                .duration(500L)
                .interpolator(new AccelerateInterpolator())
                .width(size, goalHive.getWidth())
                .height(size, goalHive.getHeight())
                .path(path)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        root.removeView(hiveView);
                        goalHiveText.setText(String.valueOf(hivesLeft));
                        if (hivesLeft <= 0) {
                            hivesLeft = 0;
                            goalHiveText.setVisibility(View.INVISIBLE);
                            pulseGoalDone(goalHiveDone);
                        }
                    }
                })
                .start();
    }

    /**
     * A goal counts as met when the level has none of it (0 or less) or its counter has reached 0.
     * When all goals are met, the board stops and leftover moves either turn into progress, which
     * later calls finishLevel, or the level finishes at once. Unmet goals end the game only when
     * showHintVideo is true; otherwise play continues.
     */
    private void checkWinState(boolean showHintVideo) {
        boolean pointsReached = (level.getPoints() <= 0) || (pointsLeft <= 0);
        boolean hiveReached = (level.getBeehive() <= 0) || (hivesLeft <= 0);
        boolean acornReached = (level.getAcorn() <= 0) || (acornsLeft <= 0);
        boolean iceReached = (level.getIce() <= 0) || (iceLeft <= 0);


        if (pointsReached && hiveReached && acornReached && iceReached) {
            gameView.setGameOver(true);
            if (movesLeft > 0) {
                convertRemainingMoves();
            } else {
                finishLevel();
            }
        } else if (showHintVideo) {
            gameView.setGameOver(true);
            endGame();
        }
    }

    /**
     * Unlike finishLevel, this calls onGameEnded directly, without raising progress or setting
     * finished.
     */
    private void endGame() {
        onGameEnded();
    }

    /**
     * Raises progress to just above 65% of the target before ending. Because finished guards the
     * call, the game ends only once however many times this runs.
     */
    private void finishLevel() {
        // With resultLimit 150, 65% is 97.5, so a moveCount of 80 becomes 97.51 and animates over
        // 100 ms, while a moveCount of 120 is left unchanged.
        if (moveCount < resultLimit * 0.65f) {
            moveCount = resultLimit * 0.65f + 0.01f;
            updateProgress(100);
        }

        if (!finished) {
            finished = true;
            onGameEnded();
        }
    }

    private void convertRemainingMoves() {
        // Each remaining move adds its share of the progress target
        moveCount += resultLimit / level.getMoves() * movesLeft;
        if (moveCount > resultLimit) {
            moveCount = resultLimit;
        }
        // The bar refresh waits 200 ms and then animates over a full second.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateProgress(1000);
            }
        }, 200);

        long delay = 0;
        // Posts one runnable per leftover move. Each one decrements movesLeft and refreshes the
        // label, and the one that brings it to 0 calls finishLevel.
        for (int i = movesLeft; i > 0; i--) {
            final long copyDelay = delay;
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    movesLeft--;
                    movesLabel.setText(String.valueOf(movesLeft));
                    if (movesLeft == 0) {
                        finishLevel();
                    }
                }
            }, copyDelay);
            delay += movesLeft / 1000.0f;
        }
    }

    /**
     * Done markers start GONE from setupLevel. This one becomes visible as the animation starts
     * and scales from 3 times its size down to normal over 200 ms.
     */
    private void pulseGoalDone(final ImageView goalView) {
        ViewAnimator.animate(goalView)
                .duration(200L)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        goalView.setVisibility(View.VISIBLE);
                    }
                })
                .scale(3, 1)
                .start();
    }

    private void showScorePopup(int pointsGained, float x, float y) {
        // A zero gain shows no popup.
        if (pointsGained == 0) {
            return;
        }
        // Placed at the event point by translation, the popup rises from one to two of its own
        // heights above y while fading over 600 ms. Alpha is reset to 1 at the start because the
        // previous fade left the popup transparent.
        scoreView.setText(String.valueOf(pointsGained));
        scoreView.setTranslationX(x);
        scoreView.setTranslationY(y);

        ViewAnimator.animate(scoreView)
                .duration(600L)
                .interpolator(new AccelerateInterpolator())
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        scoreView.setAlpha(1);
                    }
                })
                .translationY(y - scoreView.getHeight(), y - scoreView.getHeight() * 2)
                .fadeOut()
                .start();
    }

    private void setupStarListener() {
        progressBar.setStarListener(new JewelsProgressBar.StarListener() {
            @Override
            public void onStarAchieved(int star) {
                highlightStar(star);
            }
        });
    }

    /**
     * Builds the progress target from the goals: a tenth of the points (integer division), twice
     * the acorns, plus hives and ice, all times 1.25. Example: 1000 points, 5 acorns and 10 ice
     * give 100 + 10 + 10 = 120, then 150. Only goals with a positive count get a visible panel and
     * a set counter.
     */
    private void setupLevel() {
        goalHiveDone.setVisibility(View.GONE);
        goalAcornDone.setVisibility(View.GONE);
        goalPointsDone.setVisibility(View.GONE);
        goalIceDone.setVisibility(View.GONE);
        // Both inherited values restart at 0 because the target below is built by adding to
        // resultLimit.
        moveCount = 0.0f;
        resultLimit = 0;

        if (level.getPoints() > 0) {
            pointsRoot.setVisibility(View.VISIBLE);
            pointsLeft = level.getPoints();
            resultLimit += level.getPoints() / 10;
        }

        if (level.getAcorn() > 0) {
            diamondRoot.setVisibility(View.VISIBLE);
            acornsLeft = level.getAcorn();
            resultLimit += level.getAcorn() * 2;
        }
        if (level.getBeehive() > 0) {
            hiveRoot.setVisibility(View.VISIBLE);
            hivesLeft = level.getBeehive();
            resultLimit += level.getBeehive();
        }

        if (level.getIce() > 0) {
            iceRoot.setVisibility(View.VISIBLE);
            iceLeft = level.getIce();
            resultLimit += level.getIce();
        }

        resultLimit *= 1.25f;

        // Fixed progress targets for some levels
        if (packNumber == 0) {
            // These values replace the computed target outright, so for these levels the goal sum
            // has no effect on progress.
            switch (level.getLevelNumber()) {
                case 1:
                    resultLimit = 3.3f;
                    break;
                case 4:
                    resultLimit = 1.1f;
                    break;
                case 7:
                    resultLimit = 2.2f;
                    break;
                case 14:
                    resultLimit = 0.5f;
                    break;
            }
        } else if (packNumber == 1) {
            if (level.getLevelNumber() == 61) {
                resultLimit = 0.5f;
            }
        } else if (packNumber == 2) {
            if (level.getLevelNumber() == 61) {
                resultLimit = 0.5f;
            }
        }


        // convertRemainingMoves divides by this same budget.
        movesLeft = level.getMoves();

        goalPointsText.setText(String.valueOf(pointsLeft));
        goalAcornText.setText(String.valueOf(acornsLeft));
        goalHiveText.setText(String.valueOf(hivesLeft));
        goalIceText.setText(String.valueOf(iceLeft));
        movesLabel.setText(String.valueOf(movesLeft));

        // With moveCount 0 the bar is set at once to 0.0001, coming from the 0.01 percent added in
        // updateProgress.
        updateProgress(0);
    }

    /**
     * Turns moveCount into a percentage of resultLimit, adds 0.01, and caps it at 1 as a fraction.
     * Example: resultLimit 150 and moveCount 75 give 50.01 percent, animated to 0.5001 over
     * duration ms.
     */
    private void updateProgress(long duration) {
        float percentOfTime = 100 / resultLimit * moveCount + 0.01f;
        progressBar.animateProgress(percentOfTime > 100 ? 1.0f : percentOfTime / 100, duration);
    }

    /**
     * Only stars 1 to 3 animate, popping from 0 to 1.3 times size in 200 ms and settling to 1 in
     * 50 ms. The sound plays for any star number.
     */
    private void highlightStar(int star) {
        ImageView starView = null;
        switch (star) {
            case 1:
                starView = starOne;
                break;
            case 2:
                starView = starTwo;
                break;
            case 3:
                starView = starThree;
                break;
        }

        SoundManager.playSound(SoundManager.SoundEffect.DONE_TASK);

        if (starView != null) {
            ViewAnimator.animate(starView).interpolator(new AccelerateDecelerateInterpolator())
                    .duration(200L)
                    .scale(0, 1.3f)
                    .thenAnimate(starView).duration(50L).scale(1.3f, 1f)
                    .start();
        }
    }

    @Override
    protected void applyHint() {

    }

    private void showCombo(final int comboCount) {

    }

    /**
     * Callbacks the activity hands to gameView through setGameListener. The x and y values place
     * popups and flights, and cellSize sets the starting size of a flying piece.
     */
    public interface GameListener {
        void onLevelStart();

        void onIdle();

        void onPointsGained(int pointsGained, int itemsUsed, float x, float y);

        void onMoveUsed(int jellyKills);

        void onCombo(int comboCount, int specialBombsSpawned, int groundJellyClean);

        void onAcornCollected(float startX, float startY, float cellSize);

        void onHiveCollected(float startX, float startY, float cellSize);

        void onIceBroken(int brokenIceCount);

        void onBoardStuck();

        void onBoardCleared();

        void onTutorialSwipe(float fromX, float fromY, float toX, float toY);

        void onFigurePlaced();
    }

}
