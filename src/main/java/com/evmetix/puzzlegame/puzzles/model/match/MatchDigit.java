/*
 * Builds a one- or two-digit number from Match slots laid out as seven-segment digits, sets it to
 * a starting value, and reads the number back later. The constructor turns rects[i][0] and
 * rects[i][1] into the upper and lower sticks of digit i and shifts them sideways. It then passes
 * each decimal digit of startDigit to MatchPatterns.applyPattern. draw and containsTouch walk both
 * 3x3 arrays. getResult asks MatchPatterns.identifyPattern for each digit and joins the results.
 */
package com.evmetix.puzzlegame.puzzles.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evmetix.puzzlegame.puzzles.helpers.MatchPatterns;

public class MatchDigit {

    /**
     * Each digit is built from two rects: the upper one at index 0 and the lower one at index 1.
     */
    private static final int ROWS_PER_DIGIT = 2;
    /**
     * Stick thickness: a stick reaches a fifth of the rect's width or height to each side of the
     * edge it sits on.
     */
    private static final int SIDE_DIVIDER = 5;
    /**
     * A touch rect widens a stick's thickness by a third of that thickness on each side.
     */
    private static final int SIDE_DIVIDER_2 = 3;
    /**
     * Cuts a thirtieth of the rect's length off each end of a stick, and a thirtieth of the
     * stick's length off each end of its touch rect.
     */
    private static final float SIDE_DIVIDER_3 = 30.0f;

    public static final int DIGIT_ARRAY_SIZE = 3;

    private MatchCell startCell;
    private int type;
    private int digitCount;
    private int startDigit;

    /**
     * Indexed [row][column]: [0][0] upper left, [0][1] top, [0][2] upper right, [1][1] middle,
     * [2][0] lower left, [2][1] bottom, [2][2] lower right. [1][0] and [1][2] stay null.
     */
    private Match[][] firstDigit;
    /**
     * Created only when the loop reaches a second digit, so it stays null for a one-digit number.
     * draw, containsTouch and getResult check it for null.
     */
    private Match[][] secondDigit;

    private RectF[][] rects;

    public MatchDigit(MatchCell startCell, int type, int digitCount, int startDigit, RectF[][] rects) {
        this.startCell = startCell;
        this.type = type;
        this.digitCount = digitCount;
        this.startDigit = startDigit;
        this.rects = rects;

        firstDigit = new Match[DIGIT_ARRAY_SIZE][DIGIT_ARRAY_SIZE];
        for (int i = 0; i < digitCount; i++) {
            for (int j = 0; j < ROWS_PER_DIGIT; j++) {
                RectF rect = this.rects[i][j];
                Match[][] digit;

                // Moves the first digit right and the second left: by half the rect width for one
                // digit, or by a quarter for two. With width 80 and two digits, the first digit
                // moves +20 and the second -20.
                float offsetX;
                if (i == 0) {
                    digit = firstDigit;
                    if (digitCount == 1) {
                        offsetX = rect.width()/2;
                    } else {
                        offsetX = rect.width()/4;
                    }
                } else {
                    if (secondDigit == null) {
                        secondDigit = new Match[DIGIT_ARRAY_SIZE][DIGIT_ARRAY_SIZE];
                    }
                    digit = secondDigit;
                    if (digitCount == 1) {
                        offsetX = - rect.width()/2;
                    } else {
                        offsetX = - rect.width()/4;
                    }
                }

                // Type 6 with two digits moves both digits a further half width left. With width
                // 80, the offsets become -20 and -60.
                if (type == 6 && digitCount == 2) {
                    offsetX -= rect.width()/2;
                }

                // Example: upper rect (0, 0, 90, 90) with one digit, so the offset is 45. The left
                // stick is (-18, 3, 18, 87) before the shift and (27, 3, 63, 87) after. Its touch
                // rect widens by 36/3 = 12 on each side and loses 84/30 = 2.8 at each end, giving
                // (15, 5.8, 75, 84.2).
                if (j == 0) {
                    RectF rect1 = new RectF(rect.left - rect.width()/SIDE_DIVIDER, rect.top + rect.height()/SIDE_DIVIDER_3,
                            rect.left + rect.width()/SIDE_DIVIDER, rect.bottom - rect.height()/SIDE_DIVIDER_3);
                    rect1.offset(offsetX, 0);
                    RectF rect1Touch = new RectF(rect1.left - rect1.width()/SIDE_DIVIDER_2, rect1.top + rect1.height()/SIDE_DIVIDER_3,
                            rect1.right + rect1.width()/SIDE_DIVIDER_2, rect1.bottom - rect1.height()/SIDE_DIVIDER_3);
                    digit[0][0] = new Match(rect1, rect1Touch, Match.STATE_EMPTY);

                    RectF rect2 = new RectF(rect.right - rect.width()/SIDE_DIVIDER, rect.top + rect.height()/SIDE_DIVIDER_3,
                            rect.right + rect.width()/SIDE_DIVIDER, rect.bottom - rect.height()/SIDE_DIVIDER_3);
                    rect2.offset(offsetX, 0);
                    RectF rect2Touch = new RectF(rect2.left - rect2.width()/SIDE_DIVIDER_2, rect2.top + rect2.height()/SIDE_DIVIDER_3,
                            rect2.right + rect2.width()/SIDE_DIVIDER_2, rect2.bottom - rect2.height()/SIDE_DIVIDER_3);
                    digit[0][2] = new Match(rect2, rect2Touch, Match.STATE_EMPTY);

                    // The top bar runs along rect.top. For a horizontal stick, the touch rect
                    // trims the length and grows the height, the reverse of the vertical case; in
                    // the example above it is (50.8, -30, 129.2, 30).
                    RectF rect3 = new RectF(rect.left + rect.width()/SIDE_DIVIDER_3, rect.top - rect.height()/SIDE_DIVIDER,
                            rect.right - rect.width()/SIDE_DIVIDER_3, rect.top + rect.height()/SIDE_DIVIDER);
                    rect3.offset(offsetX, 0);
                    RectF rect3Touch = new RectF(rect3.left + rect3.width()/SIDE_DIVIDER_3, rect3.top - rect3.height()/SIDE_DIVIDER_2,
                            rect3.right - rect3.width()/SIDE_DIVIDER_3, rect3.bottom + rect3.height()/SIDE_DIVIDER_2);
                    digit[0][1] = new Match(rect3, rect3Touch, Match.STATE_EMPTY);

                    // The middle bar sits on the bottom edge of the upper rect and belongs to the
                    // upper half; the lower half adds no top bar of its own.
                    RectF rect4 = new RectF(rect.left + rect.width()/SIDE_DIVIDER_3, rect.bottom - rect.height()/SIDE_DIVIDER,
                            rect.right - rect.width()/SIDE_DIVIDER_3, rect.bottom + rect.height()/SIDE_DIVIDER);
                    rect4.offset(offsetX, 0);
                    RectF rect4Touch = new RectF(rect4.left + rect4.width()/SIDE_DIVIDER_3, rect4.top - rect4.height()/SIDE_DIVIDER_2,
                            rect4.right - rect4.width()/SIDE_DIVIDER_3, rect4.bottom + rect4.height()/SIDE_DIVIDER_2);
                    digit[1][1] = new Match(rect4, rect4Touch, Match.STATE_EMPTY);
                }

                // The lower rect gives the two lower sticks and the bottom bar along its bottom
                // edge.
                if (j == 1) {
                    RectF rect5 = new RectF(rect.left - rect.width()/SIDE_DIVIDER, rect.top + rect.height()/SIDE_DIVIDER_3,
                            rect.left + rect.width()/SIDE_DIVIDER, rect.bottom - rect.height()/SIDE_DIVIDER_3);
                    rect5.offset(offsetX, 0);
                    RectF rect5Touch = new RectF(rect5.left - rect5.width()/SIDE_DIVIDER_2, rect5.top + rect5.height()/SIDE_DIVIDER_3,
                            rect5.right + rect5.width()/SIDE_DIVIDER_2, rect5.bottom - rect5.height()/SIDE_DIVIDER_3);
                    digit[2][0] = new Match(rect5, rect5Touch, Match.STATE_EMPTY);

                    RectF rect6 = new RectF(rect.right - rect.width()/SIDE_DIVIDER, rect.top + rect.height()/SIDE_DIVIDER_3,
                            rect.right + rect.width()/SIDE_DIVIDER, rect.bottom - rect.height()/SIDE_DIVIDER_3);
                    rect6.offset(offsetX, 0);
                    RectF rect6Touch = new RectF(rect6.left - rect6.width()/SIDE_DIVIDER_2, rect6.top + rect6.height()/SIDE_DIVIDER_3,
                            rect6.right + rect6.width()/SIDE_DIVIDER_2, rect6.bottom - rect6.height()/SIDE_DIVIDER_3);
                    digit[2][2] = new Match(rect6, rect6Touch, Match.STATE_EMPTY);

                    RectF rect7 = new RectF(rect.left + rect.width()/SIDE_DIVIDER_3, rect.bottom - rect.height()/SIDE_DIVIDER,
                            rect.right - rect.width()/SIDE_DIVIDER_3, rect.bottom + rect.height()/SIDE_DIVIDER);
                    rect7.offset(offsetX, 0);
                    RectF rect7Touch = new RectF(rect7.left + rect7.width()/SIDE_DIVIDER_3, rect7.top - rect7.height()/SIDE_DIVIDER_2,
                            rect7.right - rect7.width()/SIDE_DIVIDER_3, rect7.bottom + rect7.height()/SIDE_DIVIDER_2);
                    digit[2][1] = new Match(rect7, rect7Touch, Match.STATE_EMPTY);
                }
            }
        }

        // Walks the decimal digits of startDigit: 47 applies pattern 4 to firstDigit and 7 to
        // secondDigit. A third digit is ignored, and a negative value makes parseInt throw on the
        // leading minus sign.
        for (int i = 0; i < String.valueOf(startDigit).length(); i++) {
            if (i == 0) {
                MatchPatterns.applyPattern(Integer.parseInt(String.valueOf(String.valueOf(startDigit).charAt(0))), firstDigit);
            } else if (i == 1) {
                MatchPatterns.applyPattern(Integer.parseInt(String.valueOf(String.valueOf(startDigit).charAt(1))), secondDigit);
            }
        }
    }

    public Match[][] getFirstDigit() {
        return firstDigit;
    }

    public void setFirstDigit(Match[][] firstDigit) {
        this.firstDigit = firstDigit;
    }

    public Match[][] getSecondDigit() {
        return secondDigit;
    }

    public void setSecondDigit(Match[][] secondDigit) {
        this.secondDigit = secondDigit;
    }

    public MatchCell getStartCell() {
        return startCell;
    }

    public void setStartCell(MatchCell startCell) {
        this.startCell = startCell;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDigitCount() {
        return digitCount;
    }

    public void setDigitCount(int digitCount) {
        this.digitCount = digitCount;
    }

    public int getStartDigit() {
        return startDigit;
    }

    public void setStartDigit(int startDigit) {
        this.startDigit = startDigit;
    }

    public RectF[][] getRects() {
        return rects;
    }

    public void setRects(RectF[][] rects) {
        this.rects = rects;
    }

    /**
     * Leaves the shared paint green and in FILL style. Slots are drawn row by row, with the first
     * digit before the second at each index.
     */
    public void draw(Canvas canvas, Paint paint, Bitmap bitmap, Bitmap bitmap2, Bitmap bitmapSelected1, Bitmap bitmapSelected2,
                     Match selectedMatch, Match selectedMatchEquals) {
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < DIGIT_ARRAY_SIZE; i++) {
            for (int j = 0; j < DIGIT_ARRAY_SIZE; j++) {
                if (firstDigit[i][j] != null) {
                    firstDigit[i][j].draw(canvas, paint, bitmap, bitmap2, bitmapSelected1, bitmapSelected2, selectedMatch,
                            selectedMatchEquals);
                }
                if (secondDigit != null && secondDigit[i][j] != null) {
                    secondDigit[i][j].draw(canvas, paint, bitmap, bitmap2, bitmapSelected1, bitmapSelected2, selectedMatch,
                            selectedMatchEquals);
                }
            }
        }
    }

    /**
     * Returns the first hit in row-major order, checking the first digit before the second at each
     * index, or null if nothing is hit. Touch rects overlap near corners: in the example above,
     * the point (60, 20) lies in both the left stick's and the top bar's touch rect. [0][0] wins
     * because it is checked first.
     */
    public Match containsTouch(float x, float y) {
        for (int i = 0; i < DIGIT_ARRAY_SIZE; i++) {
            for (int j = 0; j < DIGIT_ARRAY_SIZE; j++) {
                if (firstDigit[i][j] != null && firstDigit[i][j].getTouchRect().contains(x, y)) {
                    return firstDigit[i][j];
                }

                if (secondDigit != null && secondDigit[i][j] != null && secondDigit[i][j].getTouchRect().contains(x, y)) {
                    return secondDigit[i][j];
                }
            }
        }
        return null;
    }

    /**
     * A -1 from identifyPattern for either digit makes the whole result -1. Otherwise two digits
     * are joined as text and parsed, so 4 and 7 give 47, and 0 and 5 give 5.
     */
    public int getResult() {
        int firstResult = MatchPatterns.identifyPattern(firstDigit);
        int secondResult = -1;
        if (secondDigit != null) {
            secondResult = MatchPatterns.identifyPattern(secondDigit);
        }
        if (firstResult == -1) {
            return -1;
        } else if (secondDigit != null && secondResult == -1) {
            return -1;
        } else if (secondDigit != null) {
            return Integer.parseInt(String.valueOf(firstResult) + String.valueOf(secondResult));
        } else {
            return firstResult;
        }
    }
}
