/*
 * Runs a board-cutting puzzle on a TextureView: a ball moves inside a region, and the player drags
 * a piece from a resting spot below the board onto it to start a cut line. Sizing must come first,
 * because onSurfaceSizeSet builds the square board, resting rect, ball and first piece, and
 * loadLevel refuses to run until then; loadLevel then shapes the board from the level's cells and
 * sets the area goal. A Handler tick every 12 ms moves the ball and, while a cut runs, tests the
 * line against the ball; a hit stops the ticker and reports through the cutter listener. When a
 * line completes, its callback installs the smaller board region, makes a new piece and measures
 * the share cut away, ending the game once the goal is reached.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.evmetix.puzzlegame.puzzles.game.CutterGameActivity;
import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.model.cutter.CutterBall;
import com.evmetix.puzzlegame.puzzles.model.cutter.CutterFigure;
import com.evmetix.puzzlegame.puzzles.model.cutter.CutterLine;
import com.evmetix.puzzlegame.puzzles.model.cutter.JsonCutterLevel;
import com.evmetix.puzzlegame.puzzles.model.flow.GameCell;
import com.puzor.pdom.colbox.R;

import java.util.HashMap;
import java.util.Map;

public class CutterGameView extends BaseGameTextureView implements TextureView.SurfaceTextureListener {

    private GameListener gameCallback;
    private CutterGameActivity.CutterGameListener cutterListener;

    private Handler handler;

    private Paint whitePaint, fillPaint, overlayPaint, strokePaint, outlinePaint, figurePaint;

    /**
     * figureRegion is the whole level shape and is drawn as a faint overlay; boardRegion is the
     * part not yet cut away and shrinks with every completed cut.
     */
    private Region figureRegion, boardRegion;
    private int boardSize;

    /**
     * Resting rectangle of the piece below the board; the piece is snapped back here after any
     * drop that does not start a cut.
     */
    private RectF figureRect;
    private CutterFigure figure;
    /**
     * True from a drop on the board until the line reports onCut; while set, the piece is hidden
     * and each tick checks for collision.
     */
    private boolean cutting;
    private CutterBall ball;
    private CutterLine line;

    private Matrix transformMatrix = new Matrix();
    private Path boundaryPath = new Path();
    private Path transformedPath = new Path();

    private JsonCutterLevel level;
    private int rows, columns;
    /**
     * Areas in square pixels, summed by countArea; targetArea is the share of totalArea that must
     * be cut away.
     */
    private int totalArea, targetArea, filledArea;
    private long touchTime;
    private Runnable tickRunnable;

    /**
     * Bitmaps looked up by string key by CutterFigure and CutterLine, so the keys must stay as
     * they are.
     */
    private Map<String, Bitmap> bitmaps, smallBitmaps;

    @Override
    protected void init() {
        super.init();

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.parseColor("#4DFFFFFF"));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#ebc2c2"));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outlinePaint.setColor(Color.WHITE);

        figurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        figurePaint.setColor(Color.WHITE);

        // The large bitmaps go to the piece drawing, and the small ones go to the cut line in
        // startCut.
        bitmaps = new HashMap<>();
        bitmaps.put("figure_top_right", BitmapFactory.decodeResource(getResources(),
                R.drawable.cutter_top_right));
        bitmaps.put("figure_left_bottom", BitmapFactory.decodeResource(getResources(),
                R.drawable.cutter_left_bottom));
        bitmaps.put("figure_right_bottom", BitmapFactory.decodeResource(getResources(),
                R.drawable.cutter_right_bottom));
        bitmaps.put("figure_top_left", BitmapFactory.decodeResource(getResources(),
                R.drawable.cutter_top_left));
        bitmaps.put("figure_left_right", BitmapFactory.decodeResource(getResources(),
                R.drawable.cutter_left_right));
        bitmaps.put("figure_top_bottom", BitmapFactory.decodeResource(getResources(),
                R.drawable.cutter_top_bottom));

        smallBitmaps = new HashMap<>();
        smallBitmaps.put("small_figure_top_right", BitmapFactory.decodeResource(getResources(),
                R.drawable.small_cutter_top_right));
        smallBitmaps.put("small_figure_left_bottom", BitmapFactory.decodeResource(getResources(),
                R.drawable.small_cutter_left_bottom));
        smallBitmaps.put("small_figure_right_bottom", BitmapFactory.decodeResource(getResources(),
                R.drawable.small_cutter_right_bottom));
        smallBitmaps.put("small_figure_top_left", BitmapFactory.decodeResource(getResources(),
                R.drawable.small_cutter_top_left));
        smallBitmaps.put("small_figure_left_right", BitmapFactory.decodeResource(getResources(),
                R.drawable.small_cutter_left_right));
        smallBitmaps.put("small_figure_top_bottom", BitmapFactory.decodeResource(getResources(),
                R.drawable.small_cutter_top_bottom));

        bitmaps.put("figure_rotation", BitmapFactory.decodeResource(getResources(),
                R.drawable.rotation));

        // An identity scale, so regions are drawn in view coordinates with no offset.
        transformMatrix = new Matrix();
        transformMatrix.setScale(1, 1, 0, 0);
    }

    public CutterGameView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void releaseResources() { }

    @Override
    public void drawFrame(Canvas canvas) {
        // ball is created only in onSurfaceSizeSet, so nothing is drawn before the surface has a
        // size.
        if (getWidth() == 0 || getHeight() == 0 || ball == null) return;

        // The texture keeps the previous frame, so it is cleared to transparent before the layers
        // are redrawn.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawRegion(canvas, figureRegion, overlayPaint);
        drawRegion(canvas, boardRegion, fillPaint);
        drawRegion(canvas, boardRegion, strokePaint);

        ball.draw(canvas, whitePaint);

        if (line != null) {
            line.draw(canvas, outlinePaint);
        }

        if (!cutting) {
            figure.draw(canvas, figurePaint, bitmaps);
        }
    }

    @Override
    protected void onSurfaceSizeSet(int width, int height) {
        // For a 1000x1600 surface, the board is 900 px, spanning 50..950 horizontally and
        // 350..1250 vertically.
        boardSize = (int) (Math.min(width, height) * 0.9f);

        strokePaint.setStrokeWidth(boardSize * 0.01f);
        outlinePaint.setStrokeWidth(boardSize * 0.005f);

        figureRegion = new Region((width - boardSize) / 2, (height - boardSize) / 2,
                (width - boardSize) / 2 + boardSize,(height - boardSize) / 2 + boardSize);
        // A separate copy, so cutting boardRegion leaves the overlay outline in figureRegion
        // unchanged.
        boardRegion = new Region(figureRegion);

        // With the 900 px board above, the piece is 180 px and rests at 1335..1515 vertically,
        // centered in the 350 px gap below the board.
        int figureSize = (int) (boardSize * 0.2f);

        // The figure waits centered in the space below the board
        figureRect = new RectF(width / 2 - figureSize / 2,
                (height - figureRegion.getBounds().bottom) / 2 + figureRegion.getBounds().bottom - figureSize / 2,
                width / 2 + figureSize / 2,
                (height - figureRegion.getBounds().bottom) / 2 + figureRegion.getBounds().bottom + figureSize / 2
        );

        // The ball starts at the board center with a radius of 2% of the board, 18 px in that
        // example.
        ball = new CutterBall(boardRegion.getBounds().centerX(), boardRegion.getBounds().centerY(),
                (int) (boardSize * 0.02f), figureRegion, boardRegion);

        createFigure();
    }

    /**
     * Reuses the two field paths so that no Path objects are allocated on every frame.
     */
    private void drawRegion(Canvas canvas, Region region, Paint paint) {
        boundaryPath.reset();
        transformedPath.reset();

        region.getBoundaryPath(boundaryPath);
        boundaryPath.transform(transformMatrix, transformedPath);
        canvas.drawPath(transformedPath, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is still consumed so that later events of the gesture keep arriving.
        if (figure == null) return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchTime = System.currentTimeMillis();

                // Only a press on the resting spot picks up the piece; the y is shifted up by half
                // the piece height, and the same offset is applied on move and release.
                if (figureRect.contains(event.getX(), event.getY()) && !figure.isMoving()) {
                    figure.onTouchDown(event.getX(),
                            event.getY() - figure.getRect().height() / 2f);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // The 250 ms delay means a quick tap does not drag the piece, so that on release
                // it can count as a rotate tap instead.
                if (figure.isMoving() && System.currentTimeMillis() - touchTime > 250) {
                    figure.onMove(event.getX(),
                            event.getY() - figure.getRect().height() / 2f);
                }

                break;

            case MotionEvent.ACTION_UP:
                // The drop counts only if the offset point lies inside the remaining board, so a
                // drop over an already cut area snaps back.
                if (boardRegion.contains((int) event.getX(), (int) (event.getY() - figure.getRect().height() / 2f))
                        && figure.isMoving()) {
                    startCut(event.getX(), event.getY() - figure.getRect().height() / 2f);
                    cutterListener.onTurnUsed();
                    figure.onPerformCut();
                } else {
                    // A release inside the piece's current rect rotates it, which covers a tap on
                    // the resting piece.
                    if (figure.getRect().contains(event.getX(), event.getY())) {
                        figure.rotate();
                    }

                    figure.setRect(figureRect);
                }

                // Reset in both branches, so the next ACTION_DOWN can pick the piece up again.
                figure.setMoving(false);

                break;
        }

        return true;
    }

    private void startCut(float x, float y) {
        cutting = true;

        // The line is built from the drop point, the piece type and width, and the ball; the board
        // region is replaced only when its callback fires.
        line = new CutterLine(boardRegion, (int) x, (int) y, figure.getType(), ball,
                (int) figure.getRect().width(),
                smallBitmaps,
                new CutterLine.CutterListener() {
                    @Override
                    public void onCut(Region newBoardRegion) {
                        boardRegion = newBoardRegion;

                        // From now on the ball is given the reduced board as its figure region.
                        ball.setFigureRegion(boardRegion);
                        createFigure();

                        cutting = false;
                        checkCompletion();
                    }
        });
    }

    private void createFigure() {
        figure = new CutterFigure(figureRect);
    }

    private void checkCollision() {
        // Called only while cutting, so a line left over from a finished cut is never tested.
        if (line != null && line.intersects(ball.getBallRect())) {
            line.onCollision();

            // When this runs inside the tick, stopTicker clears handler, and the null check in the
            // runnable then stops the repost.
            stopTicker();
            cutterListener.onFinished();
        }
    }

    public void startTicker() {
        // A no-argument Handler binds to the looper of the calling thread, so the ticks run on
        // that thread.
        handler = new Handler();

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (ball != null) {
                    ball.updatePosition();

                    if (cutting) {
                        checkCollision();
                    }
                }

                if (handler != null) {
                    handler.postDelayed(tickRunnable, 12);
                }
            }
        };

        handler.postDelayed(tickRunnable, 12);
    }

    public void stopTicker() {
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
            handler = null;
        }
    }

    public boolean loadLevel(JsonCutterLevel level, int ballSpeed) {
        // Returns false when the surface has not been sized yet, so the caller can load again
        // later.
        if (boardRegion == null || boardSize <= 0) return false;

        this.level = level;

        columns = level.getColumnCount();
        rows = level.getRowCount();

        buildBoard(getWidth(), getHeight());

        totalArea = countArea(boardRegion);

        // A cut area of 0 means the default of 60 percent; for totalArea 10000 that gives a
        // targetArea of 6000.
        int progress = level.getCutArea() == 0 ? 60 : level.getCutArea();
        targetArea = (int) Math.ceil(totalArea * (progress / 100f));

        if (ball != null) {
            ball.initSpeed(ballSpeed);
        }

        return true;
    }

    private void buildBoard(int width, int height) {
        // Square cells sized by the longer side: a 900 px board with 4 columns and 3 rows gives
        // 225 px cells, so the grid is 900x675, anchored at the top-left.
        int cellSize = boardSize / (columns < rows ? rows : columns);
        RectF boardRect = new RectF((width - boardSize) / 2, (height - boardSize) / 2,
                (width - boardSize) / 2 + boardSize, (height - boardSize) / 2 + boardSize);
        GameCell[][] tempLevel = new GameCell[columns][rows];

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                tempLevel[i][j] = new GameCell(i, j, new RectF(
                        boardRect.left + i * cellSize, boardRect.top + j * cellSize,
                        boardRect.left + i * cellSize + cellSize,
                        boardRect.top + j * cellSize + cellSize
                ));
            }
        }

        for (Point p : level.getCells()) {
            // Level points are column and row indices, so any point outside columns x rows throws
            // here.
            tempLevel[p.x][p.y].setState(1);
        }

        // A new object, whereas boardRegion below is reshaped in place and stays the same object
        // that was passed to CutterBall.
        figureRegion = new Region();

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (tempLevel[i][j].getState() == 1) {
                    RectF r = tempLevel[i][j].getRect();

                    figureRegion.union(new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
                }
            }
        }

        // The clip equals the shape itself, so boardRegion becomes an exact copy of the cell
        // union.
        boardRegion.setPath(figureRegion.getBoundaryPath(), figureRegion);
    }

    public void setCallbacks(GameListener gameCallback, CutterGameActivity.CutterGameListener gameListener) {
        this.gameCallback = gameCallback;
        this.cutterListener = gameListener;
    }

    private int countArea(Region region) {
        int result = 0;
        RegionIterator ri = new RegionIterator(region);
        Rect rect = new Rect();

        // The iterator yields non-overlapping rectangles, so summing them gives the exact pixel
        // area; an empty region gives 0.
        while (ri.next(rect)) {
            result += rect.width() * rect.height();
        }

        return result;
    }

    private void checkCompletion( ) {
        filledArea = countArea(boardRegion);

        // Percentage of the target area already cut away
        int progress = (int) ((100f / targetArea) * (totalArea - filledArea));

        if (cutterListener != null) {
            cutterListener.onProgress(progress);

            // A hint lasts only until the next completed cut.
            if (ball.isUseHint()) {
                ball.setUseHint(false);
            }
        }

        if (progress >= 100) {
            // The 300 ms delay lets the final frame show before the game-ended callback.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gameCallback != null) {
                        stopTicker();
                        gameCallback.onGameEnded();
                    }
                }
            }, 300);
        }
    }

    public void useHint() {
        // Turns on a flag in the ball that checkCompletion clears after the next cut.
        if (!ball.isUseHint()) {
            ball.setUseHint(true);
        }
    }

    public void setRunning(boolean isRunning) {
        // Forwards to the base class render thread only while it is alive.
        if (renderThread != null && renderThread.isAlive()) {
            renderThread.setRunning(isRunning);
        }
    }
}
