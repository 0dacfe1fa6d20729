/*
 * Wraps a GameCell with per-check visit state and decodes its raw type code and angle into the
 * pipe enums the checker branches on. The visited flag only goes from false to true, since nothing
 * here clears it.
 */
package com.evmetix.puzzlegame.puzzles.solution.check;

import com.evmetix.puzzlegame.puzzles.rollball.pipe.CellType;
import com.evmetix.puzzlegame.puzzles.rollball.pipe.CornerState;
import com.evmetix.puzzlegame.puzzles.rollball.pipe.Orientation;
import com.evmetix.puzzlegame.puzzles.rollball.pipe.ThreeWayState;
import com.evmetix.puzzlegame.puzzles.model.pipes.GameCell;

import java.util.Locale;

public class CheckedCell {
    private GameCell cell;
    private boolean visited;
    private boolean hole;

    public CheckedCell(GameCell cell) {
        this.cell = cell;
    }

    public GameCell getCell() {
        return cell;
    }

    public boolean isVisited() {
        return visited;
    }

    public void markVisited() {
        this.visited = true;
    }

    public boolean isHole() {
        return hole;
    }

    /**
     * Decoded on every call rather than stored, so the current value of the wrapped cell is always
     * used.
     */
    public CellType getCellType() {
        return CellType.fromCode(cell.getCellType());
    }

    /**
     * All three decoders read the same angle; the checker picks which one applies from the cell
     * type and ignores the others for that cell.
     */
    public Orientation getOrientation() {
        return Orientation.fromAngle(cell.getAngle());
    }

    public CornerState getCornerState() {
        return CornerState.fromAngle(cell.getAngle());
    }

    public ThreeWayState getThreeWayState() {
        return ThreeWayState.fromAngle(cell.getAngle());
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "[type = %s; x = %d, y = %d]",
                getCellType().name(),
                cell.getX(),
                cell.getY());
    }
}
