/*
 * Binds DialogWin's fields and click handlers to views in its layout by id, and releases them in
 * unbind. It follows the same pattern as the workout dialog's binding but covers more views:
 * level, gift, premium, casino, remove-ads and unlock-all-games groups with their counters and
 * prices. Eight views are routed to click handlers. Each of those is stored in a field so unbind
 * can later clear its listener, and unbind may run only once.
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

public class DialogWin_ViewBinding implements Unbinder {

  /**
   * The constructor sets this and unbind nulls it, so null means the bindings were already
   * cleared.
   */
  private DialogWin target;

  /**
   * There is one field per click-bound view; they exist only so unbind can detach the listeners it
   * set.
   */
  private View playView;
  private View loadingRootView;
  private View casinoImageView;
  private View buyPremiumView;
  private View giftGetView;
  private View removeAdsView;
  private View unlockAllGamesView;
  private View buyPremiumOverlayView;

  public DialogWin_ViewBinding(final DialogWin target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view is not of the given
    // class, and the quoted text names the field in the message.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.levelNumber = Utils.findRequiredViewAsType(source, R.id.levelNumber, "field 'levelNumber'", TextView.class);
    // Here gemsCount is cast to TextView and play to ImageView, so the views with these ids in
    // DialogWin's layout must be of those classes or the cast throws.
    target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gemsCount, "field 'gemsCount'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.diamond = Utils.findRequiredViewAsType(source, R.id.diamond, "field 'diamond'", ImageView.class);
    // This is reused for each view that has both a field and a handler: the view is found once,
    // cast into the field, then given a listener.
    View view;
    view = Utils.findRequiredView(source, com.puzor.pdom.colbox.R.id.play, "field 'play' and method 'onPlayClick'");
    target.play = Utils.castView(view, com.puzor.pdom.colbox.R.id.play, "field 'play'", ImageView.class);
    playView = view;
    // The debouncing listener ignores clicks on any debouncing listener until a reset it posts to
    // the view has run, so clicks arriving together produce one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", ImageView.class);
    target.levelElements = Utils.findRequiredViewAsType(source, R.id.levelElements, "field 'levelElements'", Group.class);
    target.giftDiamondsCount = Utils.findRequiredViewAsType(source, R.id.giftDiamondsCount, "field 'giftDiamondsCount'", TextView.class);
    target.giftElements = Utils.findRequiredViewAsType(source, R.id.giftElements, "field 'giftElements'", Group.class);
    target.premiumElements = Utils.findRequiredViewAsType(source, R.id.premiumElements, "field 'premiumElements'", Group.class);
    // loadingRoot gets a click handler as well as a field, which also makes the view clickable.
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
    // casinoImage is assigned as a plain View, so it needs no cast; it is both a field and the
    // trigger for onCasinoClick.
    view = Utils.findRequiredView(source, R.id.casinoImage, "field 'casinoImage' and method 'onCasinoClick'");
    target.casinoImage = view;
    casinoImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onCasinoClick();
      }
    });
    // These four casino views are plain View fields with no listener.
    target.casinoBtn = Utils.findRequiredView(source, R.id.casinoBtn, "field 'casinoBtn'");
    target.casinoLabel = Utils.findRequiredView(source, R.id.casinoLabel, "field 'casinoLabel'");
    target.casinoTriangle = Utils.findRequiredView(source, R.id.casinoTriangle, "field 'casinoTriangle'");
    target.casinogift = Utils.findRequiredView(source, R.id.casinogift, "field 'casinogift'");
    // buyPremiumBtn here and buyPremiumOverlay below both call onBuyPremiumClick.
    view = Utils.findRequiredView(source, R.id.buyPremiumBtn, "field 'buyPremiumBtn' and method 'onBuyPremiumClick'");
    target.buyPremiumBtn = Utils.castView(view, R.id.buyPremiumBtn, "field 'buyPremiumBtn'", ViewGroup.class);
    buyPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onBuyPremiumClick();
      }
    });
    // The gift, remove-ads and unlock-all-games buttons each map to their own handler and are cast
    // to ViewGroup.
    view = Utils.findRequiredView(source, R.id.giftGetBtn, "field 'giftGetBtn' and method 'onGetGiftClick'");
    target.giftGetBtn = Utils.castView(view, R.id.giftGetBtn, "field 'giftGetBtn'", ViewGroup.class);
    giftGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onGetGiftClick();
      }
    });
    // Hint counts and prices are TextViews, and each offer also has a ConstraintLayout Group that
    // sets the visibility of its views together.
    target.unlockAllGamesHintCount = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.unlockAllGamesHintCount, "field 'unlockAllGamesHintCount'", TextView.class);
    target.unlockAllGamesPrice = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.unlockAllGamesPrice, "field 'unlockAllGamesPrice'", TextView.class);
    target.removeAdsHintCount = Utils.findRequiredViewAsType(source, R.id.removeAdsHintCount, "field 'removeAdsHintCount'", TextView.class);
    target.removeAdsPrice = Utils.findRequiredViewAsType(source, R.id.removeAdsPrice, "field 'removeAdsPrice'", TextView.class);
    target.unlockAllGamesElements = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.unlockAllGamesElements, "field 'unlockAllGamesElements'", Group.class);
    target.removeAdsElements = Utils.findRequiredViewAsType(source, R.id.removeAdsElements, "field 'removeAdsElements'", Group.class);
    view = Utils.findRequiredView(source, R.id.removeAdsBtn, "field 'removeAdsBtn' and method 'onRemoveAdsClick'");
    target.removeAdsBtn = Utils.castView(view, R.id.removeAdsBtn, "field 'removeAdsBtn'", ViewGroup.class);
    removeAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onRemoveAdsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.unlockAllGamesBtn, "field 'unlockAllGamesBtn' and method 'onUnlockAllGamesClick'");
    target.unlockAllGamesBtn = Utils.castView(view, R.id.unlockAllGamesBtn, "field 'unlockAllGamesBtn'", ViewGroup.class);
    unlockAllGamesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onUnlockAllGamesClick();
      }
    });
    // This view is bound only to the handler, so there is no target field and unbind clears just
    // its listener.
    view = Utils.findRequiredView(source, R.id.buyPremiumOverlay, "method 'onBuyPremiumClick'");
    buyPremiumOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onBuyPremiumClick();
      }
    });
  }

  /**
   * unbind nulls target first so a second call throws IllegalStateException, then clears every
   * field set in the constructor.
   */
  @Override
  public void unbind() {
    DialogWin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.levelNumber = null;
    target.gemsCount = null;
    target.progress = null;
    target.diamond = null;
    target.play = null;
    target.frame = null;
    target.levelElements = null;
    target.giftDiamondsCount = null;
    target.giftElements = null;
    target.premiumElements = null;
    target.loadingRoot = null;
    target.premiumPrice = null;
    target.winRoot = null;
    target.casinoElements = null;
    target.casinoRoulette = null;
    target.casinoImage = null;
    target.casinoBtn = null;
    target.casinoLabel = null;
    target.casinoTriangle = null;
    target.casinogift = null;
    target.buyPremiumBtn = null;
    target.giftGetBtn = null;
    target.unlockAllGamesHintCount = null;
    target.unlockAllGamesPrice = null;
    target.removeAdsHintCount = null;
    target.removeAdsPrice = null;
    target.unlockAllGamesElements = null;
    target.removeAdsElements = null;
    target.removeAdsBtn = null;
    target.unlockAllGamesBtn = null;

    // Removing the listeners stops these views from calling back into the released dialog.
    playView.setOnClickListener(null);
    playView = null;
    loadingRootView.setOnClickListener(null);
    loadingRootView = null;
    casinoImageView.setOnClickListener(null);
    casinoImageView = null;
    buyPremiumView.setOnClickListener(null);
    buyPremiumView = null;
    giftGetView.setOnClickListener(null);
    giftGetView = null;
    removeAdsView.setOnClickListener(null);
    removeAdsView = null;
    unlockAllGamesView.setOnClickListener(null);
    unlockAllGamesView = null;
    buyPremiumOverlayView.setOnClickListener(null);
    buyPremiumOverlayView = null;
  }
}
