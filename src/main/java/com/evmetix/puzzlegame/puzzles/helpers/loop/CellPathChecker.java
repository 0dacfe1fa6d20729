/*
 * Decides whether a loop-puzzle board is solved by checking, for every cell with a non-zero type,
 * that each side it opens on, as set by its type and rotation angle, faces a neighbour that opens
 * back toward it. isPathComplete drives the scan, isCellConnected chooses which neighbours to test
 * for the cell's shape, and the four opening helpers answer whether a given neighbour turns an
 * opening toward the cell. Neighbours are looked up by x and y in the flat list, so a missing
 * neighbour, such as one past the board edge, counts as closed and fails the cell.
 */
package com.evmetix.puzzlegame.puzzles.helpers.loop;

import com.evmetix.puzzlegame.puzzles.model.loop.GameCell;

import java.util.List;

public class CellPathChecker {

    /**
     * Stops at the first non-empty cell that fails; an empty list, or one holding only type-0
     * cells, returns true. Completion is judged pair by pair between adjacent cells, with no walk
     * along the path. Each cell costs several linear findCellAt scans, so the whole check grows
     * with the square of the cell count.
     */
    public static boolean isPathComplete(List<GameCell> curLevel) {
        boolean complete = true;

        for (GameCell cell : curLevel) {
            if (cell.getCellType() != 0) {
                if (!isCellConnected(cell, curLevel)) {
                    complete = false;
                    break;
                }
            }
        }

        return complete;
    }

    /**
     * The checks below show which sides each shape opens on. Type 1 is a straight piece,
     * horizontal at 0 or 180 and vertical otherwise. Type 2 opens two adjacent sides, type 3 three
     * sides, type 4 all four and type 5 just one. Any angle not matched by an earlier branch falls
     * into the final else, so it is treated like 270, or like 90/270 for type 1. A non-zero type
     * outside 1–5 matches no case and leaves the cell unconnected, which makes the board unsolved.
     */
    private static boolean isCellConnected(GameCell src, List<GameCell> curLevel) {
        boolean connected = false;
        int srcAngle = src.getAngle();

        switch (src.getCellType()) {
            // Example: a type 1 at (2,1) with angle 0 needs the cell at (1,1) to pass
            // hasLeftOpening, such as a type 5 at angle 180, and the cell at (3,1) to pass
            // hasRightOpening, such as a type 5 at angle 0.
            case 1:
                if (srcAngle == 0 || srcAngle == 180) {
                    GameCell leftCell = findCellAt(curLevel, src.getX() - 1, src.getY());
                    if (hasLeftOpening(leftCell) && hasRightOpening(findCellAt(curLevel, src.getX() + 1, src.getY())))
                        connected = true;
                } else {
                    // 90 270
                    GameCell topCell = findCellAt(curLevel, src.getX(), src.getY() - 1);
                    if (hasUpOpening(topCell) && hasDownOpening(findCellAt(curLevel, src.getX(), src.getY() + 1)))
                        connected = true;
                }
                break;
            // Angle 0 opens left and down, 90 left and up, 180 right and up, and 270 right and
            // down.
            case 2:
                if (srcAngle == 0) {
                    GameCell leftCell = findCellAt(curLevel, src.getX() - 1, src.getY());
                    if (hasLeftOpening(leftCell) && hasDownOpening(findCellAt(curLevel, src.getX(), src.getY() + 1)))
                        connected = true;
                } else if (srcAngle == 90) {
                    GameCell leftCell = findCellAt(curLevel, src.getX() - 1, src.getY());
                    if (hasLeftOpening(leftCell) && hasUpOpening(findCellAt(curLevel, src.getX(), src.getY() - 1)))
                        connected = true;
                } else if (srcAngle == 180) {
                    GameCell rightCell = findCellAt(curLevel, src.getX() + 1, src.getY());
                    if (hasRightOpening(rightCell) && hasUpOpening(findCellAt(curLevel, src.getX(), src.getY() - 1)))
                        connected = true;
                } else {
                    // 270 degrees
                    GameCell rightCell = findCellAt(curLevel, src.getX() + 1, src.getY());
                    if (hasRightOpening(rightCell) && hasDownOpening(findCellAt(curLevel, src.getX(), src.getY() + 1)))
                        connected = true;
                }
                break;
            // The closed side turns with the angle: 0 is closed on top, 90 on the right, 180 at
            // the bottom and 270 on the left.
            case 3:
                if (srcAngle == 0) {
                    GameCell leftCell = findCellAt(curLevel, src.getX() - 1, src.getY());
                    if (hasLeftOpening(leftCell) && hasDownOpening(findCellAt(curLevel, src.getX(), src.getY() + 1)) && hasRightOpening(findCellAt(curLevel, src.getX() + 1, src.getY())))
                        connected = true;
                } else if (srcAngle == 90) {
                    GameCell leftCell = findCellAt(curLevel, src.getX() - 1, src.getY());
                    if (hasLeftOpening(leftCell) && hasUpOpening(findCellAt(curLevel, src.getX(), src.getY() - 1)) && hasDownOpening(findCellAt(curLevel, src.getX(), src.getY() + 1)))
                        connected = true;
                } else if (srcAngle == 180) {
                    GameCell rightCell = findCellAt(curLevel, src.getX() + 1, src.getY());
                    if (hasRightOpening(rightCell) && hasUpOpening(findCellAt(curLevel, src.getX(), src.getY() - 1)) && hasLeftOpening(findCellAt(curLevel, src.getX() - 1, src.getY())))
                        connected = true;
                } else {
                    // 270 degrees
                    GameCell rightCell = findCellAt(curLevel, src.getX() + 1, src.getY());
                    if (hasRightOpening(rightCell) && hasUpOpening(findCellAt(curLevel, src.getX(), src.getY() - 1)) && hasDownOpening(findCellAt(curLevel, src.getX(), src.getY() + 1)))
                        connected = true;
                }
                break;
            // The angle is ignored because every side is open.
            case 4:
                if (hasUpOpening(findCellAt(curLevel, src.getX(), src.getY() - 1)) && hasDownOpening(findCellAt(curLevel, src.getX(), src.getY() + 1))
                        && hasLeftOpening(findCellAt(curLevel, src.getX() - 1, src.getY())) && hasRightOpening(findCellAt(curLevel, src.getX() + 1, src.getY())))
                    connected = true;
                break;
            // The single opening points left at 0, up at 90, right at 180 and down at 270. The
            // local is named rightCell in every branch, but it holds the neighbour on the side
            // being tested.
            case 5:
                if (srcAngle == 0) {
                    GameCell rightCell = findCellAt(curLevel, src.getX() - 1, src.getY());
                    if (hasLeftOpening(rightCell))
                        connected = true;
                } else if (srcAngle == 90) {
                    GameCell rightCell = findCellAt(curLevel, src.getX(), src.getY() - 1);
                    if (hasUpOpening(rightCell))
                        connected = true;
                } else if (srcAngle == 180) {
                    GameCell rightCell = findCellAt(curLevel, src.getX() + 1, src.getY());
                    if (hasRightOpening(rightCell))
                        connected = true;
                } else {
                    // 270 degrees
                    GameCell rightCell = findCellAt(curLevel, src.getX(), src.getY() + 1);
                    if (hasDownOpening(rightCell))
                        connected = true;
                }

                break;
        }

        return connected;
    }

    /**
     * Answers whether a cell sitting above the source opens downward toward it. By the shapes read
     * in isCellConnected, that means a vertical straight, a corner at 0 or 270, a three-way at 0,
     * 90 or 270, a cross, or a one-sided piece at 270. Null, meaning no cell at that spot, counts
     * as closed.
     */
    private static boolean hasUpOpening(GameCell targetCell) {
        if (targetCell == null)
            return false;

        int targetAngle = targetCell.getAngle();
        switch (targetCell.getCellType()) {
            case 1:
                if (targetAngle == 90 || targetAngle == 270)
                    return true;
                break;
            case 2:
                if (targetAngle == 0 || targetAngle == 270)
                    return true;
                break;
            case 3:
                if (targetAngle == 0 || targetAngle == 90 || targetAngle == 270)
                    return true;
                break;
            case 4:
                return true;
            case 5:
                if (targetAngle == 270)
                    return true;
        }

        return false;
    }

    /**
     * Counterpart for a cell below the source, which must open upward: vertical straights, corners
     * at 90 or 180, three-ways at 90, 180 or 270, crosses and one-sided pieces at 90.
     */
    private static boolean hasDownOpening(GameCell targetCell) {
        if (targetCell == null)
            return false;

        int targetAngle = targetCell.getAngle();
        switch (targetCell.getCellType()) {
            case 1:
                if (targetAngle == 90 || targetAngle == 270)
                    return true;
                break;
            case 2:
                if (targetAngle == 90 || targetAngle == 180)
                    return true;
                break;
            case 3:
                if (targetAngle == 90 || targetAngle == 180 || targetAngle == 270)
                    return true;
                break;
            case 4:
                return true;
            case 5:
                if (targetAngle == 90)
                    return true;
        }

        return false;
    }

    /**
     * For a cell to the right of the source, which must open left: horizontal straights, corners
     * at 0 or 90, three-ways at 0, 90 or 180, crosses and one-sided pieces at 0.
     */
    private static boolean hasRightOpening(GameCell targetCell) {
        if (targetCell == null)
            return false;

        int targetAngle = targetCell.getAngle();
        switch (targetCell.getCellType()) {
            case 1:
                if (targetAngle == 0 || targetAngle == 180)
                    return true;
                break;
            case 2:
                if (targetAngle == 0 || targetAngle == 90)
                    return true;
                break;
            case 3:
                if (targetAngle == 0 || targetAngle == 90 || targetAngle == 180)
                    return true;
                break;
            case 4:
                return true;
            case 5:
                if (targetAngle == 0)
                    return true;
        }

        return false;
    }

    /**
     * For a cell to the left of the source, which must open right: horizontal straights, corners
     * at 180 or 270, three-ways at 0, 180 or 270, crosses and one-sided pieces at 180.
     */
    private static boolean hasLeftOpening(GameCell targetCell) {
        if (targetCell == null)
            return false;

        int targetAngle = targetCell.getAngle();
        switch (targetCell.getCellType()) {
            case 1:
                if (targetAngle == 0 || targetAngle == 180)
                    return true;
                break;
            case 2:
                if (targetAngle == 180 || targetAngle == 270)
                    return true;
                break;
            case 3:
                if (targetAngle == 0 || targetAngle == 180 || targetAngle == 270)
                    return true;
                break;
            case 4:
                return true;
            case 5:
                if (targetAngle == 180)
                    return true;
        }

        return false;
    }

    /**
     * Returns the first cell with matching coordinates, or null when there is none. Out-of-range
     * coordinates such as -1 simply find nothing.
     */
    private static GameCell findCellAt(List<GameCell> gameLevel, int x, int y) {
        for (GameCell cell : gameLevel) {
            if (cell.getX() == x && cell.getY() == y)
                return cell;
        }

        return null;
    }
}
