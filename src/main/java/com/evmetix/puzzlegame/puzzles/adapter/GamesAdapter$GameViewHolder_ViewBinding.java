/*
 * Fills a GamesAdapter.GameViewHolder's fields with the views of one game item: its background,
 * name, progress bar, progress text and lock. All five lookups are required, so an item layout
 * missing any of them fails at bind time. No clicks are wired here. unbind nulls the fields once
 * and throws if it is called again.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

// Written in the style of Butter Knife's generated bindings (no annotation processor runs).
public class GamesAdapter$GameViewHolder_ViewBinding implements Unbinder {
  private GamesAdapter.GameViewHolder target;

  public GamesAdapter$GameViewHolder_ViewBinding(GamesAdapter.GameViewHolder target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.gameItemBackground, "field 'background'", ImageView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.gameItemName, "field 'gameName'", TextView.class);
    target.gameProgress = Utils.findRequiredViewAsType(source, R.id.gameItemProgress, "field 'gameProgress'", ProgressBar.class);
    target.gameProgressText = Utils.findRequiredViewAsType(source, R.id.gameItemProgressText, "field 'gameProgressText'", TextView.class);
    // gameLock is kept as a plain View without a cast, so the lock can be any view type.
    target.gameLock = Utils.findRequiredView(source, R.id.gameItemLock, "field 'gameLock'");
  }

  @Override
  public void unbind() {
    GamesAdapter.GameViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above.
    this.target = null;

    target.background = null;
    target.gameName = null;
    target.gameProgress = null;
    target.gameProgressText = null;
    target.gameLock = null;
  }
}
