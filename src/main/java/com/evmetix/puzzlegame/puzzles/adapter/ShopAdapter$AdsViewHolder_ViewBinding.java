/*
 * Looks up the icon, count and price views by id in a row view, stores them into an AdsViewHolder,
 * and clears them again on unbind.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class ShopAdapter$AdsViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.AdsViewHolder target;

  public ShopAdapter$AdsViewHolder_ViewBinding(ShopAdapter.AdsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, naming the quoted
    // field in the message.
    target.tipIcon = Utils.findRequiredViewAsType(source, R.id.tipIcon, "field 'tipIcon'", ImageView.class);
    target.hintsText = Utils.findRequiredViewAsType(source, R.id.hintsText, "field 'hintsText'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopAdapter.AdsViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipIcon = null;
    target.hintsText = null;
    target.price = null;
  }
}
