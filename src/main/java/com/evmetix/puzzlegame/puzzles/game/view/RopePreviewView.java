/*
 * Draws a static preview of a rope puzzle: a board bitmap centered in the view, a square grid of
 * circular cells over it, and each rope as a rounded stroked path through its cells' centers.
 * setLevel rebuilds the grid from the level's size, then resetToCorrectState fills the ropes from
 * the level's correct state. onDraw pairs each rope with the Path at the same list index, so ropes
 * and ropePaths are kept the same length. onSizeChanged sets boardSize, which layoutGrid needs to
 * give the cells a nonzero size.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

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
import android.util.AttributeSet;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.model.rope.JsonRopeLevel;
import com.evmetix.puzzlegame.puzzles.model.rope.RopeGameCell;
import com.puzor.pdom.colbox.R;

import java.util.LinkedList;
import java.util.List;

public class RopePreviewView extends View {


    private RopeGameCell[][] cells;
    private int boardSize, cellSize, previewCellSize;
    private RectF boardRect;
    private Paint boardPaint, cellPaint;
    private Bitmap boardBitmap, cellBitmap, emptyCellBitmap, connectedCellBitmap;

    private Paint ropePaint;
    /**
     * Each rope is an ordered list of cells from one end to the other; ropePaths holds its Path at
     * the same index.
     */
    private LinkedList<LinkedList<RopeGameCell>> ropes;
    private LinkedList<Path> ropePaths;

    private JsonRopeLevel level;
    private int columns = 5, rows = 5;

    public RopePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The board fills 90% of the shorter side; for example, a 1000x800 view gives a 720-pixel
        // board.
        boardSize = (int) (Math.min(w, h) * 0.9f);
        // A level already set is laid out again with the grid, so its ropes hold the new cells.
        if (level != null) {
            setLevel(level);
        } else {
            layoutGrid(w, h);
        }
    }

    private void initialize() {

        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ropePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ropePaint.setColor(Color.parseColor("#c26843"));
        ropePaint.setStyle(Paint.Style.STROKE);
        ropePaint.setStrokeCap(Paint.Cap.ROUND);
        ropePaint.setStrokeJoin(Paint.Join.ROUND);
        ropePaint.setPathEffect(new CornerPathEffect(getResources()
                .getDimensionPixelSize(R.dimen.path_rope_corner_radius)));

        boardBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.preview_rope_board);

        emptyCellBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.circle_rope_preview_background_rope);
        cellBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.circle_rope_preview);
        connectedCellBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.circle_rope_preview);

        ropes = new LinkedList<LinkedList<RopeGameCell>>();
        ropePaths = new LinkedList<Path>();
        // Starts with one empty rope so that both lists have the same length; setGridSize clears
        // it again.
        addRope();
    }

    private void layoutGrid(int w, int h) {
        previewCellSize = boardSize / ((columns < rows) ? rows : columns);

        // Centers the square board; with a 1000x800 view and a 720 board it spans 140 to 860
        // across and 40 to 760 down.
        boardRect = new RectF((w - boardSize) / 2, (h - boardSize) / 2,
                (w - boardSize) / 2 + boardSize,
                (h - boardSize) / 2 + boardSize);

        cells = new RopeGameCell[columns][rows];

        RectF cellsArea = new RectF(boardRect);

        // Keeps a 3% margin inside the board on each side, so a 720-pixel board leaves 676.8
        // pixels for the cells.
        cellsArea.inset(boardRect.width() * 0.03f, boardRect.height() * 0.03f);

        float areaSize = Math.min(cellsArea.width(), cellsArea.height());

        // Cells are square and sized by the larger of columns and rows, so a 5x5 grid in 676.8
        // pixels gets 135-pixel cells, and a non-square grid leaves spare room on its shorter
        // axis.
        cellSize = (int) (areaSize / ((columns < rows) ? rows : columns));

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                RectF rect = new RectF(cellsArea.left + cellSize * i, cellsArea.top + cellSize * j, cellsArea.left + cellSize * i + cellSize, cellsArea.top + cellSize * j + cellSize);
                // Shrinks each circle to the middle 60% of its cell (81 pixels for a 135-pixel
                // cell), leaving gaps between neighbors.
                rect.inset(rect.width() / 5f, rect.height() / 5f);
                cells[i][j] = new RopeGameCell(i, j, rect);
            }
        }

        // Rope thickness follows cell size: 135-pixel cells give a stroke about 20 pixels wide.
        ropePaint.setStrokeWidth(cellSize * 0.15f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before the view has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        canvas.drawBitmap(boardBitmap, null, boardRect, boardPaint);

        for (LinkedList<RopeGameCell> rope : ropes) {
            // A rope with fewer than two cells has no segment to draw.
            if (rope.size() < 2) {
                continue;
            }

            // The Path is rebuilt on every frame from the current cell rectangles.
            Path path = ropePaths.get(ropes.indexOf(rope));

            path.reset();

            // With this flag, only the first visit to the first cell starts the path, so a rope
            // that returns to its start cell is drawn with a line back to it.
            boolean moveToFirst = false;

            for (RopeGameCell cell : rope) {

                if (rope.getFirst().equals(cell) && !moveToFirst) {
                    moveToFirst = true;
                    path.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
                } else {
                    path.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
                }
            }
            canvas.drawPath(path, ropePaint);
        }

        for (RopeGameCell[] column : cells) {
            for (RopeGameCell cell : column) {
                LinkedList<RopeGameCell> connection = null;
                // There is no break, so when several ropes contain the cell, the last matching
                // rope decides.
                for (LinkedList<RopeGameCell> r : ropes) {
                    if (r.contains(cell)) {
                        connection = r;
                    }
                }
                boolean isEnd = false;

                if (connection != null) {
                    // This expression reduces to whether the cell is its rope's last cell; a cell
                    // in no rope keeps isEnd false.
                    isEnd = connection.getFirst().equals(cell) && connection.getLast().equals(cell) || connection.getLast().equals(cell);
                }

                // state 0 means the cell is not part of any rope
                canvas.drawBitmap(cell.getState() == 0 ? emptyCellBitmap : isEnd ? connectedCellBitmap : cellBitmap, null, cell.getRect(), cellPaint);
            }
        }
    }

    /**
     * Replaces the grid and drops every rope, including the empty one from initialize; layoutGrid
     * uses the current view size, so a call before the first layout builds zero-sized cells.
     */
    public void setGridSize(int w, int h) {
        columns = w;
        rows = h;

        ropes.clear();
        ropePaths.clear();

        layoutGrid(getWidth(), getHeight());
        invalidate();
    }

    private void addRope() {
        ropes.add(new LinkedList<RopeGameCell>());
        ropePaths.add(new Path());
    }

    public void setLevel(JsonRopeLevel level) {
        this.level = level;

        // Rebuilds the grid first so that the level's points index fresh cells; a point outside
        // the columns-by-rows range throws ArrayIndexOutOfBoundsException.
        setGridSize(level.getColumnCount(), level.getRowCount());

        // Start-state ropes mark their cells with state 1; resetToCorrectState then discards these
        // ropes, but the marks stay, so those cells still draw as non-empty.
        for (List<Point> s : level.getStartState()) {
            LinkedList<RopeGameCell> rope = new LinkedList<>();

            for (Point p : s) {
                RopeGameCell cell = cells[p.x][p.y];
                cell.setState(1);
                rope.add(cell);
            }

            ropes.add(rope);
            ropePaths.add(new Path());
        }

        resetToCorrectState();

        invalidate();
    }

    /**
     * Needs setLevel to have run first, since it reads the stored level. It makes one empty rope
     * per start-state rope, and each correct-state entry fills the rope at its index, so extra
     * correct-state entries make get throw IndexOutOfBoundsException.
     */
    public void resetToCorrectState() {
        ropes.clear();
        ropePaths.clear();

        for (List<Point> ignored : level.getStartState()) {
            LinkedList<RopeGameCell> rope = new LinkedList<>();

            ropes.add(rope);
            ropePaths.add(new Path());
        }

        for (List<Point> s : level.getCorrectState()) {
            LinkedList<RopeGameCell> rope = ropes.get(level.getCorrectState().indexOf(s));
            for (Point p : s) {
                rope.add(cells[p.x][p.y]);
                // Marking the cell makes onDraw pick a rope bitmap for it instead of the empty
                // one.
                cells[p.x][p.y].setState(1);
            }
        }

        invalidate();
    }
}
