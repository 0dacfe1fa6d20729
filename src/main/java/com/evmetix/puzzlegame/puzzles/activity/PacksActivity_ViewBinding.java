/*
 * Butter Knife binding for PacksActivity: the constructor looks up each required view in source,
 * stores it in the matching activity field and wires click listeners that call onShopClick or
 * onSettingsClick. unbind reverses it by nulling the fields and detaching the listeners, and it
 * works only once.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

// Generated code from Butter Knife. Do not modify!
public class PacksActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private PacksActivity target;

  /**
   * Views with listeners are kept so unbind can remove the listeners later.
   */
  private View hintCountView;

  private View bulbView;

  private View shopBtnView;

  private View settingsBtnView;

  public PacksActivity_ViewBinding(final PacksActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the string
    // names the field in that error.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hintCount, "field 'hintCount' and method 'onShopClick'");
    target.hintCount = Utils.castView(view, R.id.hintCount, "field 'hintCount'", TextView.class);
    hintCountView = view;
    // The hint count, the bulb and the hintBtn view all open the same shop dialog; the debouncing
    // listener drops a click that arrives before it re-enables after the previous one.
    hintCountView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick();
      }
    });
    target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gemsCount, "field 'gemsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bulb, "field 'bulb' and method 'onShopClick'");
    target.bulb = Utils.castView(view, R.id.bulb, "field 'bulb'", ImageView.class);
    bulbView = view;
    bulbView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick();
      }
    });
    // The field is named shopBtn but is bound to the hintBtn id.
    view = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.hintBtn, "field 'shopBtn' and method 'onShopClick'");
    target.shopBtn = Utils.castView(view, com.puzor.pdom.colbox.R.id.hintBtn, "field 'shopBtn'", ImageView.class);
    shopBtnView = view;
    shopBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick();
      }
    });
    target.updateView = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.updateView, "field 'updateView'");
    // The settings button has no field in the activity, only this click handler.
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
    PacksActivity target = this.target;
    // A second call throws instead of failing later on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.recyclerView = null;
    target.hintCount = null;
    target.gemsCount = null;
    target.bulb = null;
    target.shopBtn = null;
    target.updateView = null;

    // Listeners are cleared as well as fields, so the views hold no reference back to the
    // activity.
    hintCountView.setOnClickListener(null);
    hintCountView = null;
    bulbView.setOnClickListener(null);
    bulbView = null;
    shopBtnView.setOnClickListener(null);
    shopBtnView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
  }
}
