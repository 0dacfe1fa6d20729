/*
 * Runs a block-fitting puzzle board where figures in a tray under a square grid are dragged onto
 * free cells, and the level ends when no free cell is left. setLevel builds the cell grid from the
 * level's field and the figures from the schema map. onDraw lays out the cell and tray rectangles
 * again whenever the canvas size changes, then paints the cells by state, the tray, the dragged
 * figure and a tutorial overlay. Touch events pick a figure from the tray or the board, and
 * placeDraggedFigure turns its on-screen position into preview or committed cells through
 * findNearestSlot. Filling the board starts a fly-off animation tracked in animatingCells and
 * reports the end to the GameListener, while revealNextFigure places the largest figures on their
 * solution cells as hints.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.model.block.AnimatedCell;
import com.evmetix.puzzlegame.puzzles.model.block.BlockJsonLevel;
import com.evmetix.puzzlegame.puzzles.model.block.Figure;
import com.evmetix.puzzlegame.puzzles.model.block.GameCell;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Состояния клеток: 0 — свободная, 1 — предпросмотр фигуры, 2 — занята фигурой,
 * 3 — заблокирована, 4 — вне поля (не рисуется).
 */
public class BlockGameView extends BitmapRecyclingView {

    private Bitmap blockedBitmap;
    private Bitmap bottomBackgroundBitmap; // Битмап для нижней части
    private BlockJsonLevel level;
    private Paint paint;
    private Paint clearPaint;
    /**
     * Both grids are indexed [row][column], and cellRects stays null until the first onDraw lays
     * the board out, which is why the touch code checks each rectangle for null.
     */
    private GameCell[][] cells; //квадратики на поле игры
    private RectF[][] cellRects; //прямоугольнички на поле игры
    private List<Bitmap> bigBlockBitmaps; // Битмапы для больших блоков
    private List<Bitmap> smallBlockBitmaps; // Битмапы для маленьких блоков
    private List<Figure> figureList; // Список фигур, доступных для перетаскивания
    private Figure draggedFigure; // Фигура, которую перетаскивают
    private float touchDownX, touchDownY; // Координаты касания
    private float dragOffsetX, dragOffsetY; // Смещение при перетаскивании
    private RectF boardRect; // Прямоугольник игрового поля
    private float padding;

    /**
     * Fraction of the view width by which tray figures are shifted right when drawn; while it is
     * above zero, touches are ignored, and createFigures sets it to 0.
     */
    private float slideOffset = 1f;
    /**
     * Tutorial step; cells whose hintMatrix value equals currentStep + 1 are left uncovered by the
     * hint overlay, so step 0 highlights the cells marked 1.
     */
    private int currentStep = 0;
    private final int hintBackgroundColor = Color.parseColor("#77000000");
    /**
     * In the shown code this is only checked for null before a tutorial hand is shown.
     */
    int[][] layoutMatrix;
    /**
     * Per-cell tutorial step numbers; while non-null, the dark overlay with holes is drawn over
     * the board.
     */
    int[][] hintMatrix;
    private static final int blackColor = Color.parseColor("#000000");
    /**
     * Offscreen layer the size of boardRect, on which the hint overlay is painted and then holes
     * are cut before it is drawn onto the view.
     */
    Bitmap boardBitmap;
    Canvas boardCanvas;
    private Map<Integer, int[][]> figureSchemas;
    /**
     * Largest row or column count among all schemas; drawFigure divides by it so every figure
     * shares one cell size in the tray.
     */
    private int maxSchemaSize;
    private Random random = new Random();
    /**
     * How many of the largest figures revealNextFigure places; it grows by one per call and
     * resetBoard does not touch it.
     */
    private int revealedCount = 0;
    /**
     * Set on each onDraw from whether any fly-off animation is running, so a value written
     * elsewhere lasts only until the next draw.
     */
    private boolean inputEnabled = true;
    /**
     * Each list is one burst of cells flying off the board; the set is non-empty only between an
     * animator's start and its end or cancel.
     */
    Set<List<AnimatedCell>> animatingCells = new HashSet<>();
    private List<Figure> sortedFigures; // Фигуры, отсортированные по числу клеток (для подсказок)
    private int cornerRadius;
    private GameListener gameListener;

    public BlockGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(blockedBitmap);
        bitmaps.add(bottomBackgroundBitmap);
        bitmaps.addAll(bigBlockBitmaps);
        bitmaps.addAll(smallBlockBitmaps);
        return bitmaps;
    }

    private void initView() {
        // Decodes every image once, up front, and prepares the two paints: paint for cells and
        // figures, clearPaint for cutting holes in the hint overlay.
        padding = getResources().getDimension(R.dimen.elements_padding);
        paint = new Paint();
        paint.setAntiAlias(true); // Включаем сглаживание
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.stroke)); // Устанавливаем толщину линии
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        // CLEAR mode wipes the destination pixels wherever clearPaint draws, leaving transparent
        // holes in boardBitmap rather than painting white.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        blockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bloked_block);
        bottomBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.figures_bottom_background);
        // Инициализация списка больших битмапов для блоков
        bigBlockBitmaps = new ArrayList<>();
        // The list position is a figure id minus one, so ids 1 to 10 are supported; entries seven
        // to ten repeat the first four colours, each decoded as its own bitmap.
        bigBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.red_block));
        bigBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.blue_block));
        bigBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.green_block));
        bigBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.orange_block));
        bigBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.pink_block));
        bigBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.purple_block));
        bigBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.red_block));
        bigBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.blue_block));
        bigBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.green_block));
        bigBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.orange_block));

        // Инициализация списка маленьких битмапов для блоков
        smallBlockBitmaps = new ArrayList<>();
        smallBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_red_block));
        smallBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_blue_block));
        smallBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_green_block));
        smallBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_orange_block));
        smallBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_pink_block));
        smallBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_purple_block));
        smallBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_red_block));
        smallBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_blue_block));
        smallBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_green_block));
        smallBlockBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_orange_block));

        cornerRadius = getResources().getDimensionPixelSize(R.dimen.rect_corner_radius);
    }

    /**
     * Must run before the view can draw or take touches, because onDraw and onTouchEvent return
     * early while level is null; it sizes both grids to level.getSize() squared.
     */
    public void setLevel(BlockJsonLevel level, Map<Integer, int[][]> figureSchemas, int state) {
        this.level = level;
        // Создаем массивы ячеек и их прямоугольников
        cells = new GameCell[level.getSize()][level.getSize()];
        cellRects = new RectF[level.getSize()][level.getSize()];
        // Only state 0 loads the tutorial grids; any other state keeps whatever layoutMatrix and
        // hintMatrix already held, which is null on a fresh view.
        if (state == 0) {
            layoutMatrix = PuzzleRepository.getInstance().getStartGrid(level.getLevelNumber());
            hintMatrix = PuzzleRepository.getInstance().getAltGrid(level.getLevelNumber());
        }

        this.figureSchemas = figureSchemas; // Сохраняем схемы
        // maxSchemaSize is only raised here, never lowered; for example, schemas of 2x3 and 4x1
        // give 4.
        for (Integer key : figureSchemas.keySet()) {
            int[][] schema = figureSchemas.get(key);
            if (schema.length > maxSchemaSize) maxSchemaSize = schema.length;
            if (schema[0].length > maxSchemaSize) maxSchemaSize = schema[0].length;
        }
        // resetBoard calls createFigures again, so the figure objects built here are replaced at
        // once.
        createFigures(); // Создаем фигуры
        resetBoard();
    }

    /**
     * Returns every cell to its starting state from the level field and builds new figure objects,
     * so all placed figures go back to the tray.
     */
    public void resetBoard() {
        currentStep = 0;
        // Zeroing the cached size makes the next onDraw rebuild the cell and tray rectangles,
        // which the new figure objects need before they can be drawn or touched.
        lastWidth = 0;
        lastHeight = 0;
        createFigures();
        for (int x = 0; x < level.getSize(); x++) {
            for (int y = 0; y < level.getSize(); y++) {
                // 0 на карте — заблокированная клетка, -1 — клетка вне поля
                int state = (level.getField().get(x).get(y) == 0 ? 3 :
                        (level.getField().get(x).get(y) == -1 ? 4 : 0));
                // Any field value other than 0 or -1 gives a free cell; revealNextFigure reads
                // those values as the id of the figure that belongs on the cell.
                cells[x][y] = new GameCell(state);
            }
        }
        invalidate(); // Перерисовываем представление
    }

    // Вспомогательный метод для подсчета ячеек в схеме
    private int countSchemaCells(Figure figure) {
        // Counts the true entries of the schema; an L shape of three cells in a 2x2 box gives 3.
        int width = figure.getSchema()[0].length;
        int height = figure.getSchema().length;
        int count = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (figure.getSchema()[y][x]) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Each call resets the board and then places the first revealedCount figures of sortedFigures,
     * the largest first, on every cell whose field value is their id.
     */
    public void revealNextFigure() {
        if (!inputEnabled) return;
        // The reset clears any figures the player placed and rebuilds sortedFigures before the
        // revealed ones are placed.
        resetBoard();
        invalidate();
        revealedCount++;

        Map<Integer, Figure> figureMap = new HashMap<>();
        // On the second call, for example, the two largest figures go into the map; once
        // revealedCount reaches the figure count, the board is fully solved.
        for (int i = 0; i < revealedCount && i < sortedFigures.size(); i++) {
            figureMap.put(sortedFigures.get(i).getId(), sortedFigures.get(i));
        }

        for (int i = 0; i < level.getSize(); ++i) {
            for (int j = 0; j < level.getSize(); ++j) {
                // Field values with no revealed figure, including 0 and -1, find nothing in the
                // map and leave the cell as resetBoard set it.
                Figure fig = figureMap.get(level.getField().get(i).get(j));
                if (fig != null) {
                    cells[i][j].setState(2);
                    cells[i][j].setBitmap(fig.getBitmap());
                    cells[i][j].setFigure(fig);
                    // A revealed figure leaves the tray but stays on its cells as state 2, so the
                    // player can still pick it up from the board.
                    fig.setVisible(false);
                }
            }
        }
        SoundManager.playSound(SoundManager.SoundEffect.BLOCK_POP);
        // A fully revealed board disables input and ends the game at once.
        if (gameListener != null && isBoardFilled()) {
            inputEnabled = false;
            gameListener.onGameEnded();
        }
    }

    /**
     * Builds one Figure per schema key, with the key as the figure id, then a copy of the list
     * ordered by cell count for the reveal feature.
     */
    private void createFigures() {
        figureList = new ArrayList<>();
        // Создаем фигуры на основе схем
        for (Integer key : figureSchemas.keySet()) {
            // A key of 0 or above 10 has no bitmap at key - 1 and makes get throw.
            figureList.add(new Figure(key, figureSchemas.get(key), bigBlockBitmaps.get(key - 1), smallBlockBitmaps.get(key - 1)));
        }

        // Создаем и сортируем копию списка
        sortedFigures = new ArrayList<>();
        sortedFigures.addAll(figureList);

        // Collections.sort is stable, so figures with equal cell counts keep their figureList
        // order.
        Collections.sort(sortedFigures, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareBySize((Figure) o1, (Figure) o2);
            }

            public int compareBySize(Figure a, Figure b) {
                // b minus a sorts in descending order; for example, sizes 4 and 2 give -2, so the
                // 4-cell figure comes first.
                return countSchemaCells(b) - countSchemaCells(a);
            }
        });

        // Sets the tray to no shift, which also lets touches through.
        slideOffset = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by returning true, even when it is ignored, so the view keeps
        // getting the rest of the gesture.
        if (figureList == null || level == null || !inputEnabled) return true;
        if (slideOffset > 0) return true;
        // Only DOWN, MOVE and UP are handled; other actions fall through to return true with no
        // change.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A visible tray figure under the finger wins over the board; it is dragged
                // relative to the touch point, so the offsets start at zero.
                for (int i = 0; i < figureList.size(); i++) {
                    Figure figure = figureList.get(i);
                    if (figure != null) {
                        RectF rect = figure.getRectF();
                        if (rect != null && figure.isVisible()) {
                            if (rect.contains(event.getX(), event.getY())) {
                                touchDownX = event.getX();
                                touchDownY = event.getY();
                                draggedFigure = figure;
                                draggedFigure.setVisible(true);
                                dragOffsetX = 0; // Сброс смещения
                                dragOffsetY = 0;
                                // With zero offset the figure's tray rectangle lies below
                                // boardRect and does not intersect it, so this call only clears
                                // stale previews.
                                placeDraggedFigure(false);
                                invalidate();
                                return true;
                            }
                        }
                    }
                }
                // Touching a placed figure on the board picks it up; getFigure gives null for
                // free, blocked or preview cells, and the scan goes on.
                for (int x = 0; x < level.getSize(); x++) {
                    for (int y = 0; y < level.getSize(); y++) {
                        RectF rect = cellRects[x][y];
                        if (rect != null && rect.contains(event.getX(), event.getY())) {
                            draggedFigure = cells[x][y].getFigure();
                            if (draggedFigure != null) {
                                RectF draggedFigureRect = draggedFigure.getRectF();
                                if (draggedFigureRect != null) {
                                    draggedFigure.setVisible(true);
                                    // The offset moves the figure's tray rectangle so its centre
                                    // sits under the finger; for a tray centre of (300, 1500) and
                                    // a touch at (500, 400) the offset is (200, -1100) and
                                    // touchDown becomes (300, 1500).
                                    dragOffsetX = event.getX() - draggedFigure.getRectF().centerX(); // Смещение фигуры
                                    dragOffsetY = event.getY() - draggedFigure.getRectF().centerY();
                                    touchDownX = event.getX() - dragOffsetX; // Исходная точка — центр фигуры
                                    touchDownY = event.getY() - dragOffsetY;
                                    // This frees the figure's committed cells and shows it as a
                                    // preview where it now sits.
                                    placeDraggedFigure(false);
                                    invalidate();
                                    return true;
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // For a board pickup the figure centre keeps following the finger, because
                // touchDown is the tray centre; for a tray pickup the figure moves by the finger's
                // travel since the touch.
                dragOffsetX = event.getX() - touchDownX;
                dragOffsetY = event.getY() - touchDownY;
                placeDraggedFigure(false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Commits the figure if it overlaps the board and fits somewhere; otherwise it
                // stays visible and draws back at its tray rectangle once draggedFigure is
                // cleared.
                placeDraggedFigure(true);
                draggedFigure = null;
                touchDownX = 0;
                touchDownY = 0;
                dragOffsetX = 0;
                dragOffsetY = 0;
                // With draggedFigure now null, this only clears leftover preview cells.
                placeDraggedFigure(false);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Canvas size used for the last layout; onDraw redoes the layout when it changes or when
     * resetBoard zeroes it.
     */
    int lastWidth = 0;
    int lastHeight = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All sizes come from the shorter side; for 1080x1800 and an 8x8 level, partSize and
        // boardCellSize are both about 127.06, backgroundPadding is about 31.76 and the board side
        // about 1016.47.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        if (width == 0 || height == 0 || level == null) {
            return;
        }

        float side = Math.min(width, height);
        // The board takes level.getSize() parts of the side and the padding takes 0.5 of a part,
        // so boardCellSize always equals partSize.
        float partSize =  side / (level.getSize() + 0.2f + 0.30f);

        float backgroundPadding = partSize*0.25f;
        float boardSideSize = side - backgroundPadding*2;
        float boardCellSize = boardSideSize / level.getSize();

        // With the example sizes, boardPaddingSize is about 3.81, figuresBackHeight about 71.15
        // and drawSafeSize about 119.44.
        float boardPaddingSize = boardCellSize * 0.03f;
        float figuresBackHeight = boardSideSize * 0.07f;
        float drawSafeSize = boardCellSize - boardPaddingSize * 2f;

        // Rectangles are rebuilt only on a size change or a reset, so figure positions stay fixed
        // between frames.
        if (lastWidth != width || lastHeight != height || boardRect == null) {
            lastWidth = width;
            lastHeight = height;

            boardRect = new RectF(backgroundPadding, backgroundPadding, boardSideSize + backgroundPadding, boardSideSize + backgroundPadding);
            // Shifts the board sideways by half the difference between its left and right gaps; in
            // portrait, where width is the shorter side, both gaps equal backgroundPadding and the
            // shift is zero.
            boardRect.offset((boardRect.left - (width - boardRect.right))/2, 0);

            //make squares for cells
            for (int x = 0; x < level.getSize(); x++) {
                for (int y = 0; y < level.getSize(); y++) {
                    // x is the row and y the column; cells step by drawSafeSize and are inset by
                    // boardPaddingSize, so in the example column 0 spans about 51.45 to 163.27
                    // pixels.
                    RectF squareRect = new RectF(boardRect.left + y * drawSafeSize + boardPaddingSize + backgroundPadding/2,
                            boardRect.top + x * drawSafeSize + boardPaddingSize + backgroundPadding/2,
                            boardRect.left + (y + 1) * drawSafeSize - boardPaddingSize + backgroundPadding/2,
                            boardRect.top + (x + 1) * drawSafeSize - boardPaddingSize + backgroundPadding/2);

                    cellRects[x][y] = squareRect;
                }
            }

            // Размещаем фигуры с отступом от игрового поля
            float figuresOffsetY = boardSideSize + backgroundPadding * 2 + figuresBackHeight + padding;

            int amountRows;
            int amountColumns;
            // Fewer than six figures use one row; six or more use two rows with the column count
            // rounded up, so seven figures give four columns.
            boolean isSingleRow = figureSchemas.size() < 6;
            boolean isRowsOdd;
            if (isSingleRow) {
                amountRows = 1;
                amountColumns = figureSchemas.size();
                isRowsOdd = false;
            } else {
                amountRows = 2;
                amountColumns = figureSchemas.size()/2;
                isRowsOdd = figureSchemas.size() % 2 == 1;
                if (isRowsOdd) {
                    amountColumns++;
                }
            }
            // Boxes and the five-percent gaps share the width; four figures on 1080 pixels give
            // boxes of about 254.12 with gaps of about 12.71.
            float figureBoxWidth = width / (amountColumns + (amountColumns + 1) * 0.05f);
            float boxPaddingSize = figureBoxWidth * 0.05f;

            for (int i = 0; i < amountColumns; i++) {
                RectF figureRect = new RectF((i + 1) * boxPaddingSize + i * figureBoxWidth,
                        figuresOffsetY,
                        (i + 1) * boxPaddingSize + (i + 1) * figureBoxWidth,
                        height -padding);
                if (isSingleRow) {
                    float squareSize = Math.min(figureRect.width(), figureRect.height());
                    float offsetX = figureRect.left + (figureRect.width() - squareSize) / 2;
                    float offsetY = figureRect.top + (figureRect.height() - squareSize) / 2;
                    // In one row each figure gets the largest square centred in its box.
                    figureList.get(i).setRectF(new  RectF(offsetX, offsetY, offsetX + squareSize, offsetY + squareSize));
                } else {
                    // In two rows, figure i takes the top half of box i and figure i +
                    // amountColumns the bottom half.
                    float squareSize = Math.min(figureRect.width(), figureRect.height()/2);
                    float offsetX = figureRect.left + (figureRect.width() - squareSize) / 2;
                    float offsetY = figureRect.top + (figureRect.height()/2 - squareSize) / 2;
                    RectF squareRect = new RectF(offsetX, offsetY, offsetX + squareSize, offsetY + squareSize);
                    figureList.get(i).setRectF(squareRect);
                    if (figureList.size() > i + amountColumns) {
                        // With an odd count the bottom row has one figure less, so it moves right
                        // by half a box to sit between the top figures.
                        float smallOffsetX = (isRowsOdd) ? offsetX + figureRect.width() / 2 : offsetX;
                        float smallOffsetY = figureRect.centerY() + (figureRect.height()/2 - squareSize) / 2;
                        RectF figureSmallRect = new RectF(smallOffsetX, smallOffsetY, smallOffsetX + squareSize, smallOffsetY + squareSize);
                        figureList.get(i).setRectF(squareRect);
                        figureList.get(i + amountColumns).setRectF(figureSmallRect);
                    }
                }
            }

            // The overlay layer and the first tutorial hand are made only when the board is laid
            // out, as the hand positions depend on the new rectangles.
            if (hintMatrix != null) {
                boardBitmap = Bitmap.createBitmap((int) boardRect.width(), (int) boardRect.height(), Bitmap.Config.ARGB_8888);
                boardCanvas = new Canvas(boardBitmap);
                showTutorialHint();
            }
        }

        for (int x = 0; x < level.getSize(); ++x) {
            // setColor also resets the alpha, so each row starts from opaque black before the
            // alpha for each state is applied.
            paint.setColor(blackColor);
            for (int y = 0; y < level.getSize(); ++y) {
                //drawing fighure rectangles
                paint.setStyle(Paint.Style.FILL);
                RectF square = cellRects[x][y];
                GameCell cell = cells[x][y];
                // Blocked cells get a faint square with the blocked image, previews a
                // half-transparent figure image, placed cells a solid image, and free cells only a
                // darker square.
                if (cell.getState() == 3) {
                    paint.setAlpha(33);
                    canvas.drawRoundRect(square, cornerRadius, cornerRadius, paint);
                    paint.setAlpha(255);
                    canvas.drawBitmap(blockedBitmap, null, square, paint);
                } else if (cell.getState() == 4) {
                    // Клетка вне поля не рисуется
                } else if (cell.getState() == 1) {
                    paint.setAlpha(66);
                    canvas.drawRoundRect(square, cornerRadius, cornerRadius, paint);
                    paint.setAlpha(160);
                    canvas.drawBitmap(cell.getBitmap(), null, square, paint);
                    paint.setAlpha(255);
                } else if (cell.getState() == 2) {
                    paint.setAlpha(33);
                    canvas.drawRoundRect(square, cornerRadius, cornerRadius, paint);
                    paint.setAlpha(255);
                    canvas.drawBitmap(cell.getBitmap(), null, square, paint);
                } else if (cell.getState() == 0) {
                    paint.setAlpha(66);
                    canvas.drawRoundRect(square, cornerRadius, cornerRadius, paint);
                    paint.setAlpha(255);
                }
            }
        }
        // Input follows animation: any running burst disables touch, and an empty set enables it
        // again on the next draw.
        if (animatingCells.isEmpty()) {
            inputEnabled = true;
        } else {
            inputEnabled = false;
            for (List<AnimatedCell> list : animatingCells) {
                for (AnimatedCell animatedCellInfo : list) {
                    GameCell cell = cells[animatedCellInfo.getX()][animatedCellInfo.getY()];
                    RectF square = cellRects[animatedCellInfo.getX()][animatedCellInfo.getY()];
                    // With a previous row, the square slides vertically from that row's top by the
                    // translation fraction.
                    if (animatedCellInfo.getPrevX() != -1) {
                        RectF prevSquare = cellRects[animatedCellInfo.getPrevX()][animatedCellInfo.getY()];
                        square = new RectF(square);
                        square.offset(0, animatedCellInfo.getTranslation() * (prevSquare.top - square.top));
                    } else if (animatedCellInfo.getNextX() != 0 || animatedCellInfo.getNextY() != 0) {
                        square = new RectF(square);
                        float translation = animatedCellInfo.getTranslation();
                        // Параболическая траектория падения
                        float fallOffset = (Math.abs(translation) - 0.1732f) * (Math.abs(translation) - 0.1732f) * 5 - .15f;
                        square.offset(translation * animatedCellInfo.getNextX(), fallOffset * Math.abs(animatedCellInfo.getNextX()));
                    }
                    // Scales the bitmap to the square, rotates it about its centre and translates
                    // it so that a scale below 1 keeps it centred.
                    Matrix matrix = new Matrix();
                    matrix.setRotate(animatedCellInfo.getRotation(), square.width() / 2 * animatedCellInfo.getScale(), square.height() / 2 * animatedCellInfo.getScale());
                    matrix.postTranslate(square.left + (square.width() / 2) * (1f - animatedCellInfo.getScale()), square.top + (square.width() / 2) * (1f - animatedCellInfo.getScale()));
                    float scale = square.width() / cell.getBitmap().getWidth();
                    matrix.preScale(animatedCellInfo.getScale() * scale, animatedCellInfo.getScale()  * scale);
                    // Only a cell that neither slides nor flies draws its own bitmap underneath
                    // the animated one.
                    if (animatedCellInfo.getPrevX() == -1 && animatedCellInfo.getNextX() == 0 && animatedCellInfo.getNextY() == 0) {
                        canvas.drawBitmap(cell.getBitmap(), null, square, paint);
                    }
                    if (animatedCellInfo.getBitmapBackground() != null) {
                        canvas.drawBitmap(animatedCellInfo.getBitmapBackground(), null, square, paint);
                    }
                    canvas.drawBitmap(animatedCellInfo.getBitmap(), matrix, paint);
                }
            }
        }
        // Рисуем фон для блоков внизу
        paint.setStyle(Paint.Style.FILL);
        // The tray background starts just under the board area and fills the view to its bottom
        // edge.
        canvas.drawBitmap(bottomBackgroundBitmap, null, new RectF(0, boardSideSize + backgroundPadding * 2 + figuresBackHeight, width, height), paint);
        // Отрисовка фигур
        for (int i = 0; i < figureSchemas.size(); i++) {
            if (draggedFigure == null || figureList.get(i) != draggedFigure) {
                // A non-zero slideOffset shifts the tray figures right by that fraction of the
                // width.
                if (slideOffset != 0) {
                    RectF rCurrent = new RectF(figureList.get(i).getRectF());
                    rCurrent.offset(slideOffset * width, 0);
                    drawFigure(canvas, rCurrent, figureList.get(i));
                } else {
                    drawFigure(canvas, figureList.get(i).getRectF(), figureList.get(i));
                }
            }
        }

        // Отрисовка перетаскиваемой фигуры в последнюю очередь
        if (draggedFigure != null) {
            RectF draggedRect = new RectF(draggedFigure.getRectF());
            // The tray rectangle moved by the drag offset gives the current position, drawn at
            // tray scale and not at board cell size.
            draggedRect.offset(dragOffsetX, dragOffsetY);
            drawFigure(canvas, draggedRect, draggedFigure);
        }
        //show hints
        if (hintMatrix != null && animatingCells.isEmpty()) {
            // The layer is cleared and darkened each frame, then holes are cut at this step's
            // cells, so earlier holes do not stay.
            boardBitmap.eraseColor(Color.TRANSPARENT);
            boardCanvas.drawColor(hintBackgroundColor);
            boolean flag = false;
            for (int x = 0; x < level.getSize(); x++) {
                for (int y = 0; y < level.getSize(); y++) {
                    // Step 0 uncovers cells marked 1, step 1 those marked 2, and so on.
                    if (hintMatrix[x][y] == currentStep + 1) {
                        RectF square = insetRect(cellRects[x][y], 0f);
                        square.offset(-boardRect.left, -boardRect.top);
                        // insetRect with a zero margin only copies the rectangle, which is then
                        // shifted into the layer's own coordinates.
                        boardCanvas.drawRoundRect(square, 0f, 0f, clearPaint);
                        flag = true;
                    }
                }
            }
            // Once no cell matches the current step, no overlay is drawn, which ends the tutorial
            // view.
            if (flag) {
                canvas.drawBitmap(boardBitmap, boardRect.left, boardRect.top, null);
            }
        }

    }

    /**
     * Asks the listener to animate a hand from a tray figure's centre to a target point on the
     * board for the current step; levels 1, 6, 18 and 33 have hands, and other levels get none.
     */
    private void showTutorialHint() {
        if (gameListener == null || layoutMatrix == null || hintMatrix == null) return;
        // Levels 18 and 33 have a second step that starts from the second tray figure; the other
        // two levels show a hand only at step 0.
        switch (level.getLevelNumber()) {
            case 1:
                if (currentStep == 0) {
                    gameListener.showTutorialHand(
                            figureList.get(0).getRectF().centerX(),
                            figureList.get(0).getRectF().centerY(),
                            cellRects[7][1].left,
                            cellRects[7][1].top);
                }
                break;
            case 6:
                if (currentStep == 0) {
                    gameListener.showTutorialHand(
                            figureList.get(0).getRectF().centerX(),
                            figureList.get(0).getRectF().centerY(),
                            cellRects[5][1].left,
                            cellRects[5][1].centerY());
                }
                break;
            case 18:
                if (currentStep == 0) {
                    gameListener.showTutorialHand(
                            figureList.get(0).getRectF().centerX(),
                            figureList.get(0).getRectF().centerY(),
                            cellRects[5][1].left,
                            cellRects[5][1].centerY());
                } else if (currentStep == 1) {
                    gameListener.showTutorialHand(
                            figureList.get(1).getRectF().centerX(),
                            figureList.get(1).getRectF().centerY(),
                            cellRects[6][2].centerX(),
                            cellRects[6][2].centerY());
                }
                break;
            case 33:
                if (currentStep == 0) {
                    gameListener.showTutorialHand(
                            figureList.get(0).getRectF().centerX(),
                            figureList.get(0).getRectF().centerY(),
                            cellRects[1][2].centerX(),
                            cellRects[1][2].bottom);
                } else if (currentStep == 1) {
                    gameListener.showTutorialHand(
                            figureList.get(1).getRectF().centerX(),
                            figureList.get(1).getRectF().centerY(),
                            cellRects[3][2].centerX(),
                            cellRects[3][2].bottom);
                }
                break;
        }
    }

    /**
     * Returns a new rectangle shrunk by margin on every side, leaving the argument unchanged.
     */
    private RectF insetRect(RectF rect, float margin) {
        RectF res = new RectF(rect);
        res.top += margin;
        res.bottom -= margin;
        res.left += margin;
        res.right -= margin;
        return res;
    }

    // Метод для размещения перетаскиваемой фигуры на поле
    private void placeDraggedFigure(boolean isFinal) {
        // Redraws the drag result from scratch each call: first all previews go back to free, so a
        // preview never lingers after the figure moves.
        for (int y = 0; y < level.getSize(); y++) {
            for (int x = 0; x < level.getSize(); x++) {
                if (cells[y][x].getState() == 1) {
                    cells[y][x].setState(0);
                    cells[y][x].setFigure(null);
                }
            }
        }
        if (draggedFigure == null) return;
        // The dragged figure's own committed cells are freed, so it can fit over its old spot and
        // never shows in two places.
        for (int y = 0; y < level.getSize(); y++) {
            for (int x = 0; x < level.getSize(); x++) {
                if (cells[y][x].getState() == 2 && cells[y][x].getFigure() == draggedFigure) {
                    cells[y][x].setState(0);
                    cells[y][x].setFigure(null);
                }
            }
        }

        RectF draggedFigureRect = new RectF(draggedFigure.getRectF());
        draggedFigureRect.offset(dragOffsetX, dragOffsetY);
        // intersect turns the copy into the overlap with the board, so the centre used below is
        // the overlap's centre, pulled towards the board when the figure only partly covers it.
        if (!draggedFigureRect.intersect(boardRect)) return;
        float figureCenterX = draggedFigureRect.centerX();
        float figureCenterY = draggedFigureRect.centerY();
        Point newPosition = findNearestSlot(draggedFigure, figureCenterX, figureCenterY);
        // No valid slot means nothing is marked; on the final drop the figure also stays visible
        // and returns to the tray.
        if (newPosition == null) return;

        int width = draggedFigure.getSchema()[0].length;
        int height = draggedFigure.getSchema().length;
        // The slot is the schema's middle cell; a schema 3 tall and 2 wide at slot (4, 5) starts
        // at row 3, column 4 and covers rows 3 to 5 and columns 4 to 5.
        int offsetX = newPosition.x - height / 2;
        int offsetY = newPosition.y - width / 2;
        // Закрашиваем ячейки
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (draggedFigure.getSchema()[y][x]) {
                    cells[offsetX + y][offsetY + x].setBitmap(draggedFigure.getBitmap());
                    // A preview keeps no figure reference, so a touch on a preview cell cannot
                    // pick anything up; a committed cell keeps the figure.
                    if (isFinal) {
                        cells[offsetX + y][offsetY + x].setState(2);
                        cells[offsetX + y][offsetY + x].setFigure(draggedFigure);
                    } else {
                        cells[offsetX + y][offsetY + x].setState(1);
                        cells[offsetX + y][offsetY + x].setFigure(null);
                    }
                }
            }
        }
        // On the final drop hideTutorialHand is called after every placement, not only when the
        // board is full; the full-board check follows.
        if (isFinal) {
            // A placed figure leaves the tray; its cells now hold it.
            draggedFigure.setVisible(false);
            // Each committed drop advances the tutorial step, whichever figure or place was used.
            if (hintMatrix != null) {
                currentStep++;
                showTutorialHint();
            }
            if (gameListener != null) {
                gameListener.hideTutorialHand();
                // The end-of-level burst and the onGameEnded call happen only while a listener is
                // set.
                if (isBoardFilled()) {
                    List<AnimatedCell> currentAnimatingCells = new ArrayList<>();
                    List<Point> occupiedCells = new ArrayList<>();
                    // Collects occupied cells from the bottom-right corner to the top-left one.
                    for (int x = level.getSize() - 1; x >= 0; x--) {
                        for (int y = level.getSize() - 1; y >= 0; y--) {
                            if (cells[x][y].getState() == 2) {
                                occupiedCells.add(new Point(x, y));
                            }
                        }
                    }
                    for (Point p : occupiedCells) {
                        // The cells become free before the AnimatedCell is made, so the grid shows
                        // empty squares under the flying images and the animated cell records
                        // state 0.
                        cells[p.x][p.y].setState(0);
                        AnimatedCell animatedCell = new AnimatedCell(
                                cells[p.x][p.y].getState(),
                                p.x, p.y,
                                cells[p.x][p.y].getBitmap()
                        );
                        // Each cell flies half the view width to a random side, so the fall
                        // distance in onDraw is scaled by that half width.
                        animatedCell.setNextX((random.nextBoolean() ? getWidth() : -getWidth()) / 2);
                        animatedCell.setNextY((getHeight()));
                        currentAnimatingCells.add(animatedCell);
                    }
                    // The value runs from 1 to 0 over 700 ms with acceleration, so translation
                    // goes from 0 to 1 and rotation from 0 to 270 degrees.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(700);
                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (Float) valueAnimator.getAnimatedValue();
                            // Every list in the set gets the same value, so overlapping bursts
                            // would move together.
                            for (List<AnimatedCell> list : animatingCells) {
                                for (AnimatedCell animatedCellInfo : list) {
                                    animatedCellInfo.setTranslation(1f - value);
                                    animatedCellInfo.setRotation((1f - value) * 270);
                                }
                            }
                            invalidate();
                        }
                    });
                    valueAnimator.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animator) {
                            // Adding the list on start makes onDraw disable input and draw the
                            // burst.
                            animatingCells.add(currentAnimatingCells);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            animatingCells.remove(currentAnimatingCells);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            animatingCells.remove(currentAnimatingCells);
                        }
                    });
                    valueAnimator.start();

                    // The Handler posts to the looper of the thread running the drop, and
                    // onGameEnded fires 1000 ms later, 300 ms after the 700 ms animation would
                    // finish.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameListener.onGameEnded();
                        }
                    }, 1000);

                    // onDraw sets this flag again from animatingCells, so it lasts only while the
                    // burst is registered.
                    inputEnabled = false;
                }
            }
            // Reached only after a figure is committed to the board.
            SoundManager.playSound(SoundManager.SoundEffect.BLOCK_POP);
        }
    }

    /**
     * The board counts as full when no cell is free or previewing; blocked and outside cells count
     * as filled.
     */
    private boolean isBoardFilled() {
        for (int x = 0; x < level.getSize(); x++) {
            for (int y = 0; y < level.getSize(); y++) {
                if (
                        cells[x][y].getState() != 2
                                && cells[x][y].getState() != 3
                                && cells[x][y].getState() != 4
                ) {
                    return false;
                }
            }
        }
        return true;
    }

    // Метод для поиска ближайшей позиции на сетке
    private Point findNearestSlot(Figure figure, float centerX, float centerY) {
        // Scans every cell as a candidate middle cell and keeps the nearest one, by Euclidean
        // distance from the given point to the cell centre, where the whole schema fits on free
        // cells; returns null if none fits.
        int schemaWidth = figure.getSchema()[0].length;
        int schemaHeight = figure.getSchema().length;
        Point nearestPoint = null;
        double minDistance = Double.MAX_VALUE;
        for (int x = 0; x < level.getSize(); x++) {
            for (int y = 0; y < level.getSize(); y++) {
                RectF cellRect = cellRects[x][y];
                float cellCenterX = cellRect.centerX();
                float cellCenterY = cellRect.centerY();

                double distance = Math.sqrt(Math.pow(centerX - cellCenterX, 2) + Math.pow(centerY - cellCenterY, 2));

                // The fit test runs only for cells nearer than the best so far, and the strict
                // comparison means the first cell in row order wins a tie.
                if (distance < minDistance) {
                    // Проверка, что фигура помещается в поле и не выходит за границы
                    int offsetX = x - schemaHeight / 2;
                    int offsetY = y - schemaWidth / 2;

                    boolean validPosition = true;
                    // Rejects any placement that would reach past the last row or column or start
                    // before the first one.
                    if (offsetX + schemaHeight - 1 >= level.getSize() || offsetY + schemaWidth - 1 >= level.getSize() || offsetX < 0 || offsetY < 0) {
                        validPosition = false;
                    } else {
                        for (int i = 0; i < schemaHeight; i++) {
                            for (int j = 0; j < schemaWidth; j++) {
                                // Every filled schema cell needs a free cell; blocked, outside,
                                // occupied and preview cells all reject the slot, though the
                                // caller has already cleared the previews.
                                if (figure.getSchema()[i][j] && cells[offsetX + i][offsetY + j].getState() != 0) {
                                    validPosition = false;
                                }
                            }
                        }
                    }
                    if (validPosition) {
                        minDistance = distance;
                        nearestPoint = new Point(x, y);
                    }
                }
            }
        }

        return nearestPoint;
    }

    /**
     * Draws a figure centred in figureRect with one cell size for all figures; for a 200x200
     * rectangle and maxSchemaSize 4 the cells are 50 pixels, and a 2-row, 3-column figure is
     * 150x100, inset 25 from the left and 50 from the top.
     */
    private void drawFigure(Canvas canvas, RectF figureRect, Figure figure) {
        if (figure == null || !figure.isVisible()) return;
        float squareSize = Math.min(figureRect.width(), figureRect.height());
        float cellSize = squareSize / maxSchemaSize;
        int width = figure.getSchema()[0].length;
        int height = figure.getSchema().length;
        float realWidth = cellSize * width;
        float realHeight = cellSize * height;

        float offsetX = figureRect.left + (figureRect.width() - realWidth) / 2;
        float offsetY = figureRect.top + (figureRect.height() - realHeight) / 2;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (figure.getSchema()[i][j]) {
                    RectF cellRect = new RectF(
                            offsetX + j * cellSize,
                            offsetY + i * cellSize,
                            offsetX + (j + 1) * cellSize,
                            offsetY + (i + 1) * cellSize
                    );
                    canvas.drawBitmap(figure.getSmallBitmap(), null, cellRect, paint);
                }
            }
        }
    }

    /**
     * Without a listener there are no tutorial hands, no end-of-level burst after a drop and no
     * game-end calls.
     */
    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }
}
