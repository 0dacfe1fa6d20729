/*
 * Runs a roll-the-ball level with a move budget. onCreate shows the move counter and picks a
 * per-pack multiplier. After 500 ms it loads the level from the intent extras, sets the budget to
 * the level's move count times the multiplier and hands the level to two views. The playable view
 * gets move, path and tutorial listeners; the hint copy gets none. Each move counts the shown
 * number down, and when the view reports a ball path a ball view is sized and animated along it,
 * after which the game ends. The hint action briefly fades in the hint copy over a dim layer, and
 * restart relaunches the same intent.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.graphics.Path;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.game.view.RollTheBallGameView;
import com.evmetix.puzzlegame.puzzles.model.roll_the_ball.JsonRollTheBallLevel;
import com.puzor.pdom.colbox.R;

public class RollTheBallGameActivity extends BaseGameActivity {
    @BindView(R.id.gameView)
    RollTheBallGameView gameView;

    @BindView(R.id.gameViewHint)
    RollTheBallGameView gameViewHint;

    @BindView(R.id.dim)
    View dim;

    @BindView(R.id.movesBackground)
    View movesBackground;

    @BindView(R.id.movesCount)
    TextView movesCount;

    @BindView(R.id.movesLabel)
    TextView movesLabel;

    @BindView(R.id.tutorialSwipe)
    View tutorialHint;

    @BindView(R.id.ball)
    View ball;

    /**
     * Default used until onCreate replaces it with the value from loadAds; the same value is also
     * passed to the game view.
     */
    private float movesMultiplier = 1.6f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        movesMultiplier = loadAds();
        movesBackground.setVisibility(View.VISIBLE);
        movesCount.setVisibility(View.VISIBLE);
        movesLabel.setVisibility(View.VISIBLE);
        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pack and level come from the intent extras here, defaulting to 0 and 1; the
                // tutorial check below uses the inherited packNumber instead.
                int packNumber = getIntent().getIntExtra("pack_number_extra", 0);
                int levelNumber = getIntent().getIntExtra("level_number_extra", 1);
                JsonRollTheBallLevel level = PuzzleRepository
                        .getInstance().getRollTheBallLevel(packNumber, levelNumber);
                // The budget is truncated to int. A level with 7 moves in pack 0 gives 7 × 1.6 =
                // 11.2, so 11 is both the starting count and resultLimit.
                moveCount = (int) (level.getMovesCount() * movesMultiplier);
                resultLimit = (int) (level.getMovesCount() * movesMultiplier);
                movesCount.setText(String.valueOf((int) moveCount));

                // The tutorial applies only in pack 0 to a level whose own number is 1, and only
                // until the flag is stored.
                boolean isTutorial = RollTheBallGameActivity.this.packNumber == 0
                        && level.getLevelNumber() == 1
                        && !isTutorialShown();

                gameView.setLevel(level,
                        new RollTheBallGameView.MoveListener() {
                            @Override
                            public void onMovesChanged(int moves) {
                                // The moves argument is ignored, and each callback counts down by
                                // one. The label stops updating once the count drops below zero,
                                // so it never shows a negative number, while moveCount itself
                                // keeps falling.
                                --moveCount;
                                if (moveCount >= 0) {
                                    movesCount.setText(String.valueOf((int) moveCount));
                                }
                            }
                        },
                        new RollTheBallGameView.BallPathListener() {
                            @Override
                            public void onPathChanged(int diameter, Path path) {
                                // The ball view is resized to the diameter the game view reports
                                // before it is animated.
                                ViewGroup.LayoutParams params = ball.getLayoutParams();
                                params.width = diameter;
                                params.height = diameter;
                                ball.setLayoutParams(params);

                                // Every path point moves up and left by half a diameter, so with
                                // diameter 80 the path shifts by (-40, -40) and the ball's centre
                                // rather than its top-left corner follows the reported path.
                                path.offset(-diameter / 2f, -diameter / 2f);
                                // The roll lasts 3.5 s. The ball appears and the roll sound plays
                                // when it starts, and the game ends 500 ms after it stops.
                                ViewAnimator.animate(ball)
                                        .interpolator(new AccelerateDecelerateInterpolator())
                                        .duration(3500)
                                        .path(path)
                                        .onStart(new AnimationListener.Start() {
                                            @Override
                                            public void onStart() {
                                                ball.setVisibility(View.VISIBLE);
                                                SoundManager.playSound(SoundManager.SoundEffect.ROLL_THE_BALL);
                                            }
                                        })
                                        .onStop(new AnimationListener.Stop() {
                                            @Override
                                            public void onStop() {
                                                ball.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onGameEnded();
                                                    }
                                                }, 500);
                                            }
                                        })
                                        .start();
                            }
                        },
                        movesMultiplier,
                        RollTheBallGameActivity.this,
                        false,
                        isTutorial,
                        new RollTheBallTutorialListener() {
                            @Override
                            public void showSwipeHint(float startX, float startY,
                                                      float endX, float endY) {
                                tutorialHint.setVisibility(View.VISIBLE);
                                showTutorialHand(startX, startY, endX, endY);
                            }

                            @Override
                            public void onTutorialDismissed() {
                                tutorialHint.setVisibility(View.GONE);
                                hideTutorialHand();
                                setTutorialShown(true);
                            }
                        }
                );
                // The hint copy gets the same level with no listeners, multiplier 0, the sixth
                // argument true where the playable view gets false, and no tutorial; applyHint
                // only fades it in and out.
                gameViewHint.setLevel(
                        level,
                        null,
                        null,
                        0,
                        RollTheBallGameActivity.this,
                        true,
                        false,
                        null
                );
            }
        }, 500);
    }

    /**
     * Maps packs 0 to 6 to a multiplier falling from 1.6 to 1.15; any other pack number, including
     * a negative one, falls back to 1.6.
     */
    private float loadAds() {
        switch (packNumber) {
            case 0:
                return 1.6f;
            case 1:
                return 1.5f;
            case 2:
                return 1.4f;
            case 3:
                return 1.3f;
            case 4:
                return 1.25f;
            case 5:
                return 1.2f;
            case 6:
                return 1.15f;
            default:
                return 1.6f;
        }
    }

    @Override
    protected void applyHint() {
        // The sequence is a 500 ms fade-in, 3 s at full opacity and a 500 ms fade-out, so the hint
        // copy and dim layer are visible for about 4 s.
        ViewAnimator.animate(gameViewHint, dim)
                .duration(500)
                .fadeIn()
                .thenAnimate(gameViewHint, dim)
                .duration(3000)
                .alpha(1, 1)
                .thenAnimate(gameViewHint, dim)
                .duration(500)
                .fadeOut()
                .start();
    }

    @Override
    protected boolean isTutorialShown() {
        // The key is tutorial_shown_ followed by game id, pack and level joined with underscores;
        // an unset key reads as false.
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

    @OnClick
    void onRestartClick() {
        startActivity(getIntent());
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roll_the_ball_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.tangram_game_background;
    }

    /**
     * Tutorial callbacks from the roll-the-ball view; unlike the maze listener, there is no
     * restart callback.
     */
    public interface RollTheBallTutorialListener {
        void showSwipeHint(float startX, float startY, float endX, float endY);

        void onTutorialDismissed();
    }
}
