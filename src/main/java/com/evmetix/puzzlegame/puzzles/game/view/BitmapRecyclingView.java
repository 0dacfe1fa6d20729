/*
 * Recycles every bitmap the subclass lists as soon as the view is detached from its window, so
 * those bitmaps must not be drawn after detaching.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public abstract class BitmapRecyclingView extends View {
  public BitmapRecyclingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    List<Bitmap> bitmapsToRecycle = getBitmapsToRecycle();
    for (Bitmap bitmap : bitmapsToRecycle) {
      bitmap.recycle();
    }
  }
  public abstract List<Bitmap> getBitmapsToRecycle();
}
