/*
 * Hosts a maze level on top of the base game screen. Half a second after creation it fetches the
 * level for the current pack and level numbers and passes it to the maze view, along with a
 * tutorial flag and a listener. Through MazeTutorialListener the view asks the screen to show a
 * swipe hint, to drop the hand on restart and to record that the tutorial is done. That done flag
 * lives in default shared preferences under a key built from the game id, pack and level, and
 * applyHint does nothing for this game.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.MazeGameView;
import com.puzor.pdom.colbox.R;

public class MazeGameActivity extends BaseGameActivity {
    @BindView(R.id.gameView)
    MazeGameView gameView;

    @BindView(R.id.tutorialSwipe)
    TextView tutorialHint;

    @Override
    protected void applyHint() {
        //hint not shown for this game
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting on the view runs the setup on the UI thread only after onCreate has returned and
        // 500 ms have passed.
        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tutorial runs only on pack 0, level 1, and only until onTutorialDismissed
                // has stored the flag; every other level starts without it.
                boolean isTutorial = packNumber == 0
                        && levelNumber == 1
                        && !isTutorialShown();
                gameView.setLevel(
                        PuzzleRepository.getInstance().getMazeLevel(packNumber, levelNumber),
                        MazeGameActivity.this,
                        isTutorial,
                        new MazeTutorialListener() {
                    @Override
                    public void showSwipeHint(float startX, float startY, float endX, float endY) {
                        // A swipe counts as vertical when start and end x match after truncation
                        // to whole pixels. For example, startX 120.4 and endX 120.9 both give 120,
                        // so the direction comes from y, and a larger start y means an upward
                        // swipe.
                        if ((int)startX == (int)endX) {
                            if (startY > endY) {
                                tutorialHint.setText(R.string.swipe_up);
                            } else {
                                tutorialHint.setText(R.string.swipe_down);
                            }
                        } else {
                            // Horizontal case: a start to the right of the end is a leftward
                            // swipe.
                            if (startX > endX) {
                                tutorialHint.setText(R.string.swipe_left);
                            } else {
                                tutorialHint.setText(R.string.swipe_right);
                            }
                        }
                        tutorialHint.setVisibility(View.VISIBLE);
                        showTutorialHand(startX, startY, endX, endY);
                    }

                    @Override
                    public void onPuzzleRestart() {
                        hideTutorialHand();
                    }

                    @Override
                    public void onTutorialDismissed() {
                        // Once the flag is saved, isTutorialShown returns true for this pack and
                        // level, so later launches skip the tutorial.
                        tutorialHint.setVisibility(View.GONE);
                        hideTutorialHand();
                        setTutorialShown(true);
                    }
                });
            }
        }, 500);
    }

    @Override
    protected boolean isTutorialShown() {
        // With gameId 3, pack 0 and level 1 the key is tutorial_shown_3_0_1; false is returned
        // when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getBoolean("tutorial_shown_" + gameId + "_" + packNumber + "_" + levelNumber, false);
    }


    @Override
    protected void setTutorialShown(boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate isTutorialShown already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .edit()
                .putBoolean("tutorial_shown_" + gameId + "_" + packNumber + "_" + levelNumber, value)
                .apply();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maze_game;
    }

    @Override
    protected int onGamesLoaded() {
        // Supplies the drawable resource used as this game's background.
        return R.drawable.maze_game_background;
    }

    /**
     * Tutorial callbacks that the maze view calls; onCreate implements them inline.
     */
    public interface MazeTutorialListener {
        void showSwipeHint(float startX, float startY, float endX, float endY);
        void onPuzzleRestart();
        void onTutorialDismissed();
    }
}
