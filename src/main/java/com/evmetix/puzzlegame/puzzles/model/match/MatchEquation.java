/*
 * Models one matchstick equation: three digits, an operator and an equals sign. It paints all five
 * parts onto one canvas, maps a touch to a movable match, and checks the arithmetic. The checks
 * use each digit's getResult, where -1 marks a digit that cannot be read.
 */
package com.evmetix.puzzlegame.puzzles.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MatchEquation {
    /**
     * The five parts of the equation. containsTouch, isCorrect and getStringResult dereference
     * every part except equals, and draw uses all five, so none may be null when these methods
     * run.
     */
    private MatchDigit first;
    private MatchDigit second;
    private MatchOperator operator;
    private MatchOperator equals;
    private MatchDigit result;

    public MatchEquation(MatchDigit first, MatchDigit second, MatchOperator operator, MatchOperator equals, MatchDigit result) {
        this.first = first;
        this.second = second;
        this.operator = operator;
        this.equals = equals;
        this.result = result;
    }

    public MatchDigit getFirst() {
        return first;
    }

    public void setFirst(MatchDigit first) {
        this.first = first;
    }

    public MatchDigit getSecond() {
        return second;
    }

    public void setSecond(MatchDigit second) {
        this.second = second;
    }

    public MatchOperator getOperator() {
        return operator;
    }

    public void setOperator(MatchOperator operator) {
        this.operator = operator;
    }

    public MatchOperator getEquals() {
        return equals;
    }

    public void setEquals(MatchOperator equals) {
        this.equals = equals;
    }

    public MatchDigit getResult() {
        return result;
    }

    public void setResult(MatchDigit result) {
        this.result = result;
    }

    /**
     * Digits are drawn first, so the operator and equals sign paint over any overlap. The operator
     * calls pass the symbol bitmap first, so each later bitmap lands one parameter further along
     * in MatchOperator.draw: bitmap becomes its matchBitmap, frameBitmap its activeBitmap, and so
     * on.
     */
    public void draw(Canvas canvas, Paint paint, Bitmap bitmap, Bitmap frameBitmap, Bitmap activeMatchBitmap, Bitmap inactiveMatchBitmap, Bitmap operatorsBitmap, Bitmap equalsBitmap, Match currentMatch, Match nextMatch) {
        first.draw(canvas, paint, bitmap, frameBitmap, activeMatchBitmap, inactiveMatchBitmap, currentMatch, nextMatch);
        second.draw(canvas, paint, bitmap, frameBitmap, activeMatchBitmap, inactiveMatchBitmap, currentMatch, nextMatch);
        result.draw(canvas, paint, bitmap, frameBitmap, activeMatchBitmap, inactiveMatchBitmap, currentMatch, nextMatch);
        operator.draw(canvas, paint, operatorsBitmap, bitmap, frameBitmap, activeMatchBitmap, inactiveMatchBitmap, currentMatch, nextMatch);
        equals.draw(canvas, paint, equalsBitmap, bitmap, frameBitmap, activeMatchBitmap, inactiveMatchBitmap, currentMatch, nextMatch);
    }

    /**
     * Tests first, second and result in that order, then the operator only when it is plus or
     * minus. The first hit wins, and the part that was hit has its containsTouch run twice. The
     * equals sign is never tested, and null means no movable match was touched.
     */
    public Match containsTouch(float x, float y) {
        if (first.containsTouch(x, y) != null) {
            return first.containsTouch(x, y);
        } else if (second.containsTouch(x, y) != null) {
            return second.containsTouch(x, y);
        } else if (result.containsTouch(x, y) != null) {
            return result.containsTouch(x, y);
        } else if ((operator.getType() == MatchOperator.TYPE_PLUS || operator.getType() == MatchOperator.TYPE_MINUS) && operator.containsTouch(x, y) != null) {
            return operator.containsTouch(x, y);
        } else {
            return null;
        }
    }

    /**
     * True only when the given match is the operator's own match, compared with Match.equals.
     */
    public boolean isPlusOrMinus(Match match) {
        return operator.getMatch().equals(match);
    }

    /**
     * Any -1 makes the result false. Only plus, minus and multiplier are evaluated, and other
     * types fall out of the switch to false. Example: 3, 5 and 8 with TYPE_PLUS give 3 + 5 == 8,
     * true, while TYPE_MINUS gives -2 == 8, false.
     */
    public boolean isCorrect() {
        int first = this.first.getResult();
        int second = this.second.getResult();
        int result = this.result.getResult();

        if (first != -1 && second != -1 && result != -1) {
            switch (operator.getType()) {
                case MatchOperator.TYPE_PLUS:
                    return first + second == result;
                case MatchOperator.TYPE_MINUS:
                    return first - second == result;
                case MatchOperator.TYPE_MULTIPLIER:
                    return first * second == result;
            }
        }
        return false;
    }

    /**
     * Uses the same guards as isCorrect and returns text such as "3 + 5 = 8" whether or not the
     * sum holds. An unreadable digit or another operator type gives an empty string.
     */
    public String getStringResult() {
        int first = this.first.getResult();
        int second = this.second.getResult();
        int result = this.result.getResult();

        if (first != -1 && second != -1 && result != -1) {
            switch (operator.getType()) {
                case MatchOperator.TYPE_PLUS:
                    return first + " + " + second + " = " + result;
                case MatchOperator.TYPE_MINUS:
                    return first + " - " + second + " = " + result;
                case MatchOperator.TYPE_MULTIPLIER:
                    return first + " * " + second + " = " + result;
            }
        }

        return "";
    }
}
