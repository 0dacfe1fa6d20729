/*
 * Connects DialogBuyPacks to the views of its layout. The constructor finds each view by id in
 * source and stores it in the dialog's fields. It also sets click listeners on the unlock,
 * remove-ads and close buttons that call the dialog's handlers. unbind undoes this once by
 * clearing the fields and listeners, and a second call throws. The button views are kept here so
 * unbind can remove their listeners.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class DialogBuyPacks_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there detects a repeated call.
   */
  private DialogBuyPacks target;

  private View unlockAllGamesView;

  private View removeAdsView;

  private View closeView;

  public DialogBuyPacks_ViewBinding(final DialogBuyPacks target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has a
    // different type; the quoted text names the field in that message.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.leftSpace = Utils.findRequiredViewAsType(source, R.id.leftSpace, "field 'leftSpace'", Space.class);
    target.rightSpace = Utils.findRequiredViewAsType(source, R.id.rightSpace, "field 'rightSpace'", Space.class);
    // Only a plain View is needed for the backgrounds, so no cast is made.
    target.unlockAllGamesBackground = Utils.findRequiredView(source, R.id.unlockAllGamesBackground, "field 'unlockAllGamesBackground'");
    target.unlockAllGamesHintCount = Utils.findRequiredViewAsType(source, R.id.unlockAllGamesHintCount, "field 'unlockAllGamesHintCount'", TextView.class);
    target.unlockAllGamesPrice = Utils.findRequiredViewAsType(source, R.id.unlockAllGamesPrice, "field 'unlockAllGamesPrice'", TextView.class);
    target.removeAdsBackground = Utils.findRequiredView(source, R.id.removeAdsBackground, "field 'removeAdsBackground'");
    target.removeAdsHintCount = Utils.findRequiredViewAsType(source, R.id.removeAdsHintCount, "field 'removeAdsHintCount'", TextView.class);
    target.removeAdsPrice = Utils.findRequiredViewAsType(source, R.id.removeAdsPrice, "field 'removeAdsPrice'", TextView.class);
    target.unlockAllGamesElements = Utils.findRequiredViewAsType(source, R.id.unlockAllGamesElements, "field 'unlockAllGamesElements'", Group.class);
    target.removeAdsElements = Utils.findRequiredViewAsType(source, R.id.removeAdsElements, "field 'removeAdsElements'", Group.class);
    view = Utils.findRequiredView(source, R.id.unlockAllGamesBtn, "method 'onUnlockAllGamesClick'");
    this.unlockAllGamesView = view;
    // DebouncingOnClickListener ignores further taps until the main thread re-enables clicks, so a
    // fast double tap starts one purchase, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlockAllGamesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeAdsBtn, "method 'onRemoveAdsClick'");
    this.removeAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveAdsClick();
      }
    });
    // The close button has no field in the dialog; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
    this.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogBuyPacks target = this.target;
    // Guards against a second unbind, which would otherwise dereference the button views already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.leftSpace = null;
    target.rightSpace = null;
    target.unlockAllGamesBackground = null;
    target.unlockAllGamesHintCount = null;
    target.unlockAllGamesPrice = null;
    target.removeAdsBackground = null;
    target.removeAdsHintCount = null;
    target.removeAdsPrice = null;
    target.unlockAllGamesElements = null;
    target.removeAdsElements = null;

    // Removing the listeners drops the anonymous classes' references to the dialog, so the views
    // no longer keep it reachable.
    unlockAllGamesView.setOnClickListener(null);
    unlockAllGamesView = null;
    removeAdsView.setOnClickListener(null);
    removeAdsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
