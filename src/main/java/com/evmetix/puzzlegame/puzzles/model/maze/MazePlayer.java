/*
 * Moves and draws the player token on a grid of maze cells, along with open-side hints and the
 * trail walked so far. A move method finds the current cell from the token's centre and steps to a
 * neighbour; moveNext extends that step through straight corridors. A ValueAnimator then moves the
 * token along a Path through the cells. When the animation ends, pathStack grows or is trimmed and
 * the listener is told. setStart must run before any move, because moves read the token rect.
 */
package com.evmetix.puzzlegame.puzzles.model.maze;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.game.view.MazeGameView;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MazePlayer {
    /**
     * paint strokes the hints and draws the bitmap. movingPaint strokes the trail at twice the
     * wall size.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint movingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path path = new Path();

    private RectF rect;

    private static final int DIRECTION_RIGHT = 0;
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_UP = 2;
    private static final int DIRECTION_DOWN = 3;

    private MazeGameCell currentCell;

    /**
     * Trail cells from the start, in order. A forward move appends its whole cell list, which
     * begins with the trail's last cell, so a junction appears twice. Example: [A,B] plus a move
     * [B,C,D] gives [A,B,B,C,D]. Repeats draw only zero-length segments.
     */
    private List<MazeGameCell> pathStack = new ArrayList<>();

    private Path playerPath = new Path();
    private Path playerMovingPath = new Path();

    /**
     * Indexed [gridX][gridY]: cells.length is the width and cells[0].length the height. The bounds
     * checks take that height for every column.
     */
    private final MazeGameCell[][] cells;

    private MazeGameView.MoveListener listener;

    public MazePlayer(MazeGameCell[][] cells, MazeGameView.MoveListener listener) {
        this.cells = cells;
        this.listener = listener;
        paint.setColor(Color.parseColor("#ffd733"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(App.getInstance().getResources().getDimensionPixelSize(R.dimen.maze_player_stroke));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(10));

        movingPaint.setColor(Color.parseColor("#ffd733"));
        movingPaint.setStyle(Paint.Style.STROKE);
        movingPaint.setStrokeWidth(App.getInstance().getResources().getDimensionPixelSize(R.dimen.maze_wall_size) * 2);
        movingPaint.setStrokeJoin(Paint.Join.ROUND);
        movingPaint.setStrokeCap(Paint.Cap.ROUND);
        movingPaint.setPathEffect(new CornerPathEffect(10));
    }

    /**
     * The token rect is a copy because the animation offsets it, and the cell's own rect must not
     * move.
     */
    public void setStart(MazeGameCell currentCell) {
        this.currentCell = currentCell;
        this.rect = new RectF(currentCell.getRect());
    }

    /**
     * Nothing is drawn until setStart sets rect. While idle, each side without a wall gets a
     * triangle whose tip sits 10% of the cell outside that edge. For a 100 px cell with an open
     * top, the tip is at (centreX, top-10) and the base runs from centreX-10 to centreX+10. The
     * trail, the moving segment and finally the bitmap follow, so the token stays on top.
     */
    public void draw(Canvas canvas, Bitmap bitmap, Paint paint) {
        if (bitmap == null || rect == null) return;
        if (!moving && currentCell != null) {
            if (!currentCell.isTopWall()) {
                path.reset();
                path.moveTo(rect.centerX(), rect.top - rect.height() * 0.1f);
                path.rLineTo(-rect.width() * 0.1f, rect.height() * 0.1f);
                path.rLineTo(rect.width() * 0.2f, 0);
                path.close();
                canvas.drawPath(path, this.paint);
            }

            if (!currentCell.isBottomWall()) {
                path.reset();
                path.moveTo(rect.centerX(), rect.bottom + rect.height() * 0.1f);
                path.rLineTo(-rect.width() * 0.1f, -rect.height() * 0.1f);
                path.rLineTo(rect.width() * 0.2f, 0);
                path.close();
                canvas.drawPath(path, this.paint);
            }

            if (!currentCell.isLeftWall()) {
                path.reset();
                path.moveTo(rect.left - rect.width() * 0.1f, rect.centerY());
                path.rLineTo(rect.width() * 0.1f, -rect.height() * 0.1f);
                path.rLineTo(0, rect.height() * 0.2f);
                path.close();
                canvas.drawPath(path, this.paint);
            }

            if (!currentCell.isRightWall()) {
                path.reset();
                path.moveTo(rect.right + rect.width() * 0.1f, rect.centerY());
                path.rLineTo(-rect.width() * 0.1f, -rect.height() * 0.1f);
                path.rLineTo(0, rect.height() * 0.2f);
                path.close();
                canvas.drawPath(path, this.paint);
            }
        }

        canvas.drawPath(playerPath, movingPaint);
        if (moving) canvas.drawPath(playerMovingPath, movingPaint);

        canvas.drawBitmap(bitmap, null, rect, this.paint);
    }

    /**
     * True while a move animation runs. It hides the hints and shows the moving segment.
     */
    private boolean moving;

    /**
     * currentCell is first refreshed from the token's centre. Nothing happens without a cell, with
     * a wall on that side, or at the grid edge. Otherwise the path starts as [current, neighbour]
     * for moveNext to extend, and the other three directions work the same way.
     */
    public void moveRight() {
        currentCell = getCurrentCell();
        if (currentCell == null || currentCell.isRightWall() || currentCell.getGridX() + 1 >= cells.length)
            return;

        LinkedList<MazeGameCell> cellPath = new LinkedList<>();
        cellPath.add(currentCell);
        MazeGameCell nextCell = cells[currentCell.getGridX() + 1][currentCell.getGridY()];
        cellPath.add(nextCell);
        moveNext(cellPath, nextCell, DIRECTION_RIGHT);
    }

    public void moveLeft() {
        currentCell = getCurrentCell();
        if (currentCell == null || currentCell.isLeftWall() || currentCell.getGridX() - 1 < 0)
            return;

        LinkedList<MazeGameCell> cellPath = new LinkedList<>();
        cellPath.add(currentCell);
        MazeGameCell nextCell = cells[currentCell.getGridX() - 1][currentCell.getGridY()];
        cellPath.add(nextCell);
        moveNext(cellPath, nextCell, DIRECTION_LEFT);
    }

    public void moveDown() {
        currentCell = getCurrentCell();
        if (currentCell == null || currentCell.isBottomWall() || currentCell.getGridY() + 1 >= cells[0].length)
            return;

        LinkedList<MazeGameCell> cellPath = new LinkedList<>();
        cellPath.add(currentCell);
        MazeGameCell nextCell = cells[currentCell.getGridX()][currentCell.getGridY() + 1];
        cellPath.add(nextCell);
        moveNext(cellPath, nextCell, DIRECTION_DOWN);
    }

    public void moveUp() {
        currentCell = getCurrentCell();
        if (currentCell == null || currentCell.isTopWall() || currentCell.getGridY() - 1 < 0)
            return;

        LinkedList<MazeGameCell> cellPath = new LinkedList<>();
        cellPath.add(currentCell);
        MazeGameCell nextCell = cells[currentCell.getGridX()][currentCell.getGridY() - 1];
        cellPath.add(nextCell);
        moveNext(cellPath, nextCell, DIRECTION_UP);
    }

    /**
     * c is the cell just entered and is already in cellPath. The slide continues only through a
     * cell walled on both sides across the travel direction whose previous cell lies behind it.
     * Example moving right: a cell with top and bottom walls whose left neighbour is in the path
     * adds its right neighbour and repeats.
     */
    private void moveNext(LinkedList<MazeGameCell> cellPath, MazeGameCell cell, int direction) {
        // keep sliding through straight corridors until a junction or dead end is reached
        MazeGameCell c = cell;
        boolean move = true;
        while (move) {
            if (c == null) {
                move = false;
                continue;
            }

            int wallsCount = 0;
            if (c.isRightWall()) wallsCount++;
            if (c.isLeftWall()) wallsCount++;
            if (c.isTopWall()) wallsCount++;
            if (c.isBottomWall()) wallsCount++;

            // Three or four walls mark a dead end, so c stays as the destination.
            if (wallsCount > 2) {
                move = false;
                continue;
            }

            MazeGameCell right = getRight(c);
            MazeGameCell left = getLeft(c);
            MazeGameCell top = getTop(c);
            MazeGameCell bottom = getBottom(c);

            if (c.isLeftWall() && c.isRightWall() && cellPath.contains(top) && direction == DIRECTION_DOWN) {
                cellPath.add(bottom);
                c = bottom;
                continue;
            }

            if (c.isLeftWall() && c.isRightWall() && cellPath.contains(bottom) && direction == DIRECTION_UP) {
                cellPath.add(top);
                c = top;
                continue;
            }

            if (c.isTopWall() && c.isBottomWall() && cellPath.contains(left) && direction == DIRECTION_RIGHT) {
                cellPath.add(right);
                c = right;
                continue;
            }

            if (c.isTopWall() && c.isBottomWall() && cellPath.contains(right) && direction == DIRECTION_LEFT) {
                cellPath.add(left);
                c = left;
                continue;
            }

            // A junction, a turn or an open cell ends the slide at c.
            c = null;
        }

        Path path = new Path();
        // The move methods pass two cells, so this holds for every move they start.
        if (cellPath.size() > 1) {
            boolean first = true;
            for (MazeGameCell cell1 : cellPath) {
                if (first) {
                    first = false;
                    path.moveTo(cell1.getRect().centerX(), cell1.getRect().centerY());
                } else {
                    path.lineTo(cell1.getRect().centerX(), cell1.getRect().centerY());
                }
            }

            // moving back onto the already walked path trims the trail instead of extending it
            boolean revert = false;
            // When the destination already lies on the trail, the trail is cut back to that cell's
            // first occurrence. Example: trail [A,B,B,C,D] and a move [D,C,B] give [A,B]. The cut
            // trail is drawn at once.
            for (MazeGameCell pCell : pathStack) {
                if (pCell.equals(cellPath.getLast())) {
                    revert = true;
                    pathStack = pathStack.subList(0, pathStack.indexOf(pCell) + 1);

                    break;
                }
            }

            playerPath.reset();
            boolean first1 = true;
            for (MazeGameCell stackCell : pathStack) {
                if (first1) {
                    first1 = false;
                    playerPath.moveTo(stackCell.getRect().centerX(), stackCell.getRect().centerY());
                } else {
                    playerPath.lineTo(stackCell.getRect().centerX(), stackCell.getRect().centerY());
                }
            }

            PathMeasure pathMeasure = new PathMeasure(path, false);
            final float length = pathMeasure.getLength();
            final float[] position = new float[2];
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setInterpolator(new LinearInterpolator());
            // 110 ms per cell in cellPath, start included, so a three-cell move lasts 330 ms.
            valueAnimator.setDuration(cellPath.size() * 110);
            boolean finalRevert = revert;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    playerMovingPath.reset();
                    // A reverted move draws the part between the token and the destination, which
                    // shrinks as the token advances. A forward move draws from the path start up
                    // to the token, so the segment grows.
                    if (finalRevert) {
                        pathMeasure.getSegment(length * (float) valueAnimator.getAnimatedValue(), length, playerMovingPath, true);
                    } else {
                        pathMeasure.getSegment(0, length * (float) valueAnimator.getAnimatedValue(), playerMovingPath, true);
                    }
                    // The token's centre is placed on the point at the same fraction of the path
                    // length.
                    pathMeasure.getPosTan(length * (float) valueAnimator.getAnimatedValue(), position, null);
                    rect.offsetTo(position[0] - rect.width() / 2, position[1] - rect.height() / 2);
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Snapping to a copy of the destination cell's rect clears any drift from the
                    // offsets. Only forward moves append to pathStack, because a reverted move was
                    // trimmed before the animation started.
                    currentCell = cellPath.getLast();
                    rect = new RectF(currentCell.getRect());
                    moving = false;
                    if (!finalRevert) pathStack.addAll(cellPath);

                    playerPath.reset();
                    boolean first = true;
                    for (MazeGameCell cell : pathStack) {
                        if (first) {
                            first = false;
                            playerPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
                        } else {
                            playerPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
                        }
                    }

                    // Runs after the state is final, so the listener sees the new currentCell and
                    // moving as false.
                    if (listener != null) listener.onMove();
                }
            });

            // moving is set before start(), so an animation that ends inside start() leaves it
            // false.
            moving = true;
            valueAnimator.start();
        }
    }

    /**
     * Returns null outside the grid; walls are not checked here.
     */
    private MazeGameCell getRight(MazeGameCell cell) {
        if (cell.getGridX() + 1 >= cells.length) return null;
        return cells[cell.getGridX() + 1][cell.getGridY()];
    }

    private MazeGameCell getLeft(MazeGameCell cell) {
        if (cell.getGridX() - 1 < 0) return null;
        return cells[cell.getGridX() - 1][cell.getGridY()];
    }

    private MazeGameCell getTop(MazeGameCell cell) {
        if (cell.getGridY() - 1 < 0) return null;
        return cells[cell.getGridX()][cell.getGridY() - 1];
    }

    private MazeGameCell getBottom(MazeGameCell cell) {
        if (cell.getGridY() + 1 >= cells[0].length) return null;
        return cells[cell.getGridX()][cell.getGridY() + 1];
    }

    /**
     * Scans columns, then rows, and returns the first cell whose rect contains the token's centre,
     * or null when none does. rect must already be set.
     */
    public MazeGameCell getCurrentCell() {
        for (MazeGameCell[] mazeGameCells : cells) {
            for (int y = 0; y < cells[0].length; y++) {
                if (mazeGameCells[y].getRect().contains(rect.centerX(), rect.centerY())) {
                    return mazeGameCells[y];
                }
            }
        }
        return null;
    }

    public boolean isMoving() {
        return moving;
    }
}
