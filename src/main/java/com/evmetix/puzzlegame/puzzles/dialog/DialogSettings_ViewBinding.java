/*
 * Wires DialogSettings to its layout. The sound and music buttons are stored in the dialog and
 * routed to onSoundClick and onMusicClick, and the close button is routed to onCloseClick, all
 * through debouncing listeners. unbind nulls the two fields, removes all three listeners and
 * throws if it is called again.
 */
package com.evmetix.puzzlegame.puzzles.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.puzor.pdom.colbox.R;

// Written in the style of Butter Knife's generated bindings (no annotation processor runs).
public class DialogSettings_ViewBinding implements Unbinder {
  private DialogSettings target;

  private View soundView;

  private View musicView;

  private View closeView;

  public DialogSettings_ViewBinding(final DialogSettings target, View source) {
    this.target = target;

    View view;
    // These buttons are both a field and a click target, so each is found once, cast for the
    // field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.soundBtn, "field 'soundBtn' and method 'onSoundClick'");
    target.soundBtn = Utils.castView(view, R.id.soundBtn, "field 'soundBtn'", ImageView.class);
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSoundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.musicBtn, "field 'musicBtn' and method 'onMusicClick'");
    target.musicBtn = Utils.castView(view, R.id.musicBtn, "field 'musicBtn'", ImageView.class);
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMusicClick();
      }
    });
    // The close button is click-only and is never stored in the dialog.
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
    DialogSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soundBtn = null;
    target.musicBtn = null;

    soundView.setOnClickListener(null);
    soundView = null;
    musicView.setOnClickListener(null);
    musicView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
