/*
 * Links a PacksAdapter.ViewHolder to the views of one pack row and releases them on unbind. The
 * constructor looks up the background image, name, level count, stars text, progress bar, locked
 * overlay and lock icon by id and stores each on the holder. unbind nulls every one of these
 * fields so the holder stops referring to the row's views. A binding can be unbound once only.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class PacksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PacksAdapter.ViewHolder target;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here. Typed lookups also
   * fail when the view has another type.
   */
  public PacksAdapter$ViewHolder_ViewBinding(PacksAdapter.ViewHolder viewHolder, View view) {
    this.target = viewHolder;
    viewHolder.background = Utils.findRequiredViewAsType(view, R.id.packBackground, "field 'background'", ImageView.class);
    viewHolder.packName = Utils.findRequiredViewAsType(view, R.id.packName, "field 'packName'", TextView.class);
    viewHolder.totalLevels = Utils.findRequiredViewAsType(view, R.id.packTotalLevels, "field 'totalLevels'", TextView.class);
    viewHolder.currentStars = Utils.findRequiredViewAsType(view, R.id.packCurrentStars, "field 'currentStars'", TextView.class);
    viewHolder.currentProgress = Utils.findRequiredViewAsType(view, R.id.packCurrentProgress, "field 'currentProgress'", ProgressBar.class);
    // The locked overlay and the lock icon are kept as plain View, so any view type is accepted
    // for them.
    viewHolder.lockedForeground = Utils.findRequiredView(view, R.id.packLockedForeground, "field 'lockedForeground'");
    viewHolder.gameLock = Utils.findRequiredView(view, R.id.packCurrentLock, "field 'gameLock'");
  }

  @Override
  public void unbind() {
    PacksAdapter.ViewHolder viewHolder = this.target;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a second unbind finds null and throws instead of nulling fields
    // again.
    this.target = null;
    viewHolder.background = null;
    viewHolder.packName = null;
    viewHolder.totalLevels = null;
    viewHolder.currentStars = null;
    viewHolder.currentProgress = null;
    viewHolder.lockedForeground = null;
    viewHolder.gameLock = null;
  }
}
