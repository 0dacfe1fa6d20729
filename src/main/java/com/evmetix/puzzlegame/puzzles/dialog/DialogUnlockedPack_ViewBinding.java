/*
 * Wires the play and close buttons of a DialogUnlockedPack to its two handlers through debounced
 * click listeners, and stores no views in the dialog's fields. unbind removes both listeners and
 * may run only once; a second call throws.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class DialogUnlockedPack_ViewBinding implements Unbinder {
  private DialogUnlockedPack target;

  private View playGameView;

  private View closeView;

  public DialogUnlockedPack_ViewBinding(DialogUnlockedPack target, View source) {
    this.target = target;

    View view;
    // This throws if the inflated layout lacks the play button id, and the lookup below does the
    // same for the close button. The quoted text names the handler in the error.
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
    DialogUnlockedPack target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    playGameView.setOnClickListener(null);
    playGameView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
