/*
 * Shows a laser-and-mirrors grid puzzle and lets the player drag mirrors between cells. setLevel
 * sizes the grid from the level and builds the target points and the LaserSource. It then applies
 * the solved cell states and moves each mirror to a random empty cell. Touch events change cell
 * states: state 5 marks the slot the dragged mirror will drop into, and releasing the finger turns
 * it back into a mirror. onDraw draws cells, laser, points and the dragged mirror, then calls
 * checkCompletion. That call disables input and notifies the listener once every point reports
 * enabled; revealHint moves mirrors onto solution cells.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.model.lasers.GameCell;
import com.evmetix.puzzlegame.puzzles.model.lasers.JsonLasersCell;
import com.evmetix.puzzlegame.puzzles.model.lasers.JsonLasersLevel;
import com.evmetix.puzzlegame.puzzles.model.lasers.JsonLasersPoint;
import com.evmetix.puzzlegame.puzzles.model.lasers.LaserSource;
import com.evmetix.puzzlegame.puzzles.model.lasers.LasersPoint;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LasersGameView extends View {

    /**
     * Defaults only; setLevel replaces both from the level before the cells are rebuilt.
     */
    private int columns = 6;
    private int rows = 6;

    private float cellMargin;
    /**
     * Drawn width of one cell after margins; the distance from one cell origin to the next is
     * cellSize plus twice cellMargin.
     */
    private float cellSize;
    private int boardSize;
    /**
     * Indexed [column][row] and recreated by every layoutCells call, so cell states have to be
     * applied after layout, as setLevel does.
     */
    private GameCell[][] cells;

    private Bitmap placeholderBitmap;
    private Bitmap mirrorBitmap;
    private Bitmap sourceBitmap;
    private Bitmap blockedLaserBitmap;
    private Bitmap pointBitmap;
    private Bitmap greenMirrorBitmap;
    private Paint paint;
    private Paint laserPaint;

    private GameListener listener;
    private JsonLasersLevel level;
    private LaserSource laserSource;
    private List<LasersPoint> points;

    /**
     * Non-null only while a mirror is being dragged; dragX and dragY hold its top-left corner, set
     * so the finger sits at its centre.
     */
    private RectF dragRect;
    private float dragX;
    private float dragY;

    private List<JsonLasersCell> solutionCells;
    /**
     * Running total of mirrors the hints account for; it grows with each revealHint call, is
     * capped there at the mirror count and is reset by setLevel.
     */
    private int revealedCount;

    /**
     * Cleared when the level is complete, which blocks touches and hints and keeps checkCompletion
     * from scheduling the end callback twice.
     */
    private boolean inputEnabled = true;
    /**
     * Cells filled by revealHint; they draw with the green bitmap, and a press that starts on one
     * does not pick it up.
     */
    private List<GameCell> placedMirrors;
    private boolean tutorialEnabled;

    public LasersGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        laserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        laserPaint.setColor(Color.parseColor("#FFF700"));
        laserPaint.setStyle(Paint.Style.STROKE);
        laserPaint.setStrokeJoin(Paint.Join.ROUND);
        laserPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.laser_stroke));

        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.place_for_mirror);
        mirrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mirror);
        greenMirrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.green_mirror);
        blockedLaserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bloked_laser);
        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.source_of_light);
        pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_of_light);

        points = new ArrayList<>();
        solutionCells = new ArrayList<>();
        placedMirrors = new ArrayList<>();
    }

    private void layoutCells(int width, int height) {
        // boardSize and the larger grid dimension are both ints, so the division truncates:
        // boardSize 900 with 6 columns gives 150, the margin is 7.5 and the drawn cell is 135.
        cellSize = boardSize / (columns < rows ? rows : columns);
        cellMargin = cellSize * 0.05f;
        cellSize -= 2 * cellMargin;

        // A square of boardSize centred in the view; with fewer cells on one axis the grid starts
        // at the square's top-left and leaves the rest of that axis empty.
        RectF boardRect = new RectF(
                (width - boardSize) / 2,
                (height - boardSize) / 2,
                (width - boardSize) / 2 + boardSize,
                (height - boardSize) / 2 + boardSize
        );

        cells = new GameCell[columns][rows];

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                // Left edge is board left + margin + i * pitch and right edge works out to left +
                // cellSize, so with the numbers above column 1 spans 157.5 to 292.5 from the
                // board's left.
                cells[i][j] = new GameCell(i, j, new RectF(
                        boardRect.left + cellMargin + i * (cellSize + 2 * cellMargin),
                        boardRect.top + cellMargin + j * (cellSize + 2*cellMargin),
                        boardRect.left + cellMargin * 2 + i * (cellSize + 2 * cellMargin) + cellSize - cellMargin,
                        boardRect.top + cellMargin * 2 + j * (cellSize + 2 * cellMargin) + cellSize - cellMargin));
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The board takes 90% of the shorter side, leaving a border around it.
        boardSize = (int) (Math.min(w, h) * 0.9f);
        layoutCells(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change the cells array does not exist yet, so nothing is drawn.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // Cell states: 0 empty slot, 1 mirror, 4 blocked, 5 slot under a dragged mirror
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                GameCell cell = cells[i][j];
                switch (cell.getState()) {
                    case 0: {
                        canvas.drawBitmap(placeholderBitmap, null, cell.getRect(), paint);
                        break;
                    }

                    case 1: {
                        canvas.drawBitmap(placedMirrors.contains(cell) ? greenMirrorBitmap : mirrorBitmap, null, cell.getRect(), paint);
                        break;
                    }

                    case 4: {
                        canvas.drawBitmap(blockedLaserBitmap, null, cell.getRect(), paint);
                        break;
                    }

                    case 5: {
                        canvas.drawBitmap(placeholderBitmap, null, cell.getRect(), paint);
                        // The alpha of 90 out of 255 draws a faint mirror over the slot. It is
                        // restored right after because the same Paint draws every other bitmap.
                        paint.setAlpha(90);
                        canvas.drawBitmap(mirrorBitmap, null, cell.getRect(), paint);
                        paint.setAlpha(255);
                        break;
                    }
                }
            }
        }

        if (laserSource != null) {
            laserSource.draw(canvas, laserPaint, sourceBitmap);
            // Called on every frame after the laser is drawn, because completion is read from the
            // points' enabled flags.
            checkCompletion();
        }

        for (LasersPoint point : points) {
            point.draw(canvas, paint, pointBitmap);
        }

        if (dragRect != null) {
           // The dragged mirror is drawn last so it stays on top of the board.
           dragRect.offsetTo(dragX, dragY);
           canvas.drawBitmap(mirrorBitmap, null, dragRect, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            return true;
        }

        GameCell cell = findCellAt(event.getX(), event.getY());
        if (cell != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Hint-placed mirrors are locked. Resetting first turns any leftover state-5
                    // slot back to empty before a new drag starts.
                    if (!placedMirrors.contains(cell)) {
                        resetDraggedCells(false);
                        if (cell.getState() == 1) {
                            // The mirror's own cell becomes the drop slot until the finger reaches
                            // an empty cell.
                            cell.setState(5);
                            dragRect = new RectF(cell.getRect());
                            dragX = event.getX() - dragRect.width() / 2.0f;
                            dragY = event.getY() - dragRect.height() / 2.0f;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (dragRect != null) {
                        // Hovering an empty cell moves the drop slot there and empties the
                        // previous one, so the slot follows the finger. Hovering a mirror leaves
                        // it where it was.
                        if (cell.getState() == 0) {
                            resetDraggedCells(false);
                            cell.setState(5);
                        }

                        dragX = event.getX() - dragRect.width() / 2.0f;
                        dragY = event.getY() - dragRect.height() / 2.0f;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // After a MOVE the hovered empty cell is already 5, so this branch only covers
                    // a release on an empty cell that no MOVE marked.
                    if (dragRect != null && cell.getState() == 0) {
                        resetDraggedCells(false);
                        cell.setState(1);
                    }
                    else {
                        // Otherwise the current state-5 cell becomes a mirror again: the last
                        // empty cell hovered, or the origin if none was.
                        resetDraggedCells(true);
                    }
                    dragRect = null;
                    dragX = 0;
                    dragY = 0;

                    if (tutorialEnabled) {
                        // The tutorial hand is recomputed after every release and hidden once no
                        // solution cell is left empty.
                        Point[] points = getTutorialPoints();
                        if (points != null) {
                            listener.showTutorialHand(points[0].x, points[0].y, points[1].x, points[1].y);
                        }
                        else {
                            listener.hideTutorialHand();
                        }
                    }

                    checkCompletion();
                    break;
            }
        }
        else {
            // Releasing between cells or off the board drops the mirror into the current drop
            // slot, just as a release over another mirror does.
            if (dragRect != null && event.getAction() == MotionEvent.ACTION_UP) {
                resetDraggedCells(true);
                dragRect = null;
                dragX = 0;
                dragY = 0;
            }
            else if (dragRect != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                dragX = event.getX() - dragRect.width() / 2.0f;
                dragY = event.getY() - dragRect.height() / 2.0f;

                if ((event.getX() - dragRect.width() / 2.0f) < 0)
                    dragX = 0;
                // Keeps the dragged mirror inside the view: with width 1080, a 135-wide rect and x
                // at 1050, the right edge would reach 1117.5, so dragX becomes 945.
                if ((event.getX() + dragRect.width() / 2.0f) > getWidth())
                    dragX = getWidth() - dragRect.width();
                if ((event.getY() - dragRect.height() / 2.0f) < 0)
                    dragY = 0;
                if ((event.getY() + dragRect.height() / 2.0f) > getHeight())
                    dragY = getHeight() - dragRect.height();
            }
        }

        invalidate();
        return true;
    }

    private void checkCompletion() {
        // An empty point list counts as complete.
        for (LasersPoint point : points) {
            if (!point.isEnabled()) {
                return;
            }
        }

        if (listener != null && inputEnabled) {
            inputEnabled = false;
            // Delays the callback by one second so the lit board is seen; posting keeps it on the
            // view's thread.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onGameEnded();
                }
            }, 1000);
        }
    }

    /**
     * Turns every state-5 cell into a mirror (true) or an empty slot (false).
     */
    private void resetDraggedCells(boolean restoreToMirorState) {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (cells[i][j].getState() == 5) {
                    cells[i][j].setState(restoreToMirorState ? 1 : 0);
                }
            }
        }
    }

    private GameCell findCellAt(float x, float y) {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                // The gaps between cells belong to no rect, so touches there count as outside the
                // board.
                if (cells[i][j].getRect().contains(x, y)) {
                    return cells[i][j];
                }
            }
        }
        return null;
    }

    public void setLevel(JsonLasersLevel level, GameListener listener, boolean tutorialEnabled) {
        revealedCount = 0;
        inputEnabled = true;
        this.listener = listener;
        this.level = level;
        this.tutorialEnabled = tutorialEnabled;
        solutionCells.clear();
        points.clear();
        columns = level.getColumnCount();
        rows = level.getRowCount();
        // Rebuilds the cells with the new column and row counts at the current size, so the view
        // must already have been laid out.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());

        // One cell pitch in pixels, for example 150 with the numbers in layoutCells.
        int gridStep = (int) (cellSize + 2 * cellMargin);

        for (JsonLasersPoint point : level.getPoints()) {
            points.add(new LasersPoint(cells[point.getCell().x][point.getCell().y], point.getPosition(), gridStep));
        }

        laserSource = new LaserSource(
                cells,
                cells[level.getSource().getCell().x][level.getSource().getCell().y],
                level.getSource().getPosition(),
                level.getSource().getDirection(),
                gridStep,
                points
        );

        List<GameCell> freeCells = new ArrayList<>();
        // Starts from the solved layout so the cells holding mirrors match the level's correct
        // state.
        for (JsonLasersCell cell : level.getCorrectState()) {
            cells[cell.getX()][cell.getY()].setState(cell.getState());
        }

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (cells[i][j].getState() == 1) {
                    freeCells.add(cells[i][j]);
                }
            }
        }

        // Move every mirror from its solved position to a random empty cell
        for (GameCell cell : freeCells) {
            // Each mirror tries random cells until it finds an empty one, so the level must leave
            // at least one state-0 cell. A cell emptied by an earlier move can receive a later
            // mirror.
            Random random = new Random(System.currentTimeMillis());
            int targetX = random.nextInt(columns);
            int targetY = random.nextInt(rows);
            boolean done = false;
            while (!done) {
                if (cells[targetX][targetY].getState() != 0) {
                    targetX = random.nextInt(columns);
                    targetY = random.nextInt(rows);
                }
                else {
                    cell.setState(0);
                    cells[targetX][targetY].setState(1);
                    done = true;
                }
            }
        }

        if (tutorialEnabled) {
            Point[] points = getTutorialPoints();
            if (points != null) {
                listener.showTutorialHand(points[0].x, points[0].y, points[1].x, points[1].y);
            }
        }

        invalidate();
    }

    private Point[] getTutorialPoints() {
        Point[] targetPoints = new Point[2];

        // Scans column by column, so the hand starts at the first mirror found in the leftmost
        // column that has one.
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (cells[i][j].getState() == 1) {
                    targetPoints[0] = new Point(
                            (int) (cells[i][j].getRect().left + cells[i][j].getRect().width() / 2.0f),
                            (int) (cells[i][j].getRect().top + cells[i][j].getRect().height() / 2.0f)
                    );
                    break;
                }
            }
            if (targetPoints[0] != null) {
                break;
            }
        }

        // The destination is the first solution mirror cell, in the level's order, that is
        // currently empty.
        for (JsonLasersCell cell : level.getCorrectState()) {
            if (cell.getState() == 1
                    && cells[cell.getX()][cell.getY()].getState() == 0) {
                GameCell target = cells[cell.getX()][cell.getY()];
                targetPoints[1] = new Point(
                        (int) (target.getRect().left + target.getRect().width() / 2.0f),
                        (int) (target.getRect().top + target.getRect().height() / 2.0f)
                );
                break;
            }
            if (targetPoints[1] != null) {
                break;
            }
        }
        // Null means no solution cell is waiting for a mirror, which the callers use to hide the
        // hand or skip showing it.
        return targetPoints[1] == null ? null : targetPoints;
    }

    public void revealHint() {
        if (!inputEnabled) {
            return;
        }

        if (level != null) {
            List<JsonLasersCell> correctState = level.getCorrectState();
            List<GameCell> currentMirrorPosition = new ArrayList<>();
            solutionCells.clear();
            for (JsonLasersCell cell : correctState) {
                if (cell.getState() == 1) {
                    solutionCells.add(cell);
                }
            }

            for (int i = 0; i < columns; i++) {
                for (int j = 0; j < rows; j++) {
                    if (cells[i][j].getState() == 1) {
                        currentMirrorPosition.add(cells[i][j]);
                    }
                }
            }

            List<GameCell> successPlaced = new ArrayList<>();
            List<JsonLasersCell> removedSolutions = new ArrayList<>();
            for (GameCell cell : currentMirrorPosition) {
                for (JsonLasersCell solutionCell : solutionCells) {
                    if (cell.getGridX() == solutionCell.getX() && cell.getGridY() == solutionCell.getY()) {
                        successPlaced.add(cell);
                        removedSolutions.add(solutionCell);
                    }
                }
            }

            // Mirrors already on a solution cell, and those cells, are dropped so only misplaced
            // mirrors are paired with unfilled solution cells.
            currentMirrorPosition.removeAll(successPlaced);
            solutionCells.removeAll(removedSolutions);

            // Both lists are reversed, so hints move the last mirror in scan order to the last
            // unfilled solution cell in the level's order.
            Collections.reverse(currentMirrorPosition);
            Collections.reverse(solutionCells);

            // Half the mirror count, rounded up: 5 mirrors give 2.5 + 0.5 = 3, so the first hint
            // covers 3 and the second reaches 6, capped to 5.
            int currentReveal = (int) ((currentMirrorPosition.size() + successPlaced.size()) / 2.0f + 0.5);
            revealedCount += currentReveal;
            if (revealedCount > currentMirrorPosition.size() + successPlaced.size()) {
                revealedCount = currentMirrorPosition.size() + successPlaced.size();
            }
            placedMirrors.clear();
            // Correctly placed mirrors count toward revealedCount, so only the shortfall is moved.
            // With 5 mirrors, 1 already right and revealedCount 3, two mirrors move.
            for (int i = 0; i < (revealedCount - successPlaced.size()); i++) {
                JsonLasersCell targetCell = solutionCells.get(i);
                currentMirrorPosition.get(i).setState(0);
                cells[targetCell.getX()][targetCell.getY()].setState(1);
                placedMirrors.add(cells[targetCell.getX()][targetCell.getY()]);
            }

            invalidate();
            // Checks with the points as they stand; onDraw checks again after the laser is
            // redrawn.
            checkCompletion();
        }
    }
}
