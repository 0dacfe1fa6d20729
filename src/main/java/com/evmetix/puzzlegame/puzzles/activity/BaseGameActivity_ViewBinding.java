/*
 * Connects a BaseGameActivity to the top-panel views of its layout. It stores them in the
 * activity's fields and routes taps to the hint, shop and pause handlers. The constructor must run
 * after the layout is set, because each required lookup throws when its view is missing or has
 * another type. unbind undoes all of this once, nulling the activity's fields and removing the
 * listeners; a second call throws.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

// Written in the style of Butter Knife's generated bindings (no annotation processor runs).
public class BaseGameActivity_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, and that null value is what makes a second unbind fail.
   */
  private BaseGameActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener; the pause
   * button has no activity field at all.
   */
  private View bulbView;

  private View hintCountView;

  private View hintsBackgroundView;

  private View hintBtnView;

  private View pauseBtnView;

  /**
   * Binds the top panel every game layout carries; the tutorial hand is optional.
   */
  public BaseGameActivity_ViewBinding(final BaseGameActivity target, View source) {
    this.target = target;

    View view;
    // The hint counter, its background and the bulb all use a hint.
    DebouncingOnClickListener hintClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintClick();
      }
    };
    view = Utils.findRequiredView(source, R.id.bulb, "field 'bulb' and method 'onHintClick'");
    // The found view is cast to the field's type, and the description string names the field in
    // the error if that cast fails.
    target.bulb = Utils.castView(view, R.id.bulb, "field 'bulb'", ImageView.class);
    bulbView = view;
    bulbView.setOnClickListener(hintClick);
    view = Utils.findRequiredView(source, R.id.hintCount, "field 'hintsText' and method 'onHintClick'");
    target.hintsText = Utils.castView(view, R.id.hintCount, "field 'hintsText'", TextView.class);
    hintCountView = view;
    hintCountView.setOnClickListener(hintClick);
    view = Utils.findRequiredView(source, R.id.hintsBackground, "field 'hintBackground' and method 'onHintClick'");
    target.hintBackground = view;
    hintsBackgroundView = view;
    hintsBackgroundView.setOnClickListener(hintClick);
    // gameTitle has no click handler, so it is looked up and cast in one step.
    target.gameTitle = Utils.findRequiredViewAsType(source, R.id.gameTitle, "field 'gameTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hintBtn, "field 'shopBtn' and method 'onShopClick'");
    target.shopBtn = Utils.castView(view, R.id.hintBtn, "field 'shopBtn'", ImageView.class);
    hintBtnView = view;
    hintBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick();
      }
    });
    // The optional lookup leaves tutorialHand null when the layout has no R.id.tutorialHand, so
    // code that uses it must check for null.
    target.tutorialHand = Utils.findOptionalViewAsType(source, R.id.tutorialHand, "field 'tutorialHand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pauseBtn, "method 'onPauseClick'");
    pauseBtnView = view;
    pauseBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseGameActivity target = this.target;
    // Reading target and then clearing it makes a repeated unbind throw here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bulb = null;
    target.hintsText = null;
    target.hintBackground = null;
    target.gameTitle = null;
    target.shopBtn = null;
    target.tutorialHand = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity through the
    // captured target.
    bulbView.setOnClickListener(null);
    bulbView = null;
    hintCountView.setOnClickListener(null);
    hintCountView = null;
    hintsBackgroundView.setOnClickListener(null);
    hintsBackgroundView = null;
    hintBtnView.setOnClickListener(null);
    hintBtnView = null;
    pauseBtnView.setOnClickListener(null);
    pauseBtnView = null;
  }
}
