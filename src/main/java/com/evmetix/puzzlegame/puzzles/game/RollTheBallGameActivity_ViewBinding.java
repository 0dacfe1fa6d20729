package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;
import com.evmetix.puzzlegame.puzzles.game.view.RollTheBallGameView;

public class RollTheBallGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private RollTheBallGameActivity target;

  private View restartView;

  public RollTheBallGameActivity_ViewBinding(final RollTheBallGameActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.gameView = Utils.findRequiredViewAsType(source, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu,
        "field 'gameView'", RollTheBallGameView.class);
    // Both game views must be RollTheBallGameView or binding fails.
    target.gameViewHint = Utils.findRequiredViewAsType(source, R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse,
        "field 'gameViewHint'", RollTheBallGameView.class);
    target.dim = Utils.findRequiredView(source, R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse, "field 'dim'");
    target.movesBackground = Utils.findRequiredView(source, R.style.TextAppearance_AppCompat_Menu, "field 'movesBackground'");
    target.movesCount = Utils.findRequiredViewAsType(source, R.style.TextAppearance_AppCompat_Notification_Line2,
        "field 'movesCount'", TextView.class);
    target.movesLabel = Utils.findRequiredViewAsType(source, R.style.TextAppearance_AppCompat_Notification_Line2_Media,
        "field 'movesLabel'", TextView.class);
    target.ball = Utils.findRequiredView(source, R.style.Base_Widget_AppCompat_EditText, "field 'ball'");
    target.tutorialHint = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.tutorialSwipe, "field 'tutorialHint'");
    // Binds the restart button; DebouncingOnClickListener drops rapid repeat clicks.
    restartView = Utils.findRequiredView(source, R.style.Widget_AppCompat_CompoundButton_Switch, "method 'onRestartClick'");
    restartView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartClick();
      }
    });
  }
}
