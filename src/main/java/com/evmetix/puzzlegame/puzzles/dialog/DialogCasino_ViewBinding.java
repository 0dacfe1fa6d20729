package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.R;

/**
 * Binds the casino dialog's views and click handlers to a layout.
 */
public class DialogCasino_ViewBinding implements Unbinder {
  private DialogCasino target;

  private View spinnerBoardView;

  private View casinoBtnView;

  private View buyPremiumBtnView;

  private View closeView;

  public DialogCasino_ViewBinding(final DialogCasino target, View source) {
    this.target = target;

    View view;
    // Each lookup passes a field description that is used in error messages.
    target.root = butterknife.a.b.b(source, R.style.Base_TextAppearance_AppCompat_Subhead, "field 'root'", ViewGroup.class);
    target.spinner = butterknife.a.b.b(source, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle, "field 'spinner'", ImageView.class);
    // spinnerBoard is both a field and a click target. Tapping the board acts like the casino
    // button.
    view = butterknife.a.b.a(source, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse, "field 'spinnerBoard' and method 'onCasinoBtnClick'");
    target.spinnerBoard = butterknife.a.b.c(view, R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse, "field 'spinnerBoard'", ImageView.class);
    spinnerBoardView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      public void a(View v) {
        target.onCasinoBtnClick();
      }
    });
    target.spinnerPointer = butterknife.a.b.b(source, R.style.com_facebook_auth_dialog, "field 'spinnerPointer'", ImageView.class);
    target.giftImage = butterknife.a.b.b(source, R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle, "field 'giftImage'", ImageView.class);
    target.giftCount = butterknife.a.b.b(source, R.style.Base_TextAppearance_AppCompat_Medium, "field 'giftCount'", TextView.class);
    target.giftDescription = butterknife.a.b.b(source, R.style.Base_TextAppearance_AppCompat_Menu, "field 'giftDescription'", TextView.class);
    view = butterknife.a.b.a(source, R.style.Base_TextAppearance_AppCompat_Headline, "field 'casinoBtn' and method 'onCasinoBtnClick'");
    target.casinoBtn = butterknife.a.b.c(view, R.style.Base_TextAppearance_AppCompat_Headline, "field 'casinoBtn'", TextView.class);
    casinoBtnView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      public void a(View v) {
        target.onCasinoBtnClick();
      }
    });
    view = butterknife.a.b.a(source, R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, "field 'buyPremiumBtn' and method 'onBuyProClick'");
    target.buyPremiumBtn = butterknife.a.b.c(view, R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow, "field 'buyPremiumBtn'", ViewGroup.class);
    buyPremiumBtnView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      public void a(View v) {
        target.onBuyProClick();
      }
    });
    target.premiumPrice = butterknife.a.b.b(source, com.puzor.pdom.colbox.R.id.premiumPrice, "field 'premiumPrice'", TextView.class);
    target.buib = butterknife.a.b.b(source, R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query, "field 'buib'", ImageView.class);
    target.gemsBackground = butterknife.a.b.b(source, R.style.Base_Widget_AppCompat_RatingBar_Indicator, "field 'gemsBackground'", ImageView.class);
    target.gemsCount = butterknife.a.b.b(source, R.style.Base_Widget_AppCompat_RatingBar_Small, "field 'gemsCount'", TextView.class);
    target.hintCount = butterknife.a.b.b(source, R.style.Base_DialogWindowTitle_AppCompat, "field 'hintCount'", TextView.class);
    target.settingsBtn = butterknife.a.b.b(source, R.style.Widget_AppCompat_RatingBar_Small, "field 'settingsBtn'", ImageView.class);
    target.shopBtn = butterknife.a.b.b(source, com.puzor.pdom.colbox.R.id.hintBtn, "field 'shopBtn'", ImageView.class);
    // The close view is kept only for its click listener and has no field in the dialog.
    view = butterknife.a.b.a(source, R.style.Base_V21_Theme_AppCompat, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      public void a(View v) {
        target.onCloseClick();
      }
    });
  }

  /**
   * Can be called only once. A second call throws, because target is cleared first.
   */
  @Override
  public void unbind() {
    DialogCasino target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views are nulled so the dialog no longer holds the layout after unbinding.
    target.root = null;
    target.spinner = null;
    target.spinnerBoard = null;
    target.spinnerPointer = null;
    target.giftImage = null;
    target.giftCount = null;
    target.giftDescription = null;
    target.casinoBtn = null;
    target.buyPremiumBtn = null;
    target.premiumPrice = null;
    target.buib = null;
    target.gemsBackground = null;
    target.gemsCount = null;
    target.hintCount = null;
    target.settingsBtn = null;
    target.shopBtn = null;

    // Listeners are removed so the views no longer hold the dialog after unbinding.
    spinnerBoardView.setOnClickListener(null);
    spinnerBoardView = null;
    casinoBtnView.setOnClickListener(null);
    casinoBtnView = null;
    buyPremiumBtnView.setOnClickListener(null);
    buyPremiumBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
