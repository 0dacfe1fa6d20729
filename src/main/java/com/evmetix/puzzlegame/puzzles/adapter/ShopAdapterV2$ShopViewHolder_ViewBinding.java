package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

/**
 * Binds ShopViewHolder's views. Every field must be present in shop_list_item_v2.
 */
public class ShopAdapterV2$ShopViewHolder_ViewBinding implements Unbinder {
  private ShopAdapterV2.ShopViewHolder target;

  public ShopAdapterV2$ShopViewHolder_ViewBinding(ShopAdapterV2.ShopViewHolder target,
      View source) {
    this.target = target;

    // The background is looked up as a plain View, because bindItem only sets a background
    // resource on it.
    target.background = Utils.findRequiredView(source, R.style.Base_Widget_AppCompat_AutoCompleteTextView, "field 'background'");
    target.title = Utils.b(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.buy = Utils.b(source, R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon, "field 'buy'", TextView.class);
    target.image = Utils.b(source, R.style.Base_ThemeOverlay_AppCompat_Light, "field 'image'", ImageView.class);
    // The hint id comes from the app's own R class, while the other ids are referenced through
    // other R classes.
    target.hint = Utils.b(source, com.puzor.pdom.colbox.R.id.hint, "field 'hint'", TextView.class);
  }
}
