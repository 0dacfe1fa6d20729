/*
 * Connects a DialogShop's layout to its fields. The constructor looks up three views by id and
 * stores them in the dialog, and unbind clears them again. The loading container also gets a
 * debounced listener that forwards to onProgressClick. That view is kept in its own field so
 * unbind can remove the listener after the dialog's field is nulled.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

public class DialogShop_ViewBinding implements Unbinder {
  private DialogShop target;

  private View viewLoadingContainer;

  public DialogShop_ViewBinding(final DialogShop target, View source) {
    this.target = target;

    View view;
    target.toolbarContainer = Utils.findRequiredViewAsType(source, R.id.toolbarContainer, "field 'toolbarContainer'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shopItemsContainer, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.videoLoadingContainer, "field 'loadingContainer' and method 'onProgressClick'");
    target.loadingContainer = Utils.castView(view, R.id.videoLoadingContainer, "field 'loadingContainer'", ViewGroup.class);
    viewLoadingContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProgressClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogShop target = this.target;
    // A second unbind call fails here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarContainer = null;
    target.recyclerView = null;
    target.loadingContainer = null;

    viewLoadingContainer.setOnClickListener(null);
    viewLoadingContainer = null;
  }
}
