/*
 * Connects ProgressFragment's userLevel TextView and recyclerView to their views by id in the
 * given layout, failing if either is missing or of another type. unbind nulls both, so the
 * fragment holds no view references.
 */
package com.evmetix.puzzlegame.puzzles.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class ProgressFragment_ViewBinding implements Unbinder {
  private ProgressFragment target;

  public ProgressFragment_ViewBinding(ProgressFragment target, View source) {
    this.target = target;

    target.userLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field 'userLevel'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProgressFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLevel = null;
    target.recyclerView = null;
  }
}
