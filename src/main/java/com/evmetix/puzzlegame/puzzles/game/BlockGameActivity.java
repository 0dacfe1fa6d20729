/*
 * Sets up the block puzzle screen. It loads the level for the current pack and level number and
 * blanks any field cell above 10. For each value 1 to 10 it then builds the smallest grid
 * enclosing that value's cells, and hands the level, those shapes keyed by value and the constant
 * 3 to the view. Hints ask the view to reveal the next figure. toIntArray makes a fresh int copy
 * of the field on each call, so cropToValue, which zeroes cells in its argument, never alters the
 * level's own lists.
 */
package com.evmetix.puzzlegame.puzzles.game;

import android.os.Bundle;

import butterknife.BindView;

import com.evmetix.puzzlegame.puzzles.PuzzleRepository;
import com.evmetix.puzzlegame.puzzles.activity.BaseGameActivity;
import com.evmetix.puzzlegame.puzzles.game.view.BlockGameView;
import com.evmetix.puzzlegame.puzzles.model.block.BlockJsonLevel;
import com.puzor.pdom.colbox.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockGameActivity extends BaseGameActivity {

    @BindView(R.id.gameView)
    BlockGameView gameView;

    private BlockJsonLevel level;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        level = PuzzleRepository.getInstance().getBlockLevel(packNumber, levelNumber);

        // Values above 10 are zeroed in place in the level's own lists, so only values 1 to 10
        // remain, matching the range of the loop below. The inner bound reuses the row count, so
        // the field is walked as a square.
        List<List<Integer>> field = level.getField();
        for (int i = 0; i < field.size(); i++) {
            for (int j = 0; j < field.size(); j++) {
                if (field.get(i).get(j) > 10)
                    field.get(i).set(j, 0);
            }
        }

        // The field is converted anew on each pass because cropToValue clears every other value
        // from its input. A value with no cells yields null and gets no entry; for example, if
        // only values 1 and 4 occur, the map holds keys 1 and 4.
        Map<Integer, int[][]> toChange = new HashMap<>();
        for (int i=1;i<=10;i++){
            int [][] figure = cropToValue(toIntArray(field), i);
            if (figure!=null){
                toChange.put(i, figure);
            }
        }

        // The activity itself is registered to receive the view's game events.
        gameView.setLevel(level, toChange, 3);
        gameView.setGameListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_block_game;
    }

    @Override
    protected int onGamesLoaded() {
        return R.drawable.block_game_background;
    }

    @Override
    protected void applyHint() {
        gameView.revealNextFigure();
    }

    // Clears every cell not equal to value and crops the grid to the bounding box of the remaining cells.
    public static int[][] cropToValue(int[][] arr, int value) {
        // This first pass both detects the value and zeroes every other cell of arr in place, so
        // callers must pass an array they can afford to lose.
        boolean hasValue = false;
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < arr[i].length; j++) {
                if (arr[i][j] == value) {
                    hasValue = true;
                } else {
                    arr[i][j] = 0;
                }
            }
        }

        // Returning null here is what keeps absent values out of the caller's map.
        if (!hasValue)
            return null;

        int m = arr.length;
        int n = arr[0].length;

        // Each counter ends as the number of rows or columns on its side that lack the value,
        // counted inward until the first one that holds it.
        int top = 0, bottom = 0, left = 0, right = 0;


        for (int i = 0; i < arr.length; i++) {
            boolean found = false;
            for (int j = 0; j < arr[i].length; j++) {
                if (arr[i][j] == value) {
                    found = true;
                    break;
                }
            }
            if (found) break;
            top++;
        }

        for (int i = arr.length - 1; i >= 0; i--) {
            boolean found = false;
            for (int j = 0; j < arr[i].length; j++) {
                if (arr[i][j] == value) {
                    found = true;
                    break;
                }
            }
            if (found) break;
            bottom++;
        }


        // Column scans index arr[j][i], so i walks columns and j walks down the rows.
        for (int i = 0; i < arr.length; i++) {
            boolean found = false;
            for (int j = 0; j < arr[i].length; j++) {
                if (arr[j][i] == value) {
                    found = true;
                    break;
                }
            }
            if (found) break;
            left++;
        }

        for (int i = arr.length - 1; i >= 0; i--) {
            boolean found = false;
            for (int j = 0; j < arr[i].length; j++) {
                if (arr[j][i] == value) {
                    found = true;
                    break;
                }
            }
            if (found) break;
            right++;
        }

        // m and n become exclusive bottom and right limits, so the result is (m - top) by (n -
        // left). Example: in a 4x4 grid with the value only at rows 1 and 2 of column 2, top = 1,
        // bottom = 1, left = 2 and right = 1. That gives m = 3 and n = 3, so the result is 2 by 1
        // and holds arr[1][2] and arr[2][2].
        m -= bottom;

        n -= right;

        int[][] ans = new int[m - top][];
        for (int i = 0; i < (m - top); i++) {
            ans[i] = new int[n - left];
            for (int j = 0; j < (n - left); j++) {
                ans[i][j] = arr[i + top][j + left];
            }
        }

        return ans;
    }

    public static int[][] toIntArray(List<List<Integer>> arr)
    {
        // Rows are copied one by one at their own lengths, so ragged lists stay ragged. Unboxing
        // throws a NullPointerException if an element is null.
        int[][] ret = new int[arr.size()][];
        for(int i = 0; i < arr.size(); i++)
        {
            List<Integer> subArr = arr.get(i);
            int[]retSub = new int[subArr.size()];
            for (int j = 0; j < subArr.size(); j++)
            {
                retSub[j] = subArr.get(j);
            }
            ret[i] = retSub;
        }
        return ret;
    }

}
