package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the ViewAnimator library (not served by any registry here): a chain of steps,
 * each an AnimationBuilder over some views, played one after another with android.animation.
 */
public class ViewAnimator {
    private final List<AnimationBuilder> steps = new ArrayList<>();
    private AnimatorSet running;
    private boolean cancelled;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addStep(views);
    }

    AnimationBuilder addStep(View... views) {
        AnimationBuilder step = new AnimationBuilder(this, views);
        steps.add(step);
        return step;
    }

    /**
     * Package-private in this stub, unlike the library's public start(), so a chain can be started
     * only through its AnimationBuilder in this package.
     */
    ViewAnimator start() {
        cancelled = false;
        play(0);
        return this;
    }

    private void play(final int index) {
        if (cancelled || index >= steps.size()) return;
        final AnimationBuilder step = steps.get(index);
        AnimatorSet set = step.build();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (step.startListener != null) step.startListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                if (step.stopListener != null) step.stopListener.onStop();
                play(index + 1);
            }
        });
        running = set;
        set.start();
    }

    public void cancel() {
        cancelled = true;
        if (running != null) running.cancel();
    }
}
