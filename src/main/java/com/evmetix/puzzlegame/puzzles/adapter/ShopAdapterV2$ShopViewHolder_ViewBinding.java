/*
 * Assigns a ShopAdapterV2 row's background, title, buy button, image and sticker label from views
 * found by id in the row, and clears all five on unbind.
 */
package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class ShopAdapterV2$ShopViewHolder_ViewBinding implements Unbinder {
  private ShopAdapterV2.ShopViewHolder target;

  public ShopAdapterV2$ShopViewHolder_ViewBinding(ShopAdapterV2.ShopViewHolder target,
      View source) {
    this.target = target;

    // background is looked up as a plain View, so any view class under that id is accepted; the
    // other four lookups are checked against their declared classes.
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopAdapterV2.ShopViewHolder target = this.target;
    // Unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.title = null;
    target.buy = null;
    target.image = null;
    target.hint = null;
  }
}
