/*
 * Stands in for the ViewAnimator library's builder: each property call adds one animator per view
 * to the step, and build() turns them into a single AnimatorSet played together, with the step's
 * duration, start delay and optional interpolator, and its repeat count and mode set on each
 * ValueAnimator. thenAnimate() and start() hand control back to the owning ViewAnimator.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the ViewAnimator library's builder (not served by any registry here): one step of
 * a ViewAnimator chain, the property animations of its views played together.
 */
public class AnimationBuilder {
    private final ViewAnimator animator;
    private final View[] views;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 300;
    private long startDelay;
    private int repeatCount;
    private int repeatMode = ValueAnimator.RESTART;
    private Interpolator interpolator;
    AnimationListener.Start startListener;
    AnimationListener.Stop stopListener;

    AnimationBuilder(ViewAnimator animator, View... views) {
        this.animator = animator;
        this.views = views;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimationBuilder repeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        startListener = listener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        stopListener = listener;
        return this;
    }

    private AnimationBuilder property(String name, float... values) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, name, values));
        return this;
    }

    public AnimationBuilder alpha(float... values) {
        return property("alpha", values);
    }

    public AnimationBuilder scale(float... values) {
        property("scaleX", values);
        return property("scaleY", values);
    }

    public AnimationBuilder rotation(float... values) {
        return property("rotation", values);
    }

    public AnimationBuilder translationX(float... values) {
        return property("translationX", values);
    }

    public AnimationBuilder translationY(float... values) {
        return property("translationY", values);
    }

    public AnimationBuilder width(float... values) {
        return size(true, values);
    }

    public AnimationBuilder height(float... values) {
        return size(false, values);
    }

    private AnimationBuilder size(final boolean width, float... values) {
        for (final View view : views) {
            ValueAnimator size = ValueAnimator.ofFloat(values);
            size.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params == null) return;
                    if (width) params.width = (int) (float) animation.getAnimatedValue();
                    else params.height = (int) (float) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            });
            animators.add(size);
        }
        return this;
    }

    /** Moves the views' top-left corner along the path. */
    public AnimationBuilder path(Path path) {
        for (View view : views) animators.add(ObjectAnimator.ofFloat(view, View.X, View.Y, path));
        return this;
    }

    public AnimationBuilder fadeIn() {
        return alpha(0, 1);
    }

    public AnimationBuilder fadeOut() {
        return alpha(1, 0);
    }

    public AnimationBuilder pulse() {
        return scale(1, 1.1f, 1);
    }

    public AnimationBuilder thenAnimate(View... views) {
        return animator.addStep(views);
    }

    public ViewAnimator start() {
        return animator.start();
    }

    AnimatorSet build() {
        for (Animator a : animators) {
            if (a instanceof ValueAnimator) {
                ((ValueAnimator) a).setRepeatCount(repeatCount);
                ((ValueAnimator) a).setRepeatMode(repeatMode);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        if (interpolator != null) set.setInterpolator(interpolator);
        return set;
    }
}
