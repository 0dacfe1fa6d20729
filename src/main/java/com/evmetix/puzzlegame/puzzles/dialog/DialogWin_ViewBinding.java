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

import com.facebook.R;

/**
 * Binds DialogWin's views and click handlers. Fields are assigned directly on the target, so it
 * must have matching field and method names.
 */
public class DialogWin_ViewBinding implements Unbinder {

  private DialogWin target;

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

    target.message = Utils.b(source, R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small, "field 'message'", TextView.class);
    target.levelNumber = Utils.b(source, R.style.MessengerButtonText, "field 'levelNumber'", TextView.class);
    // In this dialog gemsCount is a TextView; in the workout dialog the field of the same name is
    // an ImageView.
    target.gemsCount = Utils.b(source, R.style.Base_Widget_AppCompat_RatingBar_Small, "field 'gemsCount'", TextView.class);
    target.progress = Utils.b(source, R.style.MessengerButtonText_Blue, "field 'progress'", ProgressBar.class);
    target.diamond = Utils.b(source, R.style.Base_Widget_AppCompat_Button_Small, "field 'diamond'", ImageView.class);
    View view;
    view = Utils.a(source, com.puzor.pdom.colbox.R.id.play, "field 'play' and method 'onPlayClick'");
    target.play = Utils.c(view, com.puzor.pdom.colbox.R.id.play, "field 'play'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onPlayClick();
      }
    });
    target.frame = Utils.b(source, R.style.MessengerButton_White_Large, "field 'frame'", ImageView.class);
    target.levelElements = Utils.b(source, R.style.MessengerButton_White, "field 'levelElements'", Group.class);
    target.giftDiamondsCount = Utils.b(source, R.style.Platform_V25_AppCompat, "field 'giftDiamondsCount'", TextView.class);
    target.giftElements = Utils.b(source, R.style.Platform_V25_AppCompat_Light, "field 'giftElements'", Group.class);
    target.premiumElements = Utils.b(source, R.style.Theme_AppCompat_Light_Dialog_Alert, "field 'premiumElements'", Group.class);
    view = Utils.a(source, R.style.TextAppearance_AppCompat_Display4, "field 'loadingRoot' and method 'onLoadingRootClick'");
    target.loadingRoot = Utils.c(view, R.style.TextAppearance_AppCompat_Display4, "field 'loadingRoot'", ViewGroup.class);
    loadingRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onLoadingRootClick();
      }
    });
    target.premiumPrice = Utils.b(source, com.puzor.pdom.colbox.R.id.premiumPrice, "field 'premiumPrice'", TextView.class);
    target.winRoot = Utils.b(source, com.puzor.pdom.colbox.R.id.winRoot, "field 'winRoot'", ViewGroup.class);
    target.casinoElements = Utils.b(source, R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large, "field 'casinoElements'", Group.class);
    target.casinoRoulette = Utils.b(source, R.style.Base_TextAppearance_AppCompat_Title, "field 'casinoRoulette'", ImageView.class);
    // Here casinoImage is both a stored field and the casino click target, and it is not cast.
    view = Utils.a(source, R.style.Base_TextAppearance_AppCompat_SearchResult_Title, "field 'casinoImage' and method 'onCasinoClick'");
    target.casinoImage = view;
    casinoImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onCasinoClick();
      }
    });
    // These casino views are bound as plain Views without listeners; only casinoImage takes
    // clicks.
    target.casinoBtn = Utils.a(source, R.style.Base_TextAppearance_AppCompat_Headline, "field 'casinoBtn'");
    target.casinoLabel = Utils.a(source, R.style.Base_TextAppearance_AppCompat_Small, "field 'casinoLabel'");
    target.casinoTriangle = Utils.a(source, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse, "field 'casinoTriangle'");
    target.casinogift = Utils.a(source, R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small, "field 'casinogift'");
    view = Utils.a(source, R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, "field 'buyPremiumBtn' and method 'onBuyPremiumClick'");
    target.buyPremiumBtn = Utils.c(view, R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, "field 'buyPremiumBtn'", ViewGroup.class);
    buyPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onBuyPremiumClick();
      }
    });
    // The gift button is kept as a field and also routes clicks to onGetGiftClick.
    view = Utils.a(source, R.style.AlertDialog_AppCompat_Light, "field 'giftGetBtn' and method 'onGetGiftClick'");
    target.giftGetBtn = Utils.c(view, R.style.AlertDialog_AppCompat_Light, "field 'giftGetBtn'", ViewGroup.class);
    giftGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onGetGiftClick();
      }
    });
    target.unlockAllGamesHintCount = Utils.b(source, com.puzor.pdom.colbox.R.id.unlockAllGamesHintCount, "field 'unlockAllGamesHintCount'", TextView.class);
    target.unlockAllGamesPrice = Utils.b(source, com.puzor.pdom.colbox.R.id.unlockAllGamesPrice, "field 'unlockAllGamesPrice'", TextView.class);
    target.removeAdsHintCount = Utils.b(source, R.style.Widget_AppCompat_Button_Small, "field 'removeAdsHintCount'", TextView.class);
    target.removeAdsPrice = Utils.b(source, R.style.Widget_AppCompat_CompoundButton_CheckBox, "field 'removeAdsPrice'", TextView.class);
    target.unlockAllGamesElements = Utils.b(source, com.puzor.pdom.colbox.R.id.unlockAllGamesElements, "field 'unlockAllGamesElements'", Group.class);
    target.removeAdsElements = Utils.b(source, R.style.Widget_AppCompat_Button_Colored, "field 'removeAdsElements'", Group.class);
    // The remove-ads and unlock-all buttons each have their own handler and are cast to ViewGroup.
    view = Utils.a(source, R.style.Base_TextAppearance_AppCompat, "field 'removeAdsBtn' and method 'onRemoveAdsClick'");
    target.removeAdsBtn = Utils.c(view, R.style.Base_TextAppearance_AppCompat, "field 'removeAdsBtn'", ViewGroup.class);
    removeAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onRemoveAdsClick();
      }
    });
    view = Utils.a(source, R.style.Base_TextAppearance_AppCompat_Display1, "field 'unlockAllGamesBtn' and method 'onUnlockAllGamesClick'");
    target.unlockAllGamesBtn = Utils.c(view, R.style.Base_TextAppearance_AppCompat_Display1, "field 'unlockAllGamesBtn'", ViewGroup.class);
    unlockAllGamesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onUnlockAllGamesClick();
      }
    });
    // An extra overlay view that also triggers the premium purchase, like buyPremiumBtn.
    view = Utils.a(source, R.style.ThemeOverlay_AppCompat_Dark_ActionBar, "method 'onBuyPremiumClick'");
    buyPremiumOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onBuyPremiumClick();
      }
    });
  }
}
