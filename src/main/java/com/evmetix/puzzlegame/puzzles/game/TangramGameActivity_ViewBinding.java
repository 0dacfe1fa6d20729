/*
 * Binds the tangram activity's game view after the base binding. The lookup throws an error naming
 * 'gameView' if the layout has no such id or the view is not a TangramGameView.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;

import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.TangramGameView;

public class TangramGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
    private TangramGameActivity target;

    public TangramGameActivity_ViewBinding(TangramGameActivity target, View view) {
        super(target, view);

        this.target = target;

        target.gameView = Utils.findRequiredViewAsType(view, R.id.gameView, "field 'gameView'", TangramGameView.class);
    }
}
