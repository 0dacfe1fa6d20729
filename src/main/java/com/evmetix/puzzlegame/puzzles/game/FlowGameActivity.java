/*
 * Runs the flow puzzle and its optional tutorial hand. The level loads at once, and the view stays
 * invisible for 500 ms. It then gets the level, this activity, the tutorial flag and a listener.
 * When the view supplies a path, the hand is animated along it; when the tutorial is done, the
 * hand is hidden and the shown flag is saved. The flag lives in default shared preferences under a
 * key built from the game id, pack and level, so each level's tutorial is tracked separately.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.graphics.Path;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.FlowGameView;
import com.evmetix.puzzlegame.puzzles.model.flow.JsonFlowLevel;
import com.puzor.pdom.colbox.R;

public class FlowGameActivity extends BaseGameActivity {

    @BindView(R.id.gameView)
    FlowGameView gameView;

    private JsonFlowLevel level;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        level = PuzzleRepository.getInstance().getFlowLevel(packNumber, levelNumber);

        // Only levels 1 and 2 of pack 0 get the tutorial, and only while the saved flag for this
        // exact level is false. For example, level 3 of pack 0 never shows it.
        final boolean showTutorial = packNumber == 0 &&
                (level.getLevelNumber() == 1 || level.getLevelNumber() == 2) &&
                !isTutorialShown();

        gameView.setVisibility(View.INVISIBLE);
        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameView.setVisibility(View.VISIBLE);

                gameView.setLevel(level, FlowGameActivity.this, showTutorial, new FlowGameListener() {
                    @Override
                    public void onPathReady(Path path) {
                        showHand(path);
                    }

                    @Override
                    public void onTutorialDone() {
                        hideTutorialHand();
                        setTutorialShown(true);
                    }
                });
            }
        }, 500);
    }

    private void showHand(Path path) {
        // tutorialHand is inherited; when it is null, no animation starts.
        if (tutorialHand == null)
            return;
        // Shifts the path left by half the hand width and down by the hand height, changing the
        // caller's Path object in place.
        path.offset(-getResources().getDimension(R.dimen.hand_width) / 2, getResources().getDimension(R.dimen.hand_height));
        tutorialHand.setVisibility(View.VISIBLE);
        // repeatCount -1 loops without end. The alpha keyframes fade the hand in at the start of
        // each 2000 ms pass and out at its end. The running animation is stored in
        // tutorialAnimation.
        tutorialAnimation = ViewAnimator.animate(new View[]{tutorialHand})
                .duration(2000L)
                .repeatCount(-1)
                .repeatMode(1)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(path)
                .alpha(0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0)
                .start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flow_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.flow_game_background;
    }

    @Override
    protected void applyHint() {
        gameView.showHint();
    }

    @Override
    protected boolean isTutorialShown() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getBoolean("tutorial_shown_" + gameId + "_" + packNumber + "_" + levelNumber, false);
    }

    @Override
    protected void setTutorialShown(boolean b) {
        // apply writes asynchronously, so the flag may not be on disk yet when this returns.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("tutorial_shown_" + gameId + "_" + packNumber + "_" + levelNumber, b).apply();
    }

    public interface FlowGameListener {
        void onTutorialDone();

        void onPathReady(Path path);
    }
}
