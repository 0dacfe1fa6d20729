/*
 * Builds and plays one square grid. buildGrid makes gridSize by gridSize disabled cells and tags
 * winCells random ones as targets. The activity then sets the drawables through setCellTypes and
 * changeSuccessDrawable, and animateCells opens the cells to taps. One shared tap listener counts
 * found targets in successCellsClicked and reports each new count to the GridEventsListener, or
 * records a wrong cell and reports a fail. clearWrongCells puts those cells back to the stored
 * cell drawable.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.model.symmetry.GameGrid;
import com.evmetix.puzzlegame.puzzles.model.symmetry.GridEventsListener;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Square grid of cells for the symmetry game. The success cells carry the tag Boolean.TRUE; a tap
 * on one counts it once, a tap on any other cell marks it wrong until clearWrongCells.
 */
public class SymmetryGridView extends LinearLayout implements GameGrid {
    private int gridSize;
    private int winCells;
    private int successCellsClicked;
    private int cellType;
    private List<View> cells = new ArrayList<>();
    private List<View> wrongCells = new ArrayList<>();
    private GridEventsListener gridEventsListener;

    public SymmetryGridView(Context context, int gridSize, int winCells) {
        super(context);
        this.gridSize = gridSize;
        this.winCells = winCells;
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides take the smaller offered size, so the grid stays square; 1080 by 1500
        // measures as 1080 by 1080.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    private OnClickListener cellClickListener = new OnClickListener() {
        @Override
        public void onClick(View cell) {
            if (Boolean.TRUE.equals(cell.getTag())) {
                // A found cell takes no more taps, so it is counted once.
                cell.setEnabled(false);
                cell.setBackgroundResource(R.drawable.symmetry_cell_success);
                // The listener is called without a null check, so it must be set before the cells
                // open to taps.
                gridEventsListener.onSuccessCellClicked(addSuccessCell());
            } else {
                // A wrong cell stays enabled, so tapping it again reports another fail.
                cell.setBackgroundResource(R.drawable.symmetry_cell_wrong);
                wrongCells.add(cell);
                gridEventsListener.onFailCellClicked();
            }
        }
    };

    /**
     * Lays out gridSize rows of gridSize cells, all closed to taps, and picks winCells of them at
     * random as the success cells.
     */
    @Override
    public void buildGrid() {
        removeAllViews();
        cells.clear();
        wrongCells.clear();
        successCellsClicked = 0;
        // 2 dp in pixels: at density 3 this is a 6 px margin on each side of every cell.
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        for (int y = 0; y < gridSize; y++) {
            LinearLayout row = new LinearLayout(getContext());
            // Zero height with weight 1 splits the height equally among the rows; the cells do the
            // same across each row.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            for (int x = 0; x < gridSize; x++) {
                View cell = new View(getContext());
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                lp.setMargins(margin, margin, margin, margin);
                cell.setOnClickListener(cellClickListener);
                cell.setEnabled(false);
                row.addView(cell, lp);
                cells.add(cell);
            }
        }
        // Shuffling a copy keeps cells in row order while choosing distinct targets. winCells must
        // not exceed gridSize squared, or get(i) throws.
        List<View> shuffled = new ArrayList<>(cells);
        Collections.shuffle(shuffled);
        for (int i = 0; i < winCells; i++) {
            shuffled.get(i).setTag(Boolean.TRUE);
        }
    }

    @Override
    public void setCellTypes(int cellType) {
        // Stored so clearWrongCells can restore wrong cells to this drawable.
        this.cellType = cellType;
        for (View cell : cells) {
            cell.setBackgroundResource(cellType);
        }
    }

    @Override
    public void changeSuccessDrawable(int drawable) {
        for (View cell : cells) {
            // Only tagged targets change, so this shows or hides them without touching the other
            // cells.
            if (Boolean.TRUE.equals(cell.getTag())) {
                cell.setBackgroundResource(drawable);
            }
        }
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return successCellsClicked;
    }

    @Override
    public void clearWrongCells() {
        for (View cell : wrongCells) {
            cell.setBackgroundResource(cellType);
        }
        wrongCells.clear();
    }

    @Override
    public int addSuccessCell() {
        // Pre-increment returns the new count, so the first found target reports 1.
        return ++successCellsClicked;
    }

    @Override
    public int getSuccessCells() {
        return winCells;
    }

    @Override
    public void setGridEventsListener(GridEventsListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
    }

    /**
     * Opens every cell to taps with a short grow.
     */
    @Override
    public void animateCells() {
        for (View cell : cells) {
            cell.setEnabled(true);
        }
        ViewAnimator.animate(cells.toArray(new View[0])).scale(0.8f, 1f).duration(300L).start();
    }

    @Override
    public void animateFinishCells() {
        ViewAnimator.animate(cells.toArray(new View[0])).scale(1f, 1.1f, 1f).duration(400L).start();
    }

    @Override
    public void showRightAnswer() {
        // A hint reuses the found-cell drawable, so the targets look found but stay enabled and
        // uncounted.
        changeSuccessDrawable(R.drawable.symmetry_cell_success);
    }

    @Override
    public void disableAllCells() {
        for (View cell : cells) {
            cell.setEnabled(false);
        }
    }
}
