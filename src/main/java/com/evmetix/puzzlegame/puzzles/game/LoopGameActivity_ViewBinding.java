/*
 * Binds LoopGameActivity views. After the base binding, the constructor looks up the container,
 * the moves background, the moves count and the moves label in the source view and assigns each to
 * the activity field of the same name, casting where a specific type is needed.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.puzor.pdom.colbox.R;
import butterknife.internal.Utils;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;

public class LoopGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {

    private LoopGameActivity target;

    public LoopGameActivity_ViewBinding(LoopGameActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required and fails with an error naming the quoted field when the id is
        // missing from the layout.
        target.container = Utils.findRequiredViewAsType(source, R.id.container,
                "field 'container'", FrameLayout.class);
        target.movesBackground = Utils.findRequiredView(source, R.id.movesBackground,
                "field 'movesBackground'");
        target.movesCount = Utils.findRequiredViewAsType(source, R.id.movesCount,
                "field 'movesCount'", TextView.class);
        target.movesLabel = Utils.findRequiredViewAsType(source,
                R.id.movesLabel, "field 'movesLabel'", TextView.class);
    }
}
