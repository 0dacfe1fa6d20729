package com.evmetix.puzzlegame.puzzles.game.view;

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
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.model.hex.HexCell;
import com.evmetix.puzzlegame.puzzles.model.hex.HexFigure;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HexGameView extends View {

    private boolean boardReady;

    private HexFigure selectedFigure; // selected figure

    private Bitmap hexBackground;
    private Bitmap blockedBitmap;
    private Bitmap bottomBackground;

    private Paint clearPaint;

    private GameListener gameListener;

    private List<Bitmap> largeFigureBitmaps;
    private List<Bitmap> smallFigureBitmaps;

    // Расчетные параметры
    private int gridWidth = 4;
    private int gridHeight = 4;
    private int hexWidth;
    private int hexHeight;
    private int hexRadius;

    private int rowCount; // Number of rows
    private int topRowCount; // slots in top row
    private int rightSlots; // slots in second row

    // Свои настройки = стилизация
    private int fillColor; // gray
    private int strokeColor;
    private int highlightColor;

    // Параметры хранения
    private List<HexFigure> figures = new ArrayList<>();

    // Параметры состояния
    private float touchX; // last touch x
    private float touchY; // last touch y

    // наборы регионов и ячеек основного поля
    private Region[][] cellRegions; // параллельно cells
    private HexCell[][] cells;

    // Основная информация о слотах фигур
    private RectF[] rowAreas; // row areas of the figure panel
    private RectF[] topRowSlots;
    private RectF[] bottomRowSlots;
    private RectF[] allSlots;

    private List<Point> blockedCells = new ArrayList<>();

    // Игровое поле
    private RectF boardArea = new RectF();

    // Панель с фигурами
    private RectF panelArea = new RectF();

    // наборы путей и ячеек фигур

    private Map<HexFigure, Path> figurePaths = new HashMap<>(); // shapes for each figure
    private Map<HexFigure, List<RectF>> figureSlotRects = new HashMap<>(); // cell rectangles for each figure

    // + Обратная карта - получение по слоту фигуры
    private Map<RectF, HexFigure> slotFigures = new HashMap<>();

    // Placed figures and the board cells they occupy
    private Map<HexCell, HexFigure> placedCells = new HashMap<>();
    private List<HexFigure> placedFigures = new ArrayList<>();

    // + Кисточки

    // Paint for the panel background
    private Paint hexFillPaint;

    // Paint style for grid strokes
    private Paint gridStrokePaint;

    // Paint style for outline strokes
    private Paint outlineStrokePaint;

    private Paint blackFillPaint;
    private Paint cellFillPaint;

    // + Хелперы - все что с Region, RectF ...
    private RectF tmpFigureBounds = new RectF();
    private Region tmpRegion = new Region();

    private RectF tmpBounds = new RectF();
    private Region tmpClipRegion = new Region();

    // Board cells under the dragged figure
    List<HexCell> previewCells = new ArrayList<>();

    public HexGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        // if height is at most, make it square
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            specHeight = specWidth;
        }

        // determine the size of the canvas
        int canvasSize = (int) (Math.min(specWidth, specHeight) * 0.98F);

        // и размера ячейки - отсюда есть понимание диаметра
        if (gridWidth >= gridHeight) {
            hexRadius = (int) ((canvasSize / gridWidth) * 0.5F);
        } else {
            hexRadius = (int) ((canvasSize / gridHeight) * 0.6F);
        }

        // and the width and height of the hexagon
        hexWidth = hexRadius * 2;
        hexHeight = (int) (Math.sqrt(3) * hexRadius);

        // set the view area
        boardArea.set(
                (specWidth - (hexWidth * 0.75F * gridWidth + hexWidth * 0.25F)) / 2F,
                specHeight * 0.01F,
                (specWidth - (hexWidth * 0.75F * gridWidth + hexWidth * 0.25F)) / 2F
                        + hexWidth * 0.75F * gridWidth
                        + hexWidth * 0.25F,
                specHeight * 0.01F + (gridHeight * hexHeight) + (hexHeight * 0.5F)
        );

        panelArea.set(0, boardArea.bottom + specWidth * 0.01F, specWidth, specHeight);

        setMeasuredDimension(specWidth, specHeight);
    }

    private void initView(AttributeSet attrs) {
        // Current colors
        highlightColor = 0xFFFFFF00;
        fillColor = 0xFF888888;
        strokeColor = 0xFF444444;

        // Initialize the fill paint
        hexFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hexFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        hexFillPaint.setColor(fillColor);

        // Initialize the outline stroke paint
        outlineStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlineStrokePaint.setStyle(Paint.Style.STROKE);
        outlineStrokePaint.setColor(highlightColor);

        // Initialize the black fill paint
        blackFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackFillPaint.setStyle(Paint.Style.FILL);
        blackFillPaint.setColor(Color.BLACK);

        // Initialize the grid stroke paint
        gridStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridStrokePaint.setStyle(Paint.Style.STROKE);
        gridStrokePaint.setColor(strokeColor);

        // способ рисования
        cellFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellFillPaint.setStyle(Paint.Style.FILL);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.WHITE); // Фоновый цвет
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // touch events
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (cells != null && allSlots != null) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            // if boardArea contains motion event
                            if (boardArea.contains(motionEvent.getX(), motionEvent.getY())) {
                                // Only a figure already placed on the board can be picked up here;
                                // its cells go back to preview state 3 with its color so that
                                // releasing over the board re-places them, and the figure leaves
                                // placedFigures so the panel and onDraw treat it as dragged again.
                                selectedFigure = placedCells.get(findCellAt((int) motionEvent.getX(), (int) motionEvent.getY()));
                                if (selectedFigure != null) {
                                    for (HexCell cell : placedCells.keySet()) {
                                        HexFigure figure = placedCells.get(cell);
                                        if (figure != null && figure.equals(selectedFigure)) {
                                            cell.setState(3);
                                            cell.setColor(selectedFigure.getColor());
                                            // Runs once per matching cell; only the first call
                                            // removes the single list entry, and the later ones
                                            // change nothing.
                                            placedFigures.remove(selectedFigure);
                                        }
                                    }
                                    // The lifted figure leaves its cells; the release records where it lands.
                                    placedCells.values().removeAll(Collections.singleton(selectedFigure));
                                }
                            } else {
                                selectedFigure = findFigureAtPoint(motionEvent.getX(), motionEvent.getY());
                            }

                            // A touch that hits neither a placed figure nor a free panel slot is
                            // consumed without starting a drag.
                            if (selectedFigure == null) return true;

                            touchX = motionEvent.getX();
                            touchY = motionEvent.getY();
                            invalidate();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            touchX = motionEvent.getX();
                            touchY = motionEvent.getY();

                            // Redraw the view
                            invalidate();
                            return true;
                        case MotionEvent.ACTION_UP:

                            // place the previewed cells on the board
                            if (boardArea.contains(motionEvent.getX(), motionEvent.getY())) {
                                // Every cell still in preview state 3 becomes filled with the
                                // dragged figure. placedFigures gets one entry per cell, so a
                                // figure of three cells is added three times; any removal through
                                // List.remove drops only one of those entries.
                                for (int i = 0; i < gridWidth; i++) {
                                    for (int j = 0; j < gridHeight; j++) {
                                        // If no figure is selected, for example on a release after
                                        // a touch that hit nothing, leftover preview cells are
                                        // skipped.
                                        if (selectedFigure != null && cells[i][j].getState() == 3) {
                                            placedCells.put(cells[i][j], selectedFigure);
                                            cells[i][j].setState(1);
                                            placedFigures.add(selectedFigure);
                                            SoundManager.playSound(SoundManager.SoundEffect.BLOCK_POP);
                                        }
                                    }
                                }

                            }

                            // if panelArea contains motion event
                            if (panelArea.contains(motionEvent.getX(), motionEvent.getY())) {
                                // если на панели фигур
                                // то убрать фигуру
                                placedFigures.remove(selectedFigure);

                                // и снять все клетки с фигуры
                                for (int i = 0; i < gridWidth; i++) {
                                    for (int j = 0; j < gridHeight; j++) {
                                        // Only cells still in preview state 3 are cleared. On this
                                        // path those are the cells of a figure lifted from the
                                        // board, or the preview last drawn before the finger left
                                        // the board.
                                        if (cells[i][j].getState() == 3) {
                                            placedCells.remove(cells[i][j]);
                                            cells[i][j].setState(0);
                                        }
                                    }
                                }

                                SoundManager.playSound(SoundManager.SoundEffect.BLOCK_POP);
                            }

                            // Touch coordinates are reset so that a later draw cannot show the
                            // figure at the old position.
                            touchX = 0;
                            touchY = 0;

                            selectedFigure = null;

                            // Redraw the view
                            invalidate();

                            // isSolved checks only that the solution cells of every figure are
                            // filled. It does not check which figure fills them.
                            if (isSolved() && gameListener != null) {
                                gameListener.onGameEnded();
                            }

                            return true;
                        default:
                            return false;
                    }
                }
                return true;
            }
        });

        largeFigureBitmaps = new ArrayList<>();
        smallFigureBitmaps = new ArrayList<>();

        largeFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.blue_hex));
        largeFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.purple_blue_hex));
        largeFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.green_hex));
        largeFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.pink_hex));
        largeFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.red_hex));
        largeFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.orange_hex));

        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_blue_hex));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_purple_blue_hex));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_green_hex));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_pink_hex));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_red_hex));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_orange_hex));

        hexBackground = BitmapFactory.decodeResource(getResources(), R.drawable.hex_background);
        blockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blocked_hex);
        bottomBackground = BitmapFactory.decodeResource(getResources(), R.drawable.figures_bottom_background);
    }

    /**
     * Returns true when every solution cell of every figure has state 1. It never compares the
     * placed figure with the expected one. With no figures it returns true at once.
     */
    private boolean isSolved() {
        for (HexFigure figure : figures) {
            for (Point curPoint : figure.getCells()) {
                // The figure points are used directly as board indexes, so each point must lie
                // inside gridWidth by gridHeight.
                if (cells[curPoint.x][curPoint.y].getState() != 1) return false;
            }
        }
        return true;
    }

    // Returns the not yet placed figure whose panel slot contains the point
    private HexFigure findFigureAtPoint(float x, float y) {
        // allSlots is built in layoutBoard, so this method must run only after layout; the touch
        // listener makes sure of that by checking for null first.
        for (RectF slot : allSlots) {
            if (slot.contains(x, y) && !placedFigures.contains(slotFigures.get(slot)))
                return slotFigures.get(slot);
        }
        return null;
    }

    // Creates the board cells with their regions and lays out the figure panel
    private void layoutBoard() {

        // Arrays must be recreated with new size
        cells = new HexCell[gridWidth][gridHeight];
        cellRegions = new Region[gridWidth][gridHeight];

        Path boardPath = new Path();

        // Create the cells and their regions
        for (int i = 0; i < gridWidth; i++) {
            for (int j = 0; j < gridHeight; j++) {
                // Even column
                if (i % 2 == 0) {
                    cells[i][j] = createHexCell(i, j,
                            (int) (boardArea.left + i * hexWidth * 0.75F + hexRadius * 2 - 0.5F * hexWidth),
                            (int) (boardArea.top + j * hexHeight + Math.sqrt(3) * hexRadius - Math.sqrt(3) * hexRadius / 2),
                            6, hexRadius);
                }
                // Odd column
                else {
                    cells[i][j] = createHexCell(i, j,
                            (int) (boardArea.left + i * hexWidth * 0.75F + hexRadius * 2 - 0.5F * hexWidth),
                            (int) (boardArea.top + j * hexHeight + Math.sqrt(3) * hexRadius),
                            6, hexRadius);
                }

                // The hexagon region is set once the cell has been moved to its centred place.
                cellRegions[i][j] = new Region();
            }
        }

        // Set filled cells
        for (HexFigure figure : figures) {
            for (Point curPoint : figure.getCells()) {
                cells[curPoint.x][curPoint.y].setState(1);
            }
        }

        // Set blocked cells
        for (Point point : blockedCells) {
            // Blocked cells are set after the solution cells, so a point that is both ends up
            // blocked.
            cells[point.x][point.y].setState(2);
        }

        // Mark unused cells
        for (int i = 0; i < gridWidth; i++) {
            for (int j = 0; j < gridHeight; j++) {
                // The two checks run in this order on purpose: a cell that is 0 becomes -1 and
                // then no longer matches 1, and a solution cell at 1 returns to 0, ready to be
                // played. Only cells that belong to some figure, or are blocked, stay visible.
                if (cells[i][j].getState() == 0) {
                    cells[i][j].setState(-1);
                }
                // Make all filled cells empty to allow selection
                if (cells[i][j].getState() == 1) {
                    cells[i][j].setState(0);
                }
            }
        }

        // add path for each used cell
        for (int i = 0; i < gridWidth; i++) {
            for (int j = 0; j < gridHeight; j++) {
                if (cells[i][j].getState() != -1) {
                    boardPath.addPath(cells[i][j].getHexaPath());
                }
            }
        }

        // get board path bounds
        RectF boardPathBounds = new RectF();
        boardPath.computeBounds(boardPathBounds, true);

        // offset the board path to the center of the view
        Region boardRegion = new Region();
        // boardRegion is used only for its bounds, which are needed to compute the centering
        // offset.
        boardRegion.setPath(boardPath,
                new Region(
                        (int) boardPathBounds.left,
                        (int) boardPathBounds.top,
                        (int) boardPathBounds.right,
                        (int) boardPathBounds.bottom
                )
        );

        // Shifts the bounding box of the used cells so that it is centered in boardArea. This is
        // needed because unused cells at the grid edges would otherwise push the playable shape
        // off center.
        float dx = boardArea.left - boardRegion.getBounds().left + boardArea.width() / 2 - boardPathBounds.width() / 2;
        float dy = boardArea.top - boardRegion.getBounds().top + boardArea.height() / 2 - boardPathBounds.height() / 2;

        Matrix translateMatrix = new Matrix();
        translateMatrix.setTranslate(dx, dy);

        // Move every cell
        for (int i = 0; i < gridWidth; i++) {
            for (int j = 0; j < gridHeight; j++) {
                // All cells are moved, unused ones too, so grid neighbours keep the same spacing.
                cells[i][j].getHexaPath().transform(translateMatrix);
                // The region follows the moved path, so drawing and hit tests agree. The clip
                // region is set to the bounds of the hexagon, so that setPath produces the exact
                // hexagon area without clipping it.
                cells[i][j].getHexaPath().computeBounds(tmpBounds, true);
                tmpClipRegion.set(
                        (int) tmpBounds.left,
                        (int) tmpBounds.top,
                        (int) tmpBounds.right,
                        (int) tmpBounds.bottom
                );
                cellRegions[i][j].setPath(cells[i][j].getHexaPath(), tmpClipRegion);
            }
        }

        // get board path bounds
        boardPath = new Path();
        for (int i = 0; i < gridWidth; i++) {
            for (int j = 0; j < gridHeight; j++) {
                if (cells[i][j].getState() != -1) {
                    boardPath.addPath(cells[i][j].getHexaPath());
                }
            }
        }
        boardPath.computeBounds(boardPathBounds, true);
        boardRegion.setPath(boardPath,
                new Region(
                        (int) boardPathBounds.left,
                        (int) boardPathBounds.top,
                        (int) boardPathBounds.right,
                        (int) boardPathBounds.bottom
                )
        );

        // determine the number of rows based on the number of figures
        rowCount = figures.size() < 5 ? 1 : 2;

        // determine the number of slots in each row
        if (rowCount == 1) {
            topRowCount = figures.size();
            rightSlots = 0;
        } else {
            // topRowCount and rightSlots are fields that this loop adds to. They are set back to
            // zero here, so a second layout on the same view counts afresh.
            topRowCount = 0;
            rightSlots = 0;
            for (int i = 0; i < figures.size(); i++) {
                if (i % rowCount == 0) {
                    topRowCount++;
                } else {
                    rightSlots++;
                }
            }
        }

        // Create the arrays to store the row areas and slots
        rowAreas = new RectF[rowCount];
        topRowSlots = new RectF[topRowCount];
        bottomRowSlots = new RectF[rightSlots];

        // determine the height of each row
        int rowHeight = (int) panelArea.height() / rowCount;

        // set the row areas
        for (int i = 0; i < rowCount; i++) {
            rowAreas[i] = new RectF(panelArea.left, panelArea.top  + rowHeight * i, panelArea.right, panelArea.top + rowHeight * (i + 1));
        }

        // reset the counters
        int topIndex = 0, rightIndex = 0;

        // determine the slot rects for each figure
        for (int i = 0; i < figures.size(); i++) {
            // The slot index i goes to row i % rowCount. The order of allSlots, which is all top
            // slots and then all bottom slots, differs from the order of figures when there are
            // two rows.
            RectF rowArea = rowAreas[i % rowCount];

            int slotCount;

            if (i % rowCount == 0) {
                slotCount = topRowCount;
            } else {
                slotCount = rightSlots;
            }


            // get the index of the current slot
            int slotIndex;
            if (i % rowCount == 0) {
                slotIndex = topIndex;
            } else {
                slotIndex = rightIndex;
            }

            // calculate the width of the slot
            int slotWidth = (int) (rowArea.width() / (float) slotCount);

            // calculate the slot rect
            RectF slotRect = new RectF(
                    rowArea.left + ((slotIndex % slotCount) * slotWidth),
                    rowArea.top,
                    rowArea.left + ((slotIndex % slotCount) * slotWidth) + slotWidth,
                    rowArea.bottom
            );

            if (i % rowCount == 0) {
                topRowSlots[topIndex] = slotRect;
                topIndex++;
            } else {
                bottomRowSlots[rightIndex] = slotRect;
                rightIndex++;
            }
        }

        // determine all slots array size
        allSlots = new RectF[topRowCount + rightSlots];

        // copy slot rectangles
        System.arraycopy(topRowSlots, 0, allSlots, 0, topRowSlots.length);
        System.arraycopy(bottomRowSlots, 0, allSlots, topRowSlots.length, bottomRowSlots.length);

        // Distribute hex figures
        for (int i = 0; i < allSlots.length; i++) {
            HexCell[][] figureHexCells;

            RectF slotRect = (RectF) allSlots[i];

            // allSlots[i] is paired with figures.get(i) even though the slots were reordered by
            // row. With two rows, the figure shown in a slot can therefore differ from the one the
            // slot index came from. The map key is a RectF, whose equality and hash come from its
            // values.
            slotFigures.put(slotRect, figures.get(i));

            int hexRadius;
            int slotSize;
            // The hex size comes from the shorter side of the slot, so that the whole figure grid
            // fits inside it.
            if (slotRect.width() >= slotRect.height()) {
                slotSize = (int) (slotRect.height());
            } else {
                slotSize = (int) (slotRect.width());
            }

            // and determine the size of the hexes
            if (gridWidth >= gridHeight) {
                hexRadius = (int) ((slotSize / gridWidth) * 0.8F);
            } else {
                hexRadius = (int) ((slotSize / gridHeight) * 0.9F);
            }

            int hexWidth = 2 * hexRadius;
            int hexHeight = (int) (Math.sqrt(3) * hexRadius);

            figureHexCells = new HexCell[gridWidth][gridHeight];

            // create the hexes of the figure grid
            for (int k = 0; k < gridWidth; k++) {
                for (int l = 0; l < gridHeight; l++) {
                    if (k % 2 == 0) {
                        figureHexCells[k][l] = createHexCell(k, l,
                                (int) (slotRect.left + k * hexWidth * 0.75F + hexWidth - 0.5F * hexWidth),
                                (int) (slotRect.top + l * hexHeight + Math.sqrt(3) * hexRadius - Math.sqrt(3) * hexRadius / 2),
                                6, hexRadius);
                    } else {
                        figureHexCells[k][l] = createHexCell(k, l,
                                (int) (slotRect.left + k * hexWidth * 0.75F + hexWidth - 0.5F * hexWidth),
                                (int) (slotRect.top + l * hexHeight + Math.sqrt(3) * hexRadius),
                                6, hexRadius);
                    }
                }
            }

            List<Point> subCells = figures.get(i).getCells();

            // Prepare cells to draw
            for (Point point : subCells) {
                // Only the cells of this figure are kept. All other cells of the small grid become
                // -1 below and are left out of the path and the rects.
                figureHexCells[point.x][point.y].setState(1);
            }

            Path p = new Path();

            for (int k = 0; k < gridWidth; k++) {
                for (int l = 0; l < gridHeight; l++) {
                    // Mark empty cells
                    if (figureHexCells[k][l].getState() == 0) {
                        figureHexCells[k][l].setState(-1);
                    }
                    // Add to path
                    if (figureHexCells[k][l].getState() == 1) {
                        p.addPath(figureHexCells[k][l].getHexaPath());
                    }
                }
            }

            RectF boardPathBounds1 = new RectF();

            // get the width and height of the path
            p.computeBounds(boardPathBounds1, true);

            // Moves the bounds of the figure path to the center of its slot. The same dx1 and dy1
            // are applied to each cell rect, so the bitmaps drawn from figureSlotRects match the
            // path.
            float dx1 = slotRect.left - boardPathBounds1.left + (slotRect.width() - boardPathBounds1.width()) / 2;
            float dy1 = slotRect.top - boardPathBounds1.top + (slotRect.height() - boardPathBounds1.height()) / 2;

            // Center the figure in its slot
            p.offset(dx1, dy1);

            figurePaths.put(figures.get(i), p);

            List<RectF> cellRects = new ArrayList<>();
            for (int k = 0; k < gridWidth; k++) {
                for (int l = 0; l < gridHeight; l++) {
                    if (figureHexCells[k][l].getState() == 1) {
                        figureHexCells[k][l].getHexaPath().offset(dx1, dy1);
                        figureHexCells[k][l].getHexaPath().computeBounds(tmpBounds, true);
                        cellRects.add(new RectF(tmpBounds));
                    }
                }
            }
            figureSlotRects.put(figures.get(i), cellRects);
        }

        // Find the max figure size, then scale all figures
        RectF maxFigureBoardPathBounds = new RectF();
        // Throws if figures is empty, but onDraw calls layoutBoard only when there is at least one
        // figure.
        Path maxFigurePath = figurePaths.get(figures.get(0));

        // each figure bounds
        for (Path path : figurePaths.values()) {

            path.computeBounds(maxFigureBoardPathBounds, true);

            // get the maximum size of the path
            float maxDimension;

            if (maxFigureBoardPathBounds.width() > maxFigureBoardPathBounds.height()) {
                maxDimension = maxFigureBoardPathBounds.width();
            } else {
                maxDimension = maxFigureBoardPathBounds.height();
            }

            maxFigurePath.computeBounds(maxFigureBoardPathBounds, true);

            // get the maximum size of the path
            if (maxDimension > maxFigureBoardPathBounds.width() || maxDimension > maxFigureBoardPathBounds.height()) {
                maxFigurePath = path;
            }
        }

        maxFigurePath.computeBounds(maxFigureBoardPathBounds, true);

        Matrix scaleMatrix = new Matrix();
        // calculate the scale factor
        float scaleX = topRowSlots[0].width() / (maxFigureBoardPathBounds.width() > topRowSlots[0].width() ?
                topRowSlots[0].width() :
                maxFigureBoardPathBounds.width()) * 0.95F;
        float scaleY = topRowSlots[0].height() / (maxFigureBoardPathBounds.height() > topRowSlots[0].height() ?
                topRowSlots[0].height() :
                maxFigureBoardPathBounds.height()) * 0.95F;
        float scaleFactor;
        scaleFactor = scaleX >= scaleY ? scaleY : scaleX;
        scaleFactor = scaleFactor > 2 ? 2 : scaleFactor;

        // scale each figure to fit in its slot
        for (HexFigure figure : figurePaths.keySet()) {

            // Each path is scaled around its own center, so it stays centered in its slot. Only
            // the paths are scaled; the cell rects in figureSlotRects keep their size.
            figurePaths.get(figure).computeBounds(maxFigureBoardPathBounds, true);

            scaleMatrix.setScale(
                    scaleFactor, scaleFactor,
                    maxFigureBoardPathBounds.centerX(), maxFigureBoardPathBounds.centerY()
            );
            figurePaths.get(figure).transform(scaleMatrix);
        }

        boardReady = true;
    }

    /**
     * Replaces the puzzle. The lists are kept by reference, not copied. The layout is rebuilt on
     * the next draw, because resetBoard sets cells to null.
     */
    public void setPuzzle(int width, int height, List<HexFigure> figures, List<Point> blockedCells) {
        this.gridWidth = width;
        this.gridHeight = height;

        this.figures = figures;

        this.blockedCells = blockedCells;

        resetBoard();
        // layoutBoard() runs on the next draw
        requestLayout();
    }

    private void resetBoard() {
        cells = null;
        cellRegions = null;
        boardReady = false;
        placedFigures.clear();
        placedCells.clear();
        figurePaths.clear();
        figureSlotRects.clear();
        slotFigures.clear();
        // Runs initView again: this creates new paints, a new touch listener and new bitmaps, and
        // drops the old ones. The attrs argument is not read.
        initView(null);
    }

    /**
     *
     * Create hex cell
     *
     * @param sides number of sides
     * @param centerX center x-coordinate
     * @param centerY center y-coordinate
     * @param radius radius of hex
     * @return HexCell with the hex path
     */

    private HexCell createHexCell(int gridX, int gridY, int centerX, int centerY, int sides, int radius) {
        // Builds a regular polygon with the first vertex at angle 0, so a hexagon with six sides
        // gets flat tops and bottoms. The moveTo and the first lineTo go to the same point.
        Path hexPath = new Path();
        double angle = (2 * Math.PI) / sides;
        hexPath.moveTo(
                (float) (centerX + radius * Math.cos(0)),
                (float) (centerY + radius * Math.sin(0))
        );

        for (int i = 0; i < sides; i++) {
            hexPath.lineTo(
                    (float) (centerX + radius * Math.cos(angle * i)),
                    (float) (centerY + radius * Math.sin(angle * i))
            );
        }
        hexPath.close();

        // The first two constructor arguments are passed as zero, and the new cell starts with
        // state 0.
        return new HexCell(0, 0, gridX, gridY, centerX, centerY, hexPath);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() == 0 && getHeight() == 0) return;

        // Layout is done here and not in onMeasure, because it needs the final board area and the
        // puzzle data. With no figures, nothing is drawn.
        if (cells == null && figures.size() > 0) {
            layoutBoard();
        }

        if (!boardReady || largeFigureBitmaps == null) return;

        // draw bottom background
        canvas.drawBitmap(bottomBackground, null, panelArea, hexFillPaint);

        // draw the hexes and grid
        for (int i = 0; i < gridWidth; i++) {
            for (int j = 0; j < gridHeight; j++) {
                drawCell(canvas, cells[i][j]);
            }
        }
        cellFillPaint.setStyle(Paint.Style.FILL);
        clearPaint.setStyle(Paint.Style.STROKE);
        // Figures on the panel are drawn one bitmap per cell, using the unscaled cell rects. The
        // dragged figure and placed figures are left out.
        for (HexFigure figure : figurePaths.keySet()) {
            if ((selectedFigure == null || !figure.equals(selectedFigure)) && !placedFigures.contains(figure)) {
                for (RectF rect : figureSlotRects.get(figure)) {
                    canvas.drawBitmap(smallFigureBitmaps.get(figure.getColor()), null, rect, outlineStrokePaint);
                }
            }
        }

        if (selectedFigure != null) {
            figurePaths.get(selectedFigure).computeBounds(tmpFigureBounds, true);
            for (RectF rect : figureSlotRects.get(selectedFigure)) {
                // Draws each cell of the dragged figure relative to the touch point, using the
                // same offsets it had inside its slot, so that the touch point is at the center of
                // the figure bounds.
                tmpBounds.set(
                        -tmpFigureBounds.left + touchX - tmpFigureBounds.width() / 2 + rect.left,
                        -tmpFigureBounds.top + touchY - tmpFigureBounds.height() / 2 + rect.top,
                        -tmpFigureBounds.left + touchX - tmpFigureBounds.width() / 2 + rect.left + rect.width(),
                        -tmpFigureBounds.top + touchY - tmpFigureBounds.height() / 2 + rect.top + rect.height()
                );
                canvas.drawBitmap(smallFigureBitmaps.get(selectedFigure.getColor()), null, tmpBounds, outlineStrokePaint);
            }

            // findPreviewCells sets all preview cells back to 0 before it searches, so the preview
            // from the last frame is removed even when the figure no longer fits.
            List<HexCell> cellList = findPreviewCells(touchX, touchY);
            if (cellList.size() == 0) {
                // The figure does not fit here: search the neighbouring cells
                HexCell cell = findCellAt((int) touchX, (int) touchY);
                if (cell != null) {
                    int x = cell.getGridX();
                    int y = cell.getGridY();
                    int count = gridWidth * gridHeight;
                    // When the figure does not fit under the finger, the loop scans cell by cell:
                    // along the row to the right and then to the left, and it changes rows
                    // downward and then upward after every gridWidth steps. count limits the scan
                    // to about one pass over the grid, so the loop stops even if no position fits.
                    int j = 0, rinc = 1, linc = 0, p = 0, q = 1;

                    while (cellList.size() == 0) {
                        if (rinc != 0) {
                            cellList = findPreviewCells(cells[x][y].getCx(), cells[x][y].getCy());
                            x += 1;
                            if (x == gridWidth && cellList.size() == 0) {
                                x = cell.getGridX();
                                rinc = 0;
                                linc = 1;
                            }
                        }
                        if (linc != 0) {
                            cellList = findPreviewCells(cells[x][y].getCx(), cells[x][y].getCy());
                            x -= 1;
                            if (x < 0 && cellList.size() == 0) {
                                x = cell.getGridX();
                                rinc = 1;
                                linc = 0;
                            }
                        }
                        j++;
                        if (j == gridWidth) {
                            if (q != 0) {
                                y += 1;
                                if (y == gridHeight) {
                                    y = cell.getGridY();
                                    q = 0;
                                    p = 1;
                                }
                            }
                            if (p != 0) {
                                y -= 1;
                                if (y < 0) {
                                    y = cell.getGridY();
                                    q = 1;
                                    p = 0;
                                }
                            }
                            j = 0;
                        }
                        if (count == 0) {
                            break;
                        }
                        count--;
                    }
                }
            }
            // Preview state 3 is set during drawing. The release in the touch listener reads these
            // marks, so what is shown is what gets placed.
            for (HexCell cell : cellList) {
                if (cell != null && cell.getState() == 0) {
                    cell.setState(3);
                }
            }
        }
    }

    /**
     *
     * Returns the board cells the selected figure would cover around the given point
     * and gives them the figure color; empty if the figure does not fit there
     *
     * @param centerX center x-coordinate of selected cell
     * @param centerY center y-coordinate of selected cell
     */
    private List<HexCell> findPreviewCells(float centerX, float centerY) {
        // previewCells is a field that is reused and returned, so callers must not keep the list
        // between calls.
        previewCells.clear();

        // get the min/max x-coordinate and min/max y-coordinate of the figure
        int minX = gridWidth, minY = gridHeight, maxX = 0, maxY = 0, rowMaxY = gridHeight, colMaxY = gridHeight;

        for (Point point : selectedFigure.getCells()) {
            if (point.x < minX) minX = point.x;
            if (maxX < point.x) maxX = point.x;
            // min y of even columns
            if ((point.x % 2 == 0) && (point.y < rowMaxY)) rowMaxY = point.y;
            // min y of odd columns
            if ((point.x % 2 == 1) && (point.y < colMaxY)) colMaxY = point.y;
            if (point.y < minY) minY = point.y;
            if (maxY < point.y) maxY = point.y;
        }

        // determine the width and height of the figure
        int gridWidth = maxX - minX + 1;
        int gridHeight = maxY - minY + 1;

        // reset previewed cells to empty
        for (int i = 0; i < this.gridWidth; i++) {
            for (int j = 0; j < this.gridHeight; j++) {
                if (cells[i][j].getState() == 3) {
                    cells[i][j].setState(0);
                }
            }
        }

        int startX, startY, endX, endY, figureX, figureY;

        // check if the center point is within any of the cells
        for (int i = 0; i < this.gridWidth; i++) {
            for (int j = 0; j < this.gridHeight; j++) {
                if (cellRegions[i][j].contains((int) centerX, (int) centerY)) {
                    // calculate the starting and ending grid coordinates
                    startX = cells[i][j].getGridX() - gridWidth / 2;
                    startY = cells[i][j].getGridY() - gridHeight / 2;
                    endX = startX + gridWidth;
                    endY = startY + gridHeight;

                    // adjust if it is sticking out of the right grid boundary
                    if (endX > this.gridWidth) {
                        startX = this.gridWidth - gridWidth;
                    }

                    // adjust if it is sticking out of the bottom grid boundary
                    if (endY > this.gridHeight) {
                        startY = this.gridHeight - gridHeight;
                    }

                    // adjust if it is sticking out of the left grid boundary
                    if (startX < 0) {
                        startX = 0;
                    }

                    // adjust if it is sticking out of the top grid boundary
                    if (startY < 0) {
                        startY = 0;
                    }

                    for (Point point : selectedFigure.getCells()) {
                        // In the flat-top layout, odd columns sit half a hex lower. When the
                        // parity of the start column differs from the parity of the lowest figure
                        // column, the rows of one column parity move by one so that the shape
                        // stays the same.
                        if (startX % 2 == 0) {
                            if (minX % 2 == 0) {
                                figureX = point.x - minX;
                                figureY = point.y - minY;
                            } else {
                                if (point.x % 2 == 0) {
                                    figureX = point.x - minX;
                                    figureY = point.y - minY - 1;
                                } else {
                                    figureX = point.x - minX;
                                    figureY = point.y - minY;
                                }
                            }
                        } else {
                            if (minX % 2 == 0) {
                                if (point.x % 2 == 0) {
                                    figureX = point.x - minX;
                                    figureY = point.y - minY;
                                } else {
                                    figureX = point.x - minX;
                                    figureY = point.y - minY + 1;
                                }
                            } else {
                                figureX = point.x - minX;
                                figureY = point.y - minY;
                            }
                        }
                        // At the top or bottom edge, the parity shift can push the figure outside
                        // the grid; these two corrections move it back by one row.
                        if ((startX % 2 == 1) && (cells[i][j].getGridY() == 0) && (minX % 2 == 0)) {
                            figureY = figureY - 1;
                        }
                        if ((startX % 2 == 0) && (cells[i][j].getGridY() == (this.gridHeight - 1)) && (minX % 2 == 1)) {
                            figureY = figureY + 1;
                        }
                        figureY = figureY + startY;
                        if ((figureY >= 0) && (figureY < this.gridHeight)) {
                            // figureX + startX stays inside the grid because startX was clamped.
                            // figureY is checked just above.
                            HexCell cell = cells[figureX + startX][figureY];
                            // Any cell that is not empty, or is outside the board, makes the whole
                            // placement fail with an empty list. Cells that were colored before
                            // the failure keep the new color.
                            if (cell != null && cell.getState() == 0) {
                                cell.setColor(selectedFigure.getColor());

                                previewCells.add(cell);
                            } else {
                                previewCells.clear();
                                return previewCells;
                            }
                        } else {
                            previewCells.clear();
                            return previewCells;
                        }
                    }
                }
            }
        }

        return previewCells;
    }

    /**
     *
     * @param touchX x-coordinate
     * @param touchY y-coordinate
     * @return the cell containing the point, or null
     */

    private HexCell findCellAt(int touchX, int touchY) {
        // cellRegions hold each cell's exact hexagon, as laid out.
        if (cells == null) return null;

        // traverse each cell
        for (int i = 0; i < gridWidth; i++) {
            for (int j = 0; j < gridHeight; j++) {
                if (cellRegions[i][j].contains(touchX, touchY)) {
                    return cells[i][j];
                }
            }
        }
        // if no cell contains the touch event coordinates, return null
        return null;
    }

    /**
     *
     * Draw cell from HexCell
     *
     * @param canvas that canvas
     * @param cell HexCell to draw
     */
    private void drawCell(Canvas canvas, HexCell cell) {
        if (cell.getState() != -1) {
            // cellRegions stores the hexagon regions after the centering move, so the bitmaps are
            // drawn at the same bounds that hit tests in findCellAt use.
            tmpBounds.set(cellRegions[cell.getGridX()][cell.getGridY()].getBounds());
            canvas.drawBitmap(hexBackground, null, tmpBounds, outlineStrokePaint);
        }

        switch (cell.getState()) {
            case 1:
                canvas.drawBitmap(largeFigureBitmaps.get(cell.getColor()), null, tmpBounds, outlineStrokePaint);
                break;
            case 2:
                // This permanently changes the shared paint to black fill. All later bitmaps drawn
                // with outlineStrokePaint are affected, which for drawBitmap matters mainly
                // through alpha.
                outlineStrokePaint.setStyle(Paint.Style.FILL);
                outlineStrokePaint.setColor(Color.BLACK);
                canvas.drawBitmap(blockedBitmap, null, tmpBounds, outlineStrokePaint);
                break;
            case 3:
                // preview cell is drawn half transparent
                outlineStrokePaint.setAlpha(126);
                canvas.drawBitmap(largeFigureBitmaps.get(cell.getColor()), null, tmpBounds, outlineStrokePaint);
                outlineStrokePaint.setAlpha(255);
                break;
        }
    }

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * A hint: this places the next figure that is not yet placed, at its solution cells. If any
     * figure already placed is off its solution cells, it first clears every filled cell and both
     * placement records, and then starts over with the first figure.
     */
    public void autoPlaceNextFigure() {
        // nothing placed yet: place the first figure
        if (placedFigures.size() == 0 && figures.size() > 0) {
            HexFigure figure = figures.get(0);

            for (Point point : figure.getCells()) {
                // placedFigures gets one entry per cell here, the same as on a drag release.
                placedCells.put(cells[point.x][point.y], figure);
                cells[point.x][point.y].setState(1);
                cells[point.x][point.y].setColor(figure.getColor());
                placedFigures.add(figure);
            }
        } else {
            HexFigure curFigure = null;
            boolean conflict = false;
            for (HexFigure figure : figures) {
                for (Point point : figure.getCells()) {
                    // A figure counts as wrong when one of its solution cells is not recorded as
                    // belonging to it. The conflict flag is never reset, so once set it fires for
                    // the first figure checked after it.
                    if (placedFigures.contains(figure) && (placedCells.get(cells[point.x][point.y]) == null || !placedCells.get(cells[point.x][point.y]).equals(figure))) {
                        conflict = true;
                        break;
                    }
                }
                if (conflict) {
                    for (int i = 0; i < gridWidth; i++) {
                        for (int j = 0; j < gridHeight; j++) {
                            if (cells[i][j].getState() == 1) {
                                cells[i][j].setState(0);
                            }
                        }
                    }
                    placedFigures.clear();
                    placedCells.clear();
                    // The recursion ends, because after the clear placedFigures is empty and the
                    // first branch runs. That branch plays the sound and runs the solved check
                    // itself.
                    autoPlaceNextFigure();
                    return;
                }
            }
            for (HexFigure figure : figures) {
                if (!placedFigures.contains(figure)) {
                    curFigure = figure;
                    break;
                }
            }
            if (curFigure != null) {
                for (Point point : curFigure.getCells()) {
                    placedCells.put(cells[point.x][point.y], curFigure);
                    cells[point.x][point.y].setState(1);
                    cells[point.x][point.y].setColor(curFigure.getColor());
                    placedFigures.add(curFigure);
                }
            }
        }
        // The sound plays even when every figure is already placed and nothing changes.
        SoundManager.playSound(SoundManager.SoundEffect.BLOCK_POP);

        if (isSolved() && gameListener != null) {
            gameListener.onGameEnded();
        }
        invalidate();
    }
}
