/*
 * A custom Android view for a grid puzzle of colored squares: the player drags a movable square
 * onto another to swap their colors until every level cell shows its target color. setLevel fills
 * the grid with the solved colors, unlocks random disjoint pairs, and plays an intro of expanding
 * cells, a pause, shrinking pairs, a color swap and a pulse back, and only then enables input.
 * Touches lift, drag and drop a floating copy of a cell, and the animations from returnSelected
 * and highlightTarget re-enable input when they end. After each swap or hint, isSolved decides
 * whether collapseCells plays and the GameListener is told the game ended.
 */
package com.evmetix.puzzlegame.puzzles.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.evmetix.puzzlegame.puzzles.game.GameListener;
import com.evmetix.puzzlegame.puzzles.model.colors.ColorsGameCell;
import com.evmetix.puzzlegame.puzzles.model.colors.JsonColorsCell;
import com.evmetix.puzzlegame.puzzles.model.colors.JsonColorsLevel;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ColorsGameView extends View {

    /**
     * Grid dimensions, 4 by 4 until setLevel or setGridSize replaces them; they bound every loop
     * over cells.
     */
    private int columns=4, rows =4;

    /**
     * boardSize is 90% of the view's shorter side, and cellSize is boardSize divided by the larger
     * of columns and rows.
     */
    private int boardSize, cellSize;
    private RectF boardRect;
    /**
     * Indexed as cells[column][row], matching the x and y of level cell coordinates.
     */
    private ColorsGameCell[][] cells;
    private Paint cellPaint, selectedPaint, targetPaint, whitePaint;
    /**
     * Floating overlays drawn on top of the grid: the dragged copy of the selected cell and the
     * growing square shown on the cell a drag came from after a swap.
     */
    private RectF selectedRect, targetRect;
    /**
     * onDraw skips the normal drawing of these two cells while they are set, so only their overlay
     * rectangles show.
     */
    private ColorsGameCell selectedCell, targetCell;
    /**
     * Gate for all touch handling; it stays false until setLevel's intro sequence finishes and is
     * turned off during every swap, return and end animation.
     */
    private boolean inputEnabled=false;
    private Bitmap hintBitmap;


    public ColorsGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080 by 1920 view gives a board of 972 pixels.
        boardSize= (int) (Math.min(w, h)*0.9f);
        layoutGrid(w, h);
    }

    private void initPaints() {
        cellPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        cellPaint.setStyle(Paint.Style.FILL);
        selectedPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        targetPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        targetPaint.setStyle(Paint.Style.FILL);
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        hintBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.colors_hint);
    }

    private void layoutGrid(int w, int h) {
        // Cells stay square, so a grid that is not square leaves part of the square board unused;
        // 972 pixels over 4 columns gives 243-pixel cells.
        cellSize=boardSize/(columns<rows?rows:columns);
        // Centers the square board in the view; for 1080 wide and 972 board the left edge is at
        // 54.
        boardRect=new RectF((w - boardSize) / 2, (h - boardSize) / 2, (w - boardSize) / 2 + boardSize, (h - boardSize) / 2 + boardSize);
        // Each call replaces every cell with a fresh one, so colors, states and flags must be
        // applied after the grid is laid out.
        cells=new ColorsGameCell[columns][rows];
        for (int i=0; i < columns; i++) {
            for (int j=0; j < rows; j++) {
                cells[i][j] = new ColorsGameCell(i, j, new RectF(boardRect.left + cellSize * i, boardRect.top + cellSize * j, boardRect.left + cellSize * i + cellSize, boardRect.top + cellSize * j + cellSize));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first layout there is no size to draw into.
        if(getWidth()==0||getHeight()==0)
            return;

        for (int i=0; i < columns; i++) {
            for (int j=0; j < rows; j++) {
                ColorsGameCell cell=cells[i][j];
                // state 1: the cell is part of the level, state 0: empty slot
                if(cell.getState()==1) {
                    // The selected and target cells are drawn by their overlays below, which keeps
                    // the lifted or highlighted cell from showing twice.
                    if(cell!=selectedCell&&cell!=targetCell) {
                        cellPaint.setColor(cell.getColor());
                        canvas.drawRect(cell.getRect(), cellPaint);
                        // Fixed cells, which never move, are marked by a small white dot whose
                        // radius is 3% of the cell width.
                        if(cell.isFixed()) canvas.drawCircle(cell.getRect().centerX(), cell.getRect().centerY(), 0.03f*cell.getRect().width(), whitePaint);
                        // Hinted cells are locked too; the hint image is scaled to fill the cell.
                        if(cell.isHinted())
                            canvas.drawBitmap(hintBitmap, null, cell.getRect(), whitePaint);
                    }
                }
            }
        }
        // Overlays are drawn last so they cover the grid cells beneath them.
        if(selectedRect!=null) canvas.drawRect(selectedRect, selectedPaint);
        if(targetRect!=null) canvas.drawRect(targetRect, targetPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Null when the touch falls outside every cell rectangle, for example in the margin around
        // the board.
        final ColorsGameCell cell=cellAt(event.getX(), event.getY());

        // Every event is consumed even while input is off, so no gesture leaks to other handlers
        // mid-animation.
        if(!inputEnabled) {invalidate(); return true;}
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only level cells that are not fixed or hinted can be picked up.
                    if (cell==null||cell.getState()==0||cell.isFixed()||cell.isHinted()) return true;
                    selectedCell=cell;
                    selectedRect=new RectF(selectedCell.getRect());
                    selectedPaint.setColor(selectedCell.getColor());
                    // The range is half the extra width of a 10% enlargement, 5 for a 100-pixel
                    // cell, but the listener ignores the value and grows the rectangle by one
                    // pixel per side on each frame, so the growth follows the number of frames in
                    // 200 ms.
                    ValueAnimator animator = ValueAnimator.ofInt(0, (int) ((selectedRect.width() * 1.1f - selectedRect.width()) / 2));
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            if(selectedRect!=null) selectedRect.inset(-1, -1);
                            invalidate();
                        }
                    });
                    animator.start();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(selectedRect!=null)
                        selectedRect.offsetTo((event.getX()-selectedRect.width() / 2), (event.getY()-selectedRect.height() / 2));
                    break;
                case MotionEvent.ACTION_UP:
                    // A drop outside the board or on a cell that cannot move sends the selection
                    // back; the 500 ms re-enable also restores input when there is no selection to
                    // animate, because then returnSelected does nothing.
                    if(cell==null||cell.getState()==0||cell.isFixed()||cell.isHinted()){
                        inputEnabled=false;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inputEnabled=true;
                            }
                        }, 500);
                        returnSelected(selectedCell);
                        return true;
                    }
                    // Dropping a cell on its own slot just animates it back; with no selection
                    // this comparison is false.
                    if(cell.equals(selectedCell)){
                        inputEnabled=false;
                        returnSelected(selectedCell);
                        break;
                    }
                    // When the drag began on a cell that cannot move, selectedCell is null and a
                    // drop on a valid cell changes nothing.
                    if(selectedCell!=null){
                        inputEnabled=false;
                        swapCells(cell, selectedCell);
                        if(isSolved()){
                            inputEnabled=false;
                            // Input stays off through the collapse; the listener is told the game
                            // ended 500 ms after collapseCells calls back.
                            collapseCells(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(gameListener!=null) gameListener.onGameEnded();
                                        }
                                    }, 500);
                                }
                            });
                        }
                    }
                    break;
            }
            invalidate();
        return true;
    }

    /**
     * Animates the floating overlay back into defCell and clears the selection when done.
     */
    private void returnSelected(final ColorsGameCell defCell){
        if(selectedRect!=null) {
            // Half the amount by which the overlay still exceeds the real cell, measured against
            // the selected cell, so moving the overlay's corner back by it centers the enlarged
            // overlay on defCell.
            final int size= (int) ((selectedRect.width() - selectedCell.getRect().width()) / 2);
            selectedRect.offsetTo(defCell.getRect().left - size, defCell.getRect().top - size);
            // As with the lift, the value is not used: each frame shrinks the overlay by one pixel
            // per side.
            ValueAnimator animator=ValueAnimator.ofInt(0, size);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if(selectedRect!=null) {
                        selectedRect.inset(1, 1);
                        invalidate();
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clearing the selection lets onDraw draw the cell normally again, and input
                    // returns only after this animation ends.
                    selectedCell=null;
                    selectedRect=null;
                    inputEnabled=true;
                }
            });
            animator.start();
        }
    }

    /**
     * Grows a square of targetPaint's color from the cell's center to its full size, then clears
     * the target and re-enables input.
     */
    private void highlightTarget(ColorsGameCell cell) {
        if(cell!=null){
            targetCell=cell;
            targetRect=new RectF(targetCell.getRect());
            // Insetting by half the width and height collapses the rectangle to a point at the
            // cell's center.
            targetRect.inset(targetRect.width() / 2, targetRect.height() / 2);
            final RectF original=new RectF(targetRect);
            ValueAnimator animator=ValueAnimator.ofInt(0, (int) (targetCell.getRect().width() / 2));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if(targetRect!=null) {
                        int step= (Integer) animator.getAnimatedValue();
                        // The step runs from 0 to half the cell width, so for a 243-pixel cell it
                        // reaches 121 per side, a 242-pixel square.
                        targetRect.set(original.left - step, original.top - step, original.right + step, original.bottom + step);
                        invalidate();
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    targetCell=null;
                    targetRect=null;
                    inputEnabled=true;
                }
            });
            animator.start();
        }
    }

    /**
     * Here targetCell is the drop cell and selectedCell is where the drag began; the parameters
     * shadow the fields with the same names.
     */
    private void swapCells(ColorsGameCell targetCell, ColorsGameCell selectedCell){
        // The origin cell gets the growing highlight while the overlay settles into the drop cell,
        // so each shows its new color as it animates.
        highlightTarget(selectedCell);
        returnSelected(targetCell);
        int col=targetCell.getColor();
        targetCell.setColor(selectedCell.getColor());
        selectedCell.setColor(col);
        // The highlight paint takes the drop cell's old color, which is the color the origin cell
        // now holds; selectedPaint already holds the dragged color, which the drop cell now holds.
        targetPaint.setColor(col);
    }

    /**
     * Scans in column-major order; RectF.contains excludes the right and bottom edges, so a point
     * on a shared border belongs to only one cell.
     */
    private ColorsGameCell cellAt(float x, float y){
        for (int i=0; i < columns; i++) {
            for (int j=0; j < rows; j++) {
                if(cells[i][j].getRect().contains(x, y)) return cells[i][j];
            }
        }
        return null;
    }

    public void setGridSize(int columns, int rows){
        this.columns=columns; this.rows=rows;
        // Relies on boardSize from the last onSizeChanged, and discards all cell state by
        // rebuilding the grid.
        layoutGrid(getWidth(), getHeight());
    }

    private JsonColorsLevel level;
    private GameListener gameListener;
    /**
     * Kept together with the level so that getShuffleRatio can be chosen per level number.
     */
    private int levelNumber;

    public void setLevel(JsonColorsLevel level, int levelNumber, GameListener listener){
        this.level=level;
        columns=level.getColumnCount(); rows=level.getRowCount();
        this.gameListener=listener;
        this.levelNumber=levelNumber;
        // The grid must exist before the level cells below are written into it.
        setGridSize(columns, rows);
        for (JsonColorsCell colorsCell : level.getCells()) {
            cells[colorsCell.getCell().x][colorsCell.getCell().y].setState(1);
            cells[colorsCell.getCell().x][colorsCell.getCell().y].setColor(colorsCell.getColor());
            // The board starts solved: every level cell holds its target color and is fixed until
            // the shuffle unlocks it.
            cells[colorsCell.getCell().x][colorsCell.getCell().y].setFixed(true);
        }
        float shuffleRatio=getShuffleRatio(levelNumber);
        boolean generated=false;
        Random random=new Random(System.currentTimeMillis());
        // Read before expandCells, which immediately collapses every rect to a point; pulseCells
        // uses this width to grow shuffled cells back to full size.
        final int cellWidth= (int) cells[0][0].getRect().width();

        // Each level cell appears in at most one pair, as key or value, so the swaps below never
        // chain.
        final Map<ColorsGameCell, ColorsGameCell> pairs=new HashMap<>();
        int swapped=0;
        while (!generated) {
            int col1=random.nextInt(columns);
            int col2=random.nextInt(columns);
            int row1=random.nextInt(rows);
            int row2=random.nextInt(rows);
            // Rejects picking the same cell twice and picking empty slots, so both cells of a pair
            // are distinct level cells.
            if(col1==col2&&row1==row2) continue;
            if(cells[col1][row1].getState()==0||cells[col2][row2].getState()==0) continue;
            if(pairs.containsKey(cells[col1][row1])||pairs.containsValue(cells[col1][row1])||pairs.containsKey(cells[col2][row2])||pairs.containsValue(cells[col2][row2])) continue;
            pairs.put(cells[col1][row1], cells[col2][row2]);
            cells[col1][row1].setFixed(false);
            cells[col2][row2].setFixed(false);
            swapped++;
            // The pair target is the level cell count times the ratio, rounded: 16 level cells at
            // 0.2 give 3.2, rounded to 3 pairs and 6 unlocked cells.
            if(swapped==Math.round(this.level.getCells().size()*shuffleRatio)) generated=true;
        }

        // Intro order: cells expand, the solved board shows for 2 seconds, the paired cells
        // shrink, their colors swap while hidden, they pulse back, and only then does input turn
        // on.
        expandCells(new OnClickListener() {
            @Override
            public void onClick(View view) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shrinkCells(pairs, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                for (ColorsGameCell k : pairs.keySet()) {
                                    // Looking cells up by grid coordinates returns the same
                                    // objects stored as keys and values, since the map holds the
                                    // grid cells themselves.
                                    int color = cells[k.getGridX()][k.getGridY()].getColor();
                                    int color1 = cells[pairs.get(k).getGridX()][pairs.get(k).getGridY()].getColor();
                                    cells[k.getGridX()][k.getGridY()].setColor(color1);
                                    cells[pairs.get(k).getGridX()][pairs.get(k).getGridY()].setColor(color);
                                }
                                pulseCells(pairs, cellWidth, new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        inputEnabled=true;
                                    }
                                });
                            }
                        });
                    }
                }, 2000);

            }
        });
    }

    /**
     * Grows each paired cell from a point to size, one every 30 ms starting at 100 ms, and calls
     * the listener when the last one started finishes.
     */
    private void pulseCells(Map<ColorsGameCell, ColorsGameCell> pairs, final int size, final OnClickListener onClickListener){
        final List<ColorsGameCell> list=new ArrayList<>();
        list.addAll(pairs.keySet());
        list.addAll(pairs.values());
        long pause=100;
        for (int i=0; i < list.size(); i++) {
            ColorsGameCell cell=list.get(i);
            // The cell's own rectangle is changed in place, which is what onDraw draws.
            final RectF rect = cells[cell.getGridX()][cell.getGridY()].getRect();
            final int index=i;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator animator=ValueAnimator.ofInt(0, size);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setDuration(350);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val= (Integer) animator.getAnimatedValue();
                            // Keeps the current center and sets the side to val; integer halving
                            // makes an odd val draw one pixel smaller.
                            rect.set(rect.centerX()-val/2, rect.centerY()-val/2, rect.centerX()+val/2, rect.centerY()+val/2);
                            invalidate();
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // All animations last 350 ms and start in index order, so the last
                            // index is also the last to end.
                            if(index== list.size()-1)
                                onClickListener.onClick(null);
                        }
                    });
                    animator.start();
                }
            }, pause);
            pause+=30;
        }
    }

    /**
     * Mirror of pulseCells: shrinks each paired cell to a point with the same 30 ms stagger, then
     * calls the listener after the last one ends.
     */
    private void shrinkCells(Map<ColorsGameCell, ColorsGameCell> pairs, final OnClickListener onClickListener){
        final List<ColorsGameCell> list=new ArrayList<>();
        list.addAll(pairs.keySet());
        list.addAll(pairs.values());
        long pause=100;
        for (int i=0; i < list.size(); i++) {
            ColorsGameCell cell=list.get(i);
            final ColorsGameCell grid=cells[cell.getGridX()][cell.getGridY()];
            final int size= (int) grid.getRect().width();
            final RectF rect = grid.getRect();
            final int index=i;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator animator=ValueAnimator.ofInt(size, 0);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setDuration(350);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int val= (Integer) animator.getAnimatedValue();
                            // Stops changing a rectangle once its width has gone negative.
                            if(rect.width()<0) return;
                            rect.set(rect.centerX()-val/2, rect.centerY()-val/2, rect.centerX()+val/2, rect.centerY()+val/2);
                            invalidate();
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if(index== list.size()-1)
                            onClickListener.onClick(null);
                        }
                    });
                    animator.start();
                }
            }, pause);
            pause+=30;
        }
    }

    /**
     * Plays over every cell, including empty slots, which stay undrawn; each rect is collapsed to
     * its center at once and regrown to full width in column-major order.
     */
    private void expandCells(final OnClickListener onClickListener){
        long pause=100;
        for (int i=0; i < columns; i++) {
            for (int j=0; j < rows; j++) {
                final ColorsGameCell cell=cells[i][j];
                final int size= (int) cell.getRect().width();
                final RectF rect = cell.getRect();
                // Done before any delay so the whole board is blank until each cell's turn begins.
                rect.inset(rect.width()/2, rect.height()/2);
                final int c=i, d=j;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starts from the collapsed width, 0, since the inset above ran first.
                        ValueAnimator animator=ValueAnimator.ofInt((int) rect.width(), size);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.setDuration(350);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int val= (Integer) animator.getAnimatedValue();
                                if(rect.width()>=size) return;
                                // Widens the rectangle equally on all sides by the gap between the
                                // animated value and the current width.
                                rect.inset(-(val-rect.width())/2, -(val-rect.width())/2);
                                invalidate();
                            }
                        });
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The cell in the last column and last row is scheduled last; for
                                // 4 by 4 it starts at 550 ms and ends at 900 ms.
                                if(c== columns -1 &&d== rows -1)
                                onClickListener.onClick(null);
                            }
                        });
                        animator.start();
                    }
                }, pause);
                pause+=30;
            }
        }
    }

    /**
     * Shrinks every level cell to a point in column-major order and calls the listener on a timer
     * instead of an animation end.
     */
    private void collapseCells(final OnClickListener onClickListener){
        long pause=100;
        for (int i=0; i < columns; i++) {
            for (int j=0; j < rows; j++) {
                final ColorsGameCell cell=cells[i][j];
                if(cell.getState()==0) continue;
                final int size= (int) cell.getRect().width();
                final RectF rect = cell.getRect();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ValueAnimator animator=ValueAnimator.ofInt(size, 0);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.setDuration(350);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int val= (Integer) animator.getAnimatedValue();
                                if(rect.width()<0) return;
                                rect.set(rect.centerX()-val/2, rect.centerY()-val/2, rect.centerX()+val/2, rect.centerY()+val/2);
                                invalidate();
                            }
                        });
                        animator.start();
                    }
                }, pause);
                pause+=30;
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback time is the final pause plus 500 ms; with 16 level cells the last
                // shrink starts at 550 ms and ends at 900 ms, and this runs at 1080 ms.
                onClickListener.onClick(null);
            }
        }, pause+500);
    }

    /**
     * Only level cells are compared, so empty slots never affect the result; with no level loaded
     * the puzzle counts as unsolved.
     */
    private boolean isSolved(){
        if(level==null) return false;
            for (JsonColorsCell colorsCell : level.getCells()) {
            if(colorsCell.getColor()!=cells[colorsCell.getCell().x][colorsCell.getCell().y].getColor())
                return false;
        }
        return true;
    }

    /**
     * Locks about a quarter of the cells that are neither fixed nor hinted into their target
     * colors, in column-major order, then checks for a win.
     */
    public void showHint(){
        List<ColorsGameCell> actuals=new ArrayList<>();
        for (int i=0; i < columns; i++) {
            for (int j=0; j < rows; j++) {
                ColorsGameCell cell=cells[i][j];
                if(!cell.isFixed()&&!cell.isHinted()) actuals.add(cell);
            }
        }
        if(actuals.size()==0) return;

        // Fewer than 4 candidates give one hint; otherwise integer division gives a quarter, so 10
        // candidates give 2.
        int maxCount=actuals.size()<4? 1: actuals.size()/4;

        for (ColorsGameCell select : actuals.subList(0, maxCount)) {
            for (JsonColorsCell colorsCell : level.getCells()) {
                // A candidate that is an empty slot matches no level cell and changes nothing,
                // though it still uses up one of the hint slots.
                if(select.getGridX()==colorsCell.getCell().x&&select.getGridY()==colorsCell.getCell().y){
                    if(cells[colorsCell.getCell().x][colorsCell.getCell().y].isFixed()) continue;
                    int oldColor=select.getColor();
                    cells[select.getGridX()][select.getGridY()].setColor(colorsCell.getColor());
                    cells[select.getGridX()][select.getGridY()].setHinted(true);
                    // The color displaced from the hinted cell is written onto the first movable
                    // level cell that holds the hinted color without needing it, and that cell is
                    // locked as hinted as well when this gives it its target color.
                    for (JsonColorsCell colorsCell1 : level.getCells()) {
                        ColorsGameCell other=cells[colorsCell1.getCell().x][colorsCell1.getCell().y];
                        if(other!=select&&!other.isFixed()&&!other.isHinted()&&other.getColor()==colorsCell.getColor()&&colorsCell1.getColor()!=colorsCell.getColor()){
                            other.setColor(oldColor);
                            // The other cell is locked as well only if the color it receives is
                            // its own target.
                            if(colorsCell1.getColor()==oldColor) other.setHinted(true);
                            break;
                        }
                    }
                    break;
                }
            }
        }

        // A hint can finish the puzzle, so the same collapse and end notification run here as
        // after a swap.
        if(isSolved()){
            inputEnabled=false;
            collapseCells(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(gameListener!=null) gameListener.onGameEnded();
                        }
                    }, 500);
                }
            });
        }

        invalidate();
    }

    /**
     * Returns 0.2 for every level number.
     */
    private float getShuffleRatio(int level){
        switch (level){
            case 0: return 0.2f;
            case 1: return 0.2f;
            case 2: return 0.2f;
            case 3: return 0.2f;
            case 4: return 0.2f;
            case 5: return 0.2f;
            case 6: return 0.2f;
        }
        return 0.2f;
    }

}
