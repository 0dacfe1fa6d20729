/*
 * Binds SymmetryGameActivity's views from the inflated layout once the base binding has run. Each
 * required view is looked up by id and assigned to a field of the activity. The pause button also
 * gets a debounced click listener that calls onPauseClick.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity_ViewBinding;

public class SymmetryGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private SymmetryGameActivity target;

  /**
   * Keeps a reference to the view this binding attached its click listener to.
   */
  private View pauseButton;

  public SymmetryGameActivity_ViewBinding(final SymmetryGameActivity target, View view) {
    // Runs the base binding first, so inherited fields are bound before this class's fields.
    super(target, view);

    this.target = target;

    // A required lookup throws if the id is missing or the view has the wrong type, and the quoted
    // text names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.gridContainer = Utils.findRequiredViewAsType(view, R.id.gridContainer, "field 'gridContainer'", ViewGroup.class);
    target.hintsBackground = Utils.findRequiredView(view, R.id.hintsBackground, "field 'hintsBackground'");
    target.hintCount = Utils.findRequiredView(view, R.id.hintCount, "field 'hintCount'");
    target.hintBtn = Utils.findRequiredView(view, com.puzor.pdom.colbox.R.id.hintBtn, "field 'hintBtn'");
    target.bulb = Utils.findRequiredView(view, R.id.bulb, "field 'bulb'");
    View view1 = Utils.findRequiredView(view, R.id.pauseBtn, "method 'onPauseClick'");
    this.pauseButton = view1;
    // Debouncing drops a repeat click that arrives before the first one is handled, so a double
    // tap does not call onPauseClick twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClick();
      }
    });
  }
}
