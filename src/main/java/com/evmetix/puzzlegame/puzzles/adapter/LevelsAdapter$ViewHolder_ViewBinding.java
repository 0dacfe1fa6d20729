/*
 * Connects a LevelsAdapter.ViewHolder's card, level number text and play button to the views of
 * one level row, and clears those references again on unbind.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class LevelsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LevelsAdapter.ViewHolder target;

  /**
   * Each lookup is required and typed, so a missing id or a wrong view type in the row layout
   * fails at construction.
   */
  public LevelsAdapter$ViewHolder_ViewBinding(LevelsAdapter.ViewHolder viewHolder, View view) {
    this.target = viewHolder;
    viewHolder.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", CardView.class);
    viewHolder.levelNumber = Utils.findRequiredViewAsType(view, R.id.levelNumber, "field 'levelNumber'", TextView.class);
    viewHolder.playBtn = Utils.findRequiredViewAsType(view, R.id.playLevelBtn, "field 'playBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    LevelsAdapter.ViewHolder viewHolder = this.target;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;
    viewHolder.root = null;
    viewHolder.levelNumber = null;
    viewHolder.playBtn = null;
  }
}
