/*
 * Builds a pipe puzzle grid from nested layouts sized from the given width, places the level's
 * start tiles in it and hands the finished board to a listener. A touch on an interior-row tile
 * rotates it 90 degrees, counts a move and animates the turn. When the animation stops, the board
 * is checked. The check leads to a solution flash, an out-of-moves report, or unlocked input. The
 * animating flag is the input lock shared by the touch handler and the check. buildBoard must run
 * before any cell lookup, since cells stays null until then.
 */
package com.evmetix.puzzlegame.puzzles.game.view.pipes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.puzor.pdom.colbox.R;
import com.evmetix.puzzlegame.puzzles.helpers.CellAnimations;
import com.evmetix.puzzlegame.puzzles.helpers.PipeIcons;
import com.evmetix.puzzlegame.puzzles.helpers.SoundManager;
import com.evmetix.puzzlegame.puzzles.model.pipes.GameCell;
import com.evmetix.puzzlegame.puzzles.model.pipes.PipesJsonLevel;
import com.evmetix.puzzlegame.puzzles.solution.check.AnswerChecker;
import com.evmetix.puzzlegame.puzzles.solution.check.CheckResult;
import com.github.florent37.viewanimator.AnimationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PipeBoardView extends View {

    /**
     * onBoardReady fires once per buildBoard, onMoved once per accepted tap, and onSolving
     * precedes onSolved, which comes when the solution flash stops.
     */
    public interface BoardListener {
        void onBoardReady(ViewGroup board, ViewGroup.LayoutParams params);
        void onMoved();
        void onSolving();
        void onSolved();
        void onOutOfMoves();
    }

    /**
     * Holds one GameCell per grid position in row-major order (y outer, x inner), filled by
     * buildBoard.
     */
    protected List<GameCell> cells;
    private Map<String, Integer> tileMap;
    protected BoardListener listener;
    /**
     * Taken from the level once in the constructor; onAnimationEnd compares moveCount against it
     * after each turn.
     */
    protected int maxTurns;
    protected int moveCount;
    protected PipesJsonLevel level;
    /**
     * While true, every touch is consumed without effect; it is set when a turn starts and cleared
     * only when a check neither wins nor exhausts moves.
     */
    protected boolean animating;
    protected List<GameCell> solvedCells;
    protected int pack;
    private int columns;
    private int rows;
    private int width;
    /**
     * Only stores parameters and reads the turn limit; the height argument is not kept, and no
     * views exist until buildBoard is called.
     */
    public PipeBoardView(Context context, BoardListener listener, PipesJsonLevel level,
                         Map<String, Integer> tileMap, int width, int height, int columns, int rows) {
        super(context);
        this.listener = listener;
        this.level = level;
        this.tileMap = tileMap;
        this.width = width;

        maxTurns = this.level.getTurns();
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Empty hook for subclasses, run only right after listener.onBoardReady and therefore skipped
     * when no listener is set.
     */
    protected void onBoardBuilt() {

    }

    public void buildBoard() {
        cells = new ArrayList<GameCell>();

        // Cell sizes
        final int halfSize = (int) (0.2 * (width / rows));
        // Edge rows get a fifth of an even share, and interior rows split the rest, e.g. width
        // 1000, rows 9: halfSize 22, mainSize 956/7 = 136, oddSize (1000-44-952)/2+22 = 24. Here
        // the division remainder goes to the edges; rows must exceed 2 or the division by rows - 2
        // fails.
        final int mainSize = (width - 2 * halfSize) / (rows - 2);
        final int oddSize = (width - 2 * halfSize - (rows - 2) * mainSize) / 2 + halfSize;

        // Whole board layout
        LinearLayout gameField = new LinearLayout(getContext());
        gameField.setOrientation(LinearLayout.VERTICAL);
        // Rows
        for (int y = 0; y < rows; y++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // First and last rows use the edge height; every cell keeps the same mainSize width.
            int height = y == 0 || y == rows - 1 ? oddSize : mainSize;
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
            // Columns
            for (int x = 0; x < columns; x++) {
                FrameLayout cell = new FrameLayout(getContext());
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(mainSize, height);
                // Edge rows get no touch listener, so their tiles can never be rotated by the
                // player.
                if (y != 0 && y != rows - 1) {
                    // Set click listener only to valid cells
                    cell.setOnTouchListener(touchListener);
                }
                // Put the cell into the list
                GameCell gameCell = new GameCell(x, y, cell);
                // Tagging with the GameCell itself lets findCellByView map a touched view back to
                // its model by tag identity.
                gameCell.getCellImage().setTag(gameCell);
                row.addView(cell, cellParams);
                cells.add(gameCell);
            }
            gameField.addView(row);
        }

        // Put the board under FrameLayout (for centering)
        FrameLayout.LayoutParams pf = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        pf.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        gameField.setTag("gameField");
        // The id is switched while the cell images are set
        gameField.setId(R.id.gameFieldBuilding);

        // Caches one decoded bitmap per tile type, so repeated types within a level share a single
        // decode.
        Map<Integer, Bitmap> decoded = new HashMap<>();
        // Set images (only for cells with a non-zero type)
        for (GameCell c : level.getStartList()) {
            GameCell cell = findCellAt(c.getX(), c.getY());
            cell.setCellType(c.getCellType());
            cell.setAngle(c.getAngle());
            // Type 0 cells stay empty containers, which the touch handler and showCorrectPipes
            // detect via a missing child view.
            if (cell.getCellType() != 0) {
                ImageView img = new ImageView(getContext());
                LinearLayout.LayoutParams lp;
                // Types 1 and 2 take the edge-row height; any other type is drawn square at
                // mainSize.
                if (cell.getCellType() == 2 || cell.getCellType() == 1) {
                    lp = new LinearLayout.LayoutParams(mainSize, oddSize);
                } else {
                    lp = new LinearLayout.LayoutParams(mainSize, mainSize);
                }
                img.setRotation(c.getAngle());
                int type = cell.getCellType();
                if (!decoded.containsKey(type)) {
                    decoded.put(type,
                            BitmapFactory.decodeResource(getResources(),
                                    PipeIcons.resolveDrawable(type, tileMap)));
                }
                img.setImageBitmap(decoded.get(type));
                cell.getCellImage().addView(img, lp);
                img.setTag(cell.getCellImage().getTag());
            }
        }
        // Switched from the building id only after all images are added, so code looking up this
        // id finds a fully populated board.
        gameField.setId(R.id.gameField);
        if (listener != null) {
            listener.onBoardReady(gameField, pf);
            onBoardBuilt();
        }
    }

    // Checking the board when a turn animation ends
    protected void onAnimationEnd() {
        AnswerChecker ch = new AnswerChecker(cells);
        CheckResult result = ch.check();
        // On a win solvedCells holds the checker's path, which showSolution flashes; animating
        // stays true so the board remains locked.
        if (result == CheckResult.RESULT_OK) {
            // Win, solution shown
            solvedCells = ch.getPath();
            showSolution();
        } else {
            // If moves ended without winning - lose
            if (moveCount >= maxTurns) {
                listener.onOutOfMoves();
            } else {
                // Otherwise continue
                animating = false;
            }
        }
    }

    protected void showSolution() {
        listener.onSolving();
        // flash-flash and victory!
        CellAnimations.flashFinishedCells(solvedCells, new AnimationListener.Stop() {
            @Override
            public void onStop() {
                listener.onSolved();
            }
        });
    }

    /**
     * Listener on a click (touch)
     */
    protected OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, android.view.MotionEvent motionEvent) {
            // If animation is in progress
            if (animating) {
                // Returning true consumes the event so the tap cannot reach other handlers while a
                // turn plays.
                return true;
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                final FrameLayout f = (FrameLayout) view;
                SoundManager.playSound(SoundManager.SoundEffect.PIPE_SLIDE);
                // Only touching a cell that contains an image
                if (f.getChildCount() < 1) {
                    return true;
                }
                GameCell cell = findCellByView(view);

                // Types 6 and 7 never rotate and do not count as moves, though the sound has
                // already played.
                if(cell.getCellType() != 6 && cell.getCellType() != 7) {
                    // Locking before the animation starts means taps during the turn are dropped
                    // until onAnimationEnd decides.
                    animating = true;
                    // Increase the rotation angle
                    cell.setAngle(cell.getAngle() + 90);
                    // Wraps the cycle 0, 90, 180, 270 back to 0; it only matches angles that were
                    // multiples of 90 from the start.
                    if (cell.getAngle() == 360) {
                        cell.setAngle(0);
                    }

                    // Animate turns
                    CellAnimations.animatePipeTurn(f, cell,
                            new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    onAnimationEnd();
                                }
                            });

                    // Increasing the number of steps and notifying the listener
                    moveCount++;
                    // moveCount already includes this tap, so with 5 turns allowed the fifth
                    // non-winning turn triggers onOutOfMoves in onAnimationEnd.
                    listener.onMoved();
                }
            }
            return true;
        }
    };

    /**
     * Returns a cell in the grid
     */
    protected GameCell findCellByView(View view) {
        for (GameCell c : cells) {
            // Uses reference equality of tags, which matches because buildBoard tags each cell
            // image with its own GameCell.
            if (c.getCellImage().getTag() == view.getTag()) {
                return c;
            }
        }
        // Returns null when no cell carries the touched view's tag.
        return null;
    }

    /**
     * Returns a cell in the grid by coordinates
     */
    protected GameCell findCellAt(int x, int y) {
        for (GameCell c : cells) {
            if (c.getX() == x && c.getY() == y) {
                return c;
            }
        }
        return null;
    }

    public GameCell getCell(int x, int y) {
        return findCellAt(x, y);
    }

    public void setPack(int pack) {
        this.pack = pack;
    }

    public void showCorrectPipes() {
        for(GameCell c : level.getCorrectList()) {
            // Edge rows are skipped, matching the rule that only interior tiles can be turned.
            if(c.getY() == 0 || c.getY() == rows - 1){
                continue;
            }
            GameCell cl = findCellAt(c.getX(), c.getY());
            // Skips positions without a board cell, fixed types 6 and 7, and cells without an
            // image view.
            if(cl == null || cl.getCellType() == 7 ||
                    cl.getCellType() == 6 || cl.getCellImage().getChildAt(0) == null){
                continue;
            }
            CellAnimations.animatePipeRotateFlash(cl.getCellImage(), c, cl, true);

        }
    }

    public void hideCorrectPipes() {
        for(GameCell c : level.getCorrectList()) {
            if(c.getY() == 0 || c.getY() == rows - 1){
                continue;
            }
            GameCell cl = findCellAt(c.getX(), c.getY());
            if(cl == null || cl.getCellType() == 7 ||
                    cl.getCellType() == 6 || cl.getCellImage().getChildAt(0) == null){
                continue;
            }
            // Same filtering as showCorrectPipes, but the two GameCell arguments are passed in
            // swapped order and the flag is false.
            CellAnimations.animatePipeRotateFlash(cl.getCellImage(), cl, c, false);

        }
    }
}
