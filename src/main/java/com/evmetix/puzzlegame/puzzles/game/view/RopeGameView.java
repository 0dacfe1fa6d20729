/*
 * Draws a square grid of pegs with ropes stretched between them as polylines, and lets the player
 * pull a rope segment onto a free peg to add a bend. A level's start state fills the ropes.
 * Touch-down on a segment inserts a temporary drag cell between that segment's two cells. Each
 * move makes the drag cell follow the finger or snap to the peg under it, and the blocking bands
 * of all other segments are rebuilt; release either fixes the drag cell on a peg or takes it out
 * again. Each rope is a list of cells with a parallel list of reusable paths in the same order,
 * and after each release all ropes are reduced to unit grid edges and compared with the level's
 * correct state. A hint call rebuilds the ropes from the correct state minus some points, and undo
 * removes the newest placed point.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.model.rope.JsonRopeLevel;
import com.evmetix.puzzlegame.puzzles.model.rope.RopeGameCell;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

/**
 * Its one constructor is the one Android's layout inflater calls.
 */
public class RopeGameView extends View {

    /**
     * Grid size in pegs, 5 by 5 until setGridSize or loadLevel replaces it; cells is laid out
     * columns first and indexed cells[x][y].
     */
    private int columns = 5;
    private int rows = 5;

    private Paint boardPaint;
    private Paint cellPaint;
    private Paint ropePaint;
    private RectF boardRect;
    private RopeGameCell[][] cells;
    private int cellSize;
    /**
     * Pitch of one grid slot in pixels: the inner board side divided by the larger of columns and
     * rows; each cell rect is this slot inset by a fifth on each side.
     */
    private int cellPixelSize;
    /**
     * Side of the square board, 90% of the view's shorter side, set in onSizeChanged; it stays 0
     * until the first size change, so a grid laid out before then has empty cell rects.
     */
    private int boardSize;

    private Bitmap boardBitmap;
    private Bitmap cellBackgroundBitmap;
    private Bitmap redCircleBitmap;
    private Bitmap yellowCircleBitmap;

    /**
     * Each rope is an ordered chain of cells, and each pair of neighbours forms one straight
     * segment; ropePaths holds one Path per rope at the same index and is cleared and refilled
     * together with ropes.
     */
    private LinkedList<LinkedList<RopeGameCell>> ropes;
    private LinkedList<Path> ropePaths;

    /**
     * Temporary cell inserted into the grabbed rope for the length of a drag; its grid position is
     * -1,-1 until a release over a peg copies that peg's position and rect into it.
     */
    private RopeGameCell dragCell;

    /**
     * Hit bands of every rope segment that does not touch dragCell, rebuilt on each move and
     * tested against dragRegion on release.
     */
    private LinkedList<Region> segmentRegions;
    /**
     * The two cells of the grabbed segment, in rope order as findSegmentAt returned them.
     */
    private RopeGameCell[] selectedCells;
    /**
     * Position in the rope where dragCell was inserted, or -1 when no drag is active or no rope
     * held the grabbed pair.
     */
    private int inc;
    /**
     * Thin band along the two new segments, from selectedCells[0] through dragCell to
     * selectedCells[1].
     */
    private Region dragRegion;

    private JsonRopeLevel level;
    /**
     * Set true at the end of scrambleRopes; once set, further scramble calls only add a hint.
     */
    private boolean solved;
    private GameListener listener;

    /**
     * One entry per placed point: first is the rope index and second is the point's position in
     * that rope. The newest entry marks the point that undoLastMove removes and that onDraw
     * highlights.
     */
    private LinkedList<Pair<Integer, Integer>> ropeHistory;

    public RopeGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs before any size is known, so it only creates paints, bitmaps and lists; cells
        // stays null until layoutBoard runs.
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1000 by 1500 view gives boardSize 900.
        boardSize = (int) (Math.min(w, h) * 0.9f);
        // layoutBoard builds brand new cell objects, so after this call the ropes still point at
        // cells of the old grid.
        layoutBoard(w, h);
        // Re-points every rope entry at the new cell with the same grid position and marks that
        // cell occupied; entries outside the grid, such as a drag cell still at -1,-1, are left as
        // they are.
        for (LinkedList<RopeGameCell> rope : ropes) {
            ListIterator<RopeGameCell> it = rope.listIterator();
            while (it.hasNext()) {
                RopeGameCell old = it.next();
                if (old.getGridX() < 0 || old.getGridX() >= columns || old.getGridY() < 0 || old.getGridY() >= rows)
                    continue;
                RopeGameCell cell = cells[old.getGridX()][old.getGridY()];
                cell.setState(1);
                // set on the list iterator replaces the element in place, so the rope keeps its
                // order and length.
                it.set(cell);
            }
        }
    }


    /**
     * Creates the paints and bitmaps once, and starts with one empty rope so that ropes and
     * ropePaths are aligned before any level is loaded.
     */
    private void init() {
        boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boardPaint.setColor(Color.RED);
        // drawBitmap applies the paint's alpha, so the board image is drawn at about half opacity.
        boardPaint.setAlpha(128);

        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ropePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ropePaint.setColor(Color.parseColor("#cd8a5e"));
        ropePaint.setStyle(Paint.Style.STROKE);
        ropePaint.setStrokeCap(Paint.Cap.ROUND);
        ropePaint.setStrokeJoin(Paint.Join.ROUND);

        // The rope path's corners are rounded with a radius taken from resources, softening the
        // bends where two segments meet at a peg.
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.path_rope_corner_radius);
        ropePaint.setPathEffect(new CornerPathEffect(cornerRadius));


        boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rope_board);
        cellBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_background_rope);
        redCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_circle_rope);
        yellowCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_circle_rope);
        ropes = new LinkedList<>();
        ropePaths = new LinkedList<>();
        ropeHistory = new LinkedList<>();
        addRope();
    }

    /**
     * Centres a boardSize square in a w by h area, insets it by 3% per side, and splits the
     * smaller inner side into equal slots for the larger of columns and rows, so a non-square grid
     * leaves spare space along its shorter axis. Example: w 1000, h 1500 and boardSize 900 give
     * boardRect 50,300 to 950,1200; the inset of 27 leaves 846, so five columns give cellPixelSize
     * 169, and each cell rect shrinks by 33.8 per side to about 101 px.
     */
    private void layoutBoard(int w, int h) {
        int max = columns < rows ? rows : columns;
        cellSize = boardSize / max;
        boardRect = new RectF(
                (w - boardSize) / 2,
                (h - boardSize) / 2,
                (w - boardSize) / 2 + boardSize,
                (h - boardSize) / 2 + boardSize
        );
        // Every call replaces the whole grid, so any cell state set earlier is lost and occupied
        // cells must be marked again.
        cells = new RopeGameCell[columns][rows];
        RectF innerRect = new RectF(boardRect);
        innerRect.inset(boardRect.width() * 0.03f, boardRect.height() * 0.03f);
        float minDim = Math.min(innerRect.width(), innerRect.height());
        cellPixelSize = (int) (minDim / (columns < rows ? rows : columns));
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                RectF cellRect = new RectF(
                        innerRect.left + cellPixelSize * i,
                        innerRect.top + cellPixelSize * j,
                        innerRect.left + cellPixelSize * i + cellPixelSize,
                        innerRect.top + cellPixelSize * j + cellPixelSize
                );
                // Each cell rect keeps 60% of its slot, so touches in the gaps between these rects
                // find no cell.
                cellRect.inset(cellRect.width() / 5, cellRect.height() / 5);
                cells[i][j] = new RopeGameCell(i, j, cellRect);
            }
        }

        // Rope thickness is 15% of the slot, about 25 px for a 169 px slot; the hit bands in
        // findSegmentAt and the blocking bands in buildSegmentRegions both take their widths from
        // it.
        ropePaint.setStrokeWidth(cellPixelSize * 0.15f);

    }

    /**
     * Draws four layers: board image, empty peg backgrounds, rope polylines, then peg markers
     * last, so the markers cover the rope ends.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until the view has a real size, before which the board may not be laid
        // out.
        if (getWidth() == 0 || getHeight() == 0) return;
        RopeGameCell lastRope = null;
        // lastRope is the cell at the newest history position, found with the same index checks
        // undoLastMove makes, so the highlighted peg is the one undo would remove.
        if (ropeHistory != null && ropeHistory.size() > 0) {
            if (ropeHistory.getLast().first < ropes.size() && ropeHistory.getLast().second < ropes.get(ropeHistory.getLast().first).size())
                lastRope = ropes.get(ropeHistory.getLast().first).get(ropeHistory.getLast().second);
        }
        canvas.drawBitmap(boardBitmap, null, boardRect, boardPaint);
        for (RopeGameCell[] row : cells) {
            for (RopeGameCell cell : row) {
                Bitmap cellBitmap = cellBackgroundBitmap;
                // The background is skipped under a drag cell that has snapped onto this peg, so
                // only the marker drawn later shows there.
                if (dragCell == null || dragCell.getRect().centerX() != cell.getRect().centerX() || dragCell.getRect().centerY() != cell.getRect().centerY())
                    canvas.drawBitmap(cellBitmap, null, cell.getRect(), cellPaint);
            }
        }
        for (LinkedList<RopeGameCell> rope : ropes) {
            if (rope.size() < 2) continue;
            // Because ropePaths is parallel to ropes, the rope's own index selects its reusable
            // path, which is reset and rebuilt on every frame.
            Path ropePath = ropePaths.get(ropes.indexOf(rope));
            ropePath.reset();
            // The flag makes only the first visit to the first cell a moveTo; if the rope comes
            // back to that cell later, the path draws a line to it instead of starting a new
            // contour.
            boolean f = false;
            for (RopeGameCell cell : rope) {
                if (rope.getFirst().equals(cell) && !f) {
                    ropePath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
                    f = true;
                    continue;
                }
                ropePath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
            }
            canvas.drawPath(ropePath, ropePaint);
        }
        for (RopeGameCell[] row : cells) {
            for (RopeGameCell cell : row) {
                Bitmap cellBitmap = redCircleBitmap;
                // Equality with lastRope decides the highlight, so the most recent placement shows
                // yellow.
                if (cell.equals(lastRope)) cellBitmap = yellowCircleBitmap;
                // A drag cell snapped to this peg gets a red marker even when the peg's state is
                // 0; a drag cell between pegs has no marker, only its rope lines.
                if (dragCell != null && dragCell.getRect().centerX() == cell.getRect().centerX() && dragCell.getRect().centerY() == cell.getRect().centerY()) {
                    canvas.drawBitmap(redCircleBitmap, null, cell.getRect(), cellPaint);
                } else if (cell.getState() != 0)
                    canvas.drawBitmap(cellBitmap, null, cell.getRect(), cellPaint);
            }
        }
    }

    /**
     * Finds the peg under the finger, if any, lets handleTouch act on it and redraws after every
     * event; returning true keeps the view receiving the rest of the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RopeGameCell cell = cellAt(event.getX(), event.getY());
        handleTouch(event, cell);
        invalidate();
        return true;
    }

    /**
     * Runs one drag as a small state machine: DOWN grabs a segment and inserts dragCell, MOVE
     * moves it and rebuilds the bands, UP commits or rolls back, and CANCEL always rolls back.
     * cell is the peg under the finger, or null in the gaps and off the board.
     */
    private void handleTouch(MotionEvent event, RopeGameCell cell) {
        // The segment under the finger is looked up on every event, but only DOWN uses it to start
        // a drag; the other branches just pass it on.
        RopeGameCell[] cells = findSegmentAt(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cells != null) {
                    selectedCells = cells;
                    // The drag cell starts as a slot-sized square centred on the touch point, with
                    // grid position -1,-1 until it is placed.
                    dragCell = new RopeGameCell(-1, -1, new RectF(
                            event.getX() - cellPixelSize / 2,
                            event.getY() - cellPixelSize / 2,
                            event.getX() + cellPixelSize / 2,
                            event.getY() + cellPixelSize / 2));
                    // inc is -1 when no rope holds the pair as neighbours, and the drag cell then
                    // exists without being in any rope.
                    inc = insertIntoRope(cells, dragCell);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCell != null) {
                    if (cell != null) {
                        // Over a peg the drag cell takes that peg's rect, so its centre matches
                        // the peg exactly; onDraw and buildSegmentRegions compare against that
                        // centre.
                        dragCell.getRect().set(cell.getRect().left, cell.getRect().top, cell.getRect().right, cell.getRect().bottom);
                    } else
                        dragCell.getRect().offsetTo(event.getX() - (dragCell.getRect().width() / 2f), event.getY() - (dragCell.getRect().height() / 2f));
                    // The bands are rebuilt after every move because dragRegion depends on the
                    // drag cell's current centre.
                    buildSegmentRegions(dragCell);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release commits only over a peg and only when the new segments cross no other
                // segment's band; otherwise the drag cell is taken out of the ropes again.
                if (dragCell != null && cell != null && !isDragBlocked()) {
                    // The drag cell itself stays in the rope as the new point; it takes the peg's
                    // grid position and rect instead of being swapped for the peg object.
                    dragCell.setGridX(cell.getGridX());
                    dragCell.setGridY(cell.getGridY());
                    dragCell.getRect().set(cell.getRect());
                    cell.setState(1);
                    // History is recorded only if a rope with at least two cells holds both
                    // grabbed cells and the drag cell; the entry stores that rope's index and the
                    // insertion position.
                    if (inc >= 0 && selectedCells != null && dragCell != null) {
                        for (LinkedList<RopeGameCell> rope : ropes) {
                            if (rope.size() < 2) continue;
                            if (rope.contains(selectedCells[0]) && rope.contains(selectedCells[1]) && rope.contains(dragCell)) {
                                ropeHistory.add(new Pair<>(ropes.indexOf(rope), inc));
                                break;
                            }
                        }
                    }
                } else {
                    // Rolls back by removing the drag cell from every rope.
                    removeFromRopes(cells, dragCell);
                }
                endDrag();
                // The solution is checked after every release, including taps that grabbed
                // nothing.
                checkSolved();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel never commits, whatever the finger position.
                removeFromRopes(cells, dragCell);
                endDrag();
                break;
            default:
                break;
        }
    }

    /**
     * Clears all drag state so the next DOWN starts fresh; segmentRegions is emptied rather than
     * dropped.
     */
    private void endDrag() {
        dragCell = null;
        dragRegion = null;
        selectedCells = null;
        inc = -1;
        if (segmentRegions != null) segmentRegions.clear();
    }

    /**
     * Reports whether dragRegion overlaps any band. Region.op with INTERSECT replaces each band
     * with its intersection and returns whether the result is non-empty, so the bands serve for
     * one check only; endDrag clears them right after.
     */
    private boolean isDragBlocked() {
        // A release with no move before it has no dragRegion and is never blocked.
        if (dragRegion != null && segmentRegions != null && segmentRegions.size() > 0)
            for (Region segment : segmentRegions) {
                if (segment.op(dragRegion, Region.Op.INTERSECT)) return true;
            }
        return false;
    }

    /**
     * Walks each pair of neighbours in every rope of two or more cells. Pairs that include
     * dragCell build dragRegion, and every other pair adds bands through addSegmentPath. Does
     * nothing until a segment has been grabbed.
     */
    private void buildSegmentRegions(RopeGameCell dragCell) {
        if (selectedCells == null || dragCell == null) return;
        // A fresh list on each call drops the bands from the previous finger position.
        segmentRegions = new LinkedList<>();
        // One Path is shared and reset per neighbour pair, so for a long straight segment the
        // region of each unit band also holds the unit bands of the same pair before it.
        Path segmentPath = new Path();
        for (LinkedList<RopeGameCell> rope : ropes) {
            if (rope.size() < 2) continue;
            Iterator<RopeGameCell> iterator = rope.iterator();
            RopeGameCell last = iterator.next();
            while (iterator.hasNext()) {
                segmentPath.reset();
                RopeGameCell current = iterator.next();
                if (last.equals(dragCell) || current.equals(dragCell)) {
                    int verticalAdjust = 0;
                    int horizontalAdjust = 0;
                    // The band is widened by 2 px horizontally when a leg of the new path is
                    // vertical (shared centre x) and vertically when a leg is horizontal, so a
                    // straight leg still covers pixels; if neither leg is straight it is widened
                    // horizontally.
                    if (selectedCells[0].getRect().centerX() == dragCell.getRect().centerX() ||
                            selectedCells[1].getRect().centerX() == dragCell.getRect().centerX())
                        horizontalAdjust = 2;
                    if (selectedCells[0].getRect().centerY() == dragCell.getRect().centerY() ||
                            selectedCells[1].getRect().centerY() == dragCell.getRect().centerY())
                        verticalAdjust = 2;
                    if (horizontalAdjust == 0 && verticalAdjust == 0) horizontalAdjust = 2;
                    // Both segments next to dragCell reach this branch, and each rebuilds the same
                    // region from selectedCells and dragCell.
                    dragRegion = new Region();
                    // The outline runs from the first grabbed cell through the drag cell to the
                    // second, then back along the same line shifted by the adjustment, closing a
                    // band about 2 px thick.
                    segmentPath.moveTo(selectedCells[0].getRect().centerX(), selectedCells[0].getRect().centerY());
                    segmentPath.lineTo(dragCell.getRect().centerX(), dragCell.getRect().centerY());
                    segmentPath.lineTo(selectedCells[1].getRect().centerX(), selectedCells[1].getRect().centerY());
                    segmentPath.lineTo(selectedCells[1].getRect().centerX() + horizontalAdjust, selectedCells[1].getRect().centerY() + verticalAdjust);
                    segmentPath.lineTo(dragCell.getRect().centerX() + horizontalAdjust, dragCell.getRect().centerY() + verticalAdjust);
                    segmentPath.lineTo(selectedCells[0].getRect().centerX() + horizontalAdjust, selectedCells[0].getRect().centerY() + verticalAdjust);

                    segmentPath.close();
                    dragRegion.setPath(segmentPath, new Region((int) boardRect.left, (int) boardRect.top, (int) boardRect.right, (int) boardRect.bottom));
                } else {
                    // minUnit is the band's half-width: the cast binds before the division, so a
                    // stroke of 25.35 becomes 25 and then 2.
                    int minUnit = (int) ropePaint.getStrokeWidth() / 10;
                    // Bands are pulled back from each peg centre by up to a quarter of the cell
                    // rect, so a segment that shares a peg with the dragged path does not touch it
                    // at that peg.
                    float maxCellInc = current.getRect().width() * 0.25f;
                    float maxCellVInc = current.getRect().height() * 0.25f;
                    // A straight run that skips over pegs is split into one band per unit step
                    // between neighbouring grid cells, so the bands have gaps around every peg the
                    // run crosses.
                    if (last.getGridX() == current.getGridX() && Math.abs(last.getGridY() - current.getGridY()) > 1) {
                        for (int i = Math.min(last.getGridY(), current.getGridY()); i < Math.max(last.getGridY(), current.getGridY()); i++) {
                            addSegmentPath(segmentPath, cells[last.getGridX()][i], cells[last.getGridX()][i + 1], minUnit, maxCellInc, maxCellVInc);
                        }
                    } else if (last.getGridY() == current.getGridY() && Math.abs(last.getGridX() - current.getGridX()) > 1) {
                        for (int i = Math.min(last.getGridX(), current.getGridX()); i < Math.max(last.getGridX(), current.getGridX()); i++) {
                            addSegmentPath(segmentPath, cells[i][last.getGridY()], cells[i + 1][last.getGridY()], minUnit, maxCellInc, maxCellVInc);
                        }
                    } else
                        addSegmentPath(segmentPath, last, current, minUnit, maxCellInc, maxCellVInc);
                }
                last = current;
            }
        }
    }

    /**
     * Appends one closed quad around the line from last's centre to current's centre, 2 × minUnit
     * wide. Each end is pulled in by maxCellInc × |cos| horizontally and maxCellVInc × |sin|
     * vertically. It then adds the region of the whole path, clipped to the board, to
     * segmentRegions, which must already exist. Example: a 45° step with a 101 px rect pulls each
     * end in by about 18 px per axis.
     */
    private void addSegmentPath(Path segmentPath, RopeGameCell last, RopeGameCell current, int minUnit, float maxCellInc, float maxCellVInc) {
        // The angle uses grid deltas, not pixels, so a step of one right and one down gives 45°,
        // where |cos| = |sin| ≈ 0.707.
        float radiant = (float) Math.atan2(current.getGridY() - last.getGridY(), current.getGridX() - last.getGridX());
        // The cases choose signs so that the insets point from each end toward the other and the
        // ±minUnit offsets lie across the line.
        if (last.getGridX() > current.getGridX()) {
            if (last.getGridY() > current.getGridY()) { // left up
                segmentPath.moveTo(((int) current.getRect().centerX()) - minUnit + (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) current.getRect().centerY()) + minUnit + (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) last.getRect().centerX()) - minUnit - (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) last.getRect().centerY()) + minUnit - (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) last.getRect().centerX()) + minUnit - (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) last.getRect().centerY()) - minUnit - (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) current.getRect().centerX()) + minUnit + (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) current.getRect().centerY()) - minUnit + (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.close();
            } else if (last.getGridY() == current.getGridY()) { // left
                // Horizontal steps use the full maxCellInc, since |cos| would be 1.
                segmentPath.moveTo(((int) current.getRect().centerX()) + maxCellInc, ((int) current.getRect().centerY()) - minUnit);
                segmentPath.lineTo(((int) last.getRect().centerX()) - maxCellInc, ((int) last.getRect().centerY()) - minUnit);
                segmentPath.lineTo(((int) last.getRect().centerX()) - maxCellInc, ((int) last.getRect().centerY()) + minUnit);
                segmentPath.lineTo(((int) current.getRect().centerX()) + maxCellInc, ((int) current.getRect().centerY()) + minUnit);
                segmentPath.close();
            } else { // left down
                segmentPath.moveTo(((int) current.getRect().centerX()) - minUnit + (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) current.getRect().centerY()) - minUnit - (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) last.getRect().centerX()) - minUnit - (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) last.getRect().centerY()) - minUnit + (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) last.getRect().centerX()) + minUnit - (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) last.getRect().centerY()) + minUnit + (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) current.getRect().centerX()) + minUnit + (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) current.getRect().centerY()) + minUnit - (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.close();
            }
        } else if (last.getGridX() == current.getGridX()) {
            // Vertical steps use the full maxCellVInc.
            if (last.getGridY() > current.getGridY()) { // up
                segmentPath.moveTo(((int) last.getRect().centerX()) - minUnit, ((int) last.getRect().centerY()) - maxCellVInc);
                segmentPath.lineTo(((int) last.getRect().centerX()) + minUnit, ((int) last.getRect().centerY()) - maxCellVInc);
                segmentPath.lineTo(((int) current.getRect().centerX()) + minUnit, ((int) current.getRect().centerY()) + maxCellVInc);
                segmentPath.lineTo(((int) current.getRect().centerX()) - minUnit, ((int) current.getRect().centerY()) + maxCellVInc);
                segmentPath.close();
            } else { //down
                segmentPath.moveTo(((int) last.getRect().centerX()) - minUnit, ((int) last.getRect().centerY()) + maxCellVInc);
                segmentPath.lineTo(((int) last.getRect().centerX()) + minUnit, ((int) last.getRect().centerY()) + maxCellVInc);
                segmentPath.lineTo(((int) current.getRect().centerX()) + minUnit, ((int) current.getRect().centerY()) - maxCellVInc);
                segmentPath.lineTo(((int) current.getRect().centerX()) - minUnit, ((int) current.getRect().centerY()) - maxCellVInc);
                segmentPath.close();
            }
        } else {
            if (last.getGridY() > current.getGridY()) { // right up
                segmentPath.moveTo(((int) last.getRect().centerX()) - minUnit + (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) last.getRect().centerY()) - minUnit - (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) current.getRect().centerX()) - minUnit - (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) current.getRect().centerY()) - minUnit + (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) current.getRect().centerX()) + minUnit - (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) current.getRect().centerY()) + minUnit + (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) last.getRect().centerX()) + minUnit + (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) last.getRect().centerY()) + minUnit - (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.close();
            } else if (last.getGridY() == current.getGridY()) { // right
                segmentPath.moveTo(((int) last.getRect().centerX()) + maxCellInc, ((int) last.getRect().centerY()) - minUnit);
                segmentPath.lineTo(((int) current.getRect().centerX()) - maxCellInc, ((int) current.getRect().centerY()) - minUnit);
                segmentPath.lineTo(((int) current.getRect().centerX()) - maxCellInc, ((int) current.getRect().centerY()) + minUnit);
                segmentPath.lineTo(((int) last.getRect().centerX()) + maxCellInc, ((int) last.getRect().centerY()) + minUnit);
                segmentPath.close();
            } else { // right down
                segmentPath.moveTo(((int) last.getRect().centerX()) + minUnit + (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) last.getRect().centerY()) - minUnit + (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) current.getRect().centerX()) + minUnit - (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) current.getRect().centerY()) - minUnit - (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) current.getRect().centerX()) - minUnit - (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) current.getRect().centerY()) + minUnit - (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.lineTo(((int) last.getRect().centerX()) - minUnit + (float) (maxCellInc * Math.abs(Math.cos(radiant))), ((int) last.getRect().centerY()) + minUnit + (float) (maxCellVInc * Math.abs(Math.sin(radiant))));
                segmentPath.close();
            }
        }
        // Each call adds exactly one region, made from the shared path as it stands.
        Region region = new Region();
        region.setPath(segmentPath, new Region((int) boardRect.left, (int) boardRect.top, (int) boardRect.right, (int) boardRect.bottom));
        segmentRegions.add(region);
    }

    /**
     * Reduces both the target ropes and the current ropes to lists of grid edges and reports a win
     * only when the two match. Straight runs are cut into unit edges stored low end first, so
     * (0,0)-(0,3) and (0,0)-(0,1)-(0,3) both give (0,0)-(0,1), (0,1)-(0,2) and (0,2)-(0,3). Which
     * rope an edge belongs to does not matter.
     */
    private void checkSolved() {
        // Without a level there is nothing to compare against, so no win can be reported.
        if (level == null) return;
        List<Pair<Point, Point>> segments = new ArrayList<>();
        List<Pair<Point, Point>> ropeSegments = new ArrayList<>();
        // Each target rope must hold at least one point, since its first point is read without a
        // check.
        for (List<Point> segmentRope : level.getCorrectState()) {
            Iterator<Point> iterator = segmentRope.iterator();
            Point last = iterator.next();
            while (iterator.hasNext()) {
                Point current = iterator.next();
                if (last.x == current.x) {
                    // i starts at the lower y and is pre-incremented, so each pass adds the edge
                    // from i - 1 to i up to the higher y; a repeated point adds nothing.
                    int i = Math.min(last.y, current.y);
                    int maxY = Math.max(last.y, current.y);
                    while (++i <= maxY) { // Добавляем все вертикальные грани
                        Pair<Point, Point> segment = Pair.create(new Point(last.x, i - 1), new Point(last.x, i));
                        if (!segments.contains(segment)) {
                            segments.add(segment);
                        }
                    }
                } else if (last.y == current.y) {
                    int i = Math.min(last.x, current.x);
                    int maxX = Math.max(last.x, current.x);
                    while (++i <= maxX) { // Добавляем все горизонтальные грани
                        Pair<Point, Point> segment = Pair.create(new Point(i - 1, last.y), new Point(i, last.y));
                        if (!segments.contains(segment)) {
                            segments.add(segment);
                        }
                    }
                } else { // Добавляем диагональную грань, если она еще не добавлена
                    // A step that is not along an axis becomes one edge whatever its length. It is
                    // stored in both directions so a rope walked either way matches, and both
                    // copies are added together so the two lists' counts stay comparable.
                    Pair<Point, Point> segment1 = Pair.create(last, current);
                    Pair<Point, Point> segment2 = Pair.create(current, last);
                    if (!segments.contains(segment1) && !segments.contains(segment2)) {
                        segments.add(segment1);
                        segments.add(segment2);
                    }
                }
                last = current;
            }
        }
        // The same reduction for the player's ropes, using each cell's grid position; a placed
        // drag cell counts through the grid position it took on release.
        for (List<RopeGameCell> rope : ropes) {
            Iterator<RopeGameCell> iterator = rope.iterator();
            // Every rope must hold at least one cell here as well.
            RopeGameCell last = iterator.next();
            while (iterator.hasNext()) {
                RopeGameCell current = iterator.next();
                if (last.getGridX() == current.getGridX()) {
                    int i = Math.min(last.getGridY(), current.getGridY());
                    int maxY = Math.max(last.getGridY(), current.getGridY());
                    while (++i <= maxY) { // Добавляем все вертикальные грани
                        Pair<Point, Point> segment = Pair.create(new Point(last.getGridX(), i - 1), new Point(last.getGridX(), i));
                        if (!ropeSegments.contains(segment)) {
                            ropeSegments.add(segment);
                        }
                    }
                } else if (last.getGridY() == current.getGridY()) {
                    int i = Math.min(last.getGridX(), current.getGridX());
                    int maxX = Math.max(last.getGridX(), current.getGridX());
                    while (++i <= maxX) { // Добавляем все горизонтальные грани
                        Pair<Point, Point> segment = Pair.create(new Point(i - 1, last.getGridY()), new Point(i, last.getGridY()));
                        if (!ropeSegments.contains(segment)) {
                            ropeSegments.add(segment);
                        }
                    }
                } else { // Добавляем диагональную грань, если она еще не добавлена
                    Pair<Point, Point> segment1 = Pair.create(new Point(last.getGridX(), last.getGridY()), new Point(current.getGridX(), current.getGridY()));
                    Pair<Point, Point> segment2 = Pair.create(new Point(current.getGridX(), current.getGridY()), new Point(last.getGridX(), last.getGridY()));
                    if (!ropeSegments.contains(segment1) && !ropeSegments.contains(segment2)) {
                        ropeSegments.add(segment1);
                        ropeSegments.add(segment2);
                    }
                }
                last = current;
            }
        }
        // Neither list holds duplicates, so equal size plus full containment means the two edge
        // sets are identical.
        if (ropeSegments.size() != segments.size()) return;
        for (Pair<Point, Point> segment : ropeSegments)
            if (!segments.contains(segment)) return;
        if (listener != null) {
            listener.onGameEnded();
        }
    }

    /**
     * Takes the drag cell out of each rope; List.remove(Object) drops the first element equal to
     * it and leaves a rope without it unchanged.
     */
    private void removeFromRopes(RopeGameCell[] cells, RopeGameCell dragCell) {
        for (LinkedList<RopeGameCell> rope : ropes) {
            rope.remove(dragCell);
        }
    }

    /**
     * Finds the first rope where cells[0] and cells[1] are neighbours, inserts dragCell there and
     * returns the insertion index, or -1 if no rope has the pair; i tracks last's index. Example:
     * rope A,B,C with cells B,C matches at i = 1 and inserts at 2, giving A,B,drag,C.
     */
    private int insertIntoRope(RopeGameCell[] cells, RopeGameCell dragCell) {
        for (LinkedList<RopeGameCell> rope : ropes) {
            Iterator<RopeGameCell> iterator = rope.iterator();
            RopeGameCell last = iterator.next();
            int i = 0;
            while (iterator.hasNext()) {
                RopeGameCell current = iterator.next();
                if (last.equals(cells[0])) {
                    if (current.equals(cells[1])) {
                        rope.add(i + 1, dragCell);
                        return i + 1;
                    }
                } else if (last.equals(cells[1])) {
                    if (current.equals(cells[0])) {
                        rope.add(i, dragCell);
                        return i;
                    }
                }
                i++;
                last = current;
            }
        }
        return -1;
    }

    /**
     * Hit-tests the touch against a band around each rope segment and returns the first pair of
     * neighbours hit, in rope order, or null. The band reaches border = 1.5 × stroke width to each
     * side, about 38 px for a 25 px stroke, and does not reach past the two centres along the
     * line.
     */
    private RopeGameCell[] findSegmentAt(MotionEvent event) {
        RopeGameCell[] segmentCell = null;
        Path segmentPath = new Path();
        for (LinkedList<RopeGameCell> rope : ropes) {
            if (rope.size() < 2) continue;
            Iterator<RopeGameCell> iterator = rope.iterator();
            RopeGameCell last = iterator.next();
            while (iterator.hasNext()) {
                segmentPath.reset();
                RopeGameCell current = iterator.next();
                int border = (int) (ropePaint.getStrokeWidth() * 1.5f);
                if (last.getGridX() > current.getGridX()) {
                    // Diagonal bands shift each corner by border on both axes, across the line's
                    // direction.
                    if (last.getGridY() > current.getGridY()) { // left up
                        segmentPath.moveTo(((int) current.getRect().centerX()) - border, ((int) current.getRect().centerY()) + border);
                        segmentPath.lineTo(((int) last.getRect().centerX()) - border, ((int) last.getRect().centerY()) + border);
                        segmentPath.lineTo(((int) last.getRect().centerX()) + border, ((int) last.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) current.getRect().centerX()) + border, ((int) current.getRect().centerY()) - border);
                        segmentPath.close();
                    } else if (last.getGridY() == current.getGridY()) { // left
                        segmentPath.moveTo(((int) current.getRect().centerX()), ((int) current.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) last.getRect().centerX()), ((int) last.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) last.getRect().centerX()), ((int) last.getRect().centerY()) + border);
                        segmentPath.lineTo(((int) current.getRect().centerX()), ((int) current.getRect().centerY()) + border);
                        segmentPath.close();
                    } else { //left down
                        segmentPath.moveTo(((int) current.getRect().centerX()) - border, ((int) current.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) last.getRect().centerX()) - border, ((int) last.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) last.getRect().centerX()) + border, ((int) last.getRect().centerY()) + border);
                        segmentPath.lineTo(((int) current.getRect().centerX()) + border, ((int) current.getRect().centerY()) + border);
                        segmentPath.close();
                    }
                } else if (last.getGridX() == current.getGridX()) {
                    if (last.getGridY() > current.getGridY()) { // up
                        segmentPath.moveTo(((int) last.getRect().centerX()) - border, ((int) last.getRect().centerY()));
                        segmentPath.lineTo(((int) last.getRect().centerX()) + border, ((int) last.getRect().centerY()));
                        segmentPath.lineTo(((int) current.getRect().centerX()) + border, ((int) current.getRect().centerY()));
                        segmentPath.lineTo(((int) current.getRect().centerX()) - border, ((int) current.getRect().centerY()));
                        segmentPath.close();
                    } else { //down
                        segmentPath.moveTo(((int) last.getRect().centerX()) - border, ((int) last.getRect().centerY()));
                        segmentPath.lineTo(((int) last.getRect().centerX()) + border, ((int) last.getRect().centerY()));
                        segmentPath.lineTo(((int) current.getRect().centerX()) + border, ((int) current.getRect().centerY()));
                        segmentPath.lineTo(((int) current.getRect().centerX()) - border, ((int) current.getRect().centerY()));
                        segmentPath.close();
                    }
                } else {
                    if (last.getGridY() > current.getGridY()) { // right up
                        segmentPath.moveTo(((int) last.getRect().centerX()) - border, ((int) last.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) current.getRect().centerX()) - border, ((int) current.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) current.getRect().centerX()) + border, ((int) current.getRect().centerY()) + border);
                        segmentPath.lineTo(((int) last.getRect().centerX()) + border, ((int) last.getRect().centerY()) + border);
                        segmentPath.close();
                    } else if (last.getGridY() == current.getGridY()) { // right
                        segmentPath.moveTo(((int) last.getRect().centerX()), ((int) last.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) current.getRect().centerX()), ((int) current.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) current.getRect().centerX()), ((int) current.getRect().centerY()) + border);
                        segmentPath.lineTo(((int) last.getRect().centerX()), ((int) last.getRect().centerY()) + border);
                        segmentPath.close();
                    } else { // right down
                        segmentPath.moveTo(((int) last.getRect().centerX()) + border, ((int) last.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) current.getRect().centerX()) + border, ((int) current.getRect().centerY()) - border);
                        segmentPath.lineTo(((int) current.getRect().centerX()) - border, ((int) current.getRect().centerY()) + border);
                        segmentPath.lineTo(((int) last.getRect().centerX()) - border, ((int) last.getRect().centerY()) + border);
                        segmentPath.close();
                    }
                }
                Region region = new Region();
                // Regions are clipped to the board rect, so touches off the board never hit a
                // segment.
                region.setPath(segmentPath, new Region((int) boardRect.left, (int) boardRect.top, (int) boardRect.right, (int) boardRect.bottom));
                // The touch point is truncated to whole pixels for the lookup.
                if (region.contains((int) event.getX(), (int) event.getY())) {
                    segmentCell = new RopeGameCell[]{last, current};
                    return segmentCell;
                }
                last = current;
            }
        }
        return segmentCell;
    }

    /**
     * Adds an empty rope and its path together, so ropes and ropePaths stay the same length.
     */
    private void addRope() {
        ropes.add(new LinkedList<RopeGameCell>());
        ropePaths.add(new Path());
    }

    /**
     * Scans every cell rect in turn and returns the first one containing the point, or null for
     * the gaps between rects and for points off the board; cells must already exist.
     */
    private RopeGameCell cellAt(float x, float y) {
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
     * Drops every rope and rebuilds the grid at the new size from the current view size and the
     * last boardSize; ropeHistory is not touched.
     */
    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        ropes.clear();
        ropePaths.clear();
        // If the view has no size yet, this lays out empty rects, and onSizeChanged later re-lays
        // the grid and re-points the ropes.
        layoutBoard(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Resets the board to the level's grid, clears the undo history and builds one rope per
     * start-state list, marking each visited cell occupied. Start points must lie inside the
     * level's column and row counts, because they index cells directly.
     */
    public void loadLevel(JsonRopeLevel level, GameListener listener) {
        this.level = level;
        this.listener = listener;
        setGridSize(level.getColumnCount(), level.getRowCount());
        ropeHistory.clear();
        for (List<Point> rope : level.getStartState()) {
            LinkedList<RopeGameCell> ropeCells = new LinkedList<>();
            for (Point point : rope) {
                RopeGameCell cell = cells[point.x][point.y];
                if (ropeCells.size() > 0) {
                    cell.setState(1);
                    ropeCells.add(cell);
                } else {
                    cell.setState(1);
                    ropeCells.add(cell);
                }
            }
            ropes.add(ropeCells);
            // A path is added for each rope so that ropePaths stays aligned with ropes; the empty
            // rope from init was already dropped by setGridSize.
            ropePaths.add(new Path());
        }
        invalidate();
    }

    /**
     * Works as a hint. The first call replaces the player's ropes with the correct solution and
     * then strips some interior points that are not in the start state, leaving a partly solved
     * board. Once solved is set, later calls only credit one hint through the repository.
     */
    public void scrambleRopes() {
        if (level == null) return;
        if (solved) {
            PuzzleRepository.getInstance().addHints(1);
            return;
        }
        // The total point counts of the correct and start states decide how many points get
        // stripped.
        List<List<Point>> correctState = level.getCorrectState();
        int newCount = 0;
        for (List<Point> s : correctState) {
            newCount += s.size();
        }
        int oldCount = 0;
        for (List<Point> s : level.getStartState()) {
            oldCount += s.size();
        }
        ropes.clear();
        ropePaths.clear();
        // Заполняем эталонное значение
        for (int i = 0; i < columns; i++) {
            // Every cell is cleared first, so only pegs on the rebuilt ropes end up occupied.
            for (int j = 0; j < rows; j++) {
                cells[i][j].setState(0);
            }
        }
        for (List<Point> rope : correctState) {
            LinkedList<RopeGameCell> ropeCells = new LinkedList<>();
            for (Point point : rope) {
                RopeGameCell cell = cells[point.x][point.y];
                cell.setState(1);
                ropeCells.add(cell);
            }
            ropes.add(ropeCells);
            ropePaths.add(new Path());
        }
        // вычисляем количество точек для удаления
        int removeCount = Math.round((newCount - oldCount) / 2);
        // Half of the extra points, with integer division done before Math.round, and at least 1:
        // 12 correct and 7 start points give 5 / 2 = 2.
        if (removeCount == 0) removeCount++;
        // Seeded with the clock, so each scramble can strip different points.
        Random random = new Random(System.currentTimeMillis());
        // index counts removals across all ropes, so removeCount is a total budget rather than a
        // per-rope one.
        int index = 0;
        for (LinkedList<RopeGameCell> rope : ropes) {
            // The start-state rope is matched by rope index, so the start state needs a list for
            // every correct rope; the loop stops once the budget is spent or no strippable
            // interior point is left.
            while (index < removeCount && level.getCorrectState().size() != rope.size()
                    && hasRemovablePoint(rope, level.getStartState().get(ropes.indexOf(rope)))) {
                // nextInt(size - 1) draws 0 to size - 2, so the last point is never drawn; index 0
                // is rejected below, leaving only interior points.
                int pointIndex = random.nextInt(rope.size() - 2 + 1);
                RopeGameCell cell = rope.get(pointIndex);
                // Start-state points are kept and a rejected draw simply retries;
                // hasRemovablePoint ensures some draw can succeed.
                if (level.getStartState().get(ropes.indexOf(rope)).contains(new Point(cell.getGridX(), cell.getGridY())))
                    continue;
                if (pointIndex == 0 || pointIndex == (rope.size() - 1)) continue;
                cell.setState(0);
                rope.remove(pointIndex);
                index++;
                // With more than one rope, the rope at index 1 is never left at two points: the
                // removal is undone, though it still counts toward removeCount.
                if (ropes.size() > 1 && ropes.indexOf(rope) == 1 && rope.size() == 2) {
                    cell.setState(1);
                    rope.add(pointIndex, cell);
                }
            }
        }
        // Re-marks every cell still on some rope, since stripping a point cleared its cell even if
        // another rope passes through it.
        for (LinkedList<RopeGameCell> rope : ropes) {
            for (RopeGameCell rc : rope) {
                cells[rc.getGridX()][rc.getGridY()].setState(1);
            }
        }
        invalidate();
        // The stripped board is checked at once, and solved is set only afterwards.
        checkSolved();
        solved = true;
    }

    /**
     * True if any interior point of the rope, index 1 to size - 2, is absent from the start-state
     * list; ropes of two or fewer points give false. Points are compared by grid position through
     * Point equality.
     */
    private boolean hasRemovablePoint(LinkedList<RopeGameCell> rope, List<Point> startRope) {
        for (int i = 1; i < rope.size() - 1; i++) {
            RopeGameCell cell = rope.get(i);
            if (!startRope.contains(new Point(cell.getGridX(), cell.getGridY()))) return true;
        }
        return false;
    }

    /**
     * Removes the point named by the newest history entry, clears its peg and pops the entry. If
     * the entry no longer points inside a rope, or the cell there has no grid position, the method
     * returns early and the entry stays.
     */
    public void undoLastMove() {
        RopeGameCell lastRopeGameCell = null;
        if (ropeHistory != null && ropeHistory.size() > 0) {
            if (ropeHistory.getLast().first < ropes.size() && ropeHistory.getLast().second < ropes.get(ropeHistory.getLast().first).size())
                lastRopeGameCell = ropes.get(ropeHistory.getLast().first).get(ropeHistory.getLast().second);
            if (lastRopeGameCell == null) return;
            if (lastRopeGameCell.getGridX() < 0 || lastRopeGameCell.getGridX() >= columns || lastRopeGameCell.getGridY() < 0 || lastRopeGameCell.getGridY() >= rows)
                return;
            cells[lastRopeGameCell.getGridX()][lastRopeGameCell.getGridY()].setState(0);
            // The (int) cast picks List.remove(int index); with the boxed Integer, remove(Object)
            // would be chosen and would look for an Integer element instead.
            ropes.get(ropeHistory.getLast().first).remove((int) ropeHistory.getLast().second);
            ropeHistory.removeLast();
        }
        invalidate();
    }

}
