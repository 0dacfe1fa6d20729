/*
 * Connects DialogEndWorkout's view fields to views found by id and wires the double-reward and
 * get-reward buttons to their handlers through debounced click listeners; unbind reverses this
 * once. The get-reward button has no field, so its view is kept here only to detach the listener.
 * Every id must be present in the layout, or binding throws.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.puzor.pdom.colbox.R;

public class DialogEndWorkout_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private DialogEndWorkout target;

  private View doubleRewardView;

  private View getRewardView;

  public DialogEndWorkout_ViewBinding(final DialogEndWorkout target, View source) {
    this.target = target;

    View view;
    // The root field is the layout's winRoot; onGetRewardClick adds the flying diamond icons to it
    // and reads its width.
    target.root = Utils.findRequiredViewAsType(source, R.id.winRoot, "field 'root'", ViewGroup.class);
    target.loadingRoot = Utils.findRequiredViewAsType(source, R.id.loadingRoot, "field 'loadingRoot'", ViewGroup.class);
    target.rewardCountText = Utils.findRequiredViewAsType(source, R.id.workoutGetRewardAmount, "field 'rewardCountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doubleRewardBtn, "field 'doubleRewardBtn' and method 'onDoubleRewardClick'");
    target.doubleRewardBtn = Utils.castView(view, R.id.doubleRewardBtn, "field 'doubleRewardBtn'", ViewGroup.class);
    doubleRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onDoubleRewardClick();
      }
    });
    target.lightsLeft = Utils.findRequiredViewAsType(source, R.id.workoutLightsLeft, "field 'lightsLeft'", ImageView.class);
    target.lightsRight = Utils.findRequiredViewAsType(source, R.id.workoutLightsRight, "field 'lightsRight'", ImageView.class);
    target.rays = Utils.findRequiredViewAsType(source, R.id.workoutRays, "field 'rays'", ImageView.class);
    // Click target only; no field receives getRewardBtn.
    view = Utils.findRequiredView(source, R.id.getRewardBtn, "method 'onGetRewardClick'");
    getRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onGetRewardClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogEndWorkout target = this.target;
    // A repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.loadingRoot = null;
    target.rewardCountText = null;
    target.doubleRewardBtn = null;
    target.lightsLeft = null;
    target.lightsRight = null;
    target.rays = null;

    // Removing the listeners stops clicks from reaching the dialog whose fields were just nulled.
    doubleRewardView.setOnClickListener(null);
    doubleRewardView = null;
    getRewardView.setOnClickListener(null);
    getRewardView = null;
  }
}
