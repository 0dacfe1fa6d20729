package com.evmetix.puzzlegame.puzzles.game.view.pipes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws a rotated pipe bitmap. When water is shown, a texture fills it from the bottom; otherwise
 * a color mask covers the whole view.
 */
public class WaterLevelView extends View {
    private Bitmap waterTexture, waterBitmap;
    private Rect srcRect, destRect;
    private Paint waterPaint, bitmapPaint, backgroundPaint;
    private float angle, waterLevel;
    private boolean showWater;

    public WaterLevelView(Context context) {
        super(context);
        srcRect = new Rect();
        destRect = new Rect();
        waterPaint = new Paint();
        bitmapPaint = new Paint();
        backgroundPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Size of the view may not be known at first, this would be zero
        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }

        // Initializing the drawing area
        destRect.left = 0;
        destRect.top = 0;
        destRect.right = canvas.getWidth();
        destRect.bottom = canvas.getHeight();

        if (waterTexture != null) {
            // Initializing the source area
            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = waterTexture.getWidth();
            srcRect.bottom = waterTexture.getHeight();
        }

        if (waterBitmap != null) {
            // Rotate the view on the specified angle

            canvas.save();
            canvas.rotate(angle, canvas.getWidth() / 2f, canvas.getHeight() / 2f);

            // A null source rectangle stretches the whole bitmap over the view.
            canvas.drawBitmap(waterBitmap, null, destRect, bitmapPaint);

            canvas.restore();
            // Show the water if needed
            if (showWater && waterTexture != null) {
                // waterLevel is the filled fraction from the bottom. For example, 0.25 on a 400 px
                // canvas starts the water at y = 300. The same fraction of the texture is cropped,
                // so it is not squashed.
                srcRect.top = (int) (waterTexture.getHeight() * (1 - waterLevel));
                destRect.top = (int) (canvas.getHeight() * (1 - waterLevel));

                // The water is drawn after restore, so it is not rotated with the pipe.
                canvas.drawBitmap(waterTexture, srcRect, destRect, waterPaint);
            }
        }
        // Drawing the color filter mask if the water is not displayed
        if (!showWater) {
            // destRect is the full view here, because top is only moved when the water is shown.
            canvas.drawRect(destRect, backgroundPaint);
        }
    }

    /**
     * Getting the view rotation angle
     */
    public float getAngle() {
        return angle;
    }

    /**
     * Getting the current water level
     */
    public float getWaterLevel() {
        return waterLevel;
    }

    /**
     * Setting the color filter
     */
    public void setColorFilter(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }
}
