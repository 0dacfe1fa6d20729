/*
 * Butter Knife binding for WorkoutActivity: the constructor finds every required view in source,
 * assigns it to the matching activity field and attaches click listeners for settings, the shop
 * and the play button. Lookups throw at once if an id is missing or a view has the wrong type, so
 * a layout change that drops a view fails when the screen opens, not on first use. unbind nulls
 * every field, detaches each listener and throws if called again.
 */
package com.evmetix.puzzlegame.puzzles.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

// Generated code from Butter Knife. Do not modify!
public class WorkoutActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private WorkoutActivity target;

  /**
   * The five views that have listeners are kept so unbind can remove them.
   */
  private View settingsBtnView;

  private View hintCountView;

  private View bulbView;

  private View shopBtnView;

  private View playWorkoutView;

  public WorkoutActivity_ViewBinding(final WorkoutActivity target, View source) {
    this.target = target;

    View view;
    // The string passed with each id names the field and method in the exception thrown when the
    // view is missing.
    target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gemsCount, "field 'gemsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settingsBtn, "field 'settingsBtn' and method 'onSettingsClick'");
    target.settingsBtn = Utils.castView(view, R.id.settingsBtn, "field 'settingsBtn'", ImageView.class);
    settingsBtnView = view;
    // Debouncing listeners drop a click that comes before they re-enable after the previous one,
    // so a double tap opens only one dialog.
    settingsBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hintCount, "field 'hintCount' and method 'onShopClick'");
    target.hintCount = Utils.castView(view, R.id.hintCount, "field 'hintCount'", TextView.class);
    hintCountView = view;
    // The hint count, bulb and hintBtn view all call onShopClick, so tapping any of them opens the
    // same shop dialog.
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
    // The progress text and bar are only written in onCreate and have no listeners.
    target.progressText = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.workoutProgressText, "field 'progressText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.workoutProgressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.playWorkout, "field 'playWorkout' and method 'onPlayWorkoutClick'");
    target.playWorkout = Utils.castView(view, R.id.playWorkout, "field 'playWorkout'", TextView.class);
    playWorkoutView = view;
    // The play button routes to onPlayWorkoutClick, which starts the stage chosen in onCreate or
    // shows the end dialog.
    playWorkoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayWorkoutClick();
      }
    });
    // The four stage icons and their labels have no click handlers here; the activity only sets
    // their images and visibility.
    target.stageOneBtn = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.workoutStageOne, "field 'stageOneBtn'", ImageView.class);
    target.stageTwoBtn = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.workoutStageTwo, "field 'stageTwoBtn'", ImageView.class);
    target.stageThreeBtn = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.workoutStageThree, "field 'stageThreeBtn'", ImageView.class);
    target.stageFourBtn = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.workoutStageFour, "field 'stageFourBtn'", ImageView.class);
    target.stageOneText = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.workoutStageOneText, "field 'stageOneText'", TextView.class);
    target.stageTwoText = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.workoutStageTwoText, "field 'stageTwoText'", TextView.class);
    target.stageThreeText = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.workoutStageThreeText, "field 'stageThreeText'", TextView.class);
    target.stageFourText = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.workoutStageFourText, "field 'stageFourText'", TextView.class);
    // Bound as a plain View with no cast, since the activity only calls invalidate on it.
    target.updateView = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.updateView, "field 'updateView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkoutActivity target = this.target;
    // A second call throws instead of failing later on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, including the views with no listener, so the activity keeps no
    // views after unbinding.
    target.gemsCount = null;
    target.settingsBtn = null;
    target.hintCount = null;
    target.bulb = null;
    target.shopBtn = null;
    target.progressText = null;
    target.progressBar = null;
    target.playWorkout = null;
    target.stageOneBtn = null;
    target.stageTwoBtn = null;
    target.stageThreeBtn = null;
    target.stageFourBtn = null;
    target.stageOneText = null;
    target.stageTwoText = null;
    target.stageThreeText = null;
    target.stageFourText = null;
    target.updateView = null;

    // Clearing the listeners removes the views' references back to the activity as well.
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
    hintCountView.setOnClickListener(null);
    hintCountView = null;
    bulbView.setOnClickListener(null);
    bulbView = null;
    shopBtnView.setOnClickListener(null);
    shopBtnView = null;
    playWorkoutView.setOnClickListener(null);
    playWorkoutView = null;
  }
}
