/*
 * Shows a transparent TextureView whose frames come from a DrawThread. When the surface appears,
 * the subclass first gets its size, then a new thread is created for this view and started. When
 * the surface is destroyed, the thread is stopped and joined, and only then does the subclass free
 * its resources.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.evmetix.puzzlegame.puzzles.game.DrawThread;

public abstract class BaseGameTextureView extends TextureView implements TextureView.SurfaceTextureListener {
  protected DrawThread renderThread;

  public BaseGameTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
  }

  protected void init() {
    // A non-opaque texture lets whatever is behind the view show through pixels the frames leave
    // transparent.
    setOpaque(false);
    setSurfaceTextureListener(this);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    onSurfaceSizeSet(width, height);

    renderThread = new DrawThread(this);
    renderThread.setRunning(true);
    renderThread.setReady(true);
    renderThread.start();
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    if (renderThread.isAlive()) {
      renderThread.setRunning(false);
      try {
        renderThread.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // Resources are released once the draw thread has stopped, so no frame draws with them.
    releaseResources();

    // Returning true lets the framework release the SurfaceTexture itself once this callback ends.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {

  }

  protected abstract void onSurfaceSizeSet(int width, int height);
  protected abstract void releaseResources();
  public abstract void drawFrame(Canvas canvas);
}
