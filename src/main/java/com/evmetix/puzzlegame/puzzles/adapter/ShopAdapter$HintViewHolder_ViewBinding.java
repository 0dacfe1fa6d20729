package com.evmetix.puzzlegame.puzzles.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

/**
 * Binds the hint holder's views. All six must exist in shop_list_item, which serves both hint and
 * video items.
 */
public class ShopAdapter$HintViewHolder_ViewBinding implements Unbinder {
  private ShopAdapter.HintViewHolder target;

  public ShopAdapter$HintViewHolder_ViewBinding(ShopAdapter.HintViewHolder target, View source) {
    this.target = target;

    target.tipIcon = Utils.b(source, R.id.tipIcon, "field 'tipIcon'", ImageView.class);
    target.hintsText = Utils.b(source, com.facebook.R.style.Base_DialogWindowTitleBackground_AppCompat, "field 'hintsText'", TextView.class);
    target.price = Utils.b(source, com.facebook.R.style.ThemeOverlay_AppCompat_Dialog_Alert, "field 'price'", TextView.class);
    // The sticker, sticker2 and watchVideo views are needed only by this holder, because only its
    // bindItem toggles them.
    target.sticker = Utils.b(source, R.id.sticker, "field 'sticker'", TextView.class);
    target.sticker2 = Utils.b(source, R.id.sticker2, "field 'sticker2'", TextView.class);
    target.watchVideo = Utils.b(source, R.id.watchVideo, "field 'watchVideo'", ViewGroup.class);
  }
}
