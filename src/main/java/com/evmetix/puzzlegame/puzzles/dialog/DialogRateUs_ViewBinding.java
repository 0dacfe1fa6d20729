/*
 * Wires DialogRateUs to its layout. The constructor finds the rating bar and stores it in the
 * dialog, then routes the rate and later buttons to onRateClick and onLaterClick through
 * debouncing listeners. unbind clears the field and both listeners, and may run only once.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

// Written in the style of Butter Knife's generated bindings (no annotation processor runs).
public class DialogRateUs_ViewBinding implements Unbinder {
  private DialogRateUs target;

  private View rateView;

  private View laterView;

  public DialogRateUs_ViewBinding(final DialogRateUs target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no ratingBar or it is not a RatingBar.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.rateBtn, "method 'onRateClick'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.laterBtn, "method 'onLaterClick'");
    laterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogRateUs target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;

    rateView.setOnClickListener(null);
    rateView = null;
    laterView.setOnClickListener(null);
    laterView = null;
  }
}
