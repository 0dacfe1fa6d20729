/*
 * Connects a LevelsActivity to its layout's views. It fills the recycler view and counter fields,
 * routes taps on the hint count, the bulb and the hint button to onShopClick, and routes taps on
 * the settings button to onSettingsClick. unbind reverses this once, nulling the fields and
 * removing the listeners; calling it again throws.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

// Written in the style of Butter Knife's generated bindings (no annotation processor runs).
public class LevelsActivity_ViewBinding implements Unbinder {
  private LevelsActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners; hintBtn and settingsBtn have no
   * activity field.
   */
  private View hintCountView;

  private View bulbView;

  private View hintBtnView;

  private View settingsBtnView;

  public LevelsActivity_ViewBinding(final LevelsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw at bind time when the layout lacks the id or the view has another
    // type, and the message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gemsCount, "field 'gemsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hintCount, "field 'hintCount' and method 'onShopClick'");
    target.hintCount = Utils.castView(view, R.id.hintCount, "field 'hintCount'", TextView.class);
    hintCountView = view;
    // Each of the three shop views gets its own listener object, and all of them call onShopClick.
    hintCountView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bulb, "field 'bulb' and method 'onShopClick'");
    target.bulb = Utils.castView(view, R.id.bulb, "field 'bulb'", ImageView.class);
    bulbView = view;
    bulbView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hintBtn, "method 'onShopClick'");
    hintBtnView = view;
    hintBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsBtn, "method 'onSettingsClick'");
    settingsBtnView = view;
    settingsBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelsActivity target = this.target;
    // target is null only after an earlier unbind, so this check stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.gemsCount = null;
    target.hintCount = null;
    target.bulb = null;

    // Removing the listeners drops their captured references to the activity.
    hintCountView.setOnClickListener(null);
    hintCountView = null;
    bulbView.setOnClickListener(null);
    bulbView = null;
    hintBtnView.setOnClickListener(null);
    hintBtnView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
  }
}
