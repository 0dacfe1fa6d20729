/*
 * animateProgress cancels any running animation and animates from the current progress to the
 * target. Every frame goes through setProgress, which stores the value, reports each star
 * threshold newly passed and asks for a redraw. onDraw then paints a full-width rounded track and,
 * over it, a rounded bar whose width is progress times the view width.
 */
package com.evmetix.puzzlegame.puzzles.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar of the jewels game. It reports each star once, when the progress first
 * reaches that star's share (the same shares that give 1, 2 and 3 stars at the end of a level).
 */
public class JewelsProgressBar extends View {

    public interface StarListener {
        void onStarAchieved(int star);
    }

    /**
     * Fractions of full progress; the index plus one is the star number that is reported.
     */
    private static final float[] STAR_THRESHOLDS = {0.65f, 0.8f, 1.0f};

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private StarListener starListener;
    private ValueAnimator animator;
    private float progress;
    /**
     * Counts the stars already reported and is never lowered here, so if progress drops below a
     * threshold and rises past it again, no new star is reported.
     */
    private int starsAchieved;

    public JewelsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.parseColor("#30000000"));
        progressPaint.setColor(Color.parseColor("#2EB82E"));
    }

    public void setStarListener(StarListener starListener) {
        this.starListener = starListener;
    }

    public void animateProgress(float fraction, long duration) {
        // Cancelling stops the old animator's updates from competing with the new one over
        // progress.
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current progress keeps the bar continuous when a new target arrives
        // mid-animation; for example, at 0.4 a call with 0.9 animates from 0.4 to 0.9.
        animator = ValueAnimator.ofFloat(progress, fraction).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setProgress(float value) {
        progress = value;
        // A loop rather than an if, because one frame can pass several thresholds: a jump from 0.6
        // to 0.85 reports star 1 and then star 2, in that order.
        while (starsAchieved < STAR_THRESHOLDS.length && progress >= STAR_THRESHOLDS[starsAchieved]) {
            starsAchieved++;
            if (starListener != null) {
                starListener.onStarAchieved(starsAchieved);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // Reuses the track rectangle with its right edge moved to width times progress; at 0.5 in
        // a 400 px view the bar ends at 200.
        rect.right = getWidth() * progress;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
