/*
 * Wires a DialogUnlockPack to its layout. The constructor fills the four display fields from
 * required views and attaches debounced listeners that send the unlock and cancel buttons to
 * onUnlockClick and onCloseClick. Those two buttons have no field in the dialog, so their views
 * are kept here for unbind.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class DialogUnlockPack_ViewBinding implements Unbinder {
  private DialogUnlockPack target;

  private View viewCancelBtn;

  private View viewUnlockGameBtn;

  public DialogUnlockPack_ViewBinding(final DialogUnlockPack target, View source) {
    this.target = target;

    View view;
    target.gameName = Utils.findRequiredViewAsType(source, R.id.unlockGameName, "field 'gameName'", TextView.class);
    target.gameDescription = Utils.findRequiredViewAsType(source, R.id.unlockGameDescription, "field 'gameDescription'", TextView.class);
    target.gameUnlockPrice = Utils.findRequiredViewAsType(source, R.id.unlockPrice, "field 'gameUnlockPrice'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.unlockGamePreview, "field 'preview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.unlockGameBtn, "method 'onUnlockClick'");
    viewUnlockGameBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnlockClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'onCloseClick'");
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogUnlockPack target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameName = null;
    target.gameDescription = null;
    target.gameUnlockPrice = null;
    target.preview = null;

    // The listeners are detached from the kept views, so the buttons no longer reference the
    // dialog once it is unbound.
    viewUnlockGameBtn.setOnClickListener(null);
    viewUnlockGameBtn = null;
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
  }
}
