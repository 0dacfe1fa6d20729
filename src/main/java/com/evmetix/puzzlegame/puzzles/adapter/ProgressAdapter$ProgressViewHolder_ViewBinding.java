/*
 * Links a ProgressAdapter.ProgressViewHolder to the name text, percentage text and progress bar of
 * one progress row, and sets those fields back to null on unbind.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class ProgressAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private ProgressAdapter.ProgressViewHolder target;

  /**
   * The lookups are required and typed, so a missing id or a wrong view type in the row layout
   * fails at construction. The quoted field name only labels that failure.
   */
  public ProgressAdapter$ProgressViewHolder_ViewBinding(ProgressAdapter.ProgressViewHolder progressViewHolder, View view) {
    this.target = progressViewHolder;
    progressViewHolder.gameName = Utils.findRequiredViewAsType(view, R.id.progressGameName, "field 'gameName'", TextView.class);
    progressViewHolder.gameProgressText = Utils.findRequiredViewAsType(view, R.id.progressGameProgressText, "field 'gameProgressText'", TextView.class);
    progressViewHolder.gameProgress = Utils.findRequiredViewAsType(view, R.id.progressGameProgress, "field 'gameProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProgressAdapter.ProgressViewHolder progressViewHolder = this.target;
    if (progressViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a second unbind throws IllegalStateException instead of running
    // again.
    this.target = null;
    progressViewHolder.gameName = null;
    progressViewHolder.gameProgressText = null;
    progressViewHolder.gameProgress = null;
  }
}
