/*
 * Connects DialogBuyPremium to its layout views and its two buttons. The prices and the unlock
 * button are required. premiumPriceNew, timerRoot and timerText are optional and left null when
 * the layout has no such ids, which is why the dialog checks them before use. unbind clears the
 * fields and both click listeners, and throws if called twice.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class DialogBuyPremium_ViewBinding implements Unbinder {
  private DialogBuyPremium target;

  private View unlockGameView;

  private View buyView;

  public DialogBuyPremium_ViewBinding(final DialogBuyPremium target, View source) {
    this.target = target;

    View view;
    target.premiumPrice = Utils.findRequiredViewAsType(source, R.id.premiumPrice, "field 'premiumPrice'", TextView.class);
    target.premiumPriceNew = Utils.findOptionalViewAsType(source, R.id.premiumPriceNew, "field 'premiumPriceNew'", TextView.class);
    target.timerRoot = Utils.findOptionalViewAsType(source, R.id.timerRoot, "field 'timerRoot'", ViewGroup.class);
    target.timerText = Utils.findOptionalViewAsType(source, R.id.timerTime, "field 'timerText'", TextView.class);
    // The unlock button is both a field and a click target, so it is found once and then cast to
    // ViewGroup for the field.
    view = Utils.findRequiredView(source, R.id.unlockGameBtn, "field 'unlockBtn' and method 'onUnlockClick'");
    target.unlockBtn = Utils.castView(view, R.id.unlockGameBtn, "field 'unlockBtn'", ViewGroup.class);
    this.unlockGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlockClick();
      }
    });
    target.unlockPrice = Utils.findRequiredViewAsType(source, R.id.unlockPrice, "field 'unlockPrice'", TextView.class);
    // The buy button has no field; only its click is routed to onBuyClick.
    view = Utils.findRequiredView(source, R.id.buyPremiumBtn, "method 'onBuyClick'");
    this.buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogBuyPremium target = this.target;
    // A second unbind throws here rather than dereferencing the cleared button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.premiumPrice = null;
    target.premiumPriceNew = null;
    target.timerRoot = null;
    target.timerText = null;
    target.unlockBtn = null;
    target.unlockPrice = null;

    unlockGameView.setOnClickListener(null);
    unlockGameView = null;
    buyView.setOnClickListener(null);
    buyView = null;
  }
}
