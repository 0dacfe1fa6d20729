/*
 * Connects DialogWinWorkout's annotated fields and click handlers to views in its inflated layout,
 * and undoes that in unbind. The constructor looks up each view by id in source and casts it to
 * the field's type. For click-bound views it also installs a debouncing listener that calls the
 * dialog's handler. unbind nulls those fields, removes the listeners and may run only once.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class DialogWinWorkout_ViewBinding implements Unbinder {

  /**
   * This is cleared in unbind, where null marks the bindings as already released.
   */
  private DialogWinWorkout target;

  /**
   * These are the views that received click listeners, kept only so unbind can remove them.
   */
  private View playView;
  private View loadingRootView;
  private View buyPremiumView;
  private View buyPremiumOverlayView;
  private View casinoOverlayView;

  public DialogWinWorkout_ViewBinding(final DialogWinWorkout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
    // another type, and the quoted text names the field in that message.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.levelNumber = Utils.findRequiredViewAsType(source, R.id.levelNumber, "field 'levelNumber'", TextView.class);
    target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gemsCount, "field 'gemsCount'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // A view with both a field and a handler is found once, then cast into the field and given its
    // listener.
    View view;
    view = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.play, "field 'play' and method 'onPlayClick'");
    target.play = Utils.castView(view, com.puzor.pdom.colbox.R.id.play, "field 'play'", TextView.class);
    playView = view;
    // The debouncing listener ignores clicks on any debouncing listener until a reset it posts to
    // the view has run, so several clicks delivered together produce one onPlayClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", ImageView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", ViewGroup.class);
    target.premiumElements = Utils.findRequiredViewAsType(source, R.id.premiumElements, "field 'premiumElements'", Group.class);
    view = Utils.findRequiredView(source, R.id.loadingRoot, "field 'loadingRoot' and method 'onLoadingRootClick'");
    target.loadingRoot = Utils.castView(view, R.id.loadingRoot, "field 'loadingRoot'", ViewGroup.class);
    loadingRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onLoadingRootClick();
      }
    });
    target.premiumPrice = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.premiumPrice, "field 'premiumPrice'", TextView.class);
    target.winRoot = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.winRoot, "field 'winRoot'", ViewGroup.class);
    target.casinoElements = Utils.findRequiredViewAsType(source, R.id.casinoElements, "field 'casinoElements'", Group.class);
    target.casinoRoulette = Utils.findRequiredViewAsType(source, R.id.casinoRoulette, "field 'casinoRoulette'", ImageView.class);
    target.rays = Utils.findRequiredViewAsType(source, R.id.rays, "field 'rays'", ImageView.class);
    target.lightL = Utils.findRequiredViewAsType(source, R.id.lightL, "field 'lightL'", ImageView.class);
    target.lightR = Utils.findRequiredViewAsType(source, R.id.lightR, "field 'lightR'", ImageView.class);
    // casinoBtn needs no cast because the field is a plain View.
    target.casinoBtn = Utils.findRequiredView(source, R.id.casinoBtn, "field 'casinoBtn'");
    // buyPremiumBtn and buyPremiumOverlay below both call onBuyPremiumClick, so either one starts
    // the same purchase.
    view = Utils.findRequiredView(source, R.id.buyPremiumBtn, "field 'buyPremiumBtn' and method 'onBuyPremiumClick'");
    target.buyPremiumBtn = Utils.castView(view, R.id.buyPremiumBtn, "field 'buyPremiumBtn'", ViewGroup.class);
    buyPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onBuyPremiumClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyPremiumOverlay, "method 'onBuyPremiumClick'");
    buyPremiumOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onBuyPremiumClick();
      }
    });
    // casinoImage is bound only to onCasinoClick; the dialog has no field for it.
    view = Utils.findRequiredView(source, R.id.casinoImage, "method 'onCasinoClick'");
    casinoOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onCasinoClick();
      }
    });
  }

  /**
   * Nulling target first makes a second call throw IllegalStateException. Then each bound field is
   * cleared, and every stored view loses its listener so it no longer calls into the dialog.
   */
  @Override
  public void unbind() {
    DialogWinWorkout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.levelNumber = null;
    target.gemsCount = null;
    target.progress = null;
    target.play = null;
    target.frame = null;
    target.adContainer = null;
    target.premiumElements = null;
    target.loadingRoot = null;
    target.premiumPrice = null;
    target.winRoot = null;
    target.casinoElements = null;
    target.casinoRoulette = null;
    target.rays = null;
    target.lightL = null;
    target.lightR = null;
    target.casinoBtn = null;
    target.buyPremiumBtn = null;

    playView.setOnClickListener(null);
    playView = null;
    loadingRootView.setOnClickListener(null);
    loadingRootView = null;
    buyPremiumView.setOnClickListener(null);
    buyPremiumView = null;
    buyPremiumOverlayView.setOnClickListener(null);
    buyPremiumOverlayView = null;
    casinoOverlayView.setOnClickListener(null);
    casinoOverlayView = null;
  }
}
