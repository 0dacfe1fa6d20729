/*
 * Traces a ball path through grid cells. It starts at the first type 5 cell and follows connected
 * pieces until it reaches a type 6 cell or finds no open neighbour. solve wraps each cell in a
 * CellNode and keeps asking findNextCell for the neighbour that the current piece opens toward.
 * The accept methods then check that the neighbour's own type and angle open back toward the
 * current cell. Every cell is marked visited before the walk moves on, so a two-sided piece is
 * left through its other opening.
 */
package com.evmetix.puzzlegame.puzzles.rollball.flow;

import com.evmetix.puzzlegame.puzzles.model.roll_the_ball.RollTheBallGameCell;

import java.util.ArrayList;
import java.util.List;

public class PathSolver {
    /**
     * path holds the cells from start to end inclusive only when solved is true; on failure it
     * stays null.
     */
    public static class SolveResult {
        public boolean solved;
        public List<RollTheBallGameCell> path;
    }

    // The path starts at the cell of type 5 and is solved once a cell of type 6 is reached
    public static SolveResult solve(List<RollTheBallGameCell> cells) {
        List<RollTheBallGameCell> pathCells = new ArrayList<>();

        SolveResult result = new SolveResult();

        // The nodes are rebuilt on every call, so every visited flag starts false and no state is
        // kept between calls.
        List<CellNode> cellsHelper = new ArrayList<>();
        for (RollTheBallGameCell cell : cells) {
            cellsHelper.add(new CellNode(cell, false));
        }

        CellNode currentCell = null;
        // If there are several type 5 cells, the first one in list order is the start. If there
        // are none, currentCell stays null and solve returns unsolved without walking.
        for (CellNode node : cellsHelper) {
            RollTheBallGameCell cell = node.getCell();
            if (cell.getType() == 5) {
                currentCell = node;
                pathCells.add(cell);
                break;
            }
        }

        if (currentCell != null) {
            boolean findNext = true;

            while (findNext) {
                // The cell is marked before the lookup, so the neighbour the walk came from is
                // rejected and the piece's other opening is tried. Each step takes a new unvisited
                // cell, so the loop runs at most cells.size() times.
                currentCell.setVisited(true);

                CellNode nextCell = PathSolver.findNextCell(currentCell, cellsHelper);

                if (nextCell != null) {
                    pathCells.add(nextCell.getCell());

                    // The end is checked as soon as it is accepted, so findNextCell is never
                    // called on a type 6 cell.
                    if (nextCell.getCell().getType() == 6) {
                        result.solved = true;
                        result.path = pathCells;
                        return result;
                    }

                    currentCell = nextCell;
                } else {
                    findNext = false;
                }

            }

            // pathCells holds the partial walk, but it is not returned.
            result.solved = false;
            return result;
        }

        result.solved = false;
        return result;
    }

    /**
     * Returns the unvisited neighbour that the current piece leads into, or null. Types 0 and 6,
     * and any unlisted type, have no exits. The neighbours at gridX-1 and gridX+1 are tested with
     * acceptFromRight and acceptFromLeft, and those at gridY-1 and gridY+1 with acceptFromBelow
     * and acceptFromAbove, so gridY-1 is the row above.
     */
    private static CellNode findNextCell(CellNode currentCell, List<CellNode> cells) {
        CellNode result = null;

        switch (currentCell.getCell().getType()) {
            case 0:
                break;
            case 1:
            case 2:
                int angle = currentCell.getCell().getAngle();

                // Types 1 and 2 both act as straight pieces: angles 0 and 180 join left and right,
                // and any other angle joins top and bottom. Example: the start at (0,0) with type
                // 5 and angle 0 enters (1,0), a type 1 cell at angle 180. From there (0,0) is
                // already visited, so (2,0) is tried; if it is type 6 at angle 180, the path is
                // (0,0), (1,0), (2,0).
                if (angle == 0 || angle == 180) {
                    result = acceptFromRight(PathSolver.findCellAt(cells, currentCell.getCell().getGridX() - 1, currentCell.getCell().getGridY()));

                    if (result == null) {
                        result = acceptFromLeft(PathSolver.findCellAt(cells, currentCell.getCell().getGridX() + 1, currentCell.getCell().getGridY()));
                    }
                } else {
                    result = acceptFromBelow(PathSolver.findCellAt(cells, currentCell.getCell().getGridX(), currentCell.getCell().getGridY() - 1));

                    if (result == null) {
                        result = acceptFromAbove(PathSolver.findCellAt(cells, currentCell.getCell().getGridX(), currentCell.getCell().getGridY() + 1));
                    }
                }

                break;
            case 3:
            case 4:
                angle = currentCell.getCell().getAngle();

                // Types 3 and 4 are corners whose two exits depend on the angle: 0 joins left and
                // below, 90 left and above, 180 right and above, and any other value, such as 270,
                // right and below.
                if (angle == 0) {
                    result = acceptFromRight(PathSolver.findCellAt(cells, currentCell.getCell().getGridX() - 1, currentCell.getCell().getGridY()));

                    if (result == null) {
                        result = acceptFromAbove(PathSolver.findCellAt(cells, currentCell.getCell().getGridX(), currentCell.getCell().getGridY() + 1));
                    }
                } else if (angle == 90) {
                    result = acceptFromRight(PathSolver.findCellAt(cells, currentCell.getCell().getGridX() - 1, currentCell.getCell().getGridY()));

                    if (result == null) {
                        result = acceptFromBelow(PathSolver.findCellAt(cells, currentCell.getCell().getGridX(), currentCell.getCell().getGridY() - 1));
                    }
                } else if (angle == 180) {
                    result = acceptFromLeft(PathSolver.findCellAt(cells, currentCell.getCell().getGridX() + 1, currentCell.getCell().getGridY()));

                    if (result == null) {
                        result = acceptFromBelow(PathSolver.findCellAt(cells, currentCell.getCell().getGridX(), currentCell.getCell().getGridY() - 1));
                    }
                } else {
                    result = acceptFromLeft(PathSolver.findCellAt(cells, currentCell.getCell().getGridX() + 1, currentCell.getCell().getGridY()));

                    if (result == null) {
                        result = acceptFromAbove(PathSolver.findCellAt(cells, currentCell.getCell().getGridX(), currentCell.getCell().getGridY() + 1));
                    }
                }

                break;
            case 5:
                angle = currentCell.getCell().getAngle();

                // The start has a single exit: angle 0 leads right, 180 left and 270 up, while 90
                // or any unlisted angle leads to gridY+1. Type 5 has no case in the accept
                // methods, so the walk can never re-enter the start.
                if (angle == 180) {
                    result = acceptFromRight(PathSolver.findCellAt(cells, currentCell.getCell().getGridX() - 1, currentCell.getCell().getGridY()));
                } else if (angle == 270) {
                    result = acceptFromBelow(PathSolver.findCellAt(cells, currentCell.getCell().getGridX(), currentCell.getCell().getGridY() - 1));
                } else if (angle == 0) {
                    result = acceptFromLeft(PathSolver.findCellAt(cells, currentCell.getCell().getGridX() + 1, currentCell.getCell().getGridY()));
                } else {
                    result = acceptFromAbove(PathSolver.findCellAt(cells, currentCell.getCell().getGridX(), currentCell.getCell().getGridY() + 1));
                }
                break;
            default:
                break;
        }


        return result;
    }

    /**
     * Accepts a neighbour entered through its bottom side: a straight piece that is not
     * horizontal, a corner at 0 or 270, or an end at 90. A null or visited neighbour, or any other
     * type, gives null.
     */
    private static CellNode acceptFromBelow(CellNode cell) {
        CellNode result = null;

        if (cell != null && !cell.isVisited()) {

            int angle = cell.getCell().getAngle();

            switch (cell.getCell().getType()) {
                case 1:
                case 2:
                    if (angle == 90 || angle == 270) {
                        result = cell;
                    }
                    break;
                case 3:
                case 4:
                    if (angle == 0 || angle == 270) {
                        result = cell;
                    }
                    break;
                case 6:
                    if (angle == 90) {
                        result = cell;
                    }
                    break;
            }
        }

        return result;
    }

    /**
     * Entry through the top side: a vertical straight piece, a corner at 90 or 180, or an end at
     * 270.
     */
    private static CellNode acceptFromAbove(CellNode cell) {
        CellNode result = null;

        if (cell != null && !cell.isVisited()) {

            int angle = cell.getCell().getAngle();

            switch (cell.getCell().getType()) {
                case 1:
                case 2:
                    if (angle == 90 || angle == 270) {
                        result = cell;
                    }
                    break;
                case 3:
                case 4:
                    if (angle == 90 || angle == 180) {
                        result = cell;
                    }
                    break;
                case 6:
                    if (angle == 270) {
                        result = cell;
                    }
                    break;
            }
        }

        return result;
    }

    /**
     * Entry through the left side: a horizontal straight piece, a corner at 0 or 90, or an end at
     * 180. These angles match the corner exits in findNextCell.
     */
    private static CellNode acceptFromLeft(CellNode cell) {
        CellNode result = null;

        if (cell != null && !cell.isVisited()) {

            int angle = cell.getCell().getAngle();

            switch (cell.getCell().getType()) {
                case 1:
                case 2:
                    if (angle == 0 || angle == 180) {
                        result = cell;
                    }
                    break;
                case 3:
                case 4:
                    if (angle == 0 || angle == 90) {
                        result = cell;
                    }
                    break;
                case 6:
                    if (angle == 180) {
                        result = cell;
                    }
                    break;
            }
        }

        return result;
    }

    /**
     * Entry through the right side: a horizontal straight piece, a corner at 180 or 270, or an end
     * at 0. An end's open side follows the same angle rule as the start's exit.
     */
    private static CellNode acceptFromRight(CellNode cell) {
        CellNode result = null;

        if (cell != null && !cell.isVisited()) {

            int angle = cell.getCell().getAngle();

            switch (cell.getCell().getType()) {
                case 1:
                case 2:
                    if (angle == 0 || angle == 180) {
                        result = cell;
                    }
                    break;
                case 3:
                case 4:
                    if (angle == 180 || angle == 270) {
                        result = cell;
                    }
                    break;
                case 6:
                    if (angle == 0) {
                        result = cell;
                    }
                    break;
            }
        }

        return result;
    }

    /**
     * Linear search that returns the first node at (i, j), or null when no cell is there. With
     * duplicate coordinates, the later nodes are never found.
     */
    private static CellNode findCellAt(List<CellNode> cells, int i, int j) {
        for (CellNode cell : cells) {
            if (cell.getCell().getGridX() == i && cell.getCell().getGridY() == j) {
                return cell;
            }
        }

        return null;
    }
}
