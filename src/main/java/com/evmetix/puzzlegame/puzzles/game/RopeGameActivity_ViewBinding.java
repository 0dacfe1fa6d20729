/*
 * Binds the rope game and preview views after the base binding and routes clicks on the undo view
 * to onUndoClick. findRequiredViewAsType throws when a view is missing or of the wrong class. The
 * debouncing listener ignores repeat clicks until the first has been handled, so a fast double tap
 * undoes only one move.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.RopeGameView;
import com.evmetix.puzzlegame.puzzles.game.view.RopePreviewView;

public class RopeGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private RopeGameActivity target;

  private View undoView;

  public RopeGameActivity_ViewBinding(final RopeGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView,
        "field 'gameView'", RopeGameView.class);
    target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView,
        "field 'previewView'", RopePreviewView.class);
    undoView = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.undo, "method 'onUndoClick'");
    undoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUndoClick();
      }
    });
  }
}
