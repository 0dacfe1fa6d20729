/*
 * Plays a percents level as a series of rounds, one per figure in the level. onCreate loads the
 * level, sets resultLimit to the figure count, gives the view a PercentsRoundListener and starts
 * the first round intro. Each intro fades in a round banner, scales and pulses its text and fades
 * it out. It then has the view load the next figure and, while the tutorial flag is unset, points
 * the hand at the progress bar. Completing a round increments moveCount and either plays the next
 * intro or ends the game, and the hint action draws the view's range bar.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.PercentsGameView;
import com.evmetix.puzzlegame.puzzles.model.percents.JsonPercentsLevel;
import com.puzor.pdom.colbox.R;

import java.util.Locale;

public class PercentsGameActivity extends BaseGameActivity {
    @BindView(R.id.gameView)
    PercentsGameView gameView;

    @BindView(R.id.roundRoot)
    ViewGroup roundRoot;

    @BindView(R.id.roundText)
    TextView roundText;

    @BindView(R.id.percentsResult)
    TextView textResult;

    private JsonPercentsLevel level;

    @Override
    protected void applyHint() {
        gameView.drawRangeBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = PuzzleRepository.getInstance().getPercentsLevel(packNumber, levelNumber);
        // resultLimit holds the number of figures, which is the round count here. Example: 5
        // figures give 5 rounds.
        resultLimit = level.getFigures().length;
        gameView.setLevel(
                level,
                this,
                new PercentsRoundListener() {
            @Override
            public void onRoundCompleted() {
                // moveCount is incremented before the comparison. If it starts at 0 and
                // resultLimit is 5, the first four completions play another intro and the fifth
                // ends the game. The view is reset before the next figure is loaded.
                ++moveCount;
                gameView.reset();

                if (moveCount < resultLimit) {
                    playRoundIntro();
                } else {
                    // The result text is hidden only after the last round; on other rounds
                    // playRoundIntro sets its alpha to 0 instead.
                    textResult.setVisibility(View.GONE);
                    onGameEnded();
                }
            }

            @Override
            public void onGameFinished() {
                // Lets the view end the game directly, however many rounds remain.
                onGameEnded();
            }

            @Override
            public void showCorrectPercent() {
                // Formats the view's correct percent with a literal percent sign, so 42 becomes
                // "42%", then fades the text in over 500 ms.
                textResult.setText(String.format(
                        Locale.getDefault(), "%d%%", gameView.getCorrectPercent()
                ));
                ViewAnimator.animate(textResult).duration(500).fadeIn().start();
            }

            @Override
            public void onTutorialRequested() {
                // Acts once: the first request stores the flag and removes the hand, and later
                // requests find the flag set and do nothing.
                if (!isTutorialShown()) {
                    setTutorialShown(true);
                    hideTutorialHand();
                }
            }
        });
        playRoundIntro();
    }

    private void playRoundIntro() {
        // The view's current round number fills the percents_round_pattern string, formatted for
        // the device locale.
        roundText.setText(
                String.format(
                        Locale.getDefault(),
                        getString(R.string.percents_round_pattern),
                        gameView.getRound()
                )
        );
        // Alpha 0 hides the previous round's result without changing its visibility, so the
        // fade-in in showCorrectPercent can bring it back.
        textResult.setAlpha(0);
        // alpha(0, 0, 0, 1) keeps the banner transparent for most of the 1000 ms and only reaches
        // full opacity at the end; visibility is switched on when the animation starts.
        ViewAnimator.animate(roundRoot)
                .duration(1000)
                .alpha(0, 0, 0, 1)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        roundRoot.setVisibility(View.VISIBLE);
                    }
                }).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                // Second stage: the text grows from zero to full size over 500 ms with
                // acceleration, then pulses for 100 ms. Only after that does the banner fade out.
                ViewAnimator.animate(roundText)
                        .interpolator(new AccelerateInterpolator())
                        .duration(500)
                        .scale(0, 1)
                        .thenAnimate(roundText)
                        .pulse()
                        .duration(100).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        ViewAnimator
                                .animate(roundRoot)
                                .startDelay(500)
                                .duration(500)
                                .fadeOut()
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        // Puts scale back to 0 and banner alpha back to 0, the
                                        // starting state the next intro's grow and fade-in
                                        // animations rely on.
                                        roundText.setScaleX(0);
                                        roundText.setScaleY(0);
                                        roundRoot.setAlpha(0);
                                        // The figure is loaded only after the banner has fully
                                        // faded, so each round's figure appears after its intro.
                                        gameView.loadFigure();
                                        if (!isTutorialShown()) {
                                            // While the tutorial flag is unset, the hand appears
                                            // 500 ms after the figure loads.
                                            gameView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showProgressTutorial();
                                                }
                                            }, 500);
                                        }
                                    }
                                }).start();
                    }
                }).start();
            }
        }).start();
    }

    private void showProgressTutorial() {
        // A null rect shows no hand. Otherwise the hand drags along the rect's vertical middle
        // from its left edge to its centre; left 100, top 400, width 600 and height 40 give a drag
        // from (100, 420) to (400, 420).
        RectF progressRect = gameView.getProgressRect();
        if (progressRect != null) {
            showTutorialHand(
                    progressRect.left,
                    progressRect.top + progressRect.height() / 2,
                    progressRect.left + progressRect.width() / 2,
                    progressRect.top + progressRect.height() / 2
            );
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_percents_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.percents_game_background;
    }

    /**
     * Round and tutorial callbacks that the percents view calls; onCreate implements them inline.
     */
    public interface PercentsRoundListener {
        void onRoundCompleted();

        void onGameFinished();

        void showCorrectPercent();

        void onTutorialRequested();
    }
}
