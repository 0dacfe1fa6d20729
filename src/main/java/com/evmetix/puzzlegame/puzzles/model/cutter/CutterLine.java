/*
 * Grows two cut lines from a tap point across a figure region and, once both have run their
 * course, replaces the region with the part on the ball's side of the cut. The constructor builds
 * two 2-pixel strips from the tap toward the region's bounds in the directions given by a
 * CutterFigure type and passes each one to performCut. performCut clips the strip to the region
 * and starts an animator that stretches its rectangle outward. The first call fills tempRect1 and
 * line1animator, the second tempRect2 and line2animator, and the end listener waits for both
 * before cutting. draw() paints the strips, intersects() tests them against a rectangle,
 * onCollision() aborts the cut, and every outcome goes to CutterListener.onCut.
 */
package com.evmetix.puzzlegame.puzzles.model.cutter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

import java.util.Map;

public class CutterLine {

    /**
     * Thickness in pixels of each cut strip.
     */
    private static final int LINE_WIDTH = 2;

    /**
     * Tap point; performCut measures the region's extent from here.
     */
    private int x;
    private int y;
    private int type;
    /**
     * The playable area being cut; a finished cut replaces it with the kept part, and it is what
     * the listener receives.
     */
    private Region figureRegion;
    /**
     * A square half the ball size across, centred on the tap; set to null once a cut finishes.
     */
    private RectF bitmapRect;
    /**
     * Animators of the first and second strip, in the order performCut was called; the end
     * listener compares against them to tell which line finished.
     */
    private ValueAnimator line1animator;
    private ValueAnimator line2animator;
    private CutterBall ball;
    /**
     * Set by onCollision; draw() then paints the lines red.
     */
    private boolean gameEnd;
    /**
     * Bounds of the first and second clipped strips; the animators resize these objects in place
     * each frame, and a finished cut sets both to null.
     */
    private Rect tempRect1;
    private Rect tempRect2;
    private Map<String, Bitmap> bitmaps;
    private final CutterListener finishListener;
    /**
     * Cleared by onCollision before it cancels the animators, so the end listener, which also runs
     * on cancel, leaves the region unchanged.
     */
    private boolean cut;


    public CutterLine(Region region, int eventX, int eventY, int type, CutterBall ball, int ballSize, Map<String, Bitmap> bitmapMap, CutterListener listener) {
        this.figureRegion = region;
        this.x = eventX;
        this.y = eventY;
        this.type = type;
        this.ball = ball;
        // Integer division sets the size: a ballSize of 40 gives a square from eventX - 10 to
        // eventX + 10.
        this.bitmapRect = new RectF(eventX - ballSize / 4, eventY - ballSize / 4, eventX + ballSize / 4, eventY + ballSize / 4);
        this.bitmaps = bitmapMap;
        this.finishListener = listener;
        cut = true;

        // Each type builds two strips from the tap to the region's bounds; TOP_RIGHT, for example,
        // makes a vertical strip from bounds top down to the tap, then a horizontal one from the
        // tap to bounds right. The order matters, because the first becomes tempRect1, and the end
        // listener and the straight types depend on which strip is which.
        switch (type) {
            case CutterFigure.TYPE_TOP_RIGHT: {
                performCut(new Rect(eventX, region.getBounds().top, eventX + LINE_WIDTH, eventY));
                performCut(new Rect(eventX, eventY, region.getBounds().right, eventY + LINE_WIDTH));
                break;
            }
            case CutterFigure.TYPE_RIGHT_BOTTOM: {
                performCut(new Rect(eventX, eventY, region.getBounds().right, eventY + LINE_WIDTH));
                performCut(new Rect(eventX, eventY, eventX + LINE_WIDTH, region.getBounds().bottom));
                break;
            }
            case CutterFigure.TYPE_BOTTOM_LEFT: {
                performCut(new Rect(eventX, eventY, eventX + LINE_WIDTH, region.getBounds().bottom));
                performCut(new Rect(region.getBounds().left, eventY, eventX, eventY + LINE_WIDTH));
                break;
            }
            case CutterFigure.TYPE_LEFT_TOP: {
                performCut(new Rect(region.getBounds().left, eventY, eventX, eventY + LINE_WIDTH));
                performCut(new Rect(eventX, region.getBounds().top, eventX + LINE_WIDTH, eventY));
                break;
            }
            case CutterFigure.TYPE_LEFT_RIGHT: {
                performCut(new Rect(region.getBounds().left, eventY, eventX, eventY + LINE_WIDTH));
                performCut(new Rect(eventX, eventY, region.getBounds().right, eventY + LINE_WIDTH));
                break;
            }
            case CutterFigure.TYPE_TOP_BOTTOM: {
                performCut(new Rect(eventX, region.getBounds().top, eventX + LINE_WIDTH, eventY));
                performCut(new Rect(eventX, eventY, eventX + LINE_WIDTH, region.getBounds().bottom));
                break;
            }
        }
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private void performCut(Rect cutRect) {

        // RegionIterator yields the rectangles that make up the region; the loop stops on the one
        // holding the tap, and its left and right limit how far horizontal strips grow.
        RegionIterator iterator = new RegionIterator(figureRegion);
        Rect rect = new Rect();
        while (iterator.next(rect)) {
            if (rect.contains(x, y)) {
                break;
            }
        }

        int regionX1 = rect.left;
        int regionX2 = rect.right;
        int regionY1 = figureRegion.getBounds().top;
        int regionY2 = figureRegion.getBounds().bottom;

        // Scans up the tap column for the first pixel outside the region, keeping bounds top if
        // the column is filled to the top. For a column covering rows 100 to 399 and y = 250,
        // regionY1 is 100 and the downward scan gives regionY2 = 400; a hole at row 180 would make
        // regionY1 180.
        for (int i = y; i > figureRegion.getBounds().top - 1; --i) {
            if (!figureRegion.contains(x, i)) {
                regionY1 = i;
                break;
            }
        }
        // Bounds bottom is exclusive, so a scan that reaches it stops there with regionY2 set to
        // it.
        for (int i = y; i < figureRegion.getBounds().bottom + 1; ++i) {
            if (!figureRegion.contains(x, i)) {
                regionY2 = i;
                break;
            }
        }

        // Clips the strip to the region, so no part of it outside the figure is drawn or animated.
        Region pathRegion = new Region(cutRect);
        pathRegion.op(figureRegion, Region.Op.INTERSECT);
        final Rect rect1;
        // rect1 aliases the field just filled, so the animator below resizes the rectangle that
        // draw() paints.
        if (tempRect1 == null) {
            tempRect1 = pathRegion.getBounds();
            rect1 = tempRect1;
        } else {
            tempRect2 = pathRegion.getBounds();
            rect1 = tempRect2;
        }
        ValueAnimator animator = null;
        // Each animator runs from the strip's edge at the tap to the far limit of the region along
        // the strip, so the line grows outward; for TOP_RIGHT a horizontal strip runs from its
        // left edge to regionX2 and a vertical one from its bottom up to regionY1. Width greater
        // than height marks the horizontal strip for the corner types.
        switch (type) {
            case CutterFigure.TYPE_TOP_RIGHT: {
                if (cutRect.width() > cutRect.height()) {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().left, regionX2);
                } else {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().bottom, regionY1);
                }
                break;
            }
            case CutterFigure.TYPE_RIGHT_BOTTOM: {
                if (cutRect.width() > cutRect.height()) {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().left, regionX2);
                } else {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().top, regionY2);
                }
                break;
            }
            case CutterFigure.TYPE_BOTTOM_LEFT: {
                if (cutRect.width() > cutRect.height()) {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().right, regionX1);
                } else {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().top, regionY2);
                }
                break;
            }
            case CutterFigure.TYPE_LEFT_TOP: {
                if (cutRect.width() > cutRect.height()) {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().right, regionX1);
                } else {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().bottom, regionY1);
                }
                break;
            }
            // Both LEFT_RIGHT strips share one orientation, so the first call is told apart by
            // rect1 being tempRect1: the first strip grows left from the tap and the second grows
            // right, and TOP_BOTTOM does the same upward and downward.
            case CutterFigure.TYPE_LEFT_RIGHT: {
                if (rect1.equals(tempRect1)) {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().right, regionX1);
                } else {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().left, regionX2);
                }
                break;
            }
            case CutterFigure.TYPE_TOP_BOTTOM: {
                if (rect1.equals(tempRect1)) {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().bottom, regionY1);
                } else {
                    animator = ValueAnimator.ofInt(pathRegion.getBounds().top, regionY2);
                }
                break;
            }
        }
        if (animator != null) {
            // The duration is 3 ms per pixel of the clipped strip's longer side, so lines cross
            // the region at an even speed; a 200 by 2 strip takes 600 ms.
            animator.setDuration((pathRegion.getBounds().width() > pathRegion.getBounds().height() ? pathRegion.getBounds().width() : pathRegion.getBounds().height()) * 3);
            final ValueAnimator finalAnimator = animator;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Only the edge away from the tap moves; the first frame sets it equal to the
                    // fixed edge, so the rectangle starts with zero length and then stretches out.
                    switch (type) {
                        case CutterFigure.TYPE_TOP_RIGHT: {
                            if (cutRect.width() > cutRect.height()) {
                                rect1.set(rect1.left, rect1.top, (int) animation.getAnimatedValue(), rect1.bottom);
                            } else {
                                rect1.set(rect1.left, (int) animation.getAnimatedValue(), rect1.right, rect1.bottom);
                            }
                            break;
                        }
                        case CutterFigure.TYPE_RIGHT_BOTTOM: {
                            if (cutRect.width() > cutRect.height()) {
                                rect1.set(rect1.left, rect1.top, (int) animation.getAnimatedValue(), rect1.bottom);
                            } else {
                                rect1.set(rect1.left, rect1.top, rect1.right, (int) animation.getAnimatedValue());
                            }
                            break;
                        }
                        case CutterFigure.TYPE_BOTTOM_LEFT: {
                            if (cutRect.width() > cutRect.height()) {
                                rect1.set((int) animation.getAnimatedValue(), rect1.top, rect1.right, rect1.bottom);
                            } else {
                                rect1.set(rect1.left, rect1.top, rect1.right, (int) animation.getAnimatedValue());
                            }
                            break;
                        }
                        case CutterFigure.TYPE_LEFT_TOP: {
                            if (cutRect.width() > cutRect.height()) {
                                rect1.set((int) animation.getAnimatedValue(), rect1.top, rect1.right, rect1.bottom);
                            } else {
                                rect1.set(rect1.left, (int) animation.getAnimatedValue(), rect1.right, rect1.bottom);
                            }
                            break;
                        }
                        case CutterFigure.TYPE_LEFT_RIGHT: {
                            // Checked on every frame; for the first strip, rect1 is the same
                            // object as tempRect1, so the test stays true while the rectangle
                            // changes.
                            if (rect1.equals(tempRect1)) {
                                rect1.set((int) animation.getAnimatedValue(), rect1.top, rect1.right, rect1.bottom);
                            } else {
                                rect1.set(rect1.left, rect1.top, (int) animation.getAnimatedValue(), rect1.bottom);
                            }
                            break;
                        }
                        case CutterFigure.TYPE_TOP_BOTTOM: {
                            if (rect1.equals(tempRect1)) {
                                rect1.set(rect1.left, (int) animation.getAnimatedValue(), rect1.right, rect1.bottom);
                            } else {
                                rect1.set(rect1.left, rect1.top, rect1.right, (int) animation.getAnimatedValue());
                            }
                            break;
                        }
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Cancelling an animator also ends it, so after a collision this return keeps
                    // the region as it was.
                    if(!cut)return;
                    // wait until both cut lines have finished
                    if (finalAnimator.equals(line1animator) && line2animator.isRunning()) {
                        return;
                    }
                    if (finalAnimator.equals(line2animator) && line1animator.isRunning()) {
                        return;
                    }
                    // These values bound the part of the figure beyond the two lines. For
                    // TOP_RIGHT that runs from the vertical strip's left to bounds right and from
                    // bounds top to the horizontal strip's bottom; for LEFT_RIGHT it is the full
                    // width below the strip's top.
                    int cutRegionX1 = 0;
                    int cutRegionY1 = 0;
                    int cutRegionX2 = 0;
                    int cutRegionY2 = 0;
                    switch (type) {
                        case CutterFigure.TYPE_TOP_RIGHT: {
                            cutRegionX1 = tempRect1.left;
                            cutRegionY1 = figureRegion.getBounds().top;
                            cutRegionX2 = figureRegion.getBounds().right;
                            cutRegionY2 = tempRect2.bottom;
                            break;
                        }
                        case CutterFigure.TYPE_RIGHT_BOTTOM: {
                            cutRegionX1 = tempRect1.left;
                            cutRegionY1 = tempRect1.top;
                            cutRegionX2 = figureRegion.getBounds().right;
                            cutRegionY2 = figureRegion.getBounds().bottom;
                            break;
                        }
                        case CutterFigure.TYPE_BOTTOM_LEFT: {
                            cutRegionX1 = figureRegion.getBounds().left;
                            cutRegionY1 = tempRect2.top;
                            cutRegionX2 = tempRect1.right;
                            cutRegionY2 = figureRegion.getBounds().bottom;
                            break;
                        }
                        case CutterFigure.TYPE_LEFT_TOP: {
                            cutRegionX1 = figureRegion.getBounds().left;
                            cutRegionY1 = figureRegion.getBounds().top;
                            cutRegionX2 = tempRect1.right;
                            cutRegionY2 = tempRect1.bottom;
                            break;
                        }
                        case CutterFigure.TYPE_LEFT_RIGHT: {
                            cutRegionX1 = figureRegion.getBounds().left;
                            cutRegionY1 = tempRect1.top;
                            cutRegionX2 = figureRegion.getBounds().right;
                            cutRegionY2 = figureRegion.getBounds().bottom;
                            break;
                        }
                        case CutterFigure.TYPE_TOP_BOTTOM: {
                            cutRegionX1 = figureRegion.getBounds().left;
                            cutRegionY1 = figureRegion.getBounds().top;
                            cutRegionX2 = tempRect2.right;
                            cutRegionY2 = figureRegion.getBounds().bottom;
                            break;
                        }
                    }
                    // keep the part of the figure that holds the ball
                    Region newRegion = new Region(cutRegionX1, cutRegionY1, cutRegionX2, cutRegionY2);
                    // With the ball inside the rectangle, the two ops leave the rectangle minus
                    // (rectangle minus figure), which is the rectangle's share of the figure;
                    // otherwise the single op leaves the figure minus the rectangle.
                    if (newRegion.contains(ball.getX(), ball.getY())) {
                        newRegion.op(figureRegion, Region.Op.DIFFERENCE);
                        newRegion.op(new Region(cutRegionX1, cutRegionY1, cutRegionX2, cutRegionY2), Region.Op.REVERSE_DIFFERENCE);
                    } else {
                        newRegion.op(figureRegion, Region.Op.REVERSE_DIFFERENCE);
                    }
                    figureRegion = newRegion;
                    // Clearing the strips stops draw() from painting them; intersects() needs
                    // both, so it must not be called after this point.
                    bitmapRect = null;
                    tempRect1 = null;
                    tempRect2 = null;
                    finishListener.onCut(figureRegion);
                }
            });
            animator.start();
            if (line1animator == null) {
                line1animator = animator;
            } else {
                line2animator = animator;
            }
        }

    }

    public void draw(Canvas canvas, Paint paint) {
        // The red colour is set on the caller's paint and stays on it after this call.
        if (gameEnd) {
            paint.setColor(Color.RED);
        }
        if (tempRect1 != null) {
            canvas.drawRect(tempRect1, paint);
        }
        if (tempRect2 != null) {
            canvas.drawRect(tempRect2, paint);
        }
    }

    /**
     * True when the rectangle overlaps either strip; both tempRect1 and tempRect2 must be set,
     * which holds from the second performCut call until a cut finishes.
     */
    public boolean intersects(Rect rect) {
        return tempRect1.intersects(rect.left, rect.top, rect.right, rect.bottom) || tempRect2.intersects(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void onCollision() {
        // If either line is still growing, cut is cleared before cancelling; otherwise cancelling
        // the second animator would find the first one stopped and run the cut in the end
        // listener.
        if (line1animator != null && line1animator.isRunning() || line2animator != null && line2animator.isRunning()) {
            cut = false;
            if (line1animator != null) {
                line1animator.cancel();
            }
            if (line2animator != null) {
                line2animator.cancel();
            }
            // Both branches end the game and report the region as it stands: unchanged if the
            // lines were stopped, already cut if they had finished.
            gameEnd = true;
            finishListener.onCut(figureRegion);
        } else {
            gameEnd = true;
            finishListener.onCut(figureRegion);
        }
    }

    /**
     * Receives the figure region after a finished cut, or the current region after a collision.
     */
    public interface CutterListener {
        void onCut(Region region);
    }

}
