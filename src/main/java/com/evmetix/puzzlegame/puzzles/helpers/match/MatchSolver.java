/*
 * Searches by brute force for a change of matchstick states that makes an equation correct, and
 * returns that equation's string form. It pools the matches of every snapshot's digits, plus the
 * match of any operator of type 0 or 1, into one list and orders placed matches first. It then
 * runs the search chosen by the move count and its mode: count 0 removes one or two matches, count
 * 1 adds one or two, and count 2 moves one or two. Each candidate flips match states in nested
 * loops, asks every snapshot whether it is correct, and undoes the flips while backing out,
 * keeping each pooled operator's type in step with its match.
 */
package com.evmetix.puzzlegame.puzzles.helpers.match;

import com.evmetix.puzzlegame.puzzles.model.match.Match;
import com.evmetix.puzzlegame.puzzles.model.match.MatchEquation;
import com.evmetix.puzzlegame.puzzles.model.match.MatchOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchSolver {

    /**
     * Only the mode argument that belongs to moveCount is read. If that mode is neither 1 nor 2,
     * no search runs. The snapshots' equations are changed in place while the search runs.
     */
    public static String solveMatchPuzzle(List<EquationSnapshot> equationSnapshots, int moveCount, int oneMoveMode, int zeroMoveMode, int twoMoveMode) {
        String result = "";

        // One pool serves all snapshots, so after a flip in any equation every snapshot is
        // checked, not only the one that owns the match.
        List<Match> matches = new ArrayList<Match>();
        // Operators whose match is in the pool; their type is rewritten each time that match
        // changes state.
        List<MatchOperator> checkOperators = new ArrayList<MatchOperator>();

        for (EquationSnapshot snapshot : equationSnapshots) {
            MatchEquation curEquation = snapshot.getEquation();

            // The first digit of each number is read without a null check and must be at least a
            // 3x3 grid; empty positions in the grid are null and are skipped.
            Match[][] digitMatches = curEquation.getFirst().getFirstDigit();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (digitMatches[i][j] != null)
                        matches.add(digitMatches[i][j]);
                }
            }

            // A null second digit marks a one-digit number and adds no matches.
            digitMatches = curEquation.getFirst().getSecondDigit();
            if (digitMatches != null) {
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        if (digitMatches[i][j] != null)
                            matches.add(digitMatches[i][j]);
                    }
                }
            }

            digitMatches = curEquation.getSecond().getFirstDigit();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (digitMatches[i][j] != null)
                        matches.add(digitMatches[i][j]);
                }
            }

            digitMatches = curEquation.getSecond().getSecondDigit();
            if (digitMatches != null) {
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        if (digitMatches[i][j] != null)
                            matches.add(digitMatches[i][j]);
                    }
                }
            }

            digitMatches = curEquation.getResult().getFirstDigit();
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (digitMatches[i][j] != null)
                        matches.add(digitMatches[i][j]);
                }
            }

            digitMatches = curEquation.getResult().getSecondDigit();
            if (digitMatches != null) {
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        if (digitMatches[i][j] != null)
                            matches.add(digitMatches[i][j]);
                    }
                }
            }

            // Only operators of type 0 or 1 put their match in the pool, so the search never
            // changes an operator of any other type.
            if ((curEquation.getOperator().getType() == 0)) {
                matches.add(curEquation.getOperator().getMatch());
                checkOperators.add(curEquation.getOperator());
            }
            if (curEquation.getOperator().getType() == 1) {
                matches.add(curEquation.getOperator().getMatch());
                checkOperators.add(curEquation.getOperator());
            }
        }

        // Orders by state ascending, using the difference of the two states as the comparison.
        Collections.sort(matches, new Comparator<Match>() {
            @Override
            public int compare(Match lhs, Match rhs) {
                return compareByState(lhs, rhs);
            }

            public int compareByState(Match lhs, Match rhs) {
                return lhs.getState() - rhs.getState();
            }
        });

        // Reversing makes the order descending, with placed matches first: states [0, 1, 0] sort
        // to [0, 0, 1] and reverse to [1, 0, 0]. The sort is stable, so the reverse also flips the
        // original order among equal states. This order decides which solution is found first when
        // several exist.
        Collections.reverse(matches);
        if (moveCount == 2) {
            if (twoMoveMode == 1) {  // take one match away and put it in another place
                // Moves one match: each placed match is lifted, then every other empty slot is
                // tried as its new place.
                for (int j = 0; j < matches.size(); j++) {
                    Match firstMatch = matches.get(j);
                    if (firstMatch.getState() != 1)
                        continue;
                    firstMatch.setState(0);

                    // The operator's type follows its match: lifting the match sets type 1 and
                    // placing it sets type 0, and every flip below uses the same pairing.
                    // Operators are paired with the flipped match through equals.
                    for (MatchOperator operator : checkOperators) {
                        if (operator.getMatch().equals(firstMatch))
                            operator.setType(1);
                    }

                    for (int k = 0; k < matches.size(); k++) {
                        // Without k != j, the lifted match, now state 0, would be chosen as its
                        // own new place and the unchanged equation would be tested.
                        if (k != j) {
                            Match secondMatch = matches.get(k);
                            if (secondMatch.getState() == 0) {
                                secondMatch.setState(1);
                                for (MatchOperator operator : checkOperators) {
                                    if (operator.getMatch().equals(secondMatch))
                                        operator.setType(0);
                                }
                                boolean flag = false;

                                // The first snapshot that reports itself correct wins, and its
                                // string form becomes the result.
                                for (EquationSnapshot snapshot : equationSnapshots) {
                                    if (snapshot.getEquation().isCorrect()) {
                                        flag = true;
                                        result = snapshot.getEquation().getStringResult();
                                        break;
                                    }
                                }
                                // On success the return skips every undo, leaving the snapshots in
                                // the solved state. On failure the placed match is lifted again
                                // before the next slot is tried.
                                if (flag) {
                                    return result;
                                } else {
                                    secondMatch.setState(0);
                                    for (MatchOperator operator : checkOperators) {
                                        if (operator.getMatch().equals(secondMatch))
                                            operator.setType(1);
                                    }
                                }
                            }
                        }
                    }
                    // This restores state 1, since only placed matches are taken as the first
                    // match in this mode.
                    firstMatch.setState(1);
                    for (MatchOperator operator : checkOperators) {
                        if (operator.getMatch().equals(firstMatch))
                            operator.setType(0);
                    }
                }
            }
            // Moves two matches: two placed matches are lifted, then two empty slots are filled,
            // giving four nested loops over the pool. A match just lifted is empty again and may
            // be picked as the third or fourth, so some tested combinations differ from the start
            // by fewer than two moves.
            if (twoMoveMode == 2) {   // take two matches away and put two in other places
                for (int j = 0; j < matches.size(); j++) {
                    Match firstMatch = matches.get(j);
                    if (firstMatch.getState() == 1) {
                        firstMatch.setState(0);
                        for (MatchOperator operator : checkOperators) {
                            if (operator.getMatch().equals(firstMatch))
                                operator.setType(1);
                        }
                        for (int k = 0; k < matches.size(); k++) {
                            Match secondMatch = matches.get(k);
                            // The first match is state 0 by now, so this loop cannot lift it a
                            // second time.
                            if (secondMatch.getState() == 1) {
                                secondMatch.setState(0);
                                for (MatchOperator operator : checkOperators) {
                                    if (operator.getMatch().equals(secondMatch))
                                        operator.setType(1);
                                }

                                for (int p = 0; p < matches.size(); p++) {
                                    Match thirdMatch = matches.get(p);
                                    if (thirdMatch.getState() == 0) {
                                        thirdMatch.setState(1);
                                        for (MatchOperator operator : checkOperators) {
                                            if (operator.getMatch().equals(thirdMatch))
                                                operator.setType(0);
                                        }
                                        for (int q = 0; q < matches.size(); q++) {
                                            Match fourthMatch = matches.get(q);
                                            // The third match is state 1 by now, so this loop
                                            // skips it; each pair of empty slots is still tried in
                                            // both orders.
                                            if (fourthMatch.getState() == 0) {
                                                fourthMatch.setState(1);
                                                for (MatchOperator operator : checkOperators) {
                                                    if (operator.getMatch().equals(fourthMatch))
                                                        operator.setType(0);
                                                }
                                                boolean flag = false;
                                                for (EquationSnapshot snapshot : equationSnapshots) {
                                                    if (snapshot.getEquation().isCorrect()) {
                                                        flag = true;
                                                        result = snapshot.getEquation().getStringResult();
                                                        break;
                                                    }
                                                }
                                                if (flag) {
                                                    return result;
                                                } else {
                                                    fourthMatch.setState(0);
                                                    for (MatchOperator operator : checkOperators) {
                                                        if (operator.getMatch().equals(fourthMatch))
                                                            operator.setType(1);
                                                    }
                                                }
                                            }
                                        }
                                        // Once every fourth slot has failed, the third placement
                                        // is undone before the next empty slot is tried.
                                        thirdMatch.setState(0);
                                        for (MatchOperator operator : checkOperators) {
                                            if (operator.getMatch().equals(thirdMatch))
                                                operator.setType(1);
                                        }
                                    }
                                }

                                // Restores the second lift so the outer loop sees the original
                                // states again.
                                secondMatch.setState(1);
                                for (MatchOperator operator : checkOperators) {
                                    if (operator.getMatch().equals(secondMatch))
                                        operator.setType(0);
                                }
                            }
                        }
                        firstMatch.setState(1);
                        for (MatchOperator operator : checkOperators) {
                            if (operator.getMatch().equals(firstMatch))
                                operator.setType(0);
                        }
                    }
                }
            }
        }

        // Move count 1 only adds matches, trying empty slots in pool order.
        if (moveCount == 1) {
            if (oneMoveMode == 1) {  // add one match
                for (int j = 0; j < matches.size(); j++) {
                    Match firstMatch = matches.get(j);
                    if (firstMatch.getState() == 0) {
                        firstMatch.setState(1);
                        for (MatchOperator operator : checkOperators) {
                            if (operator.getMatch().equals(firstMatch))
                                operator.setType(0);
                        }
                        boolean flag = false;
                        for (EquationSnapshot snapshot : equationSnapshots) {
                            if (snapshot.getEquation().isCorrect()) {
                                flag = true;
                                result = snapshot.getEquation().getStringResult();
                                break;
                            }
                        }
                        if (flag) { //  Break cycle
                            return result;
                        } else {
                            firstMatch.setState(0);
                            for (MatchOperator operator : checkOperators) {
                                if (operator.getMatch().equals(firstMatch))
                                    operator.setType(1);
                            }
                        }
                    }
                }
            }

            // Adds two matches. The inner loop skips the first match because it is state 1 by now,
            // and each pair of slots is tried in both orders.
            if (oneMoveMode == 2) {   // add two matches
                for (int j = 0; j < matches.size(); j++) {
                    Match firstMatch = matches.get(j);
                    if (firstMatch.getState() == 0) {
                        firstMatch.setState(1);
                        for (MatchOperator operator : checkOperators) {
                            if (operator.getMatch().equals(firstMatch))
                                operator.setType(0);
                        }
                        for (int k = 0; k < matches.size(); k++) {
                            Match secondMatch = matches.get(k);
                            if (secondMatch.getState() == 0) {
                                secondMatch.setState(1);
                                for (MatchOperator operator : checkOperators) {
                                    if (operator.getMatch().equals(secondMatch))
                                        operator.setType(0);
                                }
                                boolean flag = false;
                                for (EquationSnapshot snapshot : equationSnapshots) {
                                    if (snapshot.getEquation().isCorrect()) {
                                        flag = true;
                                        result = snapshot.getEquation().getStringResult();
                                        break;
                                    }
                                }
                                if (flag) {
                                    return result;
                                } else {
                                    secondMatch.setState(0);
                                    for (MatchOperator operator : checkOperators) {
                                        if (operator.getMatch().equals(secondMatch))
                                            operator.setType(1);
                                    }
                                }
                            }
                        }
                        // Undone only after every second slot has failed with the first match in
                        // place.
                        firstMatch.setState(0);
                        for (MatchOperator operator : checkOperators) {
                            if (operator.getMatch().equals(firstMatch))
                                operator.setType(1);
                        }
                    }
                }
            }
        }

        // Move count 0 only removes matches, trying placed ones in pool order.
        if (moveCount == 0) {
            if (zeroMoveMode == 1)// remove one match
            {
                for (int j = 0; j < matches.size(); j++) {
                    Match firstMatch = matches.get(j);
                    if (firstMatch.getState() == 1) {
                        firstMatch.setState(0);
                        for (MatchOperator operator : checkOperators) {
                            if (operator.getMatch().equals(firstMatch))
                                operator.setType(1);
                        }
                        boolean flag = false;
                        for (EquationSnapshot snapshot : equationSnapshots) {
                            if (snapshot.getEquation().isCorrect()) {
                                flag = true;
                                result = snapshot.getEquation().getStringResult();
                                break;
                            }
                        }
                        if (flag) { //  Found solution
                            return result;
                        } else {
                            firstMatch.setState(1);
                            for (MatchOperator operator : checkOperators) {
                                if (operator.getMatch().equals(firstMatch))
                                    operator.setType(0);
                            }
                        }
                    }
                }
            }

            // Removes two placed matches. As with adding, each pair is tried in both orders, and
            // the inner loop skips the first match because it is already state 0.
            if (zeroMoveMode == 2) // remove two matches
            {
                for (int j = 0; j < matches.size(); j++) {
                    Match firstMatch = matches.get(j);
                    if (firstMatch.getState() == 1) {
                        firstMatch.setState(0);
                        for (MatchOperator operator : checkOperators) {
                            if (operator.getMatch().equals(firstMatch))
                                operator.setType(1);
                        }
                        for (int k = 0; k < matches.size(); k++) {
                            Match secondMatch = matches.get(k);
                            if (secondMatch.getState() == 1) {
                                secondMatch.setState(0);
                                for (MatchOperator operator : checkOperators) {
                                    if (operator.getMatch().equals(secondMatch))
                                        operator.setType(1);
                                }
                                boolean flag = false;
                                for (EquationSnapshot snapshot : equationSnapshots) {
                                    if (snapshot.getEquation().isCorrect()) {
                                        flag = true;
                                        result = snapshot.getEquation().getStringResult();
                                        break;
                                    }
                                }
                                if (flag) { //  Found solution
                                    return result;
                                } else {
                                    // Puts the second match back before the next candidate, so at
                                    // most two matches are lifted at any time.
                                    secondMatch.setState(1);
                                    for (MatchOperator operator : checkOperators) {
                                        if (operator.getMatch().equals(secondMatch))
                                            operator.setType(0);
                                    }
                                }
                            }
                        }

                        firstMatch.setState(1);
                        for (MatchOperator operator : checkOperators) {
                            if (operator.getMatch().equals(firstMatch))
                                operator.setType(0);
                        }
                    }
                }
            }
        }

        // Reached when no combination works, the pool has no match of the needed state, or
        // moveCount or its mode matches no branch.
        return "";
    }
}
