/*
 * Draws a sliding-tile board on a square area, turns swipes into one-cell slides of movable tiles,
 * and after every slide asks PathSolver whether the tiles form a route. setLevel must run first:
 * it sizes the grid through setGridSize and layoutCells, copies tile types and angles from the
 * level's start or solved state, and builds any tutorial hint list. onScroll picks a cell with
 * cellAt and calls one of four slide methods. Each slide blocks input, animates the tile's rect,
 * and when the animation ends moves the type into the empty neighbour and calls checkSolved.
 * checkSolved either builds a drawable ball path, ends the game at the move limit, or reopens
 * input, while a repeating runnable redraws the view whenever the animating flag is set.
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
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.view.GestureDetectorCompat;

import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.game.RollTheBallGameActivity;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.rollball.flow.PathSolver;
import com.evmetix.puzzlegame.puzzles.model.roll_the_ball.JsonRollTheBallLevel;
import com.evmetix.puzzlegame.puzzles.model.roll_the_ball.RollTheBallGameCell;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Cell state lives in cells, indexed [column][row]; each cell keeps a fixed home rect, and only a
 * tile's type and angle move from cell to cell.
 */
public class RollTheBallGameView extends View {
    /**
     * Grid size until setLevel or setGridSize replaces it; every loop over cells uses these
     * bounds, so they must match the array dimensions.
     */
    private int columns = 4;
    private int rows = 4;
    private Paint backgroundPaint;
    private Paint tilePaint;
    private RectF boardRect;
    private JsonRollTheBallLevel level;
    /**
     * Side of the square board in pixels, 90% of the view's shorter side, set in onSizeChanged
     * before layoutCells reads it.
     */
    private int boardSize;
    private int tileSize;
    private Bitmap[] tileBitmaps;
    private RollTheBallGameCell[][] cells;
    /**
     * Level state copied into cells by setLevel: the solved state in solution mode, otherwise the
     * start state.
     */
    private RollTheBallGameCell referenceCells[][];
    /**
     * Cleared when a slide starts and set again by checkSolved only when the puzzle is neither
     * solved nor out of moves, so after a win or a loss touches stay ignored.
     */
    private boolean inputEnabled = true;
    private GameListener gameController;
    private MoveListener moveListener;
    private BallPathListener pathListener;
    /**
     * Multiplier on the level's move count that gives the move limit checked in checkSolved.
     */
    private float movesRatio;
    private int moveCount;
    private GestureDetectorCompat gestureDetector;
    private boolean showSolution;
    /**
     * True while a slide animation runs; the redraw runnable invalidates only while it is set.
     */
    private boolean animating;
    private boolean hintsEnabled;
    private RollTheBallGameActivity.RollTheBallTutorialListener hintListener;
    /**
     * Tutorial steps as (source rect, destination rect), used as a stack whose last element is the
     * current step. It is created only in setLevel when hints are enabled, so every read sits
     * behind a hintsEnabled check.
     */
    private LinkedList<Pair<RectF, RectF>> hintPairs;
    private Handler handler = new Handler();
    /**
     * Reposts itself every 17 ms, about 60 frames a second, for as long as the view is attached;
     * the Handler runs it on the thread that built the view.
     */
    private Runnable redrawRunnable = new Runnable() {
        @Override
        @SuppressWarnings("ConstantConditions")
        public void run() {
            if (animating) {
                invalidate();
            }
            handler.postDelayed(this, 17);
        }
    };

    public RollTheBallGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets up the paints, one bitmap per cell type and the gesture detector; it is called once
     * from the constructor. Index 0 is a new 100x100 ARGB bitmap, which starts fully transparent,
     * so empty cells draw nothing visible.
     */
    private void init() {

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#3C000D"));

        tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // indexed by cell type
        tileBitmaps = new Bitmap[]{
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
                BitmapFactory.decodeResource(getResources(), R.drawable.wooden_direct_way),
                BitmapFactory.decodeResource(getResources(), R.drawable.metal_direct_way),
                BitmapFactory.decodeResource(getResources(), R.drawable.wooden_corner),
                BitmapFactory.decodeResource(getResources(), R.drawable.metal_corner),
                BitmapFactory.decodeResource(getResources(), R.drawable.start_square),
                BitmapFactory.decodeResource(getResources(), R.drawable.finish_square),
                BitmapFactory.decodeResource(getResources(), R.drawable.metal_square_stop)
        };
        // onScroll fires repeatedly during a drag. Until the finger has moved 50 px on either axis
        // it only consumes the event. The first call past that threshold starts a slide, which
        // clears inputEnabled, so onTouchEvent stops feeding the detector for the rest of that
        // drag.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (
                        Math.abs(e1.getX() - e2.getX()) < 50f &&
                                Math.abs(e1.getY() - e2.getY()) < 50f) {
                    return true;
                }
                // The slide acts on the cell where the drag began, not where the finger is now; a
                // start outside every cell rect, or solution mode, ignores the drag.
                final RollTheBallGameCell cell = cellAt(e1.getX(), e1.getY());
                if (cell == null || showSolution) {
                    return false;
                }
                // While a tutorial step is pending, only drags that start on that step's source
                // cell are accepted; the rects are compared by value.
                if (hintsEnabled && !hintPairs.isEmpty() && !hintPairs.getLast().first.equals(cell.getRect())) {
                    return false;
                }
                boolean moved = true;
                // In tutorial mode, a swipe that does not point at the hinted destination is
                // ignored.
                if (hintsEnabled && hintPairs.size() > 0) {
                    RectF dest = hintPairs.getLast().second;
                    // Horizontal wins when both axes pass 50 px, matching the slide choice below.
                    // Example: the step from cells[1][2] to cells[2][2] needs an X sign of +1 and
                    // a Y sign of 0, so only a rightward horizontal swipe passes both tests.
                    boolean horizontal = Math.abs(e1.getX() - e2.getX()) > 50;
                    if (Math.signum(dest.centerX() - cell.getRect().centerX()) != (horizontal ? Math.signum(e2.getX() - e1.getX()) : 0f)
                            || Math.signum(dest.centerY() - cell.getRect().centerY()) != (horizontal ? 0f : Math.signum(e2.getY() - e1.getY()))) {
                        return false;
                    }
                }
                // A drag past 50 px on X slides left or right by its direction; otherwise it
                // slides up or down. A slide method does nothing when the tile is fixed or the
                // neighbour is not empty, and in that case inputEnabled stays true.
                if (Math.abs(e1.getX() - e2.getX()) > 50) {
                    if (e1.getX() > e2.getX()) {
                        slideLeft(cell);
                    } else {
                        slideRight(cell);
                    }
                } else if (Math.abs(e1.getY() - e2.getY()) > 50) {
                    if (e1.getY() > e2.getY()) {
                        slideUp(cell);
                    } else {
                        slideDown(cell);
                    }
                }
                // A hint step is used up only once the slide has started. Emptying the list
                // dismisses the tutorial.
                if (hintsEnabled && hintPairs.size() > 0 && !inputEnabled) {
                    // Dropping the last element makes the next step current; checkSolved shows it
                    // through notifyHint once the slide animation ends.
                    hintPairs.removeLast();
                    if (hintPairs.isEmpty()) {
                        hintListener.onTutorialDismissed();
                    }
                    moved = false;
                }
                return moved;
            }
        });
    }

    /**
     * Runs at the end of each slide animation. It refreshes the tutorial hint, flattens cells into
     * a list for PathSolver, then takes one of three outcomes.
     */
    private void checkSolved() {
        // Without a game listener, or in solution mode, nothing is checked and input stays
        // disabled.
        if (gameController == null || showSolution) {
            return;
        }
        notifyHint();
        List<RollTheBallGameCell> cellList = new ArrayList<>();
        for (int i = 0; i < columns; i++) {
            // subList(0, rows) takes every row of column i, so the list runs down column 0, then
            // down column 1, and so on.
            cellList.addAll(Arrays.asList(cells[i]).subList(0, rows));
        }
        PathSolver.SolveResult solveResult = PathSolver.solve(cellList);
        if (solveResult.solved) {
            buildFlowPath(solveResult.path);
        } else if (moveCount >= (int) (level.getMovesCount() * movesRatio)) {
            // Reached when moveCount meets the limit, which is the level's move count times
            // movesRatio truncated to int: 20 moves at ratio 1.5 gives 30, so the 30th unsolved
            // slide ends the game. The listener is told 0 before onGameEnded.
            moveListener.onMovesChanged(0);
            gameController.onGameEnded();
        } else {
            // Only this branch reopens input; a solved or failed board keeps it closed.
            inputEnabled = true;
        }
    }

    /**
     * Turns the solver's ordered cells into one Path through cell centres in view pixels and hands
     * it, with tileSize, to BallPathListener. Corner types 3 and 4 add a line to the entry edge's
     * midpoint and a cubic curve that bends at the centre toward the exit edge, stopping a tenth
     * of a tile short of it so the next line continues from there.
     */
    private void buildFlowPath(List<RollTheBallGameCell> path) {
        Path tmpPath = new Path();
        // preCell holds the previous path cell, which tells from which side a corner is entered.
        RollTheBallGameCell preCell = path.get(0);
        for (final RollTheBallGameCell cell : path) {
            if (path.indexOf(cell) == 0) {
                tmpPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
            } else if (cell.getType() == 3 || cell.getType() == 4) {
                // corner tiles: curve through the cell depending on its rotation and the entry side
                switch (cell.getAngle()) {
                    // Angle 0 joins the left and bottom edges. Entered from the left neighbour,
                    // with a rect from (0,0) to (100,100), the path lines to (0,50) and curves
                    // with controls (10,50) and (50,50) to (50,90). Any other predecessor is taken
                    // as an entry from below that exits toward the left.
                    case 0:
                        if (preCell.getGridX() == cell.getGridX() - 1) {
                            tmpPath.lineTo(cell.getRect().left, cell.getRect().centerY());
                            tmpPath.cubicTo(cell.getRect().left + cell.getRect().width() / 10,
                                    cell.getRect().centerY(),
                                    cell.getRect().centerX(),
                                    cell.getRect().centerY(),
                                    cell.getRect().centerX(),
                                    cell.getRect().bottom - cell.getRect().height() / 10);
                        } else {
                            tmpPath.lineTo(cell.getRect().centerX(), cell.getRect().bottom);
                            tmpPath.cubicTo(cell.getRect().centerX(),
                                    cell.getRect().bottom - cell.getRect().height() / 10,
                                    cell.getRect().centerX(),
                                    cell.getRect().centerY(),
                                    cell.getRect().left + cell.getRect().width() / 10,
                                    cell.getRect().centerY());
                        }
                        break;
                    // Angle 90 joins the left and top edges; a left neighbour means entry from the
                    // left, anything else means entry from the top.
                    case 90:
                        if (preCell.getGridX() == cell.getGridX() - 1) {
                            tmpPath.lineTo(cell.getRect().left, cell.getRect().centerY());
                            tmpPath.cubicTo(cell.getRect().left + cell.getRect().width() / 10,
                                    cell.getRect().centerY(),
                                    cell.getRect().centerX(),
                                    cell.getRect().centerY(),
                                    cell.getRect().centerX(),
                                    cell.getRect().top + cell.getRect().height() / 10);

                        } else {
                            tmpPath.lineTo(cell.getRect().centerX(), cell.getRect().top);
                            tmpPath.cubicTo(cell.getRect().centerX(),
                                    cell.getRect().top + cell.getRect().height() / 10,
                                    cell.getRect().centerX(),
                                    cell.getRect().centerY(),
                                    cell.getRect().left + cell.getRect().width() / 10,
                                    cell.getRect().centerY());
                        }
                        break;
                    // Angle 180 joins the right and top edges; only a right-hand neighbour counts
                    // as a horizontal entry.
                    case 180:
                        if (preCell.getGridX() == cell.getGridX() + 1) {
                            tmpPath.lineTo(cell.getRect().right, cell.getRect().centerY());
                            tmpPath.cubicTo(
                                    cell.getRect().right - cell.getRect().width() / 10,
                                    cell.getRect().centerY(),
                                    cell.getRect().centerX(),
                                    cell.getRect().centerY(),
                                    cell.getRect().centerX(),
                                    cell.getRect().top + cell.getRect().height() / 10);
                        } else {
                            tmpPath.lineTo(cell.getRect().centerX(), cell.getRect().top);
                            tmpPath.cubicTo(
                                    cell.getRect().centerX(),
                                    cell.getRect().top + cell.getRect().height() / 10,
                                    cell.getRect().centerX(),
                                    cell.getRect().centerY(),
                                    cell.getRect().right - cell.getRect().width() / 10,
                                    cell.getRect().centerY());
                        }
                        break;
                    // Angle 270 joins the right and bottom edges, entered from the right or else
                    // from below.
                    case 270:
                        if (preCell.getGridX() == cell.getGridX() + 1) {
                            tmpPath.lineTo(cell.getRect().right, cell.getRect().centerY());
                            tmpPath.cubicTo(
                                    cell.getRect().right - cell.getRect().width() / 10,
                                    cell.getRect().centerY(),
                                    cell.getRect().centerX(),
                                    cell.getRect().centerY(),
                                    cell.getRect().centerX(),
                                    cell.getRect().bottom - cell.getRect().height() / 10);
                        } else {
                            tmpPath.lineTo(cell.getRect().centerX(), cell.getRect().bottom);
                            tmpPath.cubicTo(
                                    cell.getRect().centerX(),
                                    cell.getRect().bottom - cell.getRect().height() / 10,
                                    cell.getRect().centerX(),
                                    cell.getRect().centerY(),
                                    cell.getRect().right - cell.getRect().width() / 10,
                                    cell.getRect().centerY());
                        }
                        break;
                }

            } else {
                // Every other type gets a straight line to its centre, which also continues from
                // the endpoint a preceding corner curve left off.
                tmpPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
            }
            preCell = cell;
        }
        if (pathListener != null) {
            pathListener.onPathChanged(tileSize, tmpPath);
        }
    }


    /**
     * Moves a movable tile one row up into an empty cell. The tile is shown moving by shifting its
     * own rect for 300 ms; the grid itself changes only when the animation ends, and input stays
     * closed until checkSolved reopens it.
     */
    private void slideUp(final RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) {
            return;
        }
        // The target must lie inside the grid and have type 0; otherwise the call does nothing.
        if (cell.getGridY() > 0
                && cells[cell.getGridX()][cell.getGridY() - 1].getType() == 0) {
            // The move is counted only when a MoveListener is set, so without one moveCount never
            // advances toward the limit.
            if (moveListener != null) {
                moveCount++;
                moveListener.onMovesChanged(moveCount);
            }
            inputEnabled = false;
            animating = true;
            final float oldY = cell.getRect().top;
            final float newY = cells[cell.getGridX()][cell.getGridY() - 1].getRect().top;
            final ValueAnimator animator = ValueAnimator.ofFloat(oldY, newY);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    cell.getRect().offsetTo(cell.getRect().left, (Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The type and angle are copied to the neighbour, the source becomes empty
                    // with angle 0, and its rect returns to oldY. Every cell rect thus ends at its
                    // home position, which cellAt and the hint rects rely on.
                    cell.getRect().top = newY;
                    cells[cell.getGridX()][cell.getGridY() - 1].setType(cell.getType());
                    cells[cell.getGridX()][cell.getGridY() - 1].setAngle(cell.getAngle());
                    cell.setType(0);
                    cell.setAngle(0);
                    cell.getRect().offsetTo(cell.getRect().left, oldY);
                    // Clearing the flag before checkSolved stops the redraw runnable's
                    // invalidations.
                    animating = false;
                    checkSolved();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    SoundManager.playSound(SoundManager.SoundEffect.BLOCK_SLIDE);
                }
            });
            animator.start();
        }
    }

    /**
     * Mirror of slideUp one row down, bounded by rows - 1.
     */
    private void slideDown(final RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) {
            return;
        }
        if (cell.getGridY() < rows - 1
                && cells[cell.getGridX()][cell.getGridY() + 1].getType() == 0) {
            if (moveListener != null) {
                moveCount++;
                moveListener.onMovesChanged(moveCount);
            }
            inputEnabled = false;
            animating = true;
            final float oldY = cell.getRect().top;
            final float newY = cells[cell.getGridX()][cell.getGridY() + 1].getRect().top;
            final ValueAnimator animator = ValueAnimator.ofFloat(oldY, newY);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    cell.getRect().offsetTo(cell.getRect().left, (Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cell.getRect().top = newY;
                    cells[cell.getGridX()][cell.getGridY() + 1].setType(cell.getType());
                    cells[cell.getGridX()][cell.getGridY() + 1].setAngle(cell.getAngle());
                    cell.setType(0);
                    cell.setAngle(0);
                    cell.getRect().offsetTo(cell.getRect().left, oldY);
                    animating = false;
                    checkSolved();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    SoundManager.playSound(SoundManager.SoundEffect.BLOCK_SLIDE);
                }
            });
            animator.start();
        }
    }

    // Types that can't be slid: empty, metal pieces, start and finish.
    private boolean isFixedType(int type) {
        // Only types 1 and 3 return false, so they are the only tiles that ever slide.
        return type == 7 ||
                type == 5 ||
                type == 6 ||
                type == 4 ||
                type == 2 ||
                type == 0;
    }

    /**
     * Horizontal twin of slideUp: animates rect.left toward the left neighbour's left edge and
     * moves the type into column gridX - 1.
     */
    private void slideLeft(final RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) {
            return;
        }
        if (cell.getGridX() > 0
                && cells[cell.getGridX() - 1][cell.getGridY()].getType() == 0) {
            if (moveListener != null) {
                moveCount++;
                moveListener.onMovesChanged(moveCount);
            }
            inputEnabled = false;
            animating = true;
            final float oldX = cell.getRect().left;
            final float newX = cells[cell.getGridX() - 1][cell.getGridY()].getRect().left;
            final ValueAnimator animator = ValueAnimator.ofFloat(oldX, newX);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    cell.getRect().offsetTo((float) animation.getAnimatedValue(), cell.getRect().top);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cell.getRect().left = newX;
                    cells[cell.getGridX() - 1][cell.getGridY()].setType(cell.getType());
                    cells[cell.getGridX() - 1][cell.getGridY()].setAngle(cell.getAngle());
                    cell.setType(0);
                    cell.setAngle(0);
                    cell.getRect().offsetTo(oldX, cell.getRect().top);
                    animating = false;
                    checkSolved();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    SoundManager.playSound(SoundManager.SoundEffect.BLOCK_SLIDE);
                }
            });
            animator.start();
        }
    }

    /**
     * Like slideLeft, toward column gridX + 1 and bounded by columns - 1.
     */
    private void slideRight(final RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) {
            return;
        }
        if (cell.getGridX() < columns - 1
                && cells[cell.getGridX() + 1][cell.getGridY()].getType() == 0) {
            if (moveListener != null) {
                moveCount++;
                moveListener.onMovesChanged(moveCount);
            }
            inputEnabled = false;
            animating = true;
            final float oldX = cell.getRect().left;
            final float newX = cells[cell.getGridX() + 1][cell.getGridY()].getRect().left;
            final ValueAnimator animator = ValueAnimator.ofFloat(oldX, newX);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    cell.getRect().offsetTo((float) animation.getAnimatedValue(), cell.getRect().top);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cell.getRect().left = newX;
                    cells[cell.getGridX() + 1][cell.getGridY()].setType(cell.getType());
                    cells[cell.getGridX() + 1][cell.getGridY()].setAngle(cell.getAngle());
                    cell.setType(0);
                    cell.setAngle(0);
                    cell.getRect().offsetTo(oldX, cell.getRect().top);
                    animating = false;
                    checkSolved();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    SoundManager.playSound(SoundManager.SoundEffect.BLOCK_SLIDE);
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080 x 1920 view gives a 972 px board.
        this.boardSize = (int) (0.9f * Math.min(w, h));
        layoutCells(w, h);
    }

    private void layoutCells(int w, int h) {
        // Tiles are square and sized from the larger grid dimension so the whole grid fits the
        // square board: 972 / max(4, 4) = 243 px. With 5 columns and 4 rows a tile is a fifth of
        // the board and the rows fill its top four fifths. The board is centred, so in 1080 x 1920
        // its top-left corner is (54, 474).
        this.tileSize = boardSize / (columns < rows ? rows : columns);
        RectF bd = new RectF((w - boardSize) / 2f, (h - boardSize) / 2f, (w - boardSize) / 2f + boardSize, (h - boardSize) / 2f + boardSize);
        boardRect = new RectF(bd);
        // The background grows by a twentieth of a tile on every side, about 12 px for 243 px
        // tiles, so it frames the tiles.
        boardRect.inset(-tileSize / 20f, -tileSize / 20f);

        // Existing cells of the same grid size keep their state; only their rects are moved.
        boolean keep = cells != null && cells.length > 0 && cells.length == columns && cells[0].length == rows;
        // Keeping the cells matters because setGridSize can run before the view has a size;
        // onSizeChanged then only repositions the existing rects. Hint pairs hold these rect
        // objects, so setting them in place keeps the hints aligned.
        if (!keep) {
            cells = new RollTheBallGameCell[columns][rows];
        }
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                // Each rect is inset by 0.1% of a tile on every side, so neighbours never share an
                // edge and a touch in that sliver matches no cell in cellAt.
                RectF rect = new RectF(
                        bd.left + tileSize * i + tileSize * 0.001f,
                        bd.top + tileSize * j + tileSize * 0.001f,
                        bd.left + tileSize * i + tileSize - tileSize * 0.001f,
                        bd.top + tileSize * j + tileSize - tileSize * 0.001f);
                if (keep) {
                    cells[i][j].getRect().set(rect);
                } else {
                    cells[i][j] = new RollTheBallGameCell(i, j, rect);
                }
            }
        }
    }

    /**
     * Resets move count, input and the cell array for a new grid, then lays out fresh empty cells
     * at the current size; before the first layout pass that size is 0 and onSizeChanged
     * repositions them later.
     */
    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        this.referenceCells = null;
        this.inputEnabled = true;
        this.moveCount = 0;
        this.cells = null;
        layoutCells(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        canvas.drawRect(boardRect, backgroundPaint);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                final RollTheBallGameCell cell = cells[i][j];
                canvas.save();
                // Each tile bitmap is rotated by the cell angle about the cell's centre and scaled
                // into its rect, so a sliding tile is drawn wherever its rect sits in this frame.
                canvas.rotate(cell.getAngle(), cell.getRect().centerX(), cell.getRect().centerY());
                canvas.drawBitmap(tileBitmaps[cell.getType()], null, cell.getRect(), tilePaint);
                canvas.restore();

            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in solution mode or during a slide makes the view drop the rest of that
        // touch stream. Otherwise every event goes to the detector and true is returned either
        // way, so the view keeps receiving the gesture.
        if (showSolution) {
            return false;
        }
        if (!inputEnabled) {
            return false;
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return true;
    }

    /**
     * Linear search over all cells by rect; returns null outside the board or in the gaps between
     * tiles.
     */
    private RollTheBallGameCell cellAt(float x, float y) {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (cells[i][j].getRect().contains(x, y)) {
                    return cells[i][j];
                }
            }
        }
        return null;
    }

    /**
     * Loads a level: stores the listeners and flags, rebuilds the grid at the level's size, copies
     * each cell's type, angle and grid coordinates from the start or solved state, and sets up
     * tutorial steps. It must be called before play, since checkSolved reads level and the slide
     * methods read cells.
     */
    public void setLevel(JsonRollTheBallLevel level, MoveListener moveListener,
                         BallPathListener pathListener,
                         float movesRatio,
                         GameListener gameController,
                         boolean showSolution, boolean hintsEnabled,
                         RollTheBallGameActivity.RollTheBallTutorialListener hintListener) {
        this.level = level;
        columns = level.getColumnCount();
        rows = level.getRowCount();
        this.moveListener = moveListener;
        this.pathListener = pathListener;
        this.gameController = gameController;
        this.movesRatio = movesRatio;
        this.showSolution = showSolution;
        this.hintsEnabled = hintsEnabled;
        this.hintListener = hintListener;
        setGridSize(columns, rows);
        referenceCells = showSolution ? level.getCorrectState() : level.getStartState();

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                final RollTheBallGameCell cell = cells[i][j];
                // Reference arrays are read [column][row] like cells. The copied grid coordinates
                // are what the slide methods use to find neighbours, so they must equal i and j.
                final RollTheBallGameCell reference = referenceCells[i][j];
                cell.setType(reference.getType());
                cell.setAngle(reference.getAngle());
                cell.setGridX(reference.getGridX());
                cell.setGridY(reference.getGridY());
            }
        }

        // In solution mode the solver runs on the solved state and every cell off its path is
        // blanked, leaving only the route drawn.
        if (showSolution) {
            List<RollTheBallGameCell> cellList = new ArrayList<>();
            for (int i = 0; i < columns; i++) {
                cellList.addAll(Arrays.asList(cells[i]).subList(0, rows));
            }
            PathSolver.SolveResult result = PathSolver.solve(cellList);
            for (int i = 0; i < columns; i++) {
                for (int j = 0; j < rows; j++) {
                    if (!result.path.contains(cells[i][j])) {
                        cells[i][j].setType(0);
                    }
                }
            }
        }
        invalidate();
        if (hintsEnabled) {
            hintPairs = new LinkedList<>();
            // Only level 1 has tutorial steps. They are taken from the end, so the player first
            // slides cells[2][1] up into cells[2][0], then cells[3][1] left into cells[2][1], then
            // cells[1][2] right into cells[2][2].
            if (level.getLevelNumber() == 1) {
                hintPairs.add(new Pair<>(cells[1][2].getRect(), cells[2][2].getRect()));
                hintPairs.add(new Pair<>(cells[3][1].getRect(), cells[2][1].getRect()));
                hintPairs.add(new Pair<>(cells[2][1].getRect(), cells[2][0].getRect()));
            }
        }
        // Shows the first step at once; other levels leave the list empty, so nothing is shown.
        notifyHint();
    }

    /**
     * Passes the current step's source and destination centres to the tutorial listener;
     * hintsEnabled is tested first because hintPairs is null without hints.
     */
    private void notifyHint() {
        if (hintsEnabled && hintListener != null && !hintPairs.isEmpty()) {
            Pair<RectF, RectF> rectFRectFPair = hintPairs.getLast();
            hintListener.showSwipeHint(rectFRectFPair.first.centerX(), rectFRectFPair.first.centerY(), rectFRectFPair.second.centerX(), rectFRectFPair.second.centerY());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the redraw loop; onDetachedFromWindow removes it, so the handler stops reposting
        // once the view leaves the window.
        handler.post(redrawRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(redrawRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Receives the running move count after each counted slide, and 0 when the move limit ends the
     * game.
     */
    public interface MoveListener {

        void onMovesChanged(int moves);
    }

    /**
     * Receives the tile size in pixels as gridSize, together with the ball route built by
     * buildFlowPath.
     */
    public interface BallPathListener {
        void onPathChanged(int gridSize, Path path);
    }
}
