/*
 * Connects GamesFragment's recyclerView field to the view with id recyclerView in a given layout,
 * and clears that reference on unbind.
 */
package com.evmetix.puzzlegame.puzzles.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class GamesFragment_ViewBinding implements Unbinder {
  private GamesFragment target;

  public GamesFragment_ViewBinding(GamesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GamesFragment target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
