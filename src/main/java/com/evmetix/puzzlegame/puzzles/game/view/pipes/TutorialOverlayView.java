/*
 * Dims the whole view with translucent black and cuts clear circles at each tutorial circle so
 * content underneath shows through. onMeasure allocates an offscreen bitmap of the measured size.
 * onDraw fills that bitmap, clears the circles with a CLEAR transfer mode, then copies it onto the
 * view's canvas. Drawing needs a prior measure pass, and after detaching, drawing is skipped until
 * the view is measured again.
 */
package com.evmetix.puzzlegame.puzzles.game.view.pipes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.model.pipes.TutorialCircle;

import java.util.List;

public class TutorialOverlayView extends View {
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    /**
     * bitmapPaint copies the finished overlay, dimPaint fills with 0x99 alpha black, and holePaint
     * erases.
     */
    private Paint bitmapPaint, dimPaint, holePaint;
    private int viewWidth, viewHeight;
    private List<TutorialCircle> circles;

    public TutorialOverlayView(Context context, List<TutorialCircle> _circles) {
        super(context);
        circles = _circles;

        bitmapPaint = new Paint();
        dimPaint = new Paint();
        holePaint = new Paint();
        // Semi-transparent dimming
        dimPaint.setColor(Color.parseColor("#99000000"));
        // Clearing paint for the circles
        holePaint.setColor(Color.TRANSPARENT);
        // CLEAR sets the covered pixels to fully transparent whatever the paint colour, which is
        // how the circles become holes in the offscreen bitmap.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A new bitmap is created on every measure pass; Bitmap.createBitmap throws if either
        // measured size is zero.
        overlayBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBitmap);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the bitmap makes onDraw return early until a later onMeasure creates a new one.
        overlayBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No bitmap means no measure pass has run since construction or detachment, so nothing is
        // drawn.
        if(overlayBitmap== null){
            return;
        }
        // Fill the entire area
        overlayCanvas.drawRect(0, 0, overlayCanvas.getWidth(), overlayCanvas.getHeight(), dimPaint);
        // Cutting out the holes
        for(TutorialCircle c : circles) {
            // The dim fill covers old holes first on every draw, so only circles in the current
            // list stay clear, at their coordinates in view pixels.
            overlayCanvas.drawCircle(c.getX(), c.getY(), c.getRadius(), holePaint);
        }
        // Drawing into the main canvas
        canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
    }
}
