/*
 * Binds LinesGameActivity views. After the base binding runs, the constructor looks up the game
 * view and the undo view in the source view, assigns the game view to the activity field, and
 * routes undo clicks to onUndoClick.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;

import com.puzor.pdom.colbox.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.LinesGameView;

public class LinesGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {

    private LinesGameActivity target;
    private View undoView;

    public LinesGameActivity_ViewBinding(final LinesGameActivity target, View source) {
        super(target, source);

        this.target = target;

        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView,
                "field 'gameView'", LinesGameView.class);
        // A required lookup fails with an error naming the quoted field or method when the id is
        // missing from the layout; the debouncing listener drops clicks that arrive in quick
        // succession.
        undoView = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.undo, "method 'onUndoClick'");
        undoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUndoClick();
            }
        });
    }
}
