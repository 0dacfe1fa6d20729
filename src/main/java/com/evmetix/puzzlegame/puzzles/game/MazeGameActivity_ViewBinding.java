/*
 * Binds the maze screen's game view and swipe-hint text to its fields by id, after the base
 * binding has run. findRequiredViewAsType throws if a view is absent or of another class, so a
 * layout lacking either id fails when the binding is created.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.MazeGameView;

public class MazeGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private MazeGameActivity target;

  public MazeGameActivity_ViewBinding(MazeGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView,
        "field 'gameView'", MazeGameView.class);
    target.tutorialHint = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.tutorialSwipe,
        "field 'tutorialHint'", TextView.class);
  }
}
