/*
 * Describes one operator slot laid over a block of cell rects, using the corner rects rects[0][0]
 * and rects[1][1]. The constructor derives a fixed bar rect and, for plus and minus, a movable
 * match with its own touch area. draw paints the bar or symbol and the match, and containsTouch
 * reports that match.
 */
package com.evmetix.puzzlegame.puzzles.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class MatchOperator {
    private MatchCell startCell;
    private int type;

    /**
     * Type codes. PLUS and MINUS own a touchable match, MULTIPLIER and EQUALS are drawn as one
     * bitmap, and the remaining codes are not drawn.
     */
    public static final int TYPE_PLUS = 0;
    public static final int TYPE_MINUS = 1;
    public static final int TYPE_MULTIPLIER = 2;
    public static final int TYPE_EQUALS = 3;
    public static final int TYPE_FIRST = 4;
    public static final int TYPE_SECOND = 5;
    public static final int TYPE_RESULT = 6;

    private RectF[][] rects;
    private RectF activeRect;

    private RectF inactiveRect;

    private Match match;

    public MatchOperator(MatchCell startCell, int type, RectF[][] rects) {
        this.startCell = startCell;
        this.type = type;
        this.rects = rects;

        // rects must be at least 2x2. All geometry is computed only here, so later setType or
        // setRects calls leave the rects and the match as built.
        RectF startRect = rects[0][0];
        RectF endRect = rects[1][1];

        switch (type) {
            case TYPE_PLUS:

                // Example with 100 px cells at (0,0) and (100,100): inactiveRect is
                // (50,80,150,120), a 100x40 horizontal bar, and activeRect is (80,50,120,150), a
                // 40x100 vertical bar crossing it. Plus and minus get identical rects and differ
                // only in the match's initial state.
                this.inactiveRect = new RectF(startRect.left + startRect.width() / 2, startRect.bottom - startRect.height() / 5, endRect.right - endRect.width() / 2, endRect.top + endRect.height() / 5);
                this.activeRect = new RectF(startRect.right - startRect.width() / 5, startRect.top + startRect.height() / 2, endRect.left + endRect.width() / 5, endRect.bottom - endRect.height() / 2);

                break;
            case TYPE_MINUS:
                this.inactiveRect = new RectF(startRect.left + startRect.width() / 2, startRect.bottom - startRect.height() / 5, endRect.right - endRect.width() / 2, endRect.top + endRect.height() / 5);
                this.activeRect = new RectF(startRect.right - startRect.width() / 5, startRect.top + startRect.height() / 2, endRect.left + endRect.width() / 5, endRect.bottom - endRect.height() / 2);

                break;

            default:
                // Other types use the square between the two cell centres, (50,50,150,150) in the
                // example above, for both rects.
                this.inactiveRect = new RectF(startRect.left + startRect.width() / 2, startRect.top + startRect.height() / 2, endRect.right - endRect.width() / 2, endRect.bottom - endRect.height() / 2);
                this.activeRect = new RectF(startRect.left + startRect.width() / 2, startRect.top + startRect.height() / 2, endRect.right - endRect.width() / 2, endRect.bottom - endRect.height() / 2);

                break;
        }

        // The touch area is that same centre square for every type, so for plus or minus it is
        // wider than the 40 px vertical bar.
        RectF activeTouchRect = new RectF(startRect.left + startRect.width() / 2, startRect.top + startRect.height() / 2, endRect.right - endRect.width() / 2, endRect.bottom - endRect.height() / 2);

        // only the plus sign starts with its vertical match placed
        match = new Match(activeRect, activeTouchRect, type == TYPE_PLUS ? 1 : 0);
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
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

    public RectF[][] getRects() {
        return rects;
    }

    public void setRects(RectF[][] rects) {
        this.rects = rects;
    }

    /**
     * Plus and minus paint the fixed horizontal bar from matchBitmap, then let the match draw
     * itself according to its state.
     */
    public void draw(Canvas canvas, Paint paint, Bitmap bitmap, Bitmap matchBitmap, Bitmap activeBitmap, Bitmap inactiveBitmap, Bitmap selectBitmap, Match currentMatch, Match nextMatch) {
        switch (type) {
            case TYPE_PLUS:
            case TYPE_MINUS:
                canvas.drawBitmap(matchBitmap, null, inactiveRect, paint);
                match.draw(canvas, paint, matchBitmap, activeBitmap, inactiveBitmap, selectBitmap, currentMatch, nextMatch);
                break;
            case TYPE_MULTIPLIER:
            case TYPE_EQUALS:
                canvas.drawBitmap(bitmap, null, inactiveRect, paint);
                break;
        }
    }

    /**
     * Hit testing uses the match's touch rect, not activeRect, so a match set through setMatch
     * brings its own area.
     */
    public Match containsTouch(float x, float y) {
        if ((type == TYPE_PLUS || type == TYPE_MINUS) && activeRect != null && match.getTouchRect().contains(x, y)) {
            return match;
        } else {
            return null;
        }
    }
}
