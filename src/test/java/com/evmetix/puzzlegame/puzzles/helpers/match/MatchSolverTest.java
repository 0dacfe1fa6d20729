/*
 * Rebuilds the first equation of the first match level from the assets, as a game view would, and
 * checks that MatchSolver finds the one move that makes it true. Each number becomes a MatchDigit
 * whose matches are all switched off and then lit at the level's points. Operators get dummy
 * rectangles, since only their types matter to the check. The equation is wrapped in an
 * EquationSnapshot and passed to the solver with the level's add, remove and replace counts.
 */
package com.evmetix.puzzlegame.puzzles.helpers.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Point;
import android.graphics.RectF;

import com.evmetix.puzzlegame.puzzles.model.match.JsonEquation;
import com.evmetix.puzzlegame.puzzles.model.match.JsonMatchLevel;
import com.evmetix.puzzlegame.puzzles.model.match.Match;
import com.evmetix.puzzlegame.puzzles.model.match.MatchDigit;
import com.evmetix.puzzlegame.puzzles.model.match.MatchEquation;
import com.evmetix.puzzlegame.puzzles.model.match.MatchOperator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MatchSolverTest {

    @Test
    public void findsTheMoveThatMakesTheEquationTrue() throws Exception {
        List<JsonMatchLevel> levels = new Gson().fromJson(new FileReader("src/main/assets/levels/match/levels1.json"),
                new TypeToken<List<JsonMatchLevel>>(){}.getType());
        JsonMatchLevel level = levels.get(0);
        JsonEquation eq = level.getEquations().get(0);
        // The first number, the level's operator, an equals sign and the result, each number built
        // by digit.
        MatchEquation equation = new MatchEquation(digit(eq.getFirstState()), digit(eq.getSecondState()),
                new MatchOperator(null, eq.getOperatorType(), rects(2)), new MatchOperator(null, MatchOperator.TYPE_EQUALS, rects(2)),
                digit(eq.getResultState()));
        EquationSnapshot snapshot = new EquationSnapshot(equation);

        // The equation as dealt must be false, so the solved string comes from a move.
        assertFalse(snapshot.getEquation().isCorrect());
        assertEquals("5 + 2 = 7", MatchSolver.solveMatchPuzzle(Collections.singletonList(snapshot), 2,
                level.getAddMatch(), level.getRemoveMatch(), level.getReplaceMatch()));
    }

    // A one-digit number lit as the level lists it, the way the game view builds it
    private static MatchDigit digit(Map<Integer, List<Point>> state) {
        MatchDigit digit = new MatchDigit(null, 4, 1, 8, rects(1));
        for (Match[] row : digit.getFirstDigit())
            for (Match match : row)
                if (match != null) match.setState(0);
        // Only the points listed under key 1 are lit; p.x and p.y index the first digit's match
        // grid. A state without key 1 throws here.
        for (Point p : state.get(1)) {
            digit.getFirstDigit()[p.x][p.y].setState(1);
        }
        return digit;
    }

    private static RectF[][] rects(int columns) {
        // A columns × 2 grid of 10-unit squares. For example, rects(2)[1][0] is (10, 0, 20, 10).
        RectF[][] rects = new RectF[columns][2];
        for (int i = 0; i < columns; i++)
            for (int j = 0; j < 2; j++)
                rects[i][j] = new RectF(i * 10, j * 10, i * 10 + 10, j * 10 + 10);
        return rects;
    }
}
