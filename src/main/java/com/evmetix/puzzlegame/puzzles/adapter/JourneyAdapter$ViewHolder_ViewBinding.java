/*
 * Wires a JourneyAdapter.ViewHolder to the views of one inflated stage row and later lets go of
 * them. The constructor finds each view by its id inside the given row view and stores it in the
 * matching holder field. unbind sets those fields back to null so the holder no longer refers to
 * the row's views. Each binding object can be unbound once.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class JourneyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JourneyAdapter.ViewHolder target;

  /**
   * Every lookup is required. A row layout that lacks one of these ids, or holds a view of another
   * type under it, fails here on construction and not later at bind time. The quoted field name
   * only labels that failure.
   */
  public JourneyAdapter$ViewHolder_ViewBinding(JourneyAdapter.ViewHolder viewHolder, View view) {
    this.target = viewHolder;
    viewHolder.background = Utils.findRequiredViewAsType(view, R.id.background, "field 'background'", ImageView.class);
    viewHolder.gamePreview = Utils.findRequiredViewAsType(view, R.id.stageGamePreview, "field 'gamePreview'", ImageView.class);
    viewHolder.stageTitle = Utils.findRequiredViewAsType(view, R.id.stageTitle, "field 'stageTitle'", TextView.class);
    viewHolder.gameTitle = Utils.findRequiredViewAsType(view, R.id.stageGameTitle, "field 'gameTitle'", TextView.class);
    viewHolder.progressBar = Utils.findRequiredViewAsType(view, R.id.stageProgress, "field 'progressBar'", ProgressBar.class);
    // foreground is looked up as a plain View, so any view type under this id is accepted.
    viewHolder.foreground = Utils.findRequiredView(view, R.id.stageForeground, "field 'foreground'");
    viewHolder.stageLock = Utils.findRequiredViewAsType(view, R.id.stageLock, "field 'stageLock'", ImageView.class);
    viewHolder.unknownIcon = Utils.findRequiredViewAsType(view, R.id.stageUnknown, "field 'unknownIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    JourneyAdapter.ViewHolder viewHolder = this.target;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // running again.
    this.target = null;
    viewHolder.background = null;
    viewHolder.gamePreview = null;
    viewHolder.stageTitle = null;
    viewHolder.gameTitle = null;
    viewHolder.progressBar = null;
    viewHolder.foreground = null;
    viewHolder.stageLock = null;
    viewHolder.unknownIcon = null;
  }
}
