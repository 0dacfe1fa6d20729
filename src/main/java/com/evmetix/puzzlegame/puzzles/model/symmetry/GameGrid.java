/*
 * Contract for a clickable grid that builds and types its cells, counts success cells and clicks,
 * reports clicks to a GridEventsListener, and animates, reveals or disables its cells.
 */
package com.evmetix.puzzlegame.puzzles.model.symmetry;

public interface GameGrid {
    void changeSuccessDrawable(int drawable);
    int getCurrentSuccessCellsClicked();
    void clearWrongCells();
    int addSuccessCell();
    int getSuccessCells();
    void buildGrid();
    void setCellTypes(int cellType);
    void setGridEventsListener(GridEventsListener gridEventsListener);
    void animateCells();
    void animateFinishCells();
    void showRightAnswer();
    void disableAllCells();
}
