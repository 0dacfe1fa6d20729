/*
 * Binds PipesGameActivity's views from the inflated layout. The constructor lets the base binding
 * run first, then looks up each required view by id and stores it in the activity's matching
 * field. It also attaches the restart button's click handler.
 */
package com.evmetix.puzzlegame.puzzles.game.pipes;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;

public class PipesGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private PipesGameActivity target;

  private View restartView;

  public PipesGameActivity_ViewBinding(final PipesGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.mContainer, "field 'mContainer'", ConstraintLayout.class);
    target.tempGameView = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.playFieldView, "field 'tempGameView'", FrameLayout.class);
    target.movesBackground = Utils.findRequiredView(source, R.id.movesBackground, "field 'movesBackground'");
    target.movesCount = Utils.findRequiredViewAsType(source, R.id.movesCount, "field 'movesCount'", TextView.class);
    target.movesLabel = Utils.findRequiredViewAsType(source, R.id.movesLabel, "field 'movesLabel'", TextView.class);
    // The restart button is kept only to receive a DebouncingOnClickListener, which ignores rapid
    // repeat clicks and forwards the click to onRestartClick.
    restartView = Utils.findRequiredView(source, R.id.restartBtn, "method 'onRestartClick'");
    restartView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRestartClick();
      }
    });
  }
}
