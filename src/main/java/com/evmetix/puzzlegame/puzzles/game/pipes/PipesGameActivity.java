/*
 * Runs one pipes level. onCreate loads the level for packNumber and levelNumber and shows the
 * moves counter. After layout, it builds the board through the subclass's createBoard and adds it
 * to mContainer. The board then reports back through the BoardListener callbacks: onBoardReady
 * places its cells in the play field and may start the tutorial, onMoved counts a move and redraws
 * the moves left, and onSolved or onOutOfMoves end the game. For levels 1 and 2 of pack 0, a
 * two-step tutorial overlay lets taps through only on one highlighted cell, and its views are
 * found and removed by tag. hintAnimator is shared by both tutorial steps, back handling and
 * onDestroy, and each of them cancels it.
 */
package com.evmetix.puzzlegame.puzzles.game.pipes;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.pipes.PipeBoardView;
import com.evmetix.puzzlegame.puzzles.game.view.pipes.TutorialOverlayView;
import com.evmetix.puzzlegame.puzzles.helpers.PipeIcons;
import com.evmetix.puzzlegame.puzzles.helpers.TutorialHandFactory;
import com.evmetix.puzzlegame.puzzles.model.pipes.GameCell;
import com.evmetix.puzzlegame.puzzles.model.pipes.PipesJsonLevel;
import com.evmetix.puzzlegame.puzzles.model.pipes.TutorialCircle;
import com.puzor.pdom.colbox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PipesGameActivity extends BaseGameActivity implements PipeBoardView.BoardListener {


    /**
     * Play field whose height sizes the board; onBoardReady adds the board's cell group into it.
     */
    @BindView(R.id.playFieldView)
    FrameLayout tempGameView;

    /**
     * Root layout that holds the board view and, while a tutorial is shown, the overlay, hand and
     * label views that are later found by their tags.
     */
    @BindView(R.id.mContainer)
    protected ConstraintLayout mContainer;

    /**
     * Pipe drawables from PipeIcons keyed by string, handed to the board that each subclass
     * builds.
     */
    protected Map<String, Integer> settings;
    protected PipesJsonLevel level;

    /**
     * Prefix of the per-level preference that keeps the tutorial on. The level number is appended,
     * so level 1 reads show_interactive_tutorial_key1. The preference defaults to true until the
     * second tutorial step is completed.
     */
    private static final String SHOW_TUTORIAL_KEY = "show_interactive_tutorial_key";

    @BindView(R.id.movesBackground)
    View movesBackground;

    @BindView(R.id.movesCount)
    TextView movesCount;

    @BindView(R.id.movesLabel)
    TextView movesLabel;

    /**
     * Endless hand animation of the current tutorial step. Removing the tutorial cancels it, and
     * onDestroy cancels it too in case the activity closes mid-tutorial.
     */
    private ViewAnimator hintAnimator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // packNumber and levelNumber come from BaseGameActivity and must already hold the chosen
        // level once super.onCreate returns.
        level = PuzzleRepository.getInstance().getPipesLevel(packNumber, levelNumber );
        settings = PipeIcons.getPipeDrawables();
        movesBackground.setVisibility(View.VISIBLE);
        movesCount.setVisibility(View.VISIBLE);
        movesLabel.setVisibility(View.VISIBLE);
        // The moves left shown on screen are resultLimit minus moveCount; here the limit is the
        // level's turns.
        moveCount = 0.0f;
        resultLimit = level.getTurns();

        // Posted so the work runs after the current layout pass, when tempGameView has a real
        // height to hand to createBoard.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAds();
                addBoard();
                showMovesLeft();

            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pipes_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.pipes_game_background;
    }


    protected PipeBoardView board;

    /**
     * Shows the solution for three seconds: the board highlights the correct pipes, and a Handler
     * on the UI thread hides them after 3000 ms. Each call posts its own hide.
     */
    @Override
    public void applyHint() {
        board.showCorrectPipes();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                board.hideCorrectPipes();
            }
        }, 3000);
    }



    /**
     * Builds the board at the play field's height, sets its pack and adds it to mContainer. The
     * board's cell group reaches tempGameView through onBoardReady.
     */
    protected void addBoard() {
        board = createBoard(tempGameView.getHeight());
        board.setPack(packNumber);
        board.buildBoard();

        mContainer.addView(board);
    }

    /**
     * Each pack subclass returns its own board view; gameSize is the play field height in pixels.
     */
    protected abstract PipeBoardView createBoard(int gameSize);

    /**
     * Empty hook that runs just before the board is added; subclasses may override it.
     */
    protected void loadAds() {
    }


    @Override
    public void onSolving() {

    }

    @Override
    public void onSolved() {
        endGame();
    }

    private void endGame() {
        onGameEnded();
    }

    /**
     * Each move reported by the board adds one and redraws the counter. For example, with 20 turns
     * the third move shows 17.
     */
    @Override
    public void onMoved() {
        moveCount += 1.0f;
        showMovesLeft();
    }

    private void showMovesLeft() {

        // Both floats are truncated before subtracting, so the counter shows whole moves.
        int count =  (int)resultLimit - (int) moveCount;
        movesCount.setText(String.valueOf(count));


    }

    /**
     * Shows the tutorial only in pack 0, on levels 1 and 2, while that level's preference is still
     * true. Level 1 highlights cell (2,6) and then (2,3); level 2 highlights (1,5) and then (1,4).
     */
    private void showTutorialForLevel() {

        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(SHOW_TUTORIAL_KEY + level.getLevelNumber(), true) && packNumber == 0) {
            if(level.getLevelNumber() == 1)
                showTutorial(2,6, 2, 3);
            if(level.getLevelNumber() == 2)
                showTutorial(1, 5, 1, 4);
        }
    }


    /**
     * First tutorial step, posted to the board so that cell images have been measured. It puts a
     * circle over the given cell and adds a full overlay, a hand and a label to mContainer. It
     * moves on to the next cell once the player taps the highlighted cell into place.
     */
    private void showTutorial(final int row, final int column, final int nextRow, final int nextColumn) {

        board.post(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void run() {
                List<TutorialCircle> tutorialCircles = new ArrayList<>();
                final View gameBoard = mContainer.findViewById(R.id.gameField);
                int[] point = new int[2];
                gameBoard.getLocationOnScreen(point);
                final GameCell cell = board.getCell(row, column);
                // Horizontal centre of the cell on screen. With 100 px cells and getX() 2, this is
                // the board's left plus 200 plus 50.
                float gb_x = point[0] + (cell.getCellImage().getWidth() * cell.getX()) + cell.getCellImage().getWidth() / 2;
                // Vertical target below the board top. With 100 px cells and getY() 3, this is the
                // top plus 3 + 50 + 200 + 10, which is 263 px.
                float gb_y = point[1] + cell.getY() + cell.getCellImage().getHeight() / 2 + ((cell.getY() - 1) * cell.getCellImage().getHeight()) + (cell.getCellImage().getHeight() * 0.1f);

                final TutorialCircle circle = new TutorialCircle(gb_x, gb_y, getResources().getDimensionPixelSize(R.dimen.tutorial_circle));
                tutorialCircles.add(circle);

                final TutorialOverlayView overlayView = new TutorialOverlayView(PipesGameActivity.this, tutorialCircles);
                overlayView.setTag("tutorial_view_tag");
                // Touches outside the circle return true and are swallowed, so only the
                // highlighted cell can be used.
                overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        Rect rect = new Rect((int) (circle.getX() - circle.getRadius()), (int) (circle.getY() - circle.getRadius()), (int) (circle.getX() + circle.getRadius()), (int) (circle.getY() + circle.getRadius()));
                        if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                            return true;
                        } else {
                            // Inside the circle, the touch is left unconsumed only when the cell
                            // is in the level's correct list; otherwise it is swallowed.
                            for (GameCell correctCell : level.getCorrectList()) {
                                if (cell.getX() == correctCell.getX() && cell.getY() == correctCell.getY()) {
                                    // Cells of type 3 advance on any tap. Other cells advance only
                                    // when this tap's 90 degree turn reaches the correct angle,
                                    // for example 270 becomes (270+90)%360 = 0.
                                    if(cell.getCellType() == 3){
                                        showNextTutorialStep(nextRow, nextColumn);

                                    }else {
                                        if ((cell.getAngle() + 90) % 360 == correctCell.getAngle()) {
                                            showNextTutorialStep(nextRow, nextColumn);

                                        }
                                    }
                                    // Returns false whether or not the step advanced, so the touch
                                    // is not consumed here and can reach the board beneath.
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                });
                ImageView handView = TutorialHandFactory.create(PipesGameActivity.this);

                handView.setTag("tutorial_hand_tag");
                TextView tv = new TextView(PipesGameActivity.this);
                tv.setGravity(Gravity.CENTER);
                tv.setText(R.string.tutorial_label);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                tv.setTag("tutorial_text_tag");
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.tutorial_label_toop_margin);
                tv.setLayoutParams(lp);
                // Added in this order so the hand and label draw above the overlay.
                mContainer.addView(overlayView);
                mContainer.addView(handView);
                mContainer.addView(tv);
                // hand slides towards the highlighted cell over and over
                hintAnimator = ViewAnimator.animate(new View[]{handView})
                        .interpolator(new AccelerateDecelerateInterpolator())
                        .duration(1500L)
                        .fadeIn()
                        .translationX(circle.getX() - 300, circle.getX() - 200)
                        .translationY(circle.getY() + 100, circle.getY())
                        .repeatCount(ValueAnimator.INFINITE)
                        .repeatMode(ValueAnimator.RESTART)
                        .start();
            }
        });
    }

    /**
     * Second tutorial step. It removes the first step's views by tag and stops their animation,
     * then builds the same overlay over the next cell. Completing this step removes the tutorial
     * and stores false in the level's preference.
     */
    private void showNextTutorialStep( final int row, final int column) {
        if(mContainer.findViewWithTag("tutorial_view_tag")!=null) {
            mContainer.removeView(mContainer.findViewWithTag("tutorial_view_tag"));
            mContainer.removeView(mContainer.findViewWithTag("tutorial_hand_tag"));
            mContainer.removeView(mContainer.findViewWithTag("tutorial_text_tag"));
            if (hintAnimator != null) {
                hintAnimator.cancel();
            }
        }
        board.post(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void run() {
                List<TutorialCircle> tutorialCircles = new ArrayList<>();
                final View gameBoard = mContainer.findViewById(R.id.gameField);
                int[] point = new int[2];
                gameBoard.getLocationOnScreen(point);
                final GameCell cell = board.getCell(row, column);
                float gb_x = point[0] + (cell.getCellImage().getWidth() * cell.getX()) + cell.getCellImage().getWidth() / 2;
                float gb_y = point[1] + cell.getY() + cell.getCellImage().getHeight() / 2 + ((cell.getY() - 1) * cell.getCellImage().getHeight()) + (cell.getCellImage().getHeight() * 0.1f);

                final TutorialCircle circle = new TutorialCircle(gb_x, gb_y, getResources().getDimensionPixelSize(R.dimen.tutorial_circle));
                tutorialCircles.add(circle);

                final TutorialOverlayView overlayView = new TutorialOverlayView(PipesGameActivity.this, tutorialCircles);
                overlayView.setTag("tutorial_view_tag");
                overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        Rect rect = new Rect((int) (circle.getX() - circle.getRadius()), (int) (circle.getY() - circle.getRadius()), (int) (circle.getX() + circle.getRadius()), (int) (circle.getY() + circle.getRadius()));
                        if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                            return true;
                        } else {
                            for (GameCell correctCell : level.getCorrectList()) {
                                if (cell.getX() == correctCell.getX() && cell.getY() == correctCell.getY()) {
                                    // angle after this tap, wrapped back to 0 at a full turn
                                    int a = cell.getAngle() + 90 == 360 ? 0 : cell.getAngle() + 90;
                                    // On a match, the tutorial views are removed and the
                                    // preference is saved; the touch still goes unconsumed.
                                    if (a == correctCell.getAngle()) {
                                        if(mContainer.findViewWithTag("tutorial_view_tag")!=null) {
                                            mContainer.removeView(mContainer.findViewWithTag("tutorial_view_tag"));
                                            mContainer.removeView(mContainer.findViewWithTag("tutorial_hand_tag"));
                                            mContainer.removeView(mContainer.findViewWithTag("tutorial_text_tag"));
                                            if (hintAnimator != null) {
                                                hintAnimator.cancel();
                                            }
                                        }
                                        // Once this is false, showTutorialForLevel skips this
                                        // level from then on.
                                        PreferenceManager.getDefaultSharedPreferences(PipesGameActivity.this)
                                                .edit()
                                                .putBoolean(SHOW_TUTORIAL_KEY + level.getLevelNumber(), false)
                                                .apply();
                                        return false;
                                    }
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                });
                ImageView handView = TutorialHandFactory.create(PipesGameActivity.this);
                handView.setTag("tutorial_hand_tag");
                TextView tv = new TextView(PipesGameActivity.this);
                tv.setGravity(Gravity.CENTER);
                tv.setText(R.string.tutorial_label);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                tv.setTag("tutorial_text_tag");
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.tutorial_label_toop_margin);
                tv.setLayoutParams(lp);
                mContainer.addView(overlayView);
                mContainer.addView(handView);
                mContainer.addView(tv);
                hintAnimator = ViewAnimator.animate(new View[]{handView})
                        .interpolator(new AccelerateDecelerateInterpolator())
                        .duration(1500L)
                        .fadeIn()
                        .translationX(circle.getX() - 300, circle.getX() - 200)
                        .translationY(circle.getY() + 100, circle.getY())
                        .repeatCount(ValueAnimator.INFINITE)
                        .repeatMode(ValueAnimator.RESTART)
                        .start();
            }
        });

    }


    /**
     * Sets moveCount to -1, then ends the game through the same path as a solved board.
     */
    @Override
    public void onOutOfMoves() {
        moveCount = -1.0f;
        onSolved();
    }

    @Override
    protected void onDestroy() {
        // Stops the endless tutorial animation if the activity is destroyed while a tutorial is
        // still showing.
        if (hintAnimator != null) {
            hintAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * The board calls this when its cells are ready. They go into the play field first, and only
     * then is the tutorial, which measures those cells, considered.
     */
    @Override
    public void onBoardReady(ViewGroup board, ViewGroup.LayoutParams lp) {
        tempGameView.addView(board, lp);
        showTutorialForLevel();
    }
        /**
         * While a tutorial is on screen, back removes it instead of leaving. The preference is not
         * changed, so the tutorial appears again the next time the level opens.
         */
        @Override
    public void onBackPressed() {
            if(mContainer.findViewWithTag("tutorial_view_tag")!=null) {
                mContainer.removeView(mContainer.findViewWithTag("tutorial_view_tag"));
                mContainer.removeView(mContainer.findViewWithTag("tutorial_hand_tag"));
                mContainer.removeView(mContainer.findViewWithTag("tutorial_text_tag"));
            if (hintAnimator != null) {
                hintAnimator.cancel();
                }
            }else super.onBackPressed();

    }

    /**
     * Restarts the level by launching this activity again with the same intent and finishing the
     * current one, so all state, including the move count, starts over.
     */
    @OnClick
    void onRestartClick() {
        startActivity(getIntent());
        finish();

    }


}
