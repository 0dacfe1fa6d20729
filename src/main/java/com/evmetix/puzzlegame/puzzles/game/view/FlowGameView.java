/*
 * Draws a rectangular puzzle board and lets the player drag coloured lines between paired endpoint
 * cells. setLevel builds the grid and one FlowLine per level line, then turns every cell left
 * outside all lines into a hole (state -1). Touch events pick a line at an endpoint cell (state
 * 1), then grow, cut or backtrack its played stack through extendLine and canAddCell. Drawing,
 * touch handling, hints and the tutorial guide all share the grid cells, the line list and the
 * active line. When no cell is left in state 0, the completion listener is called a second later.
 * In tutorial mode checkComplete walks the level's lines in order and hands each unfilled one to
 * the path listener as a Path.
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

import androidx.core.content.ContextCompat;

import com.evmetix.puzzlegame.puzzles.game.FlowGameActivity;
import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.model.flow.FlowLine;
import com.evmetix.puzzlegame.puzzles.model.flow.GameCell;
import com.evmetix.puzzlegame.puzzles.model.flow.JsonFlowLevel;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class FlowGameView extends View {
    /**
     * The 4 by 4 default applies only until resize or setLevel supplies the level's column and row
     * counts.
     */
    private int rows = 4;
    private int columns = 4;
    /**
     * Side of the square board in pixels, set to 90% of the smaller view dimension; cellSize is
     * this side divided by the larger of columns and rows.
     */
    private int boardSize;
    private int cellSize;
    private float cornerRadius;
    private RectF boardRect;
    /**
     * Indexed [column][row], which is [gridX][gridY]; every buildGrid replaces it with fresh
     * cells, so earlier cell state does not survive.
     */
    private GameCell[][] grid;
    private JsonFlowLevel level;
    private FlowGameActivity.FlowGameListener pathListener;
    private GameListener completionListener;

    /**
     * One FlowLine per level line, in the level's order.
     */
    private List<FlowLine> lines;
    private Paint fillPaint;
    private Paint strokePaint;
    private Bitmap[] circleBitmaps;
    /**
     * The line being dragged; it is always one of the entries in lines, is chosen on touch-down at
     * an endpoint and is cleared on finger-up.
     */
    private FlowLine activeLine;

    private int[] lineColors;
    private int[] shadowColors;
    private boolean showPathOnComplete;
    /**
     * The level line currently offered as the tutorial guide; it starts as the level's first line
     * and checkComplete advances it.
     */
    private List<Point> pathLine;
    /**
     * Starts false, so touches do nothing until reset, which setLevel calls, turns input on.
     */
    private boolean inputEnabled;
    /**
     * Number of lines the hints have filled so far; autoFilledLines holds those level lines and
     * both persist across hints until reset.
     */
    private int autoFillCount;
    private List<List<Point>> autoFilledLines;

    /**
     * The two-argument constructor is the one Android uses when inflating the view from XML.
     */
    public FlowGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        lines = new ArrayList<>();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        // An alpha of 179 out of 255 makes the cell tiles about 70% opaque.
        fillPaint.setAlpha(179);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        // The bitmap, colour and shadow arrays are parallel: slot k in each belongs to the level's
        // k-th line. With nine entries each, a level may have at most nine lines.
        circleBitmaps = new Bitmap[] {
                BitmapFactory.decodeResource(getResources(), R.drawable.yellow_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.red_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.purple_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.pink_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.green_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.green_blue_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.orange_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.dark_blue_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.blue_circle_flow)
        };

        lineColors = new int[] {
                ContextCompat.getColor(getContext(), R.color.flow_yellow),
                ContextCompat.getColor(getContext(), R.color.flow_red),
                ContextCompat.getColor(getContext(), R.color.flow_purple),
                ContextCompat.getColor(getContext(), R.color.flow_pink),
                ContextCompat.getColor(getContext(), R.color.flow_green),
                ContextCompat.getColor(getContext(), R.color.flow_green_blue),
                ContextCompat.getColor(getContext(), R.color.flow_orange),
                ContextCompat.getColor(getContext(), R.color.flow_dark_blue),
                ContextCompat.getColor(getContext(), R.color.flow_blue)

        };

        shadowColors = new int[] {
                ContextCompat.getColor(getContext(), R.color.flow_yellow_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_red_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_purple_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_pink_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_green_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_green_blue_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_orange_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_dark_blue_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_blue_shadow)
        };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w=1000 and h=1600 give boardSize 900 and cornerRadius 18.
        boardSize = (int) (Math.min(w, h) * 0.9f);
        cornerRadius = boardSize * 0.02f;
        buildGrid(w, h);
    }

    private void buildGrid(int w, int h) {
        // Dividing by the larger dimension keeps every cell inside the square board. Example: 6
        // columns and 8 rows on a 900 px board give cellSize 112 and a stroke 56 px wide.
        cellSize = boardSize / (columns < rows ? rows : columns);
        strokePaint.setStrokeWidth(cellSize * 0.5f);

        // The board is centred with integer halves: for 1000 by 1600 and boardSize 900, left is 50
        // and top is 350. The rect is square even when columns differ from rows, and cells are
        // laid out from its top-left, so a 6 by 8 grid uses only 672 of the 900 px width.
        boardRect = new RectF((w - boardSize) / 2, (h - boardSize) / 2, (w - boardSize) / 2 + boardSize, (h - boardSize) / 2 + boardSize);
        grid = new GameCell[columns][rows];

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                grid[i][j] = new GameCell(i, j, new RectF(boardRect.left + i * cellSize, boardRect.top + j * cellSize, boardRect.left + i * cellSize + cellSize, boardRect.top + j * cellSize + cellSize));
            }
        }
    }

    /**
     * Lines are dropped because their cells belong to the grid that buildGrid is about to replace.
     */
    public void resize(int newColumns, int newRows) {
        columns = newColumns;
        rows = newRows;
        lines.clear();
        activeLine = null;
        // Before layout, getWidth and getHeight are 0 and boardSize holds whatever the last
        // onSizeChanged left. If that never ran, cellSize is 0 and every cell rect is empty until
        // the next size change rebuilds the grid.
        buildGrid(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Nothing is drawn before layout, when the grid may not exist yet.
        if (width == 0 || height == 0) {
            return;
        }

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                // Holes are skipped, so they show as gaps in the board.
                if (grid[i][j].getState() != -1) {
                    RectF currentRect = new RectF(grid[i][j].getRect());
                    // A 4% inset on each side separates neighbouring tiles; for cellSize 112 that
                    // is about 4.5 px.
                    currentRect.inset(cellSize * 0.04f, cellSize * 0.04f);
                    canvas.drawRoundRect(currentRect, cornerRadius, cornerRadius, fillPaint);
                }
            }
        }

        // All paths are drawn before any endpoint circles so that circles sit on top of every
        // line. activeLine is also in lines and is drawn a second time, so the dragged line lies
        // over the others.
        for (FlowLine line : lines) {
            line.drawPath(canvas, strokePaint);
        }

        if (activeLine != null) {
            activeLine.drawPath(canvas, strokePaint);
        }

        for (FlowLine line : lines) {
            line.drawPoints(canvas, strokePaint);
        }

        if (activeLine != null) {
            activeLine.drawPoints(canvas, strokePaint);
        }
    }

    /**
     * Returns null for touches in the margin around the board; onTouchEvent only handles finger-up
     * for those.
     */
    private GameCell findCellAt(float x, float y) {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (grid[i][j].getRect().contains(x, y)) {
                    return grid[i][j];
                }
            }
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GameCell touchCell = findCellAt(event.getX(), event.getY());
        // State -1 marks cells outside every level line; they are drawn as holes and, like the
        // margin, take only a finger-up. The event is still consumed so later MOVE/UP events keep
        // arriving.
        if (touchCell == null || touchCell.getState() == -1) {
            if (inputEnabled && event.getAction() == MotionEvent.ACTION_UP) {
                activeLine = null;
                checkComplete();
                invalidate();
            }
            return true;
        }

        if (!inputEnabled) {
            return true;
        }

        // The line owning the touched cell is looked up before the switch. DOWN uses it to choose
        // the line to drag; MOVE uses it to detect that the finger crossed into a different line.
        FlowLine localActiveLine = findLineContaining(touchCell);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down on the end cell of a line that already has played cells first calls
                // removePlayCell with the line's start cell and then removePlayLastCell, before
                // any line is selected.
                if (localActiveLine != null
                        && localActiveLine.getEndCell().equals(touchCell)
                        && localActiveLine.getStack().size() > 0) {
                    localActiveLine.removePlayCell(localActiveLine.getStartCell());
                    localActiveLine.removePlayLastCell();
                }

                // Only a state-1 cell selects a line. A touch-down anywhere else leaves activeLine
                // null, as the last finger-up left it, so the moves that follow extend nothing.
                if (touchCell.getState() == 1 && localActiveLine != null) {
                    activeLine = localActiveLine;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving onto a played cell of another line that is not one of its endpoints cuts
                // that line at the cell with removePlayCell and removePlayLastCell. Only then is
                // the cell offered to the active line in extendLine.
                if (localActiveLine != null && activeLine != null && !localActiveLine.equals(activeLine)
                        && localActiveLine.getStack().size() > 0
                        && !localActiveLine.getStartCell().equals(touchCell) && !localActiveLine.getEndCell().equals(touchCell)) {
                    if (localActiveLine.getStack().contains(touchCell)) {
                        localActiveLine.removePlayCell(touchCell);
                        localActiveLine.removePlayLastCell();
                    }
                }
                extendLine(touchCell);
                break;
            case MotionEvent.ACTION_UP:
                // Finger-up ends the drag and lets checkComplete re-evaluate the tutorial guide.
                activeLine = null;
                checkComplete();
                break;
        }

        invalidate();
        return true;
    }

    /**
     * Returns the first line in level order whose contains accepts the cell, or null when no line
     * does.
     */
    private FlowLine findLineContaining(GameCell cell) {
        for (FlowLine line : lines) {
            if (line.contains(cell)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Grows the active line toward the touched cell and then either adds that cell or backtracks
     * to it; nothing happens without an active line.
     */
    private void extendLine(GameCell touchCell) {
        if (activeLine == null) {
            return;
        }

        // The straight-line fill runs only when the touch lies in the top cell's column or row.
        // Diagonal jumps fill nothing here and are left to the single-cell check below.
        if (activeLine.getStack().size() > 0 && !activeLine.getStack().contains(touchCell)) {
            GameCell topCell = activeLine.getStack().peek();

            // Example: top at (2,1) and touch at (2,4) try (2,2), (2,3) and (2,4) in turn. If
            // (2,3) is not in state 0, the path stops at (2,2).
            if (touchCell.getGridX() == topCell.getGridX()) {
                if (touchCell.getGridY() > topCell.getGridY()) {
                    for (int i = topCell.getGridY(); i < touchCell.getGridY(); i++) {
                        // Each step checks the next cell toward the touch (i + 1) and stops at the
                        // first one not in state 0; that next cell is the one added, so the path
                        // fills every cell in between.
                        if (grid[topCell.getGridX()][i + 1].getState() == 0 && canAddCell(grid[topCell.getGridX()][i + 1])) {
                            activeLine.addPlayCell(grid[topCell.getGridX()][i + 1]);
                        } else {
                            break;
                        }
                    }
                } else {
                    // Same walk upward: each step checks row i - 1, stopping at the first cell
                    // that is not free or not addable.
                    for (int i = topCell.getGridY(); i > touchCell.getGridY(); i--) {
                        if (grid[topCell.getGridX()][i - 1].getState() == 0 && canAddCell(grid[topCell.getGridX()][i - 1])) {
                            activeLine.addPlayCell(grid[topCell.getGridX()][i - 1]);
                        } else {
                            break;
                        }
                    }
                }
            } else if (touchCell.getGridY() == topCell.getGridY()) {
                // Same row: walks horizontally toward the touch, checking column i + 1 or i - 1 in
                // the same way.
                if (touchCell.getGridX() > topCell.getGridX()) {
                    for (int i = topCell.getGridX(); i < touchCell.getGridX(); i++) {
                        if (grid[i + 1][topCell.getGridY()].getState() == 0 && canAddCell(grid[i + 1][topCell.getGridY()])) {
                            activeLine.addPlayCell(grid[i + 1][topCell.getGridY()]);
                        } else {
                            break;
                        }
                    }
                } else {
                    for (int i = topCell.getGridX(); i > touchCell.getGridX(); i--) {
                        if (grid[i - 1][topCell.getGridY()].getState() == 0 && canAddCell(grid[i - 1][topCell.getGridY()])) {
                            activeLine.addPlayCell(grid[i - 1][topCell.getGridY()]);
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        // A touched cell that is still off the stack is added only if canAddCell allows it from
        // the new top, and only this single add triggers the completion check.
        if (activeLine != null && !activeLine.getStack().contains(touchCell)) {
            if (canAddCell(touchCell)) {
                activeLine.addPlayCell(touchCell);
                notifyIfFull();
            }
        } else {
            // When touchCell is already on the stack, including when the fill above just pushed
            // it, removePlayCell is called with it. This is the path that dragging back over the
            // line takes.
            if (activeLine != null) {
                activeLine.removePlayCell(touchCell);
            }
        }
    }

    /**
     * Holes (state -1) count as filled; only a cell still in state 0 makes the board incomplete.
     */
    private boolean isBoardFull() {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (grid[i][j].getState() == 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Needs a non-null activeLine; both callers guarantee one before calling.
     */
    private boolean canAddCell(GameCell touchCell) {
        if (activeLine.getStack().contains(touchCell) || touchCell.getState() == -1) {
            return false;
        }

        // An endpoint cell (state 1) that belongs to another line is never accepted.
        if (touchCell.getState() == 1 && (!activeLine.getStartCell().equals(touchCell) && !activeLine.getEndCell().equals(touchCell))) {
            return false;
        }

        // With nothing played yet, any non-hole cell that passes the checks above may become the
        // first played cell.
        if (activeLine.getStack().isEmpty()) {
            return true;
        } else {
            GameCell topCell = activeLine.getStack().peek();

            // Because && binds tighter than ||, the size-one test guards only the start-to-end
            // case. A top on the end cell with the touch on the start cell enters this branch at
            // any stack size.
            if (activeLine.getStack().size() == 1 && (topCell.equals(activeLine.getStartCell())
                    && touchCell.equals(activeLine.getEndCell())) || (topCell.equals(activeLine.getEndCell()) && touchCell.equals(activeLine.getStartCell()))) {

                // Endpoints that are orthogonal neighbours, such as start (0,0) and end (0,1),
                // accept the touched endpoint directly.
                if (activeLine.getStartCell().getGridX() == activeLine.getEndCell().getGridX()) {
                    if (activeLine.getStartCell().getGridY() == activeLine.getEndCell().getGridY() + 1 ||
                            activeLine.getStartCell().getGridY() == activeLine.getEndCell().getGridY() - 1) {
                        return true;
                    }
                } else if (activeLine.getStartCell().getGridY() == activeLine.getEndCell().getGridY()) {
                    if (activeLine.getStartCell().getGridX() == activeLine.getEndCell().getGridX() + 1 ||
                            activeLine.getStartCell().getGridX() == activeLine.getEndCell().getGridX() - 1) {
                        return true;
                    }
                }

                // For endpoints that are not neighbours, such as (0,0) and (3,0), the stack is
                // emptied and true is returned. The caller then pushes the touched endpoint as the
                // only played cell.
                activeLine.getStack().clear();
                return true;
            }

            // Otherwise only the four orthogonal neighbours of the top are accepted. Example: a
            // top at (2,2) accepts (1,2), (3,2), (2,1) and (2,3) but rejects (3,3).
            return (topCell.getGridX() + 1 == touchCell.getGridX() && topCell.getGridY() == touchCell.getGridY()) ||
                    (topCell.getGridX() - 1 == touchCell.getGridX() && topCell.getGridY() == touchCell.getGridY()) ||
                    (topCell.getGridY() + 1 == touchCell.getGridY() && topCell.getGridX() == touchCell.getGridX()) ||
                    (topCell.getGridY() - 1 == touchCell.getGridY() && topCell.getGridX() == touchCell.getGridX());
        }
    }

    /**
     * Keeps the existing grid and sets every cell back to state 0; pathLine is not touched.
     */
    public void reset() {
        autoFillCount = 0;
        autoFilledLines = null;
        activeLine = null;
        lines.clear();
        inputEnabled = true;
        if (grid != null) {
            for (int i = 0; i < columns; i++) {
                for (int j = 0; j < rows; j++) {
                    grid[i][j].setState(0);
                }
            }
        }

        invalidate();
    }

    /**
     * reset runs before resize so hint state and input are cleared, and resize builds a fresh grid
     * for the new dimensions before any line takes cells from it.
     */
    public void setLevel(JsonFlowLevel lvl, GameListener completionListener, boolean showPathOnComplete, FlowGameActivity.FlowGameListener pathListener) {
        reset();

        resize(lvl.getColumnCount(), lvl.getRowCount());

        this.completionListener = completionListener;
        level = lvl;
        this.showPathOnComplete = showPathOnComplete;
        this.pathListener = pathListener;

        for (List<Point> lineInfo : lvl.getLines()) {
            FlowLine line = new FlowLine();
            line.setStack(new Stack<>());
            // The line's position in the level picks the same slot in the bitmap, colour and
            // shadow arrays.
            line.setPoint(circleBitmaps[lvl.getLines().indexOf(lineInfo)]);
            line.setColor(lineColors[lvl.getLines().indexOf(lineInfo)]);
            line.setShadow(shadowColors[lvl.getLines().indexOf(lineInfo)]);
            for (Point point : lineInfo) {
                GameCell curr = grid[point.x][point.y];
                // Only the first point becomes the start cell, yet every point, the first
                // included, is passed to addCell.
                if (lineInfo.indexOf(point) == 0) {
                    line.setStartCell(curr);
                }
                line.addCell(curr);
            }

            lines.add(line);
        }

        // cells not covered by any line are disabled
        for (int k = 0; k < columns; k++) {
            for (int l = 0; l < rows; l++) {
                if (grid[k][l].getState() == 0) {
                    grid[k][l].setState(-1);
                }
            }
        }

        // Paths are reset only after the holes are marked.
        for (FlowLine line : lines) {
            line.resetPath();
        }

        invalidate();
        // In tutorial mode this publishes the first guide path as soon as the level loads.
        checkComplete();
    }

    /**
     * Does nothing unless tutorial mode is on. Otherwise it finds the first unfilled guide line,
     * starting from pathLine, and sends it to the path listener as a Path.
     */
    private void checkComplete() {
        if (!showPathOnComplete) {
            return;
        }

        List<List<Point>> allLines = level.getLines();
        if (pathLine == null) {
            pathLine = allLines.get(0);
        }

        boolean pathReady = true;

        // The guide counts as filled when none of its cells is still in state 0.
        for (Point pn : pathLine) {
            if (grid[pn.x][pn.y].getState() == 0) {
                pathReady = false;
                break;
            }
        }

        // once the guided line is filled, move on to the next one
        if (pathReady) {
            for (Iterator<List<Point>> iterator = allLines.iterator(); iterator.hasNext();) {
                List<Point> curr = iterator.next();
                if (pathLine.equals(curr)) {
                    // Advancing recurses, so several already-filled lines are skipped in one call.
                    // After the last line, the listener's onTutorialDone replaces any path.
                    // Without a listener, the loop breaks and the last line's path is sent again.
                    if (iterator.hasNext()) {
                        pathLine = iterator.next();
                        checkComplete();
                        return;
                    } else if (pathListener != null) {
                        pathListener.onTutorialDone();
                        return;
                    }
                    break;
                }
            }
        }

        // The path runs through cell centres in the level's point order, starting at the first
        // point.
        Path cp = new Path();
        for (Point point : pathLine) {
            if (pathLine.indexOf(point) == 0) {
                cp.moveTo(grid[point.x][point.y].getRect().centerX(), grid[point.x][point.y].getRect().centerY());
            } else {
                cp.lineTo(grid[point.x][point.y].getRect().centerX(), grid[point.x][point.y].getRect().centerY());
            }
        }

        if (pathListener != null) {
            pathListener.onPathReady(cp);
        }
    }

    /**
     * Each hint raises the filled-line target by half the line count, rounded up, capped at the
     * total. Example with 5 lines: the first hint targets 3 and the second 6, capped to 5. With 4
     * lines the targets are 2, then 4.
     */
    public void showHint() {
        inputEnabled = false;
        int hintStart = autoFillCount;
        if (lines.size() % 2 == 0) {
            hintStart += lines.size() / 2;
        } else {
            hintStart += lines.size() / 2 + 1;
        }
        autoFillCount = hintStart > lines.size() ? lines.size() : hintStart;

        // Every played path is cleared before the hinted lines are replayed, so the player's own
        // progress is dropped.
        for (FlowLine line : lines) {
            line.resetPath();
        }

        Random random = new Random(System.currentTimeMillis());

        if (autoFilledLines == null) {
            autoFilledLines = new ArrayList<>();
        }

        // Picks distinct random solution lines until the target count is reached; the list is kept
        // across hints until reset, so lines hinted earlier on this level stay hinted.
        while (autoFilledLines.size() < autoFillCount) {
            List<Point> curr = level.getLines().get(random.nextInt(level.getLines().size()));
            if (!autoFilledLines.contains(curr)) {
                autoFilledLines.add(curr);
            }
        }

        // For each hinted line, the owning FlowLine is found from the cell of its first point, and
        // then every point is pushed with addPlayCell directly, bypassing canAddCell. activeLine
        // is left set to the last hinted line.
        for (int i = 0; i < autoFilledLines.size(); i++) {
            List<Point> point = autoFilledLines.get(i);
            activeLine = findLineContaining(grid[point.get(0).x][point.get(0).y]);
            for (Point p : point) {
                if (activeLine != null) {
                    activeLine.addPlayCell(grid[p.x][p.y]);
                }
            }
        }

        inputEnabled = true;
        invalidate();
        notifyIfFull();
    }

    /**
     * If no cell is in state 0, onGameEnded is posted to run 1000 ms later on the UI thread. Each
     * call made while the board is full posts another one.
     */
    private void notifyIfFull() {
        if (isBoardFull() && completionListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    completionListener.onGameEnded();
                }
            }, 1000);
        }
    }
}
