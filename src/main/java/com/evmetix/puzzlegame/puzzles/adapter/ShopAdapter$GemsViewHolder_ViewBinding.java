package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

/**
 * Binds the gems holder's views. They must exist in shop_list_item_gems.
 */
public class ShopAdapter$GemsViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.GemsViewHolder target;

  public ShopAdapter$GemsViewHolder_ViewBinding(ShopAdapter.GemsViewHolder target, View source) {
    this.target = target;

    // The same three ids as the ads binding, so both layouts must define them.
    target.tipIcon = Utils.b(source, R.id.tipIcon, "field 'tipIcon'", ImageView.class);
    target.hintsText = Utils.b(source, com.facebook.R.style.Base_DialogWindowTitleBackground_AppCompat, "field 'hintsText'", TextView.class);
    target.price = Utils.b(source, com.facebook.R.style.ThemeOverlay_AppCompat_Dialog_Alert, "field 'price'", TextView.class);
  }
}
