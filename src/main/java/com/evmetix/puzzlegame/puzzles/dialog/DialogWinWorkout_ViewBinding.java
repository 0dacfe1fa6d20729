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
 * Binds DialogWinWorkout's views and clicks. IDs come from two resource classes, and each lookup
 * names its field for error messages.
 */
public class DialogWinWorkout_ViewBinding implements Unbinder {

  private DialogWinWorkout target;

  private View playView;
  private View loadingRootView;
  private View buyPremiumView;
  private View buyPremiumOverlayView;
  private View casinoOverlayView;

  public DialogWinWorkout_ViewBinding(final DialogWinWorkout target, View source) {
    this.target = target;

    target.message = Utils.b(source, R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small, "field 'message'", TextView.class);
    target.levelNumber = Utils.b(source, R.style.MessengerButtonText, "field 'levelNumber'", TextView.class);
    target.gemsCount = Utils.b(source, R.style.Base_Widget_AppCompat_RatingBar_Small, "field 'gemsCount'", ImageView.class);
    target.progress = Utils.b(source, R.style.MessengerButtonText_Blue, "field 'progress'", ProgressBar.class);
    View view;
    // One view serves as both the play field and its click target, so it is looked up once and
    // then cast.
    view = Utils.a(source, com.puzor.pdom.colbox.R.id.play, "field 'play' and method 'onPlayClick'");
    target.play = Utils.c(view, com.puzor.pdom.colbox.R.id.play, "field 'play'", TextView.class);
    playView = view;
    // The debouncing listener drops rapid repeat taps before they reach onPlayClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onPlayClick();
      }
    });
    target.frame = Utils.b(source, R.style.MessengerButton_White_Large, "field 'frame'", ImageView.class);
    target.adContainer = Utils.b(source, R.style.Base_V11_Theme_AppCompat_Light_Dialog, "field 'adContainer'", ViewGroup.class);
    target.premiumElements = Utils.b(source, R.style.Theme_AppCompat_Light_Dialog_Alert, "field 'premiumElements'", Group.class);
    view = Utils.a(source, R.style.TextAppearance_AppCompat_Display4, "field 'loadingRoot' and method 'onLoadingRootClick'");
    target.loadingRoot = Utils.c(view, R.style.TextAppearance_AppCompat_Display4, "field 'loadingRoot'", ViewGroup.class);
    loadingRootView = view;
    // A click handler on the loading overlay keeps taps from reaching views under it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onLoadingRootClick();
      }
    });
    target.premiumPrice = Utils.b(source, com.puzor.pdom.colbox.R.id.premiumPrice, "field 'premiumPrice'", TextView.class);
    target.winRoot = Utils.b(source, com.puzor.pdom.colbox.R.id.winRoot, "field 'winRoot'", ViewGroup.class);
    target.casinoElements = Utils.b(source, R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large, "field 'casinoElements'", Group.class);
    target.casinoRoulette = Utils.b(source, R.style.Base_TextAppearance_AppCompat_Title, "field 'casinoRoulette'", ImageView.class);
    target.rays = Utils.b(source, R.style.Widget_AppCompat_Button_Borderless_Colored, "field 'rays'", ImageView.class);
    target.lightL = Utils.b(source, R.style.MessengerButtonText_White_Large, "field 'lightL'", ImageView.class);
    target.lightR = Utils.b(source, R.style.MessengerButtonText_White_Small, "field 'lightR'", ImageView.class);
    target.casinoBtn = Utils.a(source, R.style.Base_TextAppearance_AppCompat_Headline, "field 'casinoBtn'");
    view = Utils.a(source, R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, "field 'buyPremiumBtn' and method 'onBuyPremiumClick'");
    target.buyPremiumBtn = Utils.c(view, R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, "field 'buyPremiumBtn'", ViewGroup.class);
    buyPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onBuyPremiumClick();
      }
    });
    // A second view also starts the premium purchase, so both the button and this overlay buy the
    // same SKU.
    view = Utils.a(source, R.style.ThemeOverlay_AppCompat_Dark_ActionBar, "method 'onBuyPremiumClick'");
    buyPremiumOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onBuyPremiumClick();
      }
    });
    // The casino click is bound to an overlay view rather than casinoBtn, which is bound here
    // without a listener.
    view = Utils.a(source, R.style.Base_TextAppearance_AppCompat_SearchResult_Title, "method 'onCasinoClick'");
    casinoOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void a(View p0) {
        target.onCasinoClick();
      }
    });
  }
}
