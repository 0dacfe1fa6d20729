/*
 * Verifies a pipe-puzzle layout by tracing flow outward from every source and requiring every
 * receiver to be reached. The constructor indexes non-empty cells by grid position. For each
 * unvisited source, check starts a depth-first walk through followPath and followExits, which ask
 * getOpenDirections for each piece's open sides and use the neighbor lookups to step between
 * cells. The visited flags, the path list and holesAvailable are shared by all walks of one check,
 * so a source reached by an earlier walk is not walked again.
 */
package com.evmetix.puzzlegame.puzzles.solution.check;

import android.util.Log;

import com.evmetix.puzzlegame.puzzles.rollball.pipe.CellType;
import com.evmetix.puzzlegame.puzzles.rollball.pipe.CornerState;
import com.evmetix.puzzlegame.puzzles.rollball.pipe.Direction;
import com.evmetix.puzzlegame.puzzles.rollball.pipe.EntrySide;
import com.evmetix.puzzlegame.puzzles.rollball.pipe.Orientation;
import com.evmetix.puzzlegame.puzzles.rollball.pipe.ThreeWayState;
import com.evmetix.puzzlegame.puzzles.model.pipes.GameCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerChecker {
    /**
     * Keyed by grid coordinates; a missing key means an empty square, which the neighbor lookups
     * report as null.
     */
    private Map<Position, CheckedCell> cellMap;
    /**
     * Pieces in the order the walk first entered them; sources and receivers are never added, and
     * walks from later sources append to the same list.
     */
    private List<GameCell> path;
    private boolean holesAvailable;

    public AnswerChecker(List<GameCell> cells) {
        cellMap = new HashMap<>();

        for (GameCell cell : cells) {
            // Cells with type code 0 are left out, so lookups at their position return null and
            // the walk treats them as a dead end.
            if (cell.getCellType() != 0) {
                cellMap.put(positionOf(cell), new CheckedCell(cell));
            }
        }

        path = new ArrayList<>();
    }

    public List<GameCell> getPath() {
        return path;
    }

    public CheckResult check() {
        Log.d("ANSWER_CHECKER", "Start check");
        holesAvailable = false;

        List<CheckedCell> sources = cellsOfType(CellType.SOURCE);
        List<CheckedCell> receivers = cellsOfType(CellType.RECEIVER);

        for (CheckedCell source : sources) {
            if (source.isVisited())
                continue;

            source.markVisited();

            // Only the first existing neighbor, tried up, right, down, left, becomes the start.
            // For example, a source at (2,3) with nothing at (2,2) but a pipe at (3,3) starts at
            // (3,3), entered from the left. A source with no neighbor fails the whole check.
            CheckedCell startCell = null;
            EntrySide enter = null;

            for (int i = 0; i < 4; i++) {
                switch (i) { //up, right, down, left
                    case 0: startCell = getUpNeighbor(source); enter = EntrySide.FROM_DOWN; break;
                    case 1: startCell = getRightNeighbor(source); enter = EntrySide.FROM_LEFT; break;
                    case 2: startCell = getDownNeighbor(source); enter = EntrySide.FROM_UP; break;
                    case 3: startCell = getLeftNeighbor(source); enter = EntrySide.FROM_RIGHT; break;
                }

                if (startCell != null) {
                    break;
                }
            }

            if (startCell == null) {
                return CheckResult.WRONG_PATH;
            }

            // A failed branch anywhere in the walk ends the check at once, leaving later sources
            // unwalked.
            boolean result = followPath(startCell, enter);
            Log.d("ANSWER_CHECKER", "Source " + source.toString() + " check, result = " + result);

            if (!result) {
                return CheckResult.WRONG_PATH;
            }
        }

        // Receivers are marked visited only when some walk arrives at them, so an unmarked
        // receiver means the layout does not reach it.
        for (CheckedCell receiver : receivers) {
            if (!receiver.isVisited())
                return CheckResult.WRONG_PATH;
        }

        // HOLES_AVAILABLE is reported only when every source walk succeeded and every receiver was
        // reached.
        return holesAvailable ? CheckResult.HOLES_AVAILABLE : CheckResult.RESULT_OK;
    }

    /**
     * Returns true when every branch leaving this cell ends at a source, a receiver or an already
     * visited cell. entrySide is the side of this cell through which the flow arrives.
     */
    protected boolean followPath(CheckedCell currentCell, EntrySide entrySide) {
        if (currentCell.isHole()) {
            holesAvailable = true;
        }

        // Endpoints accept flow from any side and end the branch. Marking them visited is how
        // receivers get counted and how other sources get skipped in check.
        if (isEndpoint(currentCell)) {
            currentCell.markVisited();
            Log.d("ANSWER_CHECKER_M_NEXT", "Reach source or receiver " + currentCell.toString());
            return true;
        }

        List<Direction> directions = getOpenDirections(currentCell);

        if (directions == null || directions.isEmpty()) {
            Log.e("ANSWER_CHECKER_M_NEXT", "No direction to move " + currentCell.toString());
            return false;
        }

        // The piece must be open on the side the flow comes in from; otherwise the previous piece
        // leads into a wall.
        if (!hasEntrySide(currentCell, directions, entrySide)) {
            Log.e("ANSWER_CHECKER_M_NEXT", "Move here was impossible " + currentCell.toString());
            return false;
        }

        // This test runs after the entry check, so re-entering a visited piece through a closed
        // side still fails, while re-entering through an open side ends the branch with success
        // instead of recursing forever.
        if (currentCell.isVisited()) {
            Log.e("ANSWER_CHECKER_M_NEXT", "This cell already visited - Loop" + currentCell.toString());
            return true;
        }

        // Marked before recursing, so a loop back to this cell hits the visited test above.
        currentCell.markVisited();
        path.add(currentCell.getCell());

        boolean moveResult = followExits(currentCell, directions, entrySide);
        Log.e("ANSWER_CHECKER_M_NEXT", "End of move - move result = " + moveResult + " " + currentCell.toString());
        return moveResult;
    }

    protected boolean isEndpoint(CheckedCell cell) {
        CellType type = cell.getCellType();

        return type == CellType.SOURCE || type == CellType.RECEIVER;
    }

    /**
     * Follows every open side except the one the flow entered by, so a three-way piece splits into
     * two branches and both must succeed. An exit pointing at an empty or off-grid square fails
     * the walk.
     */
    protected boolean followExits(CheckedCell currentCell, List<Direction> exits, EntrySide entry) {
         for (Direction exit: exits) {
             if (entry.matchesDirection(exit))
                 continue;

             CheckedCell nextCell = null;

             if (exit == Direction.LEFT) {
                 nextCell = getLeftNeighbor(currentCell);
             } else if (exit == Direction.RIGHT) {
                 nextCell = getRightNeighbor(currentCell);
             } else if (exit == Direction.UP) {
                 nextCell = getUpNeighbor(currentCell);
             } else if (exit == Direction.DOWN) {
                 nextCell = getDownNeighbor(currentCell);
             }

             if (nextCell == null) {
                 Log.e("ANSWER_CHECKER_PERF_M", "No cell at direction " + exit.name() + " " + currentCell.toString());
                 return false;
             }

             // The next cell is entered through the side facing this one. For example, leaving
             // RIGHT from (3,3) enters (4,3) from its left, the same pairing check uses for a
             // source's right neighbor.
             boolean result = followPath(nextCell, EntrySide.opposite(exit));

             if (!result) {
                 return false;
             }
         }

         return true;
    }

    /**
     * Returns true if any open side corresponds to the entry side; the cell argument is not
     * consulted.
     */
    protected boolean hasEntrySide(CheckedCell cell, List<Direction> directions, EntrySide entry) {
        boolean res = false;

        for (Direction dir : directions) {
            if (entry.matchesDirection(dir)) {
                res = true;
                break;
            }
        }

        return res;
    }

    /**
     * Maps a piece's type and angle-derived state to its open sides; a horizontal direct piece
     * yields LEFT, RIGHT. Types not listed, including sources and receivers, get an empty list,
     * and a state other than those listed gives null. followPath treats both as a dead end.
     */
    protected List<Direction> getOpenDirections(CheckedCell cell) {
        List<Direction> directions = new ArrayList<>();
        CellType type = cell.getCellType();

        if (type == CellType.DIRECT || type == CellType.DIRECT_FILL) {
            if (cell.getOrientation() == Orientation.HORIZONTAL) {
                directions.add(Direction.LEFT);
                directions.add(Direction.RIGHT);
            } else if (cell.getOrientation() == Orientation.VERTICAL) {
                directions.add(Direction.UP);
                directions.add(Direction.DOWN);
            } else {
                Log.e("ANSWER_CHECKER_FIND_DIR", "Undefined direct cell state");
                return null;
            }
        } else if (type == CellType.CORNER || type == CellType.ANGLE_FILL) {
            if (cell.getCornerState() == CornerState.LEFT_UP) {
                directions.add(Direction.LEFT);
                directions.add(Direction.UP);
            } else if (cell.getCornerState() == CornerState.LEFT_DOWN) {
                directions.add(Direction.LEFT);
                directions.add(Direction.DOWN);
            } else if (cell.getCornerState() == CornerState.RIGHT_UP) {
                directions.add(Direction.RIGHT);
                directions.add(Direction.UP);
            } else if (cell.getCornerState() == CornerState.RIGHT_DOWN) {
                directions.add(Direction.RIGHT);
                directions.add(Direction.DOWN);
            } else {
                Log.e("ANSWER_CHECKER_FIND_DIR", "Undefined corner cell state");
                return null;
            }
        } else if (type == CellType.THREE_WAY) {
            if (cell.getThreeWayState() == ThreeWayState.LEFT) {
                directions.add(Direction.LEFT);
                directions.add(Direction.UP);
                directions.add(Direction.DOWN);
            } else if (cell.getThreeWayState() == ThreeWayState.UP) {
                directions.add(Direction.LEFT);
                directions.add(Direction.UP);
                directions.add(Direction.RIGHT);
            } else if (cell.getThreeWayState() == ThreeWayState.RIGHT) {
                directions.add(Direction.RIGHT);
                directions.add(Direction.UP);
                directions.add(Direction.DOWN);
            } else if (cell.getThreeWayState() == ThreeWayState.DOWN) {
                directions.add(Direction.LEFT);
                directions.add(Direction.RIGHT);
                directions.add(Direction.DOWN);
            } else {
                Log.e("ANSWER_CHECKER_FIND_DIR", "Undefined three way cell state");
                return null;
            }
        }

        return directions;
    }

    /**
     * Grid y grows downward: up is y - 1 and down is y + 1. Each lookup returns null for an empty
     * or off-grid square.
     */
    protected CheckedCell getRightNeighbor(CheckedCell checkedCell) {
        GameCell cell = checkedCell.getCell();
        return cellAt(cell.getX() + 1, cell.getY());
    }

    protected CheckedCell getLeftNeighbor(CheckedCell checkedCell) {
        GameCell cell = checkedCell.getCell();
        return cellAt(cell.getX() - 1, cell.getY());
    }

    protected CheckedCell getUpNeighbor(CheckedCell checkedCell) {
        GameCell cell = checkedCell.getCell();
        return cellAt(cell.getX(), cell.getY() - 1);
    }

    protected CheckedCell getDownNeighbor(CheckedCell checkedCell) {
        GameCell cell = checkedCell.getCell();
        return cellAt(cell.getX(), cell.getY() + 1);
    }

    protected Position positionOf(GameCell cell) {
        return positionAt(cell.getX(), cell.getY());
    }

    /**
     * A fresh key is built for every lookup, so map hits depend on Position comparing by value.
     */
    protected Position positionAt(int x, int y) {
        return new Position(x, y);
    }

    protected CheckedCell cellAt(int x, int y) {
        return cellMap.get(positionAt(x, y));
    }

    /**
     * Scans every mapped cell. Result order follows HashMap iteration, not grid order, and that
     * order decides which source is walked first.
     */
    protected List<CheckedCell> cellsOfType(CellType type) {
        List<CheckedCell> cells = new ArrayList<>();

        for (CheckedCell cell : cellMap.values()) {
            if (cell.getCellType() == type) {
                cells.add(cell);
            }
        }

        return cells;
    }
}
