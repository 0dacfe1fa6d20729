/*
 * Attaches a DialogUnlockedGame to its layout. The name and preview views go into the dialog's
 * fields, and the play and close buttons get debounced listeners that call onUnlockClick and
 * onCloseClick. unbind clears those fields and listeners, and it throws if called a second time.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class DialogUnlockedGame_ViewBinding implements Unbinder {
  private DialogUnlockedGame target;

  private View playGameView;

  private View closeView;

  public DialogUnlockedGame_ViewBinding(DialogUnlockedGame target, View source) {
    this.target = target;

    View view;
    target.gameName = Utils.findRequiredViewAsType(source, R.id.unlockGameName, "field 'gameName'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.unlockGamePreview, "field 'preview'", ImageView.class);
    // The play button carries only a handler, so it is kept in playGameView just so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.playGameBtn, "method 'onUnlockClick'");
    playGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnlockClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogUnlockedGame target = this.target;
    // Nulling target before the cleanup marks the binding as spent, so a repeat call hits the
    // exception above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameName = null;
    target.preview = null;

    playGameView.setOnClickListener(null);
    playGameView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
