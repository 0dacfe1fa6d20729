/*
 * Binds MatchGameActivity views. After the base binding, the constructor finds the game view, goal
 * text, hint background, hint count, hint button, hint text and bulb in the source view. It
 * assigns each to the activity field of the same name, casting the game view and the text views to
 * their types.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;
import android.widget.TextView;

import com.puzor.pdom.colbox.R;
import butterknife.internal.Utils;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.MatchGameView;

public class MatchGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {

    private MatchGameActivity target;

    public MatchGameActivity_ViewBinding(MatchGameActivity target, View source) {
        super(target, source);

        this.target = target;

        // Every lookup is required and fails with an error naming the quoted field when the id is
        // missing. Views held only as View skip the cast.
        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView,
                "field 'gameView'", MatchGameView.class);
        target.goalText = Utils.findRequiredViewAsType(source, R.id.goalText, "field 'goalText'",
                TextView.class);
        target.hintsBackground = Utils.findRequiredView(source, R.id.hintsBackground,
                "field 'hintsBackground'");
        target.hintCount = Utils.findRequiredView(source, R.id.hintCount, "field 'hintCount'");
        target.hintBtn = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.hintBtn, "field 'hintBtn'");
        target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
        target.bulb = Utils.findRequiredView(source, R.id.bulb,
                "field 'bulb'");
    }
}
