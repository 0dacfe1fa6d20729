/*
 * Connects a DialogUnlockTimer to its inflated layout. The constructor finds each required view by
 * id, stores it in the dialog's fields and attaches click listeners that call the dialog's
 * handlers; unbind undoes this. The view references kept here exist so that unbind can detach
 * those listeners. unbind works once and throws on a second call.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class DialogUnlockTimer_ViewBinding implements Unbinder {
  private DialogUnlockTimer target;

  private View tryDemoView;

  private View loadingContainerView;

  private View closeView;

  public DialogUnlockTimer_ViewBinding(DialogUnlockTimer target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted text names the field or method in that error.
    target.gameName = Utils.findRequiredViewAsType(source, R.id.unlockGameName, "field 'gameName'", TextView.class);
    target.gameDescription = Utils.findRequiredViewAsType(source, R.id.unlockGameDescription, "field 'gameDescription'", TextView.class);
    target.gameUnlockTimer = Utils.findRequiredViewAsType(source, R.id.unlockTimer, "field 'gameUnlockTimer'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.unlockGamePreview, "field 'preview'", ImageView.class);
    // The try-demo view is both stored in a field and given a handler, so it is found once and
    // cast separately.
    view = Utils.findRequiredView(source, R.id.tryDemoBtn, "field 'tryDemoBtn' and method 'onShowVideoClick'");
    target.tryDemoBtn = Utils.castView(view, R.id.tryDemoBtn, "field 'tryDemoBtn'", ViewGroup.class);
    tryDemoView = view;
    // The debouncing listener drops a repeat tap that arrives before the first one is handled, so
    // one tap sends one video request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.videoLoadingContainer, "field 'loadingContainer' and method 'onProgressClick'");
    target.loadingContainer = Utils.castView(view, R.id.videoLoadingContainer, "field 'loadingContainer'", ViewGroup.class);
    loadingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProgressClick();
      }
    });
    // The close button only gets a handler, so no field of the dialog holds it.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogUnlockTimer target = this.target;
    // Clearing target first makes a repeated unbind fail at the check above instead of running the
    // cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameName = null;
    target.gameDescription = null;
    target.gameUnlockTimer = null;
    target.preview = null;
    target.tryDemoBtn = null;
    target.loadingContainer = null;

    tryDemoView.setOnClickListener(null);
    tryDemoView = null;
    loadingContainerView.setOnClickListener(null);
    loadingContainerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
