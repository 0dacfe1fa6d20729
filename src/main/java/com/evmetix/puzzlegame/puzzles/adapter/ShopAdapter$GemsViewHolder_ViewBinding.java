/*
 * Fills a GemsViewHolder's icon, count and price fields from views found by id in its row, and
 * nulls them again on unbind.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class ShopAdapter$GemsViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.GemsViewHolder target;

  public ShopAdapter$GemsViewHolder_ViewBinding(ShopAdapter.GemsViewHolder target, View source) {
    this.target = target;

    // A missing id or a mismatched view class makes the lookup throw, with the quoted field name
    // in the error.
    target.tipIcon = Utils.findRequiredViewAsType(source, R.id.tipIcon, "field 'tipIcon'", ImageView.class);
    target.hintsText = Utils.findRequiredViewAsType(source, R.id.hintsText, "field 'hintsText'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopAdapter.GemsViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipIcon = null;
    target.hintsText = null;
    target.price = null;
  }
}
