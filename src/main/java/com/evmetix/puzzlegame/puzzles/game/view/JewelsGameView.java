/*
 * Runs a block-placement puzzle inside one Android view. Three tray figures are dragged onto a
 * square grid, placed cells become jewels, and full rows or columns are cleared with animations
 * while special pieces appear, break or fall. setLevel must run first, because drawing and touch
 * both read the level, the cell array and the patterns it loads. onDraw lays out cell and slot
 * rectangles lazily and renders whatever animatingGroups holds, and input stays off while that set
 * is non-empty. A placement starts a callback chain of clearing, spawning, blueberry dropping, a
 * second clear and a stuck check, and each outcome is reported to gameListener.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.game.JewelsGameActivity;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.model.jewels.AnimatedCell;
import com.evmetix.puzzlegame.puzzles.model.jewels.AnimationFinishedListener;
import com.evmetix.puzzlegame.puzzles.model.jewels.Figure;
import com.evmetix.puzzlegame.puzzles.model.jewels.FilledLinesResult;
import com.evmetix.puzzlegame.puzzles.model.jewels.GameCell;
import com.evmetix.puzzlegame.puzzles.model.jewels.JewelsJsonLevel;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class JewelsGameView extends View {

    /**
     * Values stored as GameCell state. Preset grids from the repository use the same numbers, so a
     * startGrid entry is copied into a cell unchanged. DUMMY marks the preview cells of a figure
     * being dragged. Those cells count as filled for line detection and are wiped at the start of
     * every placeFigure call.
     */
    private static final int CELL_STATE_EMPTY = 0;
    private static final int CELL_STATE_DUMMY = 1;
    private static final int CELL_STATE_JEWEL = 2;
    private static final int CELL_STATE_HIVE = 3;
    private static final int CELL_STATE_ACORN = 4;
    private static final int CELL_STATE_ACORN_UNCHAINED = 5;
    private static final int CELL_STATE_BLOCKED = 6;
    private static final int CELL_STATE_BLUEBERRY = 7;
    private static final int CELL_STATE_ICE = 8;

    /**
     * Seeded once in loadResources. It drives empty-cell images, jewel colors, spawn positions and
     * the side that each cleared cell flies toward.
     */
    private Random random;

    /**
     * Selects the pattern set in PuzzleRepository together with the level number, and fetches the
     * hint figures for preset levels.
     */
    private int puzzleIndex;

    /**
     * Indexed [row][column] with row 0 at the top. Most Point values built for this grid carry the
     * row in x and the column in y. The ice list in spawnCell is the exception.
     */
    private GameCell[][] cells;
    private Paint paint;
    private JewelsJsonLevel level;
    /**
     * Holds one entry per tray slot, matched by index. A placed figure's entry is set to null
     * until every slot is used and refreshFigures replaces the list.
     */
    private List<Figure> figures;
    /**
     * Square tray rectangles computed in onDraw. The field stays null until the first layout, and
     * touches are ignored until then.
     */
    private List<RectF> figureSlots;
    /**
     * Jewel image for each slot, chosen at random in refreshFigures. It is used for the tray
     * drawing, the drag preview and the cells a placed figure turns into.
     */
    private List<Bitmap> figureBitmaps = new ArrayList<>();
    /**
     * Pointer position at ACTION_DOWN. The drag deltas are measured from it and added to the slot
     * rectangle to find where the dragged figure sits.
     */
    private float touchDownX;
    private float touchDownY;
    private float dragDeltaX;
    private float dragDeltaY;
    /**
     * Compared with == against the entries of figures to find the dragged figure's slot. It is
     * null when no drag is in progress.
     */
    private Figure draggedFigure;
    /**
     * Fraction of the view width by which tray figures are shifted right. It is animated from 1 to
     * 0 when a new set arrives, and touches are ignored until it reaches 0.
     */
    private float trayOffset = 1f;
    /**
     * Preset cell states for the level, or null. When present, it fills the board, makes every
     * spawnCell call return without placing anything, and switches the tray to hint figures.
     */
    int[][] startGrid;
    /**
     * Per-cell step numbers for a guided level. Cells whose number equals completedLines + 1 are
     * cut out of the shaded overlay.
     */
    int[][] orderGrid;

    /**
     * Screen rectangles matching cells, rebuilt only when the view size changes or resetBoard
     * zeroes the cached size.
     */
    private RectF[][] cellRects;
    private RectF trayRect;

    /**
     * Four decodes of the same drawable. resetBoard picks one at random as each cell's empty
     * image.
     */
    private List<Bitmap> squareBitmaps;
    private List<Bitmap> jewelBitmaps;
    /**
     * Ordered from the full chain to the most broken one. Playing the frames forward breaks a
     * chain, and playing them backward closes one.
     */
    private List<Bitmap> chainFrames;
    private List<Bitmap> iceFrames;
    private Bitmap crystalBitmap;
    private Bitmap blockedBlockBitmap;
    /**
     * Drawn stretched into trayRect behind the tray figures.
     */
    private Bitmap figuresBackground;
    private Bitmap diamondBitmap;
    /**
     * Static ice image drawn on ice cells. iceFrames are used only while ice breaks.
     */
    private Bitmap iceBitmap;

    /**
     * The CLEAR transfer mode makes pixels transparent, so drawing with this paint punches holes
     * in the overlay layer.
     */
    private Paint clearPaint;
    private RectF boardRect;

    /**
     * Rows and columns that received a spawned blocked cell. spawnCell rejects a cell only when
     * both its row and its column are in these sets, so blocked cells can still share a row or a
     * column.
     */
    private Set<Integer> usedRows = new HashSet<>();
    private Set<Integer> usedColumns = new HashSet<>();
    /**
     * May be null. Every call site in this view checks for null first.
     */
    private JewelsGameActivity.GameListener gameListener;
    /**
     * Running total of placed cell counts plus line scores from getFilledLines. onPointsGained
     * receives this total, not the gain from one clear.
     */
    private int score = 0;
    /**
     * Incremented once per successful placement after the first clear, whether or not any line was
     * cleared. It drives spawn timing, the guided step and onMoveUsed.
     */
    private int completedLines = 0;
    /**
     * Outline color for DUMMY preview cells.
     */
    private final int strokeColor = Color.parseColor("#E4A570");
    private final int darkBrownColor = Color.parseColor("#371B10");
    /**
     * Fill color for the guided-step overlay layer.
     */
    private final int shadowColor = Color.parseColor("#77000000");
    /**
     * Same drawable as the first chain frame. It is drawn over the diamond for chained acorns and
     * seeds the chain-break animation.
     */
    private Bitmap chainDiamondBitmap;
    /**
     * Number of each special piece spawned since resetBoard. spawnCell caps each count at the
     * level's limit.
     */
    private int acornCount = 0;
    private int beehiveCount = 0;
    private int blueberryCount = 0;
    private int iceCount = 0;
    /**
     * While true, the board is dimmed and the next ACTION_DOWN either schedules removal of a
     * tapped jewel or reports onBoardCleared.
     */
    private boolean awaitingBonusTap = false;
    /**
     * Set when a bonus jewel removal is scheduled, and cleared when its fly-off animation reports
     * completion.
     */
    private boolean bonusInProgress = false;
    /**
     * Touches are ignored while either set holds a cell.
     */
    private Set<GameCell> explodingCells = new HashSet<>();
    private Set<GameCell> shakingCells = new HashSet<>();
    /**
     * Recomputed on every onDraw from animatingGroups. It is false while any group is animating.
     */
    private boolean inputEnabled = true;
    /**
     * Board-sized layer for the guided shading. It exists only when orderGrid is present and is
     * recreated on each relayout.
     */
    Bitmap overlayBitmap;
    Canvas overlayCanvas;
    /**
     * Set from outside. While true, touches are consumed with no effect.
     */
    private boolean gameOver = false;

    /**
     * Bitmaps and paints are prepared here. Nothing is drawn until setLevel supplies a level.
     */
    public JewelsGameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadResources();
    }

    private void loadResources() {
        // The seed comes from the clock and is written to standard error. Reusing the same seed in
        // Random reproduces the same sequence of cell images, jewel colors and spawn positions.
        long seed = System.currentTimeMillis();
        System.err.println("seed = " + seed);
        random = new Random(seed);
        paint = new Paint();
        paint.setAntiAlias(true);
        // This width is both the outline thickness of preview cells and the inset applied to their
        // rectangle.
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.stroke));
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        crystalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.triangular_crystal);
        blockedBlockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bloked_block);
        diamondBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_jewels);
        chainDiamondBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chains100_diamond);
        figuresBackground = BitmapFactory.decodeResource(getResources(), R.drawable.figures_bottom_background);
        squareBitmaps = new ArrayList<>();
        squareBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.square));
        squareBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.square));
        squareBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.square));
        squareBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.square));
        jewelBitmaps = new ArrayList<>();
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.blue_jewel));
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.dark_blue_jewel));
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.green_jewel));
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.purple_jewel));
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.red_jewel));
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.yellow_jewel));
        chainFrames = new ArrayList<>();
        chainFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.chains100_diamond));
        chainFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.chains90_diamond));
        chainFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.chains80_diamond));
        chainFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.chains70_diamond));
        chainFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.chains60_diamond));
        chainFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.chains50_diamond));
        chainFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.chains40_diamond));
        chainFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.chains30_diamond));
        chainFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.chains20_diamond));
        chainFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.chains10_diamond));
        iceFrames = new ArrayList<>();
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels1));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels2));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels3));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels4));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels5));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels6));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels7));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels8));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels9));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels10));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels11));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels12));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels13));
        iceFrames.add(BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels14));
        iceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ice_jewels);
    }

    /**
     * Allocates square grids for the level size and loads the preset and order patterns, either of
     * which may be null, then rebuilds the board. startGrid must be assigned before refreshFigures
     * runs, because it decides between random and hint figures. resetBoard calls refreshFigures
     * again, so each setLevel starts two tray slide animations.
     */
    public void setLevel(JewelsJsonLevel level, int puzzleIndex) {
        this.level = level;
        this.puzzleIndex = puzzleIndex;
        cells = new GameCell[level.getSize()][level.getSize()];
        cellRects = new RectF[level.getSize()][level.getSize()];
        startGrid = PuzzleRepository.getInstance().getPattern(puzzleIndex, level.getLevelNumber());
        orderGrid = PuzzleRepository.getInstance().getAltPattern(puzzleIndex, level.getLevelNumber());
        refreshFigures();
        resetBoard();
    }

    /**
     * Size used for the last layout. resetBoard zeroes it so the next onDraw rebuilds geometry and
     * the overlay and resends the tutorial hint.
     */
    int lastWidth = 0;
    int lastHeight = 0;

    /**
     * Restores the level's starting state without reloading patterns: counters, blocked rows and
     * columns, the tray and every cell. Ice is spawned first, so the blocked, blueberry, acorn and
     * hive placements that follow already see it and stay at least two rows above the highest ice.
     * With a preset grid every spawnCell call returns at once, so only startGrid shapes the board.
     */
    public void resetBoard() {
        score = completedLines = 0;
        acornCount = beehiveCount = blueberryCount = iceCount = 0;
        lastWidth = lastHeight = 0;
        gameOver = false;
        usedRows.clear();
        usedColumns.clear();
        refreshFigures();
        for (int y = 0; y < level.getSize(); y++) {
            for (int x = 0; x < level.getSize(); x++) {
                Bitmap bitmap = squareBitmaps.get(random.nextInt(squareBitmaps.size()));
                int state = 0;
                // A zero entry, or a null grid, leaves the cell empty. Any other value is used
                // directly as the state.
                if (startGrid != null && startGrid[y][x] != 0) {
                    state = startGrid[y][x];
                }
                cells[y][x] = new GameCell(state, bitmap);
                // Only jewels need a per-cell image. Every other state draws a fixed bitmap in
                // onDraw.
                if (state == CELL_STATE_JEWEL) {
                    cells[y][x].setFilledBitmap(jewelBitmaps.get(random.nextInt(jewelBitmaps.size())));
                }
            }
        }
        // Each call adds at most one ice cell, and spawnCell stops once the level's ice count is
        // reached.
        for (int i = 0; i < level.getIce(); i++) {
            spawnCell(CELL_STATE_ICE);
        }
        for (int i = 0; i < level.getMetal(); i++) {
            spawnCell(CELL_STATE_BLOCKED);
        }
        // Each of these adds at most one piece, limited by the level's counts. Further acorns,
        // hives and blueberries arrive during play from placeFigure.
        spawnCell(CELL_STATE_BLUEBERRY);
        spawnCell(CELL_STATE_ACORN);
        spawnCell(CELL_STATE_HIVE);
        invalidate();
    }

    /**
     * Places one special piece and returns it as a one-element list for animateSpawn. It returns
     * null when a preset grid is active, when the level limit for that piece is reached, or for
     * ice, which is placed directly without animation. Blocked cells have no count limit here, so
     * the caller decides how many to add.
     */
    private List<AnimatedCell> spawnCell(int state) {
        if (startGrid != null) { // preset layouts get no random pieces
            return null;
        }
        switch (state) {
            case CELL_STATE_HIVE:
                if (beehiveCount < level.getBeehive()) {
                    beehiveCount++;
                } else {
                    return null;
                }
                break;
            case CELL_STATE_ACORN:
                if (acornCount < level.getAcorn()) {
                    acornCount++;
                } else {
                    return null;
                }
                break;
            case CELL_STATE_BLUEBERRY:
                if (blueberryCount < level.getBlueberry()) {
                    blueberryCount++;
                } else {
                    return null;
                }
                break;
            case CELL_STATE_ICE:
                if (iceCount < level.getIce()) {
                    iceCount++;
                } else {
                    return null;
                }
        }
        // Ice skips the random search and takes the first empty cell found scanning from the
        // bottom row up, left to right.
        if (state == CELL_STATE_ICE) {
            placeFallbackIce();
            return null;
        }
        // These Points hold the column in x and the row in y, the reverse of this view's other
        // grid Points.
        List<Point> icePoints = new ArrayList<>();
        for (int i = level.getSize() - 1; i >= 0; i--) {
            for (int j = 0; j < level.getSize(); j++) {
                if (cells[i][j].getState() == CELL_STATE_ICE) {
                    icePoints.add(new Point(j, i));
                }
            }
        }
        // Sorting by ascending y puts the topmost iced row at index 0.
        Collections.sort(icePoints, new Comparator<Point>() {
            @Override
            public int compare(Point point, Point t1) {
                return comparePoints(point, t1);
            }

            public int comparePoints(Point point1, Point point2) {
                return point1.y - point2.y;
            }
        });
        // The search repeats until a cell meets every rule. With the highest ice on row 6, only
        // rows 0 to 4 qualify; with no ice, any row does. It also rejects non-empty cells and
        // cells whose row and column both already hold spawned blocked cells.
        int x, y;
        do {
            x = random.nextInt(level.getSize());
            y = random.nextInt(level.getSize());
        } while ((icePoints.size() > 0 && y >= icePoints.get(0).y - 1) || cells[y][x].getState() != CELL_STATE_EMPTY || (usedColumns.contains(x) && usedRows.contains(y)));
        cells[y][x].setState(state);
        // Only blocked cells record their row and column, so only they restrict later spawns.
        if (state == CELL_STATE_BLOCKED) {
            usedColumns.add(x);
            usedRows.add(y);
        }
        // AnimatedCell takes the row first, then the column. Its bitmap is null here, and callers
        // set it when needed.
        return Collections.singletonList(new AnimatedCell(state, y, x, null));
    }


    /**
     * Example on an 8x8 board with an empty bottom row: three calls put ice at row 7, columns 0, 1
     * and 2.
     */
    private void placeFallbackIce() {
        for (int i = level.getSize() - 1; i >= 0; i--) {
            for (int j = 0; j < level.getSize(); j++) {
                if (cells[i][j].getState() == CELL_STATE_EMPTY) {
                    cells[i][j].setState(CELL_STATE_ICE);
                    return;
                }
            }
        }
    }

    /**
     * Lets each blueberry fall straight down through empty cells. The state changes are applied at
     * once. A blueberry that reaches the bottom row is removed and onIdle is reported. The
     * listener runs directly when the moving list is empty, and otherwise after a 300 ms
     * animation.
     */
    private void dropBlueberries(AnimationFinishedListener finishedListener) {
        List<Point> blueberries = new ArrayList<>();
        // Scanning from the bottom row up moves lower blueberries first, so a blueberry stacked
        // above can fall into the space they leave.
        for (int i = level.getSize() - 1; i >= 0; i--)
            for (int j = level.getSize() - 1; j >= 0; j--)
                if (cells[i][j].getState() == CELL_STATE_BLUEBERRY) {
                    // Row in x, column in y.
                    blueberries.add(new Point(i, j));
                }
        List<AnimatedCell> moving = new ArrayList<>();
        for (Point blueberry : blueberries) {
            // Example on an 8-row board: a blueberry at row 5 over empty rows 6 and 7 moves to row
            // 6. At i = 7 the bottom cell stays empty and row 6 is cleared, so the blueberry
            // leaves the board. A filled cell below stops the fall, and a blueberry already on row
            // 7 never enters the loop.
            int i = blueberry.x + 1;
            while (i < level.getSize() && cells[i][blueberry.y].getState() == CELL_STATE_EMPTY) {
                if (i == level.getSize() - 1) {
                    cells[i][blueberry.y].setState(CELL_STATE_EMPTY);
                    if (gameListener != null)
                        gameListener.onIdle();
                } else cells[i][blueberry.y].setState(CELL_STATE_BLUEBERRY);
                cells[i - 1][blueberry.y].setState(CELL_STATE_EMPTY);
                i++;
            }
        }
        // Calling the listener synchronously keeps the placement chain moving without waiting for
        // a frame.
        if (moving.isEmpty()) {
            finishedListener.onAnimationFinished();
            return;
        }
        // Translation runs from 1 at the previous row to 0 at the destination cell.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                for (AnimatedCell cell : moving) {
                    cell.setTranslation(value);
                }
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
                // Entering animatingGroups makes onDraw render these cells and turns input off
                // until the group is removed.
                animatingGroups.add(moving);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                animatingGroups.remove(moving);
                finishedListener.onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
                animatingGroups.remove(moving);
                finishedListener.onAnimationFinished();
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Returns as soon as any figure remains. A new set is loaded only after all three slots have
     * been used.
     */
    private void refillFiguresIfEmpty() {
        for (Figure figure : figures) {
            if (figure != null) {
                return;
            }
        }
        refreshFigures();
    }

    /**
     * Loads three random figures from the level's shape set, or the fixed hint figures for preset
     * levels. It gives each of the three slots a random jewel image and slides the tray in from
     * the right.
     */
    private void refreshFigures() {
        if (startGrid == null)
            figures = PuzzleRepository.getInstance().getFigures2(getContext(), 3, level.getShapes());
        else
            figures = PuzzleRepository.getInstance().getHintFigures(getContext(), puzzleIndex, level.getLevelNumber());
        figureBitmaps.clear();
        for (int i = 0; i < 3; i++) {
            figureBitmaps.add(jewelBitmaps.get(random.nextInt(jewelBitmaps.size())));
        }
        // trayOffset goes from 1 to 0 over 500 ms. onDraw shifts each tray figure right by
        // trayOffset times the view width, so the figures start one full width to the right.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                trayOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                invalidate();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
                invalidate();
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // inputEnabled changes only inside onDraw, so it reflects the animation state as of the
        // last frame.
        if (figures == null || figureSlots == null || level == null || !inputEnabled || gameOver) {
            return true;
        }
        // The slide animator ends at exactly 0f, so figures can be grabbed only after the slide
        // lands.
        if (trayOffset != 0) {
            return true;
        }
        if (!explodingCells.isEmpty() || !shakingCells.isEmpty()) {
            return true;
        }
        if (awaitingBonusTap) {
            // Only ACTION_DOWN is handled in this mode. Other actions fall through to the drag
            // switch below, where no figure is being dragged.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    for (int i = 0; i < level.getSize(); i++) {
                        for (int j = 0; j < level.getSize(); j++) {
                            RectF rect = cellRects[i][j];
                            if (rect.contains(event.getX(), event.getY())) {
                                if (cells[i][j].getState() == CELL_STATE_JEWEL) {
                                    awaitingBonusTap = false;
                                    // The board stops being dimmed once awaitingBonusTap is false
                                    // and the view is invalidated.
                                    bonusInProgress = true;
                                    invalidate();
                                    if (gameListener != null) {
                                        // The listener receives the tapped cell's center and
                                        // width, in pixels, for its effect.
                                        gameListener.onCombo((int) rect.centerX(), (int) rect.centerY(), (int) rect.width());
                                    }
                                    GameCell cell = cells[i][j];
                                    // Removal starts 650 ms later on the UI thread.
                                    // animateCellRemoval looks the captured GameCell up by
                                    // identity in the grid, so it is found only if it is still on
                                    // the board.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            animateCellRemoval(new AnimationFinishedListener() {
                                                @Override
                                                public void onAnimationFinished() {
                                                    bonusInProgress = false;
                                                }
                                            }, cell);
                                            // animateCellRemoval already empties the cell it
                                            // finds. This line sets the captured object empty
                                            // again.
                                            cell.setState(CELL_STATE_EMPTY);
                                        }
                                    }, 650L);
                                    return true;
                                }
                            }
                        }
                    }
                    // A tap on anything other than a jewel reports onBoardCleared.
                    // awaitingBonusTap stays true here.
                    if (gameListener != null) {
                        gameListener.onBoardCleared();
                    }
                    return true;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Slot i and figures[i] share an index. Tapping a slot whose figure was already
                // placed sets draggedFigure to null, so nothing follows the finger.
                for (int i = 0; i < figureSlots.size(); i++) {
                    RectF slot = figureSlots.get(i);
                    Figure figure = figures.get(i);
                    if (slot.contains(event.getX(), event.getY())) {
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        draggedFigure = figure;
                        dragDeltaX = 0;
                        dragDeltaY = 0;
                        // At zero offset the tray slot lies below the board and does not intersect
                        // it, so this call only wipes leftover preview cells.
                        placeFigure(false);
                        invalidate();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragDeltaX = event.getX() - touchDownX;
                dragDeltaY = event.getY() - touchDownY;
                placeFigure(false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The commit runs while draggedFigure still names the figure. The second
                // placeFigure runs with no figure and only wipes preview cells.
                placeFigure(true);
                draggedFigure = null;
                touchDownX = 0;
                touchDownY = 0;
                dragDeltaX = 0;
                dragDeltaY = 0;
                placeFigure(false);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (width == 0 || height == 0 || level == null) {
            return;
        }
        // Example: a 1080 x 1920 view with no padding gives fullWith 1080, margin 21.6, board
        // width wB 1036.8 and xB 21.6, which centers the board horizontally.
        float fullWith = Math.min(width, height) - getPaddingLeft() - getPaddingRight();
        float margin = fullWith * 0.02f;
        float wB = fullWith - margin * 2f;
        float xB = (width - wB) / 2f;
        float margin2 = wB * 0.0437f;
        // n cells plus n - 1 gaps of 0.05 side fill the inner width. Continuing the example on an
        // 8-cell board: margin2 is 45.3, the inner width is 946.2, side = 946.2 / 8.35 = 113.3 and
        // space = 5.7.
        float side = (wB - margin2 * 2) / (level.getSize() + (level.getSize() - 1) * 0.05f);
        float space = side * 0.05f;
        // Geometry is rebuilt only on a size change or before the first layout, because touch
        // handling and animations read these cached rectangles.
        if (lastWidth != width || lastHeight != height || boardRect == null || figureSlots == null || trayRect == null) {
            lastWidth = width;
            lastHeight = height;
            // The board is a square of side wB placed one margin below the top.
            boardRect = new RectF(xB, margin, xB + wB, margin + wB);
            for (int row = 0; row < level.getSize(); row++) {
                for (int col = 0; col < level.getSize(); col++) {
                    // Cell (row, col) starts margin2 inside the board and moves by side + space
                    // for each index step.
                    RectF rect = new RectF(xB + margin2 + col * side + col * space, margin + margin2 + row * side + row * space, xB + margin2 + (col + 1) * side + col * space, margin + margin2 + (row + 1) * side + row * space);
                    cellRects[row][col] = rect;
                }
            }
            // Three slots and eight margins fill the board's width: three margins before the first
            // slot, one between each pair and three after the last. For the 1080-wide example each
            // slot is (1080 - 43.2 - 172.8) / 3 = 288 wide.
            float trayWidth = (width - xB * 2f - margin * 8f) / 3f;
            figureSlots = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // Each slot starts two margins below the board's bottom edge and ends three
                // margins above the view's bottom.
                RectF slot = new RectF((i + 3) * margin + i * trayWidth + xB, margin * 3f + wB, (i + 3) * margin + (i + 1) * trayWidth + xB, height - margin * 3f);
                // Reducing the slot to a centered square keeps figures undistorted whatever the
                // tray height is.
                float traySize = Math.min(slot.width(), slot.height());
                float traySlotX = slot.left + (slot.width() - traySize) / 2f;
                float traySlotY = slot.top + (slot.height() - traySize) / 2f;
                slot = new RectF(traySlotX, traySlotY, traySlotX + traySize, traySlotY + traySize);
                figureSlots.add(slot);
            }
            // The tray background covers the full width from one margin below the board to the
            // bottom of the view.
            trayRect = new RectF(0, wB + margin * 2f, width, height);
            if (orderGrid != null) {
                overlayBitmap = Bitmap.createBitmap((int) boardRect.width(), (int) boardRect.height(), Bitmap.Config.ARGB_8888);
                overlayCanvas = new Canvas(overlayBitmap);
                // The tutorial hint needs slot and cell rectangles, so it is first sent from here,
                // right after layout.
                notifyLevelMilestone();
            }
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(figuresBackground, null, trayRect, paint);
        for (int i = 0; i < figureSlots.size(); i++) {
            RectF slot = figureSlots.get(i);
            drawPlaceholder(canvas, slot);
        }
        for (int i = 0; i < figureSlots.size(); i++) {
            // The dragged figure is skipped here and drawn later at the pointer, on top of the
            // board.
            if (draggedFigure == null || figures.get(i) != draggedFigure) {
                if (trayOffset != 0) {
                    RectF offsetSlot = new RectF(figureSlots.get(i));
                    // During the slide, each figure is drawn shifted right by trayOffset times the
                    // view width.
                    offsetSlot.offset(width * trayOffset, 0);
                    drawFigure(canvas, offsetSlot, figures.get(i), figureBitmaps.get(i));
                } else {
                    drawFigure(canvas, figureSlots.get(i), figures.get(i), figureBitmaps.get(i));
                }
            }
        }
        // The dim layer is drawn before the board, so the tray and the gaps between cells darken
        // while the cells themselves stay bright for the tap.
        if (awaitingBonusTap) {
            paint.setColor(Color.parseColor("#99000000"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, lastWidth, lastHeight, paint);
            paint.setColor(Color.BLACK);
        }
        for (int row = 0; row < level.getSize(); row++) {
            for (int col = 0; col < level.getSize(); col++) {
                RectF rect = cellRects[row][col];
                GameCell cell = cells[row][col];
                // The empty image is drawn under every state so transparent state bitmaps sit on a
                // cell background.
                canvas.drawBitmap(cell.getEmptyBitmap(), null, rect, paint);
                if (cell.getState() == CELL_STATE_HIVE) {
                    canvas.drawBitmap(crystalBitmap, null, rect, paint);
                } else if (cell.getState() == CELL_STATE_ACORN) {
                    canvas.drawBitmap(diamondBitmap, null, rect, paint);
                    // A chained acorn is the diamond with the full chain drawn over it. Once
                    // unchained, only the diamond remains.
                    canvas.drawBitmap(chainDiamondBitmap, null, rect, paint);
                } else if (cell.getState() == CELL_STATE_ACORN_UNCHAINED) {
                    canvas.drawBitmap(diamondBitmap, null, rect, paint);
                } else if (cell.getState() == CELL_STATE_BLOCKED) {
                    canvas.drawBitmap(blockedBlockBitmap, null, rect, paint);
                } else if (cell.getState() == CELL_STATE_DUMMY) {
                    paint.setColor(strokeColor);
                    paint.setStyle(Paint.Style.STROKE);
                    // Preview cells are drawn as outlines inset by the stroke width, with corner
                    // radius equal to the gap size.
                    canvas.drawRoundRect(shrinkRect(rect, paint.getStrokeWidth()), space, space, paint);
                } else if (cell.getState() == CELL_STATE_JEWEL) {
                    canvas.drawBitmap(cell.getFilledBitmap(), null, rect, paint);
                } else if (cell.getState() == CELL_STATE_ICE) {
                    canvas.drawBitmap(iceBitmap, null, rect, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        // For the dragged figure, the cells that would be cleared are recolored. getFilledLines
        // treats DUMMY preview cells as filled, so it finds the lines the drop would complete, and
        // their jewel and preview cells take the figure's image. Then the figure itself is drawn
        // at its slot, moved by the drag delta.
        for (int i = 0; i < figureSlots.size(); i++) {
            if (draggedFigure != null && figures.get(i) == draggedFigure) {
                // Point x is the row and y the column.
                Set<Point> ps = getFilledLines().getCells();
                for (Point p : ps) {
                    GameCell cell = cells[p.x][p.y];
                    if (cell.getState() == CELL_STATE_JEWEL) {
                        RectF rect = cellRects[p.x][p.y];
                        canvas.drawBitmap(figureBitmaps.get(i), null, rect, paint);
                    } else if (cell.getState() == CELL_STATE_DUMMY) {
                        RectF rect = cellRects[p.x][p.y];
                        canvas.drawBitmap(figureBitmaps.get(i), null, rect, paint);
                    }
                }
                RectF slot = new RectF(figureSlots.get(i));
                slot.offset(dragDeltaX, dragDeltaY);
                drawFigure(canvas, slot, draggedFigure, figureBitmaps.get(i));
            }
        }
        if (animatingGroups.isEmpty()) {
            inputEnabled = true;
        } else {
            inputEnabled = false;
            for (List<AnimatedCell> list : animatingGroups) {
                for (AnimatedCell cell : list) {
                    GameCell gameCell = cells[cell.getX()][cell.getY()];
                    RectF target = cellRects[cell.getX()][cell.getY()];
                    // A cell with a previous row slides vertically. A translation of 1 puts it at
                    // the previous row's top, and 0 puts it at its own cell.
                    if (cell.getPrevX() != -1) {
                        RectF prevTarget = cellRects[cell.getPrevX()][cell.getY()];
                        target = new RectF(target);
                        float translation = (prevTarget.top - target.top) * cell.getTranslation();
                        target.offset(0, translation);
                    } else if (cell.getNextX() != 0 || cell.getNextY() != 0) {
                        target = new RectF(target);
                        float translation = cell.getTranslation();
                        float jump = 5 * (Math.abs(translation) - 0.1732f) * (Math.abs(translation) - 0.1732f) - 0.15f;
                        target.offset(translation * cell.getNextX(), jump * Math.abs(cell.getNextX()));
                    }
                    // The matrix is built as translate × rotate × scale. The bitmap is scaled to
                    // the cell width times the cell's scale, rotated about its own scaled center,
                    // then shifted so it stays centered in target while scale is below 1. The
                    // vertical shift also uses the width, which works because cells are square.
                    Matrix backgroundTransformMatrix = new Matrix();
                    backgroundTransformMatrix.setRotate(cell.getRotation(),
                            target.width() / 2f * cell.getScale(),
                            target.height() / 2f * cell.getScale()
                    );
                    backgroundTransformMatrix.postTranslate(
                            target.left + (target.width() / 2f) * (1 - cell.getScale()),
                            target.top + (target.width() / 2f) * (1 - cell.getScale()));
                    float backgroundScale = target.width() / (float) cell.getBitmap().getWidth();
                    backgroundTransformMatrix.preScale(backgroundScale * cell.getScale(), backgroundScale * cell.getScale());
                    // Cells animating in place, such as spawns, chain breaks and ice breaks, first
                    // cover the cell with its empty image, hiding whatever the board layer drew
                    // for the new state.
                    if (cell.getPrevX() == -1
                            && cell.getNextX() == 0
                            && cell.getNextY() == 0) {
                        canvas.drawBitmap(gameCell.getEmptyBitmap(), null, target, paint);
                    }
                    // A background bitmap, such as the diamond under chain frames, sits below the
                    // animated frame.
                    if (cell.getBitmapBackground() != null) {
                        canvas.drawBitmap(cell.getBitmapBackground(), null, target, paint);
                    }
                    canvas.drawBitmap(cell.getBitmap(), backgroundTransformMatrix, paint);
                }
            }
        }
        // The overlay is redrawn only while nothing animates. The layer is cleared and shaded, and
        // rounded holes are cut around each cell of the next step. The holes grow by 3 × space on
        // every side through a negative shrink.
        if (orderGrid != null) {
            if (animatingGroups.isEmpty()) {
                overlayBitmap.eraseColor(Color.TRANSPARENT);
                overlayCanvas.drawColor(shadowColor);
                boolean hasTarget = false;
                for (int row = 0; row < level.getSize(); row++) {
                    for (int col = 0; col < level.getSize(); col++) {
                        if (orderGrid[row][col] == completedLines + 1) {
                            hasTarget = true;
                            RectF rect = shrinkRect(cellRects[row][col], -space * 3f);
                            // The overlay bitmap starts at the board's corner, so screen
                            // rectangles are moved into its coordinates.
                            rect.offset(-boardRect.left, -boardRect.top);
                            overlayCanvas.drawRoundRect(rect, space * 2, space * 2, clearPaint);
                        }
                    }
                }
                // The shading is drawn only when a next step exists, so it disappears after the
                // last numbered step.
                if (hasTarget) {
                    canvas.drawBitmap(overlayBitmap, boardRect.left, boardRect.top, null);
                }
            }
        }
    }

    /**
     * Sends tutorial swipe hints for a few level numbers, from a tray slot center to a point on a
     * board cell, depending on how many moves have been made. It does nothing unless the level has
     * both a preset and an order grid, the layout exists and a listener is set. Level 1 reads cell
     * row 7, so these levels need at least 8 rows.
     */
    private void notifyLevelMilestone() {
        if (gameListener == null || figureSlots == null || startGrid == null || orderGrid == null) {
            return;
        }
        switch (level.getLevelNumber()) {
            case 1:
                if (completedLines == 0)
                    gameListener.onTutorialSwipe(
                            figureSlots.get(0).centerX(),
                            figureSlots.get(0).centerY(),
                            cellRects[7][1].left,
                            cellRects[7][1].top
                    );
                break;
            case 4:
                if (completedLines == 0)
                    gameListener.onTutorialSwipe(
                            figureSlots.get(0).centerX(),
                            figureSlots.get(0).centerY(),
                            cellRects[5][1].left,
                            cellRects[5][1].centerY()
                    );
                break;
            case 7:
                if (completedLines == 0)
                    gameListener.onTutorialSwipe(
                            figureSlots.get(0).centerX(),
                            figureSlots.get(0).centerY(),
                            cellRects[5][1].left,
                            cellRects[5][1].centerY()
                    );
                else if (completedLines == 1)
                    gameListener.onTutorialSwipe(
                            figureSlots.get(1).centerX(),
                            figureSlots.get(1).centerY(),
                            cellRects[6][2].centerX(),
                            cellRects[6][2].centerY()
                    );
                break;
            case 14:
                if (completedLines == 0)
                    gameListener.onTutorialSwipe(
                            figureSlots.get(0).centerX(),
                            figureSlots.get(0).centerY(),
                            cellRects[6][1].left,
                            cellRects[6][1].top
                    );
                break;
            case 61:
                if (completedLines == 0)
                    gameListener.onTutorialSwipe(
                            figureSlots.get(0).centerX(),
                            figureSlots.get(0).centerY(),
                            cellRects[6][1].left,
                            cellRects[6][1].top
                    );
                break;
        }
    }

    private void drawPlaceholder(Canvas canvas, RectF slot) {
    }

    /**
     * Returns a copy inset by size on every edge. A negative size grows it, so a 100-wide
     * rectangle with size -6 becomes 112 wide.
     */
    private RectF shrinkRect(RectF rect, float size) {
        RectF r = new RectF(rect);
        r.top += size;
        r.bottom -= size;
        r.left += size;
        r.right -= size;
        return r;
    }

    /**
     * With set false, it marks the cells the dragged figure would cover as DUMMY. With set true,
     * it turns those cells into jewels, scores them, frees the slot and starts the post-placement
     * chain. Existing DUMMY cells are cleared first in both cases. It returns early, with only the
     * preview cleared, when there is no drag, the moved slot misses the board or no anchor fits.
     */
    private void placeFigure(boolean set) {
        for (int row = 0; row < level.getSize(); row++) {
            for (int col = 0; col < level.getSize(); col++) {
                if (cells[row][col].getState() == CELL_STATE_DUMMY) {
                    cells[row][col].setState(CELL_STATE_EMPTY);
                }
            }
        }
        if (draggedFigure == null) {
            return;
        }
        float centerX = 0;
        float centerY = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < figureSlots.size(); i++) {
            Figure figure = figures.get(i);
            if (figure == draggedFigure) {
                RectF slot = new RectF(figureSlots.get(i));
                slot.offset(dragDeltaX, dragDeltaY);
                // intersect also shrinks slot to its overlap with the board. The center used next
                // is therefore the overlap's center, which pulls the target inward when the figure
                // hangs over an edge.
                if (!slot.intersect(boardRect)) {
                    return;
                }
                centerX = slot.centerX();
                centerY = slot.centerY();
                Point fitPosition = findFitPosition(draggedFigure, centerX, centerY);
                if (fitPosition == null) {
                    return;
                }
                // The figure snaps to the center of the chosen anchor cell, which is also where
                // the points popup is placed.
                centerX = cellRects[fitPosition.x][fitPosition.y].centerX();
                centerY = cellRects[fitPosition.x][fitPosition.y].centerY();
                int figureWidth = draggedFigure.getSchema()[0].length;
                int figureHeight = draggedFigure.getSchema().length;
                // The anchor becomes the figure's middle. A 2-row, 3-column figure anchored at row
                // 4, column 4 starts at row 3, column 3 and covers rows 3-4 and columns 3-5.
                // findFitPosition uses the same offsets, so these cells are on the board and
                // empty.
                int startJ = fitPosition.x - figureHeight / 2;
                int startI = fitPosition.y - figureWidth / 2;
                int n = 0;
                bitmap = figureBitmaps.get(i);
                for (int j = 0; j < figureHeight; j++) {
                    for (int k = 0; k < figureWidth; k++) {
                        if (draggedFigure.getSchema()[j][k]) {
                            if (set) {
                                n++;
                                cells[startJ + j][startI + k].setState(CELL_STATE_JEWEL);
                                cells[startJ + j][startI + k].setFilledBitmap(bitmap);
                            } else {
                                cells[startJ + j][startI + k].setState(CELL_STATE_DUMMY);
                            }
                        }
                    }
                }
                if (set) {
                    // Each placed cell is worth one point, before any line score.
                    score += n;
                    // Nulling the slot hides its figure and makes a tap on it start no drag.
                    figures.set(i, null);
                    refillFiguresIfEmpty();
                }
                break;
            }
        }
        if (set) { // dragged to fitPosition
            if (gameListener != null) {
                gameListener.onFigurePlaced();
            }
            SoundManager.playSound(SoundManager.SoundEffect.POP);
            float finalCenterY = centerY;
            float finalCenterX = centerX;
            // The first clear passes the placed figure's image, so every cell that flies off uses
            // it. The later clear passes null, which makes every flying cell take the image of the
            // first filled cell reached.
            clearLines(centerX, centerY, bitmap, new AnimationFinishedListener() {
                @Override
                public void onAnimationFinished() {
                    completedLines++;
                    List<AnimatedCell> extras = new ArrayList<>();
                    // Acorns spawn on every 3rd move, hives on every 5th, and blueberries on moves
                    // 8, 15, 22 and so on (past 7, one more than a multiple of 7). Move 15 meets
                    // all three rules.
                    if (completedLines >= 3 && completedLines % 3 == 0) {
                        List<AnimatedCell> cells = spawnCell(CELL_STATE_ACORN);
                        if (cells != null && !cells.isEmpty()) {
                            // The spawn animation scales AnimatedCell's bitmap, so it needs the
                            // piece's image set here.
                            cells.get(0).setBitmap(diamondBitmap);
                            extras.add(cells.get(0));
                        }
                    }
                    if (completedLines >= 5 && completedLines % 5 == 0) {
                        List<AnimatedCell> cells = spawnCell(CELL_STATE_HIVE);
                        if (cells != null && !cells.isEmpty()) {
                            cells.get(0).setBitmap(crystalBitmap);
                            extras.add(cells.get(0));
                        }
                    }
                    if (completedLines > 7 && (completedLines - 1) % 7 == 0) {
                        List<AnimatedCell> cells = spawnCell(CELL_STATE_BLUEBERRY);
                        if (cells != null && !cells.isEmpty()) {
                            extras.addAll(cells);
                        }
                    }
                    // The order is: spawned pieces animate in, blueberries fall, then lines are
                    // checked again, since an acorn or hive spawned into the last gap of a row or
                    // column counts as filled. Blueberries then fall once more.
                    animateSpawn(extras, new AnimationFinishedListener() {
                        @Override
                        public void onAnimationFinished() {
                            dropBlueberries(new AnimationFinishedListener() {
                                @Override
                                public void onAnimationFinished() {
                                    clearLines(finalCenterX, finalCenterY, null, new AnimationFinishedListener() {
                                        @Override
                                        public void onAnimationFinished() {
                                            dropBlueberries(new AnimationFinishedListener() {
                                                @Override
                                                public void onAnimationFinished() {
                                                    // The tutorial hint is refreshed only when a move is
                                                    // still possible. The move count and the level-start
                                                    // notice go out in both cases.
                                                    boolean stuck = isStuck();
                                                    if (stuck) {
                                                        if (gameListener != null) {
                                                            gameListener.onBoardStuck();
                                                        }
                                                    } else {
                                                        notifyLevelMilestone();
                                                    }
                                                    if (gameListener != null) {
                                                        gameListener.onMoveUsed(completedLines);
                                                        gameListener.onLevelStart();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    }


    /**
     * Any remaining figure with a fitting anchor anywhere means a move exists. The (0, 0) center
     * affects only which anchor is returned, not whether one is found. Returns true when no
     * remaining figure fits anywhere.
     */
    private boolean isStuck() {
        for (Figure figure : figures) {
            if (figure != null) {
                if (findFitPosition(figure, 0, 0) != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes the cells of full rows and columns plus bonus ice, adds the line score, reports
     * collected pieces and broken ice, plays one sound and animates the result. A chained acorn in
     * a line is not removed; it loses its chain and stays, so a later line collects it. The
     * listener runs after the flying animation when there is one. Otherwise it runs when the chain
     * or ice animation ends, or at once when nothing animates.
     */
    private void clearLines(float centerX, float centerY, Bitmap bitmap, AnimationFinishedListener finishedListener) {
        FilledLinesResult result = getFilledLines();
        Set<Point> points = result.getCells();
        score += result.getScore();
        List<AnimatedCell> movingCells = new ArrayList<>();
        List<AnimatedCell> chainedCells = new ArrayList<>();
        List<AnimatedCell> frozenCells = new ArrayList<>();
        // Counts only the ice in this clear and is kept apart from the field of the same name.
        int iceCount = 0;
        for (Point p : points) {
            int state = cells[p.x][p.y].getState();
            if (state == CELL_STATE_ICE) {
                iceCount++;
            }
        }
        // The last applicable effect wins. The plain stroke is the default, breaking ice replaces
        // it, and a collected acorn or hive in the loop below replaces both.
        SoundManager.SoundEffect effect = SoundManager.SoundEffect.DONE_STROKE;
        if (iceCount > 0 && gameListener != null) {
            gameListener.onIceBroken(iceCount);
            effect = SoundManager.SoundEffect.DONE_ICE;
        }
        for (Point p : points) {
            if (cells[p.x][p.y].getState() == CELL_STATE_ACORN) {
                // The acorn stays on the board unchained. continue skips the emptying step at the
                // end of the loop.
                cells[p.x][p.y].setState(CELL_STATE_ACORN_UNCHAINED);
                AnimatedCell cell = new AnimatedCell(CELL_STATE_ACORN, p.x, p.y, chainDiamondBitmap);
                chainedCells.add(cell);
                continue;
            }
            if (cells[p.x][p.y].getState() == CELL_STATE_ACORN_UNCHAINED) {
                effect = SoundManager.SoundEffect.BONUS_ELEMENT;
                if (gameListener != null) {
                    RectF rect = cellRects[p.x][p.y];
                    gameListener.onAcornCollected(rect.left, rect.top, rect.width());
                }
            } else if (cells[p.x][p.y].getState() == CELL_STATE_HIVE) {
                effect = SoundManager.SoundEffect.BONUS_ELEMENT;
                if (gameListener != null) {
                    RectF rect = cellRects[p.x][p.y];
                    gameListener.onHiveCollected(rect.left, rect.top, rect.width());
                }
            } else if (cells[p.x][p.y].getState() == CELL_STATE_ICE) {
                AnimatedCell cell = new AnimatedCell(CELL_STATE_ICE, p.x, p.y, iceBitmap);
                frozenCells.add(cell);
            } else {
                // Once bitmap is set, it stays set for the rest of the loop. With a null argument,
                // every flying cell therefore takes the image of the first filled cell in the
                // set's iteration order.
                if (bitmap == null) {
                    bitmap = cells[p.x][p.y].getFilledBitmap();
                }
                AnimatedCell cell = new AnimatedCell(cells[p.x][p.y].getState(), p.x, p.y, bitmap);
                // Each cell flies half the view width to the left or right, chosen at random.
                // nextY only marks the cell as flying for onDraw.
                cell.setNextX((random.nextBoolean() ? getWidth() : -getWidth()) / 2);
                cell.setNextY(getHeight());
                if (cells[p.x][p.y].getState() != CELL_STATE_ICE) {
                    movingCells.add(cell);
                }
            }
            // Every handled point except a chained acorn becomes EMPTY before any animation
            // starts. The animations draw from AnimatedCell copies.
            cells[p.x][p.y].setState(CELL_STATE_EMPTY);
        }
        // No sound plays when nothing was cleared, which also covers the second clear after most
        // moves.
        if (result.getLineCount() > 0) {
            SoundManager.playSound(effect);
        }
        if (gameListener != null) {
            // Called even when nothing was cleared, with the running total rather than the gain.
            gameListener.onPointsGained(score, result.getLineCount(), centerX, centerY);
        }
        if (!movingCells.isEmpty()) {
            // Over 700 ms with acceleration, translation goes from 0 to 1 and rotation from 0 to
            // 270 degrees.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(700L);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    for (AnimatedCell cell : movingCells) {
                        cell.setTranslation(1 - value);
                        cell.setRotation((1 - value) * 270);
                    }
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {
                    animatingGroups.add(movingCells);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {
                    animatingGroups.remove(movingCells);
                    finishedListener.onAnimationFinished();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {
                    animatingGroups.remove(movingCells);
                    finishedListener.onAnimationFinished();
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animator) {

                }
            });
            animator.start();
        }
        if (!chainedCells.isEmpty()) {
            // The chain frames play forward, from the full chain to the most broken one, over 300
            // ms, with the diamond drawn underneath.
            ValueAnimator animator = ValueAnimator.ofInt(0, chainFrames.size() - 1).setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    for (AnimatedCell cell : chainedCells) {
                        cell.setBitmap(chainFrames.get(value));
                        cell.setBitmapBackground(diamondBitmap);
                    }
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {
                    animatingGroups.add(chainedCells);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {
                    animatingGroups.remove(chainedCells);
                    // When cells are also flying, the flying animation reports completion instead.
                    if (movingCells.isEmpty()) {
                        finishedListener.onAnimationFinished();
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {
                    animatingGroups.remove(chainedCells);
                    if (movingCells.isEmpty()) {
                        finishedListener.onAnimationFinished();
                    }
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animator) {

                }
            });
            animator.start();
        }
        if (!frozenCells.isEmpty()) {
            // The fourteen ice-break frames play over 800 ms.
            ValueAnimator animator = ValueAnimator.ofInt(0, iceFrames.size() - 1).setDuration(800);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    for (AnimatedCell cell : frozenCells) {
                        cell.setBitmap(iceFrames.get(value));
                    }
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {
                    animatingGroups.add(frozenCells);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {
                    animatingGroups.remove(frozenCells);
                    if (movingCells.isEmpty()) {
                        finishedListener.onAnimationFinished();
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {
                    animatingGroups.remove(frozenCells);
                    if (movingCells.isEmpty()) {
                        finishedListener.onAnimationFinished();
                    }
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animator) {

                }
            });
            animator.start();
        }
        // With nothing to animate, the chain continues synchronously.
        if (movingCells.isEmpty() && chainedCells.isEmpty() && frozenCells.isEmpty()) {
            finishedListener.onAnimationFinished();
        }
    }

    /**
     * Lists currently being animated. onDraw renders every cell in them and turns input off while
     * the set is non-empty. Each animation adds its list on start and removes it on end or cancel.
     */
    Set<List<AnimatedCell>> animatingGroups = new HashSet<>();

    /**
     * Grows each spawned piece from scale 0 to 1 while it turns from 270 degrees back to 0 over
     * 300 ms. For acorns it then plays the chain frames backward, so the chain closes over the
     * diamond. The listener runs after the last stage, or at once for an empty list.
     */
    private void animateSpawn(List<AnimatedCell> cells, AnimationFinishedListener finishedListener) {
        if (cells.isEmpty()) {
            finishedListener.onAnimationFinished();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                for (AnimatedCell cell : cells) {
                    cell.setScale(value);
                    cell.setRotation((1 - value) * 270);
                }
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
                animatingGroups.add(cells);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                onGroupDone();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
                onGroupDone();
            }

            private void onGroupDone() {
                // Only acorns need the second stage. Other pieces end when the growth ends.
                List<AnimatedCell> chains = new ArrayList<>();
                for (AnimatedCell cell : cells) {
                    if (cell.getState() == CELL_STATE_ACORN) {
                        chains.add(cell);
                    }
                }
                animatingGroups.remove(cells);
                if (chains.isEmpty()) {
                    finishedListener.onAnimationFinished();
                } else {
                    // Running from the last frame to the first shows the chain closing rather than
                    // breaking.
                    ValueAnimator animator = ValueAnimator.ofInt(chainFrames.size() - 1, 0).setDuration(300);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            for (AnimatedCell cell : chains) {
                                cell.setBitmap(chainFrames.get(value));
                                cell.setBitmapBackground(diamondBitmap);
                            }
                            invalidate();
                        }
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(@NonNull Animator animator) {
                            animatingGroups.add(chains);
                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animator) {
                            animatingGroups.remove(chains);
                            finishedListener.onAnimationFinished();
                        }

                        @Override
                        public void onAnimationCancel(@NonNull Animator animator) {
                            animatingGroups.remove(chains);
                            finishedListener.onAnimationFinished();
                        }

                        @Override
                        public void onAnimationRepeat(@NonNull Animator animator) {

                        }
                    });
                    animator.start();
                }
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * A row or column counts as full when none of its cells is empty, blocked, blueberry or ice,
     * so jewels, preview cells, hives and both acorn states fill it. It returns the number of full
     * lines, the score and the cells to clear. The set drops duplicates where a full row and a
     * full column cross.
     */
    private FilledLinesResult getFilledLines() {
        List<Integer> icedRows = new ArrayList<>();
        for (int i = 0; i < level.getSize(); i++) {
            boolean iced = false;
            for (int j = 0; j < level.getSize(); j++) {
                if (cells[i][j].getState() == CELL_STATE_ICE) {
                    iced = true;
                    break;
                }
            }
            if (iced) {
                icedRows.add(i);
            }
        }

        List<Integer> linesH = new ArrayList<>();
        for (int i = 0; i < level.getSize(); i++) {
            boolean filled = true;
            for (int j = 0; j < level.getSize(); j++) {
                if (cells[i][j].getState() == CELL_STATE_EMPTY
                        || cells[i][j].getState() == CELL_STATE_BLOCKED
                        || cells[i][j].getState() == CELL_STATE_BLUEBERRY
                        || cells[i][j].getState() == CELL_STATE_ICE) {
                    filled = false;
                    break;
                }
            }
            if (filled) {
                linesH.add(i);
            }
        }
        List<Integer> linesV = new ArrayList<>();
        for (int i = 0; i < level.getSize(); i++) {
            boolean filled = true;
            for (int j = 0; j < level.getSize(); j++) {
                if (cells[j][i].getState() == CELL_STATE_EMPTY
                        || cells[j][i].getState() == CELL_STATE_BLOCKED
                        || cells[j][i].getState() == CELL_STATE_BLUEBERRY
                        || cells[j][i].getState() == CELL_STATE_ICE) {
                    filled = false;
                    break;
                }
            }
            if (filled) {
                linesV.add(i);
            }
        }
        int lineCount = linesH.size() + linesV.size();
        Set<Point> points = new HashSet<>();
        for (Integer i : linesH) {
            for (int j = 0; j < level.getSize(); j++) {
                points.add(new Point(i, j));
            }
        }
        for (Integer i : linesV) {
            for (int j = 0; j < level.getSize(); j++) {
                points.add(new Point(j, i));
            }
        }
        boolean bonusIce = false;
        int bonusIceRow = 0;
        // Ice directly below a full row breaks with it. The first iced row whose index is one more
        // than a full row's index adds all its ice cells, plus one extra line for scoring but not
        // for the returned line count.
        if (icedRows.size() > 0 && linesH.size() > 0) {
            for (Integer icedRow : icedRows) {
                for (Integer row : linesH) {
                    if (row + 1 == icedRow) {
                        bonusIce = true;
                        bonusIceRow = icedRow;
                        break;
                    }
                }
                if (bonusIce) {
                    break;
                }
            }
        }
        int lines = linesH.size() + linesV.size();
        if (bonusIce) {
            lines += 1;
            for (int i = 0; i < level.getSize(); i++) {
                if (cells[bonusIceRow][i].getState() == CELL_STATE_ICE) {
                    points.add(new Point(bonusIceRow, i));
                }
            }
        }
        double multiplier = 1.0;
        for (int i = 2; i <= lines; i++) {
            multiplier += 0.5;
        }
        int result = (int) Math.round(10 * lines * multiplier);
        return new FilledLinesResult(lineCount, result, points);
    }

    /**
     * Returns the grid cell (row in x, column in y) nearest the given point at which the figure,
     * centered on that cell, lies inside the board and covers only empty cells. It returns null
     * when no such cell exists. A cell is checked only if it is nearer than the best fit so far,
     * so once a fit is found, farther cells are skipped.
     */
    private Point findFitPosition(Figure figure, float centerX, float centerY) {
        int figureWidth = figure.getSchema()[0].length;
        int figureHeight = figure.getSchema().length;
        // find nearest to cell center
        double minDistance = Double.MAX_VALUE;
        Point nearestCell = null;
        for (int i = 0; i < level.getSize(); i++) {
            for (int j = 0; j < level.getSize(); j++) {
                RectF rect = cellRects[i][j];
                float cx = rect.centerX();
                float cy = rect.centerY();
                double dist = Math.sqrt(Math.pow(centerX - cx, 2) + Math.pow(centerY - cy, 2));
                if (dist < minDistance) {
                    // figure placed around this cell must stay on the board and cover only empty cells
                    int startJ = i - figureHeight / 2;
                    int startI = j - figureWidth / 2;
                    boolean fit = true;
                    // Example on an 8-cell board with a 3-wide figure: an anchor at column 0
                    // starts at column -1 and is rejected, an anchor at column 6 spans columns 5
                    // to 7 and passes, and an anchor at column 7 would end at column 8 and is
                    // rejected.
                    if (startJ + figureHeight - 1 >= level.getSize() || startI + figureWidth - 1 >= level.getSize() || startJ < 0 || startI < 0) {
                        fit = false;
                    } else {
                        for (int y = 0; y < figureHeight; y++) {
                            for (int x = 0; x < figureWidth; x++) {
                                // Only the figure's true cells must be empty. Its false cells may
                                // overlap anything.
                                if (figure.getSchema()[y][x] && cells[startJ + y][startI + x].getState() != CELL_STATE_EMPTY) {
                                    fit = false;
                                }
                            }
                        }
                    }
                    if (fit) {
                        minDistance = dist;
                        nearestCell = new Point(i, j);
                    }
                }
            }
        }
        return nearestCell;
    }

    /**
     * Draws a figure's true cells centered in the slot; a null figure, meaning a used slot, draws
     * nothing. The cell side is limitedSide / 5.3 because five cells and six gaps of 0.05 side
     * take exactly 5.3 sides, so a figure up to five cells wide or tall fits. A 288-pixel slot
     * gives cells about 54 pixels wide.
     */
    private void drawFigure(Canvas canvas, RectF slot, Figure figure, Bitmap bitmap) {
        if (figure == null) {
            return;
        }
        float limitedSide = Math.min(slot.width(), slot.height());
        int figureWidth = figure.getSchema()[0].length;
        int figureHeight = figure.getSchema().length;
        float side = limitedSide / 5.3f;
        float space = 0.05f * side;
        float xF = slot.left + (slot.width() - (figureWidth * side + (figureWidth + 1) * space)) / 2f;
        float yF = slot.top + (slot.height() - (figureHeight * side + (figureHeight + 1) * space)) / 2f;
        for (int j = 0; j < figureHeight; j++) {
            for (int k = 0; k < figureWidth; k++) {
                if (figure.getSchema()[j][k]) {
                    RectF figureCell = new RectF(xF + (k + 1) * space + k * side, yF + (j + 1) * space + j * side, xF + (k + 1) * space + (k + 1) * side, yF + (j + 1) * space + (j + 1) * side);
                    canvas.drawBitmap(bitmap, null, figureCell, paint);
                }
            }
        }
    }

    /**
     * Finds gameCell in the grid by identity, empties it and flings a copy off the board with the
     * same 700 ms flight as cleared lines. When the cell is not in the grid, the listener runs
     * immediately.
     */
    private void animateCellRemoval(AnimationFinishedListener finishedListener, GameCell gameCell) {
        List<AnimatedCell> cells = new ArrayList<>();
        for (int row = 0; row < level.getSize(); row++) {
            for (int col = 0; col < level.getSize(); col++) {
                GameCell cell = this.cells[row][col];
                if (gameCell == cell) {
                    AnimatedCell ac = new AnimatedCell(cell.getState(), row, col, cell.getFilledBitmap());
                    ac.setNextX((random.nextBoolean() ? getWidth() : -getWidth()) / 2);
                    ac.setNextY(getHeight());
                    cells.add(ac);
                    cell.setState(CELL_STATE_EMPTY);
                }
            }
        }
        if (!cells.isEmpty()) {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(700L);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    for (AnimatedCell cell : cells) {
                        cell.setTranslation(1 - value);
                        cell.setRotation((1 - value) * 270);
                    }
                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {
                    animatingGroups.add(cells);
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {
                    animatingGroups.remove(cells);
                    finishedListener.onAnimationFinished();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {
                    animatingGroups.remove(cells);
                    finishedListener.onAnimationFinished();
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animator) {

                }
            });
            animator.start();
        }
        if (cells.isEmpty()) {
            finishedListener.onAnimationFinished();
        }
    }

    /**
     * Setting true makes onTouchEvent consume all later events without acting on them.
     */
    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    /**
     * May be null. Every notification in this view checks for null before calling it.
     */
    public void setGameListener(JewelsGameActivity.GameListener gameListener) {
        this.gameListener = gameListener;
    }
}
