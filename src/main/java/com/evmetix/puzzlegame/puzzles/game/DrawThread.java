/*
 * A render loop on its own thread: while running and ready, it locks the surface's canvas, draws
 * one frame, then posts the canvas. setRunning and setReady, called from other threads, control
 * the loop.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.graphics.Canvas;

import com.evmetix.puzzlegame.puzzles.game.view.BaseGameTextureView;

public class DrawThread extends Thread {

    /**
     * Both flags are volatile so that writes from other threads are seen by the loop without extra
     * locking.
     */
    private volatile boolean running = false;
    private final BaseGameTextureView surface;
    private volatile boolean ready;

    public DrawThread(BaseGameTextureView surface) {
        this.surface = surface;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        while (running) {
            // Spin until the surface reports it is ready for drawing
            if (!ready) {
                continue;
            }
            Canvas c = null;
            try {
                c = surface.lockCanvas();
                if (c != null) {
                    // Holding the surface's monitor keeps any other block synchronized on the same
                    // surface from running during a frame.
                    synchronized (surface) {
                        surface.drawFrame(c);
                    }
                } else {
                    // No canvas was available, so the loop waits 1 ms before trying again.
                    sleep(1);
                }

            } catch (Exception e) {
                // An exception only ends the current pass; the loop goes on while running stays
                // true.
                e.printStackTrace();
            } finally {
                // The canvas is posted only if it was obtained, and this happens even when
                // drawFrame threw.
                if (c != null) {
                    surface.unlockCanvasAndPost(c);
                }
            }
        }
    }

    public void setReady(boolean r) {
        ready = r;
    }
}
