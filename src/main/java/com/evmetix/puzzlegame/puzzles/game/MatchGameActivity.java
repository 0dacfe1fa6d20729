/*
 * Runs one level of the match puzzle. onCreate loads the level, writes the goal text from its
 * counts, decides whether the tutorial hand should run and, 300 ms later, binds the level to
 * MatchGameView together with a callback. The view reports hand movements and the end of the
 * tutorial through that callback, and the per-level tutorial flag lives in the default shared
 * preferences. A hint shows the view's answer and disables the hint controls.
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
import com.evmetix.puzzlegame.puzzles.game.view.MatchGameView;
import com.evmetix.puzzlegame.puzzles.model.match.JsonMatchLevel;
import com.puzor.pdom.colbox.R;

public class MatchGameActivity extends BaseGameActivity {

    @BindView(R.id.gameView)
    MatchGameView gameView;
    @BindView(R.id.goalText)
    TextView goalText;
    @BindView(R.id.hintsBackground)
    View hintsBackground;
    @BindView(R.id.hintCount)
    View hintCount;
    @BindView(R.id.hintBtn)
    View hintBtn;
    @BindView(R.id.hintText)
    TextView hintText;
    @BindView(R.id.bulb)
    View bulb;

    private JsonMatchLevel level;

    private MatchGameCallback callback = new MatchGameCallback() {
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
        level = PuzzleRepository.getInstance().getMatchLevel(packNumber, levelNumber);
        // The first nonzero count among add, remove and replace picks the goal. For an add count
        // of 2, the text is the add label followed by the plural form for 2. When all three are
        // zero, the goal text stays as laid out.
        if (level.getAddMatch() != 0) {
            goalText.setText(String.format("%s %s", getString(R.string.add_match),
                    getResources().getQuantityString(R.plurals.matches,
                            level.getAddMatch(), level.getAddMatch())));
        } else if (level.getRemoveMatch() != 0) {
            goalText.setText(String.format("%s %s", getString(R.string.remove_match),
                    getResources().getQuantityString(R.plurals.matches,
                            level.getRemoveMatch(), level.getRemoveMatch())));
        } else if (level.getReplaceMatch() != 0) {
            goalText.setText(String.format("%s %s", getString(R.string.replace_match),
                    getResources().getQuantityString(R.plurals.matches,
                            level.getReplaceMatch(), level.getReplaceMatch())));
        }
        // The tutorial applies only to levels 1 and 2 of pack 0, and it is dropped when this
        // level's flag is already stored.
        boolean move = packNumber == 0 && (level.getLevelNumber() == 1 || level.getLevelNumber() == 2);
        if (move && !isTutorialShown()) {
            move = true;
        } else {
            move = false;
        }

        // Copied into a final local so that the delayed runnable can read it.
        final boolean tutorial = move;

        // The view receives the level 300 ms after onCreate, together with the tutorial choice and
        // the callback.
        gameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameView.bindLevel(level, MatchGameActivity.this, tutorial, callback);
            }
        }, 300);
    }

    @Override
    protected boolean isTutorialShown() {
        // A missing key reads as false; the key includes game id, pack and level.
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

    /**
     * Shows the view's answer as text, then disables the hint background, count and bulb while the
     * answer stays visible.
     */
    @Override
    protected void applyHint() {
        String answer = gameView.getAnswer();
        hintText.setText(String.valueOf(answer));
        hintText.setVisibility(View.VISIBLE);
        hintsBackground.setEnabled(false);
        hintCount.setEnabled(false);
        bulb.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.match_game_background;
    }

    public interface MatchGameCallback {
        void onFinished();
        void onHandMove(float fromX, float fromY, float toX, float toY);
    }
}
