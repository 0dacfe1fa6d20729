/*
 * Binds the flow activity's views. After the base binding, it looks up the gameView id in the
 * source view and assigns the result to the activity's field as a FlowGameView. The lookup throws
 * if that view is missing or of another type.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;

import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.FlowGameView;

public class FlowGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
    private FlowGameActivity target;

    public FlowGameActivity_ViewBinding(FlowGameActivity target, View source) {
        super(target, source);

        this.target = target;

        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView,
                "field 'gameView'", FlowGameView.class);
    }
}
