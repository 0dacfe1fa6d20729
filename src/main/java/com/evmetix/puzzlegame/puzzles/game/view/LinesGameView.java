/*
 * Draws and runs a one-stroke puzzle board: a level's ordered points become marked cells, and
 * consecutive cells become segments the player traces by dragging from cell to cell. loadLevel
 * lays out a square grid in the view, builds the segment list plus two copies shifted downward
 * that serve as shadow layers, and resets progress; onSizeChanged calls it again so the geometry
 * follows the real view size. Touches go through findCellAt and findLineAt to tryConnect, which
 * moves currentCell along a matched unconnected segment and appends it to three index-aligned
 * connected lists that onDraw paints in layers. Guided mode asks the callback to animate a hand
 * toward the next segment, playSolution connects about a quarter of the segments on timers, and
 * undo removes the newest connection.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.game.LinesGameActivity.LinesGameCallback;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.model.lines.GameCell;
import com.evmetix.puzzlegame.puzzles.model.lines.GameLine;
import com.evmetix.puzzlegame.puzzles.model.lines.JsonLinesLevel;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class LinesGameView extends View {

    private Path dragOuterPath;
    private Path dragInnerPath;
    private int connectedColor;
    private int connectedInnerColor;
    private int idleColor;
    /**
     * Downward shift in pixels of the shadow layers below the top stroke, set in layoutCells to a
     * third (outer) and a quarter (inner) of the stroke width; a 27px stroke gives 9 and 6.75.
     */
    private float outerOffset;
    private float innerOffset;
    private Bitmap redCircle;
    private Bitmap shadowCircle;
    private Bitmap finishCircle;
    private JsonLinesLevel level;
    /**
     * Side of the square board, 90% of the view's shorter side; it is set only in onSizeChanged
     * and layoutCells depends on it.
     */
    private int boardSize;
    private int cellSize;
    private boolean guided;
    /**
     * True while playSolution's timed steps run; onTouchEvent ignores all input then.
     */
    private boolean autoPlaying;

    private Paint linePaint;
    private Paint textPaint;
    private Paint markPaint;
    private Paint linkPaint;
    private Paint highlightPaint;

    private GameListener listener;
    private LinesGameCallback hintListener;

    /**
     * Grid size, replaced by the level's counts in loadLevel.
     */
    private int columns = 4;
    private int rows = 4;

    /**
     * While true, a touch makes the touched cell the stroke's start; it becomes false after a
     * release that leaves at least one connection.
     */
    private boolean newGesture = true;

    /**
     * Indexed [column][row].
     */
    private GameCell[][] cells;
    /**
     * The level's path cells in route order; a cell the route revisits later appears again as the
     * same object.
     */
    private List<GameCell> cellList;
    /**
     * These three lists stay aligned by index: entry i of each is the same segment at its top,
     * inner and outer layer.
     */
    private List<GameLine> connectedLines;
    private List<GameLine> connectedInnerLines;
    private List<GameLine> connectedOuterLines;

    private Path dragPath;
    /**
     * Head of the stroke: the cell the next segment must start from, or null before a stroke
     * begins.
     */
    private GameCell currentCell;
    /**
     * A value of 0 in either coordinate means there is no drag point.
     */
    private float dragX, dragY;
    /**
     * Only checked for null in onDraw, where it gates drawing solutionPath.
     */
    private Path guidePath;
    private Path solutionPath;
    /**
     * Parallel to innerLines and outerLines: the same index holds the same segment in each layer.
     */
    private List<GameLine> lines;
    private List<GameLine> innerLines;
    private List<GameLine> outerLines;
    private RectF boardRect;

    public LinesGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Recomputing boardSize and reloading the level rebuilds every cell rect and path at the new
     * scale, and it also clears any connections already made.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 1000x800 view gives boardSize 720.
        boardSize = (int) (Math.min(w, h) * 0.9f);
        loadLevel(level, listener, guided, hintListener);
    }

    /**
     * Called once from the constructor; stroke widths of linkPaint and highlightPaint are left for
     * layoutCells because they scale with cellSize.
     */
    private void initPaints() {
        connectedColor = Color.parseColor("#007480");
        connectedInnerColor = Color.parseColor("#006874");
        idleColor = Color.parseColor("#30000000");

        cellList = new ArrayList<>();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.lines_hint_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(Color.RED);
        markPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
        markPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linkPaint.setColor(Color.parseColor("#8accd5"));
        linkPaint.setStyle(Paint.Style.STROKE);

        linkPaint.setStrokeCap(Paint.Cap.ROUND);
        linkPaint.setStrokeJoin(Paint.Join.ROUND);


        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setStyle(Paint.Style.STROKE);

        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);

        // Decoded once; onDraw centers these bitmaps on cells using their own size, without
        // scaling them to cellSize.
        redCircle = BitmapFactory.decodeResource(getResources(), R.drawable.red_circle_line);
        finishCircle = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_finish_circle_line);

        shadowCircle = BitmapFactory.decodeResource(getResources(), R.drawable.circle_shadow_line);
    }

    /**
     * Creates new GameCell objects on each call, so cell states from an earlier level do not carry
     * over.
     */
    private void layoutCells(int width, int height) {
        int max = (columns >= rows) ? columns : rows;

        // Cells stay square by dividing by the larger dimension: a 4x4 grid on a 720 board gives
        // 180, a 5x3 grid gives 144 and leaves the bottom of boardRect empty.
        cellSize = boardSize / max;

        linkPaint.setStrokeWidth(cellSize * 0.15f);
        highlightPaint.setStrokeWidth(cellSize * 0.15f);

        // loadLevel reads these offsets when copying segments into the shadow layers, so this
        // method has to run first; cellSize 180 gives stroke 27, outerOffset 9, innerOffset 6.75.
        outerOffset = highlightPaint.getStrokeWidth() / 3;
        innerOffset = highlightPaint.getStrokeWidth() / 4;

        // Centers the square board: a 1000x800 view with boardSize 720 gives left 140 and top 40.
        boardRect = new RectF((width - boardSize) / 2, (height - boardSize) / 2, (width - boardSize) / 2 + boardSize, (height - boardSize) / 2 + boardSize);
        cells = new GameCell[columns][rows];

        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                cells[x][y] = new GameCell(x, y, new RectF(boardRect.left + cellSize * x, boardRect.top + cellSize * y, boardRect.left + cellSize * x + cellSize, boardRect.top + cellSize * y + cellSize));
            }
        }
    }

    /**
     * Every event returns true, including ignored ones, so the view keeps receiving the rest of
     * the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (autoPlaying) {
            return true;
        }

        // Once a stroke has started, findCellAt returns currentCell wherever the finger is, so c
        // is the head and only findLineAt depends on the touch point.
        GameCell c = findCellAt(event.getX(), event.getY());
        GameLine line = findLineAt(event.getX(), event.getY());

        if (c == null) {
            return true;
        }

        if (currentCell == null || newGesture) {
            currentCell = c;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press alone can connect when it lands on a cell joined to the head by an
                // unconnected segment.
                tryConnect(c, line);
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger position is the far end of the rubber-band line drawn from the head.
                dragX = event.getX();
                dragY = event.getY();
                tryConnect(c, line);
                break;
            case MotionEvent.ACTION_UP:
                dragPath = null;
                dragOuterPath = null;
                dragInnerPath = null;
                // The drag point snaps to the head cell's center while the rubber-band paths are
                // cleared.
                dragX = (currentCell.getRect().left + currentCell.getRect().width() / 2f);
                dragY = (currentCell.getRect().top + currentCell.getRect().height() / 2f);

                // With no connection the start cell is released so the next touch can pick
                // another; otherwise later gestures continue from the current head.
                if (connectedLines.size() > 0) {
                    newGesture = false;
                } else {
                    currentCell = null;
                    dragX = 0;
                    dragY = 0;
                }

                checkCompleted();
                break;
        }

        invalidate();

        return true;
    }

    /**
     * c is the head cell; a segment connects only if one of its ends is c, and the head then jumps
     * to its other end, so segments can be traced against their stored direction. Shadow copies
     * come from the same index in outerLines and innerLines to keep the connected lists aligned.
     */
    private void tryConnect(GameCell c, GameLine line) {

        if (line != null) {
            if (currentCell != null) {
                if (line.getFirstCell().equals(c)) {
                    currentCell = line.getSecondCell();
                    connectedLines.add(line);
                    connectedOuterLines.add(outerLines.get(lines.indexOf(line)));
                    connectedInnerLines.add(innerLines.get(lines.indexOf(line)));
                    showNextHint();
                } else if (line.getSecondCell().equals(c)) {
                    currentCell = line.getFirstCell();
                    connectedLines.add(line);
                    connectedOuterLines.add(outerLines.get(lines.indexOf(line)));
                    connectedInnerLines.add(innerLines.get(lines.indexOf(line)));
                    showNextHint();
                }
            }

            // The sound plays whenever a segment was found, even when the head check matched
            // neither end.
            SoundManager.playSound(SoundManager.SoundEffect.BLOCK_POP);
        }

        // Runs on every move, so the rubber band follows the finger even when nothing connected.
        updateDragPaths();
    }

    /**
     * findLineAt never returns a connected segment, so the count reaches lines.size() only once
     * every segment is traced.
     */
    private void checkCompleted() {

        if (connectedLines.size() == lines.size()) {
            if (listener != null) {
                hintListener.onFinished();
                listener.onGameEnded();
            }
        }
    }

    /**
     * Builds three rubber-band paths from the head's center to the drag point, shifted down by the
     * same offsets as the segment layers.
     */
    private void updateDragPaths() {
        dragPath = null;
        dragOuterPath = null;
        dragInnerPath = null;
        // Resets and playSolution zero the drag point, so no rubber band is drawn then.
        if (currentCell != null && dragX > 0 && dragY > 0) {
            dragPath = new Path();
            dragOuterPath = new Path();
            dragInnerPath = new Path();
            dragPath.moveTo(currentCell.getRect().left + currentCell.getRect().width() / 2f, currentCell.getRect().top + currentCell.getRect().height() / 2f);
            dragPath.lineTo(dragX, dragY);

            dragOuterPath.moveTo(currentCell.getRect().left + currentCell.getRect().width() / 2f, currentCell.getRect().top + currentCell.getRect().height() / 2f + outerOffset);
            dragOuterPath.lineTo(dragX, dragY + outerOffset);

            dragInnerPath.moveTo(currentCell.getRect().left + currentCell.getRect().width() / 2f, currentCell.getRect().top + currentCell.getRect().height() / 2f + innerOffset);
            dragInnerPath.lineTo(dragX, dragY + innerOffset);
        }
    }

    /**
     * Paints bottom to top: solution trace, outer shadow layer, shadow discs, inner layer, top
     * stroke, then markers. highlightPaint is shared by the three line layers, so each pass sets
     * its color first.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        if (guidePath != null) {
            canvas.drawPath(solutionPath, linkPaint);
        }

        highlightPaint.setColor(idleColor);
        for (GameLine line : connectedOuterLines) {
            canvas.drawPath(line.getPath(), highlightPaint);
        }

        if (dragOuterPath != null) {
            canvas.drawPath(dragOuterPath, highlightPaint);
        }


        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                // State 1 marks cells on the level's route, set in loadLevel.
                if (cells[x][y].getState() == 1) {
                    RectF c = cells[x][y].getRect();
                    // The disc is positioned with redCircle's size and shifted down by
                    // innerOffset, while markers are shifted up by outerOffset.
                    canvas.drawBitmap(
                            shadowCircle,
                            c.centerX() - redCircle.getWidth() / 2,
                            c.centerY() + innerOffset - redCircle.getHeight() / 2,
                            markPaint
                    );
                }
            }
        }

        highlightPaint.setColor(connectedInnerColor);
        for (GameLine line : connectedInnerLines) {
            canvas.drawPath(line.getPath(), highlightPaint);
        }

        if (dragInnerPath != null) {
            canvas.drawPath(dragInnerPath, highlightPaint);
        }


        highlightPaint.setColor(connectedColor);
        for (GameLine line : connectedLines) {
            canvas.drawPath(line.getPath(), highlightPaint);
        }

        if (dragPath != null) {
            canvas.drawPath(dragPath, highlightPaint);
        }

        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (cells[x][y].getState() == 1) {
                    RectF c = cells[x][y].getRect();
                    // The head cell gets the finish marker; cells are compared by their rect.
                    if (currentCell != null && c.equals(currentCell.getRect())) {
                        canvas.drawBitmap(
                                finishCircle,
                                c.centerX() - finishCircle.getWidth() / 2,
                                c.centerY() - outerOffset - finishCircle.getHeight() / 2,
                                markPaint
                        );
                    } else {
                        canvas.drawBitmap(
                                redCircle,
                                c.centerX() - redCircle.getWidth() / 2,
                                c.centerY() - outerOffset - redCircle.getHeight() / 2,
                                markPaint
                        );
                    }

                }
            }
        }
    }

    /**
     * Before a stroke starts, only the level's route cells can be picked; a touch elsewhere
     * returns null and onTouchEvent ignores it.
     */
    private GameCell findCellAt(float x, float y) {
        if (currentCell != null) {
            return currentCell;
        }

        for (GameCell c : cellList) {
            if (c.getRect().contains(x, y)) {
                return c;
            }
        }

        return null;
    }

    /**
     * Takes the route cell under the finger other than the head, then returns the first
     * unconnected segment in lines order whose ends include both that cell and the head, or null
     * if none does.
     */
    private GameLine findLineAt(float x, float y) {
        GameCell foundCell = null;
        for (GameCell c : cellList) {
            // When several rects contain the point, the last match in cellList wins.
            if (c.getRect().contains(x, y) && !c.equals(currentCell)) {
                foundCell = c;
            }
        }

        for (GameLine line : lines) {
            if (!connectedLines.contains(line))
                if (line.getFirstCell().equals(foundCell) || line.getSecondCell().equals(foundCell)) {
                    if (!connectedLines.contains(line)) {
                        if (line.getFirstCell().equals(currentCell) || line.getSecondCell().equals(currentCell)) {
                            return line;
                        }
                    }
                }
        }

        return null;
    }

    /**
     * Needs boardSize from onSizeChanged for real geometry, and the level must give at least two
     * cells after merging repeats, since the last segment reads the final two entries of cellList.
     */
    public void loadLevel(JsonLinesLevel level, GameListener listener, boolean guided, LinesGameCallback hintListener) {
        this.level = level;
        this.listener = listener;
        this.hintListener = hintListener;

        columns = level.getColumnCount();
        rows = level.getRowCount();

        // Stack is used here only through its List methods.
        cellList = new Stack<>();

        this.guided = guided;

        currentCell = null;

        // Must come before the segment loops: it creates the cells indexed below and sets the
        // offsets used for the shadow copies.
        layoutCells(getWidth(), getHeight());

        solutionPath = new Path();
        guidePath = new Path();
        for (Point p : level.getPoints()) {
            // Only a repeat of the immediately previous point is dropped: (0,0),(0,0),(1,0) gives
            // two entries, while (0,0),(1,0),(0,0) gives three with the first cell listed twice.
            if (cellList.size() == 0 || !cellList.get(cellList.size() - 1).equals(cells[p.x][p.y])) {
                cells[p.x][p.y].setState(1);
                cellList.add(cells[p.x][p.y]);
            }
        }

        // Connects cell centers in route order to form the full solution trace.
        for (int i = 0; i < cellList.size(); i++) {
            RectF c = cellList.get(i).getRect();
            if (i == 0) {
                solutionPath.moveTo(c.left + c.width() / 2f, c.top + c.height() / 2f);
            } else {
                solutionPath.lineTo(c.left + c.width() / 2f, c.top + c.height() / 2f);
            }
        }

        lines = new ArrayList<>();
        innerLines = new ArrayList<>();
        outerLines = new ArrayList<>();
        connectedLines = new ArrayList<>();
        connectedInnerLines = new ArrayList<>();
        connectedOuterLines = new ArrayList<>();

        GameLine link;
        GameLine outer;
        GameLine inner;
        // For n cells this loop makes segments 0-1 through (n-3)-(n-2) and the block below adds
        // one more, n-1 in total; n=4 gives 0-1, 1-2, then 3-2.
        for (int i = 0; i < cellList.size() - 2; i++) {
            Path path = new Path();
            RectF f = cellList.get(i).getRect();
            RectF s = cellList.get(i + 1).getRect();
            path.moveTo(f.left + f.width() / 2f, f.top + f.height() / 2f);
            path.lineTo(s.left + s.width() / 2f, s.top + s.height() / 2f);
            link = new GameLine(cellList.get(i), cellList.get(i + 1), path);
            lines.add(link);

            // Each layer offsets its own Path copy so the top segment stays in place.
            outer = new GameLine(link.getFirstCell(), link.getSecondCell(), new Path(link.getPath()));
            outer.getPath().offset(0, outerOffset);
            outerLines.add(outer);

            inner = new GameLine(link.getFirstCell(), link.getSecondCell(), new Path(link.getPath()));
            inner.getPath().offset(0, innerOffset);
            innerLines.add(inner);
        }

        // The last segment runs from the final cell back to the one before it
        Path path = new Path();
        RectF f = cellList.get(cellList.size() - 1).getRect();
        RectF s = cellList.get(cellList.size() - 2).getRect();
        path.moveTo(f.left + f.width() / 2f, f.top + f.height() / 2f);
        path.lineTo(s.left + s.width() / 2f, s.top + s.height() / 2f);
        link = new GameLine(cellList.get(cellList.size() - 1), cellList.get(cellList.size() - 2), path);
        lines.add(link);


        outer = new GameLine(link.getFirstCell(), link.getSecondCell(), new Path(link.getPath()));
        outer.getPath().offset(0, outerOffset);
        outerLines.add(outer);

        inner = new GameLine(link.getFirstCell(), link.getSecondCell(), new Path(link.getPath()));
        inner.getPath().offset(0, innerOffset);
        innerLines.add(inner);

        // currentCell is null here, so this clears any rubber band left from the previous level.
        updateDragPaths();

        invalidate();

        showNextHint();
    }

    /**
     * Hints at segment number connectedLines.size() in solution order, but only if the newest
     * connection equals the segment at its own index in lines; after an out-of-order move no hint
     * is given.
     */
    private void showNextHint() {
        if (guided && connectedLines.size() < lines.size()) {
            GameLine l = lines.get(connectedLines.size());
            if (connectedLines.size() > 0 && !lines.get(connectedLines.size() - 1).equals(connectedLines.get(connectedLines.size() - 1))) {
                return;
            }

            // The final segment is stored from the last cell back to the one before it, so its
            // ends are swapped to keep the hand moving forward; with 4 segments this branch runs
            // once 3 are connected.
            if (connectedLines.size() == lines.size() - 1) {
                hintListener.onHandMove(
                        l.getSecondCell().getRect().centerX(),
                        l.getSecondCell().getRect().centerY(),
                        l.getFirstCell().getRect().centerX(),
                        l.getFirstCell().getRect().centerY()
                );
            } else {
                hintListener.onHandMove(
                        l.getFirstCell().getRect().centerX(),
                        l.getFirstCell().getRect().centerY(),
                        l.getSecondCell().getRect().centerX(),
                        l.getSecondCell().getRect().centerY()
                );
            }
        }
    }

    /**
     * Keeps the longest prefix of connections that follows solution order, drops the rest, then
     * connects about a quarter of all segments from there, one per timed step.
     */
    public void playSolution() {

        autoPlaying = true;

        // A quarter of the segment count rounded half up: 10 segments give 3, 6 give 2, 2 give 1.
        int c = (int) (lines.size() * 0.25f + 0.5f);

        int rem = connectedLines.size();

        if (rem > 0) {
            // Keep only the prefix of connected lines that follows the solution order
            boolean connected = true;
            int idx = 0;
            // With lines A,B,C,D and connections A,B,D, A and B match indexes 0 and 1 but D sits
            // at index 2, so rem becomes 2 and D is dropped.
            for (int i = 0; i < connectedLines.size(); i++) {
                GameLine l = connectedLines.get(i);
                if (lines.indexOf(l) == i) {
                    idx++;
                } else {
                    connected = false;
                    break;
                }
            }

            rem = idx;
            if (!connected) {
                // All three lists are trimmed to the same length to stay aligned.
                connectedLines = connectedLines.subList(0, idx);
                connectedOuterLines = connectedOuterLines.subList(0, idx);
                connectedInnerLines = connectedInnerLines.subList(0, idx);
            }
        }

        long d = 500;

        // With the head cleared and the drag point zeroed, each timed step starts fresh and no
        // rubber band is drawn.
        currentCell = null;
        dragPath = null;
        dragX = 0;
        dragY = 0;

        invalidate();

        c = rem + c;

        // With 10 segments, 8 already in order and c of 3, this caps the run at index 9, so two
        // steps are scheduled.
        if (c > lines.size()) {
            c = lines.size();
        }

        for (int i = rem; i < c; i++) {
            final int index = i;
            // Each step sets the head to the segment's first cell and passes that cell to
            // tryConnect, which matches its first branch and moves the head to the second cell.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameLine l = lines.get(index);
                    currentCell = l.getFirstCell();
                    tryConnect(l.getFirstCell(), l);
                    invalidate();
                }
            }, d);
            // Steps fire at 500, 1100, 1700ms and so on; after the loop d is one slot past the
            // last step.
            d += 600;
        }

        // Runs before any timed step, so the hand points at the first segment playback will
        // connect.
        showNextHint();

        // Touch stays blocked until this runs, after which it checks whether playback finished the
        // level.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                autoPlaying = false;
                invalidate();
                checkCompleted();
            }
        }, d + 250);
    }

    /**
     * Removes the newest connection from all three connected lists and moves the head to the end
     * of that segment it was not on, which is where the segment was entered.
     */
    public void undo() {
        if (connectedLines.size() > 0) {
            GameLine l = connectedLines.get(connectedLines.size() - 1);
            if (l.getFirstCell().equals(currentCell)) {
                currentCell = l.getSecondCell();
            } else {
                currentCell = l.getFirstCell();
            }
            connectedLines.remove(connectedLines.size() - 1);
            connectedInnerLines.remove(connectedInnerLines.size() - 1);
            connectedOuterLines.remove(connectedOuterLines.size() - 1);

            dragPath = null;
            dragX = 0;
            dragY = 0;

            // With nothing connected the head is cleared, so the next touch picks a new start
            // cell.
            if (connectedLines.size() == 0) {
                currentCell = null;
            }
        } else {
            dragPath = null;
            currentCell = null;
            dragX = 0;
            dragY = 0;
        }

        invalidate();

        // Points the hint at the segment that is now next in order.
        showNextHint();
    }
}
