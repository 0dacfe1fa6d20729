/*
 * Connects DialogCasino's view fields to views found by id in a source hierarchy and attaches
 * debounced click listeners that call its handlers; unbind undoes all of it. Both the wheel board
 * and casinoBtn route to onCasinoBtnClick, so tapping the wheel stops it just like the button. The
 * close button has no field and is held here only so its listener can be detached. Binding must
 * finish before the dialog's constructor reads its fields, and unbind may run once.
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

public class DialogCasino_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; also serves as the already-unbound flag.
   */
  private DialogCasino target;

  /**
   * These view references exist only so unbind can remove the listeners attached here.
   */
  private View spinnerBoardView;

  private View casinoBtnView;

  private View buyPremiumBtnView;

  private View closeView;

  public DialogCasino_ViewBinding(final DialogCasino target, View source) {
    this.target = target;

    View view;
    // The findRequired and castView helpers throw when an id is missing or the view has another
    // type, so the layout must contain every one of these views.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.spinnerBoard, "field 'spinnerBoard' and method 'onCasinoBtnClick'");
    target.spinnerBoard = Utils.castView(view, R.id.spinnerBoard, "field 'spinnerBoard'", ImageView.class);
    spinnerBoardView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // released on the main thread, so a double tap makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onCasinoBtnClick();
      }
    });
    target.spinnerPointer = Utils.findRequiredViewAsType(source, R.id.spinnerPointer, "field 'spinnerPointer'", ImageView.class);
    target.giftImage = Utils.findRequiredViewAsType(source, R.id.giftImage, "field 'giftImage'", ImageView.class);
    target.giftCount = Utils.findRequiredViewAsType(source, R.id.giftCount, "field 'giftCount'", TextView.class);
    target.giftDescription = Utils.findRequiredViewAsType(source, R.id.giftDescription, "field 'giftDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.casinoBtn, "field 'casinoBtn' and method 'onCasinoBtnClick'");
    target.casinoBtn = Utils.castView(view, R.id.casinoBtn, "field 'casinoBtn'", TextView.class);
    casinoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onCasinoBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyPremiumBtn, "field 'buyPremiumBtn' and method 'onBuyProClick'");
    target.buyPremiumBtn = Utils.castView(view, R.id.buyPremiumBtn, "field 'buyPremiumBtn'", ViewGroup.class);
    buyPremiumBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onBuyProClick();
      }
    });
    target.premiumPrice = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.premiumPrice, "field 'premiumPrice'", TextView.class);
    target.buib = Utils.findRequiredViewAsType(source, R.id.bulb, "field 'buib'", ImageView.class);
    target.gemsBackground = Utils.findRequiredViewAsType(source, R.id.gemsBackground, "field 'gemsBackground'", ImageView.class);
    target.gemsCount = Utils.findRequiredViewAsType(source, R.id.gemsCount, "field 'gemsCount'", TextView.class);
    target.hintCount = Utils.findRequiredViewAsType(source, R.id.hintCount, "field 'hintCount'", TextView.class);
    target.settingsBtn = Utils.findRequiredViewAsType(source, R.id.settingsBtn, "field 'settingsBtn'", ImageView.class);
    target.shopBtn = Utils.findRequiredViewAsType(source, com.puzor.pdom.colbox.R.id.hintBtn, "field 'shopBtn'", ImageView.class);
    // A click target only; no field is set for closeBtn.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogCasino target = this.target;
    // A second unbind fails fast instead of touching already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // With the listeners detached, clicks can no longer reach a dialog whose fields are now null.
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
