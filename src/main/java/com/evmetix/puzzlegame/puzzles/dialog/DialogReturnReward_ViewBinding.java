/*
 * Wires DialogReturnReward to its layout. The constructor stores the name label and preview image
 * in the dialog and routes the play button to onPlayClick through a debouncing listener. unbind
 * clears both fields and the listener, and throws if it is called a second time.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

// Written in the style of Butter Knife's generated bindings (no annotation processor runs).
public class DialogReturnReward_ViewBinding implements Unbinder {
  private DialogReturnReward target;

  private View playView;

  public DialogReturnReward_ViewBinding(final DialogReturnReward target, View source) {
    this.target = target;

    View view;
    target.gameName = Utils.findRequiredViewAsType(source, R.id.unlockGameName, "field 'gameName'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.unlockGamePreview, "field 'preview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.playGameBtn, "method 'onPlayClick'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogReturnReward target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameName = null;
    target.preview = null;

    // Clearing the click listener drops its reference to the dialog, so a view that outlives the
    // dialog no longer holds it.
    playView.setOnClickListener(null);
    playView = null;
  }
}
