/*
 * Models one colored line on a flow grid as an ordered stack of GameCell objects between two
 * endpoint cells, and draws it on an Android Canvas. Play input grows the stack with addPlayCell
 * and shrinks it with removePlayCell or removePlayLastCell. Each change calls createPath, which
 * rebuilds the line and shadow Paths from the stack and marks the stacked cells filled. The cells
 * are shared with the grid, so every state change made here is visible to whoever else holds them.
 * draw, or drawPath followed by drawPoints, renders the cached paths and the endpoint dots.
 */
package com.evmetix.puzzlegame.puzzles.model.flow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Stack;

public class FlowLine {
    private GameCell startCell;
    private GameCell endCell;
    private GameCell currentEndCell;
    /**
     * Cells in drawing order, with index 0 where the Path begins. The constructor keeps the
     * caller's stack reference, so pushes and pops here change that same stack.
     */
    private Stack<GameCell> stack;
    private int color;
    /**
     * Color int for the offset shadow drawn under the line; color is the line's own color.
     */
    private int shadow;
    private Bitmap point;

    /**
     * Cached geometry rebuilt by createPath; null while the stack holds fewer than two cells,
     * which makes the draw methods skip the line.
     */
    private Path path;
    private Path shadowPath;

    private boolean removing;

    public FlowLine() {
    }

    public FlowLine(final GameCell start, final GameCell end, final GameCell current, final Stack<GameCell> stack, final int color, final int shadow, final Bitmap point) {
        this.startCell = start;
        this.endCell = end;
        this.currentEndCell = current;
        this.stack = stack;
        this.color = color;
        this.shadow = shadow;
        this.point = point;
    }

    public GameCell getStartCell() {
        return startCell;
    }

    public void setStartCell(final GameCell startCell) {
        this.startCell = startCell;
    }

    public GameCell getEndCell() {
        return endCell;
    }

    public void setEndCell(final GameCell endCell) {
        this.endCell = endCell;
    }

    public GameCell getCurrentEndCell() {
        return currentEndCell;
    }

    public void setCurrentEndCell(final GameCell currentEndCell) {
        this.currentEndCell = currentEndCell;
    }

    public Stack<GameCell> getStack() {
        return stack;
    }

    public void setStack(final Stack<GameCell> stack) {
        this.stack = stack;
    }

    public int getColor() {
        return color;
    }

    public void setColor(final int color) {
        this.color = color;
    }

    public int getShadow() {
        return shadow;
    }

    public void setShadow(final int shadow) {
        this.shadow = shadow;
    }

    public Bitmap getPoint() {
        return point;
    }

    public void setPoint(final Bitmap point) {
        this.point = point;
    }

    public void draw(final Canvas canvas, final Paint paint) {
        if (path != null) {
            // The shadow is painted first so the main line covers it.
            paint.setColor(shadow);
            canvas.drawPath(shadowPath, paint);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
        if (startCell != null) {
            // A null source rect scales the whole bitmap into the cell's rect.
            canvas.drawBitmap(point, null, startCell.getRect(), paint);
            // Skips the second dot when both endpoints are the same grid position.
            if (endCell != null && !startCell.equals(endCell)) {
                canvas.drawBitmap(point, null, endCell.getRect(), paint);
            }
        }
    }

    /**
     * Unlike addPlayCell, this pushes with no checks and makes the pushed cell the new endCell.
     */
    public void addCell(final GameCell cell) {
        stack.push(cell);
        endCell = cell;
        endCell.setState(GameCell.STATE_FILLED);
        createPath();
    }

    private void createPath() {
        if (stack.size() > 1) {
            path = new Path();
            shadowPath = new Path();
            for (GameCell c : stack) {
                final RectF cellRect = c.getRect();
                // indexOf uses GameCell.equals, so the cell matching the bottom of the stack
                // starts the path.
                if (stack.indexOf(c) == 0) {
                    path.moveTo(cellRect.centerX(), cellRect.centerY());
                    // The shadow is shifted right and down by 5% of the cell height; a 100-pixel
                    // cell gives a 5-pixel offset.
                    shadowPath.moveTo(cellRect.centerX() + cellRect.height() * 0.05f, cellRect.centerY() + cellRect.height() * 0.05f);
                } else {
                    path.lineTo(cellRect.centerX(), cellRect.centerY());
                    shadowPath.lineTo(cellRect.centerX() + cellRect.height() * 0.05f, cellRect.centerY() + cellRect.height() * 0.05f);
                }
                c.setState(GameCell.STATE_FILLED);
            }
        } else {
            path = null;
            shadowPath = null;
        }
    }

    public boolean contains(final GameCell cell) {
        // Endpoints count as part of the line even before they are pushed onto the stack.
        if (!stack.contains(cell)) {
            return this.startCell.equals(cell) || this.endCell.equals(cell);
        } else {
            return stack.contains(cell);
        }
    }

    public void drawPath(final Canvas canvas, final Paint paint) {
        if (path != null) {
            paint.setColor(shadow);
            canvas.drawPath(shadowPath, paint);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Draws the dot on both endpoints; calling it after drawPath layers the dots above the line.
     */
    public void drawPoints(final Canvas canvas, final Paint paint) {
        //start and end points
        canvas.drawBitmap(point, null, startCell.getRect(), paint);
        canvas.drawBitmap(point, null, endCell.getRect(), paint);
    }

    /**
     * The endpoint cells keep their state; other stacked cells become empty before the stack is
     * cleared.
     */
    public void resetPath() {
        path = null;
        shadowPath = null;
        for (GameCell c : stack) {
            if (!c.equals(startCell) && !c.equals(endCell)) {
                c.setState(GameCell.STATE_EMPTY);
            }
        }
        stack.clear();
    }

    public void addPlayCell(final GameCell cell) {

        // Once the top of the stack is endCell the line is complete and further cells are ignored.
        if (stack.isEmpty() || !stack.peek().equals(endCell)) {
            // An empty stack accepts only one of the two endpoints as its first cell.
            if (!stack.isEmpty() || this.startCell.equals(cell) || this.endCell.equals(cell)) {
                // Starting from endCell swaps the endpoints, so startCell names the cell the line
                // was begun from.
                if (stack.isEmpty() && cell.equals(endCell)) {
                    endCell = this.startCell;
                    this.startCell = cell;
                }
                stack.push(cell);
                currentEndCell = cell;
                cell.setState(GameCell.STATE_FILLED);
                // Endpoints are re-marked filled even when the pushed cell is neither of them.
                startCell.setState(GameCell.STATE_FILLED);
                endCell.setState(GameCell.STATE_FILLED);
                createPath();
            }
        }
    }

    public void removePlayCell(final GameCell cell) {
        if (stack.size() > 0) {
            // A cell not on the stack leaves it unchanged. Example: with stack A, B, C, D and cell
            // B, D and then C are popped and emptied; B stays on top and becomes currentEndCell.
            if (stack.contains(cell)) {
                removing = true;
                while (!stack.peek().equals(cell)) {
                    final GameCell c = stack.pop();
                    c.setState(GameCell.STATE_EMPTY);
                    if (!stack.isEmpty()) {
                        currentEndCell = stack.peek();
                    } else {
                        currentEndCell = c;
                    }
                }
                createPath();

            }
        }
        // Popped cells may include an endpoint, so both are restored to filled.
        startCell.setState(GameCell.STATE_FILLED);
        endCell.setState(GameCell.STATE_FILLED);
    }

    public void removePlayLastCell() {
        if (stack.size() > 0) {
            final GameCell c = stack.pop();
            c.setState(GameCell.STATE_EMPTY);
            // currentEndCell is set to the popped cell itself, not to the new top.
            currentEndCell = c;
            createPath();
        }
        startCell.setState(GameCell.STATE_FILLED);
        endCell.setState(GameCell.STATE_FILLED);
    }
}
