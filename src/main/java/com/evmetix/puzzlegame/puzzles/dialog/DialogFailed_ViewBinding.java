/*
 * Wires DialogFailed to its layout. The constructor finds the level label and both buttons in the
 * root view, stores the label in the dialog and routes button clicks to onHomeClick and
 * onReplayClick through debouncing listeners. unbind undoes this once, clearing the field and the
 * listeners.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

// Written in the style of Butter Knife's generated bindings (no annotation processor runs).
public class DialogFailed_ViewBinding implements Unbinder {
  private DialogFailed target;

  private View homeView;

  private View replayView;

  public DialogFailed_ViewBinding(final DialogFailed target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, so a layout change
    // fails at bind time rather than later.
    target.levelNumber = Utils.findRequiredViewAsType(source, R.id.levelNumber, "field 'levelNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.homeBtn, "method 'onHomeClick'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.replayBtn, "method 'onReplayClick'");
    replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplayClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogFailed target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelNumber = null;

    homeView.setOnClickListener(null);
    homeView = null;
    replayView.setOnClickListener(null);
    replayView = null;
  }
}
