/*
 * Looks up ShopFragment's views in the inflated layout, assigns them to its fields and wires the
 * buy button to onBuyClick; unbind clears all of them again.
 */
package com.evmetix.puzzlegame.puzzles.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  private View buyBtnView;

  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id.
    target.premiumRoot = Utils.findRequiredViewAsType(source, R.id.premiumRoot, "field 'premiumRoot'", ViewGroup.class);
    target.premiumPrice = Utils.findRequiredViewAsType(source, R.id.premiumPrice, "field 'premiumPrice'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.videoLoadingContainer, "field 'loadingContainer'", ViewGroup.class);
    target.shopTitle = Utils.findRequiredViewAsType(source, R.id.shopTitle, "field 'shopTitle'", TextView.class);
    // Optional lookups leave the field null when the view is absent, which updatePremiumView and
    // startTimer check for.
    target.premiumPriceNew = Utils.findOptionalViewAsType(source, R.id.premiumPriceNew, "field 'premiumPriceNew'", TextView.class);
    target.timerRoot = Utils.findOptionalViewAsType(source, R.id.timerRoot, "field 'timerRoot'", ViewGroup.class);
    target.timerText = Utils.findOptionalViewAsType(source, R.id.timerTime, "field 'timerText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buyBtn, "method 'onBuyClick'");
    buyBtnView = view;
    // The debouncing listener ignores further clicks that follow in quick succession, so one tap
    // starts a single purchase.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    // A second unbind throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.premiumRoot = null;
    target.premiumPrice = null;
    target.recyclerView = null;
    target.loadingContainer = null;
    target.shopTitle = null;
    target.premiumPriceNew = null;
    target.timerRoot = null;
    target.timerText = null;

    // Removing the listener drops the button's reference to the fragment held through the
    // anonymous listener.
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
  }
}
