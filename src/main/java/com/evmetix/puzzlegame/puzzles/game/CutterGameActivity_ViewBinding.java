/*
 * Binds the cutter activity's three views after the base binding: the progress bar, the turns text
 * and the game view. Each is looked up by id in the source view and cast to its expected type, and
 * the lookup throws if a view is missing or has another type.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.CutterGameView;

public class CutterGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
    private CutterGameActivity target;

    public CutterGameActivity_ViewBinding(CutterGameActivity target, View source) {
        super(target, source);

        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar,
                "field 'progressBar'", ProgressBar.class);
        target.turns = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.turns, "field 'turns'", TextView.class);
        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView,
                "field 'gameView'", CutterGameView.class);
    }
}
