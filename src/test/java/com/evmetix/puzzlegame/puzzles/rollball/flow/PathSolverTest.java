/*
 * Checks PathSolver on the first roll-the-ball level in the assets. The solved board must give the
 * exact cell path from start to finish, and the start board must give no path. Both boards are
 * flattened into one list before solving.
 */
package com.evmetix.puzzlegame.puzzles.rollball.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmetix.puzzlegame.puzzles.model.roll_the_ball.JsonRollTheBallLevel;
import com.evmetix.puzzlegame.puzzles.model.roll_the_ball.RollTheBallGameCell;
import com.google.gson.Gson;

import org.junit.Test;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PathSolverTest {

    private static List<RollTheBallGameCell> cells(RollTheBallGameCell[][] grid) {
        List<RollTheBallGameCell> cells = new ArrayList<>();
        // Flattens the grid one column at a time: all of grid[0], then grid[1], and so on.
        for (RollTheBallGameCell[] column : grid) cells.addAll(Arrays.asList(column));
        return cells;
    }

    @Test
    public void findsThePathOfTheSolvedBoardAndNoneOnTheStartBoard() throws Exception {
        JsonRollTheBallLevel level = new Gson().fromJson(
                new FileReader("src/main/assets/levels/roll_the_ball/levels1.json"), JsonRollTheBallLevel[].class)[0];

        PathSolver.SolveResult solved = PathSolver.solve(cells(level.getCorrectState()));
        assertTrue(solved.solved);
        // From the start at (1,0) through (2,0), (2,1) and (2,2) to the finish at (2,3).
        int[][] expected = {{1, 0}, {2, 0}, {2, 1}, {2, 2}, {2, 3}};
        assertEquals(expected.length, solved.path.size());
        for (int i = 0; i < expected.length; i++) {
            // Compares each path entry with the board's own cell object at that column and row.
            assertEquals(level.getCorrectState()[expected[i][0]][expected[i][1]], solved.path.get(i));
        }

        assertFalse(PathSolver.solve(cells(level.getStartState())).solved);
    }
}
