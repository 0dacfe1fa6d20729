/*
 * Binds LasersGameActivity's gameView after the base binding runs; findRequiredViewAsType fails
 * with the field name if the layout lacks the view or it is not a LasersGameView.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;

import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.LasersGameView;

public class LasersGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
    private LasersGameActivity target;

    public LasersGameActivity_ViewBinding(LasersGameActivity target, View source) {
        super(target, source);
        this.target = target;

        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", LasersGameView.class);
    }
}
