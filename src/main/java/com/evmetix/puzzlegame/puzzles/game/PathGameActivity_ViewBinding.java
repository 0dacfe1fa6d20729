package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;

import butterknife.internal.Utils;

import com.facebook.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.PathGameView;

public class PathGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private PathGameActivity target;

  public PathGameActivity_ViewBinding(PathGameActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup must resolve to a PathGameView or binding fails.
    target.gameView = Utils.findRequiredViewAsType(source, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu,
        "field 'gameView'", PathGameView.class);
  }
}
