/*
 * Runs one round of a percentage-guessing game inside a single view. setLevel stores the level and
 * callbacks and sets the percent range. loadFigure then scales a vector figure into the space
 * above the frame, picks a random correct percent and grows a region up from the figure's bottom
 * until it covers that share of the figure's pixel area. It then animates that region rising. Once
 * the animation ends, touches move a slider along the progress bar; lifting the finger checks the
 * value against the correct percent within the round's deviation and reports success or failure to
 * the round callback two seconds later.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable;
import com.sdsmdg.harjot.vectormaster.models.PathModel;
import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.game.PercentsGameActivity;
import com.evmetix.puzzlegame.puzzles.model.percents.JsonPercentsLevel;
import com.puzor.pdom.colbox.R;

import java.util.Random;

public class PercentsGameView extends View {

  /**
   * Figure outline in view coordinates after loadFigure has scaled it; while null, onDraw draws
   * nothing.
   */
  private Path figurePath;
  private Paint strokePaint;
  private Paint fillPaint;
  private Paint clearPaint;
  private Paint textPaint;
  private Paint hitPaint;
  /**
   * Stays at scale 1, so drawRegion draws region outlines at their own coordinates.
   */
  private Matrix scaleMatrix = new Matrix();
  private Path boundaryPath = new Path();
  private Path transformedPath = new Path();
  /**
   * The fill animation changes this same Region object, so onDraw always shows its current height.
   */
  private Region targetRegion;
  private int highlightStartColor;
  private int highlightEndColor;

  private int startColor;
  private int endColor;

  private Bitmap frameBitmap;
  private Bitmap progressBackgroundBitmap;
  private Bitmap progressHintBitmap;
  private Bitmap scaledProgressBitmap;
  private Bitmap fillBitmap;
  private Bitmap rangeBitmap;
  private Bitmap sliderBitmap;
  private int figureIcons[];
  private int[] startColors;
  private int[] endColors;

  private JsonPercentsLevel level;
  private GameListener gameListener;

  private RectF progressRect;
  private RectF fillRect;
  private RectF frameRect;
  private Rect textBounds;
  private RectF pathBounds;
  private RectF touchRect;
  private RectF fitRect;
  private RectF rangeRect;

  /**
   * Slider value from 0 to 100, set by touches and returned to 0 by reset.
   */
  private int currentPercent;
  private int correctPercent;
  /**
   * True once the hint range has been drawn for this figure; it guards drawRangeBar and decides
   * whether onDraw shows the range bitmap.
   */
  private boolean answered;

  private int maxPercent;
  private int minPercent;

  /**
   * Set whenever loadFigure runs, so a load requested before the first layout is repeated in
   * onSizeChanged.
   */
  private boolean pendingLoad;
  /**
   * Zero-based round counter; only a correct answer advances it, and it selects both the figure
   * and the deviation.
   */
  private int roundIndex;
  /**
   * Touches are ignored until the current fill animation ends, and again after an answer.
   */
  private boolean answerEnabled;
  private PercentsGameActivity.PercentsRoundListener callback;

  /**
   * Allowed error in percent points for the current round, taken from getRoundDeviation.
   */
  private int deviation;

  public PercentsGameView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initPaints();
  }

  private void initPaints() {
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);

    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);

    clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    hitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    hitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    hitPaint.setColor(Color.parseColor("#4400FF00"));

    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setColor(Color.WHITE);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.percents_text_size));
    textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.coming_soon));

    pathBounds = new RectF();
    textBounds = new Rect();

    startColor = Color.parseColor("#66FFFFFF");
    endColor = Color.parseColor("#00FFFFFF");

    frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame_percentages);
    progressBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_progress_percentages);
    progressHintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background_progress_percentages_hint);
    sliderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slider_percentages);

    // Level figure numbers index into this array; a number past its end makes loadFigure return
    // without loading.
    figureIcons = new int[] {
        R.drawable.square_percents,
        R.drawable.hex_percents,
        R.drawable.circle_percents,
        R.drawable.glass_percents,
        R.drawable.cup_percents,
        R.drawable.bulb_percents,
        R.drawable.heart_percents,
        R.drawable.flask_percents,
        R.drawable.vase_percents,
        R.drawable.apple_percents,
        R.drawable.pear_percents,
        R.drawable.mapple_percents,
        R.drawable.rocket_percents,
        R.drawable.leaf_percents,
        R.drawable.bottle_percents,
        R.drawable.bottle2,
        R.drawable.bottle3,
        R.drawable.bottle4,
        R.drawable.bottle5
    };

    // Start and end highlight colours are chosen independently, so any start may pair with any
    // end.
    startColors = new int[] {
        Color.parseColor("#e7fa00"),
        Color.parseColor("#00e6f3"),
        Color.parseColor("#f78ba7"),
        Color.parseColor("#b8e029"),
        Color.parseColor("#d65bff")
    };

    endColors = new int[] {
        Color.parseColor("#f3a500"),
        Color.parseColor("#008cf9"),
        Color.parseColor("#d02874"),
        Color.parseColor("#56a842"),
        Color.parseColor("#950be7")
    };

    scaleMatrix.setScale(1, 1, 0, 0);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The bar spans 5% to 95% of the width, is as tall as its background bitmap, and is lifted 5%
    // of the height off the bottom edge.
    progressRect = new RectF(w * 0.05f, h - progressBackgroundBitmap.getHeight(), w * 0.95f, h);
    progressRect.offset(0, -h * 0.05f);

    // The frame is centred horizontally on its bitmap width and sits just above the bar, lifted
    // another 3% of the height.
    frameRect = new RectF(w / 2 - frameBitmap.getWidth() / 2, progressRect.top - frameBitmap.getHeight(), w / 2 + frameBitmap.getWidth() / 2, progressRect.top);
    frameRect.offset(0, -h * 0.03f);

    touchRect = new RectF(progressRect);
    // Negative insets grow the rectangle by 20% of the bar width on each side and half its height
    // above and below, so a touch slightly off the bar still counts.
    touchRect.inset(-progressRect.width() * 0.2f, -progressRect.height() * 0.5f);

    // The figure is fitted into this area, between the top margin and a gap above the frame.
    fitRect = new RectF(w * 0.05f, h * 0.05f, w * 0.95f, frameRect.top - h * 0.05f);

    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_percentages);
    int targetWidth = (int) progressRect.width();
    // Keeps the bitmap's aspect ratio at the bar's width; for example a 200x40 image on a
    // 900-pixel bar becomes 900x180.
    int targetHeight = bitmap.getHeight() * targetWidth / bitmap.getWidth();
    scaledProgressBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);

    fillBitmap = Bitmap.createBitmap((int) progressRect.width(), (int) progressRect.height(), Bitmap.Config.ARGB_8888);

    fillRect = new RectF(progressRect);
    // Drawn 5% of the bar height lower than the bar background.
    fillRect.offset(0, progressRect.height() * 0.05f);

    rangeRect = new RectF(progressRect);
    rangeBitmap = Bitmap.createBitmap((int) rangeRect.width(), (int) rangeRect.height(), Bitmap.Config.ARGB_8888);
    // Only now do fitRect and the bitmaps exist, so a figure requested earlier can be built.
    if (pendingLoad) {
      loadFigure();
      pendingLoad = false;
    }
  }

  /**
   * Requires setLevel first, because level is read right after the layout check; before the first
   * layout it returns early and relies on pendingLoad.
   */
  public void loadFigure() {
    pendingLoad = true;
    if (fitRect == null || roundIndex >= level.getFigures().length) {
      return;
    }
    int index = level.getFigures()[roundIndex];
    if (index >= figureIcons.length) {
      return;
    }

    answered = false;

    VectorMasterDrawable figureDrawable = new VectorMasterDrawable(getContext(), figureIcons[index]);
    PathModel fig = figureDrawable.getPathModelByName("path");

    strokePaint.setColor(fig.getStrokeColor());
    strokePaint.setStrokeWidth(fig.getStrokeWidth());
    strokePaint.setStrokeMiter(fig.getStrokeMiterLimit());
    figurePath = fig.getPath();

    RectF bounds = new RectF();
    figurePath.computeBounds(bounds, true);

    Matrix scale = new Matrix();
    // Scales uniformly and centres the figure inside fitRect, keeping its proportions.
    scale.setRectToRect(bounds, fitRect, Matrix.ScaleToFit.CENTER);
    figurePath.transform(scale);

    RectF newBounds = new RectF();
    figurePath.computeBounds(newBounds, true);

    Region figureRegion = new Region();
    // Clipping to the figure's integer bounds makes the region hold the pixels inside the figure
    // shape.
    figureRegion.setPath(figurePath, new Region((int) newBounds.left, (int) newBounds.top, (int) newBounds.right, (int) newBounds.bottom));
    // Pixel count of the whole figure, the base for the chosen percent.
    int figureArea = getRegionArea(figureRegion);

    Random random = new Random();
    // nextInt excludes its bound, so with 20 and 80 the result is 20 to 79.
    correctPercent = random.nextInt(maxPercent - minPercent) + minPercent;
    highlightStartColor = startColors[random.nextInt(startColors.length)];
    highlightEndColor = endColors[random.nextInt(endColors.length)];

    // For example, a figure of 10000 pixels at 35% asks for a region of 3500 pixels.
    int correctArea = (int) (figureArea * correctPercent / 100f);
    // Starts from the bottom pixel row of the figure bounds, clipped to the figure shape.
    Region correctRegion = new Region(figureRegion.getBounds().left, figureRegion.getBounds().bottom - 1, figureRegion.getBounds().right, figureRegion.getBounds().bottom);
    correctRegion.setPath(figurePath, correctRegion);

    // Grow the filled part upwards one row at a time until it covers the chosen share of the figure
    while (getRegionArea(correctRegion) < correctArea) {
      // Each pass moves the clip's top one pixel above the region's current top, so the region
      // stops at the first height whose area reaches correctArea.
      correctRegion.setPath(figurePath, new Region(figureRegion.getBounds().left, correctRegion.getBounds().top - 1, figureRegion.getBounds().right, figureRegion.getBounds().bottom));
    }

    targetRegion = correctRegion;

    deviation = getRoundDeviation();

    animateRegion(targetRegion);
  }

  /**
   * Tightens the tolerance round by round with factors 1, 0.8, 0.6, 0.4 and 0.2, then 0.1 for
   * every later round, rounded to the nearest integer; a level deviation of 10 gives 10, 8, 6, 4,
   * 2 and then 1.
   */
  private int getRoundDeviation() {
    int deviation;
    if (roundIndex == 0) {
      deviation = level.getDeviation();
    } else if (roundIndex == 1) {
      deviation = (int) (level.getDeviation() * 0.8f + 0.5f);
    } else if (roundIndex == 2) {
      deviation = (int) (level.getDeviation() * 0.6f + 0.5f);
    } else if (roundIndex == 3) {
      deviation = (int) (level.getDeviation() * 0.4f + 0.5f);
    } else if (roundIndex == 4) {
      deviation = (int) (level.getDeviation() * 0.2f + 0.5f);
    } else {
      deviation = (int) (level.getDeviation() * 0.1f + 0.5f);
    }
    return deviation;
  }

  /**
   * Replays the fill from the bottom of the region up to its final top. The bounds are captured
   * first because setPath on the same region changes them while the animation runs; the last frame
   * restores the full target height.
   */
  private void animateRegion(final Region region) {
    final int left = region.getBounds().left;
    final int right = region.getBounds().right;
    final int bottom = region.getBounds().bottom;
    ValueAnimator animator = ValueAnimator.ofInt(region.getBounds().bottom, region.getBounds().top);
    animator.setDuration(1500);
    animator.setStartDelay(500);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // Clipping the figure to a rectangle from the animated top down to the fixed bottom makes
        // the fill rise.
        region.setPath(figurePath, new Region(left, (Integer) animation.getAnimatedValue(), right, bottom));
        invalidate();
      }
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // From here on, touches are handled.
        answerEnabled = true;
      }
    });
    animator.start();
  }

  /**
   * Adds up the rectangles the region breaks into, which do not overlap, so the result is its area
   * in pixels; an empty region gives 0.
   */
  private int getRegionArea(Region region) {
    RegionIterator iterator = new RegionIterator(region);
    Rect r = new Rect();
    int area = 0;
    while (iterator.next(r)) {
      area += r.width() * r.height();
    }
    return area;
  }

  @SuppressLint("DrawAllocation")
  @Override
  protected void onDraw(Canvas canvas) {
    if (figurePath == null) {
      return;
    }
    figurePath.computeBounds(pathBounds, true);
    // The shape gradient runs from top to bottom along the figure's vertical centre line.
    strokePaint.setShader(new LinearGradient(pathBounds.left + pathBounds.width() / 2, pathBounds.top, pathBounds.left + pathBounds.width() / 2, pathBounds.bottom, startColor, endColor, Shader.TileMode.CLAMP));
    strokePaint.setStyle(Paint.Style.FILL);
    // The shape is filled first, then the highlight, then the stroke, so the outline stays visible
    // on top of the fill.
    canvas.drawPath(figurePath, strokePaint);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setShader(null);

    if (targetRegion != null) {
      Rect bounds = targetRegion.getBounds();
      // The highlight gradient runs from the start colour at the region's bottom to the end colour
      // at its top, and follows the current height while the animation runs.
      fillPaint.setShader(new LinearGradient(bounds.left + bounds.width() / 2, bounds.bottom, bounds.left + bounds.width() / 2, bounds.top, highlightStartColor, highlightEndColor, Shader.TileMode.CLAMP));
      drawRegion(canvas, targetRegion, fillPaint);
      fillPaint.setShader(null);
    }

    canvas.drawPath(figurePath, strokePaint);

    canvas.drawBitmap(frameBitmap, null, frameRect, null);
    canvas.drawBitmap(progressBackgroundBitmap, null, progressRect, null);
    if (answered) {
      // The hint bitmap already contains the bar background, so it covers the plain background
      // when shown.
      canvas.drawBitmap(rangeBitmap, null, progressRect, null);
    }
    canvas.drawBitmap(fillBitmap, null, fillRect, null);
    // The slider is centred on the x for currentPercent along fillRect, for example 125 pixels
    // from the left at 25% of a 500-pixel rect, and vertically on the rect's middle.
    canvas.drawBitmap(sliderBitmap, fillRect.left + fillRect.width()/100 * currentPercent - sliderBitmap.getWidth()/2,
        fillRect.top + fillRect.height()/2 - sliderBitmap.getHeight()/2, null);

    String text = String.valueOf(currentPercent) + "%";
    textPaint.getTextBounds(text.toCharArray(), 0, text.length(), textBounds);
    // Adding half the text height to the centre places the baseline so the digits sit vertically
    // centred in the frame.
    canvas.drawText(String.valueOf(currentPercent) + "%", frameRect.centerX(), frameRect.centerY() + textBounds.height()/2, textPaint);
  }

  /**
   * Turns any region into an outline path and draws it; the two reused paths are cleared first so
   * no earlier outline remains.
   */
  private void drawRegion(Canvas canvas, Region region, Paint paint) {
    boundaryPath.reset();
    transformedPath.reset();
    region.getBoundaryPath(boundaryPath);
    boundaryPath.transform(scaleMatrix, transformedPath);
    canvas.drawPath(transformedPath, paint);
  }

  public void setLevel(JsonPercentsLevel level, GameListener gameListener, PercentsGameActivity.PercentsRoundListener callback) {
    this.level = level;
    this.gameListener = gameListener;
    this.callback = callback;
    answerEnabled = false;
    roundIndex = 0;
    // Levels below 30 use 20 to 80; later levels use the narrower 30 to 70.
    minPercent = level.getLevelNumber() < 30 ? 20 : 30;
    maxPercent = level.getLevelNumber() < 30 ? 80 : 70;
  }

  // Marks a hint range on the progress bar that contains the correct percent
  public void drawRangeBar() {
    if (answered) {
      return;
    }
    answered = true;
    // Bounds for a hint 2.5 deviations wide; with correct 50 and deviation 10 they are 35, 40, 60
    // and 65.
    int threeRange = (int) (correctPercent - deviation - deviation * 0.5f);
    int fourRange = correctPercent - deviation;
    int sixRange = correctPercent + deviation;
    int sevenRange = (int) (correctPercent + deviation + deviation * 0.5f);

    int startPercent;
    int endPercent;

    // Near the low end the hint starts at 0, so correct 10 with deviation 10 gives 0 to 25; near
    // the top it ends at 100 instead.
    if (correctPercent - deviation - deviation * 0.5f < 0) {
      startPercent = 0;
      endPercent = sevenRange;
    } else if (correctPercent + deviation + deviation * 0.5f > 100) {
      startPercent = threeRange;
      endPercent = 100;
    } else {
      Random random = new Random();
      // Picks 35 to 60 or 40 to 65 in the example, so the correct value sits at a varying place
      // inside the hint.
      int coin = random.nextInt(2);
      if (coin == 0) {
        startPercent = threeRange;
        endPercent = sixRange;
      } else {
        startPercent = fourRange;
        endPercent = sevenRange;
      }
    }

    Canvas canvas = new Canvas(rangeBitmap);
    // The background is copied in first because hitPaint uses SRC_IN, which only tints pixels that
    // are already drawn.
    canvas.drawBitmap(progressBackgroundBitmap, null, new RectF(0, 0, rangeBitmap.getWidth(), rangeBitmap.getHeight()), null);
    canvas.drawRect(rangeBitmap.getWidth() * (startPercent / 100f), 0, rangeBitmap.getWidth() * (endPercent / 100f), rangeBitmap.getHeight(), hitPaint);

    invalidate();
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!answerEnabled) {
      // Returning true still keeps the gesture with this view while input is blocked.
      return true;
    }
    boolean draw = false;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // No break follows, so a press also sets the slider the way a move does.
        callback.onTutorialRequested();
      case MotionEvent.ACTION_MOVE:
        if (progressRect.contains(event.getX(), event.getY())) {
          int previousPercent = currentPercent;
          float percentWidth = progressRect.width()/100f;
          // Rounds to the nearest percent; on a 500-pixel bar starting at 25, x=150 gives 125/5 =
          // 25. Inside the bar x lies between its edges, so no clamping is needed.
          currentPercent = (int) ((event.getX() - progressRect.left) / percentWidth + 0.5f);
          if (currentPercent != previousPercent) {
            draw = true;
          }
        } else if (touchRect.contains(event.getX(), event.getY())) {
          int previousPercent = currentPercent;
          float percentWidth = progressRect.width()/100f;
          currentPercent = (int) ((event.getX() - progressRect.left) / percentWidth + 0.5f);
          // Outside the bar but inside the wider touch area the value can fall below 0 or rise
          // above 100, so it is clamped.
          if (currentPercent < 0) {
            currentPercent = 0;
          }
          if (currentPercent > 100) {
            currentPercent = 100;
          }
          if (currentPercent != previousPercent) {
            draw = true;
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        // An answer is taken when the finger lifts inside the touch area or the slider has moved
        // off 0.
        if (touchRect.contains(event.getX(), event.getY()) || currentPercent > 0) {
          // Both bounds are strict, so correct 50 with deviation 5 accepts only 46 to 54.
          if (currentPercent < correctPercent + deviation &&
              currentPercent > correctPercent - deviation) {
            textPaint.setColor(Color.GREEN);
            postDelayed(new Runnable() {
              @Override
              public void run() {
                if (callback != null) {
                  // The round advances only when the delayed success action runs.
                  roundIndex++;
                  callback.onRoundCompleted();
                }
              }
            }, 2000);
          } else {
            textPaint.setColor(Color.RED);
            postDelayed(new Runnable() {
              @Override
              public void run() {
                if (callback != null) {
                  callback.onGameFinished();
                }
              }
            }, 2000);
          }
          callback.showCorrectPercent();
          // Blocks further input until the next fill animation enables it again.
          answerEnabled = false;
          draw = true;
        }
        break;
    }

    if (draw) {
      // Rebuilds the fill bitmap before the redraw so that it matches currentPercent.
      drawSlider();
      invalidate();
    }
    return true;
  }

  /**
   * Draws the full progress image, then clears everything right of currentPercent to transparent;
   * at 0 the whole bitmap is cleared.
   */
  private void drawSlider() {
    Canvas canvas = new Canvas(fillBitmap);
    canvas.drawBitmap(scaledProgressBitmap, 0, 0, null);

    canvas.drawRect(fillBitmap.getWidth() * (currentPercent / 100f), 0, fillBitmap.getWidth(), fillBitmap.getHeight(), clearPaint);
  }

  /**
   * One-based round number.
   */
  public int getRound() {
    return 1 + roundIndex;
  }

  /**
   * Needs fillBitmap, so it only works after the first layout; clearing figurePath makes onDraw
   * draw nothing until the next loadFigure.
   */
  public void reset() {
    figurePath = null;
    currentPercent = 0;
    answered = false;
    textPaint.setColor(Color.WHITE);
    drawSlider();
    invalidate();
  }

  public int getCorrectPercent() {
    return correctPercent;
  }

  /**
   * Null until the view's first size change.
   */
  public RectF getProgressRect() {
    return progressRect;
  }
}
