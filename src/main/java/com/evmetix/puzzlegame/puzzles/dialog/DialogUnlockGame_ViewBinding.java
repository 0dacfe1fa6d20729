/*
 * Wires a DialogUnlockGame to its layout. The constructor stores four display views and two
 * containers in the dialog's fields. It also attaches debounced click listeners that forward the
 * try-demo, loading-container, unlock, cancel and premium views to the matching dialog methods.
 * Each clickable view is held here as well, so unbind can detach its listener even though the
 * unlock, cancel and premium buttons have no field in the dialog.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class DialogUnlockGame_ViewBinding implements Unbinder {
  private DialogUnlockGame target;

  private View viewLoadingContainer;

  private View viewCancelBtn;

  private View viewPremiumBtn;

  private View viewUnlockGameBtn;

  private View viewTryDemoBtn;

  /**
   * Every lookup is required, so a layout without one of these ids makes construction fail instead
   * of leaving a null field. The debounced listeners drop a tap that follows another too closely,
   * so a double tap on unlock does not run onUnlockClick twice.
   */
  public DialogUnlockGame_ViewBinding(final DialogUnlockGame target, View source) {
    this.target = target;

    View view;
    target.gameName = Utils.findRequiredViewAsType(source, R.id.unlockGameName, "field 'gameName'", TextView.class);
    target.gameDescription = Utils.findRequiredViewAsType(source, R.id.unlockGameDescription, "field 'gameDescription'", TextView.class);
    target.gameUnlockPrice = Utils.findRequiredViewAsType(source, R.id.unlockPrice, "field 'gameUnlockPrice'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.unlockGamePreview, "field 'preview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tryDemoBtn, "field 'tryDemoBtn' and method 'onTryDemoClick'");
    target.tryDemoBtn = Utils.castView(view, R.id.tryDemoBtn, "field 'tryDemoBtn'", ViewGroup.class);
    viewTryDemoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryDemoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.videoLoadingContainer, "field 'loadingContainer' and method 'onProgressClick'");
    target.loadingContainer = Utils.castView(view, R.id.videoLoadingContainer, "field 'loadingContainer'", ViewGroup.class);
    viewLoadingContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProgressClick();
      }
    });
    // These three buttons only carry handlers, so their views are kept in this class alone.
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
    view = Utils.findRequiredView(source, R.id.premiumBtn, "method 'onPremiumClick'");
    viewPremiumBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPremiumClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogUnlockGame target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameName = null;
    target.gameDescription = null;
    target.gameUnlockPrice = null;
    target.preview = null;
    target.tryDemoBtn = null;
    target.loadingContainer = null;

    viewTryDemoBtn.setOnClickListener(null);
    viewTryDemoBtn = null;
    viewLoadingContainer.setOnClickListener(null);
    viewLoadingContainer = null;
    viewUnlockGameBtn.setOnClickListener(null);
    viewUnlockGameBtn = null;
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
    viewPremiumBtn.setOnClickListener(null);
    viewPremiumBtn = null;
  }
}
