/*
 * Callbacks for a wrong cell click and for a right one, the latter with a click count.
 */
package com.evmetix.puzzlegame.puzzles.model.symmetry;

public interface GridEventsListener {
    void onFailCellClicked();
    void onSuccessCellClicked(int clickedCells);
}
