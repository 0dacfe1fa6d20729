/*
 * Binds the percents screen's game view, round banner group, banner text and result text to their
 * fields after the base binding. Each lookup uses findRequiredViewAsType, which throws if the view
 * is missing or not of the stated class, so all four ids must exist in the layout.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.PercentsGameView;

public class PercentsGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private PercentsGameActivity target;

  public PercentsGameActivity_ViewBinding(PercentsGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView,
        "field 'gameView'", PercentsGameView.class);
    target.roundRoot = Utils.findRequiredViewAsType(source, R.id.roundRoot,
        "field 'roundRoot'", ViewGroup.class);
    target.roundText = Utils.findRequiredViewAsType(source, R.id.roundText,
        "field 'roundText'", TextView.class);
    target.textResult = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.percentsResult,
        "field 'textResult'", TextView.class);
  }
}
