/*
 * Runs short ValueAnimator-based animations on puzzle cell views, each reading the first child of
 * a cell's FrameLayout and rotating or tinting it. The turn animations sweep that child from a
 * quarter turn behind the model cell's current angle up to that angle, then snap to the exact
 * angle and report through an AnimationListener.Stop callback. The flash variants rotate from an
 * old cell's angle to a new one while a parallel colour fade runs between the no_answer and
 * correct_answer colours, with the direction chosen by toCorrect. flashFinishedCells tints a list
 * of pipe cells toward finish_answer, all at once. Each animation ends at getAngle(), so the model
 * cell must hold its new angle before the call.
 */
package com.evmetix.puzzlegame.puzzles.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.model.loop.GameCell;
import com.github.florent37.viewanimator.AnimationListener;
import com.puzor.pdom.colbox.R;

import java.util.List;

/**
 * Holds only static methods and no fields, so every call builds its own animators and keeps
 * nothing between calls.
 */
public class CellAnimations {
    /**
     * Turns a loop cell by 90 degrees over 250 ms and reports completion through done.
     */
    public static void animateTurnLoopCell(final FrameLayout cellLayout, final GameCell gameCell, final AnimationListener.Stop done) {
        // The sweep always covers one quarter turn ending at the model angle; for example, an
        // angle of 180 animates the rotation from 90 up to 180.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(gameCell.getAngle() - 90, gameCell.getAngle());
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The child is looked up again on every frame and rotated only while it is an
                // ImageView, so a child swapped in mid-animation is skipped instead of cast.
                View view = cellLayout.getChildAt(0);
                if (view instanceof ImageView) {
                    view.setRotation((float) animation.getAnimatedValue());
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // This method never sets the layout clickable again, so taps on the cell stay
                // blocked after the animation unless the caller restores them.
                cellLayout.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                View view = cellLayout.getChildAt(0);
                if (view instanceof ImageView) {
                    // Setting the exact model angle at the end removes any gap between the last
                    // interpolated frame and the target, so the view rests at getAngle().
                    view.setRotation(gameCell.getAngle());
                }
                // Unlike animatePipeTurn, this method does not null-check done, so a listener must
                // be passed.
                done.onStop();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Does the same quarter-turn sweep as the loop version, but faster at 150 ms and without
     * touching clickability. The first child is cast to ImageView once, up front, so a layout
     * whose first child is a different view throws ClassCastException here.
     */
    public static void animatePipeTurn(final FrameLayout cellLayout, final com.evmetix.puzzlegame.puzzles.model.pipes.GameCell gameCell, final AnimationListener.Stop done) {
        final ImageView image = (ImageView) cellLayout.getChildAt(0);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(gameCell.getAngle() - 90, gameCell.getAngle());
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                image.setRotation((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                image.setRotation(gameCell.getAngle());
                // done may be null, which lets a caller fire the turn without waiting for it to
                // finish.
                if (done != null){
                    done.onStop();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Rotates a pipe cell from oldCell's angle directly to gameCell's angle while tinting the same
     * child in parallel. Both animators last 250 ms, so they finish together; nothing is reported
     * on completion.
     */
    public static void animatePipeRotateFlash(final FrameLayout cellLayout, final com.evmetix.puzzlegame.puzzles.model.pipes.GameCell gameCell, final com.evmetix.puzzlegame.puzzles.model.pipes.GameCell oldCell, boolean toCorrect) {
        View view = cellLayout.getChildAt(0);
        final ImageView image = view instanceof ImageView ? (ImageView) view : null;
        // When the first child is not an ImageView, or there is none, the method returns before
        // starting either animator, so the colour flash is skipped as well.
        if (image == null) return;
        // The span is not limited to 90 degrees; with oldCell at 270 and gameCell at 0, the view
        // turns backward through 180 and 90.
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(oldCell.getAngle(), gameCell.getAngle());
        rotateAnimator.setDuration(250);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                image.setRotation((float) animation.getAnimatedValue());
            }
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                image.setRotation(gameCell.getAngle());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateAnimator.start();
        ValueAnimator colorAnimator = new ValueAnimator();
        // When toCorrect is true the tint fades from no_answer to correct_answer; otherwise it
        // runs the reverse fade and ends on no_answer.
        if (toCorrect) {
            colorAnimator.setIntValues(ContextCompat.getColor(App.getInstance(), R.color.no_answer),
                    ContextCompat.getColor(App.getInstance(), R.color.correct_answer));
        } else {
            colorAnimator.setIntValues(ContextCompat.getColor(App.getInstance(), R.color.correct_answer),
                    ContextCompat.getColor(App.getInstance(), R.color.no_answer));
        }
        // ArgbEvaluator blends each colour channel separately; without it, ValueAnimator would
        // interpolate the packed int values as plain numbers and show unrelated colours partway
        // through.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The child is fetched again on each frame. WaterLevelView is tested first and
                // gets its own setColorFilter call, any other ImageView is tinted through
                // ImageView's method, and all other views are left alone.
                final View v = cellLayout.getChildAt(0);
                if (v != null) {
                    if (v instanceof com.evmetix.puzzlegame.puzzles.game.view.pipes.WaterLevelView) {
                        ((com.evmetix.puzzlegame.puzzles.game.view.pipes.WaterLevelView) v).setColorFilter((Integer) animation.getAnimatedValue());
                    } else if (v instanceof ImageView){
                        ((ImageView) v).setColorFilter((Integer) animation.getAnimatedValue());
                    }
                }
            }
        });
        colorAnimator.setDuration(250);

        colorAnimator.start();
    }

    /**
     * Loop-cell counterpart of animatePipeRotateFlash, with the same 250 ms rotation, the same
     * colour fade and the same early return; only the cell model type differs.
     */
    public static void animateLoopRotateFlash(final FrameLayout cellLayout, final GameCell gameCell, final GameCell oldCell, boolean toCorrect) {
        View view = cellLayout.getChildAt(0);
        final ImageView image = view instanceof ImageView ? (ImageView) view : null;
        if (image == null) return;
        ValueAnimator rotateAnimator = ValueAnimator.ofFloat(oldCell.getAngle(), gameCell.getAngle());
        rotateAnimator.setDuration(250);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                image.setRotation((float) animation.getAnimatedValue());
            }
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                image.setRotation(gameCell.getAngle());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateAnimator.start();
        ValueAnimator colorAnimator = new ValueAnimator();
        if (toCorrect) {
            colorAnimator.setIntValues(ContextCompat.getColor(App.getInstance(), R.color.no_answer),
                    ContextCompat.getColor(App.getInstance(), R.color.correct_answer));
        } else {
            colorAnimator.setIntValues(ContextCompat.getColor(App.getInstance(), R.color.correct_answer),
                    ContextCompat.getColor(App.getInstance(), R.color.no_answer));
        }
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final View v = cellLayout.getChildAt(0);
                if (v != null) {
                    if (v instanceof com.evmetix.puzzlegame.puzzles.game.view.pipes.WaterLevelView) {
                        ((com.evmetix.puzzlegame.puzzles.game.view.pipes.WaterLevelView) v).setColorFilter((Integer) animation.getAnimatedValue());
                    } else if (v instanceof ImageView){
                        ((ImageView) v).setColorFilter((Integer) animation.getAnimatedValue());
                    }
                }
            }
        });
        colorAnimator.setDuration(250);

        colorAnimator.start();
    }

    /**
     * Starts one 750 ms fade from no_answer to finish_answer for each cell, reading each view
     * through getCellImage(). All fades start in the same pass rather than one after another.
     */
    public static void flashFinishedCells(final List<com.evmetix.puzzlegame.puzzles.model.pipes.GameCell> cells, final AnimationListener.Stop doneListener) {
        for (int i = 0;i < cells.size();i++){
            final com.evmetix.puzzlegame.puzzles.model.pipes.GameCell gameCell = cells.get(i);
            final View view = gameCell.getCellImage().getChildAt(0);
            final ImageView imageView = view instanceof ImageView ? (ImageView) view : null;
            if (imageView == null) return;
            ValueAnimator colorAnimator = new ValueAnimator();
            colorAnimator.setIntValues(ContextCompat.getColor(App.getInstance(), R.color.no_answer),
                    ContextCompat.getColor(App.getInstance(), R.color.finish_answer));
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    imageView.setColorFilter((Integer) animation.getAnimatedValue());
                }
            });
            colorAnimator.setDuration(750);
            // The loop index is copied into a final local so the anonymous listener can capture
            // it. Because every fade has the same duration and they all start together, the last
            // cell's end also marks the end of the whole batch.
            final int finalI = i;
            colorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // only the last cell's animation reports completion
                    if (finalI == cells.size() - 1) {
                        doneListener.onStop();
                    }
                }
            });

            colorAnimator.start();

        }
    }
}
