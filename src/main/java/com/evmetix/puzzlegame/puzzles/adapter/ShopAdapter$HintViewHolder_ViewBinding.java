/*
 * Fills the six view fields of a HintViewHolder from views found by id in its row, and nulls all
 * six on unbind so the holder no longer references those views.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class ShopAdapter$HintViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.HintViewHolder target;

  public ShopAdapter$HintViewHolder_ViewBinding(ShopAdapter.HintViewHolder target, View source) {
    this.target = target;

    target.tipIcon = Utils.findRequiredViewAsType(source, R.id.tipIcon, "field 'tipIcon'", ImageView.class);
    target.hintsText = Utils.findRequiredViewAsType(source, R.id.hintsText, "field 'hintsText'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.sticker = Utils.findRequiredViewAsType(source, R.id.sticker, "field 'sticker'", TextView.class);
    target.sticker2 = Utils.findRequiredViewAsType(source, R.id.sticker2, "field 'sticker2'", TextView.class);
    // watchVideo is looked up as a ViewGroup, so the element under that id in the layout must be a
    // ViewGroup or the lookup throws.
    target.watchVideo = Utils.findRequiredViewAsType(source, R.id.watchVideo, "field 'watchVideo'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ShopAdapter.HintViewHolder target = this.target;
    // Calling unbind after it has already run throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipIcon = null;
    target.hintsText = null;
    target.price = null;
    target.sticker = null;
    target.sticker2 = null;
    target.watchVideo = null;
  }
}
