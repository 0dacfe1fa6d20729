/*
 * Runs one level of the loop game, where pieces are rotated to close a loop within a turn limit.
 * onCreate loads the level, shows the move counter and decides whether the tutorial applies, then
 * posts the board build so it runs after onCreate returns. buildBoard creates one FrameLayout and
 * one GameCell per grid position, places the starting pieces, and installs touch handlers that
 * rotate a piece by 90 degrees. Each finished rotation counts a move and calls celebrate, which
 * ends the game on a complete loop or when the moves run out, while checkSolved keeps the tutorial
 * hand on a misplaced piece. The animating flag, shared by the touch handler and celebrate, blocks
 * taps while a turn is in flight.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.App;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.helpers.CellAnimations;
import com.evmetix.puzzlegame.puzzles.helpers.loop.CellPathChecker;
import com.evmetix.puzzlegame.puzzles.model.loop.GameCell;
import com.evmetix.puzzlegame.puzzles.model.loop.JsonLoopLevel;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.List;

public class LoopGameActivity extends BaseGameActivity {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.movesBackground)
    View movesBackground;
    @BindView(R.id.movesCount)
    TextView movesCount;
    @BindView(R.id.movesLabel)
    TextView movesLabel;

    private List<GameCell> cells;
    private int rows;
    private int columns;
    private JsonLoopLevel level;
    /**
     * Set on each accepted tap and cleared only by celebrate when play continues, so taps are
     * ignored during a turn animation and after the game starts ending.
     */
    private boolean animating;
    /**
     * True only while the tutorial runs: pack 0, level 1 or 2, and this level not yet marked as
     * shown.
     */
    private boolean tutorialEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        level = PuzzleRepository.getInstance().getLoopLevel(packNumber, levelNumber);

        movesBackground.setVisibility(View.VISIBLE);
        movesCount.setVisibility(View.VISIBLE);
        movesLabel.setVisibility(View.VISIBLE);
        // moveCount and resultLimit come from the base class, and the remaining count shown is
        // their difference.
        moveCount = 0;

        resultLimit = level.getTurns();
        columns = level.getColumns();
        rows = level.getRows();
        tutorialEnabled = packNumber == 0 && (levelNumber == 1 || levelNumber == 2);
        if (tutorialEnabled && !isTutorialShown()) {
            tutorialEnabled = true;
        } else {
            tutorialEnabled = false;
        }

        // Posting defers the board build and the first tutorial check until after onCreate,
        // running them from the container's message queue.
        container.post(new Runnable() {
            @Override
            public void run() {
                buildBoard(level);
                updateMovesText();
                checkSolved();
            }
        });
    }

    /**
     * Finds the first board cell whose coordinates match an entry in the correct list but whose
     * angle differs. Cells are scanned row by row, so the hand points at the topmost, then
     * leftmost, wrong piece. When none is left, the tutorial is finished and stored as shown.
     * Outside the tutorial this does nothing.
     */
    private void checkSolved() {
        if (!tutorialEnabled) return;
        GameCell unsolved = null;
out:
        for (GameCell cell : cells) {
            for (GameCell correct : level.getCorrectList()) {
                if (cell.getX() == correct.getX() && cell.getY() == correct.getY() && cell.getAngle() != correct.getAngle()) {
                    // a straight piece turned by 180 degrees is still in place
                    if (cell.getCellType() == 1) {
                        boolean isStraightCell = isStraight(cell);
                        boolean isStraightCorrect = isStraight(correct);
                        // The condition holds when both angles fall in the same group, either 0
                        // and 180 or 90 and 270. Example: a cell at 270 with a correct angle of 90
                        // has both non-straight, so it is skipped; a cell at 90 with a correct
                        // angle of 0 differs, so it counts as unsolved.
                        if (isStraightCell == isStraightCorrect || !(isStraightCell || isStraightCorrect)) {
                            continue;
                        }
                    }
                    unsolved = cell;
                    // The labelled break leaves both loops at the first mismatch.
                    break out;
                }
            }
        }
        if (unsolved != null) {
            if (tutorialHand != null) {
                final GameCell cell = unsolved;
                // Posted so that the screen position is read after any pending layout.
                tutorialHand.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] buf = new int[2];
                        cell.getCellImage().getLocationOnScreen(buf);
                        // The hand swipes downward over the piece's horizontal centre. For a piece
                        // whose top is at 500 px and whose height is 162 px, halfHeight is 81, so
                        // the hand moves from y 419 to y 460 (81 / 2 is 40 in integer division).
                        int x = buf[0] + cell.getCellImage().getLayoutParams().width / 2;
                        int halfHeight = cell.getCellImage().getLayoutParams().height / 2;
                        showTutorialHand(x, buf[1] - halfHeight, x, buf[1] - halfHeight / 2);
                    }
                });
            }
        } else {
            hideTutorialHand();
            setTutorialShown(true);
        }
    }

    /**
     * Angles 0 and 180 count as straight; 90 and 270 do not.
     */
    private boolean isStraight(GameCell cell) {
        if (cell.getAngle() == 0 || cell.getAngle() == 180) {
            return true;
        }
        return false;
    }

    @Override
    public void showTutorialHand(float fromX, float fromY, float toX, float toY) {
        if (tutorialHand == null) {
            return;
        }
        Path path = new Path();
        float width = getResources().getDimension(R.dimen.hand_width);
        float height = getResources().getDimension(R.dimen.hand_height);
        path.moveTo(fromX - width, fromY - height);
        path.lineTo(toX - width, toY - height);
        tutorialHand.setVisibility(View.VISIBLE);
        tutorialAnimation = ViewAnimator
                .animate(tutorialHand)
                .duration(1200)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(path)
                .start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void buildBoard(JsonLoopLevel obj) {
        cells = new ArrayList<>();
        int size;
        LinearLayout container;
        LinearLayout.LayoutParams layoutParams;
        RelativeLayout.LayoutParams param;
        Display display;
        Point point;
        double x;

        display = getWindowManager().getDefaultDisplay();
        point = new Point();
        display.getSize(point);

        x = point.x * 0.9;
        // Cell side is 90% of screen width divided by the larger of rows and columns; for a 1080 px
        // screen and 6 rows, 972 / 6 = 162 px.
        size = (int) (x / Math.max(rows, columns));

        container = new LinearLayout(this);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(layoutParams);

        for (int y = 0; y < rows; y++) {
            LinearLayout row = new LinearLayout(this);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);

            for (int x1 = 0; x1 < columns; x1++) {
                FrameLayout cell = new FrameLayout(this);
                cell.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
                final GameCell value;
                cell.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View view, MotionEvent event) {
                        // Consumes every touch while a turn is animating, so a second rotation
                        // cannot start.
                        if (animating) {
                            return true;
                        }
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                FrameLayout v = (FrameLayout) view;
                                final GameCell cell;
                                // Positions with cell type 0 get no image child, so they ignore
                                // taps.
                                if (v.getChildCount() != 1) {
                                    return true;
                                }
                                cell = findCellByView(view);
                                if (cell == null) {
                                    checkSolved();
                                    return true;
                                }
                                animating = true;
                                // Angles step through 0, 90, 180 and 270; 270 plus 90 gives 360,
                                // which wraps to 0.
                                cell.setAngle(cell.getAngle() + 90);
                                if (cell.getAngle() == 360) {
                                    cell.setAngle(0);
                                }
                                // The new angle is applied to the inner image only when the
                                // animation stops. Then the move is counted and celebrate decides
                                // whether play continues.
                                CellAnimations.animateTurnLoopCell(v, cell, new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        ViewGroup viewGroup = ((FrameLayout) view);
                                        View inner = viewGroup.getChildAt(0);
                                        inner.setRotation(cell.getAngle());
                                        moveCount++;
                                        updateMovesText();
                                        celebrate();
                                    }
                                });
                                // Runs right after the angle changes, so the tutorial hand moves
                                // to the next wrong piece while the animation plays.
                                checkSolved();
                                return true;
                            }
                        }
                        // Touch actions other than ACTION_DOWN are not consumed.
                        return false;
                    }
                });
                value = new GameCell(x1, y, cell);
                // Each image view is tagged with its own GameCell, so findCellByView can match a
                // touched view by tag identity.
                value.getCellImage().setTag(value);
                row.addView(cell);
                cells.add(value);
            }
            container.addView(row);
        }

        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 equals RelativeLayout.TRUE.
        param.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        container.setTag("gameField");
        this.container.addView(container, param);

        // Copies type and angle from the start list onto the matching grid cell. Each start entry
        // must lie inside the grid, because findCell returns null otherwise and its result is used
        // directly.
        for (GameCell item : obj.getStartList()) {
            GameCell board = findCell(item.getX(), item.getY());
            board.setCellType(item.getCellType());
            board.setAngle(item.getAngle());

            if (board.getCellType() != 0) {
                ImageView view = new ImageView(this);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setImageResource(getCellDrawable(board.getCellType()));
                view.setRotation(board.getAngle());
                board.getCellImage().addView(view);
            }
        }
    }

    private void updateMovesText() {
        // Example: 10 turns and 3 moves show 7.
        movesCount.setText(String.valueOf((int) resultLimit - (int) moveCount));
    }

    /**
     * Compares tags by reference and returns null when no cell carries the touched view's tag.
     */
    private GameCell findCellByView(View view) {
        for (GameCell cell : cells) {
            if (cell.getCellImage().getTag() == view.getTag()) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Linear scan over all cells; returns null when the coordinates lie outside the grid.
     */
    private GameCell findCell(int col, int row) {
        for (GameCell cell : cells) {
            if (cell.getX() == col && cell.getY() == row) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Called once per finished rotation, from the animation's stop listener.
     */
    private void celebrate() {
        // On a complete loop every piece fades out, swaps to its lit drawable, fades in, then
        // after 5 seconds the game ends.
        if (CellPathChecker.isPathComplete(cells)) {
            for (final GameCell cell : cells) {
                if (cell.getCellImage().getChildCount() > 0) {
                    final ImageView image = (ImageView) cell.getCellImage().getChildAt(0);
                    ViewAnimator.animate(image)
                            .duration(1500)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    image.setImageResource(getLitDrawable(cell.getCellType()));
                                }
                            })
                            .fadeOut()
                            .thenAnimate(image)
                            .duration(3000)
                            .fadeIn()
                            .start();
                }
            }
            // animating is not cleared on this path, so no further taps are accepted before the
            // game ends.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onGameEnded();
                }
            }, 5000);
        } else {
            // Out of turns: moves is set to -1, so the game ends as lost.
            if (moveCount == resultLimit) {
                // The loop test comes first, so completing the loop on the last allowed turn still
                // counts as a win. animating stays true here, which keeps the board locked.
                moveCount = -1;
                onGameEnded();
            } else {
                animating = false;
            }
        }
    }

    /**
     * Shows the solution for 3 seconds, then restores the current angles.
     */
    @Override
    protected void applyHint() {
        showSolution();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSolution();
            }
        }, 3000);
    }

    /**
     * For each correct entry with a matching piece that has an image, starts the flash animation
     * with the target entry before the board cell; hideSolution passes them in reverse order, with
     * false.
     */
    public void showSolution() {
        for (final GameCell item : level.getCorrectList()) {
            GameCell cell = findCell(item.getX(), item.getY());
            if (cell == null || cell.getCellImage().getChildAt(0) == null) {
                continue;
            }
            CellAnimations.animateLoopRotateFlash(cell.getCellImage(), item, cell, true);
        }
    }

    public void hideSolution() {
       for (GameCell item : level.getCorrectList()) {
            GameCell cell = findCell(item.getX(), item.getY());
            if (cell == null || cell.getCellImage().getChildAt(0) == null) {
                continue;
            }
            CellAnimations.animateLoopRotateFlash(cell.getCellImage(), cell, item, false);
        }
    }

    @Override
    protected boolean isTutorialShown() {
        // The key combines game id, pack and level so that each level keeps its own flag; it reads
        // false when absent.
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getBoolean("tutorial_shown_" + gameId + "_" + packNumber + "_" + levelNumber, false);
    }

    @Override
    protected void setTutorialShown(boolean value) {
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .edit()
                .putBoolean("tutorial_shown_" + gameId + "_" + packNumber + "_" + levelNumber, value)
                .apply();
    }

    /**
     * Maps cell type codes 1 to 5 to piece drawables, and any other code yields 0. Type 0 never
     * reaches this, because buildBoard adds no image for it.
     */
    private int getCellDrawable(int cellType) {
        switch (cellType) {
            case 1:
                return R.drawable.strait;
            case 2:
                return R.drawable.angle;
            case 3:
                return R.drawable.three_way;
            case 4:
                return R.drawable.four_way;
            case 5:
                return R.drawable.circle;
        }
        return 0;
    }

    /**
     * Uses the same codes as getCellDrawable, giving the highlighted drawable shown after a
     * complete loop.
     */
    private int getLitDrawable(int cellType) {
        switch (cellType) {
            case 1:
                return R.drawable.strait_light;
            case 2:
                return R.drawable.angle_light;
            case 3:
                return R.drawable.three_way_light;
            case 4:
                return R.drawable.four_way_light;
            case 5:
                return R.drawable.circle_light;
        }
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_loop;
    }

    /**
     * Supplies this game's background drawable to the base activity.
     */
    @Override
    protected int onGamesLoaded() {
        return R.drawable.loop_game_background;
    }
}
