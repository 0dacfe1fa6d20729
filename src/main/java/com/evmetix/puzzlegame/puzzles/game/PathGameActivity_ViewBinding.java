/*
 * Binds the path view with id gameView into the activity's field after the base binding;
 * findRequiredViewAsType throws when that view is missing or of another type.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;

import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.PathGameView;

public class PathGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private PathGameActivity target;

  public PathGameActivity_ViewBinding(PathGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView,
        "field 'gameView'", PathGameView.class);
  }
}
