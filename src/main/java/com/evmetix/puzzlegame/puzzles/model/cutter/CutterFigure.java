/*
 * Models the draggable cutter piece: a rectangle that follows the finger and shows one of six
 * bitmaps chosen by its type, which decides the two directions a cut will run. The constructor
 * picks the type and whether the piece may turn at random. A turnable piece spins a marker around
 * its starting centre while it stays there; onPerformCut freezes that spin. A quick tap, meaning
 * rotate() called within 500 ms of onTouchDown, animates a 90-degree turn and then advances the
 * type. The animator listeners only write angle fields, so draw() must run every frame to show the
 * motion.
 */
package com.evmetix.puzzlegame.puzzles.model.cutter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.Map;
import java.util.Random;

public class CutterFigure {

    public static final int TYPE_TOP_RIGHT = 0;
    public static final int TYPE_RIGHT_BOTTOM = 1;
    public static final int TYPE_BOTTOM_LEFT = 2;
    public static final int TYPE_LEFT_TOP = 3;
    public static final int TYPE_LEFT_RIGHT = 4;
    public static final int TYPE_TOP_BOTTOM = 5;

    /**
     * Copied from the caller in the constructor and in setRect, so later changes to the caller's
     * rectangle do not move the figure; onMove shifts this copy in place.
     */
    private RectF rect;
    /**
     * Set by onTouchDown and by rotate(), and cleared when the turn animation ends.
     */
    private boolean isMoving;

    /**
     * One of the six TYPE_ constants; rotate() steps it so the four corner types cycle among
     * themselves and the two straight types swap.
     */
    private int type;
    private boolean canRotate;

    /**
     * The centre at construction, truncated to whole pixels; draw() shows the spinning marker only
     * while the figure's centre still equals it.
     */
    private int rotationX;
    private int rotationY;
    /**
     * Written by the endless animator: 0 to 360 degrees every 5 seconds at a steady rate.
     */
    private int arrowRotationAngle;
    /**
     * Angle of a quarter turn in progress, 0 to 90; reset to 0 when the turn ends so the new
     * type's bitmap is drawn upright.
     */
    private int figureRotationAngle;
    private ValueAnimator rotationAnimator;
    /**
     * Time of the last onTouchDown, which rotate() uses to tell a tap from a drag.
     */
    private long startTouchMillis;


    public CutterFigure(RectF rect) {
        Random random = new Random();
        this.rect = new RectF(rect);
        // nextInt(6) yields 0 to 5, covering every TYPE_ constant.
        this.type = random.nextInt(6);
        this.canRotate = random.nextBoolean();
        if (canRotate) {
            this.rotationX = (int) rect.centerX();
            this.rotationY = (int) rect.centerY();
            // Only turnable figures get this animator; otherwise rotationAnimator stays null,
            // which onPerformCut checks for.
            this.rotationAnimator = ValueAnimator.ofInt(0, 360);
            this.rotationAnimator.setInterpolator(new LinearInterpolator());
            this.rotationAnimator.setDuration(5000);
            this.rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            this.rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    arrowRotationAngle = (int) animation.getAnimatedValue();
                }
            });
            this.rotationAnimator.start();
        }
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = new RectF(rect);
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setMoving(boolean moving) {
        this.isMoving = moving;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void onTouchDown(float eventX, float eventY) {
        isMoving = true;
        startTouchMillis = System.currentTimeMillis();
    }

    public void onMove(float eventX, float eventY) {
        // Centres the rectangle on the touch point and keeps its size; for a 100 by 60 rectangle
        // and a touch at (300, 200), the new left and top are 250 and 170.
        rect.offsetTo(eventX - rect.width() / 2, eventY - rect.height() / 2);
    }

    public void draw(Canvas canvas, Paint paint, Map<String, Bitmap> bitmapMap) {
        // Map.get gives null for a missing key, and a null bitmap skips its drawing step below.
        Bitmap bitmapRotation = bitmapMap.get("figure_rotation");
        Bitmap bitmap = null;
        switch (type) {
            case TYPE_TOP_RIGHT:
                bitmap = bitmapMap.get("figure_top_right");
                break;
            case TYPE_RIGHT_BOTTOM:
                bitmap = bitmapMap.get("figure_right_bottom");
                break;
            case TYPE_BOTTOM_LEFT:
                bitmap = bitmapMap.get("figure_left_bottom");
                break;
            case TYPE_LEFT_TOP:
                bitmap = bitmapMap.get("figure_top_left");
                break;
            case TYPE_LEFT_RIGHT:
                bitmap = bitmapMap.get("figure_left_right");
                break;
            case TYPE_TOP_BOTTOM:
                bitmap = bitmapMap.get("figure_top_bottom");
                break;
        }
        // The centre is compared in whole pixels, so any drag that moves the centre to another
        // pixel hides the spinning marker.
        if (canRotate && rotationX == (int) rect.centerX() && rotationY == (int) rect.centerY() && bitmapRotation != null) {
            // The path effect is cleared again after the marker, so later drawing with the same
            // paint is not dashed.
            paint.setPathEffect(new DashPathEffect(new float[]{50, 100}, 0));
            canvas.save();
            canvas.rotate(arrowRotationAngle, rotationX, rotationY);
            canvas.drawBitmap(bitmapRotation, null, rect, paint);
            canvas.restore();
            paint.setPathEffect(null);
        }
        if (bitmap != null) {
            // Positive canvas angles turn clockwise on screen, which matches the type change made
            // when the turn finishes.
            if (figureRotationAngle > 0) {
                canvas.save();
                canvas.rotate(figureRotationAngle, rect.centerX(), rect.centerY());
                canvas.drawBitmap(bitmap, null, rect, paint);
                canvas.restore();
            } else {
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
        }
    }

    public void rotate() {
        // Turns only a turnable figure, and only within 500 ms of onTouchDown: a release 300 ms
        // after the press turns it, one 600 ms after does not.
        if (!canRotate || System.currentTimeMillis() - startTouchMillis > 500) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, 90);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                figureRotationAngle = (int) animation.getAnimatedValue();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                figureRotationAngle = 0;
                // A clockwise quarter turn maps TOP_RIGHT to RIGHT_BOTTOM, RIGHT_BOTTOM to
                // BOTTOM_LEFT and so on round the corners, while LEFT_RIGHT and TOP_BOTTOM simply
                // swap.
                switch (type) {
                    case TYPE_TOP_RIGHT:
                        type = TYPE_RIGHT_BOTTOM;
                        break;
                    case TYPE_RIGHT_BOTTOM:
                        type = TYPE_BOTTOM_LEFT;
                        break;
                    case TYPE_BOTTOM_LEFT:
                        type = TYPE_LEFT_TOP;
                        break;
                    case TYPE_LEFT_TOP:
                        type = TYPE_TOP_RIGHT;
                        break;
                    case TYPE_LEFT_RIGHT:
                        type = TYPE_TOP_BOTTOM;
                        break;
                    case TYPE_TOP_BOTTOM:
                        type = TYPE_LEFT_RIGHT;
                        break;
                }
                isMoving = false;
            }
        });
        animator.start();
        // Marks the figure busy for the 300 ms turn; the end listener clears it.
        isMoving = true;
    }

    public void onPerformCut() {
        // Freezes the marker at its current angle, and nothing here restarts it; a figure that
        // cannot turn has no animator to stop.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

}
