/*
 * Traces a laser beam from a source sitting on one edge of a grid cell and builds an Android Path
 * for drawing it. The beam moves by alternating one-cell orthogonal moves, so it runs diagonally.
 * It passes through empty or disabled cells, reflects off filled ones, and stops at blocked cells
 * or at the grid border. getNextCell advances a shared five-int cursor, createPath inspects each
 * cell reached to extend the path and change heading, and enablePointOfLight lights the
 * LasersPoint entries on edges the beam crosses. The constructor, setCell and rotate call
 * updatePosition then createPath, and draw re-traces on every call.
 */
package com.evmetix.puzzlegame.puzzles.model.lasers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class LaserSource {

    /**
     * Grid indexed as cells[x][y]. Cell states are read afresh on every trace, so changing a
     * cell's state alters the beam at the next createPath.
     */
    private GameCell[][] cells;

    /**
     * Cell the source sits in. Its rect gives the anchor point and its grid coordinates seed the
     * trace cursor.
     */
    private GameCell cell;

    /**
     * Anchor on the cell edge named by position, set only by updatePosition. It is the path's
     * first point and the centre of the drawn bitmap.
     */
    private float centerX;

    private float centerY;

    private int position; // 0 - up, 1 - down, 2 - right, 3 - left

    /**
     * SOURCE_DIRECTION_UP or SOURCE_DIRECTION_DOWN; it chooses which sideways move alternates with
     * the move along position's axis.
     */
    private int direction;

    /**
     * side / 2 is the offset from a rect's centre to an edge midpoint and uses integer division,
     * so an odd side rounds down (side 41 gives 20).
     */
    private final int side;

    /**
     * Replaced by a new Path on each createPath call; draw strokes whatever the latest trace
     * built.
     */
    private Path path;

    /**
     * List owned by the caller and mutated here. Each trace first disables every entry, then
     * enables those whose edges the beam crosses, so after a trace the flags describe only that
     * trace.
     */
    private List<LasersPoint> pointsOfLight;

    /**
     * Slots of the cursor array shared by createPath and getNextCell: grid x, grid y, current
     * position, current direction, and the number of moves since the start or the last reflection.
     */
    private static final int TEMP_X_POSITION = 0, TEMP_Y_POSITION = 1, TEMP_POSITION_POSITION = 2, TEMP_DIRECTION_POSITION = 3, TEMP_STEP_POSITION = 4;

    /**
     * The same values are compared with LasersPoint.getPosition to decide which edge points of
     * light are lit.
     */
    public static final int SOURCE_POSITION_UP = 0;
    public static final int SOURCE_POSITION_DOWN = 1;
    public static final int SOURCE_POSITION_RIGHT = 2;
    public static final int SOURCE_POSITION_LEFT = 3;

    /**
     * These name the sideways move, not a screen direction. With SOURCE_DIRECTION_UP, position UP
     * moves x - 1, DOWN x + 1, LEFT y + 1 and RIGHT y - 1. SOURCE_DIRECTION_DOWN takes the
     * opposite sideways move in each case.
     */
    public static final int SOURCE_DIRECTION_UP = 0;
    public static final int SOURCE_DIRECTION_DOWN = 1;

    /**
     * The call order matters: updatePosition needs cell, position and side, and createPath starts
     * at the centre it computes. So construction already runs one full trace and updates the
     * shared pointsOfLight flags.
     */
    public LaserSource(GameCell[][] cells, GameCell cell, int position, int direction, int side, List<LasersPoint> pointsOfLight) {
        this.cells = cells;
        this.cell = cell;
        this.position = position;
        this.direction = direction;
        this.side = side;
        this.pointsOfLight = pointsOfLight;
        updatePosition();
        createPath();
    }

    public GameCell getCell() {
        return cell;
    }

    /**
     * Recomputes the anchor and re-traces at once, unlike setPosition and setDirection, which only
     * store their value.
     */
    public void setCell(GameCell cell) {
        this.cell = cell;
        updatePosition();
        createPath();
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only stores the value. centerX and centerY stay put until updatePosition runs through
     * setCell or rotate, although the next draw re-traces with the new position.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Re-traces first so the beam follows cell states changed since the last call. It then strokes
     * the path three times at 3x, 1.5x and 1x the paint's stroke width to layer a glow. It
     * restores the caller's colour and width and draws the bitmap centred on the anchor with that
     * paint.
     */
    public void draw(Canvas canvas, Paint paint, Bitmap bitmap) {

        createPath();

        if (path != null) {
            // The caller's colour and width are saved so the Paint is handed back unchanged and
            // the last pass can use them.
            int paintColor = paint.getColor();
            float paintStrokWidth = paint.getStrokeWidth();

            // Color.parseColor reads #AARRGGBB. The two outer passes use these fixed colours; only
            // the innermost uses the caller's.
            paint.setColor(Color.parseColor("#20FF0000"));
            paint.setStrokeWidth(paintStrokWidth * 3);
            canvas.drawPath(path, paint);

            paint.setColor(Color.parseColor("#80FF0000"));
            paint.setStrokeWidth(paintStrokWidth * 1.5f);
            canvas.drawPath(path, paint);

            paint.setColor(paintColor);
            paint.setStrokeWidth(paintStrokWidth);
            canvas.drawPath(path, paint);
        }
        // Integer halves of the bitmap size centre it on the anchor: a 30x30 bitmap at anchor
        // (100, 60) is drawn from (85, 45).
        canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2, paint);
    }

    /**
     * Steps position through the cycle up, right, down, left, up. It then moves the anchor and
     * re-traces; a position outside the four constants is left unchanged but still re-traced.
     */
    public void rotate() {
        switch (position) {
            case SOURCE_POSITION_DOWN:
                position = SOURCE_POSITION_LEFT;
                break;
            case SOURCE_POSITION_UP:
                position = SOURCE_POSITION_RIGHT;
                break;
            case SOURCE_POSITION_RIGHT:
                position = SOURCE_POSITION_DOWN;
                break;
            case SOURCE_POSITION_LEFT:
                position = SOURCE_POSITION_UP;
                break;
        }
        updatePosition();
        createPath();
    }

    /**
     * Puts the anchor at the midpoint of the cell edge named by position, side / 2 from the rect
     * centre. A rect centred at (50, 50) with side 40 gives (50, 30) for UP and (30, 50) for LEFT.
     * An unknown position leaves the previous anchor in place.
     */
    private void updatePosition() {
        switch (position) {
            case SOURCE_POSITION_UP:
                centerX = cell.getRect().centerX();
                centerY = cell.getRect().centerY() - side / 2;
                break;
            case SOURCE_POSITION_DOWN:
                centerX = cell.getRect().centerX();
                centerY = cell.getRect().centerY() + side / 2;
                break;
            case SOURCE_POSITION_LEFT:
                centerX = cell.getRect().centerX() - side / 2;
                centerY = cell.getRect().centerY();
                break;
            case SOURCE_POSITION_RIGHT:
                centerX = cell.getRect().centerX() + side / 2;
                centerY = cell.getRect().centerY();
                break;
        }
    }

    /**
     * Swaps the sideways move, which mirrors the zigzag about the source's axis. The anchor does
     * not depend on direction, so only the path is rebuilt.
     */
    public void changeDirection() {
        switch (direction) {
            case SOURCE_DIRECTION_DOWN:
                direction = SOURCE_DIRECTION_UP;
                break;
            case SOURCE_DIRECTION_UP:
                direction = SOURCE_DIRECTION_DOWN;
                break;
        }
        createPath();
    }

    /**
     * Walks the beam cell by cell. Each pass gets the next in-grid cell from getNextCell, adds one
     * segment ending on an edge midpoint of that cell, and lights points on the crossed edges.
     * Example on an all-empty 5x5 grid, source at (2,2) with position UP and direction UP: the
     * segments end on the left edge of (2,1), the top edge of (1,1), the left edge of (1,0) and
     * the top edge of (0,0). Then y becomes -1, getNextCell returns null and the loop ends.
     */
    private void createPath() {
            // Starting a new Path drops the previous beam; every trace begins at the anchor on the
            // source's edge.
            path = new Path();
            path.moveTo(centerX, centerY);
            // temp [x-position, y-position, position, direction, step]
            int[] temp = new int[] {cell.getGridX(), cell.getGridY(), position, direction, 0};

            // Set when the loop should end after the current pass: leaving the grid, hitting a
            // blocked cell or reaching the step cap.
            boolean isFind = false;

            // Clearing every flag first makes a point lit by an earlier trace go dark if the beam
            // no longer reaches it.
            for (LasersPoint pointsOfLight : pointsOfLight) {
                pointsOfLight.setEnabled(false);
            }

            // Counts cells visited across reflections, unlike the cursor's step slot, which resets
            // at every filled cell.
            int stepCount = 0;
            while (!isFind) {
                GameCell tempCell = getNextCell(temp);
                // null means the cursor left the grid; continue skips the cell handling and the
                // loop condition then ends the trace.
                if (tempCell == null) {
                    isFind = true;
                    continue;
                }
                stepCount++;
                // A cap of twice the cell count, e.g. 50 visits on a 5x5 grid, ends a trace that
                // keeps bouncing between filled cells. The cell reached on the capping visit is
                // still handled below.
                if (stepCount == cells.length * cells[0].length * 2) {
                    isFind = true;
                }
                // Only FILLED and BLOCKED act in this branch. A cell in STATE_START, STATE_FINISH
                // or STATE_PREVIEW matches neither, so it adds no segment and lights nothing, and
                // the trace moves on.
                if (tempCell.getState() != GameCell.STATE_EMPTY && tempCell.getState() != GameCell.STATE_DISABLED) {
                    if (tempCell.getState() == GameCell.STATE_FILLED) {
                        // filled cell turns the beam and restarts the step counter
                        switch (temp[TEMP_POSITION_POSITION]) {
                            case SOURCE_POSITION_UP:
                                if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                    // getNextCell has already incremented the step. An odd step
                                    // means the last move was along the position's axis (here up,
                                    // entering through the bottom edge); an even step means the
                                    // sideways move (here left, entering through the right edge).
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        // The segment stops at the entry edge midpoint. The new
                                        // position and direction send the beam back out through
                                        // that edge with the vertical part reversed: heading
                                        // up-left, it continues down-left, since DOWN with
                                        // SOURCE_DIRECTION_DOWN moves y + 1 then x - 1.
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_DOWN;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                                    } else {
                                        // Entering through the right edge while heading up-left,
                                        // the beam leaves as RIGHT with SOURCE_DIRECTION_UP,
                                        // moving x + 1 then y - 1. The horizontal part flips and
                                        // it continues up-right.
                                        path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_RIGHT;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                                    }
                                } else {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_DOWN;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_LEFT;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                                    }
                                }
                                break;
                            // The other headings follow the same rule: the new position is the
                            // entry edge, and the new direction keeps the part of the old heading
                            // that did not hit that edge. Heading down-right and entering through
                            // the top, the beam leaves as UP with SOURCE_DIRECTION_DOWN, going
                            // up-right.
                            case SOURCE_POSITION_DOWN:
                                if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_UP, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_UP;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_LEFT;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                                    }
                                } else {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_UP, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_UP;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_RIGHT;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                                    }
                                }
                                break;
                            case SOURCE_POSITION_LEFT:
                                if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_RIGHT;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_UP, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_UP;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                                    }
                                } else {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_RIGHT;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_DOWN;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                                    }
                                }
                                break;
                            case SOURCE_POSITION_RIGHT:
                                if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_LEFT;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_DOWN;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                                    }
                                } else {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_LEFT;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_UP, -1);
                                        temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_UP;
                                        temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                                    }
                                }
                                break;
                        }
                        // Resetting the step makes the next getNextCell move along the new
                        // position's axis first, which steps back into the cell the beam came from
                        // before the sideways move.
                        temp[TEMP_STEP_POSITION] = 0;
                    } else if (tempCell.getState() == GameCell.STATE_BLOCKED) {
                        // blocked cell ends the beam inside it
                        switch (temp[TEMP_POSITION_POSITION]) {
                            case SOURCE_POSITION_UP:
                                if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                    // Same entry-edge choice as for a filled cell, but the cursor
                                    // is not changed. The segment ends on the edge the beam came
                                    // in through, and only that edge's point can be lit.
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, -1);
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, -1);
                                    }
                                } else {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, -1);
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, -1);
                                    }
                                }
                                break;
                            case SOURCE_POSITION_DOWN:
                                if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_UP, -1);
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, -1);
                                    }
                                } else {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_UP, -1);
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, -1);
                                    }
                                }
                                break;
                            case SOURCE_POSITION_LEFT:
                                if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, -1);
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_UP, -1);
                                    }
                                } else {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, -1);
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, -1);
                                    }
                                }
                                break;
                            case SOURCE_POSITION_RIGHT:
                                if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, -1);
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, -1);
                                    }
                                } else {
                                    if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                        path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                        enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, -1);
                                    } else {
                                        path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                        enablePointOfLight(tempCell, SOURCE_POSITION_UP, -1);
                                    }
                                }
                                break;
                        }
                        // Nothing past a blocked cell's entry edge is traced or lit.
                        isFind = true;
                    }
                } else {
                    // empty or disabled cell: the beam passes through
                    switch (temp[TEMP_POSITION_POSITION]) {
                        case SOURCE_POSITION_UP:
                            if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                // An odd step means the beam came in through the bottom edge. Its
                                // next move with SOURCE_DIRECTION_UP is left, so the segment runs
                                // to the left edge midpoint and both the bottom and left edge
                                // points qualify.
                                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                    path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                    enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, SOURCE_POSITION_LEFT);
                                } else {
                                    // An even step means it entered through the right edge after a
                                    // left move and moves up next, so the segment ends on the top
                                    // edge and RIGHT and UP points qualify.
                                    path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                    enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, SOURCE_POSITION_UP);
                                }
                            } else {
                                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                    path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                    enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, SOURCE_POSITION_RIGHT);
                                } else {
                                    path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                    enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, SOURCE_POSITION_UP);
                                }
                            }
                            break;
                        // Each remaining case follows the same pattern. The segment ends on the
                        // edge of the next move, and the two edges offered for lighting are the
                        // entry and exit edges. For example, DOWN with SOURCE_DIRECTION_UP on an
                        // odd step enters at the top and leaves to the right.
                        case SOURCE_POSITION_DOWN:
                            if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                    path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                    enablePointOfLight(tempCell, SOURCE_POSITION_UP, SOURCE_POSITION_RIGHT);
                                } else {
                                    path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                    enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, SOURCE_POSITION_DOWN);
                                }
                            } else {
                                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                    path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                    enablePointOfLight(tempCell, SOURCE_POSITION_UP, SOURCE_POSITION_LEFT);
                                } else {
                                    path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                    enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, SOURCE_POSITION_DOWN);
                                }
                            }
                            break;
                        case SOURCE_POSITION_LEFT:
                            if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                    path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                    enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, SOURCE_POSITION_DOWN);
                                } else {
                                    path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                    enablePointOfLight(tempCell, SOURCE_POSITION_UP, SOURCE_POSITION_LEFT);
                                }
                            } else {
                                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                    path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                    enablePointOfLight(tempCell, SOURCE_POSITION_RIGHT, SOURCE_POSITION_UP);
                                } else {
                                    path.lineTo(tempCell.getRect().centerX() - side / 2, tempCell.getRect().centerY());
                                    enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, SOURCE_POSITION_LEFT);
                                }
                            }
                            break;
                        case SOURCE_POSITION_RIGHT:
                            if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                    path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() - side / 2);
                                    enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, SOURCE_POSITION_UP);
                                } else {
                                    path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                    enablePointOfLight(tempCell, SOURCE_POSITION_DOWN, SOURCE_POSITION_RIGHT);
                                }
                            } else {
                                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                    path.lineTo(tempCell.getRect().centerX(), tempCell.getRect().centerY() + side / 2);
                                    enablePointOfLight(tempCell, SOURCE_POSITION_LEFT, SOURCE_POSITION_DOWN);
                                } else {
                                    path.lineTo(tempCell.getRect().centerX() + side / 2, tempCell.getRect().centerY());
                                    enablePointOfLight(tempCell, SOURCE_POSITION_UP, SOURCE_POSITION_RIGHT);
                                }
                            }
                            break;
                    }
                }
            }
    }

    /**
     * Finds the LasersPoint whose cell has the given cell's grid coordinates, keeping the last
     * match if several share them. It enables that point only when its position equals one of the
     * two edges; callers pass -1 as secondPosition when only one edge is crossed. It never
     * disables, so a point stays lit until the next trace clears all flags.
     */
    private void enablePointOfLight(GameCell cell, int firstPosition, int secondPosition) {
        LasersPoint pointOfLight = null;
        for (LasersPoint pointsOfLight : pointsOfLight) {
            if (pointsOfLight.getCell().getGridX() == cell.getGridX() && pointsOfLight.getCell().getGridY() == cell.getGridY())
                pointOfLight = pointsOfLight;
        }
        // With no point in this cell, the call has no effect.
        if (pointOfLight != null) {
            if (pointOfLight.getPosition() == firstPosition || pointOfLight.getPosition() == secondPosition)
                pointOfLight.setEnabled(true);
        }
    }

    /**
     * Moves the shared cursor one cell and returns the grid cell it lands on, or null once it
     * leaves the grid. Even steps move along the position's axis (UP y - 1, DOWN y + 1, LEFT x -
     * 1, RIGHT x + 1); odd steps move sideways, to the side set by direction. The step slot is
     * incremented after the move, so createPath sees an odd step right after an axis move. The
     * cursor changes in place, including on the move that leaves the grid.
     */
    private GameCell getNextCell(int[] temp) {
        GameCell resultCell = null;
        // Repeats only if the array slot reached holds null, moving on along the same zigzag; a
        // non-null in-grid cell is returned after a single move.
        while (resultCell == null) {
            switch (temp[TEMP_POSITION_POSITION]) {
                case SOURCE_POSITION_UP:
                    if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_Y_POSITION] = temp[TEMP_Y_POSITION] - 1;
                        } else {
                            temp[TEMP_X_POSITION] = temp[TEMP_X_POSITION] - 1;
                        }
                    } else {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_Y_POSITION] = temp[TEMP_Y_POSITION] - 1;
                        } else {
                            temp[TEMP_X_POSITION] = temp[TEMP_X_POSITION] + 1;
                        }
                    }
                    break;
                case SOURCE_POSITION_DOWN:
                    if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_Y_POSITION] = temp[TEMP_Y_POSITION] + 1;
                        } else {
                            temp[TEMP_X_POSITION] = temp[TEMP_X_POSITION] + 1;
                        }
                    } else {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_Y_POSITION] = temp[TEMP_Y_POSITION] + 1;
                        } else {
                            temp[TEMP_X_POSITION] = temp[TEMP_X_POSITION] - 1;
                        }
                    }
                    break;
                case SOURCE_POSITION_LEFT:
                    if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_X_POSITION] = temp[TEMP_X_POSITION] - 1;
                        } else {
                            temp[TEMP_Y_POSITION] = temp[TEMP_Y_POSITION] + 1;
                        }
                    } else {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_X_POSITION] = temp[TEMP_X_POSITION] - 1;
                        } else {
                            temp[TEMP_Y_POSITION] = temp[TEMP_Y_POSITION] - 1;
                        }
                    }
                    break;
                case SOURCE_POSITION_RIGHT:
                    if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_X_POSITION] = temp[TEMP_X_POSITION] + 1;
                        } else {
                            temp[TEMP_Y_POSITION] = temp[TEMP_Y_POSITION] - 1;
                        }
                    } else {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_X_POSITION] = temp[TEMP_X_POSITION] + 1;
                        } else {
                            temp[TEMP_Y_POSITION] = temp[TEMP_Y_POSITION] + 1;
                        }
                    }
                    break;
            }
            // The increment happens before the bounds check, so the step parity stays consistent
            // with the moves made even when null is returned.
            temp[TEMP_STEP_POSITION] = temp[TEMP_STEP_POSITION] + 1;
            // x is checked against cells.length and y against the length of the last inner array.
            // With 5 columns, x = 5 ends the search here before any array access.
            if (temp[TEMP_X_POSITION] < 0 || temp[TEMP_X_POSITION] >= cells.length || temp[TEMP_Y_POSITION] < 0 || temp[TEMP_Y_POSITION] >= cells[cells.length - 1].length)
                break;
            resultCell = cells[temp[TEMP_X_POSITION]][temp[TEMP_Y_POSITION]];
        }
        return resultCell;
    }
}
