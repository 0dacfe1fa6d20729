/*
 * Binds the roll-the-ball screen's views to the activity's fields after the base binding, and
 * wires the restart button to onRestartClick. Typed lookups throw when the view is missing or of
 * another class; plain findRequiredView lookups only require the id to exist. Clicks go through
 * DebouncingOnClickListener, which ignores further clicks until the main thread has handled the
 * first, so a quick double tap does not relaunch the screen twice.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.RollTheBallGameView;

public class RollTheBallGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private RollTheBallGameActivity target;

  /**
   * Holds the restart button found below, on which the click listener is set.
   */
  private View restartView;

  public RollTheBallGameActivity_ViewBinding(final RollTheBallGameActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView,
        "field 'gameView'", RollTheBallGameView.class);
    target.gameViewHint = Utils.findRequiredViewAsType(source, R.id.gameViewHint,
        "field 'gameViewHint'", RollTheBallGameView.class);
    target.dim = Utils.findRequiredView(source, R.id.dim, "field 'dim'");
    target.movesBackground = Utils.findRequiredView(source, R.id.movesBackground, "field 'movesBackground'");
    target.movesCount = Utils.findRequiredViewAsType(source, R.id.movesCount,
        "field 'movesCount'", TextView.class);
    target.movesLabel = Utils.findRequiredViewAsType(source, R.id.movesLabel,
        "field 'movesLabel'", TextView.class);
    target.ball = Utils.findRequiredView(source, R.id.ball, "field 'ball'");
    target.tutorialHint = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.tutorialSwipe, "field 'tutorialHint'");
    restartView = Utils.findRequiredView(source, R.id.restartBtn, "method 'onRestartClick'");
    restartView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartClick();
      }
    });
  }
}
