/*
 * Runs a tangram-style puzzle. A level lists figures as polygons over a lattice of grid points;
 * their polygons merge into one board silhouette, and a copy of each figure starts at 0.3 scale in
 * a slot of the bottom panel. The player drags pieces, and on release a piece snaps to the
 * lattice, is tested against the other pieces on the board, and goes back to its slot if it fails.
 * When every piece's centre is inside the board the listener is told the game ended; setLevel
 * waits until onSizeChanged has built the grid.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.model.tangram.JsonTangramLevel;
import com.evmetix.puzzlegame.puzzles.model.tangram.TangramGameCell;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TangramGameView extends View {

    private GameListener listener;

    /**
     * Grid dimensions; loadLevel replaces them with the level's counts and rebuilds the layout
     * when they differ.
     */
    private int columns = 8;
    private int rows = 8;


    private int boardSize;
    private int cellSize;

    /**
     * Board square, centred horizontally and within the area above the panel; drop and completion
     * checks test against it.
     */
    private RectF boardRect;
    /**
     * Bottom quarter of the view, holding the piece slots.
     */
    private RectF panelRect;
    private RectF[] secondSlots;
    private RectF[] firstSlots;

    /**
     * Cells around each lattice point, indexed by column then row, with one extra entry per axis
     * so both board edges have points.
     */
    private TangramGameCell[][] cells;
    /**
     * Maps each view pixel to the cell whose rectangle covers it, or null outside the grid; used
     * to snap pieces and compare positions.
     */
    private TangramGameCell[][] cellByPixel;
    /**
     * One list of cells per level figure, in the level's point order; their centres are the
     * polygon's corners.
     */
    private List<List<TangramGameCell>> figureCells;
    /**
     * Colour per figure index; it is never cleared, so reloading a level keeps each index's
     * colour.
     */
    private List<Integer> figureColors;
    /**
     * Full-size figure polygons on the board, index-aligned with figureCells.
     */
    private List<Path> targetPaths;
    /**
     * Draggable pieces, index-aligned with targetPaths and figureColors; each is changed in place
     * when moved or scaled.
     */
    private List<Path> placedPaths;

    private Paint fillPaint, strokePaint, piecePaint;

    /**
     * Piece under the finger during a gesture, null between gestures.
     */
    private Path selectedPiece;
    /**
     * Unused palette colours; getNextColor removes from it.
     */
    private List<Integer> pieceColors;
    private float touchX, touchY;

    private Bitmap backgroundBitmap;
    private RectF[] slots;
    private Path outlinePath;
    /**
     * Scratch rectangle shared by most methods; every computeBounds call overwrites it, so values
     * are copied before another path is measured.
     */
    private RectF pieceBounds;
    /**
     * Rows of slots in the panel (1 or 2) and how many slots each row holds.
     */
    private int groupCount;
    private int firstGroupCount;
    private int secondGroupCount;
    private RectF[] groupAreas;
    private Rect iterRect;

    private Region hitRegion;
    private JsonTangramLevel mLevel;
    /**
     * Set once layoutBoard has built the grid; until then setLevel only stores the level.
     */
    private boolean layoutReady;


    /**
     * Slot rectangle to the piece that starts in it; returnToSlot and isValidPlacement look pieces
     * up here.
     */
    private Map<RectF, Path> slotToPath;
    /**
     * Pieces currently at full size, so enlarging or shrinking is never applied twice to one
     * piece.
     */
    private List<Path> enlargedPaths;

    public TangramGameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }


    /**
     * The ten palette colours are shuffled here and later handed out at random without repeats by
     * getNextColor.
     */
    protected void initialize() {
        pieceColors = new ArrayList<>();
        pieceColors.add(Color.parseColor("#96b327"));//зеленый0
        pieceColors.add(Color.parseColor("#1abfaf"));//голубой1
        pieceColors.add(Color.parseColor("#c86912"));//коричневый2
        pieceColors.add(Color.parseColor("#94005e"));//фиолетовый3
        pieceColors.add(Color.parseColor("#5313c7"));//синий4
        pieceColors.add(Color.parseColor("#dcc02c"));//желтый5
        pieceColors.add(Color.parseColor("#bf3643"));//красный6
        pieceColors.add(Color.parseColor("#2e82d0"));//лолубой7
        pieceColors.add(Color.parseColor("#32942a"));//зелтн8
        pieceColors.add(Color.parseColor("#ba30c3"));//фиолет9
        Collections.shuffle(pieceColors);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#c9c9c9"));
        // The board outline is stroked twice as wide as the piece stroke dimension.
        strokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke) * 2);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#1d1c43"));

        piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        piecePaint.setStyle(Paint.Style.FILL);
        piecePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));

        figureCells = new ArrayList<>();
        figureColors = new ArrayList<>();
        targetPaths = new ArrayList<>();
        placedPaths = new ArrayList<>();

        pieceBounds = new RectF();
        iterRect = new Rect();
        hitRegion = new Region();
        slotToPath =  new HashMap<>();
        enlargedPaths = new ArrayList<Path>();

        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.figures_bottom_background);
    }

    /**
     * After ten calls the palette is empty and 0, a fully transparent colour, is returned.
     */
    private int getNextColor() {
        if (pieceColors.size() > 0) {
            int index = new Random().nextInt(pieceColors.size());
            Integer color = pieceColors.get(index);
            pieceColors.remove(color);
            return color;
        } else
            return 0;
    }

    /**
     * Reserves the bottom quarter for the panel and sizes the board to 80% of the smaller of the
     * width and the height left above the panel, split into max(columns, rows) cells.
     */
    private void layoutBoard(int w, int h) {
        panelRect = new RectF(0, 0.75f * h, getWidth(), getHeight());

        boardSize = (int)((Math.min(w, h - panelRect.height()) * 0.8f));

        cellSize = boardSize / (columns < rows ? rows : columns);
        // With a remainder the board grows by one pixel per cell: width 1000, height 1600 and 7
        // columns give 800, cellSize 114 with 2 left over, so boardSize becomes 805 and cellSize
        // 115.
        if (boardSize - cellSize * (columns < rows ? rows : columns) > 0) {
            boardSize = cellSize * (columns < rows ? rows : columns) + (columns < rows ? rows : columns);
            cellSize = boardSize / (columns < rows ? rows : columns);
        }


        buildGrid(w, h);

        // Reloads any level set earlier, which is also how a relayout started by loadLevel gets
        // the level loaded.
        layoutReady = true;
        if (mLevel != null)
            setLevel(mLevel, listener);
    }

    /**
     * Centres the board, shifts it up-left by half a cell so each cell rectangle is centred on a
     * lattice point spaced cellSize from the board corner, builds the cells and pixel lookup, then
     * shifts the board back.
     */
    private void buildGrid(int w, int h) {
        boardRect = new RectF((w - boardSize) / 2, (h - boardSize - panelRect.height()) / 2, (w - boardSize) / 2 + boardSize, (h - boardSize - panelRect.height()) / 2 + boardSize);
        boardRect.offset(-cellSize / 2, -cellSize / 2);

        cells = new TangramGameCell[columns + 1][rows + 1];
        cellByPixel = new TangramGameCell[getWidth()][getHeight()];

        for (int i = 0; i <= columns; i++) {
            for (int j = 0; j <= rows; j++) {
                RectF fr = new RectF(boardRect.left + cellSize * i,
                        boardRect.top + cellSize * j,
                        boardRect.left + cellSize * (i) + cellSize,
                        boardRect.top + cellSize * (j) + cellSize);
                cells[i][j] = new TangramGameCell(i, j, fr);
                // The loops include the right and bottom edges, so a border pixel shared by two
                // cells belongs to the cell built later.
                for (int k = (int) fr.left; k <= fr.right; k++)
                    for (int l = (int) fr.top; l <= fr.bottom; l++) {
                        cellByPixel[k][l] = cells[i][j];
                    }
                fr.inset(cellSize / 4, cellSize / 4);
            }
        }
        boardRect.offset(cellSize / 2, cellSize / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutBoard(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0)
            return;
        // Nothing is drawn before a level is loaded, since loadLevel builds outlinePath.
        if (cells == null || outlinePath==null)
            return;

        // The panel bitmap is stretched to fill panelRect.
        canvas.drawBitmap(backgroundBitmap, null, panelRect, fillPaint);

        canvas.drawPath(outlinePath, fillPaint);
        canvas.drawPath(outlinePath, strokePaint);

        if (placedPaths!=null && placedPaths.size() > 0) {
            for (Path path : placedPaths) {
                // Colours are looked up by the piece's index, which matches the figure it was
                // copied from.
                piecePaint.setColor(figureColors.get(placedPaths.indexOf(path)));
                canvas.drawPath(path, piecePaint); //////////////рисует фигуру кликабельную
            }
            // the dragged piece is drawn last so it stays on top
            if (selectedPiece!=null && placedPaths.indexOf(selectedPiece)>=0) {
                piecePaint.setColor(figureColors.get(placedPaths.indexOf(selectedPiece)));
                canvas.drawPath(selectedPiece, piecePaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A press selects the first piece whose filled area contains the point; a piece
            // pressed outside the board is first brought from slot scale to full size.
            case MotionEvent.ACTION_DOWN:
                Path p = findPieceAt(event.getX(), event.getY());
                if (p != null) {
                    p.computeBounds(pieceBounds, true);
                    touchX = event.getX();
                    touchY = event.getY();
                    selectedPiece = p;

                    if (!boardRect.contains(event.getX(), event.getY()))
                        enlargePiece(p);

                    selectedPiece.offset(touchX - pieceBounds.centerX(), touchY - pieceBounds.centerY());
                }
                break;

            // While dragging, the piece is re-centred on every new finger position.
            case MotionEvent.ACTION_MOVE:
                if (selectedPiece != null) {
                    touchX = event.getX();
                    touchY = event.getY();
                    selectedPiece.computeBounds(pieceBounds, true);
                    selectedPiece.offset(touchX - pieceBounds.centerX(), touchY - pieceBounds.centerY());
                }
                break;

            case MotionEvent.ACTION_UP:
                if (selectedPiece != null) {
                    selectedPiece.computeBounds(pieceBounds, true);

                    // Snapping needs the bounds' top-left corner inside the pixel map; otherwise
                    // the piece returns to its slot.
                    if (pieceBounds.left >= 0 && pieceBounds.left < cellByPixel.length &&
                            pieceBounds.top >= 0 && pieceBounds.top < cellByPixel[0].length) {
                        TangramGameCell gcell = cellByPixel[(int) pieceBounds.left][(int) pieceBounds.top];

                        if (gcell != null) {
                            // The piece is centred on the finger, so left is about x minus half
                            // the width; adding this offset puts the bounds' top-left on the
                            // centre of the cell found there, a lattice point.
                            selectedPiece.offset(gcell.getRect().centerX() - event.getX() + pieceBounds.width() / 2, gcell.getRect().centerY() - event.getY() + pieceBounds.height() / 2);
                        }
                        if (!isValidPlacement(selectedPiece)) {
                            returnToSlot(selectedPiece);
                        }
                    } else {
                        returnToSlot(selectedPiece);
                    }
                    // Completion is checked after every release, including rejected drops.
                    checkCompletion();
                }
                selectedPiece = null;
                break;
        }
        // Every event redraws and is consumed, so the view keeps receiving the rest of the
        // gesture.
        invalidate();
        return true;
    }

    /**
     * Returns early if any piece's bounds centre is outside the board; otherwise notifies the
     * listener after 300 ms.
     */
    private void checkCompletion() {
        for (Path p : placedPaths) {
            p.computeBounds(pieceBounds, true);
            if (!boardRect.contains(pieceBounds.centerX(), pieceBounds.centerY()))
                return;
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onGameEnded();
            }
        }, 300);
    }

    /**
     * Decides whether a dropped piece may stay: false if its centre lies in a panel slot; true if
     * it misses every other piece on the board, or touches them only in slivers under 5 pixels
     * both wide and high; false otherwise.
     */
    private boolean isValidPlacement(Path path) {
        path.computeBounds(pieceBounds, true);

        Path p = new Path(path);
        Region region = new Region();

        Region bounds = new Region((int) pieceBounds.left, (int) pieceBounds.top, (int) pieceBounds.right, (int) pieceBounds.bottom);
        region.setPath(p, bounds);
        p.computeBounds(pieceBounds, true);

        // shrink the piece by intersecting it with copies shifted left, right, up and down
        Region region2 = new Region((int) pieceBounds.left, (int) pieceBounds.top, (int) pieceBounds.right, (int) pieceBounds.bottom);
        Region g = new Region();
        g.setPath(p, region2);

        // The shifts net to +0.1 and −0.1 cellSize in x, then −0.1 and +0.1 in y, so the
        // intersection trims a tenth of a cell from each side and pieces meeting edge to edge do
        // not count as overlapping.
        p.offset(cellSize * 0.1f, 0);
        Region g1 = new Region();
        g1.setPath(p, region2);
        g.op(g, g1, Region.Op.INTERSECT);


        p.offset(-cellSize * 0.2f, 0);
        Region g2 = new Region();
        g2.setPath(p, region2);
        g.op(g, g2, Region.Op.INTERSECT);

        p.offset(cellSize * 0.1f, -cellSize * 0.1f);
        Region g3 = new Region();
        g3.setPath(p, region2);
        g.op(g, g3, Region.Op.INTERSECT);


        p.offset(0, cellSize * 0.2f);
        Region g4 = new Region();
        g4.setPath(p, region2);
        g.op(g, g4, Region.Op.INTERSECT);
        p = g.getBoundaryPath();

        Path slotPath = new Path();
        // A non-rectangular piece is tested with its trimmed shape; a rectangular one with its
        // bounding box inset by 2% per side, so a 100-pixel-wide box loses 2 pixels from left and
        // right.
        if (region.isComplex()) {
            p.computeBounds(pieceBounds, true);
            region.setPath(p, new Region((int) pieceBounds.left, (int) pieceBounds.top, (int) pieceBounds.right, (int) pieceBounds.bottom));
        } else {
            Rect r = new Rect((int) pieceBounds.left, (int) pieceBounds.top, (int) pieceBounds.right, (int) pieceBounds.bottom);
            r.inset((int) (r.width() * 0.02f), (int) (r.height() * 0.02f));
            region.set(r);
        }
        // Gathers every other piece into one path; a drop whose centre lands in any slot is
        // rejected at once.
        for (RectF slot : slotToPath.keySet()) {
            Path sp = slotToPath.get(slot);
            if (sp != null && !sp.equals(path))
                slotPath.addPath(sp);
            if (slot.contains(pieceBounds.centerX(), pieceBounds.centerY())) {
                return false;
            }
        }

        Region slotRegion = new Region();
        // Other pieces are clipped to the board, so pieces still in the panel never count as
        // overlap.
        slotRegion.setPath(slotPath, new Region((int) boardRect.left, (int) boardRect.top, (int) boardRect.right, (int) boardRect.bottom));
        Region result = new Region();
        Boolean doesInside = false;
        // Region.op returns whether the result is non-empty, so doesInside is true exactly when
        // nothing overlaps.
        doesInside = !result.op(region, slotRegion, Region.Op.INTERSECT);

        int intersectionWidth = 0;
        int intersectionHeight = 0;

        RegionIterator iterator = new RegionIterator(result);

        // Finds the widest and tallest rectangle in the overlap.
        while (iterator.next(iterRect)) {
            if (intersectionWidth < iterRect.width())
                intersectionWidth = iterRect.width();

            if (intersectionHeight < iterRect.height())
                intersectionHeight = iterRect.height();
        }
        if (intersectionWidth < 5
                && intersectionHeight < 5
                && !doesInside
                ) {
            return true;
        }
        return doesInside;
    }

    /**
     * Shrinks the piece back to slot scale and centres it in the slot it was given at load time.
     */
    private void returnToSlot(Path path) {
        for (RectF slot : slots) {
            if (path.equals(slotToPath.get(slot))) {
                shrinkPiece(path);
                path.computeBounds(pieceBounds, true);
                path.offset(slot.centerX() - pieceBounds.centerX(), slot.centerY() - pieceBounds.centerY());
            }
        }
    }
    /**
     * Scales by 1 + 70/30 = 10/3, the inverse of the 0.3 slot scale, about the canvas origin, so
     * the position shifts too; dragging and alignPieceToTarget re-centre the piece afterwards.
     */
    private void enlargePiece(Path path) {
        if (enlargedPaths.contains(path)) {
            return;
        }
        enlargedPaths.add(path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float d = 70;
        float w = bounds.width() + bounds.width() / 30 * d;
        float h = bounds.height() + bounds.height() / 30 * d;
        Matrix matrix = new Matrix();
        matrix.postScale(w /bounds.width(), h / bounds.height());
        path.transform(matrix);
    }
    /**
     * Undoes enlargePiece, since 0.3 × 10/3 = 1; pieces not marked as enlarged are left unchanged.
     */
    private void shrinkPiece(Path path) {
        if (!enlargedPaths.contains(path)) {
            return;
        }
        Matrix matrix = new Matrix();
        float scale = 0.3f;
        matrix.postScale(scale, scale);
        path.transform(matrix);
        enlargedPaths.remove(path);
    }

    /**
     * Tests pieces in list order, each filled area clipped to the view.
     */
    private Path findPieceAt(float x, float y) {
        for (Path p : placedPaths) {
            p.computeBounds(pieceBounds, true);

            hitRegion.setPath(p, new Region(0, 0, getWidth(), getHeight()));

            if (hitRegion.contains((int) x, (int) y)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Builds each figure's polygon by joining its cells' centres in level order and closing it.
     */
    private void rebuildTargetPaths() {
        targetPaths.clear();
        for (List<TangramGameCell> cells : figureCells) {
            Path p = new Path();
            boolean isFirst = true;
            for (TangramGameCell cell : cells) {
                if (isFirst) {
                    p.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
                    isFirst = false;
                } else
                    p.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
            }
            p.close();
            targetPaths.add(p);
        }
    }


    ///////////////public
    public void clearFigures() {
        // Emptying the figure list also empties the target polygons once they are rebuilt.
        figureCells.clear();
        rebuildTargetPaths();
    }

    /**
     * Loading waits until layoutBoard has run, which calls back here.
     */
    public void setLevel(JsonTangramLevel level, GameListener listener) {
        mLevel = level;
        this.listener = listener;

        if (layoutReady)
            loadLevel(level);
    }


    private void loadLevel(JsonTangramLevel level) {
        if (columns != level.getColumnCount() || rows != level.getRowCount()) {
            columns = level.getColumnCount();
            rows = level.getRowCount();
            // Rebuilding the board for the new size loads the level again through setLevel.
            layoutBoard(getWidth(), getHeight());
            return;
        }

        clearFigures();
        figureCells.clear();

        for (List<Point> figure : level.getFiguresList()) {
            List<TangramGameCell> fcells = new ArrayList<>();
            for (Point p : figure) {
                // Level points index the grid built for this level's column and row count.
                fcells.add(cells[p.x][p.y]);
            }
            figureCells.add(fcells);
            // Colours are only added while there are fewer than figures, so repeated loads reuse
            // them by index.
            if (figureColors.size() < level.getFiguresList().size())
                figureColors.add(getNextColor());
        }

        rebuildTargetPaths();
        firstGroupCount = 0;
        secondGroupCount = 0;
        // Fewer than five figures use one row of slots; otherwise even indexes count toward the
        // first row and odd ones toward the second, so 7 figures give 4 and 3.
        groupCount = figureCells.size() < 5 ? 1 : 2;

        if (groupCount == 1) {
            firstGroupCount = figureCells.size();
            secondGroupCount = 0;
        }
        else {
            for (int index = 0; index < figureCells.size(); index++) {
                if (index % groupCount == 0)
                    firstGroupCount++;
                else
                    secondGroupCount++;
            }
        }
        groupAreas = new RectF[groupCount];
        firstSlots = new RectF[firstGroupCount];
        secondSlots = new RectF[secondGroupCount];

        // Each row gets an equal share of the panel height, and each slot an equal share of its
        // row's width.
        int groupHeight = (int)(panelRect.height()) / groupCount;
        for (int i = 0; i < groupCount; i++)
            groupAreas[i] = new RectF(panelRect.left, (panelRect.top + groupHeight * i), panelRect.right, (panelRect.top + groupHeight * (i + 1)));

        int index1 = 0;
        int index2 = 0;
        for (int i = 0; i < figureCells.size(); i++) {
            RectF groupArea = groupAreas[i % groupCount];

            int slotCount = (i %groupCount == 0 ? firstGroupCount : secondGroupCount);
            int slotIndex = (i % groupCount == 0 ? index1 : index2);
            int slotWidth = (int) (groupArea.width() / slotCount);

            RectF slot = new RectF(groupArea.left + slotWidth * (slotIndex % slotCount), groupArea.top, groupArea.left + slotWidth * (slotIndex % slotCount) + slotWidth, groupArea.bottom);

            if (i % groupCount == 0) {
                firstSlots[index1] = slot;
                index1++;
            }
            else {
                secondSlots[index2] = slot;
                index2++;
            }
        }

        // Slots are ordered first row then second, and piece i takes slots[i], so the first
        // firstGroupCount pieces fill the top row from left to right.
        slots = new RectF[firstGroupCount + secondGroupCount];

        System.arraycopy(firstSlots, 0, slots, 0, firstSlots.length);
        System.arraycopy(secondSlots, 0, slots, firstSlots.length, secondSlots.length);

        RectF originalBounds = new RectF();
        placedPaths.clear();
        slotToPath.clear();

        for (int i = 0; i < targetPaths.size(); i++) {
            // Each piece is a copy of its target scaled by 0.3 about the origin, then centred in
            // its slot.
            Path piece = new Path(targetPaths.get(i));
           RectF slot = slots[i];
            piece.computeBounds(originalBounds, true);

            Matrix matrix = new Matrix();
            matrix.postScale(0.3f, 0.3f);
            piece.transform(matrix);

            piece.computeBounds(originalBounds, true);

            piece.offset(slot.centerX() - originalBounds.centerX(), slot.centerY() - originalBounds.centerY());

            placedPaths.add(piece);
            slotToPath.put(slot, piece);
        }

        // The targets are merged through a Region clipped to the board into one boundary path, so
        // the edges between adjacent figures are not stroked.
        outlinePath= new Path();
        for (Path p : targetPaths)
            outlinePath.addPath(p);

        Region clip = new Region();
        clip.setPath(outlinePath, new Region((int)boardRect.left,(int)boardRect.top,(int)boardRect.right,(int)boardRect.bottom));
        outlinePath=clip.getBoundaryPath();

        Matrix m = new Matrix();
        m.setScale(1, 1, 0, 0);
        outlinePath.transform(m, outlinePath);

        invalidate();
    }

    /**
     * For each piece, compares the cell under its bounds' top-left corner with the cell under its
     * target's. If any differ, the level is reloaded, which puts every piece back in its slot, and
     * then the pieces that matched and the first that did not are moved onto their targets. If any
     * corner lies outside the view, it returns before changing anything.
     */
    public void verifyPlacements() {
        List<Integer> invalidPieces = new ArrayList<>();
        List<Integer> validPieces = new ArrayList<>();
        for (int i = 0; i < targetPaths.size(); i++) {
            placedPaths.get(i).computeBounds(pieceBounds, true);
            RectF figureBounds = new RectF(pieceBounds);
            targetPaths.get(i).computeBounds(pieceBounds, true);
            RectF targetBounds = new RectF(pieceBounds);

            if (targetBounds.left < 0 || targetBounds.top < 0 || figureBounds.left < 0 || figureBounds.top < 0)
                return;
            if (targetBounds.left > getWidth() || targetBounds.top > getHeight() || figureBounds.left > getWidth() || figureBounds.top > getHeight())
                return;

            if (!cellByPixel[(int) targetBounds.left][(int) targetBounds.top].equals(cellByPixel[(int) figureBounds.left][(int) figureBounds.top])) {
                invalidPieces.add(i);
            }
            else {
                validPieces.add(i);
            }
        }

        if (invalidPieces.size() > 0) {
            for (Integer i : invalidPieces) {
                shrinkPiece(placedPaths.get(i));
            }
            // Reloading replaces placedPaths with fresh slot-scale copies, so the indexes below
            // refer to these new paths.
            loadLevel(mLevel);

            for (Integer i : validPieces) {
                alignPieceToTarget(placedPaths.get(i));
            }

            for (Integer i : invalidPieces) {
                alignPieceToTarget(placedPaths.get(i));
                break;
            }
            checkCompletion();
        }
    }

    /**
     * Brings the piece to full size if needed, then centres its bounds on its target's bounds;
     * piece and target share a shape, so the piece covers the target exactly.
     */
    private void alignPieceToTarget(Path piece) {
        enlargePiece(piece);
        int index = placedPaths.indexOf(piece);
        targetPaths.get(index).computeBounds(pieceBounds, true);
        RectF r1 = new RectF(pieceBounds);
        piece.computeBounds(pieceBounds, true);
        piece.offset(r1.centerX() - pieceBounds.centerX(), r1.centerY() - pieceBounds.centerY());
    }

}
